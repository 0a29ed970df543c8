/*
 * Holds a bitmap and a crop frame kept in the bitmap's pixel coordinates, and draws both scaled to
 * fit the view. Touches move the frame or drag a corner while the shape from ratio() is kept.
 * Every change of bitmap, mode or custom ratio goes through resetFrame, which puts back the
 * largest centred frame. Touches are mapped into image pixels with the same scale() and offsets
 * that onDraw uses, so drawing and hit tests agree. getCroppedBitmap reads the frame back out of
 * the bitmap, masking it to a circle for CIRCLE.
 */
package com.obreno.tvframes.photoo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows a bitmap fitted and centred, with a crop frame over it that keeps the chosen shape. The
 * frame is held in the bitmap's own pixels, so the crop has the image's resolution.
 */
public class CropImageView extends View {
	/** Frame shapes. */
	public enum CropMode {
		RATIO_FIT_IMAGE, RATIO_1_1, RATIO_3_4, RATIO_4_3, RATIO_9_16, RATIO_16_9, RATIO_FREE, CIRCLE
	}

	/** Rotations, with their degrees. */
	public enum RotateDegrees {
		ROTATE_90D(90);

		public final int degrees;

		RotateDegrees(int degrees) {
			this.degrees = degrees;
		}
	}

	/**
	 * Values of dragging other than the corners 0 to 3: NONE means no drag and MOVE means the
	 * whole frame is moved.
	 */
	private static final int NONE = -1, MOVE = 4;
	/** Touch distance around a corner, and the smallest frame side, in view pixels. */
	private static final float CORNER_TOUCH = 24, MIN_FRAME = 40;

