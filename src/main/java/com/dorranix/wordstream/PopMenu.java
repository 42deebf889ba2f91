/*
 * Invisible rectangle holding ten PopMenuItem children that wrap into rows. load fills the item
 * texts, sets the selection, runs doaction for it and lays out the items. on, off and doaction are
 * empty here, so selection colouring and actions only come from overriding them.
 */
package com.dorranix.wordstream;

import java.util.ArrayList;
import java.util.Iterator;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.entity.scene.Scene;
import org.anddev.andengine.opengl.font.Font;

public class PopMenu extends Rectangle {

	/* Menu Items */
	private PopMenuItem[] popitems = new PopMenuItem[10];
	static final int NUMMENUITEMS = 10;
	private int sel;
	private Font font;

	public PopMenu(int pX, int pY, int pWidth, int pHeight, Font pFont) {
		super(pX, pY, pWidth, pHeight);
		
		this.setAlpha(0);
				
		font = pFont;
		
		for (int i = 0; i < NUMMENUITEMS; i++) {
			popitems[i] = new PopMenuItem(this, i, "");
			this.attachChild(popitems[i]);
		}

	}

	public void clearitems() {
		for (int i = 0; i < NUMMENUITEMS; i++) {
			// registerTouch does nothing unless the parent is a Scene, and each item registers
			// only once, so repeated loads are harmless.
			popitems[i].registerTouch((Scene)this.getParent());
			popitems[i].setText("");
		}
	}

	public void load(ArrayList<String> pItems, int pSel) {
		Iterator<String> i;
		int n;

		clearitems();

		sel = -1;
		i = pItems.iterator();
		n = 0;
		// Items past the tenth are dropped; unused slots keep empty text and stay inactive and
		// hidden.
		while (i.hasNext() && n < NUMMENUITEMS) {
			popitems[n++].setText(i.next());
		}

		setSel(pSel);
		doaction(pSel);
		display();
	}

	public int getSel() {
		return sel;
	}

	public void setSel(int pSel) {
		sel = pSel;
	}

	public Font getFont() {
		return font;
	}
	
	/**
	 * Popupmenu item sets coloring 
	 * */
	/* Selected */
	public void on(PopMenuItem pP) {
	}

	/* Not Selected */
	public void off(PopMenuItem pP) {
	}

	public void set(PopMenuItem pP) {
		if (sel == pP.getPos()) {
			on(pP);
		} else {
			off(pP);
		}
	}

	public void display() {
		int i;
		PopMenuItem p;
		float x = 0;
		float y = 0;
		int margin = 35;

		for (i = 0; i < NUMMENUITEMS; i++) {
			p = popitems[i];
			if (p.isActive()) {
				set(p);
				
				// Move to another row
				if (p.getWidth()+ x > this.getWidth()) {
					x = 0;
					y = y + p.getHeight() + margin + 5;
				}
				
				p.setVisible(true);
				p.setPosition(x, y);
				x = x + p.getWidth() + margin;
			} else
				p.setVisible(false);
		}

		set(popitems[0]);
	}

	/**
	 * Called by an item's touch box on touch-down: the selection is stored before display so
	 * colouring reflects it, then doaction runs.
	 */
	public void action(int pPos) {
		sel = pPos;
		display();
		doaction(pPos);
	}

	public void doaction(int pPos) {
	}


}
