// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.opengl.texture.region;

import org.anddev.andengine.opengl.texture.Texture;

/**
 * A texture region cut into equal tiles, in columns and rows.
 */
public class TiledTextureRegion extends TextureRegion {
	private final int tileColumns, tileRows;

	public TiledTextureRegion(Texture pTexture, int pX, int pY, int pWidth, int pHeight, int pTileColumns, int pTileRows) {
		super(pTexture, pX, pY, pWidth, pHeight);
		tileColumns = pTileColumns;
		tileRows = pTileRows;
	}

	public int getTileWidth() { return getWidth() / tileColumns; }
	public int getTileHeight() { return getHeight() / tileRows; }
}
