// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.entity.modifier;

import org.anddev.andengine.util.modifier.ease.EaseQuadInOut;

public class ScaleModifier implements IEntityModifier {
	public ScaleModifier(float pDuration, float pFrom, float pTo, EaseQuadInOut pEaseFunction) {
	}
}
