/*
 * Keeps one Matrix from bitmap pixels to view pixels. fitImage sets it whenever the bitmap or the
 * view size changes, which drops any zoom. Each gesture from the listener is appended to it.
 * onDraw only draws the bitmap through that matrix.
 */
package com.obreno.tvframes.photoo.multitouch_old;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a bitmap, first fitted and centred, that one finger moves and two zoom and turn. The
 * gestures come through the view's OnTouchListener, so setOnTouchListener(null) stops them.
 */
public class MultiTouchView extends View {
	private Bitmap bitmap;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

	public MultiTouchView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnTouchListener(new MultiTouchListener() {
			@Override
			protected void onGesture(View view, float dx, float dy, float scale, float angle, float pivotX, float pivotY) {
				// Post operations apply after the current mapping, in view pixels, so the image
				// moves, zooms and turns about the fingers however it is already placed.
				matrix.postTranslate(dx, dy);
				matrix.postScale(scale, scale, pivotX, pivotY);
				matrix.postRotate(angle, pivotX, pivotY);
				invalidate();
			}
		});
	}

	public void setPinchWidget(Bitmap bitmap) {
		this.bitmap = bitmap;
		fitImage();
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		fitImage();
	}

	/** Scales the bitmap to fit the view and centres it. */
	private void fitImage() {
		// Before layout the width is 0, so fitting waits for onSizeChanged; a 100x100 bitmap in a
		// 400x300 view gets scale 3 and a shift of 50, 0.
		if (bitmap != null && getWidth() > 0) {
			float scale = Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
			matrix.setScale(scale, scale);
			matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2, (getHeight() - bitmap.getHeight() * scale) / 2);
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap != null) {
			canvas.drawBitmap(bitmap, matrix, paint);
		}
	}
}
