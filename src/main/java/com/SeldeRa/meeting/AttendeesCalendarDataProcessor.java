/*
 * Turns an attendee-calendar reply into per-attendee free/busy grids of 96 quarter-hour slots, and
 * into a grouping of attendees by shared busy period. It also builds static label tables for
 * drawing the day. getAttendeesCalendarListFromJSON must run first, because it stores the reply's
 * array in data, which getAttendeeTimeSlotsHashMap and getSessionTimeSlotsHashMap then read on the
 * same instance. All results live in static maps that each call clears and refills, so the last
 * call wins for every screen.
 */
package com.SeldeRa.meeting;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import android.content.Context;

import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;

/**
 * Parses getattendeecalender.php replies and holds the day as 96 slots of 15 minutes (slot k starts at
 * k*15 minutes). Per attendee: true = free; where busy, type 1 = a meeting (reserved), 2 = a saved session.
 */
public class AttendeesCalendarDataProcessor {

	public static final int SLOTS = 96;

	/**
	 * One selection flag per slot, reset by setTimeSlotSelection.
	 */
	public static boolean[] isTimeSlotSelected15mins = new boolean[SLOTS];
	public static boolean[] isEditTimeSlotSelected15mins = new boolean[SLOTS];
	public static String[] timeArr = new String[SLOTS / 4];			// hour headers, "9 AM"
	public static String[] timeArr15mins = new String[SLOTS];			// "09:00-09:15" ... "23:45-24:00"
	public static String[] timeArr15mins_12hr = new String[SLOTS + 1];	// slot boundaries, "09:00 AM"

	public static Map<String, String> hmAttendeeName = new LinkedHashMap<String, String>();
	public static Map<String, Boolean[]> hmAttendeeTimeSlots = new HashMap<String, Boolean[]>();
	public static Map<String, int[]> hmAttendeeTimeSlotsType = new HashMap<String, int[]>();
	public static ArrayList<String> sessionTimeSlots = new ArrayList<String>();
	public static Map<String, ArrayList<AttendeesData>> hmSeesionTimeSlots = new HashMap<String, ArrayList<AttendeesData>>();

	static {
		// Runs to SLOTS inclusive because there is one more boundary than there are slots. k = 38
		// gives h 9 and m 30, so "09:30 AM" and "09:30-09:45"; k = 96 gives h 24, which prints as
		// "12:00 AM".
		for (int k = 0; k <= SLOTS; k++) {
			int h = k / 4, m = (k % 4) * 15;
			int h12 = h % 12 == 0 ? 12 : h % 12;
			String ampm = h % 24 < 12 ? "AM" : "PM";
			timeArr15mins_12hr[k] = String.format(Locale.US, "%02d:%02d %s", h12, m, ampm);
			if (k < SLOTS) {
				int e = k + 1;
				timeArr15mins[k] = String.format(Locale.US, "%02d:%02d-%02d:%02d", h, m, e / 4, (e % 4) * 15);
				if (m == 0) {
					// Set only at whole hours, so k = 52 gives timeArr[13] = "1 PM".
					timeArr[h] = h12 + " " + ampm;
				}
			}
		}
	}

	Context context;
	/**
	 * Empty until a reply is parsed, so if either map builder is called first it leaves its maps
	 * cleared but empty.
	 */
	JSONArray data = new JSONArray();

	public AttendeesCalendarDataProcessor(Context context) {
		this.context = context;
	}

	/** Clears the current selection. */
	public static void setTimeSlotSelection() {
		for (int i = 0; i < SLOTS; i++) {
			isTimeSlotSelected15mins[i] = false;
		}
	}

	/** Reads {"data":[{attendee_id, first_name, last_name, busy:[{start_time, end_time, type}]}]}. */
	public ArrayList<AttendeesData> getAttendeesCalendarListFromJSON(String json) throws Exception {
		// Cleared here without refilling; getAttendeeTimeSlotsHashMap fills them.
		hmAttendeeName.clear();
		hmAttendeeTimeSlots.clear();
		hmAttendeeTimeSlotsType.clear();
		data = new JSONObject(json).getJSONArray("data");
		ArrayList<AttendeesData> list = new ArrayList<AttendeesData>();
		for (int i = 0; i < data.length(); i++) {
			list.add(toAttendee(data.getJSONObject(i)));
		}
		return list;
	}

