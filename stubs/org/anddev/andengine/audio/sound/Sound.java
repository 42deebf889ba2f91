// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.audio.sound;

/**
 * A loaded sound effect. It keeps its volume; there is no audio device here, so play() is silent.
 */
public class Sound {
	private float volume = 1;

	Sound(SoundManager pSoundManager) {
	}

	public void setVolume(float pVolume) {
		volume = pVolume;
	}

	public void play() {
	}
}
