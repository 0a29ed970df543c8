/*
 * Compares each touch event with the one before it. Each event is copied and mapped through the
 * view's own matrix into parent coordinates. The code then takes the first finger, or the
 * midpoint, spread and angle of the first two, and passes the change to onGesture. Subclasses can
 * replace onGesture to apply the change elsewhere.
 */
package com.obreno.tvframes.photoo.multitouch_old;

import android.view.MotionEvent;
import android.view.View;

/**
 * Makes a view move with one finger and scale and turn with two. The gesture is read in the
 * parent's frame, so it stays steady while the view itself moves, scales and turns.
 */
public class MultiTouchListener implements View.OnTouchListener {
	private float lastX, lastY, lastDistance, lastAngle;
	/** Fingers followed at the last event; 0 after a lift, so the next move only starts afresh. */
	private int lastCount;

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		MotionEvent parentEvent = MotionEvent.obtain(event);
		parentEvent.transform(view.getMatrix());
		int count = Math.min(parentEvent.getPointerCount(), 2);
		float x = parentEvent.getX(0), y = parentEvent.getY(0), distance = 0, angle = 0;
		if (count == 2) {
			float dx = parentEvent.getX(1) - x, dy = parentEvent.getY(1) - y;
			distance = (float) Math.hypot(dx, dy);
			angle = (float) Math.toDegrees(Math.atan2(dy, dx));
			// The gesture follows the two fingers' midpoint
			x += dx / 2;
			y += dy / 2;
		}
		// The copy from obtain goes back to the pool, so every value is read before this.
		parentEvent.recycle();
		int action = event.getActionMasked();
		// A change in finger count only resets the baseline, so adding or lifting a finger makes
		// no jump. Fingers 10 apart at angle 0 that then stand 20 apart at 90 degrees give scale 2
		// and a 90-degree turn.
		if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
			float scale = count == 2 && lastDistance > 0 ? distance / lastDistance : 1;
			onGesture(view, x - lastX, y - lastY, scale, angle - lastAngle, x, y);
		}
		lastX = x;
		lastY = y;
		lastDistance = distance;
		lastAngle = angle;
		lastCount = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP ? 0 : count;
		return true;
	}

	/**
	 * Moves the view by dx, dy, and scales it by scale and turns it by angle degrees about its
	 * centre. pivotX, pivotY is where the fingers are, in the parent's frame less the view's
	 * position.
	 */
	protected void onGesture(View view, float dx, float dy, float scale, float angle, float pivotX, float pivotY) {
		view.setTranslationX(view.getTranslationX() + dx);
		view.setTranslationY(view.getTranslationY() + dy);
		view.setScaleX(view.getScaleX() * scale);
		view.setScaleY(view.getScaleY() * scale);
		view.setRotation(view.getRotation() + angle);
	}
}
