/*
 * Turns meeting.php JSON into MeetingData objects and keeps them in static lists that the meeting
 * screens read. getMeetingListFromJSON must run first, because getCreatedMeetings and
 * getMyInvitations read only meetingDataList and compare entries with the user's attendee id,
 * GridHome.attId.
 */
package com.SeldeRa.meeting;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;

import com.SeldeRa.GridHome;

/**
 * Parses meeting.php replies ({"status_code":0,"data":[meeting,...]}) and splits the user's meetings
 * into the lists the meeting screens show. Each builder replaces its list rather than appending.
 */
public class MeetingDataProcessor {

	/**
	 * Each builder replaces its list with a new one, so anyone still holding an earlier list keeps
	 * the old contents.
	 */
	public static List<MeetingData> meetingDataList = new ArrayList<MeetingData>();
	public static List<MeetingData> pendingMeetingDataList = new ArrayList<MeetingData>();
	public static List<MeetingData> responsedMeetingDataList = new ArrayList<MeetingData>();
	public static List<MeetingData> creatorMeetingDataList = new ArrayList<MeetingData>();

	Context context;

	public MeetingDataProcessor(Context context) {
		this.context = context;
	}

	/** Fills meetingDataList from a method=showmymeeting reply; a reply without data leaves it empty. */
	public List<MeetingData> getMeetingListFromJSON(String json) {
		List<MeetingData> list = new ArrayList<MeetingData>();
		try {
			// Any failure stops the loop but keeps the meetings parsed so far; for example, if the
			// third meeting lacks "invitees", the list holds the first two.
			JSONArray data = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				list.add(parseMeeting(data.getJSONObject(i)));
			}
		} catch (Exception e) {
		}
		meetingDataList = list;
		return list;
	}

	/** The single meeting of a method=show reply. */
	public MeetingData getMeetingDataFromJSON(String json) throws JSONException {
		// Throws when "data" is missing or empty, or when the meeting lacks a required key.
		return parseMeeting(new JSONObject(json).getJSONArray("data").getJSONObject(0));
	}

	/** The meetings the user organised ("Sent Invitations"). */
	public List<MeetingData> getCreatedMeetings() {
		List<MeetingData> list = new ArrayList<MeetingData>();
		for (MeetingData md : meetingDataList) {
			// Creator ids are compared ignoring case.
			if (md.getCreater_attendee_id().equalsIgnoreCase(GridHome.attId)) {
				list.add(md);
			}
		}
		creatorMeetingDataList = list;
		return list;
	}

	/** Invitations from others, split by the user's own answer: "0" or none is pending, any other answered. */
	public void getMyInvitations() {
		List<MeetingData> pending = new ArrayList<MeetingData>();
		List<MeetingData> responded = new ArrayList<MeetingData>();
		for (MeetingData md : meetingDataList) {
			// The user's own meetings never count as invitations.
			if (md.getCreater_attendee_id().equalsIgnoreCase(GridHome.attId)) {
				continue;
			}
			for (MeetingAttendeeStatusData a : md.getInvitiedAttendeeRecord()) {
				// This is an exact match, unlike the creator test; a meeting where the user is not
				// an invitee goes into neither list.
				if (a.getAttendee_id().equals(GridHome.attId)) {
					String status = a.getTimeSlot1Status();
					if (status.equals("") || status.equals("0")) {
						pending.add(md);
					} else {
						responded.add(md);
					}
					// Stops at the first matching invitee, so each meeting lands in at most one
					// list, and only once.
					break;
				}
			}
		}
		pendingMeetingDataList = pending;
		responsedMeetingDataList = responded;
	}

	private MeetingData parseMeeting(JSONObject o) throws JSONException {
		MeetingData md = new MeetingData();
		// meeting_id, creater_attendee and invitees are required and throw when absent; the other
		// fields default to "".
		md.meeting_id = o.getString("meeting_id");
		md.title = o.optString("title");
		md.location = o.optString("location");
		md.description = o.optString("description");
		md.meetingDate = o.optString("day");
		md.meetingStartTime1 = o.optString("time1_starttime");
		md.meetingEndTime1 = o.optString("time1_endtime");
		md.creater = new MeetingAttendeeStatusData(o.getJSONObject("creater_attendee"));
		JSONArray invitees = o.getJSONArray("invitees");
		for (int i = 0; i < invitees.length(); i++) {
			md.invitiedAttendeeRecord.add(new MeetingAttendeeStatusData(invitees.getJSONObject(i)));
		}
		return md;
	}
}
