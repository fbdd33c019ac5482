/*
 * Stand-in for the Facebook SDK 3 session: the game only hands a status callback to UiLifecycleHelper.
 * There is no sign-in here.
 */
package com.facebook;

public class Session {

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}
}
