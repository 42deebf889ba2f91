/*
 * Extends the shared BasicGameData with this game's score rules and a short history of played
 * modes. setMaxScore puts the current mode, if below 10000, at the front of a ten-entry history,
 * which is saved gzipped to a private file and reloaded at construction. Scores pair points (PTS)
 * with LU: the total is their product, and medals depend on LU alone. postScore uploads both
 * packed into one number and adopts the server's pair when its product is higher. getOnlineScore
 * caches the server's best per mode and fetches it again after five minutes.
 */
package com.dorranix.wordstream;

import android.content.Context;
import android.util.Log;

import com.dorranix.swcommon.BasicGameData;
import com.dorranix.swcommon.GetPost;
import com.dorranix.swcommon.VCode;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class GameData extends BasicGameData {	
	private ArrayList<Long> history = new ArrayList<Long>();
	/**
	 * Time in milliseconds of the last successful fetch per mode, used by getOnlineScore to judge
	 * staleness.
	 */
	private HashMap<Long,Long> onlineupdate = new HashMap<Long,Long>();
	
	public GameData(Context pContext) {
		super(pContext);
		setGameMode(-1l);
		loadHistory();
	}	
	
	public ArrayList<Long> getlastgames() {
		return history;
	}
	
	private void loadHistory() {
    	// The file holds a gzipped, Java-serialised ArrayList<Long>.
    	try (FileInputStream fis = context.openFileInput("historydata");
    			ObjectInputStream ois = new ObjectInputStream(new GZIPInputStream(fis))) {
			history = (ArrayList<Long>)ois.readObject();
    	} catch (Exception e) {
    		// A missing file gives an empty history; any other failure keeps the empty list from
    		// the field initialiser, since history is assigned only after readObject succeeds.
    		if (e instanceof FileNotFoundException) {
    			history = new ArrayList<Long>();
    		}
			Log.d("SWWS","Load History Error:" + e.getMessage());
    	}
	}
	
	private void saveHistory() {		    	
    	try (FileOutputStream fos = context.openFileOutput("historydata", Context.MODE_PRIVATE);
    			ObjectOutputStream ois = new ObjectOutputStream(new GZIPOutputStream(fos))) {
			ois.writeObject(history);

		} catch (Exception e) {
			Log.d("SWWS","Save History Error:" + e.getMessage());
		}    		    	
	}
	
	@Override
	public void setMaxScore() {
		Long mode = getGameMode();
		// Only modes below 10000 enter the history.
		if (mode < 10000l) {
			if (history.contains(mode)) {
				// mode is a Long, so this removes the element equal to it, not the entry at that
				// index; the mode then moves to the front without a duplicate.
				history.remove(mode);
			}
			history.add(0,mode);
			// Keeps the ten most recent modes.
			while (history.size() > 10) {
				history.remove(10);
			}
			saveHistory();
		}
		super.setMaxScore();
	}

	@Override
	public boolean postScore(long pGM) {
		List<NameValuePair> content = new ArrayList<NameValuePair>();
		int pts = 0;
		// getHighScores must hold an entry for pGM; a missing or null PTS or LU counts as 0.
		if (getHighScores().get(pGM).containsKey("PTS") && getHighScores().get(pGM).get("PTS") != null) {
			pts = getHighScores().get(pGM).get("PTS");
		}	
		int lu = 0;
		if (getHighScores().get(pGM).containsKey("LU") && getHighScores().get(pGM).get("LU") != null) {
			lu = getHighScores().get(pGM).get("LU");
		}
		
		// E.g. 12 points and 65 LU give 1265.
		long score = pts * 100 + lu; // pack points and lu into one score value
		
		// The score and the mode are both passed through VCode.makeCode2 before sending, whereas
		// getOnlineScore sends the mode as plain text.
		String scoredata = VCode.makeCode2(score, 34);
		String modecode = VCode.makeCode2(pGM, 76);
		
		content.add(new BasicNameValuePair("MODECODE", modecode ));
		content.add(new BasicNameValuePair("SCOREDATA", scoredata));
		content.add(new BasicNameValuePair("LSLEN", String.valueOf(Game.LSLEN)));
		content.add(new BasicNameValuePair("VERS",Game.vers ));
		String result = GetPost.post("http://www.scoreserver.example/hs/savews.php", content);
		// Success needs the SWSUCCESS marker; the reply is split on ':' and, when it has at least
		// five fields, field 1 is the mode, 3 the LU and 4 the points.
		if (!result.equals("") && result.contains("SWSUCCESS")) { // return success
			String[] results = result.split(":");
			if (results.length > 4) {
				long mode = Long.parseLong(results[1]);
				int rlu = Integer.parseInt(results[3]);
				int rpts = Integer.parseInt(results[4]);
				// The server's pair replaces the local one only if its product is higher, e.g. 14
				// x 60 = 840 beats 12 x 65 = 780.
				if (rlu*rpts > (lu*pts)) {
					setHighScore(mode, "LU", rlu);
					setHighScore(mode, "PTS", rpts);					
				}
			}
			// True on the marker alone, even when the reply has too few fields to read.
			return true; // we won
		} else { // FAIL
			Log.d("SWWS","FAILED" + result);
			return false;
		}
	}	
	
	public Long getOnlineScore() {
		final Long mode = getGameMode();
		// GET
		if (!getOnlineScores().containsKey(mode) || (onlineupdate.containsKey(mode) && System.currentTimeMillis() - onlineupdate.get(mode) > 300000) ) { // new score or staler than 5 min?
			List<NameValuePair> content = new ArrayList<NameValuePair>();
			content.add(new BasicNameValuePair("MODECODE", ""+mode ));
			content.add(new BasicNameValuePair("LSLEN", String.valueOf(Game.LSLEN)));
			String result = GetPost.post("http://www.scoreserver.example/hs/getws.php", content);
			String[] scores = result.split(",");	    			
			// The reply starts "PTS,LU"; fewer than two fields or a non-numeric one returns -1,
			// otherwise the mode is returned.
			if (scores.length > 1) {
				int pts, lu;
				try {
					pts = Integer.parseInt(scores[0]);
					lu = Integer.parseInt(scores[1]);
				} catch (NumberFormatException e) { // not a score, such as an error text
					return -1l;
				}
				if (!getOnlineScores().containsKey(mode)) {
					getOnlineScores().put(mode, new HashMap<String,Integer>());
				}			
				getOnlineScores().get(mode).put("PTS", pts);
				getOnlineScores().get(mode).put("LU", lu);					
				onlineupdate.put(mode,System.currentTimeMillis()); // refresh update time    			
			} else { // FAIL
				return -1l;
			}   	               	    
		}
		return mode;	
	}
	
	public String getOnlineScoreText(String start) {
		String ret = start;
		// Appends LU, points and their product on separate lines, or three zeros when no online
		// score is cached for the current mode.
		if (getOnlineScores().containsKey(getGameMode()) && getOnlineScores().get(getGameMode()) != null) {
			ret += "\n" + getOnlineScores().get(getGameMode()).get("LU");	
			ret += "\n" + getOnlineScores().get(getGameMode()).get("PTS");	
			ret += "\n" + (getOnlineScores().get(getGameMode()).get("LU") * getOnlineScores().get(getGameMode()).get("PTS"));	
		} else {
			ret += "\n" + 0 + "\n" + 0 + "\n" + 0;	
		}
		return ret;
	}	
	
	/**
	 * A missing key counts as 1, so an empty map totals 1 and a map with only PTS totals the
	 * points.
	 */
	public int getTotal(HashMap<String,Integer> pScores) {
		int total = 1;
		if (pScores.containsKey("PTS")) {
			total *= pScores.get("PTS");
		}
		if (pScores.containsKey("LU")) {
			total *= pScores.get("LU");
		}
		return total;
	}
	
	@Override
	public boolean isHighScore(HashMap<Long,HashMap<String,Integer>> pHighScores) {
		// No stored high score for the mode always counts as a new high; otherwise a tie counts
		// too.
		if (!pHighScores.containsKey(getGameMode())) {
			return true;
		} else {
			return (getTotal(getScores()) >= getTotal(pHighScores.get(getGameMode())));	
		}
	}	
	
	// Get Medal level
	@Override
	public Medal getMedal(Long pKey, HashMap<String,Integer> pScores) {
		int lu = 0;
		if (pScores.containsKey("LU")) {
			lu = pScores.get("LU");
		}
		// Bands by LU: exactly 75 gives Medal(0,1), 70 to 74 Medal(1,1), 65 to 69 Medal(2,1), 60
		// to 64 Medal(3,1), and below 60 no medal; a value above 75 lands in the 70 band.
		if (lu == 75) {
			return new Medal(0,1);
		} else if (lu >= 70) {
			return new Medal(1,1);
		} else if (lu >= 65) {
			return new Medal(2,1);
		} else if (lu >= 60) {
			return new Medal(3,1);
		} else {
			return null;
		}
	}
	
	@Override
	public void debug(HashMap<Long,HashMap<String,Integer>> pHighScores,HashMap<Long,HashMap<String,String>> pHighScoreData) {
		// Removes the POSTED entry from every mode's high scores.
		Iterator<Long> i = pHighScores.keySet().iterator();
		while (i.hasNext()) {
			Long key = i.next();
			if (pHighScores.get(key).containsKey("POSTED")) {
				pHighScores.get(key).remove("POSTED");
			}
		}
	}
}
