package com.dorranix.wordstream;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

// A general button class
// Don't have a button image? Make a Rectangle a button,
// then put a centered text which takes up the whole box over it.
public class Button extends Rectangle {
	private ChangeableText label;	
	
	public Button(Scene pScene, float pX, float pY, float pWidth, float pHeight, String pLabel) {
		super(pX, pY, pWidth, pHeight);
		label = new ChangeableText(0, 0, Game.mFont, pLabel);
		// The label is centred using its unscaled size, and the 2x scale is applied afterwards.
		label.setPosition(getWidth()/2f-label.getWidth()/2f, getHeight()/2f-label.getHeight()/2f);
		label.setScale(2f);
		attachChild(label);
		pScene.attachChild(this);
		pScene.registerTouchArea(this);		
	}

	public void setLabelColour(float pRed, float pGreen, float pBlue) {
		label.setColor(pRed, pGreen, pBlue);		
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Only touch-down reaches actionDown; moves and ups return false, so they are not
		// consumed.
		return pSceneTouchEvent.isActionDown() ? actionDown() : false;
	}	
	
	/**
	 * Subclasses override this to react to a press; returning true marks the touch as handled.
	 */
	public boolean actionDown() {
		return false;		
	}
}
