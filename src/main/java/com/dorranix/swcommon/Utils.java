/*
 * Layout helpers for AndEngine text and shapes: they cycle a text through a fixed set of
 * characters, centre text horizontally, greedily word-wrap text to a width, and reposition a shape
 * after scaling.
 */
package com.dorranix.swcommon;

import org.anddev.andengine.entity.shape.Shape;
import org.anddev.andengine.entity.text.ChangeableText;

public class Utils {
	/**
	 * Sets the text to each listed character in turn, ending on the final space.
	 */
	public static void txtPreload(ChangeableText pText){
		String preload = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789abcdefghijklmnopqrstuvwxyz,.!+- ";
		
		for (int loopv=0; loopv<preload.length(); loopv++){
			pText.setText(preload.substring(loopv,loopv+1));
		}
	}
	
	public static void centreIn(ChangeableText pCT, int pWidth){
		pCT.setPosition(pWidth/2 - pCT.getWidth()/2f, pCT.getY());
	}
	
	/**
	 * Appends one word at a time and measures the scaled width. When that width passes pWidth, it
	 * breaks the line before that word, so a single word wider than pWidth still ends up on its
	 * own line.
	 */
	public static void wordwrap(ChangeableText pCT, float pWidth, String pText){
		String lastword, word;
		
		String textstr = "";
		
		String delimiter = " ";
		String[] temp;

		temp = pText.split(delimiter);
		for (int loopv=0; loopv<temp.length; loopv++){
			lastword = textstr;
			word = temp[loopv];
			textstr += " " + word;
			pCT.setText(textstr);
			
			if (pCT.getWidth()*pCT.getScaleX()>pWidth){
				textstr = lastword + "\n" + word;
			}
		}
		pCT.setText(textstr.trim());

	}
	
	public static void scaleadjust(Shape pShape){
		// For width 100 at scale 0.8, x becomes initialX - 100*0.2/2, which is initialX - 10.
		pShape.setPosition(pShape.getInitialX() - pShape.getWidth() * ((1-pShape.getScaleX())/2f), pShape.getInitialY() - pShape.getHeight() * ((1-pShape.getScaleY())/2f));
	}

}
