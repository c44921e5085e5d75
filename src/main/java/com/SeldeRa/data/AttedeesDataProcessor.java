/*
 * Converts attendee replies to AttendeesData, and caches each attendee's raw JSON per event in
 * ATTENDEE_DATA. It also builds the alphabetical index behind the attendee directory. saveJSONInDB
 * and AttendeeDataHelper.selectAll form a round trip: rows keep the original JSON objects, and
 * selectAll rebuilds them through the same parse method the network path uses. The helper scopes
 * every query by ConstantData.EVENT_Id at the time of the call, so that value must name the
 * current event first. Grouping replaces the static charList and attendeeMap together.
 */
package com.SeldeRa.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.SeldeRa.GridHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses attendees.php replies, stores one row per attendee of the current event
 * (ConstantData.EVENT_Id), and groups GridHome.attendeeList by the first letter of the sort name.
 */
public class AttedeesDataProcessor {

	/**
	 * Used only to open the database in saveJSONInDB.
	 */
	Context context;

	/** Letter to that letter's attendees; every letter of charList has a non-empty list. */
	public static HashMap<String, ArrayList<AttendeesData>> attendeeMap = new HashMap<String, ArrayList<AttendeesData>>();
	/** The group letters in display order ("#" holds names not starting with a letter). */
	public static ArrayList<String> charList = new ArrayList<String>();

	public AttedeesDataProcessor(Context context) { this.context = context; }

