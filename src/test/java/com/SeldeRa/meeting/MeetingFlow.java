/*
 * Holds the shared steps of the meeting tests, which subclasses call in order. event() caches
 * event 101's details, login() stores an attendee's login prefs and cookies, and home() and menu()
 * open GridHome and follow a menu entry. One Driver carries the current screen between steps,
 * while tap, row and press follow any screen the action opens. server() lets a test act as another
 * attendee by calling meeting.php directly, with that attendee's id in a Cookie header.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import com.SeldeRa.Driver;
import com.SeldeRa.GridHome;
import com.SeldeRa.PersistentCookieStore;
import com.SeldeRa.R;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.Utility;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import org.apache.http.NameValuePair;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shared steps of the meeting tests: event 101, a stored login, GridHome's menu, dialogs, and the server as other attendees. */
abstract class MeetingFlow {
	/**
	 * One driver per test instance; its current field is the screen the next step acts on.
	 */
	final Driver d = new Driver();
	GridHome g;

	@Before
	public void reset() {
		GridHome.attId = null;
		GridHome.attendeeList = new ArrayList<>();
		ConstantData.isFromMeeting = false;
		ConstantData.MEETING_TAB = 0;
		ConstantData.ifToUpdateMeetingData = false;
		MeetingDataProcessor.meetingDataList = new ArrayList<>();
		NewMeetingActivity.selectedAttendeeList.clear();
	}

	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Event 101 chosen, as the event list leaves it. */
	static void event() {
		ConstantData.EVENT_Id = "101";
		ConstantData.ORG_Id = "1";
		// The eventdetails reply is stored under the mLastEventDetailsLastVisit preference, the
		// same name as its file.
		String det = Utility.postData(app(), "https://conf.example/conf/v1/main/eventdetails.php?event_id=101&format=json",
				new ArrayList<NameValuePair>());
		app().getSharedPreferences("mLastEventDetailsLastVisit", Context.MODE_PRIVATE).edit().putString("mLastEventDetailsLastVisit", det).commit();
	}

	/** The login state as LoginPageActivity stores it. */
	static void login(String id) {
		// The info value is shaped like a successful login reply, with status_code 0 and the
		// attendee id.
		app().getSharedPreferences("userdetails", Context.MODE_PRIVATE).edit()
				.putString("info", "{\"status_code\":0,\"data\":[{\"attendee_id\":\"" + id + "\"}]}").commit();
		app().getSharedPreferences("prefs_file", Context.MODE_PRIVATE).edit().putString("Attendee_id", id).commit();
		PersistentCookieStore store = new PersistentCookieStore(app());
		for (String[] kv : new String[][] { { "attendee_id", id }, { "event_id", "101" }, { "organization_id", "1" } }) {
			BasicClientCookie c = new BasicClientCookie(kv[0], kv[1]);
			// Domain ".example" and path "/" make the cookies match requests to conf.example.
			c.setDomain(".example");
			c.setPath("/");
			store.addCookie(c);
		}
	}

	GridHome home() {
		g = d.start(GridHome.class, null);
		ListView menu = (ListView) g.findViewById(R.id.gridHomeMenuList);
		// Up to 100 pumps of 100 ms, about 10 s, until the menu has an adapter.
		for (int i = 0; i < 100 && menu.getAdapter() == null; i++) d.pump(100);
		return g;
	}

	/** Taps a GridHome menu entry and follows the screen it opens. */
	Activity menu(GridHome g, String label) throws Exception {
		// GridHome is made current, so waitAndFollow detects the screen opened from it.
		d.current = g;
		ListView menu = (ListView) g.findViewById(R.id.gridHomeMenuList);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (menu.getAdapter().getItem(i).equals(label))
				menu.performItemClick(null, i, i);
		return d.waitAndFollow(5000);
	}

	/** Logged in as the attendee, My Calendar loaded. */
	MyScheduleListActivity calendar(String id) throws Exception {
		event();
		login(id);
		MyScheduleListActivity a = (MyScheduleListActivity) menu(home(), "My Calendar");
		// The pump gives My Calendar time to load its data.
		d.pump(2000);
		return a;
	}

	Activity tap(int id) throws Exception {
		d.current.findViewById(id).performClick();
		return d.waitAndFollow(4000);
	}

