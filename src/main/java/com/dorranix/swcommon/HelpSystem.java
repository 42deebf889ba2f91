/*
 * Holds help pages parsed from "key:definition" strings, shows them through one HelpBox and
 * remembers which keys were seen in a HashMap serialized to the app's private file "helpsystem". A
 * definition splits on ':' into modal flag, click-through flag, background alpha, '@'-separated
 * text lines with ';' fields, and the next page key. showHelp fills the box and marks help active;
 * the box's touch handler then calls setShown, which hides the box, records the key and saves the
 * map, and afterwards shows any next page. Seen keys are stored under the null map key.
 */
package com.dorranix.swcommon;

import android.content.Context;
import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class HelpSystem {

	private boolean active;
	private HashMap<String,String> helpStrings = new HashMap<String, String>();
	/**
	 * Maps a set name to a comma-wrapped list such as ",intro,score,"; the commas on both sides
	 * let isShown match whole keys only.
	 */
	private HashMap<String,String> helpShown;
	private Context context;
	private HelpBox helpbox;
	private int hkpos;
	private Object[] helpkeys;	// Array of keys to help strings

	public HelpSystem(Context pContext, String[] pHelp, HelpBox pHelpBox) {
		context = pContext;
		active = false;
		loadhelpshown();

		helpbox = pHelpBox;
				
		for(int i=0; i<pHelp.length; i++) {
			// Limit 2 keeps any later colons inside the definition; an entry without a colon
			// throws here.
			String[] bits = pHelp[i].split(":",2);
			helpStrings.put(bits[0], bits[1]);
		}
		
	}
	
	public boolean isActive() {
		return active;
	}
	
	public void setActive(boolean pActive) {
		active = pActive;
	}
		
	/**
	 * Stores a bare "," list on first use, so callers never get null.
	 */
	private String getShown(String sub) {
		if(helpShown.get(sub)==null) {
			helpShown.put(sub, ",");
		}
		return helpShown.get(sub);
	}
	
	public void setShown(String pKey) {
		hide();
		String str = helpShown.get(null);
		if(str==null) {
			str = ",";
		}
		helpShown.put(null, str+pKey+",");
		savehelpshown(helpShown);
		endAction(pKey);
	}
	
	public boolean isShown(String sub) {
		return getShown(null).contains(","+sub+",");
	}
	
	public boolean showHelp(String pKey) {
		return showHelp(pKey, false, false);
	}

	public boolean showHelp(String pKey, boolean override) {
		return showHelp(pKey, override, false);
	}
	
	public boolean showHelp(String pKey, boolean override, boolean forceall) {
		Log.d("SWD","Attempting to show "+pKey);
		// Unless overriding, an open page blocks another, and the call still reports true.
		if(active && !override) {
			Log.d("SWD","Already active");
			return true;
		}
		try {
			
			// Limit 5 keeps colons inside the last field, the next page key. A missing key or
			// malformed field throws, which is caught below and returns false.
			String[] bits = helpStrings.get(pKey).split(":", 5);
	
			boolean show = forceall || !isShown(pKey);
			if(show) {
				Log.d("SWD","Showing");
				helpbox.clearText();
				helpbox.setKey(pKey);
				helpbox.setModal(bits[0].equals("Y"));
				helpbox.setClickThru(bits[1].equals("Y"));
				helpbox.setBackAlpha(Float.parseFloat(bits[2]));
				// Each '@' part needs seven ';' fields: x, y, scale, red, green, blue and text.
				String[] texts = bits[3].split("@");
				for(int i=0; i<texts.length; i++) {
					String[] textbits = texts[i].split(";");
					// x: 0 centres and word-wraps, negative right-aligns
					int x = Integer.parseInt(textbits[0]);
					// y: -1 centres, other negatives offset below the previous text
					int y = Integer.parseInt(textbits[1]);
					float scale = Float.parseFloat(textbits[2]);
					int r = Integer.parseInt(textbits[3]);
					int g = Integer.parseInt(textbits[4]);
					int b = Integer.parseInt(textbits[5]);
					String text = textbits[6];

					helpbox.setText(x,  y,  scale, r, g, b, text);
				}
				helpbox.setNextPage(bits[4]);
				show(helpbox.getModal());
				action(pKey, true);
				return true;
			} else {
				Log.d("SWD","Already shown");
				// A seen page is skipped but its next page is still tried, so a chain resumes at
				// its first unseen page.
				if(!bits[4].equals("")) {
					helpbox.setNextPage(bits[4]);
					action(pKey, false);
					if(!helpbox.getNextPage().equals("")) {
						showHelp(helpbox.getNextPage(), override);
					}
				}
				return false;
			}

		} catch(Exception e) {
			Log.d("SWDHelp", "Error in "+pKey+":"+e.getMessage());
			return false;
		}
	}
	
	/**
	 * True while the set has recorded nothing, either absent or just the bare "," list.
	 */
	public boolean isOn(String pSet) {
		return (helpShown.get(pSet)==null || helpShown.get(pSet).equals(","));
	}
	
	public void reset(String pSet) {
		helpShown.put(pSet,",");
	}
	
	public void show(boolean pModal) {
		active = true;
		helpbox.setVisible(true);
	}
	
	public void hide() {
		active = false;
		helpbox.setVisible(false);
	}
	
	/**
	 * Empty here; called after a page is shown (true) or skipped (false), and public so a subclass
	 * can override it.
	 */
	public void action(String pKey, boolean wasShown) {
		// Hook for additional actions when a help page is handled
	}

	private void endAction(String pKey) {
		// Additional actions
	}

	
	public void loadhelpshown() {
		try {
			FileInputStream fis = context.openFileInput("helpsystem");
			ObjectInputStream ois = new ObjectInputStream(fis);
			// Any failure, including a missing file on first run, starts from an empty map.
			helpShown =  (HashMap<String, String>)ois.readObject();
			ois.close();
		} catch (Exception e) {
			helpShown = new HashMap<String,String>();
		}
	}
	
	private void savehelpshown(Object tosave) {
		try {
			// Rewrites the whole file on every call; write errors are ignored.
			FileOutputStream fos = context.openFileOutput("helpsystem", Context.MODE_PRIVATE);
	        ObjectOutputStream oos = new ObjectOutputStream(fos);
	        oos.writeObject(tosave);
	        oos.close();
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Shows the next key from a key snapshot taken once, one key per call, under the normal rules,
	 * so seen pages are skipped; after the last key, one more call rewinds to the start without
	 * showing anything.
	 */
	public void showAll() {
		if(helpkeys==null) {
			helpkeys = helpStrings.keySet().toArray();
		}
		if(hkpos<helpkeys.length) {
			String key = (String)helpkeys[hkpos];
			showHelp(key);
		} else {
			hkpos = 0;
			return;
		}
		hkpos++;
	}
}
