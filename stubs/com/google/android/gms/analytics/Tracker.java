/*
 * Stand-in for Google Analytics' tracker: keeps its settings and the hits it is given, with the
 * screen name each was sent under, and sends nothing.
 */
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
	static final String SCREEN_NAME = "&cd";

	private final int configResId;
	private final Map<String, String> settings = new HashMap<String, String>();
	private final List<Map<String, String>> hits = new ArrayList<Map<String, String>>();

	Tracker(int configResId) {
		this.configResId = configResId;
	}

	public void setAppName(String appName) {
		settings.put("&an", appName);
	}

	public void enableAutoActivityTracking(boolean enabled) {
		settings.put("autoActivityTracking", String.valueOf(enabled));
	}

	public void enableAdvertisingIdCollection(boolean enabled) {
		settings.put("advertisingIdCollection", String.valueOf(enabled));
	}

	public void enableExceptionReporting(boolean enabled) {
		settings.put("exceptionReporting", String.valueOf(enabled));
	}

	public void setScreenName(String screenName) {
		settings.put(SCREEN_NAME, screenName);
	}

	/**
	 * Unlike the library, hits are only kept in memory and never dispatched.
	 */
	public void send(Map<String, String> params) {
		Map<String, String> hit = new HashMap<String, String>(settings);
		hit.putAll(params);
		hits.add(hit);
	}
}