	/** Taps row i of a list and follows the screen it opens. */
	Activity row(int listId, int i) throws Exception {
		ListView lv = (ListView) d.current.findViewById(listId);
		// The row is built through the adapter's getView, and that view is clicked instead of the
		// ListView item.
		lv.getAdapter().getView(i, null, lv).performClick();
		return d.waitAndFollow(4000);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String dialogText() {
		Dialog dlg = ShadowDialog.getLatestDialog();
		// An empty string when no dialog is showing, so callers can use contains safely.
		return dlg != null && dlg.isShowing() ? Driver.text(dlg.getWindow().getDecorView()) : "";
	}

	/** Presses a button of the alert on top, then follows any screen it opens. */
	Activity press(int which) throws Exception {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
		// Gives null when no screen opens within 1.5 s, which some tests assert.
		return d.waitAndFollow(1500);
	}

	/** Picks a day in the date dialog the field opens. */
	void pickDate(View field, Calendar day) {
		// the framework's clock is Robolectric's; the picker's minimum is the app's real "now"
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis() + 1000);
		// Both a touch-up and a click are sent, so the picker opens whether the field listens for
		// touch or for click.
		field.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		field.performClick();
		DatePickerDialog dp = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// updateDate takes a 0-based month, the same as Calendar.MONTH.
		dp.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dp.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		d.pump(100);
	}

	static Calendar inDays(int n) {
		// Keeps the current time of day and moves the date by n days.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, n);
		return c;
	}

	static String ymd(Calendar c) {
		// %tF formats as yyyy-MM-dd, the form the server's day field uses.
		return String.format(Locale.US, "%tF", c);
	}

	/** My Calendar's header for the day. */
	static String header(Calendar c) {
		// Month names are spelled as the header shows them, a mix of short and long; month index
		// 2, day 5 gives "March 5 , " followed by the year.
		String[] months = { "Jan", "Feb", "March", "April", "May", "June", "July", "Aug", "Sep", "Oct", "Nov", "Dec" };
		return months[c.get(Calendar.MONTH)] + " " + c.get(Calendar.DATE) + " , " + c.get(Calendar.YEAR);
	}

	/** Steps My Calendar forward to the day. */
	void nextTo(Calendar day) {
		// At most 30 next clicks; it stops as soon as the header shows the day.
		for (int i = 0; i < 30 && !text(d.current, R.id.schedule_date_txt).equals(header(day)); i++)
			d.current.findViewById(R.id.btn_schd_next).performClick();
		d.pump(100);
	}

	/** Another attendee's own call to meeting.php. */
	static JSONObject server(String as, String... kv) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://conf.example/conf/v1/main/meeting.php?format=json").openConnection();
		c.setDoOutput(true);
		// The Cookie header names the attendee, so the server treats the call as that attendee's.
		c.setRequestProperty("Cookie", "attendee_id=" + as);
		StringBuilder b = new StringBuilder("event_id=101");
		// kv comes in key, value pairs after event_id=101; values are URL-encoded and keys are
		// used as given.
		for (int i = 0; i < kv.length; i += 2)
			b.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes("UTF-8"));
		}
		return new JSONObject(new String(c.getInputStream().readAllBytes(), "UTF-8"));
	}

	/** A meeting from 10:00 to 11:00 on the day; returns its id. */
	static String meeting(String as, String title, Calendar day, String invitees) throws Exception {
		return server(as, "method", "add", "title", title, "location", "Room 2", "description", "Plan", "day", ymd(day),
				"time1_starttime", "10:00:00", "time1_endtime", "11:00:00", "invitees", invitees).getString("meeting_id");
	}

	static JSONObject show(String as, String id) throws Exception {
		JSONObject r = server(as, "method", "show", "meeting_id", id);
		// Null when the reply carries no data array.
		return r.has("data") ? r.getJSONArray("data").getJSONObject(0) : null;
	}

	/** Invitee id to slot1 answer of a stored meeting. */
	static String answers(JSONObject m) throws Exception {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < m.getJSONArray("invitees").length(); i++) {
			JSONObject p = m.getJSONArray("invitees").getJSONObject(i);
			// Builds space-separated "id=slot1" pairs in invitee order, for example "502=0 501=2".
			b.append(p.getString("attendee_id")).append('=').append(p.getString("slot1")).append(' ');
		}
		return b.toString().trim();
	}

	static String unique(String s) {
		// The nanoTime remainder adds up to five digits, so titles from separate runs rarely
		// match.
		return s + " " + Long.toString(System.nanoTime() % 100000);
	}
}
