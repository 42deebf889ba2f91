// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity.shape;

import org.anddev.andengine.entity.Entity;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.input.touch.TouchEvent;

/**
 * An entity with a size that can be a touch area. Hit tests use the unscaled, unrotated box at its
 * position in the scene.
 */
public abstract class Shape extends Entity implements Scene.ITouchArea {
	private float width, height;

	public Shape(float pX, float pY, float pWidth, float pHeight) {
		super(pX, pY);
		width = pWidth;
		height = pHeight;
	}

	public float getWidth() { return width; }
	public float getHeight() { return height; }
	public void setWidth(float pWidth) { width = pWidth; }
	public void setHeight(float pHeight) { height = pHeight; }
	public float getWidthScaled() { return getWidth() * getScaleX(); }
	public float getHeightScaled() { return getHeight() * getScaleY(); }

	/**
	 * Blending only matters when drawing, so it is accepted and ignored.
	 */
	public void setBlendFunction(int pSourceBlendFunction, int pDestinationBlendFunction) {
	}

	public float getSceneX() {
		float sceneX = getX();
		for (Entity e = getParent(); e != null; e = e.getParent()) {
			sceneX += e.getX();
		}
		return sceneX;
	}

	public float getSceneY() {
		float sceneY = getY();
		for (Entity e = getParent(); e != null; e = e.getParent()) {
			sceneY += e.getY();
		}
		return sceneY;
	}

	public boolean contains(float pX, float pY) {
		float left = getSceneX();
		float top = getSceneY();
		return pX >= left && pX <= left + getWidth() && pY >= top && pY <= top + getHeight();
	}

	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
