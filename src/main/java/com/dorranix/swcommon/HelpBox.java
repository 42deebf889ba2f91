/*
 * Draws a help overlay: an invisible rectangle holding a black background panel and a pool of
 * reusable HelpText labels, and closes or pages the help on touch. HelpSystem drives it by calling
 * clearText, then setKey, then setText once per text line, and each setText call grows the
 * background to cover its label. Labels are recycled: labelpos counts the labels in use, clearText
 * hides them all and rewinds it, and addText reuses pooled labels before making new ones. Touch
 * handling needs setHelpsystem to have been called first.
 */
package com.dorranix.swcommon;

import java.util.ArrayList;

import org.anddev.andengine.entity.primitive.Rectangle;
import org.anddev.andengine.input.touch.TouchEvent;
import org.anddev.andengine.opengl.font.Font;
import org.anddev.andengine.util.HorizontalAlign;

public class HelpBox extends Rectangle {
	private float width;
	private float minheight;
	private boolean modal;
	private boolean clickthru;
	private Font font;
	private Rectangle background;
	private float margin;
	private ArrayList<HelpText> label;
	/**
	 * Bottom edge of the latest label, including its scale offset; a negative y in setText places
	 * the next label this far below it.
	 */
	private int labelpos = 0; // Next label to be used
	private float lasttextbase = 0;

	private String key;
	private String nextpage;
	private HelpSystem helpsystem;
	
	/**
	 * Set by setKey; a release is ignored until 750 ms after it, so the touch that opened the help
	 * cannot also close it.
	 */
	private long downtime;
	/**
	 * Set by a press inside the box and cleared by setText, so closing needs a fresh press on the
	 * current text.
	 */
	private boolean downdone = false;

	public HelpBox(float pWidth, float pHeight, Font pFont) {
		super(0, 0, pWidth, pHeight);
		margin = 20;
		setup(pWidth, pHeight, pFont);
	}
	
	public HelpBox(float pWidth, float pHeight, Font pFont, int pMargin) {
		super(0, 0, pWidth, pHeight);
		margin = pMargin;
		setup(pWidth, pHeight, pFont);
	}
	
	public void setup(float pWidth, float pHeight, Font pFont) {
		// The starting background height is four margins, e.g. 80 with the default margin of 20;
		// the panel is also inset by one margin on the left and right.
		minheight = margin*4;

		this.modal = false;
		this.clickthru = false;
		
		label = new ArrayList<HelpText>();
		width = pWidth;
		
		// The outer rectangle stays invisible; only the background child and the labels show.
		setAlpha(0f);
		background = new Rectangle(margin, margin, width-margin*2, minheight);
		background.setColor(0, 0, 0);
		attachChild(background);

		font = pFont;
	}
	
	public Rectangle getBackground() {
		return background;
	}
	
	public void setHelpsystem(HelpSystem pHelpSystem) {
		helpsystem = pHelpSystem;
	}
	
	public boolean getModal() {
		return modal;
	}
	public void setModal(boolean pModal) {
		modal = pModal;
	}
	public void setClickThru(boolean pClickThru) {
		clickthru = pClickThru;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String pKey) {
		key = pKey;
		// Set timeout to avoid instant help closure
		downtime = System.currentTimeMillis();
	}
	public void setBackAlpha(float pAlpha) {
		background.setAlpha(pAlpha);
	}
	
	public interface Update {
		void update(HelpText text);
	}

	/**
	 * Runs pUpdate once on each in-use label whose flag is not yet set (clearText resets the
	 * flags), then refits the background to span from one margin above the highest label top to
	 * the lowest label bottom.
	 */
	public void update(Update pUpdate) {
		float miny = 99999;
		float maxy = 0;
		for(int i=0; i<labelpos; i++) {
			HelpText ht = label.get(i);
			if(!ht.updated()) {
				ht.setUpdate(true);
				pUpdate.update(ht);
			}
			if(ht.getY()<miny) {
				miny = ht.getY();
			}
			if(ht.getY()+ht.getHeight()>maxy) {
				maxy = ht.getY()+ht.getHeight()*ht.getScaleY();
			}
		}
		background.setPosition(background.getX(), miny-margin);
		background.setHeight(maxy-miny+margin);
	}
	
	public void clearText() {
		for(int i=0; i<label.size(); i++) {
			HelpText ct = label.get(i);
			ct.setUpdate(false);
			ct.setVisible(false);
		}
		// Parks the background low and one unit tall, so the next setText calls move its top up to
		// the first label and grow it from there.
		background.setPosition(background.getX(), 999);
		background.setHeight(1);
		labelpos = 0;
	}
	
