// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.engine.camera;

/**
 * The part of the scene that the screen shows.
 */
public class Camera {
	private final float x, y, width, height;

	public Camera(float pX, float pY, float pWidth, float pHeight) {
		x = pX;
		y = pY;
		width = pWidth;
		height = pHeight;
	}

	public float getMinX() { return x; }
	public float getMinY() { return y; }
	public float getWidth() { return width; }
	public float getHeight() { return height; }
}
