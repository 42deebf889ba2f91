/*
 * Copies up to three HelpStrings into parallel arrays by index. An empty string's slot gets "",
 * align 0 and arrows -1,-1, and slots beyond the strings given stay null.
 */
package com.dorranix.wordstream;

public class HelpText {
	String[] texts = new String[3];
	int[] aligns = new int[3];
	HelpArrows[] arrows = new HelpArrows[3];	

	public HelpText(HelpString... ptext) {
		int i = 0;
		for (HelpString n : ptext) {
			if (n.text.length() > 0) {
				texts[i] = n.text;
				aligns[i] = n.align;
				arrows[i] = n.arrows;
			} else {
				texts[i] = "";
				aligns[i] = 0;
				arrows[i] = new HelpArrows(-1,-1);
			}
			i++;
		}
	}
}
