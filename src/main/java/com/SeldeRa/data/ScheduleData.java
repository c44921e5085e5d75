/*
 * Holds one schedule entry's text fields, speaker names, resource entries and a few display
 * states, and turns epoch-millisecond strings into short clock times. Some fields have non-empty
 * defaults: parent_session_id and has_child start as "0", and speakes starts as an empty array
 * that setSpeakes keeps from ever becoming null.
 */
package com.SeldeRa.data;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * One session of the schedule. My Calendar also uses it for meeting rows (meetingId not "").
 * Times are "yyyy-MM-dd HH:mm:ss".
 */
public class ScheduleData implements GenericDataType {

	private String session_id = "";
	private String name = "";
	private String track = "";
	private String summary = "";
	private String location = "";
	private String start_time = "";
	private String end_time = "";
	private String[] speakes = new String[0];
	/**
	 * Defaults to "0" rather than "", so code that compares it with "0" matches records that were
	 * never given a parent.
	 */
	private String parent_session_id = "0";
	/**
	 * The field is public and has no getter, so readers use it directly; it can also be written
	 * through setHas_child.
	 */
	public String has_child = "0";
	/**
	 * Starts false and changes only through setPlusminus.
	 */
	private boolean plusminus;
	private String calenderAddId = "";
	private String meetingId = "";
	private String meetingTitle = "";
	private List<mapList> resources = new ArrayList<mapList>();
	private String datatype = "";

	public String getSession_id() { return session_id; }
	public void setSession_id(String session_id) { this.session_id = session_id; }
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String getTrack() { return track; }
	public void setTrack(String track) { this.track = track; }
	public String getSummary() { return summary; }
	public void setSummary(String summary) { this.summary = summary; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getStart_time() { return start_time; }
	public void setStart_time(String start_time) { this.start_time = start_time; }
	public String getEnd_time() { return end_time; }
	public void setEnd_time(String end_time) { this.end_time = end_time; }
	public String[] getSpeakes() { return speakes; }
	/**
	 * A null array is replaced with an empty one, so getSpeakes never returns null and loops over
	 * it need no null check.
	 */
	public void setSpeakes(String[] speakes) { this.speakes = speakes == null ? new String[0] : speakes; }
	public String getParent_session_id() { return parent_session_id; }
	public void setParent_session_id(String parent_session_id) { this.parent_session_id = parent_session_id; }
	public void setHas_child(String has_child) { this.has_child = has_child; }
	public boolean isPlusminus() { return plusminus; }
	public void setPlusminus(boolean plusminus) { this.plusminus = plusminus; }
	public void setCalenderAddId(String calenderAddId) { this.calenderAddId = calenderAddId; }
	public String getMeetingId() { return meetingId; }
	public void setMeetingId(String meetingId) { this.meetingId = meetingId; }
	public String getMeetingTitle() { return meetingTitle; }
	public void setMeetingTitle(String meetingTitle) { this.meetingTitle = meetingTitle; }
	/** The session's resource documents; never null. */
	public List<mapList> getMapList() { return resources; }
	public void setMapList(List<mapList> resources) { this.resources = resources; }

	public String getDatatype() { return datatype; }
	public void setDatatype(String mDataType) { this.datatype = mDataType; }

	/** Local time of the epoch milliseconds in the text, e.g. "9:30AM" or "10:30PM". */
	public String getStartHour(String epochMillis) {
		// Long.parseLong throws NumberFormatException on non-numeric text, so a "yyyy-MM-dd
		// HH:mm:ss" value must be converted to milliseconds first; trim removes surrounding
		// spaces. The device's default time zone is used, and Locale.US keeps AM and PM in
		// English. Example: "0" gives "12:00AM" on a device set to UTC.
		return new SimpleDateFormat("h:mma", Locale.US).format(new Date(Long.parseLong(epochMillis.trim())));
	}

	public String getEndHour(String epochMillis) {
		// Formats exactly as getStartHour does, so "3600000" gives "1:00AM" on a device set to
		// UTC.
		return getStartHour(epochMillis);
	}
}
