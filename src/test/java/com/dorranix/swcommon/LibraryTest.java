/*
 * Checks VCode and WordDB with no Android runtime. A code from makeCode must break back into the
 * same score and level. The word list shipped in assets must answer word lookups, prefix checks
 * and searches for words made from given letters.
 */
package com.dorranix.swcommon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.junit.Test;

public class LibraryTest {

	@Test
	public void levelCodesComeBackAndAChangedCodeIsNotValid() {
		String code = VCode.makeCode(4321, 7);
		VCode.breakCode(code);
		assertEquals(4321, VCode.score);
		assertEquals(7, VCode.level);
		assertTrue(VCode.valid);

		// Replacing the character at index 2 with 'r', or with '3' when it already is 'r', must
		// make the code invalid.
		VCode.breakCode(code.substring(0, 2) + (code.charAt(2) == 'r' ? '3' : 'r') + code.substring(3));
		assertFalse(VCode.valid);
	}

	@Test
	public void theShippedWordListFindsWordsPrefixesAndWordsFromLetters() throws Exception {
		WordDB db = new WordDB(new FileInputStream("assets/wordlist"));
		assertTrue(db.wordExists("APE"));
		assertTrue(db.wordExists("ZYGOTE"));
		assertFalse(db.wordExists("XQZ"));
		assertTrue(db.wordStarts("APPL"));
		assertFalse(db.wordStarts("XQZ"));

		ArrayList<String> words = db.find("CATS", 10);
		assertTrue(words.containsAll(java.util.Arrays.asList("CAT", "ACT", "CATS", "CAST", "SAT")));
		for (String word : words) {
			assertTrue(word, word.length() >= 3 && db.wordExists(word));
		}
		// getLongestword reports the longest word found by the last find. The second search caps
		// word length at 3, so it reports 3.
		assertEquals(4, db.getLongestword());

		for (String word : db.find("CATS", 3)) {
			assertTrue(word, word.length() <= 3);
		}
		assertEquals(3, db.getLongestword());
	}
}
