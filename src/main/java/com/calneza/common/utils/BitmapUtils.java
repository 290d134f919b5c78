package com.calneza.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

	/**
	 * Decodes the file with the smallest power-of-two sample size that keeps its pixel count at
	 * most maxNumOfPixels; null when the file can't be decoded.
	 */
	public static Bitmap getBitmap(String path, int maxNumOfPixels) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0)
			return null;
		int sampleSize = 1;
		while ((long) (options.outWidth / sampleSize) * (options.outHeight / sampleSize) > maxNumOfPixels)
			sampleSize *= 2;
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