	/** Refills hmAttendeeName, hmAttendeeTimeSlots and hmAttendeeTimeSlotsType from the last reply. */
	public void getAttendeeTimeSlotsHashMap() throws Exception {
		hmAttendeeName.clear();
		hmAttendeeTimeSlots.clear();
		hmAttendeeTimeSlotsType.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject a = data.getJSONObject(i);
			String id = a.getString("attendee_id");
			Boolean[] free = new Boolean[SLOTS];
			int[] type = new int[SLOTS];
			for (int k = 0; k < SLOTS; k++) {
				free[k] = true;
			}
			JSONArray busy = a.getJSONArray("busy");
			for (int b = 0; b < busy.length(); b++) {
				JSONObject o = busy.getJSONObject(b);
				int t = o.getInt("type");
				// Only the time of day counts and the date part is ignored, so busy periods on any
				// day land on the same 96 slots.
				int from = minutes(o.getString("start_time")), to = minutes(o.getString("end_time"));
				for (int k = 0; k < SLOTS; k++) {
					// Tests the slot [k*15, k*15+15) against the half-open period [from, to). Busy
					// 09:10-09:40 is 550 to 580 and marks slots 36, 37 and 38 in full, even where
					// only partly covered; slot 39 starts at 585 and stays free.
					if (k * 15 < to && k * 15 + 15 > from) {
						free[k] = false;
						// A meeting (1) overrides a session (2), never the reverse; free slots
						// keep type 0.
						if (type[k] == 0 || t == 1) {
							type[k] = t;
						}
					}
				}
			}
			// A repeated attendee_id replaces the earlier entry, and trimming drops the space when
			// a name part is missing.
			hmAttendeeName.put(id, (a.optString("first_name") + " " + a.optString("last_name")).trim());
			hmAttendeeTimeSlots.put(id, free);
			hmAttendeeTimeSlotsType.put(id, type);
		}
	}

	/** Groups the busy periods of the last reply: "start" + separator + "end" to the attendees busy then. */
	public void getSessionTimeSlotsHashMap() throws Exception {
		sessionTimeSlots.clear();
		hmSeesionTimeSlots.clear();
		for (int i = 0; i < data.length(); i++) {
			JSONObject a = data.getJSONObject(i);
			JSONArray busy = a.getJSONArray("busy");
			for (int b = 0; b < busy.length(); b++) {
				JSONObject o = busy.getJSONObject(b);
				String key = o.getString("start_time") + ConstantData.timeSlotSeperator + o.getString("end_time");
				// sessionTimeSlots keeps the keys in first-seen order, while the map collects
				// every attendee with that exact start and end text.
				if (!hmSeesionTimeSlots.containsKey(key)) {
					sessionTimeSlots.add(key);
					hmSeesionTimeSlots.put(key, new ArrayList<AttendeesData>());
				}
				// A new AttendeesData is made for each busy entry, so an attendee listed twice for
				// the same period appears twice.
				hmSeesionTimeSlots.get(key).add(toAttendee(a));
			}
		}
	}

	private AttendeesData toAttendee(JSONObject a) {
		AttendeesData ad = new AttendeesData();
		ad.setAttendee_id(a.optString("attendee_id"));
		ad.setFirst_name(a.optString("first_name"));
		ad.setLast_name(a.optString("last_name"));
		return ad;
	}

	// minutes into the day of "yyyy-MM-dd HH:mm:ss"; "24:00:00" gives 1440
	private static int minutes(String dateTime) {
		// Takes the text after the first space, or the whole string when there is none.
		// "2014-05-06 09:30:00" gives 9*60 + 30 = 570, and the seconds are ignored.
		String[] hm = dateTime.substring(dateTime.indexOf(' ') + 1).split(":");
		return Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1]);
	}
}
