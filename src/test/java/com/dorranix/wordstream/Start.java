package com.dorranix.wordstream;

import org.junit.Test;

/**
 * The README's start command: the app started from its launcher activity against the server
 * stand-in and followed into Game past the splash; prints the texts that the start screen shows.
 */
public class Start extends GameDriver {
	@Test
	public void start() {
		launch();
		for (String text : texts()) {
			System.out.println(text.replace('\n', ' '));
		}
	}
}
