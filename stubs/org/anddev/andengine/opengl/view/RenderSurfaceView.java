// Stand-in for the 2D engine (org.anddev.andengine), which no registry serves: see README.
package org.anddev.andengine.opengl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.anddev.andengine.engine.Engine;

/**
 * The view the game shows in. Nothing is rendered; its touches go to the engine.
 */
public class RenderSurfaceView extends View {
	private Engine engine;

	public RenderSurfaceView(Context pContext, AttributeSet pAttrs) {
		super(pContext, pAttrs);
	}

	public void setEngine(Engine pEngine) {
		engine = pEngine;
	}

	@Override
	public boolean onTouchEvent(MotionEvent pEvent) {
		return engine != null && engine.onTouch(this, pEvent);
	}
}
