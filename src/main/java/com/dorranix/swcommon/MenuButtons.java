/*
 * A dark translucent panel that builds one MenuButton per "y:label:toggledLabel" string, registers
 * each button as a scene touch area, and keeps label text in step with button state. On a release,
 * menuaction counts the button's value down if it has one, flips its toggle if it has a toggled
 * label, and relabels it. update relabels every other button and resets the toggles of non-switch
 * buttons, so only the pressed one stays toggled.
 */
package com.dorranix.swcommon;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;

public class MenuButtons extends Rectangle {
	private ArrayList<MenuButton> menuButtons = new ArrayList<MenuButton>();
	private String[] menuLabels;
	private String[] menuLabelstoggle;
	
	public MenuButtons(Scene pScene, int px, int py, int width, int height,
			String[]pLabels, Font pFont) {

		super(px, py, width, height);
		setColor(0,0,0);
		setAlpha(0.8f);

		menuLabels = new String[pLabels.length];
		menuLabelstoggle = new String[pLabels.length];

		for(int i=0; i<pLabels.length; i++) {
			// Missing parts fall back to y 0 and empty labels; a non-numeric y throws
			// NumberFormatException.
			String[] bits = pLabels[i].split(":");
			float menuy = 0;
			if(bits.length>0) {
				menuy = Integer.parseInt(bits[0]);
			}
			if(bits.length>1) {
				menuLabels[i] = bits[1];
			} else {
				menuLabels[i] = "";
			}
			if(bits.length>2) {
				menuLabelstoggle[i] = bits[2];
			} else {
				menuLabelstoggle[i] = "";
			}
			// Text stays empty until update or menuaction sets a label.
			MenuButton mb = new MenuButton(this,0,menuy,pFont,"",i);
			add(mb);
			attachChild(mb);
			pScene.registerTouchArea(mb);
			Utils.txtPreload(mb);
		}
	}
	
	public MenuButton get(int pIndex) {
		return menuButtons.get(pIndex);
	}
	
	private void add(MenuButton pMb) {
		menuButtons.add(pMb);
	}

	public void menuaction(int i) {
		// Relabels the other buttons first, so resetting them leaves this button's state intact.
		update(i);
		if(menuButtons.get(i).getValue()!=-1) {
			menuButtons.get(i).dec();
			menuButtons.get(i).setLabel(menuLabels[i]+menuButtons.get(i).getValueStr());
		}
		// A button without a toggled label never flips its state here.
		if(menuLabelstoggle[i].length()!=0) {
			if(menuButtons.get(i).toggle()) {
				menuButtons.get(i).setLabel(menuLabelstoggle[i]+menuButtons.get(i).getValueStr());
			} else {
				menuButtons.get(i).setLabel(menuLabels[i]+menuButtons.get(i).getValueStr());
			}
		}
	}
	
	@Override
	public boolean isVisible() {
		// Also counts as hidden when its parent is hidden; MenuButton checks this before accepting
		// touches.
		return (getParent()==null || getParent().isVisible()) && super.isVisible();
	}

	
	public void update() {
		update(-1);
	}

	public void update(int pI) {
		int i=0;
		for(MenuButton mb : menuButtons) {
			if(i != pI) {
				mb.reset();
				if(mb.isSwitch()) {
					if(mb.getState()) {
						mb.setLabel(menuLabelstoggle[i]+mb.getValueStr());
					} else {
						mb.setLabel(menuLabels[i]+mb.getValueStr());
					}
				} else {
					mb.setLabel(menuLabels[i]+mb.getValueStr());
				}
			}
			i++;
		}
	}
}
