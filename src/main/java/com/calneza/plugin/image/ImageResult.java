/*
 * Describes one photo by file name, directory, full file path and an optional web URL, and turns
 * the file into bitmaps. The single-path constructor and setFullPhotoPath split a path at its last
 * slash. createPhotoResult builds a URL-based entry instead. getPreviewBitmap produces a 150x150
 * thumbnail, and reduce rescales a given bitmap by width and height ratios.
 */
package com.calneza.plugin.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.calneza.common.result.BaseResult;
import com.calneza.common.utils.BitmapUtils;
import com.calneza.common.utils.FileUtils;

import java.io.File;
import java.math.BigDecimal;

public class ImageResult extends BaseResult{
	

	private static final long serialVersionUID = -5677663061462277639L;
	
	private String photoName=null,photoPath=null;
	
	public boolean isloadNet =false;
	
	protected String mPhotoUrl;
	
	private String fullPhotoPath=null;
	
	public ImageResult(){
		
	}
	
	public ImageResult(String photo){
		// For "/sdcard/a.jpg" the index is 7, giving name "a.jpg" and path "/sdcard". A slash at
		// index 0 or 1, or a trailing slash, leaves name and path null, but the full path is still
		// kept.
		int index = photo.lastIndexOf("/");
		if (index > 1 && index + 1 < photo.length()) {
			photoName = photo.substring(index + 1);
			photoPath = photo.substring(0, index);
		}
		fullPhotoPath=photo;
	}
	
	public ImageResult(String photoName,String photoPath){
		this.photoName=photoName;
		this.photoPath=photoPath;
		// FileUtils.combine builds the full path from the directory and the name.
		fullPhotoPath=FileUtils.combine(photoPath, photoName);			
	}
	
	public ImageResult(String photoName,String photoPath,String absPhotoPath){
		this.photoName=photoName;
		this.photoPath=photoPath;
		fullPhotoPath=absPhotoPath;
	}
	
	public String getPhotoPath() {
		return photoPath;
	}

	public String getPhotoName() {
		return photoName;
	}
	
	public void setFullPhotoPath(String absPhotoPath){
		int index = absPhotoPath.lastIndexOf("/");
		if (index > 1 && index + 1 < absPhotoPath.length()) {
			photoName = absPhotoPath.substring(index + 1);
			photoPath = absPhotoPath.substring(0, index);
		}
		fullPhotoPath=absPhotoPath;		 	
	}

	public String getPhotoUrl() {
		return mPhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.mPhotoUrl = photoUrl;
	}

	/**
	 * Sets only the name and the URL; photoPath and fullPhotoPath stay null.
	 */
	public static ImageResult createPhotoResult(String webperfix, String rowPhotoPath) {
		ImageResult result = new ImageResult();
		int index = rowPhotoPath.lastIndexOf("/");
		if (index > 1 && index + 1 < rowPhotoPath.length()) {
			result.photoName = rowPhotoPath.substring(index + 1);
		}

		// The "http" prefix test also matches https. Any other path is appended to webperfix as
		// is, with no separator added.
		if (rowPhotoPath.startsWith("http"))
			result.setPhotoUrl(rowPhotoPath);
		else
			result.setPhotoUrl(webperfix + rowPhotoPath);
		return result;
	}

	public Bitmap getPreviewBitmap(){		
		Bitmap bitmap = ImageUtil.getBitmapFromFile(new File(fullPhotoPath),150,150);
		
		if(bitmap!=null){
			// The decoded image is stretched to exactly 150x150, so its aspect ratio is not kept.
			bitmap=Bitmap.createScaledBitmap(bitmap,150,150,true);
		}
		return bitmap;
	}	
	public Bitmap getRealBitmap(){
		// Passes 640*480 = 307,200 to BitmapUtils.getBitmap together with the full path.
		return BitmapUtils.getBitmap(fullPhotoPath,640*480);
	}

	public String getFullPhotoPath() {
		return fullPhotoPath;
	}

	public Bitmap reduce(Bitmap bitmap,int dstWidth, int dstHeight, boolean isAdjust)
	{
		// The original bitmap comes back unchanged only when both sides are strictly below the
		// target.
		if(bitmap.getWidth() < dstWidth && bitmap.getHeight() < dstHeight)
			return bitmap;
		float dWidth, dHeight;
		// Ratios are truncated to 4 decimals. A 1000x2000 bitmap with a 320x480 target gives 0.32
		// and 0.24, and isAdjust uses 0.24 on both axes to keep the proportions. A side already
		// below its target gets a ratio above 1 and is enlarged.
		dWidth = (new BigDecimal(dstWidth)).divide(new BigDecimal(bitmap.getWidth()), 4, BigDecimal.ROUND_DOWN).floatValue();
		dHeight = (new BigDecimal(dstHeight)).divide(new BigDecimal(bitmap.getHeight()), 4, BigDecimal.ROUND_DOWN).floatValue();
		if(isAdjust)
		{
			if(dWidth < dHeight)
				dHeight = dWidth;
			else
				dWidth = dHeight;
		}

		Matrix matrix = new Matrix();
		matrix.postScale(dWidth, dHeight);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return bitmap;
	}

	
	
	
}
