/*
 * Appends usage rows to a local SQLite table through an inner helper, which opens the database,
 * makes sure the table exists, inserts one row and closes the database again on every call. The
 * helper is an inner class, so it is created from a ReportDataProcessor instance, and it keeps its
 * own context, separate from the outer one.
 */
package com.SeldeRa.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * Usage tracking: one row per screen view or launch, kept in grupio07.db.
 */
public class ReportDataProcessor {

	Context context;

	public ReportDataProcessor(Context context) {
		this.context = context;
	}

	public class ReportDataHelper {

		private static final String DATABASE_NAME = "grupio07.db";
		/**
		 * Raising this number makes onUpgrade drop the table and recreate it, losing every stored
		 * row.
		 */
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "TRACK_REPORT_DATA";
		private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (attendee_id TEXT, item_id TEXT, action TEXT, event_id TEXT, device_id TEXT, time_stamp TEXT);";

		private Context context;

		public ReportDataHelper(Context context) {
			this.context = context;
		}

		/**
		 * Any id may be null (before login or before an event is chosen). Returns the row id, or
		 * -999 when the write fails.
		 */
		public long insertTrackReportIntoDB(String attendeeId, String itemId, String action,
				String eventId, String deviceId, String timestamp) {
			SQLiteDatabase db = null;
			try {
				db = new OpenHelper(context).getWritableDatabase();
				// onCreate runs only when the database file is first created, so this statement
				// lets the insert work even if that file already existed without the table.
				db.execSQL(SQL_CREATE);
				ContentValues values = new ContentValues();
				values.put("attendee_id", attendeeId);
				values.put("item_id", itemId);
				values.put("action", action);
				values.put("event_id", eventId);
				values.put("device_id", deviceId);
				values.put("time_stamp", timestamp);
				// insertOrThrow turns a failed insert into an exception, so the catch below
				// returns -999 rather than the -1 that insert would give.
				return db.insertOrThrow(TABLE_NAME, null, values);
			} catch (Exception e) {
				Log.e("error db", "" + e);
				return -999;
			} finally {
				// Closing in finally releases the database on both the success path and the
				// failure path.
				if (db != null && db.isOpen()) {
					db.close();
				}
			}
		}

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(SQL_CREATE);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}
	}
}
