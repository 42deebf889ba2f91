// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.opengl.texture;

/**
 * Sends textures to video memory; there is none here.
 */
public class TextureManager {
	public void loadTexture(Texture pTexture) {
	}

	public void loadTextures(Texture... pTextures) {
	}
}
