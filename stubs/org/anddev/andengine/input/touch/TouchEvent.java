// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.input.touch;

import android.view.MotionEvent;

/**
 * A touch at a point of the scene, with MotionEvent's action values.
 */
public class TouchEvent {
	public static final int ACTION_DOWN = MotionEvent.ACTION_DOWN;
	public static final int ACTION_UP = MotionEvent.ACTION_UP;
	public static final int ACTION_MOVE = MotionEvent.ACTION_MOVE;

	private final float x, y;
	private final int action;

	public TouchEvent(float pX, float pY, int pAction) {
		x = pX;
		y = pY;
		action = pAction;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public int getAction() { return action; }
	public boolean isActionDown() { return action == ACTION_DOWN; }
	public boolean isActionMove() { return action == ACTION_MOVE; }
}
