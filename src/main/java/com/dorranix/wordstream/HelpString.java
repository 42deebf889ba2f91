/*
 * One help line: its text, an alignment value and its arrow angles.
 */
package com.dorranix.wordstream;

public class HelpString {
	
	public String text;
	public int align;
	public HelpArrows arrows;
	
	public HelpString(String ptext, int palign, HelpArrows parrows) {
		text = ptext;
		align = palign;
		arrows = parrows;
	}

}
