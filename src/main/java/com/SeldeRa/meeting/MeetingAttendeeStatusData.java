/*
 * Holds one meeting participant's profile fields and session list, read from a meeting reply
 * object or restored from a Parcel. Each value sits in the array v at the index of its key in
 * KEYS, and each getter reads a fixed index. KEYS, the getters and the parcel order must therefore
 * stay aligned.
 */
package com.SeldeRa.meeting;

import org.json.JSONArray;
import org.json.JSONObject;

import android.os.Parcel;
import android.os.Parcelable;

/** One attendee of a meeting (an invitee or the organiser) and the invitee's answer to time option 1. */
public class MeetingAttendeeStatusData implements Parcelable {

	// reply keys, in the order of the values in v
	static final String[] KEYS = { "attendee_id", "first_name", "last_name", "company", "title", "image",
			"large_image", "type", "bio", "email", "keywords", "enable_contacts", "enable_messaging",
			"hide_contact_info", "hide_attendee", "linkedin", "primary_phone", "secondary_phone", "slot1" };

	/**
	 * Indices are fixed: getAttendee_id reads 0 and getTimeSlot1Status reads 18, so a new key must
	 * go after "slot1" and get its own getter.
	 */
	private String[] v = new String[KEYS.length];
	private String[] sessions = new String[0];

	public MeetingAttendeeStatusData() {
		// Every value starts as "", so getters on a default record never return null.
		java.util.Arrays.fill(v, "");
	}

	MeetingAttendeeStatusData(JSONObject o) {
		for (int i = 0; i < KEYS.length; i++) {
			// optString gives "" for a missing key, so absent fields never make the parse fail.
			v[i] = o.optString(KEYS[i]);
		}
		JSONArray s = o.optJSONArray("sessions");
		// Without a "sessions" array the empty default stays in place.
		if (s != null) {
			sessions = new String[s.length()];
			for (int i = 0; i < s.length(); i++) {
				sessions[i] = s.optString(i);
			}
		}
	}

	private MeetingAttendeeStatusData(Parcel in) {
		// Read in the same order writeToParcel writes them: the values first, then the sessions.
		v = in.createStringArray();
		sessions = in.createStringArray();
	}

	public String getAttendee_id() { return v[0]; }
	public String getFirst_name() { return v[1]; }
	public String getLast_name() { return v[2]; }
	public String getCompany() { return v[3]; }
	public String getTitle() { return v[4]; }
	public String getImage() { return v[5]; }
	public String getLarge_image() { return v[6]; }
	public String getType() { return v[7]; }
	public String getBio() { return v[8]; }
	public String getEmail() { return v[9]; }
	public String getKeywords() { return v[10]; }
	public String getEnable_contacts() { return v[11]; }
	public String getEnable_messaging() { return v[12]; }
	public String getHide_contact_info() { return v[13]; }
	public String getHide_attendee() { return v[14]; }
	public String getLinkedin() { return v[15]; }
	public String getPrimary_phone() { return v[16]; }
	public String getSecondary_phone() { return v[17]; }
	/** "2" accepted, "-1" declined, "1" tentative, "0" awaiting. */
	public String getTimeSlot1Status() { return v[18]; }
	public String[] getSessions() { return sessions; }

	public String getAttendeeName() {
		// trim drops the joining space when either name is missing; for example, first "Alice"
		// with last "" gives "Alice".
		return (getFirst_name() + " " + getLast_name()).trim();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeStringArray(v);
		dest.writeStringArray(sessions);
	}

	public static final Parcelable.Creator<MeetingAttendeeStatusData> CREATOR = new Parcelable.Creator<MeetingAttendeeStatusData>() {
		public MeetingAttendeeStatusData createFromParcel(Parcel in) {
			return new MeetingAttendeeStatusData(in);
		}

		public MeetingAttendeeStatusData[] newArray(int size) {
			return new MeetingAttendeeStatusData[size];
		}
	};
}
