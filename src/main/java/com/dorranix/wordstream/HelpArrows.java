/*
 * Two arrow angles for one help line; -1,-1 marks no arrows.
 */
package com.dorranix.wordstream;

public class HelpArrows {
	public int angle1,angle2;
	
	public HelpArrows(int beforeangle, int afterangle) {
		angle1 = beforeangle;
		angle2 = afterangle;
	}

}
