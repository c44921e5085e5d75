/*
 * Turns session and track replies into lists, links sub-sessions to their parents and groups
 * top-level sessions into calendar days for the schedule and "my calendar" screens. Most methods
 * read GridHome.scheduleList, so it must hold the parsed sessions first. findSessions and
 * findSessionsMyCalendar share groupByDay, which keys each day by its "dd-MMM-yyyy" text and
 * returns the days sorted. All ordering by session and by day relies on start times in "yyyy-MM-dd
 * HH:mm:ss" form.
 */
package com.SeldeRa.data;

import android.content.Context;

import com.SeldeRa.GridHome;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses sessions, tracks and saved-session replies, and groups sessions by day. The day
 * groupings are static and replaced by each findSessions / findSessionsMyCalendar call.
 */
public class scheduleDataProcesser {

	Context context;

	/** Schedule days, ascending, each a midnight Calendar.getInstance(). */
	public static List<Calendar> scheduleDateList = new ArrayList<Calendar>();
	/** "dd-MMM-yyyy" day to that day's top-level sessions. */
	public static HashMap<String, ArrayList<ScheduleData>> hashmap = new HashMap<String, ArrayList<ScheduleData>>();
	/**
	 * The my-calendar counterparts of scheduleDateList and hashmap, filled only by
	 * findSessionsMyCalendar.
	 */
	public static ArrayList<Calendar> myCalendarDateList = new ArrayList<Calendar>();
	public static HashMap<String, ArrayList<ScheduleData>> myCalendarHashmap = new HashMap<String, ArrayList<ScheduleData>>();

	private static final Comparator<ScheduleData> BY_START = new Comparator<ScheduleData>() {
		public int compare(ScheduleData a, ScheduleData b) {
			// Plain string comparison orders "yyyy-MM-dd HH:mm:ss" times chronologically, because
			// the fields run from largest to smallest unit at a fixed width: "2014-05-06 09:00:00"
			// sorts before "2014-05-06 10:30:00".
			return a.getStart_time().compareTo(b.getStart_time());
		}
	};

	public scheduleDataProcesser(Context context) { this.context = context; }

