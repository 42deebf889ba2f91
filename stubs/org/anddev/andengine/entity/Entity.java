// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.anddev.andengine.engine.camera.Camera;
import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.modifier.IEntityModifier;

/**
 * A node of the scene tree: position, scale, rotation, colour, visibility, children and update
 * handlers. Nothing is drawn; the draw walk only calls onManagedDraw on visible entities.
 */
public class Entity implements IEntity {
	private final float initialX, initialY;
	private float x, y;
	private float scale = 1, rotation;
	private float red = 1, green = 1, blue = 1, alpha = 1;
	private boolean visible = true;
	private Entity parent;
	private final ArrayList<Entity> children = new ArrayList<Entity>();
	private final ArrayList<IUpdateHandler> updateHandlers = new ArrayList<IUpdateHandler>();
	private final ArrayList<IEntityModifier> entityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
		this(0, 0);
	}

	public Entity(float pX, float pY) {
		initialX = x = pX;
		initialY = y = pY;
	}

	public float getX() { return x; }
	public float getY() { return y; }
	public float getInitialX() { return initialX; }
	public float getInitialY() { return initialY; }

	public void setPosition(float pX, float pY) {
		x = pX;
		y = pY;
	}

	public float getScaleX() { return scale; }
	public float getScaleY() { return scale; }
	public void setScale(float pScale) { scale = pScale; }

	public float getRotation() { return rotation; }
	public void setRotation(float pRotation) { rotation = pRotation; }

	public void setColor(float pRed, float pGreen, float pBlue) {
		red = pRed;
		green = pGreen;
		blue = pBlue;
	}

	public float getAlpha() { return alpha; }
	public void setAlpha(float pAlpha) { alpha = pAlpha; }

	public boolean isVisible() { return visible; }
	public void setVisible(boolean pVisible) { visible = pVisible; }

	public Entity getParent() { return parent; }

	public void attachChild(Entity pEntity) {
		pEntity.parent = this;
		children.add(pEntity);
	}

	public boolean detachChild(Entity pEntity) {
		pEntity.parent = null;
		return children.remove(pEntity);
	}

	public void detachChildren() {
		for (Entity child : children) {
			child.parent = null;
		}
		children.clear();
	}

	public Entity getChild(int pIndex) { return children.get(pIndex); }
	public int getChildCount() { return children.size(); }

	/**
	 * Nothing here gives an entity a z-index, so the children keep the order they were attached in.
	 */
	public void sortChildren() {
	}

	public void registerUpdateHandler(IUpdateHandler pHandler) { updateHandlers.add(pHandler); }
	public boolean unregisterUpdateHandler(IUpdateHandler pHandler) { return updateHandlers.remove(pHandler); }

	/**
	 * Modifiers only animate what is drawn, so they are kept and never run.
	 */
	public void registerEntityModifier(IEntityModifier pModifier) { entityModifiers.add(pModifier); }

	public void reset() {
	}

	/**
	 * Runs this entity's update handlers, then its children's updates. Both lists are copied first,
	 * because a handler may attach, detach or register while it runs.
	 */
	public void onUpdate(float pSecondsElapsed) {
		for (IUpdateHandler handler : new ArrayList<IUpdateHandler>(updateHandlers)) {
			handler.onUpdate(pSecondsElapsed);
		}
		for (Entity child : new ArrayList<Entity>(children)) {
			child.onUpdate(pSecondsElapsed);
		}
	}

	public void onDraw(GL10 pGL, Camera pCamera) {
		if (visible) {
			onManagedDraw(pGL, pCamera);
		}
	}

	protected void onManagedDraw(GL10 pGL, Camera pCamera) {
		for (Entity child : new ArrayList<Entity>(children)) {
			child.onDraw(pGL, pCamera);
		}
	}
}
