/*
 * Carries every field of one event as text, with getters and setters that store and return values
 * unchanged. Because different replies fill the same object, a date string can be in either of two
 * formats depending on which reply set it last, and code that parses start_date or end_date must
 * accept both. Flags, coordinates and ids are also kept as raw strings, so every reader does its
 * own parsing and decides what counts as set.
 */
package com.SeldeRa.data;

/**
 * One event. EventList fills it from search.php (dates dd-MMM-yyyy); the event details reply fills
 * the rest (dates MMM dd,yyyy). Every field starts as "", never null.
 */
public class EventData {

	/**
	 * The id is kept as text, and this class checks neither that it is numeric nor that it is
	 * non-empty; a record never given an id keeps "".
	 */
	private String event_id = "";
	/**
	 * Two organization ids are stored side by side and set independently; setting one does not
	 * update the other.
	 */
	private String organization_id = "";
	private String apsn_org_id = "";
	private String event_name = "";
	/**
	 * Dates are kept as the reply's text rather than parsed, so comparing two of them as strings
	 * does not put them in date order; parse them first, using the format of the reply that set
	 * them.
	 */
	private String start_date = "";
	private String end_date = "";
	private String description = "";
	/**
	 * The image URLs (imageURL, web_logo_image, large_image, static_map_url) are independent
	 * strings, and none of them falls back to another when it is empty.
	 */
	private String imageURL = "";
	/**
	 * Address parts are stored separately, and any of them may be "". Joining them for display is
	 * the caller's job, including skipping the empty parts.
	 */
	private String address1 = "";
	private String address2 = "";
	private String city = "";
	private String state = "";
	private String country = "";
	private String zipcode = "";
	private String user_id = "";
	/**
	 * The timezone is a plain string that is never turned into a TimeZone here, so all time zone
	 * handling lives in the callers.
	 */
	private String timezone = "";
	private String register_url = "";
	private String hashtag = "";
	private String apsn_host_name = "";
	private String apsn_admin_email = "";
	private String apsn_admin_password = "";
	/**
	 * The hide flags are kept as text rather than booleans. An empty string means the value was
	 * never set, which differs from any value a reply sends.
	 */
	private String hide_exhibitor_images = "";
	private String hide_speaker_images = "";
	private String hide_sponsor_images = "";
	private String hide_attendee_images = "";
	private String venue = "";
	private String web_logo_image = "";
	private String large_image = "";
	/**
	 * Coordinates stay as strings, and the field keeps the reply's own spelling. Converting them,
	 * for example with Double.parseDouble, throws on "", so check for empty before converting.
	 */
	private String lattitude = "";
	private String longitude = "";
	private String ticketing_url = "";
	private String event_website_url = "";
	private String static_map_url = "";
	/**
	 * Login, registration and display options are also stored as text; name_order and sort_order
	 * keep the reply's value unchanged, and this class gives them no meaning.
	 */
	private String attendee_login_required = "";
	private String registration_required = "";
	private String show_schedule_button = "";
	private String name_order = "";
	private String sort_order = "";
	private String show_attendee_sessions = "";

