// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.audio.sound;

/**
 * Owns the sounds of a game; there is no audio device here.
 */
public class SoundManager {
}
