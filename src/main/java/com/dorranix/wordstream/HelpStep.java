/*
 * Pairs a HelpText with a duration; the one-argument constructor sets the duration to -1.
 */
package com.dorranix.wordstream;

public class HelpStep {
	private HelpText helptext;
	private long helpdur;
	
	public HelpStep(HelpText helpText) {
		this(helpText,-1);
	}
	
	public HelpStep(HelpText helpText, long helpDur) {
		helptext = helpText;
		helpdur = helpDur;
	}
	
	public HelpText getHelptext() {
		return helptext;
	}

	public long getDur() {
		return helpdur;
	}
	

}
