package com.dorranix.swcommon;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/**
 * The current round's scores, the best scores per game mode (kept in a private file) and the
 * options (kept in the preferences). A game overrides the hooks isHighScore, postScore, getMedal
 * and debug.
 */
public class BasicGameData {
	/**
	 * The tint of each medal type, 0 the best: gold, silver, bronze and blue.
	 */
	public static float[][] medalcolor = {{1f, 0.84f, 0f}, {0.75f, 0.75f, 0.75f}, {0.8f, 0.5f, 0.2f}, {0.4f, 0.6f, 1f}};

	public static class Medal {
		public int type;
		public int count;

		public Medal(int pType, int pCount) {
			type = pType;
			count = pCount;
		}
	}

	protected Context context;
	private long gamemode = 0;
	private HashMap<String,Integer> scores = new HashMap<String,Integer>();
	private HashMap<Long,HashMap<String,Integer>> highScores;
	private HashMap<Long,HashMap<String,String>> highScoreData;
	private HashMap<Long,HashMap<String,Integer>> onlineScores = new HashMap<Long,HashMap<String,Integer>>();
	private int volSound;
	private boolean helpOn;

	public BasicGameData(Context pContext) {
		context = pContext;
		loadHighScores();
		debug(highScores, highScoreData);
		getOptions();
	}

	public void setGameMode(long pMode) {
		gamemode = pMode;
	}

	public Long getGameMode() {
		return gamemode;
	}

	public void setScore(String pName, int pValue) {
		scores.put(pName, pValue);
	}

	public void addScore(String pName, int pValue) {
		setScore(pName, getScore(pName) + pValue);
	}

	/**
	 * A name not set counts 0.
	 */
	public int getScore(String pName) {
		Integer value = scores.get(pName);
		return value == null ? 0 : value;
	}

	public HashMap<String,Integer> getScores() {
		return scores;
	}

	public HashMap<Long,HashMap<String,Integer>> getHighScores() {
		return highScores;
	}

	public synchronized void setHighScore(long pMode, String pName, int pValue) {
		if (!highScores.containsKey(pMode)) {
			highScores.put(pMode, new HashMap<String,Integer>());
		}
		highScores.get(pMode).put(pName, pValue);
	}

	/**
	 * The current mode's best for the name, 0 when there is none.
	 */
	public int getMaxScore(String pName) {
		HashMap<String,Integer> best = highScores.get(gamemode);
		if (best == null || best.get(pName) == null) {
			return 0;
		}
		return best.get(pName);
	}

	/**
	 * A copy of the round's scores becomes the mode's best, not yet posted, when isHighScore says
	 * it beats the one kept.
	 */
	public synchronized void setMaxScore() {
		if (isHighScore(highScores)) {
			highScores.put(gamemode, new HashMap<String,Integer>(scores));
			saveHighScores();
		}
	}

	/**
	 * Posts each best that has no "POSTED" entry and marks those the server took. It runs on its
	 * own thread, so it works on a copy of the modes and keeps the map of each best it posts.
	 */
	public void postHighScore() {
		Long[] modes;
		synchronized (this) {
			modes = highScores.keySet().toArray(new Long[0]);
		}
		for (Long mode : modes) {
			HashMap<String,Integer> best = highScores.get(mode);
			if (!best.containsKey("POSTED") && postScore(mode)) {
				synchronized (this) {
					best.put("POSTED", 1);
					saveHighScores();
				}
			}
		}
	}

	public HashMap<Long,HashMap<String,Integer>> getOnlineScores() {
		return onlineScores;
	}

	/**
	 * For each medal type, 0 to 3, the medals that all the bests have earned.
	 */
	public int[] getMedals() {
		int[] medals = new int[medalcolor.length];
		for (Long mode : highScores.keySet().toArray(new Long[0])) {
			Medal medal = getMedal(mode, highScores.get(mode));
			if (medal != null) {
				medals[medal.type] += medal.count;
			}
		}
		return medals;
	}

	public boolean isHighScore(HashMap<Long,HashMap<String,Integer>> pHighScores) {
		return true;
	}

	public boolean postScore(long pMode) {
		return false;
	}

	public Medal getMedal(Long pKey, HashMap<String,Integer> pScores) {
		return null;
	}

	public void debug(HashMap<Long,HashMap<String,Integer>> pHighScores, HashMap<Long,HashMap<String,String>> pHighScoreData) {
	}

	/**
	 * A missing file means no bests yet; other errors are logged and leave no bests either.
	 */
	private void loadHighScores() {
		highScores = new HashMap<Long,HashMap<String,Integer>>();
		highScoreData = new HashMap<Long,HashMap<String,String>>();
		try (FileInputStream fis = context.openFileInput("highscores");
				ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(fis))) {
			highScores = (HashMap<Long,HashMap<String,Integer>>) ois.readObject();
			highScoreData = (HashMap<Long,HashMap<String,String>>) ois.readObject();
		} catch (FileNotFoundException e) {
		} catch (Exception e) {
			Log.d("SWWS", "Load High Scores Error:" + e.getMessage());
		}
	}

	private void saveHighScores() {
		// This must stay gzip plus Java serialization to match loadHighScores.
		try (FileOutputStream fos = context.openFileOutput("highscores", Context.MODE_PRIVATE);
				ObjectOutputStream oos = new ObjectOutputStream(new GZIPOutputStream(fos))) {
			oos.writeObject(highScores);
			oos.writeObject(highScoreData);
		} catch (Exception e) {
			Log.d("SWWS", "Save High Scores Error:" + e.getMessage());
		}
	}

	/**
	 * Reads the options again from the preferences: the volume 0 to 10 (10 at first) and the help
	 * switch (on at first).
	 */
	public void getOptions() {
		SharedPreferences settings = context.getSharedPreferences("Options", 0);
		volSound = settings.getInt("volsound", 10);
		helpOn = settings.getBoolean("helpon", true);
	}

	public int getVolSound() {
		return volSound;
	}

	public void setVolSound(int pVolSound) {
		volSound = pVolSound;
		context.getSharedPreferences("Options", 0).edit().putInt("volsound", pVolSound).commit();
	}

	public boolean getHelpOn() {
		return helpOn;
	}

	public void setHelpOn(boolean pHelpOn) {
		helpOn = pHelpOn;
		context.getSharedPreferences("Options", 0).edit().putBoolean("helpon", pHelpOn).commit();
	}
}
