// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.engine.options;

public enum WakeLockOptions {
	SCREEN_ON
}