	private HelpText addText() {
		HelpText ret;
		// A new label is only made when the pool is used up; it is attached and sorted into the
		// entity tree once, then kept for reuse.
		if(label.size()<=labelpos) {
			ret = new HelpText(20,20,font,"",HorizontalAlign.CENTER,999);
			attachChild(ret);
			sortChildren();
			label.add(ret);
		} else {
			ret = label.get(labelpos);
		}
		labelpos++;
		ret.setVisible(true);
		return ret;
	}

	/**
	 * pX 0 word-wraps to the panel width minus four margins and centres the label, a negative pX
	 * puts its right edge at |pX|, and a positive pX is its left edge. pY -1 centres it
	 * vertically, and another negative pY places it |pY| below the previous label, e.g.
	 * lasttextbase 120 with pY -10 gives 130.
	 */
	public void setText(float pX, float pY, float pScale, int pR, int pG, int pB, String pText) {
		HelpText ct = addText();
		
		ct.setScale(pScale);
		if(pX==0) {
			ct.wordwrap(width-margin*4, pText);
		} else {
			ct.setText(pText);
		}		
		if(pY==-1) {
			// getHeightOff corrects for scaling about the label centre, so the visible scaled text
			// is what gets centred.
			pY = getHeight()/2 - ct.getHeightScaled()/2 - ct.getHeightOff();
		} else if(pY<0) {
			pY = lasttextbase + Math.abs(pY);
		}
		// Expand box if label below visible area
		// ...also compare with the above getY because user may want text above visible area
		if(ct.getHeightOff()+pY < background.getY()) {
			// Moves the top to one margin above the label, but never above 0.
			background.setPosition(background.getX(), Math.max(0, (ct.getHeightOff()+pY)-margin));
		}
		// Grows in steps of 10 until the bottom lies at least one margin below the label; e.g. a
		// bottom at 100 and a label bottom at 125 with margin 20 needs five steps, ending at 150.
		while((ct.getHeightScaled()+pY+margin) > (background.getY()+background.getHeight())) {
			background.setHeight(background.getHeight()+10);
		} 
		if(pX==0) {
			ct.setPosition((getWidth()/2)-(ct.getWidth()/2), pY);
		} else if(pX<0) {
			ct.setPosition(Math.abs(pX) - ct.getWidth(), pY);
		} else {
			ct.setPosition(pX, pY);
		}
		ct.setColor(pR, pG, pB);
		downdone = false;
		lasttextbase = ct.getY()+ct.getHeightScaled()+ct.getHeightOff();
	}
	
	public String getNextPage() {
		return nextpage;
	}
	
	public void setNextPage(String pPage) {
		nextpage = pPage;
	}
	
	public void setShown() {
		helpsystem.setShown(key);
	}
	
	/**
	 * With a fully transparent background only the label rectangles count as hits, so touches
	 * between lines fall outside; otherwise the whole background panel counts.
	 */
	private boolean inside(float pX, float pY) {
		boolean inside;
		if(background.getAlpha()==0) {
			int i;
			for(i=0; i<labelpos; i++) {
				if(pX>=label.get(i).getX() && pX <= label.get(i).getX()+label.get(i).getWidth() && 
					pY>=label.get(i).getY() && pY <= label.get(i).getY()+label.get(i).getHeight()) {
					break;
				}
			}
			inside = i<labelpos;
		} else {
			inside = pX>=background.getX() && pX <= background.getX()+background.getWidth() &&
					pY >= background.getY() && pY <= background.getY()+background.getHeight();
		}
		return inside;
	}
	
	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		boolean consumed = false;
		if(helpsystem.isActive() && pSceneTouchEvent.getAction()==TouchEvent.ACTION_DOWN &&
				inside(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			// Consume button down so we know the button up is for us
			downdone = true;
			consumed = clickthru;
		
		} else if(helpsystem.isActive() && downdone && pSceneTouchEvent.getAction()==TouchEvent.ACTION_UP 
				&& System.currentTimeMillis()-downtime > 750 
				&& inside(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())) {
			// Records the key as seen, which also hides the box, then either chains to the next
			// page, overriding the active check, or ends help.
			setShown();

			if(!nextpage.equals("")) {
				helpsystem.showHelp(nextpage, true);
			} else {
				helpsystem.setActive(false);
			}
			consumed = clickthru;

		} else if(helpsystem.isActive()) {
			consumed = modal;
		}
		return consumed;
	}
}
