/*
 * Checks how GameData keeps bests, counts medals, posts scores and stores options, against the
 * score server that GameDriver starts before each test. Bests are set only through round(), which
 * calls setMaxScore. A fresh GameData built afterwards reads back only what was saved to the app's
 * files and preferences.
 */
package com.dorranix.wordstream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class GameDataTest extends GameDriver {
	private static final long MODE = 26121700L;

	private final List<Long> posted = new ArrayList<Long>();

	/**
	 * Each call to postScore records its mode in posted before the real post runs, so tests can
	 * see which modes were tried.
	 */
	private GameData gameData() {
		GameData data = new GameData(RuntimeEnvironment.getApplication()) {
			@Override
			public boolean postScore(long pGM) {
				posted.add(pGM);
				return super.postScore(pGM);
			}
		};
		data.setGameMode(MODE);
		return data;
	}

	/**
	 * "LU" holds the round's letters and "PTS" its points; setMaxScore then decides whether they
	 * become the mode's best.
	 */
	private void round(GameData pData, long pMode, int pLetters, int pPoints) {
		pData.setGameMode(pMode);
		pData.setScore("LU", pLetters);
		pData.setScore("PTS", pPoints);
		pData.setMaxScore();
	}

	@Test
	public void aBetterRoundIsKeptAndAWorseOneIsNot() {
		GameData data = gameData();
		round(data, MODE, 10, 5);
		round(data, MODE, 20, 1);
		// The test expects points to decide the best: 20 letters with 1 point lose to 10 letters
		// with 5 points, and 8 letters with 7 points win.
		assertEquals(10, gameData().getMaxScore("LU"));

		round(data, MODE, 8, 7);
		assertEquals(8, gameData().getMaxScore("LU"));
		assertEquals(7, gameData().getMaxScore("PTS"));
	}

	@Test
	public void medalsFollowTheLetterThresholds() {
		GameData data = gameData();
		round(data, 1, 75, 1);
		round(data, 2, 72, 1);
		round(data, 3, 70, 1);
		round(data, 4, 65, 1);
		round(data, 5, 60, 1);
		round(data, 6, 59, 1);
		// Six bests, each in its own mode. The expected medal counts per type, gold first, are 1,
		// 2, 1 and 1.
		assertArrayEquals(new int[] {1, 2, 1, 1}, gameData().getMedals());
	}

	@Test
	public void onlyBestsNotYetPostedArePostedAndMarked() {
		GameData data = gameData();
		round(data, MODE, 10, 5);
		data.postHighScore();
		assertTrue(data.getHighScores().get(MODE).containsKey("POSTED"));

		// Mode MODE is already marked, so only the new best for 1234 should reach postScore.
		round(data, 1234, 4, 1);
		posted.clear();
		data.postHighScore();
		assertEquals(Arrays.asList(1234L), posted);
	}

	@Test
	public void aBetterWorldBestReplacesTheLocalOne() {
		// "SWSUCCESS" opens the server's reply when it accepts a score.
		assertTrue(postAsAnotherPlayer(MODE, 20, 30).startsWith("SWSUCCESS"));

		GameData data = gameData();
		round(data, MODE, 10, 5);
		data.postHighScore();
		// The server's better best, 20 letters and 30 points, replaces the local 10 and 5 once the
		// post comes back.
		assertEquals(20, data.getMaxScore("LU"));
		assertEquals(30, data.getMaxScore("PTS"));
	}

	@Test
	public void withTheServerOutOfReachEveryBestStaysUnposted() {
		server.stop();
		GameData data = gameData();
		round(data, MODE, 10, 5);
		round(data, 1234, 4, 1);
		data.postHighScore();
		// Both modes are tried, but neither gets a "POSTED" entry, so the next postHighScore tries
		// them again.
		assertEquals(2, posted.size());
		assertFalse(data.getHighScores().get(MODE).containsKey("POSTED"));
		assertFalse(data.getHighScores().get(1234L).containsKey("POSTED"));
		// The server is already stopped; null keeps the @After method from stopping it a second
		// time.
		server = null;
	}

	@Test
	public void anErrorReplyLeavesTheBestUnpostedAndNoWorldBest() throws Exception {
		server.stop();
		server = null;
		// A server on the loopback address, port 80, that answers every path with an error text.
		HttpServer refusing = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		refusing.createContext("/", exchange -> {
			// 16 is the byte length of the reply text that follows.
			exchange.sendResponseHeaders(200, 16);
			exchange.getResponseBody().write("ERROR, try later".getBytes());
			exchange.close();
		});
		refusing.start();
		try {
			GameData data = gameData();
			round(data, MODE, 10, 5);
			data.postHighScore();
			assertEquals(1, posted.size());
			assertFalse(data.getHighScores().get(MODE).containsKey("POSTED"));
			// An error reply leaves the online score at -1 and adds no world best for the mode.
			assertEquals(-1L, (long) data.getOnlineScore());
			assertFalse(data.getOnlineScores().containsKey(MODE));
		} finally {
			refusing.stop(0);
		}
	}

	@Test
	public void theVolumeAndTheHelpSwitchAreKept() {
		GameData data = gameData();
		assertEquals(10, data.getVolSound());
		assertTrue(data.getHelpOn());
		data.setVolSound(4);
		data.setHelpOn(false);
		// New instances read 4 and off back from the preferences, in place of the defaults 10 and
		// on.
		assertEquals(4, gameData().getVolSound());
		assertFalse(gameData().getHelpOn());
	}
}
