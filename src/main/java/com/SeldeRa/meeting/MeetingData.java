/*
 * Holds one meeting as it is shown and passed between screens: its text fields, its day and first
 * time option, the organiser, and the invitees with their answers. MeetingDataProcessor fills the
 * package-private fields directly, because meeting_id and the organiser have no setters. The many
 * getCreater_attendee_* methods read through to the organiser record. Equality is by meeting_id
 * alone, and the object travels between activities as a Parcelable whose read order mirrors its
 * write order.
 */
package com.SeldeRa.meeting;

import java.util.ArrayList;
import java.util.List;

import android.os.Parcel;
import android.os.Parcelable;

/** A meeting: day "yyyy-MM-dd", time option 1 as "HH:mm:ss", its organiser and invitees. */
public class MeetingData implements Parcelable {

	/**
	 * Fields start as "" so a meeting built with the public constructor has no null fields;
	 * meeting_id has no setter and is assigned in parseMeeting.
	 */
	String meeting_id = "";
	String title = "";
	String location = "";
	String description = "";
	String meetingDate = "";
	String meetingStartTime1 = "";
	String meetingEndTime1 = "";
	/**
	 * A default all-blank record, so the organiser getters still work on a meeting built with the
	 * public constructor.
	 */
	MeetingAttendeeStatusData creater = new MeetingAttendeeStatusData();
	/**
	 * A mutable list that getInvitiedAttendeeRecord hands out as is; parseMeeting appends to it.
	 */
	List<MeetingAttendeeStatusData> invitiedAttendeeRecord = new ArrayList<MeetingAttendeeStatusData>();

	public MeetingData() {
	}

	private MeetingData(Parcel in) {
		meeting_id = in.readString();
		title = in.readString();
		location = in.readString();
		description = in.readString();
		meetingDate = in.readString();
		meetingStartTime1 = in.readString();
		meetingEndTime1 = in.readString();
		// The organiser is read inline through its CREATOR, matching writeToParcel, which writes
		// it without a class name.
		creater = MeetingAttendeeStatusData.CREATOR.createFromParcel(in);
		// Each invitee is rebuilt through MeetingAttendeeStatusData.CREATOR, pairing with
		// writeTypedList.
		invitiedAttendeeRecord = in.createTypedArrayList(MeetingAttendeeStatusData.CREATOR);
	}

	public String getMeeting_id() { return meeting_id; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getLocation() { return location; }
	public void setLocation(String location) { this.location = location; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getMeetingDate() { return meetingDate; }
	public void setMeetingDate(String meetingDate) { this.meetingDate = meetingDate; }
	public String getMeetingStartTime1() { return meetingStartTime1; }
	public void setMeetingStartTime1(String meetingStartTime1) { this.meetingStartTime1 = meetingStartTime1; }
	public String getMeetingEndTime1() { return meetingEndTime1; }
	public void setMeetingEndTime1(String meetingEndTime1) { this.meetingEndTime1 = meetingEndTime1; }
	public List<MeetingAttendeeStatusData> getInvitiedAttendeeRecord() { return invitiedAttendeeRecord; }

	public String getCreater_attendee_id() { return creater.getAttendee_id(); }
	public String getCreater_attendee_name() { return creater.getAttendeeName(); }
	public String getCreater_attendee_first_name() { return creater.getFirst_name(); }
	public String getCreater_attendee_last_name() { return creater.getLast_name(); }
	public String getCreater_attendee_company() { return creater.getCompany(); }
	public String getCreater_attendee_title() { return creater.getTitle(); }
	public String getCreater_attendee_image() { return creater.getImage(); }
	public String getCreater_attendee_large_image() { return creater.getLarge_image(); }
	public String getCreater_attendee_type() { return creater.getType(); }
	public String getCreater_attendee_bio() { return creater.getBio(); }
	public String getCreater_attendee_email() { return creater.getEmail(); }
	public String getCreater_attendee_keywords() { return creater.getKeywords(); }
	public String getCreater_attendee_enable_contacts() { return creater.getEnable_contacts(); }
	public String getCreater_attendee_enable_messaging() { return creater.getEnable_messaging(); }
	public String getCreater_attendee_hide_contact_info() { return creater.getHide_contact_info(); }
	public String getCreater_attendee_hide_attendee() { return creater.getHide_attendee(); }
	public String getCreater_attendee_linkedin() { return creater.getLinkedin(); }
	public String getCreater_attendee_primary_phone() { return creater.getPrimary_phone(); }
	public String getCreater_attendee_secondary_phone() { return creater.getSecondary_phone(); }
	public String[] getCreater_attendee_sessions() { return creater.getSessions(); }

	// one meeting, whatever copy of it: lists find and remove by id
	@Override
	public boolean equals(Object o) {
		// Title, times and invitees play no part in equality.
		return o instanceof MeetingData && meeting_id.equals(((MeetingData) o).meeting_id);
	}

	@Override
	public int hashCode() {
		// Consistent with equals, so hash sets and maps treat copies with the same id as one
		// meeting.
		return meeting_id.hashCode();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(meeting_id);
		dest.writeString(title);
		dest.writeString(location);
		dest.writeString(description);
		dest.writeString(meetingDate);
		dest.writeString(meetingStartTime1);
		dest.writeString(meetingEndTime1);
		// Written inline rather than with writeParcelable, so the reader must call the CREATOR
		// directly at this same position.
		creater.writeToParcel(dest, flags);
		// writeTypedList stores the count and then each record without class names, which
		// createTypedArrayList expects.
		dest.writeTypedList(invitiedAttendeeRecord);
	}

	public static final Parcelable.Creator<MeetingData> CREATOR = new Parcelable.Creator<MeetingData>() {
		public MeetingData createFromParcel(Parcel in) {
			return new MeetingData(in);
		}

		public MeetingData[] newArray(int size) {
			return new MeetingData[size];
		}
	};
}
