/*
 * Holds mutable static values that screens read and write to pass the chosen event, device
 * identity, current page and meeting-editing flags to one another, plus two helpers that read
 * version strings from JSON replies. The fields are plain statics, so each value lives for the
 * whole process and is shared by every caller: a screen that changes EVENT_Id or currentDate
 * changes it for all the others. Nothing here resets the values, so a flag stays as it was last
 * set until some code sets it again.
 */
package com.SeldeRa.data;

import android.graphics.Typeface;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * App-wide state shared between screens, and the reading of data versions from server replies.
 */
public class ConstantData {

	/** The organization this app is built for; the event list searches its events. */
	public static String ORG_Id = "1";
	public static String EVENT_Id = "";
	public static String EVENT_NAME = "";
	public static String DEVICEID = "";
	public static String DEVICETOKEN = "";

	/** Folder of the app on external storage, relative to its root. */
	public static String BASE_FOLDER = "EventApp";

	public static Typeface typeface;
	public static String currentPage = "";
	public static boolean withoutEvntList = false;

	/** 1 = invitations list, 2 = My Calendar. */
	public static int MEETING_TAB;
	/**
	 * These booleans are set by one screen and read by another; they keep their value until some
	 * code writes them again.
	 */
	public static boolean ifToUpdateMeetingData = false;
	public static boolean isEditTimeSlotSaved = false;
	public static boolean isEditAttendeeSaved = false;
	public static boolean isFromMeeting = false;
	/**
	 * Created once, when the class loads, and shared by everyone; changing this Calendar moves the
	 * date for every screen that reads it.
	 */
	public static Calendar currentDate = Calendar.getInstance();

	/** Joins the start and end of a session slot key; callers split on it as a regex. */
	public static String timeSlotSeperator = "~";

	/** The getversions.php reply, {"event":"v1","session":"v2",...}, as a map. */
	public static HashMap<String, String> getVersionMap(String json) throws Exception {
		// An empty object gives an empty map; a reply that is not a JSON object makes the
		// constructor throw, and the exception goes to the caller.
		HashMap<String, String> map = new HashMap<String, String>();
		JSONObject obj = new JSONObject(json);
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			map.put(key, obj.getString(key));
		}
		return map;
	}

	/** The data version carried at the top level of a module reply. */
	public static String getVersion(String json) throws Exception {
		// Throws when the reply has no top-level "version" key, so callers must handle the
		// exception rather than receive an empty string.
		return new JSONObject(json).getString("version");
	}
}
