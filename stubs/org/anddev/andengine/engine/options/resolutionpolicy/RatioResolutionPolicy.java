// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.engine.options.resolutionpolicy;

/**
 * Keeps the screen at the camera's width to height ratio; the view here takes its layout's size.
 */
public class RatioResolutionPolicy {
	public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
	}
}
