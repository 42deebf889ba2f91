// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.engine.options;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;

/**
 * What a game asks of the engine. Only the camera matters here: orientation, wake lock, sound and
 * rendering are the device's and the renderer's.
 */
public class EngineOptions {
	public enum ScreenOrientation { LANDSCAPE, PORTRAIT }

	private final Camera camera;
	private final RenderOptions renderOptions = new RenderOptions();

	public EngineOptions(boolean pFullscreen, ScreenOrientation pScreenOrientation, RatioResolutionPolicy pResolutionPolicy, Camera pCamera) {
		camera = pCamera;
	}

	public Camera getCamera() { return camera; }

	public RenderOptions getRenderOptions() { return renderOptions; }

	public EngineOptions setNeedsSound(boolean pNeedsSound) { return this; }

	public EngineOptions setWakeLockOptions(WakeLockOptions pWakeLockOptions) { return this; }
}
