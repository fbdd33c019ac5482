/*
 * Creates one analytics tracker when the app process starts, configured from an XML resource and
 * named after the app label. It turns on automatic activity, advertising-id and exception
 * tracking, and reports named screen views. sendEvent depends on onCreate having set the tracker.
 */
package com.fenridex.princessnails;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class NailsApplication extends Application {
	private Tracker tracker;
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
		tracker.setAppName(getString(R.string.app_name));
		
		tracker.enableAutoActivityTracking(true);
		tracker.enableAdvertisingIdCollection(true);
		tracker.enableExceptionReporting(true);
	}
	
	public void sendEvent(String screenName) {	
	    tracker.setScreenName(screenName);
	    tracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
}
