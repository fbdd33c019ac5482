package com.fenridex.princessnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.widget.ListView;

import com.fenridex.princessnails.NailActivity.NailMode;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private NailActivity activity;

	/** The phone's gallery: keeps each picture it is given in a file. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, because Robolectric creates the provider instance and the test never holds it.
		 * setUp resets both fields before each test.
		 */
		static File picture;
		static boolean full;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return full ? null : Uri.withAppendedPath(uri, "1");
		}

		@Override
		public ParcelFileDescriptor openFile(Uri uri, String mode) {
			try {
				// Each open writes to a new temporary file, and picture remembers the latest one
				// for the asserts.
				picture = File.createTempFile("gallery", ".jpg");
				return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.parseMode(mode));
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	@Before
	public void setUp() throws Exception {
		GameFlow.reset();
		activity = GameFlow.nailScreen(NailMode.NailModeDecorate);
		// Registers Gallery under the media authority before any share runs.
		Robolectric.setupContentProvider(Gallery.class, "media");
		Gallery.picture = null;
		Gallery.full = false;
		online(true);
	}

	private void online(boolean connected) {
		ConnectivityManager network = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Sets a connected wifi network, or no active network at all when offline.
		shadowOf(network).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	private AlertDialog openMenu() {
		activity.findViewById(R.id.share_btn).performClick();
		GameFlow.idle(100);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	private void choose(int item) {
		shadowOf(openMenu()).clickOnItem(item);
		GameFlow.idle(100);
	}

	private static String latestAlert() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	private void assertTheGalleryHasThePicture(Uri sent) {
		// This URI shows the picture went through Gallery.insert. The file holds a 320-wide image,
		// which is the display width.
		assertEquals("content://media/external/images/media/1", sent.toString());
		Bitmap picture = BitmapFactory.decodeFile(Gallery.picture.getPath());
		assertEquals(320, picture.getWidth());
		// The screen's button and scroll layouts are visible again once the picture is taken.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.buttonsMainLayout).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.decorateScrollsLayout).getVisibility());
	}

	@Test
	public void shareOpensTheMenuWithMailFacebookAndInstagram() throws Exception {
		ListView items = openMenu().getListView();

		assertEquals(3, items.getAdapter().getCount());
		assertEquals("Mail", items.getAdapter().getItem(0).toString());
		assertEquals("Facebook", items.getAdapter().getItem(1).toString());
		assertEquals("Instagram", items.getAdapter().getItem(2).toString());
	}

	@Test
	public void mailSendsThePictureFromTheGalleryThroughTheChooser() throws Exception {
		choose(0);

		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("A pic for you!", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertNotNull(mail.getStringExtra(Intent.EXTRA_TEXT));
		assertTheGalleryHasThePicture((Uri) mail.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withNoMailAppTheAlertSaysSo() throws Exception {
		// With activity checking on, starting an intent that no installed activity can handle
		// fails, so the app shows its no-mail-client alert.
		shadowOf(activity.getApplication()).checkActivities(true);

		choose(0);

		assertEquals("There are no email clients installed", latestAlert());
	}

	@Test
	public void instagramGetsThePictureWithTheHashtag() throws Exception {
		choose(2);

		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.instagram.android", share.getPackage());
		assertEquals(activity.getString(R.string.hashtag), share.getStringExtra(Intent.EXTRA_TEXT));
		assertTheGalleryHasThePicture((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void withoutInstagramTheAlertSaysSo() throws Exception {
		shadowOf(activity.getApplication()).checkActivities(true);

		choose(2);

		assertEquals("You must have the instagram application installed", latestAlert());
	}

	@Test
	public void whenTheGalleryTakesNoPictureMailAndInstagramSayTryAgainLater() throws Exception {
		Gallery.full = true;

		// Items 0 (mail) and 2 (Instagram) both need a gallery URI, so both stop at the same alert
		// and start nothing.
		for (int item : new int[] { 0, 2 }) {
			choose(item);
			assertEquals("Please try again later", latestAlert());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void facebookPresentsTheShareDialogWithThePictureAndTracksTheCall() throws Exception {
		PackageInfo facebook = new PackageInfo();
		facebook.packageName = "com.facebook.katana";
		// Installing a package under the Facebook app's name makes the app take the share-dialog
		// path.
		shadowOf(activity.getPackageManager()).installPackage(facebook);

		choose(1);

		// The pending call is read by reflection from the activity's uiHelper field. It must hold
		// exactly one photo, 320 pixels wide.
		Object call = GameFlow.get(GameFlow.get(activity, "uiHelper"), "pendingCall");
		List<Bitmap> photos = (List<Bitmap>) GameFlow.get(call, "photos");
		assertEquals(1, photos.size());
		assertEquals(320, photos.get(0).getWidth());
	}

	@Test
	public void withoutFacebookTheDialogOffersToInstallIt() throws Exception {
		choose(1);

		AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Please install native Facebook app for sharing", shadowOf(offer).getMessage().toString());
		// Accepting the offer opens the store page for that package.
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		GameFlow.idle(10);
		assertEquals(Uri.parse("market://details?id=com.facebook.katana"), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void offlineEveryChoiceShowsTheOfflineDialogAndSharesNothing() throws Exception {
		online(false);

		// Offline, every item stops at the connection alert before any picture is written: nothing
		// is started and Gallery.openFile is never called.
		for (int item = 0; item < 3; item++) {
			choose(item);
			assertEquals(activity.getString(R.string.check_connection), latestAlert());
		}
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertNull(Gallery.picture);
	}
}