	private Bitmap bitmap;
	private CropMode cropMode = CropMode.RATIO_FREE;
	/** Width over height set by setCustomRatio; 0 while a CropMode applies. */
	private float customRatio;
	private final RectF frame = new RectF();
	/** 0-3 for the corner being dragged (top left, top right, bottom right, bottom left). */
	private int dragging = NONE;
	private float lastX, lastY;
	private final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Paint dimPaint = new Paint();
	private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/** The part of the image outside the frame, rebuilt on each draw. */
	private final Path outside = new Path();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		dimPaint.setColor(0xAA000000);
		linePaint.setColor(Color.WHITE);
		linePaint.setStyle(Paint.Style.STROKE);
		outside.setFillType(Path.FillType.EVEN_ODD);
	}

	public void setImageBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		resetFrame();
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setCropMode(CropMode mode) {
		cropMode = mode;
		customRatio = 0;
		resetFrame();
	}

	/** Gives the frame a custom ratioX:ratioY shape. */
	public void setCustomRatio(int ratioX, int ratioY) {
		customRatio = (float) ratioX / ratioY;
		resetFrame();
	}

	/** Width over height that the frame keeps, or 0 when it may take any shape. */
	private float ratio() {
		if (customRatio > 0) {
			return customRatio;
		}
		switch (cropMode) {
			case RATIO_FIT_IMAGE:
				return (float) bitmap.getWidth() / bitmap.getHeight();
			case RATIO_1_1:
			case CIRCLE:
				return 1;
			case RATIO_3_4:
				return 3f / 4;
			case RATIO_4_3:
				return 4f / 3;
			case RATIO_9_16:
				return 9f / 16;
			case RATIO_16_9:
				return 16f / 9;
			default:
				return 0;
		}
	}

	private boolean isCircle() {
		// A custom ratio overrides the circle, so the frame stays rectangular until setCropMode is
		// called again.
		return customRatio == 0 && cropMode == CropMode.CIRCLE;
	}

	/** The largest frame of the current shape, centred on the image. */
	private void resetFrame() {
		if (bitmap != null) {
			float width = bitmap.getWidth(), height = bitmap.getHeight();
			float ratio = ratio();
			if (ratio > 0) {
				// The side that runs out first limits the frame: a 400x200 image at 3:4 gets width
				// min(400, 150) = 150 and height 200, centred at x 125 to 275.
				width = Math.min(width, height * ratio);
				height = width / ratio;
			}
			frame.set((bitmap.getWidth() - width) / 2, (bitmap.getHeight() - height) / 2,
					(bitmap.getWidth() + width) / 2, (bitmap.getHeight() + height) / 2);
		}
		invalidate();
	}

	/** View pixels per image pixel. */
	private float scale() {
		// The smaller of the two axis ratios, so the whole bitmap shows; a 100x100 image in a
		// 400x300 view gets 3.
		return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
	}

	/** Where the image's left edge lies in the view, at the given scale. */
	private float offsetX(float scale) {
		return (getWidth() - bitmap.getWidth() * scale) / 2;
	}

	private float offsetY(float scale) {
		return (getHeight() - bitmap.getHeight() * scale) / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (bitmap == null) {
			return;
		}
		float scale = scale();
		canvas.save();
		canvas.translate(offsetX(scale), offsetY(scale));
		canvas.scale(scale, scale);
		canvas.drawBitmap(bitmap, 0, 0, imagePaint);
		// reset keeps the fill type
		outside.reset();
		// The image rectangle plus the frame under the EVEN_ODD fill leaves the frame as a hole,
		// so only the outside is dimmed.
		outside.addRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), Path.Direction.CW);
		if (isCircle()) {
			outside.addOval(frame, Path.Direction.CW);
		} else {
			outside.addRect(frame, Path.Direction.CW);
		}
		canvas.drawPath(outside, dimPaint);
		linePaint.setStrokeWidth(2 / scale);
		if (isCircle()) {
			canvas.drawOval(frame, linePaint);
		} else {
			canvas.drawRect(frame, linePaint);
		}
		canvas.restore();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return false;
		}
		float scale = scale();
		// The touch in image pixels
		float x = (event.getX() - offsetX(scale)) / scale;
		float y = (event.getY() - offsetY(scale)) / scale;
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				dragging = NONE;
				// 24 dp converted to image pixels, so a corner is as easy to grab at any zoom.
				float reach = CORNER_TOUCH * getResources().getDisplayMetrics().density / scale;
				float[] cornersX = {frame.left, frame.right, frame.right, frame.left};
				float[] cornersY = {frame.top, frame.top, frame.bottom, frame.bottom};
				// Corners are tried in order 0 to 3 and the first in reach wins; a touch beyond
				// every corner and outside the frame leaves NONE, so the moves after it do
				// nothing.
				for (int i = 0; i < 4 && dragging == NONE; i++) {
					if (Math.abs(x - cornersX[i]) <= reach && Math.abs(y - cornersY[i]) <= reach) {
						dragging = i;
					}
				}
				if (dragging == NONE && frame.contains(x, y)) {
					dragging = MOVE;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (dragging == MOVE) {
					moveFrame(x - lastX, y - lastY);
				} else if (dragging != NONE) {
					resizeFrame(x, y, MIN_FRAME * getResources().getDisplayMetrics().density / scale);
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragging = NONE;
				break;
		}
		// Stored on every event, DOWN included, so the first MOVE measures from the touch that
		// began the drag.
		lastX = x;
		lastY = y;
		return true;
	}

	/** Moves the frame, keeping it within the image. */
	private void moveFrame(float dx, float dy) {
		// Clamps the shift so the frame stops at the edges: a 200-wide frame at x 100 asked to
		// shift by -180 shifts by -100.
		dx = Math.max(-frame.left, Math.min(dx, bitmap.getWidth() - frame.right));
		dy = Math.max(-frame.top, Math.min(dy, bitmap.getHeight() - frame.bottom));
		frame.offset(dx, dy);
	}

	/** Takes the dragged corner to x, y; the opposite corner stays and the shape is kept. */
	private void resizeFrame(float x, float y, float min) {
		boolean left = dragging == 0 || dragging == 3;
		boolean top = dragging == 0 || dragging == 1;
		// The corner opposite the dragged one stays fixed; maxWidth and maxHeight are the room
		// from it to the image edge on the dragged side.
		float anchorX = left ? frame.right : frame.left;
		float anchorY = top ? frame.bottom : frame.top;
		float maxWidth = left ? anchorX : bitmap.getWidth() - anchorX;
		float maxHeight = top ? anchorY : bitmap.getHeight() - anchorY;
		// A pull past the anchor gives a negative size, which is raised to min, so the frame never
		// flips and shrinks to the minimum instead.
		float width = Math.min(Math.max(left ? anchorX - x : x - anchorX, min), maxWidth);
		float height = Math.min(Math.max(top ? anchorY - y : y - anchorY, min), maxHeight);
		float ratio = ratio();
		if (ratio > 0) {
			// The farther pull sets the size, and the shorter side stays at the minimum or more
			width = Math.max(Math.max(width, height * ratio), min * Math.max(ratio, 1));
			// The edge limit comes last and beats the minimum, so near an edge the frame can end
			// smaller than min.
			width = Math.min(width, Math.min(maxWidth, maxHeight * ratio));
			height = width / ratio;
		}
		frame.set(left ? anchorX - width : anchorX, top ? anchorY - height : anchorY,
				left ? anchorX : anchorX + width, top ? anchorY : anchorY + height);
	}

	/** The image's own pixels under the frame; outside a circle frame they are transparent. */
	public Bitmap getCroppedBitmap() {
		if (bitmap == null) {
			return null;
		}
		// Rounding can push the right or bottom edge one pixel past the bitmap, so width and
		// height are cut to what remains and kept at least 1. At 4:3 on 400x200, left 66.7 becomes
		// 67 and the width stays 267.
		int left = Math.round(frame.left), top = Math.round(frame.top);
		int width = Math.max(1, Math.min(Math.round(frame.width()), bitmap.getWidth() - left));
		int height = Math.max(1, Math.min(Math.round(frame.height()), bitmap.getHeight() - top));
		Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, width, height);
		if (!isCircle()) {
			return cropped;
		}
		Bitmap circle = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(circle);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// An opaque oval is drawn first; SRC_IN then keeps the image only where the oval has
		// alpha, leaving the corners transparent.
		canvas.drawOval(new RectF(0, 0, width, height), paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(cropped, 0, 0, paint);
		return circle;
	}
}
