// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity;

/**
 * What the engine and the game reach through an entity reference.
 */
public interface IEntity {
	float getX();
	float getY();
	void setPosition(float pX, float pY);
}