	/** The attendees of a reply, or an empty list when it has none. */
	public ArrayList<AttendeesData> getAttendeesListFromJSON(String json) throws Exception {
		ArrayList<AttendeesData> list = new ArrayList<AttendeesData>();
		// A reply with no data key throws to the caller. An empty array gives an empty list.
		JSONArray jArray = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < jArray.length(); i++)
			list.add(parse(jArray.getJSONObject(i)));
		return list;
	}

	/**
	 * Used by both the reply parser and the cached-row reader, so a field added here shows up on
	 * both paths.
	 */
	static AttendeesData parse(JSONObject jObject) {
		AttendeesData data = new AttendeesData();
		data.setAttendee_id(jObject.optString("attendee_id").trim());
		data.setFirst_name(jObject.optString("first_name").trim());
		data.setLast_name(jObject.optString("last_name").trim());
		data.setCompany(jObject.optString("company").trim());
		data.setTitle(jObject.optString("title").trim());
		// Both image fields pass through mapList.fullUrl, while the other strings are only trimmed
		// or kept as they arrive.
		data.setImage(mapList.fullUrl(jObject.optString("image")));
		data.setLarge_image(mapList.fullUrl(jObject.optString("large_image")));
		data.setType(jObject.optString("type"));
		data.setBio(jObject.optString("bio"));
		data.setEmail(jObject.optString("email").trim());
		data.setKeywords(jObject.optString("keywords"));
		data.setEnable_contacts(jObject.optString("enable_contacts"));
		data.setEnable_messaging(jObject.optString("enable_messaging"));
		data.setHide_contact_info(jObject.optString("hide_contact_info"));
		data.setHide_attendee(jObject.optString("hide_attendee"));
		data.setLinkedin(jObject.optString("linkedin").trim());
		data.setPrimary_phone(jObject.optString("primary_phone"));
		data.setSecondary_phone(jObject.optString("secondary_phone"));
		data.setSessionId(mapList.stringArray(jObject, "sessions"));
		data.setMapListOfAttendee(mapList.fromJSON(jObject));
		// Every object built here gets the datatype "attendee".
		data.setDatatype("attendee");
		return data;
	}

	/** Stores every attendee of the reply before returning. */
	public void saveJSONInDB(String attendeesJson) {
		AttendeeDataHelper dhelper = new AttendeeDataHelper(context);
		try {
			JSONArray jArray = new JSONObject(attendeesJson).getJSONArray("data");
			// All rows go in one transaction. One bad element rolls back the whole reply, the
			// error is printed, and the rows stored earlier stay.
			dhelper.insert(jArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Closed after success and after failure, because the helper's insert does not close the
		// database itself.
		dhelper.close();
	}

	/** Groups GridHome.attendeeList into charList / attendeeMap, by first or last name per the event's sort_order. */
	public void sortAndGroupAttendeeAlphabetically() {
		boolean byFirst = false;
		try {
			// Reads event 0, not GridHome.index. A missing event list or sort_order falls back to
			// grouping by last name.
			byFirst = GridHome.eventList.get(0).getSort_order().equalsIgnoreCase("firstname");
		} catch (Exception e) {}
		HashMap<String, ArrayList<AttendeesData>> map = new HashMap<String, ArrayList<AttendeesData>>();
		ArrayList<String> chars = new ArrayList<String>();
		// Each group keeps the order of GridHome.attendeeList, and only the letters are sorted
		// afterwards.
		for (AttendeesData a : GridHome.attendeeList) {
			String letter = groupLetter(byFirst ? a.getFirst_name() : a.getLast_name());
			ArrayList<AttendeesData> group = map.get(letter);
			if (group == null) {
				group = new ArrayList<AttendeesData>();
				map.put(letter, group);
				chars.add(letter);
			}
			group.add(a);
		}
		// Plain string order puts "#" before capital letters. Names first seen as "bob", "Amy",
		// "42" give the letters "B", "A", "#", which sort to "#", "A", "B".
		Collections.sort(chars);
		// Assigned only after grouping finishes, so a throw during grouping leaves the previous
		// index in place.
		attendeeMap = map;
		charList = chars;
	}

	static String groupLetter(String name) {
		String n = name.trim();
		// An empty name and any first character that is not a letter, such as a digit or a symbol,
		// go under "#". Character.isLetter also accepts accented and non-Latin letters, and those
		// get their own groups.
		if (n.length() == 0 || !Character.isLetter(n.charAt(0))) return "#";
		// Upper-casing puts "amy" and "Amy" in the same "A" group.
		return n.substring(0, 1).toUpperCase();
	}

	/** The attendee rows of the current event in grupio07.db. */
	public class AttendeeDataHelper {

		private static final String DATABASE_NAME = "grupio07.db";
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "ATTENDEE_DATA";
		/**
		 * The UNIQUE clause with ON CONFLICT REPLACE makes a second insert of the same attendee in
		 * the same event replace the first. Re-saving a reply therefore updates rows rather than
		 * duplicating them.
		 */
		private static final String CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (event_id TEXT, attendee_id TEXT, attendee_json TEXT, UNIQUE(event_id, attendee_id) ON CONFLICT REPLACE);";

		private SQLiteDatabase db;

		public AttendeeDataHelper(Context ctx) {
			db = new OpenHelper(ctx).getWritableDatabase();
			// Runs on every construction for the same reason as the other helpers: the shared file
			// may already exist, created by another table's helper.
			db.execSQL(CREATE);
		}

		private String eventId() {
			// A null event id is stored and queried as "", so rows saved before any event is set
			// are kept together under that key.
			return ConstantData.EVENT_Id == null ? "" : ConstantData.EVENT_Id;
		}

		void insert(JSONArray attendees) throws Exception {
			db.beginTransaction();
			try {
				for (int i = 0; i < attendees.length(); i++) {
					JSONObject jObject = attendees.getJSONObject(i);
					ContentValues values = new ContentValues();
					values.put("event_id", eventId());
					values.put("attendee_id", jObject.optString("attendee_id").trim());
					// The whole element is stored as text, so any field that parse reads later
					// needs no column of its own.
					values.put("attendee_json", jObject.toString());
					// A failing row throws out of the loop before setTransactionSuccessful, so
					// endTransaction rolls back every row of the batch.
					db.insertOrThrow(TABLE_NAME, null, values);
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		/** The stored attendees of the current event, in the order they were stored. */
		public ArrayList<AttendeesData> selectAll() throws Exception {
			ArrayList<AttendeesData> list = new ArrayList<AttendeesData>();
			Cursor cursor = db.query(TABLE_NAME, new String[] { "attendee_json" }, "event_id=?",
					new String[] { eventId() }, null, null, "rowid");
			try {
				while (cursor.moveToNext())
					list.add(parse(new JSONObject(cursor.getString(0))));
			} finally {
				cursor.close();
				close();
			}
			return list;
		}

		/** Like selectAll, this closes the helper: callers use a helper for one call. */
		public void deleteAll() {
			try {
				db.delete(TABLE_NAME, "event_id=?", new String[] { eventId() });
			} finally {
				close();
			}
		}

		public void close() {
			if (db != null && db.isOpen())
				db.close();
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
				// On a version change the cached attendees of all events are dropped and the empty
				// table is recreated.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}
	}
}
