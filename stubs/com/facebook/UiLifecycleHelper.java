/*
 * Stand-in for the Facebook SDK 3 lifecycle helper: there is no Facebook session here. It follows
 * the activity's lifecycle, keeps the share dialog call it is asked to track, and reports that call
 * to the dialog callback when the activity gets a result.
 */
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {
	private FacebookDialog.PendingCall pendingCall;

	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
		this.pendingCall = pendingCall;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, FacebookDialog.Callback dialogCallback) {
		if (pendingCall == null) {
			return;
		}
		Bundle extras = data == null ? null : data.getExtras();
		if (resultCode == Activity.RESULT_OK) {
			dialogCallback.onComplete(pendingCall, extras);
		} else {
			dialogCallback.onError(pendingCall, new Exception("The share dialog was cancelled"), extras);
		}
		pendingCall = null;
	}
}
