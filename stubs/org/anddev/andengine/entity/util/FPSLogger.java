// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity.util;

import android.util.Log;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Logs the frames per second once a second.
 */
public class FPSLogger implements IUpdateHandler {
	private float seconds;
	private int frames;

	@Override
	public void onUpdate(float pSecondsElapsed) {
		seconds += pSecondsElapsed;
		frames++;
		if (seconds >= 1) {
			Log.d("AndEngine", "FPS: " + frames / seconds);
			reset();
		}
	}

	@Override
	public void reset() {
		seconds = 0;
		frames = 0;
	}
}
