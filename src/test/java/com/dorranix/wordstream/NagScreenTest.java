/*
 * Tests the nag screen's paths: the first run, the rating nag after seven days, opening the store,
 * the accept-terms text, a status message and an expired version. Each test seeds state first,
 * either an "installdate" in the "Options" preferences or a status file under STATUS, and only
 * then launches the screen. It then checks the texts and buttons shown and which activity, if any,
 * the screen started.
 */
package com.dorranix.wordstream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dorranix.swcommon.NagCommon;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;

public class NagScreenTest extends GameDriver {

	/**
	 * The "Options" preferences in mode 0 (private); -1 is read as the default, meaning no install
	 * date is stored yet.
	 */
	private SharedPreferences options() {
		return org.robolectric.RuntimeEnvironment.getApplication().getSharedPreferences("Options", 0);
	}

	private String text(Activity pActivity, int pId) {
		return ((TextView) pActivity.findViewById(pId)).getText().toString();
	}

	/**
	 * The file name joins the package and version "1.0", the same version shown in the welcome
	 * text checked below.
	 */
	private void status(String pMessage) throws Exception {
		Files.write(new File(STATUS, "com.dorranix.wordstream-1.0.txt").toPath(), pMessage.getBytes("UTF-8"));
	}

	@Test
	public void aFirstRunRecordsTheInstallAndOpensTheStartScreen() {
		NagScreen nag = launchNagScreen();
		// A first run stores an install date, so the default -1 must no longer come back.
		assertNotEquals(-1L, options().getLong("installdate", -1));
		assertTrue(nag.isFinishing());

		follow(nag);
		assertTrue(texts().containsAll(Arrays.asList("Daily", "Hourly", "Random", "Challenges", "Recent", "Today", "Yesterday", "Start")));
	}

	@Test
	public void sevenDaysAfterTheInstallTheNagShowsOnce() {
		// 7 * 24 * 3600 * 1000L is 604,800,000 ms, a week back on the uptimeMillis clock. The
		// final L makes the product long.
		options().edit().putLong("installdate", SystemClock.uptimeMillis() - 7 * 24 * 3600 * 1000L).commit();
		NagScreen nag = launchNagScreen();
		assertEquals("Enjoying the game?", text(nag, R.id.nagText));
		assertEquals("A rating in the store helps us make more.", text(nag, R.id.nagText2));
		assertEquals("It only takes a moment.", text(nag, R.id.nagText3));
		assertEquals("Install", text(nag, R.id.goMarket));
		// While the nag shows, no activity has been started; the screen waits for a button.
		assertNull(shadowOf(nag).getNextStartedActivity());

		nag.findViewById(R.id.goGame).performClick();
		assertEquals(Game.class.getName(), shadowOf(nag).getNextStartedActivity().getComponent().getClassName());

		// A second launch with the same preferences goes straight to Game, so the nag showed only
		// once.
		NagScreen again = launchNagScreen();
		assertEquals(Game.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void installAfterTheNagOpensTheStoreAndShowsThanks() {
		options().edit().putLong("installdate", SystemClock.uptimeMillis() - 8 * 24 * 3600 * 1000L).commit();
		NagScreen nag = launchNagScreen();
		nag.findViewById(R.id.goMarket).performClick();
		Intent chooser = shadowOf(nag).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a market URI built from the package name.
		assertEquals("market://details?id=com.dorranix.wordstream", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
		// After the click the screen stays open and swaps in the thanks text and a Continue
		// button.
		assertEquals("Thank you! Tap Play to go on.", text(nag, R.id.nagText));
		assertEquals("Continue", text(nag, R.id.goGame));
	}

	@Test
	public void theAcceptTextShowsOnTheFirstRunAndItsButtonStartsTheGame() {
		final boolean[] started = {false};
		// A bare Activity with the intro layout tests NagCommon without NagScreen. The anonymous
		// subclass records that runGame was called.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		activity.setContentView(R.layout.intro);
		new NagCommon(activity, "com.dorranix.wordstream", "Word Bagel", "1.0",
				(TextView) activity.findViewById(R.id.nagText), (TextView) activity.findViewById(R.id.nagText2),
				(TextView) activity.findViewById(R.id.nagText3), activity.getResources().getStringArray(R.array.nag),
				(Button) activity.findViewById(R.id.goMarket), (Button) activity.findViewById(R.id.goGame),
				"Please accept the terms", "I accept") {
			@Override
			public void runGame() {
				started[0] = true;
			}
		};
		assertEquals("Please accept the terms", text(activity, R.id.nagText));
		assertEquals(View.INVISIBLE, activity.findViewById(R.id.goGame).getVisibility());
		// No install date is stored until the terms are accepted, as the check after the click
		// shows.
		assertEquals(-1L, options().getLong("installdate", -1));

		activity.findViewById(R.id.goMarket).performClick();
		assertTrue(started[0]);
		assertNotEquals(-1L, options().getLong("installdate", -1));
	}

	@Test
	public void aStatusMessageIsShownAndContinueOpensTheGame() throws Exception {
		status("Scores are back online");
		NagScreen nag = launchNagScreen();
		// The status text follows the welcome line after a blank line.
		assertEquals("Welcome to Word Bagel 1.0\n\nScores are back online", text(nag, R.id.nagText));
		assertNull(shadowOf(nag).getNextStartedActivity());

		// With a status message, goMarket continues to Game rather than opening the store.
		nag.findViewById(R.id.goMarket).performClick();
		assertEquals(Game.class.getName(), shadowOf(nag).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void anExpiredVersionOffersTheStoreInsteadOfTheGame() throws Exception {
		status("This version has expired");
		NagScreen nag = launchNagScreen();
		assertEquals("Get the new version", text(nag, R.id.goMarket));

		nag.findViewById(R.id.goMarket).performClick();
		Intent next = shadowOf(nag).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, next.getAction());
		// The chooser is the only activity started; Game is not started after it.
		assertNull(shadowOf(nag).getNextStartedActivity());
	}
}
