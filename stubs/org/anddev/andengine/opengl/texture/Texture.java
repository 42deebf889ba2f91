// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.opengl.texture;

/**
 * An image in video memory; there is none here.
 */
public class Texture {
	public Texture(int pWidth, int pHeight) {
	}
}
