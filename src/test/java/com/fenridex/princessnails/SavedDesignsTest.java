/*
 * Robolectric tests for saving nail designs to the app's SQLite database through DatabaseHelper,
 * listing them in NailsListActivity, loading one back onto the nail screen and deleting them. Most
 * tests build the same design with makeADesign and save it through the save dialog. They then read
 * the rows back either through stored() or straight from the database. Opening the list records
 * its starting intent in listIntent. After a row is chosen, tests deliver that intent's result
 * back to the nail activity and check what the activity loaded. The last test writes an old-schema
 * database file by hand before the helper first opens it.
 */
package com.fenridex.princessnails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenridex.princessnails.NailActivity.NailMode;
import com.fenridex.princessnails.dao.DatabaseHelper;
import com.fenridex.princessnails.models.Decoration;
import com.fenridex.princessnails.models.Nails;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SavedDesignsTest {
	private NailActivity activity;

	@Before
	public void setUp() throws Exception {
		GameFlow.reset();
	}

	/** Paints with glitter, dries, and puts two gems on the nails, the first of them blown off. */
	private void makeADesign() {
		activity = GameFlow.nailScreen(NailMode.NailModePaint);
		GameFlow.paintLine(activity);
		GameFlow.nextTo(activity, NailMode.NailModeDecorate);
		GameFlow.addGem(activity, 1, 1);
		GameFlow.addGem(activity, 2, 5);
		// The first gem is marked as disappeared so the save test can check that it is left out:
		// only the second gem is stored.
		Nails.getInstance().getDecorations().get(0).setDisappered(true);
		Nails.getInstance().setNailLength(2);
		Nails.getInstance().setNailShine(40);
		Nails.getInstance().setSkinColor(4);
	}

	/**
	 * Clicks the screen's save button, types the name into the dialog that opens and presses the
	 * dialog's save button. The dialog is returned because a rejected name leaves it open for
	 * another try.
	 */
	private AlertDialog save(String name) {
		activity.findViewById(R.id.btnSave).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.etSaveName)).setText(name);
		dialog.findViewById(R.id.btnNailsSave).performClick();
		return dialog;
	}

	/**
	 * Reads every stored design straight from the database helper, independent of any open screen.
	 */
	private static List<Nails> stored() {
		return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getAllNails();
	}

	@Test
	public void savingStoresTheDesignUnderAValidName() throws Exception {
		makeADesign();
		int glitter = Nails.getInstance().getGlitter().size();
		assertTrue(glitter > 0);

		AlertDialog dialog = save("");
		assertEquals(activity.getString(R.string.saveNoName), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		// The thumbnail is taken when the save button is pressed, before any name is accepted: it
		// is already 75 by 110 and the camera sound has played.
		assertEquals(75, Nails.getInstance().getTitleImage().getWidth());
		assertEquals(110, Nails.getInstance().getTitleImage().getHeight());
		assertTrue(shadowOf(GameFlow.soundPool()).wasResourcePlayed(R.raw.cameraaudio));
		((EditText) dialog.findViewById(R.id.etSaveName)).setText("   ");
		// A name of only spaces is rejected with its own message, and nothing has reached the
		// database yet.
		dialog.findViewById(R.id.btnNailsSave).performClick();
		assertEquals(activity.getString(R.string.saveOnlySpaces), ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(stored().isEmpty());

		String longName = "Pink glitter with gems for the summer party and the beach";
		((EditText) dialog.findViewById(R.id.etSaveName)).setText(longName);
		dialog.findViewById(R.id.btnNailsSave).performClick();
		assertFalse(dialog.isShowing());

		Nails saved = stored().get(0);
		// The 57-character name is cut to its first 47 characters plus three dots, 50 characters
		// in all.
		assertEquals(longName.substring(0, 47) + "...", saved.getNailName());
		assertTrue(saved.getDryed());
		assertEquals(2, saved.getNailLength());
		assertEquals(40, saved.getNailShine(), 0);
		assertEquals(4, saved.getSkinColor());
		assertNotNull(saved.getTimeStamp());
		assertEquals(75, saved.getTitleImage().getWidth());
		assertEquals(Nails.getInstance().getNailColor().getPixel(150, 150), saved.getNailColor().getPixel(150, 150));
		// Only the gem not marked as disappeared is saved, which is the one added with palette 2,
		// item 5.
		assertEquals(1, saved.getDecorations().size());
		assertEquals(GameFlow.drawable("gems02_05"), saved.getDecorations().get(0).getImageId());
		assertEquals(glitter, saved.getGlitter().size());

		save("Other");
		AlertDialog cancelled = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A fresh save dialog is opened. Cancelling it closes it and leaves the two stored designs
		// unchanged.
		activity.findViewById(R.id.btnSave).performClick();
		cancelled = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		((EditText) cancelled.findViewById(R.id.etSaveName)).setText("Never");
		cancelled.findViewById(R.id.btnNailsCancel).performClick();
		assertFalse(cancelled.isShowing());
		assertEquals(2, stored().size());
	}

	@Test
	public void savingUnderAStoredNameAsksWhetherToReplaceIt() throws Exception {
		makeADesign();
		save("Party");

		// Changes the model so that an accepted overwrite can be told apart: skin 6 instead of 4,
		// and both gems visible.
		Nails.getInstance().setSkinColor(6);
		Nails.getInstance().getDecorations().get(0).setDisappered(false);
		save("Party");
		AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(((TextView) warning.findViewById(R.id.tvMessage)).getText().toString().contains("Party"));
		// The replace warning names the clashing design. Cancelling it keeps the stored row as it
		// was.
		warning.findViewById(R.id.btnMessageCancel).performClick();
		assertEquals(4, stored().get(0).getSkinColor());
		assertEquals(1, stored().get(0).getDecorations().size());

		// Confirming overwrites in place: there is still one row, now with the new skin and both
		// gems.
		save("Party");
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).findViewById(R.id.btnMessageOk).performClick();
		assertEquals(1, stored().size());
		assertEquals(6, stored().get(0).getSkinColor());
		assertEquals(2, stored().get(0).getDecorations().size());
	}

	/**
	 * Intent that started the list screen, kept so its result can later be delivered to the nail
	 * activity with receiveResult.
	 */
	private Intent listIntent;

	private NailsListActivity openList() {
		activity.findViewById(R.id.ibtnStartListActivity).performClick();
		// The list is started by the nail activity, so its start request is taken from that
		// activity's shadow, and the list is built from the same intent.
		listIntent = shadowOf(activity).getNextStartedActivity();
		return GameFlow.open(NailsListActivity.class, listIntent);
	}

	@Test
	public void theListShowsTheDesignsNewestFirstAndOpensOne() throws Exception {
		makeADesign();
		int pixel = Nails.getInstance().getNailColor().getPixel(150, 150);
		int glitter = Nails.getInstance().getGlitter().size();
		save("First");
		save("Second");
		// The timestamps are rewritten by SQL so that First carries the later one and must be
		// listed above Second, even though it was saved first.
		SQLiteDatabase db = DatabaseHelper.getInstance(activity).getWritableDatabase();
		db.execSQL("UPDATE Nails SET TimeStamp = 'March 02, 2026 10:00' WHERE Name = 'First'");
		db.execSQL("UPDATE Nails SET TimeStamp = 'February 27, 2026 09:00' WHERE Name = 'Second'");

		NailsListActivity list = openList();
		ListView rows = (ListView) list.findViewById(R.id.lvNails);
		assertEquals(2, rows.getChildCount());
		View row = rows.getChildAt(0);
		assertEquals("First", ((TextView) row.findViewById(R.id.tvNailsName)).getText().toString());
		assertEquals("Second", ((TextView) rows.getChildAt(1).findViewById(R.id.tvNailsName)).getText().toString());
		// The row shows the stored time with a space and a line break inserted before the clock
		// time.
		assertEquals("March 02, 2026 \n10:00", ((TextView) row.findViewById(R.id.tvTimeStamp)).getText().toString().trim());
		Bitmap picture = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.ivNailsIcon)).getDrawable()).getBitmap();
		assertEquals(110, picture.getHeight());
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnTitlebarEdit).getVisibility());

		// Resets the model to defaults first, so the asserts below can only pass if the chosen
		// design is loaded.
		new com.fenridex.princessnails.utils.NailsUtil(activity, Nails.getInstance()).setDefaultModel();
		shadowOf(rows).performItemClick(0);
		assertTrue(list.isFinishing());
		// The list finishes once a row is tapped. The nail activity still loads the design with a
		// cancelled result code and no data, and it stays open.
		shadowOf(activity).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
		GameFlow.idle(200);
		assertFalse(activity.isFinishing());
		assertEquals("First", Nails.getInstance().getNailName());
		// Skin 4 and length 2 from makeADesign show as skin04 and mask02. There is one decoration
		// view because only one gem was saved.
		assertEquals(GameFlow.drawable("skin04"), GameFlow.background(activity.findViewById(R.id.skinImageView)));
		assertEquals(GameFlow.drawable("mask02"), GameFlow.background(activity.findViewById(R.id.backgroundImageView)));
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.decoratesMainLayout)).getChildCount());
		assertEquals(glitter, ((ViewGroup) activity.findViewById(R.id.glitterMainLayout)).getChildCount());
		assertEquals(pixel, Nails.getInstance().getPaintingView().getBitmap().getPixel(150, 150));
		assertTrue(Nails.getInstance().getDryed());
	}

	@Test
	public void anOpenedDesignsGemsStayStillOnAScreenThatWasNotInDecorate() throws Exception {
		makeADesign();
		save("Party");
		// Moves on to the clean screen and past it, through the skin-tone choice, to a new nail
		// activity that is not in decorate mode when the design is opened.
		GameFlow.nextTo(activity, NailMode.NailModeClean);
		activity.findViewById(R.id.next_btn).performClick();
		ChooseSkintoneActivity choose = GameFlow.open(ChooseSkintoneActivity.class, shadowOf(activity).getNextStartedActivity());
		choose.findViewById(R.id.skintone_next_btn).performClick();
		ActivityController<NailActivity> screen = Robolectric.buildActivity(NailActivity.class,
				shadowOf(choose).getNextStartedActivity()).setup();
		activity = screen.get();
		NailsListActivity list = openList();
		shadowOf((ListView) list.findViewById(R.id.lvNails)).performItemClick(0);
		// The result is delivered between pause and resume, the way a returning activity receives
		// it.
		screen.pause();
		shadowOf(activity).receiveResult(listIntent, Activity.RESULT_CANCELED, null);
		screen.resume();
		GameFlow.idle(200);

		View gem = ((ViewGroup) activity.findViewById(R.id.decoratesMainLayout)).getChildAt(0);
		float x = gem.getX();
		// A drag from x 100 to x 180 across the gem must neither move its view nor change the
		// saved decoration's centre.
		GameFlow.drag(gem, 100, 100, 120, 100, 140, 100, 160, 100, 180, 100);
		assertEquals(x, gem.getX(), 0);
		assertEquals(x, Nails.getInstance().getDecorations().get(0).getCenterX(), 0);
	}

	@Test
	public void withNoDesignsTheEditButtonIsHiddenAndBackReturns() throws Exception {
		activity = GameFlow.nailScreen();
		NailsListActivity list = openList();

		// With no stored designs the edit button is GONE.
		assertEquals(View.GONE, list.findViewById(R.id.btnTitlebarEdit).getVisibility());
		list.findViewById(R.id.btnTitlebarBack).performClick();
		assertTrue(list.isFinishing());
	}

	@Test
	public void editShowsDeleteButtonsAndADeletedDesignGoesAfterItIsConfirmed() throws Exception {
		makeADesign();
		save("Party");
		NailsListActivity list = openList();
		ListView rows = (ListView) list.findViewById(R.id.lvNails);
		ImageButton edit = (ImageButton) list.findViewById(R.id.btnTitlebarEdit);
		// Delete buttons start INVISIBLE, so they keep their space in the row. Each click of edit
		// toggles them, together with the back button and the edit icon.
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.deleteButtonLayout).getVisibility());

		edit.performClick();
		GameFlow.idle(100);
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.deleteButtonLayout).getVisibility());
		assertEquals(View.GONE, list.findViewById(R.id.btnTitlebarBack).getVisibility());
		assertEquals(R.drawable.done_bar_button, shadowOf(edit.getDrawable()).getCreatedFromResId());
		edit.performClick();
		GameFlow.idle(100);
		assertEquals(View.INVISIBLE, rows.getChildAt(0).findViewById(R.id.deleteButtonLayout).getVisibility());
		assertEquals(View.VISIBLE, list.findViewById(R.id.btnTitlebarBack).getVisibility());

		edit.performClick();
		GameFlow.idle(100);
		// The negative button of the confirm dialog keeps the design; only the positive button
		// deletes it.
		rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertEquals(1, stored().size());
		rows.getChildAt(0).findViewById(R.id.btnDelete).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// After the delete, the row list is empty, the edit button is gone, and the Decorations
		// and Glitter tables hold no rows.
		GameFlow.idle(100);
		assertTrue(stored().isEmpty());
		assertEquals(0, rows.getChildCount());
		assertEquals(View.GONE, edit.getVisibility());
		SQLiteDatabase db = DatabaseHelper.getInstance(list).getReadableDatabase();
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "Decorations"));
		assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "Glitter"));
	}

	@Test
	public void aVersionOneDatabaseIsUpgradedWithItsDesignsKept() throws Exception {
		android.content.Context app = RuntimeEnvironment.getApplication();
		// Creates the database file under the name the helper opens, before the helper is first
		// used, so the helper finds this file at schema version 1.
		app.getDatabasePath("princessnails").getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("princessnails"), null);
		// These version 1 tables have no width, height, rotation or colour-balance columns for
		// decorations. Child rows name their design in the Name column.
		old.execSQL("CREATE TABLE Nails (id INTEGER PRIMARY KEY, Dryed BOOLEAN, NailColor BLOB, NailLength INTEGER, NailShine FLOAT,"
				+ " Name VARCHAR(100), mOrder DOUBLE, SkinColor INTEGER, TimeStamp VARCHAR(100), TitleImage BLOB)");
		old.execSQL("CREATE TABLE Decorations (DecorationId INTEGER, CenterX FLOAT, CenterY FLOAT, ImageName VARCHAR(100),"
				+ " ImageId INTEGER, Name VARCHAR(100))");
		old.execSQL("CREATE TABLE Glitter (GlitterImageName VARCHAR(100), GlitterCenterX FLOAT, GlitterCenterY FLOAT,"
				+ " GlitterTransparency FLOAT, GlitterRotationAngle INTEGER, GlitterZoomCoeffitient FLOAT,"
				+ " GlitterAnimationDuration INTEGER, GlitterAnimating INTEGER, Name VARCHAR(100))");
		// The design has id 7 and no picture blobs. Its decoration has no image name, only image
		// id 99.
		old.execSQL("INSERT INTO Nails (id, Dryed, NailLength, NailShine, Name, SkinColor, TimeStamp)"
				+ " VALUES (7, 1, 3, 20, 'Old', 2, 'May 01, 2014 10:30')");
		old.execSQL("INSERT INTO Decorations VALUES (0, 12, 34, NULL, 99, 'Old')");
		old.execSQL("INSERT INTO Glitter VALUES ('glitter_2', 5, 6, 0.5, 10, 1.2, 800, 1, 'Old')");
		// Version 1 makes the helper run its upgrade path on first open, and that path must keep
		// this data.
		old.setVersion(1);
		old.close();

		activity = GameFlow.nailScreen();
		NailsListActivity list = openList();
		assertEquals("Old", ((TextView) ((ListView) list.findViewById(R.id.lvNails)).getChildAt(0)
				.findViewById(R.id.tvNailsName)).getText().toString());

		// Reading by id returns the old design with its decoration and glitter. For the decoration
		// fields that version 1 never stored, the asserts expect 200 by 200, rotation 0 and colour
		// balance 50.
		Nails design = DatabaseHelper.getInstance(app).getNails(7);
		assertEquals("Old", design.getNailName());
		assertTrue(design.getDryed());
		assertEquals(3, design.getNailLength());
		assertEquals(2, design.getSkinColor());
		Decoration decoration = design.getDecorations().get(0);
		assertEquals(12, decoration.getCenterX(), 0);
		assertEquals(99, decoration.getImageId());
		assertEquals(200, decoration.getDecorationWidth());
		assertEquals(200, decoration.getDecorationHeight());
		assertEquals(0, decoration.getRotation(), 0);
		assertEquals(50, decoration.getColorBalanceProgress());
		assertEquals("glitter_2", design.getGlitter().get(0).getImageName());
		assertTrue(design.getGlitter().get(0).isAnimating());
		// An id with no row gives null.
		assertNull(DatabaseHelper.getInstance(app).getNails(8));
	}
}
