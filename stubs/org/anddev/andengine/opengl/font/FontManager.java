// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.opengl.font;

/**
 * Sends the glyphs of fonts to video memory; there is none here.
 */
public class FontManager {
	public void loadFonts(Font... pFonts) {
	}
}
