// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.engine.handler.timer;

import org.anddev.andengine.engine.handler.IUpdateHandler;

/**
 * Calls back once its interval has passed; when auto-reset, again after each further interval.
 */
public class TimerHandler implements IUpdateHandler {
	private final float interval;
	private final boolean autoReset;
	private final ITimerCallback callback;
	private float elapsed;
	private boolean passed;

	public TimerHandler(float pTimerSeconds, boolean pAutoReset, ITimerCallback pTimerCallback) {
		interval = pTimerSeconds;
		autoReset = pAutoReset;
		callback = pTimerCallback;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (passed) {
			return;
		}
		elapsed += pSecondsElapsed;
		if (elapsed >= interval) {
			elapsed -= interval;
			passed = !autoReset;
			callback.onTimePassed(this);
		}
	}

	@Override
	public void reset() {
		elapsed = 0;
		passed = false;
	}
}
