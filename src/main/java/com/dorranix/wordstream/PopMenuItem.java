/*
 * Text label for one PopMenu slot with a transparent rectangle child as its touch area. Empty text
 * marks the item inactive. A touch-down on a visible, active item calls the menu's action with the
 * item's position. setText resizes the touch area to the new text each time.
 */
package com.dorranix.wordstream;

import org.anddev.andengine.entity.IEntity;
import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.entity.text.ChangeableText;
import org.anddev.andengine.input.touch.TouchEvent;

public class PopMenuItem extends ChangeableText {

	private PopMenu menu;
	private int pos;
	private Rectangle tb;
	/**
	 * Guards registerTouch so the touch box is added to the scene only once.
	 */
	private boolean unregistered = true;
	private boolean active;

	public PopMenuItem(PopMenu pMenu, int pPos, String pText) {
		// Starts off-screen until the menu's display positions it.
		super(0, -100, pMenu.getFont(), "", 99);
		
		menu = pMenu;
		pos = pPos;

		// Touch box
		tb = new Rectangle(0, 0, 0, 0) {
			@Override
			public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
					float pTouchAreaLocalX, float pTouchAreaLocalY) {
				boolean ret = false;
				if (pSceneTouchEvent.getAction() == TouchEvent.ACTION_DOWN) {
					if (this.isVisible() && isActive()) {
						menu.action(pos);
						ret = true;
					}
				}

				return ret;
			}
		};

		tb.setColor(1, 1, 1);
		tb.setAlpha(0);
		this.attachChild(tb);
		setText(pText);
	}

	public int getPos() {
		return pos;
	}

	public boolean isActive() {
		return active;
	}

	public void registerTouch(IEntity pScene) {
		if (pScene != null && pScene instanceof Scene && unregistered == true) {
			((Scene) pScene).registerTouchArea(tb);
			unregistered = false;
		}
	}

	@Override
	public void setText(String pText) {
		if (pText.equals("")) {
			active = false;
		} else
			active = true;
		super.setText(pText);
		// Pads the hit area 5 px on each side horizontally and 15 px above and below the text.
		tb.setPosition(-5, -15);
		tb.setWidth(this.getWidth() + 10);
		tb.setHeight(this.getHeight() + 30);
	}
	
}
