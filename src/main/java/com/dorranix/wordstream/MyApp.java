package com.dorranix.wordstream;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * Holds the store that NagCommon.openMarket opens (0 Play, 1 Amazon, 2 SlideMe) and the handler
 * whose background thread does the score server's network I/O.
 */
public class MyApp extends Application {
	public static int Market = 0;
	public static Handler scoreHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		HandlerThread scoreThread = new HandlerThread("scores");
		scoreThread.start();
		scoreHandler = new Handler(scoreThread.getLooper());
	}
}