	private static JSONArray dataArray(String json) {
		try {
			// Any parse error or missing "data" array gives an empty array, which is why the list
			// parsers return an empty list instead of throwing.
			return new JSONObject(json).getJSONArray("data");
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	/** Never null; unreadable JSON gives an empty list. */
	public ArrayList<ScheduleData> getScheduleListFromJSON(String json) throws Exception {
		ArrayList<ScheduleData> list = new ArrayList<ScheduleData>();
		JSONArray jArray = dataArray(json);
		for (int i = 0; i < jArray.length(); i++) {
			// Still throws if an element of the array is not an object.
			JSONObject jObject = jArray.getJSONObject(i);
			ScheduleData data = new ScheduleData();
			data.setSession_id(jObject.optString("session_id"));
			data.setName(jObject.optString("name").trim());
			data.setTrack(jObject.optString("track").trim());
			data.setSummary(jObject.optString("summary"));
			data.setLocation(jObject.optString("location"));
			data.setStart_time(jObject.optString("start_time"));
			data.setEnd_time(jObject.optString("end_time"));
			data.setSpeakes(mapList.stringArray(jObject, "speakers"));
			// Missing parent and child flags default to "0", so a session without them counts as
			// top level with no children.
			data.setParent_session_id(jObject.optString("parent_session_id", "0"));
			data.setHas_child(jObject.optString("has_child", "0"));
			data.setMapList(mapList.fromJSON(jObject));
			data.setDatatype("session");
			list.add(data);
		}
		return list;
	}

	/** Parent session id to its sub-sessions of GridHome.scheduleList, by start time. */
	public HashMap<String, ArrayList<ScheduleData>> generateParentChildRelation() {
		HashMap<String, ArrayList<ScheduleData>> map = new HashMap<String, ArrayList<ScheduleData>>();
		for (ScheduleData s : GridHome.scheduleList) {
			// First pass: every session flagged as a parent gets a list, even if none of its
			// children is present, so a lookup for it gives an empty list rather than null.
			if (s.has_child.equals("1") && !map.containsKey(s.getSession_id()))
				map.put(s.getSession_id(), new ArrayList<ScheduleData>());
		}
		for (ScheduleData s : GridHome.scheduleList) {
			if (isTopLevel(s)) continue;
			ArrayList<ScheduleData> children = map.get(s.getParent_session_id());
			// A child whose parent is not flagged still gets a list here. Sessions 11 and 12 with
			// parent 10 end up under the key "10", ordered by start time.
			if (children == null) {
				children = new ArrayList<ScheduleData>();
				map.put(s.getParent_session_id(), children);
			}
			children.add(s);
		}
		for (ArrayList<ScheduleData> children : map.values())
			Collections.sort(children, BY_START);
		return map;
	}

	static boolean isTopLevel(ScheduleData s) {
		// Both "0" and "" mean the session has no parent.
		return s.getParent_session_id().equals("0") || s.getParent_session_id().equals("");
	}

	/** Fills scheduleDateList and hashmap with the top-level sessions of GridHome.scheduleList, all collapsed. */
	public void findSessions() {
		ArrayList<ScheduleData> top = new ArrayList<ScheduleData>();
		for (ScheduleData s : GridHome.scheduleList) {
			// Every session is collapsed, children included, though only the top-level ones are
			// grouped.
			s.setPlusminus(false);
			if (isTopLevel(s)) top.add(s);
		}
		HashMap<String, ArrayList<ScheduleData>> map = new HashMap<String, ArrayList<ScheduleData>>();
		scheduleDateList = groupByDay(top, map);
		// The static fields are swapped in only once grouping is done, so until then readers see
		// the whole previous grouping.
		hashmap = map;
	}

	/** Fills myCalendarDateList and myCalendarHashmap; rows whose start time does not parse are left out. */
	public void findSessionsMyCalendar(ArrayList<ScheduleData> items) {
		HashMap<String, ArrayList<ScheduleData>> map = new HashMap<String, ArrayList<ScheduleData>>();
		myCalendarDateList = groupByDay(items, map);
		myCalendarHashmap = map;
	}

	private static ArrayList<Calendar> groupByDay(List<ScheduleData> items, HashMap<String, ArrayList<ScheduleData>> map) {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat key = new SimpleDateFormat("dd-MMM-yyyy");
		ArrayList<Calendar> days = new ArrayList<Calendar>();
		for (ScheduleData s : items) {
			// A new Calendar is made for each session, in the default time zone, so each day in
			// the result is its own object.
			Calendar day = Calendar.getInstance();
			try {
				day.setTime(in.parse(s.getStart_time()));
			} catch (Exception e) {
				// A start time that fails to parse drops the session from every day.
				continue;
			}
			day.set(Calendar.HOUR_OF_DAY, 0);
			day.set(Calendar.MINUTE, 0);
			day.set(Calendar.SECOND, 0);
			day.set(Calendar.MILLISECOND, 0);
			// "2014-05-06 09:00:00" is truncated to midnight and keyed as "06-May-2014", with the
			// month text taken from the default locale.
			String k = key.format(day.getTime());
			ArrayList<ScheduleData> list = map.get(k);
			if (list == null) {
				list = new ArrayList<ScheduleData>();
				map.put(k, list);
				// Only the first session of a day adds that day, so the days hold no duplicates;
				// sessions within a day keep their input order.
				days.add(day);
			}
			list.add(s);
		}
		// Calendars compare by time, so the days come out ascending.
		Collections.sort(days);
		return days;
	}

	/** Never null; unreadable JSON gives an empty list. */
	public ArrayList<TrackData> getTrackListFromJSON(String json) throws Exception {
		ArrayList<TrackData> list = new ArrayList<TrackData>();
		JSONArray jArray = dataArray(json);
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			TrackData t = new TrackData();
			t.setTrack(jObject.optString("track").trim());
			t.setColor(jObject.optString("color").trim());
			list.add(t);
		}
		return list;
	}

	/** The session ids of a myschedule.php reply. */
	public List<String> getMyScheduleListFromJSON(String json) throws Exception {
		List<String> ids = new ArrayList<String>();
		// Unlike the parsers above, this throws on unreadable JSON or on an entry without
		// session_id.
		JSONArray jArray = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < jArray.length(); i++)
			ids.add(jArray.getJSONObject(i).getString("session_id"));
		return ids;
	}
}
