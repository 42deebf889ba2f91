/*
 * Holds an ordered list of help steps and a current position that next advances, wrapping back to
 * the first step, or sets directly.
 */
package com.dorranix.wordstream;

import java.util.ArrayList;

public class HelpSystem {
	private ArrayList<HelpStep> helps = new ArrayList<HelpStep>();
	private int helppos;
	
	HelpArrows noarrows = new HelpArrows(-1,-1);
	HelpString nostring = new HelpString("",0,noarrows);
	HelpStep blankstep = new HelpStep(new HelpText(nostring));
	
	public HelpSystem() {
		// init runs before reset so that steps added by an override already exist; reset then sets
		// the position to (-1 + 1) % size = 0, which needs at least one step.
		init();
		reset();
	}
	
	public void init() {} // happens once at beginning
	
	public void add(HelpStep pHelpStep) {
		helps.add(pHelpStep);
	}
	
	public void reset() {
		helppos = -1;
		next(-1);
	}
	
	public void next(int pPos) {
		if (pPos != -1) {
			helppos = pPos;
		} else {
			helppos = (helppos+1) % helps.size();
		}
	}
	
	public int getPos() { return helppos; }
	
	public HelpStep getHelpStep() { return helps.get(helppos); } 

}
