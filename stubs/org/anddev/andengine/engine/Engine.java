// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import org.anddev.andengine.audio.sound.SoundManager;
import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.engine.options.EngineOptions;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.FontManager;
import org.anddev.andengine.opengl.texture.TextureManager;

/**
 * Runs the frames: the engine's update handlers, the scene's update, then the scene's draw walk.
 * While started, a frame runs on the main looper about 60 times a second, timed by SystemClock.
 */
public class Engine {
	private static final long FRAME_MILLIS = 16;

	private final EngineOptions engineOptions;
	private final TextureManager textureManager = new TextureManager();
	private final FontManager fontManager = new FontManager();
	private final SoundManager soundManager = new SoundManager();
	private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private Scene scene;
	private boolean running;
	private long lastTick;

	/**
	 * Frames here are posted on the main looper, unlike AndEngine, which updates on its own
	 * thread.
	 */
	private final Runnable frame = new Runnable() {
		public void run() {
			long now = SystemClock.uptimeMillis();
			onUpdate((now - lastTick) / 1000f);
			lastTick = now;
			handler.postDelayed(this, FRAME_MILLIS);
		}
	};

	public Engine(EngineOptions pEngineOptions) {
		engineOptions = pEngineOptions;
	}

	public Camera getCamera() { return engineOptions.getCamera(); }
	public TextureManager getTextureManager() { return textureManager; }
	public FontManager getFontManager() { return fontManager; }
	public SoundManager getSoundManager() { return soundManager; }

	public Scene getScene() { return scene; }
	public void setScene(Scene pScene) { scene = pScene; }

	public void registerUpdateHandler(IUpdateHandler pHandler) {
		updateHandlers.add(pHandler);
	}

	public void start() {
		if (!running) {
			running = true;
			lastTick = SystemClock.uptimeMillis();
			handler.postDelayed(frame, FRAME_MILLIS);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(frame);
	}

	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler updateHandler : new ArrayList<IUpdateHandler>(updateHandlers)) {
			updateHandler.onUpdate(pSecondsElapsed);
		}
		if (scene != null) {
			scene.onUpdate(pSecondsElapsed);
			// The draw walk runs in the same step as the update, with a null GL, unlike AndEngine,
			// where the renderer draws each frame with a real GL.
			scene.onDraw(null, getCamera());
		}
	}

	/**
	 * Hands a touch on the render view to the scene, in camera coordinates.
	 */
	public boolean onTouch(View pView, MotionEvent pEvent) {
		if (scene == null || pView.getWidth() == 0 || pView.getHeight() == 0) {
			return false;
		}
		Camera camera = getCamera();
		float x = camera.getMinX() + pEvent.getX() * camera.getWidth() / pView.getWidth();
		float y = camera.getMinY() + pEvent.getY() * camera.getHeight() / pView.getHeight();
		scene.onSceneTouchEvent(new TouchEvent(x, y, pEvent.getActionMasked()));
		return true;
	}
}
