// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.opengl.font;

import android.content.Context;

import java.io.InputStream;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * Loads a TrueType font from the assets, under the base path set.
 */
public class FontFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		assetBasePath = pAssetBasePath;
	}

	public static Font createFromAsset(Texture pTexture, Context pContext, String pAssetPath, float pSize, boolean pAntiAlias, int pColor) {
		try {
			InputStream in = pContext.getAssets().open(assetBasePath + pAssetPath);
			java.awt.Font face = java.awt.Font.createFont(java.awt.Font.TRUETYPE_FONT, in).deriveFont(pSize);
			in.close();
			return new Font(pTexture, face);
		} catch (Exception e) {
			throw new IllegalArgumentException("Cannot load font " + assetBasePath + pAssetPath, e);
		}
	}
}
