// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.audio.sound;

import android.content.Context;

import java.io.IOException;

/**
 * Loads sound effects from the assets, under the base path set.
 */
public class SoundFactory {
	private static String assetBasePath = "";

	public static void setAssetBasePath(String pAssetBasePath) {
		assetBasePath = pAssetBasePath;
	}

	public static Sound createSoundFromAsset(SoundManager pSoundManager, Context pContext, String pAssetPath) throws IOException {
		pContext.getAssets().open(assetBasePath + pAssetPath).close();
		return new Sound(pSoundManager);
	}
}
