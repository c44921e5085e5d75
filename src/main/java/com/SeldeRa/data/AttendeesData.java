/*
 * Holds one attendee's profile, built by AttedeesDataProcessor.parse from a reply or from cached
 * JSON. Equality and hashing use attendee_id alone, so lists and sets treat two objects with the
 * same id as one attendee, whatever their other fields hold.
 */
package com.SeldeRa.data;

import java.util.ArrayList;
import java.util.List;

/**
 * One attendee. Two attendees are equal when their attendee_id is.
 */
public class AttendeesData implements GenericDataType {

	/**
	 * Every string field starts as "", so getters return null only when a setter was given null.
	 * Code that calls equals or trim on these values relies on that.
	 */
	private String attendee_id = "";
	private String first_name = "";
	private String last_name = "";
	private String company = "";
	private String title = "";
	private String image = "";
	private String large_image = "";
	private String type = "";
	private String bio = "";
	private String email = "";
	private String keywords = "";
	private String enable_contacts = "";
	private String enable_messaging = "";
	private String hide_contact_info = "";
	private String hide_attendee = "";
	private String linkedin = "";
	private String primary_phone = "";
	private String secondary_phone = "";
	/** The attendee's session ids; null when there are none. */
	private String[] sessionId;
	/**
	 * Starts as an empty list, but the setter stores whatever it is given, including null.
	 */
	private List<mapList> resources = new ArrayList<mapList>();
	private boolean alreadyAdded;
	private String datatype = "";

	public String getAttendee_id() { return attendee_id; }
	public void setAttendee_id(String attendee_id) { this.attendee_id = attendee_id; }
	public String getFirst_name() { return first_name; }
	public void setFirst_name(String first_name) { this.first_name = first_name; }
	public String getLast_name() { return last_name; }
	public void setLast_name(String last_name) { this.last_name = last_name; }
	public String getCompany() { return company; }
	public void setCompany(String company) { this.company = company; }
	public String getTitle() { return title; }
	public void setTitle(String title) { this.title = title; }
	public String getImage() { return image; }
	public void setImage(String image) { this.image = image; }
	public String getLarge_image() { return large_image; }
	public void setLarge_image(String large_image) { this.large_image = large_image; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getBio() { return bio; }
	public void setBio(String bio) { this.bio = bio; }
	public String getEmail() { return email; }
	public void setEmail(String email) { this.email = email; }
	public String getKeywords() { return keywords; }
	public void setKeywords(String keywords) { this.keywords = keywords; }
	public String getEnable_contacts() { return enable_contacts; }
	public void setEnable_contacts(String enable_contacts) { this.enable_contacts = enable_contacts; }
	public String getEnable_messaging() { return enable_messaging; }
	public void setEnable_messaging(String enable_messaging) { this.enable_messaging = enable_messaging; }
	public String getHide_contact_info() { return hide_contact_info; }
	public void setHide_contact_info(String hide_contact_info) { this.hide_contact_info = hide_contact_info; }
	public String getHide_attendee() { return hide_attendee; }
	public void setHide_attendee(String hide_attendee) { this.hide_attendee = hide_attendee; }
	public String getLinkedin() { return linkedin; }
	public void setLinkedin(String linkedin) { this.linkedin = linkedin; }
	public String getPrimary_phone() { return primary_phone; }
	public void setPrimary_phone(String primary_phone) { this.primary_phone = primary_phone; }
	public String getSecondary_phone() { return secondary_phone; }
	public void setSecondary_phone(String secondary_phone) { this.secondary_phone = secondary_phone; }
	/**
	 * Returns the stored array itself, so changes made by the caller show in this object.
	 */
	public String[] getSessionId() { return sessionId; }
	public void setSessionId(String[] sessionId) { this.sessionId = sessionId; }
	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<mapList> getMapListOfAttendee() { return resources; }
	public void setMapListOfAttendee(List<mapList> resources) { this.resources = resources; }
	public boolean getAlreadyAdded() { return alreadyAdded; }
	public void setAlreadyAdded(boolean alreadyAdded) { this.alreadyAdded = alreadyAdded; }

	public String getDatatype() { return datatype; }
	public void setDatatype(String mDataType) { this.datatype = mDataType; }

	@Override
	public boolean equals(Object o) {
		// Compares only attendee_id, so two parses of the same attendee with changed names or
		// images are equal. attendee_id must not be null, or this call throws.
		return o instanceof AttendeesData && attendee_id.equals(((AttendeesData) o).attendee_id);
	}

	@Override
	public int hashCode() {
		// Consistent with equals: equal ids give equal hashes. Changing the id after the object is
		// put in a HashSet or used as a map key makes it unreachable there.
		return attendee_id.hashCode();
	}
}
