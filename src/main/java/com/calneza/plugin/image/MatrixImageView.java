/*
 * An ImageView that draws its picture through one shared Matrix. Whenever a drawable is set or the
 * view changes size, the matrix is reset so the whole picture fits the view and is centred.
 * Two-finger pinches scale that same matrix around the fingers' focus point, so zoom builds on the
 * fitted state until the next refit. Every touch goes to both gesture detectors, and a confirmed
 * single tap calls the listener given to the constructor.
 */
package com.calneza.plugin.image;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Draws its picture through the image matrix, fitted to the view; two fingers zoom it and a
 * single tap calls the listener given to the constructor.
 */
public class MatrixImageView extends ImageView {

	/**
	 * Shared by fitImage and the pinch handler; a refit replaces all zoom built up so far.
	 */
	private final Matrix matrix = new Matrix();
	private final GestureDetector tapDetector;
	private final ScaleGestureDetector scaleDetector;

	public MatrixImageView(Context context, AttributeSet attrs, final View.OnClickListener listener) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				listener.onClick(MatrixImageView.this);
				return true;
			}
		});
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// postScale multiplies the current matrix, so successive pinch steps compound: two
				// steps of 1.5 give 2.25 times the fitted size.
				matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	// Scales the picture to fit the view and centres it.
	private void fitImage() {
		Drawable drawable = getDrawable();
		// Before layout the view is 0 wide, and colour drawables report -1 as intrinsic size;
		// either case leaves the matrix as it was.
		if (drawable == null || getWidth() == 0 || getHeight() == 0 || drawable.getIntrinsicWidth() <= 0
				|| drawable.getIntrinsicHeight() <= 0)
			return;
		// Example: a 540x540 picture in a 1080x1920 view gives scale min(2.0, 3.56) = 2.0, then an
		// offset of (0, 420) to centre it vertically.
		float scale = Math.min((float) getWidth() / drawable.getIntrinsicWidth(),
				(float) getHeight() / drawable.getIntrinsicHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate((getWidth() - drawable.getIntrinsicWidth() * scale) / 2,
				(getHeight() - drawable.getIntrinsicHeight() * scale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		// Returning true claims the whole gesture, so the detectors also receive the moves and ups
		// that follow the first down.
		return true;
	}
}
