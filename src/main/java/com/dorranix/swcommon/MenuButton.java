/*
 * A menu text entry that reports a press followed by a release to its owning MenuButtons by index.
 * It can carry a toggle flag, a switch mode that keeps that flag across resets, and a cyclic
 * counter appended to its label.
 */
package com.dorranix.swcommon;

import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;

public class MenuButton extends ChangeableText {

	private MenuButtons mb;
	private int index;
	private int value;
	private int max, min, dec;

	private boolean toggle = false;
	private int[] coloron = {1,0,0};
	private boolean stateful = false;
	
	private boolean downdone = false;
	
	public MenuButton(MenuButtons pMB, float pX, float pY, Font pFont, String pText, int pIndex) {
		super(pX, pY, pFont, pText, 99);
		
		setScale(1.5f);
		
		mb = pMB;
		index = pIndex;
		// -1 means no counter, and getValueStr then adds nothing.
		value = -1;
	}

	public int getValue() {
		return value;
	}
	
	public String getValueStr() {
		return value==-1 ? "" : "("+value+")";
	}
	
	public void setLabel(String pLabel) {
		setText(pLabel);
		// Recentres horizontally in the owner's width, since the new text changes this entry's
		// width.
		setPosition(mb.getWidth()/2-getWidth()/2, getY());
		// Toggled plain buttons take the on color; switches and untoggled buttons stay white, and
		// switches show their state through label text instead.
		if(!stateful && toggle) {
			setColor(coloron[0], coloron[1], coloron[2]);
		} else {
			setColor(1,1,1);
		}
	}
	
	public void setColorOn(int pR, int pG, int pB) {
		coloron[0] = pR;
		coloron[1] = pG;
		coloron[2] = pB;
	}
	
	public boolean isSwitch() {
		return stateful;
	}
	public boolean getState() {
		return toggle;
	}
	public void setSwitch(boolean pState) {
		stateful = true;
		toggle = pState;
	}
	
	@Override
	public void reset() {
		// Switch buttons keep their state
		if(!stateful) {
			toggle = false;
		}
	}
	
	public boolean toggle() {
		toggle = !toggle;
		return toggle;
	}
	
	public void setValue(int pMax, int pMin, int pDec, int pValue) {
		max=pMax; min=pMin; dec=pDec; value=pValue;
	}
	
	/**
	 * Steps down by dec and wraps to max once below min; e.g. max 3, min 1 and dec 1 cycle 3, 2,
	 * 1, 3.
	 */
	public void dec() {
		value-=dec;
		if(value<min) {
			value=max;
		}
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		// Sanity check
		if(!mb.isVisible() || !isVisible()) {
			return false;
		}
		boolean consumed = true;
		// A press arms the button; only a release after an armed press fires the action. Both are
		// consumed, while other actions pass through.
		if(pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN) {
			downdone = true;
		} else if(downdone && pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP) {
			downdone = false;
			mb.menuaction(index);
		} else {
			// Ignore multitouch drag stuff
			consumed = false;
		}
		return consumed;
	}

}
