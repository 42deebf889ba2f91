/*
 * Decides at construction which intro screen to show, using the stored first-run time and reminder
 * flag from the "Options" preferences and a status text fetched over HTTPS for this package and
 * version. The constructor sets up one of four screens: an acceptance prompt, a status message
 * with a continue or store button, a one-time reminder with play and store buttons, or none, in
 * which case it records the run time and calls runGame. Context, package, name and version are
 * static, so every instance shares the values set by the latest construction, and getOptions must
 * load the preferences before the branches read them.
 */
package com.dorranix.swcommon;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.util.ByteArrayBuffer;

public class NagCommon {
		/**
		 * Static, so saveInstall, saveNagged, getOptions and openMarket all use the context passed
		 * to the most recently constructed instance.
		 */
		private static Context ct;
		/**
		 * Stays "" when the fetch fails, which makes the status branch below not apply.
		 */
		private String status;
		private boolean optNagged;
		/**
		 * Milliseconds of the last saved run, or -1 when nothing has been saved yet.
		 */
		private long optInstallDate;
		private static String app_name, pkg, vname;
		
	public NagCommon(Context pCt, String pPkg, String pApp_name, String pVname, TextView pUtilityText, TextView pUtilityText2, TextView pUtilityText3, String[] pNag, Button pInstallButton, Button pPlayButton){
		this(pCt, pPkg, pApp_name, pVname, pUtilityText, pUtilityText2, pUtilityText3, pNag, pInstallButton, pPlayButton, "", "", 0);
	}

	public NagCommon(Context pCt, String pPkg, String pApp_name, String pVname, TextView pUtilityText, TextView pUtilityText2, TextView pUtilityText3, String[] pNag, Button pInstallButton, Button pPlayButton, final int pUseMarket){
		this(pCt, pPkg, pApp_name, pVname, pUtilityText, pUtilityText2, pUtilityText3, pNag, pInstallButton, pPlayButton, "", "", pUseMarket);
	}
	
	public NagCommon(Context pCt, String pPkg, String pApp_name, String pVname, TextView pUtilityText, TextView pUtilityText2, TextView pUtilityText3, String[] pNag, Button pInstallButton, Button pPlayButton, String pAcceptString, String pRefuseString){
		this(pCt, pPkg, pApp_name, pVname, pUtilityText, pUtilityText2, pUtilityText3, pNag, pInstallButton, pPlayButton, pAcceptString, pRefuseString, 0);
	}

