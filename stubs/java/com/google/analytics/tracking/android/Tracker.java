/*
 * Stand-in for the analytics SDK's Tracker (an outside service that can't be had here): only the
 * members the app calls. Each hit is written to the log under the tag "EasyTracker" with its
 * fields; nothing is sent anywhere.
 */
package com.google.analytics.tracking.android;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
	private final Map<String, String> fields = new HashMap<String, String>();

	public void set(String key, String value) {
		fields.put(key, value);
	}

	public void send(Map<String, String> hit) {
		Map<String, String> all = new HashMap<String, String>(fields);
		all.putAll(hit);
		Log.i("EasyTracker", "hit " + all);
	}
}
