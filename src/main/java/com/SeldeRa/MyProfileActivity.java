/*
 * Routes to the logged-in attendee's own profile. The attendee id is read from the stored login
 * reply, and the attendee list is reloaded from the database when memory holds none. The matching
 * attendee opens in AttendeeDetailsActivity. The activity sets no layout and always finishes in
 * onCreate, whether it goes to login, to the profile, or ends with a toast.
 */
package com.SeldeRa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.SeldeRa.data.AttedeesDataProcessor;

import org.json.JSONObject;

/**
 * The user's own profile: the logged-in attendee (userdetails/info data[0].attendee_id) opens in
 * the attendee profile screen. Without a login it asks for one, and the login comes back here.
 */
public class MyProfileActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String id = null;
		try {
			String json = getApplication().getSharedPreferences("userdetails", Activity.MODE_PRIVATE).getString("info", null);
			// A missing preference, bad JSON or an empty data array throws here and leaves id
			// null, which is handled as not logged in.
			id = new JSONObject(json).getJSONArray("data").getJSONObject(0).getString("attendee_id");
		} catch (Exception e) {
		}
		if (id == null) {
			Intent login = new Intent(this, LoginPageActivity.class);
			login.putExtra("fromProfile", "y");
			// Reads the event at GridHome.index, so GridHome.eventList must already be loaded when
			// this screen opens.
			login.putExtra("registration_required", GridHome.eventList.get(GridHome.index).getRegistration_required());
			startActivity(login);
			finish();
			return;
		}
		// After a restart the list may be empty. It is refilled from the current event's stored
		// rows and regrouped, so other screens see the same state.
		if (GridHome.attendeeList == null || GridHome.attendeeList.isEmpty()) {
			AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
			try {
				GridHome.attendeeList = adp.new AttendeeDataHelper(this).selectAll();
				adp.sortAndGroupAttendeeAlphabetically();
			} catch (Exception e) {
			}
		}
		// An id with no matching attendee in the list falls through to the "Profile not available"
		// toast.
		for (int i = 0; GridHome.attendeeList != null && i < GridHome.attendeeList.size(); i++) {
			if (GridHome.attendeeList.get(i).getAttendee_id().equals(id)) {
				Intent profile = new Intent(this, AttendeeDetailsActivity.class);
				profile.putExtra("Attendee_id", id);
				startActivity(profile);
				finish();
				return;
			}
		}
		Toast.makeText(this, "Profile not available", Toast.LENGTH_SHORT).show();
		finish();
	}
}
