// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.engine.handler.physics;

import org.anddev.andengine.engine.handler.IUpdateHandler;
import org.anddev.andengine.entity.IEntity;

/**
 * Moves its entity by its velocity, in pixels per second, on each update.
 */
public class PhysicsHandler implements IUpdateHandler {
	private final IEntity entity;
	private float velocityX, velocityY;

	public PhysicsHandler(IEntity pEntity) {
		entity = pEntity;
	}

	public float getVelocityX() {
		return velocityX;
	}

	public void setVelocity(float pVelocityX, float pVelocityY) {
		velocityX = pVelocityX;
		velocityY = pVelocityY;
	}

	@Override
	public void onUpdate(float pSecondsElapsed) {
		entity.setPosition(entity.getX() + velocityX * pSecondsElapsed, entity.getY() + velocityY * pSecondsElapsed);
	}

	@Override
	public void reset() {
		velocityX = 0;
		velocityY = 0;
	}
}
