// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity.sprite;

import org.anddev.andengine.opengl.texture.region.TiledTextureRegion;

/**
 * A sprite as large as one tile of its region.
 */
public class AnimatedSprite extends Sprite {
	public AnimatedSprite(float pX, float pY, TiledTextureRegion pTiledTextureRegion) {
		super(pX, pY, pTiledTextureRegion.getTileWidth(), pTiledTextureRegion.getTileHeight(), pTiledTextureRegion);
	}

	/**
	 * Frames only change what is drawn, so there is nothing to step here.
	 */
	public void animate(long pFrameDurationEach) {
	}
}