	/**
	 * Each getter returns the stored reference unchanged, so a field that a setter set to null
	 * comes back as null despite the "" defaults.
	 */
	public String getEvent_id() { return event_id; }
	public void setEvent_id(String event_id) { this.event_id = event_id; }
	public String getOrganization_id() { return organization_id; }
	public void setOrganization_id(String organization_id) { this.organization_id = organization_id; }
	public void setApsn_org_id(String apsn_org_id) { this.apsn_org_id = apsn_org_id; }
	public String getEvent_name() { return event_name; }
	public void setEvent_name(String event_name) { this.event_name = event_name; }
	public String getStart_date() { return start_date; }
	public void setStart_date(String start_date) { this.start_date = start_date; }
	public String getEnd_date() { return end_date; }
	public void setEnd_date(String end_date) { this.end_date = end_date; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public String getImageURL() { return imageURL; }
	public void setImageURL(String imageURL) { this.imageURL = imageURL; }
	public String getAddress1() { return address1; }
	public void setAddress1(String address1) { this.address1 = address1; }
	public String getAddress2() { return address2; }
	public void setAddress2(String address2) { this.address2 = address2; }
	public String getCity() { return city; }
	public void setCity(String city) { this.city = city; }
	public String getState() { return state; }
	public void setState(String state) { this.state = state; }
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	public String getZipcode() { return zipcode; }
	public void setZipcode(String zipcode) { this.zipcode = zipcode; }
	public void setUser_id(String user_id) { this.user_id = user_id; }
	public String getTimezone() { return timezone; }
	public void setTimezone(String timezone) { this.timezone = timezone; }
	public void setRegister_url(String register_url) { this.register_url = register_url; }
	public void setHashtag(String hashtag) { this.hashtag = hashtag; }
	public void setApsn_host_name(String apsn_host_name) { this.apsn_host_name = apsn_host_name; }
	public void setApsn_admin_email(String apsn_admin_email) { this.apsn_admin_email = apsn_admin_email; }
	public void setApsn_admin_password(String apsn_admin_password) { this.apsn_admin_password = apsn_admin_password; }
	public void setHide_exhibitor_images(String hide_exhibitor_images) { this.hide_exhibitor_images = hide_exhibitor_images; }
	public String getHide_speaker_images() { return hide_speaker_images; }
	public void setHide_speaker_images(String hide_speaker_images) { this.hide_speaker_images = hide_speaker_images; }
	public void setHide_sponsor_images(String hide_sponsor_images) { this.hide_sponsor_images = hide_sponsor_images; }
	public String getHide_attendee_images() { return hide_attendee_images; }
	public void setHide_attendee_images(String hide_attendee_images) { this.hide_attendee_images = hide_attendee_images; }
	public String getVenue() { return venue; }
	public void setVenue(String venue) { this.venue = venue; }
	public String getWeb_logo_image() { return web_logo_image; }
	public void setWeb_logo_image(String web_logo_image) { this.web_logo_image = web_logo_image; }
	public String getLarge_image() { return large_image; }
	public void setLarge_image(String large_image) { this.large_image = large_image; }
	public String getLattitude() { return lattitude; }
	public void setLattitude(String lattitude) { this.lattitude = lattitude; }
	public String getLongitude() { return longitude; }
	public void setLongitude(String longitude) { this.longitude = longitude; }
	public String getTicketing_url() { return ticketing_url; }
	public void setTicketing_url(String ticketing_url) { this.ticketing_url = ticketing_url; }
	public String getEvent_website_url() { return event_website_url; }
	public void setEvent_website_url(String event_website_url) { this.event_website_url = event_website_url; }
	public String getStatic_map_url() { return static_map_url; }
	public void setStatic_map_url(String static_map_url) { this.static_map_url = static_map_url; }
	public String getAttendee_login_required() { return attendee_login_required; }
	public void setAttendee_login_required(String attendee_login_required) { this.attendee_login_required = attendee_login_required; }
	public String getRegistration_required() { return registration_required; }
	public void setRegistration_required(String registration_required) { this.registration_required = registration_required; }
	public String getShow_schedule_button() { return show_schedule_button; }
	public void setShow_schedule_button(String show_schedule_button) { this.show_schedule_button = show_schedule_button; }
	public String getName_order() { return name_order; }
	public void setName_order(String name_order) { this.name_order = name_order; }
	public String getSort_order() { return sort_order; }
	public void setSort_order(String sort_order) { this.sort_order = sort_order; }
	public String getShow_attendee_sessions() { return show_attendee_sessions; }
	public void setShow_attendee_sessions(String show_attendee_sessions) { this.show_attendee_sessions = show_attendee_sessions; }
}
