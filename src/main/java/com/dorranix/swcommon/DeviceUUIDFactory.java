package com.dorranix.swcommon;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps a random id for this install in the app's preferences, made on first use.
 */
public class DeviceUUIDFactory {
	private static final String PREFS_FILE = "device_id";
	private static final String PREFS_DEVICE_ID = "device_id";

	public DeviceUUIDFactory(Context pContext) {
		SharedPreferences prefs = pContext.getSharedPreferences(PREFS_FILE, 0);
		if (prefs.getString(PREFS_DEVICE_ID, null) == null) {
			prefs.edit().putString(PREFS_DEVICE_ID, UUID.randomUUID().toString()).commit();
		}
	}
}
