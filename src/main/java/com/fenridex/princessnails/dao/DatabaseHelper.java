/*
 * Stores nail designs in a local SQLite database through SQLiteOpenHelper: one Nails row per
 * design, plus any number of Decorations and Glitter rows tied to it by the same Name text. Write
 * paths turn a Nails object into ContentValues, encode its two bitmaps as PNG blobs, insert or
 * update the parent row, and then write the child rows through helpers that each open and close
 * the writable database. Read paths query the parent rows, decode the blobs back into bitmaps and
 * fill in decorations and glitter with one per-name query on each child table. Children are
 * matched only by Name, so a design's name is its key for updates and removal, while getNails
 * looks a design up by numeric id.
 */
package com.fenridex.princessnails.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.fenridex.princessnails.models.Decoration;
import com.fenridex.princessnails.models.Glitter;
import com.fenridex.princessnails.models.Nails;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Extends SQLiteOpenHelper, so the framework calls onCreate for a new database file and onUpgrade
 * when DATABASE_VERSION is higher than the stored version.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "princessnails";
	/**
	 * Raising this number makes the framework call onUpgrade with the old and new values the next
	 * time the database is opened; onUpgrade handles only the step from 1.
	 */
	private static final int DATABASE_VERSION = 2;

	private static final String TABLE_NAILS = "Nails";
	private static final String DECORATION_TABLE = "Decorations";
	private static final String GLITTER_TABLE = "Glitter";

	/**
	 * Shared helper returned by getInstance; the public constructor can still create separate
	 * instances.
	 */
	private static DatabaseHelper instance = null;

	Context context;

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	/**
	 * Creates the helper on the first call and returns that same object afterwards, so the context
	 * passed on later calls is ignored and the first one is kept for as long as the static field
	 * lives.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}
		return instance;
	}

	/**
	 * The id column is INTEGER PRIMARY KEY, which SQLite treats as the rowid, so addNails leaves
	 * it out and SQLite assigns it on insert. Dryed is written from a boolean as 1 or 0 and read
	 * back by comparing with 1.
	 */
	private static final String NAILS_TABLE_CREATE = "CREATE TABLE " + TABLE_NAILS + " (" +
			"id INTEGER PRIMARY KEY, " +
			"Dryed BOOLEAN," +
			"NailColor BLOB," +
			"NailLength INTEGER," +
			"NailShine FLOAT," +
			"Name VARCHAR(100)," +
			"mOrder DOUBLE," + // NailOrder
			"SkinColor INTEGER," +
			"TimeStamp VARCHAR(100)," +
			"TitleImage BLOB " +
			")";

	/**
	 * Each decoration row carries the Name of its nail design, and every query and delete in this
	 * class matches on that text rather than on the parent id.
	 */
	private static final String DECORATIONS_TABLE_CREATE = "CREATE TABLE " + DECORATION_TABLE + " (" +
			"DecorationId INTEGER," +
			"CenterX FLOAT," +
			"CenterY FLOAT," +
			"ImageName VARCHAR(100)," +
			"ImageId INTEGER," +
			"DecorationWidth INTEGER," +
			"DecorationHeight INTEGER," +
			"Rotation FLOAT," +
			"ColorBalanceProgress INTEGER," +
			"Name VARCHAR(100) " +
			"REFERENCES " + "Name" + "(" + TABLE_NAILS + ")" +
			")";

	/**
	 * Glitter rows follow the same pattern as decorations: one row per glitter item, grouped by
	 * the design's Name.
	 */
	private static final String GLITTER_TABLE_CREATE = "CREATE TABLE " + GLITTER_TABLE + " (" +
			"GlitterImageName VARCHAR(100)," +
			"GlitterCenterX FLOAT," +
			"GlitterCenterY FLOAT," +
			"GlitterTransparency FLOAT," +
			"GlitterRotationAngle INTEGER," +
			"GlitterZoomCoeffitient FLOAT," +
			"GlitterAnimationDuration INTEGER," +
			"GlitterAnimating INTEGER," +
			"Name VARCHAR(100) " +
			"REFERENCES " + "Name" + "(" + TABLE_NAILS + ")" +
			")";

	/**
	 * Runs once for a new database file and creates all three tables at the current schema, so a
	 * fresh install already has the columns that onUpgrade adds to version 1 databases.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(NAILS_TABLE_CREATE);
		db.execSQL(DECORATIONS_TABLE_CREATE);
		db.execSQL(GLITTER_TABLE_CREATE);
	}

	/**
	 * Upgrades the database to version 2 by applying the update statements
	 * that match its current version.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Existing decoration rows take the column defaults, so a decoration saved under version 1
		// loads as 200 by 200, rotation 0.0 and colour balance 50; any other oldVersion leaves the
		// schema unchanged.
		if (oldVersion == 1) {
			// If the database version is 1, upgrade it to 2 by adding the new
			// columns to the Decorations table
			db.execSQL("ALTER TABLE " + DECORATION_TABLE + " ADD COLUMN DecorationWidth INTEGER DEFAULT 200;");
			db.execSQL("ALTER TABLE " + DECORATION_TABLE + " ADD COLUMN DecorationHeight INTEGER DEFAULT 200;");
			db.execSQL("ALTER TABLE " + DECORATION_TABLE + " ADD COLUMN Rotation FLOAT DEFAULT 0.0;");
			db.execSQL("ALTER TABLE " + DECORATION_TABLE + " ADD COLUMN ColorBalanceProgress INTEGER DEFAULT 50;");
		}
	}

	/**
	 * Inserts a new design and then its children. The parent insert and close come first, and
	 * addDecorations and addGlitter each reopen the writable database, so the three tables are
	 * written as separate steps. A null bitmap becomes a NULL blob through getBitmapAsByteArray.
	 */
	public void addNails(Nails nails) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("Dryed", nails.getDryed());
		values.put("NailColor", getBitmapAsByteArray(nails.getNailColor()));
		values.put("NailLength", nails.getNailLength());
		values.put("NailShine", nails.getNailShine());
		values.put("Name", nails.getNailName());
		values.put("mOrder", nails.getNailOrder());
		values.put("SkinColor", nails.getSkinColor());
		// Nine M letters give the full month name in the default locale, followed by a two-digit
		// day, a four-digit year and 24-hour time; the text is stored and read back but never
		// parsed here.
		values.put("TimeStamp", new SimpleDateFormat("MMMMMMMMM dd, yyyy HH:mm").format(new Date()));
		values.put("TitleImage", getBitmapAsByteArray(nails.getTitleImage()));

		// The row is inserted whether or not the Name already exists, so two designs with one name
		// would both read back the combined decoration and glitter rows stored under that name.
		db.insert(TABLE_NAILS, null, values);
		db.close();

		addDecorations(nails);
		addGlitter(nails);
	}

	/**
	 * Finds the row by Name rather than by id, so every row with that name is overwritten and the
	 * time stamp is refreshed. If no row has the name, Nails is left unchanged, but the child
	 * tables are still rewritten.
	 */
	public void updateNails(Nails nails) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put("Dryed", nails.getDryed());
		values.put("NailColor", getBitmapAsByteArray(nails.getNailColor()));
		values.put("NailLength", nails.getNailLength());
		values.put("NailShine", nails.getNailShine());
		values.put("Name", nails.getNailName());
		values.put("mOrder", nails.getNailOrder());
		values.put("SkinColor", nails.getSkinColor());
		values.put("TimeStamp", new SimpleDateFormat("MMMMMMMMM dd, yyyy HH:mm").format(new Date()));
		values.put("TitleImage", getBitmapAsByteArray(nails.getTitleImage()));

		db.update(TABLE_NAILS, values, "Name=?", new String[] { String.valueOf(nails.getNailName()) });
		db.close();

		updateDecorations(nails);
		updateGlitter(nails);
	}

	/**
	 * Replaces rather than merges: all stored decorations for the name are deleted first, then
	 * every decoration not flagged by isDisappered is inserted again. A flagged decoration is
	 * therefore dropped from storage on the next save, and an empty list leaves the design with no
	 * decorations.
	 */
	private void updateDecorations(Nails nails) {
		SQLiteDatabase db = this.getWritableDatabase();

		db.delete(DECORATION_TABLE, "Name=?", new String[] { String.valueOf(nails.getNailName()) });

		ContentValues values;
		List<Decoration> decorations = nails.getDecorations();
		for (Decoration decoration : decorations) {
			if (!decoration.isDisappered()) {
				values = new ContentValues();
				values.put("Name", nails.getNailName());
				values.put("DecorationId", decoration.getId());
				values.put("CenterX", decoration.getCenterX());
				values.put("CenterY", decoration.getCenterY());
				values.put("ImageName", decoration.getImageName());
				values.put("ImageId", decoration.getImageId());
				values.put("DecorationWidth", decoration.getDecorationWidth());
				values.put("DecorationHeight", decoration.getDecorationHeight());
				values.put("Rotation", decoration.getRotation());
				values.put("ColorBalanceProgress", decoration.getColorBalanceProgress());

				db.insert(DECORATION_TABLE, null, values);
			}
		}
		db.close();
	}

	/**
	 * Uses the same delete-then-insert replacement as updateDecorations, but glitter has no
	 * removal flag, so every item in the list is written back.
	 */
	private void updateGlitter(Nails nails) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(GLITTER_TABLE, "Name=?", new String[] { String.valueOf(nails.getNailName()) });

		ContentValues values;
		List<Glitter> glitter = nails.getGlitter();
		for (Glitter g : glitter) {
			values = new ContentValues();
			values.put("Name", nails.getNailName());
			values.put("GlitterImageName", g.getImageName());
			values.put("GlitterCenterX", g.getCenterX());
			values.put("GlitterCenterY", g.getCenterY());
			values.put("GlitterTransparency", g.getTransparency());
			values.put("GlitterRotationAngle", g.getRotationAngle());
			values.put("GlitterZoomCoeffitient", g.getZoomCoeffitient());
			values.put("GlitterAnimationDuration", g.getAnimationDuration());
			// The boolean is stored as 1 or 0, and getGlitterByNailname turns it back into true
			// only for 1.
			values.put("GlitterAnimating", g.isAnimating());
			db.insert(GLITTER_TABLE, null, values);
		}
		db.close();
	}

	/**
	 * Deletes the parent row and both child sets by name; if no row has that name, the three
	 * deletes affect nothing.
	 */
	public void removeNailsAndDecorations(String nailName) {
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_NAILS, "Name=?", new String[] { String.valueOf(nailName) });
		db.delete(DECORATION_TABLE, "Name=?", new String[] { String.valueOf(nailName) });
		db.delete(GLITTER_TABLE, "Name=?", new String[] { String.valueOf(nailName) });
		db.close();
	}

	/**
	 * Insert-only counterpart of updateDecorations, called right after the parent insert;
	 * decorations flagged by isDisappered are skipped.
	 */
	private void addDecorations(Nails nails) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values;
		List<Decoration> decorations = nails.getDecorations();
		for (Decoration decoration : decorations) {
			if (!decoration.isDisappered()) {
				values = new ContentValues();
				values.put("Name", nails.getNailName());
				values.put("DecorationId", decoration.getId());
				values.put("CenterX", decoration.getCenterX());
				values.put("CenterY", decoration.getCenterY());
				values.put("ImageName", decoration.getImageName());
				values.put("ImageId", decoration.getImageId());
				values.put("DecorationWidth", decoration.getDecorationWidth());
				values.put("DecorationHeight", decoration.getDecorationHeight());
				values.put("Rotation", decoration.getRotation());
				values.put("ColorBalanceProgress", decoration.getColorBalanceProgress());

				db.insert(DECORATION_TABLE, null, values);
			}
		}
		db.close();
	}

	/**
	 * Writes every glitter item under the design's name without deleting first; addNails is its
	 * only caller, right after inserting the parent row.
	 */
	private void addGlitter(Nails nails) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values;
		List<Glitter> glitter = nails.getGlitter();
		for (Glitter g : glitter) {
			values = new ContentValues();
			values.put("Name", nails.getNailName());
			values.put("GlitterImageName", g.getImageName());
			values.put("GlitterCenterX", g.getCenterX());
			values.put("GlitterCenterY", g.getCenterY());
			values.put("GlitterTransparency", g.getTransparency());
			values.put("GlitterRotationAngle", g.getRotationAngle());
			values.put("GlitterZoomCoeffitient", g.getZoomCoeffitient());
			values.put("GlitterAnimationDuration", g.getAnimationDuration());
			values.put("GlitterAnimating", g.isAnimating());
			db.insert(GLITTER_TABLE, null, values);
		}
		db.close();
	}

	/**
	 * Loads all decoration rows for a name in the order the query returns them, or an empty list
	 * when none match. The stored Name column is not copied onto the decorations; the caller
	 * attaches the list to its Nails.
	 */
	private List<Decoration> getDecorationsByNailname(String nailname) {

		List<Decoration> decorations = new ArrayList<Decoration>();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(DECORATION_TABLE, null, "Name=?", new String[] { String.valueOf(nailname) }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				Decoration decoration = new Decoration();

				decoration.setCenterX(cursor.getFloat(cursor.getColumnIndex("CenterX")));
				decoration.setCenterY(cursor.getFloat(cursor.getColumnIndex("CenterY")));
				decoration.setImageName(cursor.getString(cursor.getColumnIndex("ImageName")));
				decoration.setId(cursor.getInt(cursor.getColumnIndex("DecorationId")));
				decoration.setImageId(cursor.getInt(cursor.getColumnIndex("ImageId")));
				decoration.setDecorationWidth(cursor.getInt(cursor.getColumnIndex("DecorationWidth")));
				decoration.setDecorationHeight(cursor.getInt(cursor.getColumnIndex("DecorationHeight")));
				decoration.setRotation(cursor.getFloat(cursor.getColumnIndex("Rotation")));
				decoration.setColorBalanceProgress(cursor.getInt(cursor.getColumnIndex("ColorBalanceProgress")));

				decorations.add(decoration);
			} while (cursor.moveToNext());
		}
		// Unlike the write helpers, the readers close only the cursor and leave the database open,
		// so the outer cursor in getAllNails stays usable while this nested query runs.
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return decorations;
	}

	private List<Glitter> getGlitterByNailname(String nailname) {

		List<Glitter> glitter = new ArrayList<Glitter>();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(GLITTER_TABLE, null, "Name=?", new String[] { String.valueOf(nailname) }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				Glitter g = new Glitter();

				g.setImageName(cursor.getString(cursor.getColumnIndex("GlitterImageName")));
				g.setCenterX(cursor.getFloat(cursor.getColumnIndex("GlitterCenterX")));
				g.setCenterY(cursor.getFloat(cursor.getColumnIndex("GlitterCenterY")));
				g.setTransparency(cursor.getFloat(cursor.getColumnIndex("GlitterTransparency")));
				g.setRotationAngle(cursor.getInt(cursor.getColumnIndex("GlitterRotationAngle")));
				g.setZoomCoeffitient(cursor.getFloat(cursor.getColumnIndex("GlitterZoomCoeffitient")));
				g.setAnimationDuration(cursor.getInt(cursor.getColumnIndex("GlitterAnimationDuration")));
				// put(Boolean) stored the flag as 1 or 0, so comparing with 1 restores it.
				g.setAnimating(cursor.getInt(cursor.getColumnIndex("GlitterAnimating")) == 1);

				glitter.add(g);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return glitter;
	}

	/**
	 * Looks up one design by its rowid and returns null when no row has that id; otherwise it
	 * fills in the fields and loads the children by the stored name.
	 */
	public Nails getNails(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Nails nails = null;
		Cursor cursor = db.query(TABLE_NAILS, null, "id=?", new String[] { String.valueOf(id) }, null, null, null, null);
		if (cursor != null && cursor.moveToFirst()) {
			nails = new Nails();

			nails.setNailsId(cursor.getInt(cursor.getColumnIndex("id")));
			nails.setDryed(cursor.getInt(cursor.getColumnIndex("Dryed")) == 1);
			nails.setNailColor(getImage(cursor, cursor.getColumnIndex("NailColor")));
			nails.setNailLength(cursor.getInt(cursor.getColumnIndex("NailLength")));
			nails.setNailShine(cursor.getFloat(cursor.getColumnIndex("NailShine")));
			nails.setNailName(cursor.getString(cursor.getColumnIndex("Name")));
			nails.setNailOrder(cursor.getInt(cursor.getColumnIndex("mOrder")));
			nails.setSkinColor(cursor.getInt(cursor.getColumnIndex("SkinColor")));
			nails.setTimeStamp(cursor.getString(cursor.getColumnIndex("TimeStamp")));
			nails.setTitleImage(getImage(cursor, cursor.getColumnIndex("TitleImage")));

			nails.setDecorations(getDecorationsByNailname(nails.getNailName()));
			nails.setGlitter(getGlitterByNailname(nails.getNailName()));
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return nails;
	}

	/**
	 * Returns every stored design with its decorations and glitter, so N designs cost one parent
	 * query plus two child queries per row; an empty table gives an empty list. No ORDER BY is
	 * given, so the order is whatever SQLite returns.
	 */
	public List<Nails> getAllNails() {

		List<Nails> nails = new ArrayList<Nails>();
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_NAILS, null, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				Nails nailsItem = new Nails();

				nailsItem.setNailsId(cursor.getInt(cursor.getColumnIndex("id")));
				nailsItem.setDryed(cursor.getInt(cursor.getColumnIndex("Dryed")) == 1);
				nailsItem.setNailColor(getImage(cursor, cursor.getColumnIndex("NailColor")));
				nailsItem.setNailLength(cursor.getInt(cursor.getColumnIndex("NailLength")));
				nailsItem.setNailShine(cursor.getFloat(cursor.getColumnIndex("NailShine")));
				nailsItem.setNailName(cursor.getString(cursor.getColumnIndex("Name")));
				nailsItem.setNailOrder(cursor.getInt(cursor.getColumnIndex("mOrder")));
				nailsItem.setSkinColor(cursor.getInt(cursor.getColumnIndex("SkinColor")));
				nailsItem.setTimeStamp(cursor.getString(cursor.getColumnIndex("TimeStamp")));
				nailsItem.setTitleImage(getImage(cursor, cursor.getColumnIndex("TitleImage")));

				nailsItem.setDecorations(getDecorationsByNailname(cursor.getString(cursor.getColumnIndex("Name"))));
				nailsItem.setGlitter(getGlitterByNailname(cursor.getString(cursor.getColumnIndex("Name"))));

				nails.add(nailsItem);
			} while (cursor.moveToNext());
		}
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}
		return nails;
	}

	/**
	 * PNG is lossless, so the quality argument 0 is ignored and the stored blob decodes to the
	 * same pixels; a null bitmap gives a null array, which ContentValues stores as a NULL blob.
	 */
	private static byte[] getBitmapAsByteArray(Bitmap bitmap) {
		byte[] byteArray = null;
		if (bitmap != null) {
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 0, byteArrayOutputStream);
			byteArray = byteArrayOutputStream.toByteArray();
		}
		return byteArray;
	}

	/**
	 * Decodes a blob column back into a Bitmap; BitmapFactory.decodeStream returns null if the
	 * bytes are not an image format it can read.
	 */
	public Bitmap getImage(Cursor c, int columnIndex) {
		byte[] blob = c.getBlob(columnIndex);
		// A null bitmap is stored as a null blob
		if (blob == null) {
			return null;
		}
		ByteArrayInputStream bis = new ByteArrayInputStream(blob);
		return BitmapFactory.decodeStream(bis);
	}

}
