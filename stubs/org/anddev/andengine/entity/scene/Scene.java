// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity.scene;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.background.SpriteBackground;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * The root of an entity tree, with touch areas, a scene touch listener and an optional child scene
 * shown over it.
 */
public class Scene extends Entity {

	public interface ITouchArea {
		boolean contains(float pX, float pY);
		float getSceneX();
		float getSceneY();
		boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY);
	}

	public interface IOnSceneTouchListener {
		boolean onSceneTouchEvent(Scene pScene, TouchEvent pSceneTouchEvent);
	}

	private final ArrayList<ITouchArea> touchAreas = new ArrayList<ITouchArea>();
	private IOnSceneTouchListener onSceneTouchListener;
	private Scene parentScene;
	private Scene childScene;
	private boolean childSceneModalDraw, childSceneModalUpdate, childSceneModalTouch;
	private boolean backgroundEnabled = true;
	private SpriteBackground background;

	public void setBackgroundEnabled(boolean pEnabled) { backgroundEnabled = pEnabled; }
	public void setBackground(SpriteBackground pBackground) { background = pBackground; }

	public void registerTouchArea(ITouchArea pTouchArea) { touchAreas.add(pTouchArea); }
	public boolean unregisterTouchArea(ITouchArea pTouchArea) { return touchAreas.remove(pTouchArea); }

	public void setOnSceneTouchListener(IOnSceneTouchListener pListener) { onSceneTouchListener = pListener; }

	public void setChildScene(Scene pChildScene, boolean pModalDraw, boolean pModalUpdate, boolean pModalTouch) {
		pChildScene.parentScene = this;
		childScene = pChildScene;
		childSceneModalDraw = pModalDraw;
		childSceneModalUpdate = pModalUpdate;
		childSceneModalTouch = pModalTouch;
	}

	public Scene getChildScene() { return childScene; }
	public boolean hasChildScene() { return childScene != null; }

	public void clearChildScene() {
		childScene = null;
	}

	/**
	 * Closes this scene's child scene and, when this scene is itself a child, this scene too.
	 */
	public void back() {
		clearChildScene();
		if (parentScene != null) {
			parentScene.clearChildScene();
			parentScene = null;
		}
	}

	/**
	 * The child scene gets the touch first and keeps it if it handled it or its touch is modal.
	 * Then this scene's touch areas get it, the last registered first, with the point in their own
	 * coordinates, until one handles it; then the scene touch listener.
	 */
	public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
		Scene child = childScene;
		if (child != null && (child.onSceneTouchEvent(pSceneTouchEvent) || childSceneModalTouch)) {
			return true;
		}
		float x = pSceneTouchEvent.getX();
		float y = pSceneTouchEvent.getY();
		ArrayList<ITouchArea> areas = new ArrayList<ITouchArea>(touchAreas);
		for (int i = areas.size() - 1; i >= 0; i--) {
			ITouchArea area = areas.get(i);
			if (area.contains(x, y) && area.onAreaTouched(pSceneTouchEvent, x - area.getSceneX(), y - area.getSceneY())) {
				return true;
			}
		}
		return onSceneTouchListener != null && onSceneTouchListener.onSceneTouchEvent(this, pSceneTouchEvent);
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		Scene child = childScene;
		if (child == null || !childSceneModalUpdate) {
			super.onUpdate(pSecondsElapsed);
		}
		if (child != null) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	@Override
	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		Scene child = childScene;
		if (child == null || !childSceneModalDraw) {
			if (backgroundEnabled && background != null) {
				background.getSprite().onDraw(pGL, pCamera);
			}
			super.onManagedDraw(pGL, pCamera);
		}
		if (child != null) {
			child.onDraw(pGL, pCamera);
		}
	}
}