	/**
	 * The other constructors forward here with "" for the accept and refuse texts and/or market 0.
	 * The code uses pNag entries 0 to 2 for the reminder lines, 3 for the text after a store tap,
	 * 4 and 5 for the store and play buttons, 6 for the continue label and 7 for the expired
	 * label.
	 */
	public NagCommon(Context pCt, String pPkg, String pApp_name, String pVname, final TextView pUtilityText, TextView pUtilityText2, TextView pUtilityText3, String[] pNag, final Button pInstallButton, final Button pPlayButton, String pAcceptString, String pRefuseString, final int pUseMarket){
	String s;
	ct = pCt;
	pkg = pPkg;
	app_name = pApp_name;
	vname = pVname;
	
	getOptions();

	status = "";
	
	//status checker
	try {
		// Any exception, such as no connection or a missing file, is swallowed and leaves status
		// empty.
		URL statusURL = new URL("https://www.status-server.example/status/" + pkg + "-" + vname + ".txt");
        URLConnection ucon = statusURL.openConnection();
        
        InputStream is = ucon.getInputStream();
        BufferedInputStream bis = new BufferedInputStream(is);
        ByteArrayBuffer baf = new ByteArrayBuffer(50);
        int current = 0;
        // Reads one byte at a time until end of stream; the buffer grows past its initial 50 bytes
        // as needed.
        while ((current = bis.read()) != -1) {
             baf.append((byte) current);
        }
        status = new String(baf.toByteArray()); 
	} catch (Exception e) {
	}
	
	// Runs only while no run date is stored and an accept text was given, and only if the status
	// does not contain "expired". Tapping the button saves the date, so this prompt is skipped on
	// the next launch.
	if (optInstallDate==-1 && pAcceptString != "" && !status.contains("expired")){
		//accept EULA
		pUtilityText.setTextSize(15);
		pUtilityText.setText(pAcceptString);
		pUtilityText2.setVisibility(View.INVISIBLE);
		pPlayButton.setVisibility(View.INVISIBLE);
		pUtilityText3.setVisibility(View.INVISIBLE);
		
		pInstallButton.setText(pRefuseString);
		pInstallButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			saveInstall();
			runGame();
			}
		});
	} else if (status.length()>0){
		pUtilityText.setTextSize(18);
		pInstallButton.setVisibility(View.VISIBLE);
		if (!status.contains("expired")){
			pInstallButton.setText(pNag[6]);
			pInstallButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				runGame();
				}
			});
		} else {
			pInstallButton.setText(pNag[7]);
			pInstallButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					openMarket(pUseMarket, pApp_name);
				}
			});
		}
		s = "Welcome to " + app_name + " " + vname +"\n\n" + status;
		pUtilityText.setText(s);
		pUtilityText2.setVisibility(View.INVISIBLE);
		pUtilityText3.setVisibility(View.INVISIBLE);
		pPlayButton.setVisibility(View.INVISIBLE);
	} else if (!optNagged && optInstallDate !=-1 && ((System.currentTimeMillis() - optInstallDate)/1000/60/60/24)>=7){
		// The flag is saved before anything is shown, so this reminder appears at most once.
		saveNagged();
		
		pUtilityText3.setTextSize(18);
		pUtilityText3.setText(pNag[2]);
		pUtilityText2.setTextSize(18);
		pUtilityText2.setText(pNag[1]);
		pUtilityText.setTextSize(18);
		pUtilityText.setText(pNag[0]);
		pPlayButton.setText(pNag[5]);
		pPlayButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			runGame();
			}
		});
		pInstallButton.setText(pNag[4]);
		pInstallButton.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// After a store tap the text changes and the install button is hidden, but the play
			// button, relabeled with pNag[6], still calls runGame.
			pUtilityText.setText(pNag[3]);
			pUtilityText2.setText("\n");
			pUtilityText3.setText("\n");
			pInstallButton.setVisibility(View.INVISIBLE);
			pPlayButton.setText(pNag[6]);
			pInstallButton.setVisibility(View.INVISIBLE);

			openMarket(pUseMarket, pApp_name);
			}
		});		
	} else {
		// This overwrites the stored date on each launch that reaches this branch, so the 7-day
		// check counts from the latest such launch.
		saveInstall();
		runGame();
	}
	}
	
	private void saveInstall(){
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		
		// Mode 0 is Context.MODE_PRIVATE; all three preference methods use the same "Options"
		// file.
		settings = ct.getSharedPreferences("Options", 0);
		editor = settings.edit();
		
		editor.putLong("installdate", System.currentTimeMillis());
		
		// Commit the edits!
		editor.commit();	
	}
	
	private void saveNagged(){
		SharedPreferences settings;
		SharedPreferences.Editor editor;
		
		settings = ct.getSharedPreferences("Options", 0);
		editor = settings.edit();
		
		editor.putBoolean("nagged", true);
		
		// Commit the edits!
		editor.commit();	
	}
	
	
	public void getOptions(){
		SharedPreferences settings;
		settings = ct.getSharedPreferences("Options", 0);
		optNagged = settings.getBoolean("nagged", false);
		optInstallDate = settings.getLong("installdate", -1);
	}
	
	public void runGame(){
		
	}
	
	/**
	 * Values 0 and 1 build a store link from the package name, and 2 builds one from the app name
	 * in lower case with spaces turned into hyphens, for example "Word Game" becomes "word-game".
	 * NEW_TASK is set because ct need not be an Activity. Failures, such as no app handling the
	 * link, are swallowed.
	 */
	private void openMarket(int pUseMarket, String pName){
		  try {
			  Intent myIntent = null;
			  
			  if (pUseMarket==0){
				  myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
			  } else if (pUseMarket==1){
				  myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + pkg));
			  } else if (pUseMarket==2){
				  myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://slideme.org/application/" + pName.toLowerCase().replaceAll(" ", "-")));
			  }
			  myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			  ct.startActivity(Intent.createChooser(myIntent, ""));
	            } catch (Exception e) {
	            }
	}

}
