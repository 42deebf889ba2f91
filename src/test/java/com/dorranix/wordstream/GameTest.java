/*
 * Plays the whole app through GameDriver: it taps and drags in camera coordinates, then reads back
 * the visible texts and tiles. It covers modes, word checking, the end of a round, challenges, the
 * menu and the link icons. Tiles are found by position: word slots lie in the row at y 80 and
 * stream letters at y 300, and each slot is 80 wide. Slot n's centre is at x n*80+40, and a tile
 * in it rests at x n*80+2.
 */
package com.dorranix.wordstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.dorranix.swcommon.LetterStream;
import com.dorranix.swcommon.WordDB;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import org.anddev.andengine.entity.Entity;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameTest extends GameDriver {
	private static final float WORD_ROW = 80, STREAM_ROW = 300;

	/** The visible tiles in a row of slots, left to right. */
	private List<Tile> row(float pY) {
		List<Tile> tiles = new ArrayList<Tile>();
		collectTiles(game.getEngine().getScene(), tiles);
		// Tiles rest 2 below their row's y; those more than 1 away from that line belong to
		// another row.
		tiles.removeIf(t -> Math.abs(t.getY() - pY - 2) > 1);
		tiles.sort(Comparator.comparing(Tile::getX));
		return tiles;
	}

	private static void collectTiles(Entity pEntity, List<Tile> pOut) {
		if (pEntity instanceof Tile && pEntity.isVisible()) pOut.add((Tile) pEntity);
		for (int i = 0; i < pEntity.getChildCount(); i++) collectTiles(pEntity.getChild(i), pOut);
	}

	private String letters(float pY) {
		StringBuilder letters = new StringBuilder();
		for (Tile t : row(pY)) letters.append(t.getLabel());
		return letters.toString();
	}

	private void place(Tile pTile, int pSlot) {
		// The drag starts at the tile's middle and ends at the slot's middle. For slot 4 that is x
		// 360, y 120.
		drag(pTile.getX() + 38, pTile.getY() + 38, pSlot * 80 + 40, WORD_ROW + 40);
	}

	/** Drags the stream letters of pWord into the word slots from pSlot on. */
	private void spell(String pWord, int pSlot) {
		// The stream row is read again for each letter, because a placed tile has left it. A
		// letter with no matching tile is skipped without error.
		for (char c : pWord.toCharArray()) {
			for (Tile t : row(STREAM_ROW)) {
				if (t.getLabel().equals(String.valueOf(c))) {
					place(t, pSlot++);
					break;
				}
			}
		}
	}

	private void checkWord() {
		// Taps the "Check Word" button.
		tap(400, 227);
	}

	private WordDB words() throws Exception {
		return new WordDB(game.getAssets().open("wordlist"));
	}

	/** Plays the first three-letter word that the stream letters make. */
	private String playAWord() throws Exception {
		// find with the limit 3 gives words of at most three letters; the first with exactly three
		// is played.
		for (String word : words().find(letters(STREAM_ROW), 3)) {
			if (word.length() == 3) {
				spell(word, 0);
				checkWord();
				return word;
			}
		}
		throw new AssertionError("No word in " + letters(STREAM_ROW));
	}

	private void key(int pKeyCode) {
		game.onKeyDown(pKeyCode, new KeyEvent(KeyEvent.ACTION_DOWN, pKeyCode));
		run(100);
	}

	private String chosenPage() {
		// The game starts a chooser, and the page's address is the data of the intent it wraps.
		return ((Intent) shadowOf(game).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getDataString();
	}

	private String column(String pLabel) {
		// A score column is one text of lines, for example "World\n0\n0\n0", joined here with '|'
		// for comparing.
		for (String text : texts()) if (text.startsWith(pLabel + "\n")) return text.replace('\n', '|');
		return null;
	}

	@Test
	public void choosingAModeFillsTheListAndSeedsTheLetters() {
		launch();
		tapText("Hourly");
		assertTrue(texts().containsAll(List.of("Now", "-1h", "-2h", "-3h", "-4h")));
		tapText("Recent");
		assertTrue(texts().contains("No games yet"));
		tapText("Start");
		// Until a mode is chosen, Start begins no round.
		assertNull("no mode, no round", find("Check Word"));

		tapText("Daily");
		tapText("Today");
		assertEquals("World|0|0|0", column("World"));
		tapText("Start");
		run(200);
		// The daily stream is seeded with today's UTC date written as yyMMdd followed by 00. That
		// lets the test rebuild the same stream and compare the first STREAMSIZE letters.
		SimpleDateFormat today = new SimpleDateFormat("yyMMdd00");
		today.setTimeZone(TimeZone.getTimeZone("UTC"));
		String stream = new LetterStream(new Random(Long.parseLong(today.format(new Date()))), Game.LSLEN, 12).getStream();
		assertEquals(stream.substring(0, Game.STREAMSIZE), letters(STREAM_ROW));

		run(40000);
		String later = letters(STREAM_ROW);
		// After 40 s the row shows a later stretch of the same stream, starting past index 0.
		assertTrue(later, stream.indexOf(later) > 0);
	}

	@Test
	public void aWordInTheListScoresAndAnythingElseIsNope() throws Exception {
		launch();
		tapText("Start");
		run(500);
		assertTrue(texts().contains("To make a word here"));
		String word = null;
		// The last three-letter word that the list finds is kept. The test assumes the stream
		// letters make at least one.
		for (String w : words().find(letters(STREAM_ROW), 3)) if (w.length() == 3) word = w;
		spell(word, 0);
		run(1000);
		assertEquals(word, letters(WORD_ROW));
		assertTrue(texts().contains("Tap here to submit it"));

		checkWord();
		run(1000);
		assertTrue(texts().contains(word + "=OK"));
		// A three-letter word counts 3 letters and 1 point. The score is letters times points: 3 *
		// 1 = 3.
		assertTrue(texts().contains("Letters 3(0) Points 1(0) "));
		assertTrue(texts().contains("Score\n3"));
		assertTrue(texts().contains("Was it OK?"));
		assertEquals("", letters(WORD_ROW));

		String stream = letters(STREAM_ROW);
		String nope = null;
		// Takes the first three letters in a row of the stream that are not a word in the list.
		for (int i = 0; nope == null; i++) {
			String three = stream.substring(i, i + 3);
			if (!words().wordExists(three)) nope = three;
		}
		spell(nope, 0);
		checkWord();
		assertTrue(texts().contains(nope + "=NOPE"));
		// A NOPE word leaves the score at 3.
		assertTrue(texts().contains("Score\n3"));
	}

	@Test
	public void theEndOfARandomRoundKeepsTheBestPostsItAndListsItInRecent() throws Exception {
		launch();
		tapText("Random");
		String number = null;
		// The four-digit text shown after choosing Random is the mode number that the recent list
		// will show.
		for (String text : texts()) if (text.matches("\\d{4}")) number = text;
		tapText("Start");
		run(500);
		playAWord();
		// 150 s runs the round to its end, where the best of 3 is kept and posted.
		run(150000);
		assertTrue(texts().contains("New Game"));
		assertTrue(texts().contains("Best\n3"));

		run(16000);
		assertTrue(texts().contains("The games you played last"));
		assertEquals(number, texts().get(texts().indexOf("Recent") + 1));
		assertEquals("You|3|1|3", column("You"));
		assertEquals("World|3|1|3", column("World"));
		// A fresh GameData with that mode reads the best of 3 back from the saved file.
		GameData kept = new GameData(RuntimeEnvironment.getApplication());
		kept.setGameMode(Long.parseLong(number));
		assertEquals(3, kept.getMaxScore("LU"));
	}

	@Test
	public void challengesComeFromTheServerAndCanBeChosen() {
		postAsAnotherPlayer(1234, 20, 30);
		postAsAnotherPlayer(5678, 10, 5);
		launch();
		tapText("Challenges");
		assertTrue(texts().containsAll(List.of("1234", "5678")));
		tapText("1234");
		// 20 letters and 30 points give a world score of 20 * 30 = 600.
		assertEquals("World|20|30|600", column("World"));
	}

	@Test
	public void withoutTheServerChallengesSayThereIsNoConnection() {
		server.stop();
		server = null;
		launch();
		tapText("Challenges");
		assertTrue(texts().contains("No connection"));
	}

	@Test
	public void theMenuOpensClosesKeepsItsSettingsAndExits() {
		launch();
		tapText("Start");
		run(500);
		assertTrue(texts().contains("To make a word here"));

		key(KeyEvent.KEYCODE_MENU);
		assertTrue(texts().containsAll(List.of("Exit", "Sound(10)", "Help On", "Video")));
		tapText("Sound(10)");
		// Each tap on Sound lowers the volume by 2, from 10 to 8.
		assertTrue(texts().contains("Sound(8)"));
		tapText("Help On");
		tapText("Video");
		assertEquals("http://www.youtube.com/watch?v=XXXXXXXXXXX", chosenPage());
		GameData kept = new GameData(RuntimeEnvironment.getApplication());
		// A fresh GameData reads the new volume and the help switch back from the preferences.
		assertEquals(8, kept.getVolSound());
		assertFalse(kept.getHelpOn());

		key(KeyEvent.KEYCODE_BACK);
		run(500);
		assertFalse(texts().contains("Exit"));
		assertFalse(texts().contains("To make a word here"));

		key(KeyEvent.KEYCODE_MENU);
		tapText("Exit");
		// Exit needs a second tap. During a round, that second tap ends the round and returns to
		// the start screen.
		tapText("Tap again to exit");
		assertNull(find("Check Word"));
		assertTrue(texts().contains("Start"));

		key(KeyEvent.KEYCODE_MENU);
		tapText("Exit");
		// On the start screen, the first Exit tap alone does not finish the activity; the second
		// does.
		assertFalse(game.isFinishing());
		tapText("Tap again to exit");
		assertTrue(game.isFinishing());
	}

	@Test
	public void theLinkIconsOpenTheirPages() {
		launch();
		// Each link icon, tapped at its position, starts a chooser for its own page.
		tap(50, 400);
		assertEquals("http://www.acmegames.example", chosenPage());
		tap(745, 425);
		assertEquals("http://www.facebook.com/pages/AcmeGames/000000000000000", chosenPage());
	}

	@Test
	public void wordLettersSlideSwapDropAndTooShortAWordIsIgnored() {
		launch();
		tapText("Start");
		run(500);
		List<Tile> stream = row(STREAM_ROW);
		Tile first = stream.get(0), second = stream.get(1), third = stream.get(2);
		place(first, 4);
		place(second, 5);
		assertEquals(4 * 80 + 2, first.getX(), 0.5);

		// A tap at the left end of the word row slides the placed letters one slot left. A tap at
		// the right end, at x 760, slides them back.
		tap(40, 120);
		assertEquals(3 * 80 + 2, first.getX(), 0.5);
		assertEquals(4 * 80 + 2, second.getX(), 0.5);
		tap(760, 120);
		assertEquals(4 * 80 + 2, first.getX(), 0.5);

		checkWord();
		// Two letters are too short a word: checking leaves them in place and shows no result.
		assertEquals(first.getLabel() + second.getLabel(), letters(WORD_ROW));
		assertFalse(texts().stream().anyMatch(t -> t.contains("=")));

		// Placing a tile on an occupied slot takes that slot, and the tile already there goes back
		// to the stream row.
		place(third, 4);
		assertEquals(third.getLabel() + second.getLabel(), letters(WORD_ROW));
		assertEquals(STREAM_ROW + 2, first.getY(), 0.5);

		// Dragging a word tile above the word row, to y 30, takes it out of the word.
		drag(second.getX() + 38, second.getY() + 38, 400, 30);
		assertEquals(third.getLabel(), letters(WORD_ROW));
	}
}
