// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * A rectangle of a texture.
 */
public class TextureRegion {
	private final int width, height;

	public TextureRegion(Texture pTexture, int pX, int pY, int pWidth, int pHeight) {
		width = pWidth;
		height = pHeight;
	}

	public int getWidth() { return width; }
	public int getHeight() { return height; }
}
