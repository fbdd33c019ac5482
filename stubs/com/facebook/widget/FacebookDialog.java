/*
 * Stand-in for the Facebook SDK 3 share dialog: there is no Facebook here. It can be presented only
 * where the package manager knows the Facebook app; present() hands back the call, with the photos,
 * for the lifecycle helper to track, and starts nothing.
 */
package com.facebook.widget;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FacebookDialog {
	static final String FACEBOOK_PACKAGE = "com.facebook.katana";

	private final List<Bitmap> photos;

	private FacebookDialog(List<Bitmap> photos) {
		this.photos = photos;
	}

	public interface Callback {
		void onError(PendingCall pendingCall, Exception error, Bundle data);

		void onComplete(PendingCall pendingCall, Bundle data);
	}

	public static class PendingCall {
		private final List<Bitmap> photos;

		PendingCall(List<Bitmap> photos) {
			this.photos = photos;
		}
	}

	public enum ShareDialogFeature {
		PHOTOS
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		try {
			context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public PendingCall present() {
		return new PendingCall(photos);
	}

	public static class PhotoShareDialogBuilder {
		private final List<Bitmap> photos = new ArrayList<Bitmap>();

		public PhotoShareDialogBuilder(Activity activity) {
		}

		public PhotoShareDialogBuilder addPhotos(Collection<Bitmap> photos) {
			this.photos.addAll(photos);
			return this;
		}

		public FacebookDialog build() {
			return new FacebookDialog(photos);
		}
	}
}
