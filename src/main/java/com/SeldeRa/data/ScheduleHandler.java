/*
 * Keeps the sessions saved to "my schedule" in a local SQLite table, one row per session id,
 * tagged with the current event's id and a calendar entry id. getStringFromDB opens the inner
 * helper, reads the current event's ids and then closes it. The helper can also insert a row,
 * delete one or clear all of the event's rows, each scoped to the event chosen through
 * GridHome.eventList and GridHome.index. A read also writes back into GridHome.scheduleList,
 * giving each session the calendar id stored for it, so that list must be loaded before any read.
 */
package com.SeldeRa.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.SeldeRa.GridHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The saved ("my schedule") session ids of the current event, in table SCHEDULE_SESSION_DATA of
 * grupio07.db, the same rows ScheduleListActivity.ScheduleSessionIDDataHelper keeps.
 */
public class ScheduleHandler {

	/** In-memory copy of the saved ids; callers assign it. */
	public static List<String> savedSessionIDList;

	Context context;

	public ScheduleHandler(Context context) { this.context = context; }

	/** The saved ids, or null when the read fails. */
	public List<String> getStringFromDB() {
		// Opening the database happens here, outside the try, so a failure to open reaches the
		// caller instead of giving null.
		ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(context);
		List<String> list;
		try {
			list = dhelper.select();
		} catch (Exception e) {
			e.printStackTrace();
			list = null;
		}
		// Reached on both paths, since read failures are caught above.
		dhelper.close();
		return list;
	}

	public class ScheduleSessionIDDataHelper {

		private static final String DATABASE_NAME = "grupio07.db";
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "SCHEDULE_SESSION_DATA";
		/**
		 * UNIQUE(session_id) ON CONFLICT REPLACE makes a second insert of the same session id
		 * replace the earlier row instead of failing, whatever event either row belongs to.
		 */
		private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (id INTEGER PRIMARY KEY, event_id TEXT, session_id TEXT, calender_id TEXT, UNIQUE(session_id) ON CONFLICT REPLACE);";

		private SQLiteDatabase db;

		public ScheduleSessionIDDataHelper(Context ctx) {
			db = new OpenHelper(ctx).getWritableDatabase();
			// onCreate runs only when the database file is new; if the file already exists at this
			// version without the table, only this statement creates it.
			db.execSQL(CREATE);
		}

		private String eventId() {
			// Throws if GridHome.eventList is null or GridHome.index is outside its range, so
			// every insert, delete and select needs an event selected first.
			return GridHome.eventList.get(GridHome.index).getEvent_id();
		}

		public void close() {
			if (db != null && db.isOpen())
				db.close();
		}

		/** Returns the row id, or -999 when the insert fails. */
		public long insert(String sessionId, String calenderId) {
			ContentValues values = new ContentValues();
			values.put("event_id", eventId());
			values.put("session_id", sessionId);
			values.put("calender_id", calenderId);
			try {
				// Under the REPLACE conflict rule a duplicate session id does not throw here; the
				// old row is removed and the new row id is returned.
				return db.insertOrThrow(TABLE_NAME, null, values);
			} catch (Exception e) {
				Log.e("error db", "" + e.getMessage());
				return -999;
			}
		}

		public void delete(String sessionId) {
			db.delete(TABLE_NAME, "event_id=? AND session_id=?", new String[] { eventId(), sessionId });
		}

		public void deleteAll() {
			db.delete(TABLE_NAME, "event_id=?", new String[] { eventId() });
		}

		/**
		 * The saved ids of the current event. Each session of GridHome.scheduleList gets its
		 * stored calendar id, or "" when it is not saved.
		 */
		public List<String> select() {
			List<String> ids = new ArrayList<String>();
			HashMap<String, String> calendarIds = new HashMap<String, String>();
			Cursor cursor = db.query(TABLE_NAME, new String[] { "session_id", "calender_id" }, "event_id=?",
					new String[] { eventId() }, null, null, null);
			try {
				while (cursor.moveToNext()) {
					ids.add(cursor.getString(0));
					// Keys are lowercased so that the match against the schedule below ignores
					// case.
					calendarIds.put(cursor.getString(0).toLowerCase(), cursor.getString(1));
				}
			} finally {
				cursor.close();
			}
			// For example, a stored "S1" with calendar id "c7" gives the key s1; a session "s1"
			// then gets "c7", and every session without a saved row gets "".
			for (ScheduleData s : GridHome.scheduleList) {
				String calendarId = calendarIds.get(s.getSession_id().toLowerCase());
				s.setCalenderAddId(calendarId == null ? "" : calendarId);
			}
			return ids;
		}

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(CREATE);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Any version change wipes the saved ids, since the table is dropped and recreated
				// empty.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}
	}
}
