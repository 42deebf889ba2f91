// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.opengl.font;

import java.awt.font.FontRenderContext;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * A typeface at a size. Text is measured with the font file's own metrics.
 */
public class Font {
	private static final FontRenderContext RENDER_CONTEXT = new FontRenderContext(null, true, true);

	private final java.awt.Font face;

	Font(Texture pTexture, java.awt.Font pFace) {
		face = pFace;
	}

	public float getStringWidth(String pText) {
		return (float) face.getStringBounds(pText, RENDER_CONTEXT).getWidth();
	}

	public float getLineHeight() {
		return face.getLineMetrics("A", RENDER_CONTEXT).getHeight();
	}
}
