/*
 * Loads images into a fixed ImageView by listening to loader events rather than by letting the
 * loader bind the view. The listener writes into the ImageView given at construction and ignores
 * the view argument the loader passes. A loaded bitmap is set directly, while a null bitmap or a
 * failure shows the stored drawable resource id. Start and cancel events do nothing.
 */
package com.calneza.plugin.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {
	
	/**
	 * A null imageView turns every callback into a no-op. image_default is a drawable resource id.
	 */
	public AnimateFirstDisplayListener(ImageView imageView, int image_default) {
		super();
		this.imageView = imageView;
		this.image_default = image_default;
	}

	ImageView imageView;
	int image_default;

	static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		if (loadedImage != null) {
			if(imageView != null)
				imageView.setImageBitmap(loadedImage);
		} else {
			if(imageView != null)
				imageView.setImageResource(image_default);
		}
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if(imageView != null)
			imageView.setImageResource(image_default);
	}
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
