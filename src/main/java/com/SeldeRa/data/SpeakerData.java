/*
 * Holds one speaker's profile as plain strings. Each starts as "", so a field the parser never
 * sets reads as empty text rather than null. The flags hide_attendee, enable_messaging and
 * hide_contact_info stay strings, so callers compare their text. sessionId is the one field with
 * no default, and it is public as well as exposed through its accessors. datatype is a kind tag;
 * the other processors shown set it to "session" or "sponsor" for their own types.
 */
package com.SeldeRa.data;

/**
 * One speaker, as SpeakerDataProcessor parses it.
 */
public class SpeakerData implements GenericDataType {

	private String first_name = "";
	private String last_name = "";
	private String company = "";
	private String title = "";
	private String attendee_id = "";
	/**
	 * imageURL and large_image are separate strings; nothing here derives one from the other.
	 */
	private String imageURL = "";
	private String large_image = "";
	private String email = "";
	private String hide_attendee = "";
	private String bio = "";
	private String primary_phone = "";
	private String linkedin = "";
	private String enable_messaging = "";
	private String hide_contact_info = "";
	private String website = "";
	/** The speaker's session ids; null when the speaker has none. */
	public String[] sessionId;
	/**
	 * Stays "" until a caller sets it.
	 */
	private String datatype = "";

	public String getFirst_name() { return first_name; }
	public void setFirst_name(String first_name) { this.first_name = first_name; }
	public String getLast_name() { return last_name; }
	public void setLast_name(String last_name) { this.last_name = last_name; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getAttendee_id() { return attendee_id; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public String getImageURL() { return imageURL; }
	public void setImageURL(String imageURL) { this.imageURL = imageURL; }
	public String getLarge_image() { return large_image; }
	public void setLarge_image(String large_image) { this.large_image = large_image; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getHide_attendee() { return hide_attendee; }
	public void setHide_attendee(String hide_attendee) { this.hide_attendee = hide_attendee; }
	public String getBio() { return bio; }
	public void setBio(String bio) { this.bio = bio; }
	public String getPrimary_phone() { return primary_phone; }
	public void setPrimary_phone(String primary_phone) { this.primary_phone = primary_phone; }
	public String getLinkedin() { return linkedin; }
	public void setLinkedin(String linkedin) { this.linkedin = linkedin; }
	public String getEnable_messaging() { return enable_messaging; }
	public void setEnable_messaging(String enable_messaging) { this.enable_messaging = enable_messaging; }
	public String getHide_contact_info() { return hide_contact_info; }
	public void setHide_contact_info(String hide_contact_info) { this.hide_contact_info = hide_contact_info; }
	public String getWebsite() { return website; }
	public void setWebsite(String website) { this.website = website; }
	/**
	 * Returns the stored array itself, not a copy, so changes made through it change this speaker.
	 */
	public String[] getSessionId() { return sessionId; }
	public void setSessionId(String[] sessionId) { this.sessionId = sessionId; }

	public String getDatatype() { return datatype; }
	public void setDatatype(String mDataType) { this.datatype = mDataType; }
}
