/*
 * Caches one JSON text per name in a two-column table keyed by that name, so insert replaces the
 * row and selectAll reads at most one. open must be called before insert or selectAll, and close
 * afterwards. The table is also created on every open because other helpers share this database
 * file and version. The file may already exist without this table, and then the helper's onCreate
 * never runs.
 */
package com.SeldeRa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Cache of server replies in grupio07.db: one JSON text per name ("V_SESS", "V_SPK", ...). A new
 * insert under a name replaces the earlier text.
 */
public class VersionDBAdapter {

	private static final String DATABASE_NAME = "grupio07.db";
	/**
	 * The same file name and version are used by the other table helpers. When the version rises,
	 * onUpgrade runs only in whichever helper opens the file first, and it drops only that
	 * helper's table.
	 */
	private static final int DATABASE_VERSION = 3;
	private static final String TABLE_NAME = "VERSION_JSON_DATA";
	private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
			+ " (table_name TEXT PRIMARY KEY, json TEXT);";

	private Context context;
	private SQLiteDatabase db;

	public VersionDBAdapter(Context context) {
		this.context = context;
	}

	public VersionDBAdapter open() {
		db = new OpenHelper(context).getWritableDatabase();
		db.execSQL(SQL_CREATE);
		return this;
	}

	/** Returns the row id, or -999 when the write fails. */
	public long insert(String tableName, String json) {
		ContentValues values = new ContentValues();
		values.put("table_name", tableName);
		values.put("json", json);
		try {
			// CONFLICT_REPLACE deletes any old row with the same name and inserts a new one, so
			// each replace returns a new row id.
			return db.insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		} catch (Exception e) {
			Log.e("error db", "" + e);
			return -999;
		}
	}

	/** The JSON stored under tableName, "" when none. */
	public String selectAll(String tableName) {
		String json = "";
		// The name is passed as a bound argument, so it is never read as SQL.
		Cursor cur = db.query(TABLE_NAME, new String[] { "json" }, "table_name=?",
				new String[] { tableName }, null, null, null);
		// A missing row and a null json column both yield "".
		if (cur.moveToFirst() && cur.getString(0) != null) {
			json = cur.getString(0);
		}
		cur.close();
		return json;
	}

	public void close() {
		if (db != null && db.isOpen()) {
			db.close();
		}
	}

	private static class OpenHelper extends SQLiteOpenHelper {

		OpenHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL(SQL_CREATE);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// On a version change all cached replies are dropped and the empty table is recreated.
			db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
			onCreate(db);
		}
	}
}
