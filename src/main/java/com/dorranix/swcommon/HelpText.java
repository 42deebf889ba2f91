/*
 * Wraps a ChangeableText in an invisible rectangle sized to the text, so HelpBox can position
 * labels and hit-test their bounds. Color, scale and scaled height are forwarded to the inner
 * text, while resize keeps the rectangle's own size equal to the unscaled text after each text
 * change.
 */
package com.dorranix.swcommon;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class HelpText extends Rectangle {

	private float margin = 0;
	private ChangeableText label;
	/**
	 * Whether HelpBox.update has already run its callback on this label since the last clearText.
	 */
	private boolean update = false;

	public HelpText(float pX, float pY, Font pFont,
			String pText, HorizontalAlign pHorizontalAlign, int pCharactersMaximum) {
		super(pX, pY, 1,1);

		label = new ChangeableText(margin, margin, pFont, pText, pHorizontalAlign, pCharactersMaximum);
		label.setAlpha(1);
		resize();
		
		super.setColor(0, 0, 0);
		setAlpha(0f);
		attachChild(label);
	}

	public void setUpdate(boolean pUpd) {
		update = pUpd;
	}
	
	public boolean updated() {
		return update;
	}
	
	@Override 
	public void setColor(float pRed, float pGreen, float pBlue) {
		label.setColor(pRed,pGreen,pBlue);
	}
	
	@Override
	public float getHeightScaled() {
		return label.getHeightScaled();
	}
	
	/**
	 * Scaling happens about the centre, so the visible top moves down by half the lost height;
	 * e.g. height 40 at scale 0.5 gives 40*0.25 = 10.
	 */
	public float getHeightOff() {
		return getHeight() * ((1-label.getScaleX())/2); 
	}
	
	@Override
	public void setScale(float pScale) {
		label.setScale(pScale);
	}
	
	public void setText(String pText) {
		label.setText(pText);
		resize();
	}
	
	// Resize rectangle to match text
	public void resize() {
		setWidth(label.getWidth()+margin*2);
		setHeight(label.getHeight()+margin*2);
		label.setPosition(margin, margin);
	}
	
	public void wordwrap(float pWidth, String pText) {
		Utils.wordwrap(label, pWidth, pText);
		resize();
	}
}
