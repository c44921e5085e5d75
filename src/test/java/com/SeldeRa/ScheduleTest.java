package com.SeldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.EventData;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.scheduleDataProcesser;
import com.google.zxing.client.android.CaptureActivity;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import org.apache.http.NameValuePair;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The schedule by day, sub-sessions, QR attendance, session details, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
	Context app = RuntimeEnvironment.getApplication();
	Driver d = new Driver();

	@Before
	public void reset() {
		GridHome.scheduleList = new ArrayList<ScheduleData>();
		GridHome.attId = null;
		ScheduleAdapterSessTracking.openParents.clear();
		LoginPageActivity.cookies_attId = LoginPageActivity.cookies_EventId = LoginPageActivity.cookies_ORGId = null;
		ConstantData.EVENT_Id = "101";
	}

	/** GridHome of event 101 with its details as the app caches them, once its menu is loaded. */
	GridHome home() {
		String ev = Utility.postData(app, "https://conf.example/conf/v1/main/eventdetails.php?event_id=101&format=json", new ArrayList<NameValuePair>());
		app.getSharedPreferences("mLastEventDetailsLastVisit", 0).edit().putString("mLastEventDetailsLastVisit", ev).commit();
		GridHome g = d.start(GridHome.class, null);
		ListView menu = (ListView) g.findViewById(R.id.gridHomeMenuList);
		for (int t = 0; t < 100 && (menu.getAdapter() == null || menu.getAdapter().getCount() == 0); t++) d.pump(100);
		return g;
	}

	void menu(GridHome g, String label) {
		ListView menu = (ListView) g.findViewById(R.id.gridHomeMenuList);
		for (int i = 0; i < menu.getAdapter().getCount(); i++)
			if (menu.getAdapter().getItem(i).equals(label)) menu.performItemClick(null, i, i);
	}

	/** Starts the next started activity keeping its controller (to pause / resume it). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	ActivityController<Activity> follow() throws Exception {
		Intent i = d.nextStarted();
		ActivityController c = Robolectric.buildActivity((Class) Class.forName(i.getComponent().getClassName()), i).setup();
		d.current = (Activity) c.get();
		d.pump(3000);
		return c;
	}

	static View row(ListView lv, int pos) {
		View v = lv.getChildAt(pos - lv.getFirstVisiblePosition());
		return v != null ? v : lv.getAdapter().getView(pos, null, lv);
	}

	static String rows(ListView lv) {
		String s = "";
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			s += ((ScheduleData) lv.getAdapter().getItem(i)).getName() + ";";
		return s;
	}

	static String date(Activity a) {
		return ((TextView) a.findViewById(R.id.schedule_date_txt)).getText().toString();
	}

	String queue() {
		SQLiteDatabase db = app.openOrCreateDatabase("QRScanData", 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS att_session_id (attendee_id TEXT, session_id TEXT)");
		Cursor c = db.rawQuery("select * from att_session_id order by attendee_id", null);
		String s = "";
		while (c.moveToNext()) s += c.getString(0) + "/" + c.getString(1) + ";";
		c.close();
		db.close();
		return s;
	}

	@Test
	public void scheduleByDay() throws Exception {
		menu(home(), "Schedule");
		Activity a = follow().get();
		a.findViewById(R.id.btn_schd_prev).performClick();
		a.findViewById(R.id.btn_schd_prev).performClick();
		ListView lv = ScheduleListActivity.scheduleListView;
		assertEquals("14-Dec-2026", date(a));
		// top-level sessions only, hour headers, speakers first-last (event 101), time, place, track
		assertEquals("9 AM | Opening Keynote | Dana Whitfield | 9:00AM - 10:00AM | Location : Main Hall | Keynote | ", Driver.text(row(lv, 0)));
		assertEquals("11 AM | Cloud Workshop | Ravi Menon   Lena Ortiz | 11:00AM - 1:00PM | Location : Room 2 | Cloud | ", Driver.text(row(lv, 1)));
		assertEquals(2, lv.getAdapter().getCount());
		assertEquals(Color.parseColor("#C0392B"), ((ColorDrawable) row(lv, 0).findViewById(R.id.txt_sc4).getBackground()).getColor());
		assertEquals(Color.parseColor("#2980B9"), ((ColorDrawable) row(lv, 1).findViewById(R.id.txt_sc4).getBackground()).getColor());

		a.findViewById(R.id.btn_schd_next).performClick();
		d.pump(300);
		assertEquals("15-Dec-2026", date(a));
		assertEquals("Data Pipelines;Security Panel;", rows(ScheduleListActivity.scheduleListView));
		a.findViewById(R.id.btn_schd_next).performClick();
		a.findViewById(R.id.btn_schd_next).performClick();
		assertEquals("16-Dec-2026", date(a));
		assertEquals("Closing Remarks;", rows(ScheduleListActivity.scheduleListView));
		a.findViewById(R.id.btn_schd_prev).performClick();
		assertEquals("15-Dec-2026", date(a));
	}

	@Test
	public void subSessions() throws Exception {
		menu(home(), "Schedule");
		Activity a = follow().get();
		a.findViewById(R.id.btn_schd_prev).performClick();
		a.findViewById(R.id.btn_schd_prev).performClick();
		d.pump(300);
		row(ScheduleListActivity.scheduleListView, 1).findViewById(R.id.add_button).performClick();
		d.pump(300);
		ListView lv = ScheduleListActivity.scheduleListView;
		assertEquals("Opening Keynote;Cloud Workshop;Workshop Part 1: Containers;Workshop Part 2: Serverless;", rows(lv));
		assertEquals(Color.WHITE, ((ColorDrawable) lv.getAdapter().getView(2, null, lv).getBackground()).getColor());
		assertEquals(app.getColor(R.color.parent_bg), ((ColorDrawable) lv.getAdapter().getView(1, null, lv).getBackground()).getColor());
		row(lv, 1).findViewById(R.id.add_button).performClick();
		d.pump(300);
		assertEquals("Opening Keynote;Cloud Workshop;", rows(ScheduleListActivity.scheduleListView));
	}

	@Test
	public void qrAttendance() throws Exception {
		GridHome g = home();
		menu(g, "My Calendar"); // not logged in: the login page
		Activity login = d.waitAndFollow(3000);
		((EditText) login.findViewById(R.id.userName)).setText("alice@example.com");
		((EditText) login.findViewById(R.id.pwd)).setText("A1001");
		login.findViewById(R.id.loginBtn).performClick();
		d.pump(3000);
		assertTrue(login.isFinishing());

		menu(g, "Schedule");
		ActivityController<Activity> sc = follow();
		ListView lv = ScheduleListActivity.scheduleListView;
		String session = ((ScheduleData) lv.getAdapter().getItem(0)).getSession_id();
		sc.pause();
		row(lv, 0).performClick();
		Intent scan = d.nextStarted();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		assertEquals(session, scan.getStringExtra("session_id"));
		assertEquals("501", scan.getStringExtra("cookieValue"));
		d.start(CaptureActivity.class, scan);
		assertEquals("501/" + session + ";", queue());

		sc.resume(); // back on the schedule, online: posted and, on Success, removed
		for (int t = 0; t < 50 && !queue().equals(""); t++) d.pump(100);
		assertEquals("", queue());
	}

	/** The attendance posts the server has logged so far. */
	static int posts() throws Exception {
		return Files.readString(Paths.get("target/stub/server.log")).split("attendee_session_attendance", -1).length - 1;
	}

	void awaitPosts(int n) throws Exception {
		for (int t = 0; t < 100 && posts() < n; t++) d.pump(100);
		d.pump(300);
	}

	@Test
	public void attendanceQueueKeptOfflineOrRefused() throws Exception {
		SQLiteDatabase db = app.openOrCreateDatabase("QRScanData", 0, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS att_session_id (attendee_id TEXT, session_id TEXT)");
		for (String att : new String[] { "501", "999" }) {
			ContentValues cv = new ContentValues();
			cv.put("attendee_id", att);
			cv.put("session_id", "1002");
			db.insert("att_session_id", null, cv);
		}
		db.close();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo online = cm.getActiveNetworkInfo();
		int posts = posts();
		shadowOf(cm).setActiveNetworkInfo(null);
		ActivityController<ScheduleListActivity> sc = Robolectric.buildActivity(ScheduleListActivity.class).setup();
		d.pump(2000);
		assertEquals(posts, posts());
		assertEquals("501/1002;999/1002;", queue());

		shadowOf(cm).setActiveNetworkInfo(online);
		sc.pause().resume(); // online but not logged in: "Login required"
		awaitPosts(posts + 2);
		assertEquals("501/1002;999/1002;", queue());

		for (String[] c : new String[][] { { "attendee_id", "501" }, { "event_id", "101" }, { "organization_id", "1" } }) {
			BasicClientCookie cookie = new BasicClientCookie(c[0], c[1]);
			cookie.setDomain(".example");
			cookie.setPath("/");
			new PersistentCookieStore(app).addCookie(cookie);
		}
		sc.pause().resume(); // 501 is accepted, the unknown 999 refused
		awaitPosts(posts + 4);
		assertEquals("999/1002;", queue());
	}

	static String day(int offset) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	static String session(String id, String name, String start, String parent, String hasChild) {
		return "{\"session_id\":\"" + id + "\",\"name\":\"" + name + "\",\"start_time\":\"" + start + "\",\"end_time\":\"" + start
				+ "\",\"speakers\":[\"Owen Pratt\",\"Mira Castell\"],\"parent_session_id\":\"" + parent + "\",\"has_child\":\"" + hasChild + "\"}";
	}

	ScheduleListActivity schedule(String... sessions) throws Exception {
		String json = "{\"data\":[" + String.join(",", sessions) + "]}";
		GridHome.scheduleList = new scheduleDataProcesser(app).getScheduleListFromJSON(json);
		ScheduleListActivity a = Robolectric.buildActivity(ScheduleListActivity.class).setup().get();
		d.pump(1000);
		return a;
	}

	@Test
	public void dayRules() throws Exception {
		EventData ev = new EventData();
		ev.setName_order("lastname_firstname");
		GridHome.eventList = new ArrayList<EventData>();
		GridHome.eventList.add(ev);
		GridHome.index = 0;
		SimpleDateFormat shown = new SimpleDateFormat("dd-MMM-yyyy");
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
		String yesterday = session("1", "Yesterday", day(-1) + " 10:00:00", "0", "0");
		String tomorrow = session("3", "Tomorrow", day(1) + " 10:00:00", "0", "0");

		// today first when the schedule has today; children are not day rows, and open in start order
		ScheduleListActivity a = schedule(tomorrow, session("23", "Part B", day(0) + " 16:00:00", "2", "0"), yesterday,
				session("2", "Today", day(0) + " 15:00:00", "0", "1"), session("22", "Part A", day(0) + " 15:00:00", "2", "0"));
		assertEquals(shown.format(in.parse(day(0))), date(a));
		ListView lv = ScheduleListActivity.scheduleListView;
		assertEquals("Today;", rows(lv));
		assertEquals("Pratt, Owen; Castell, Mira", ((TextView) row(lv, 0).findViewById(R.id.txt_sc2)).getText().toString());
		row(lv, 0).findViewById(R.id.add_button).performClick();
		assertEquals("Today;Part A;Part B;", rows(ScheduleListActivity.scheduleListView));

		// otherwise the first day
		a = schedule(tomorrow, yesterday);
		assertEquals(shown.format(in.parse(day(-1))), date(a));

		// no sessions at all (nothing cached): the no-data text, and next / previous do nothing
		a = schedule();
		assertEquals(View.VISIBLE, a.findViewById(R.id.noDataTxtId).getVisibility());
		assertEquals(View.GONE, ScheduleListActivity.scheduleListView.getVisibility());
		a.findViewById(R.id.btn_schd_next).performClick();
		a.findViewById(R.id.btn_schd_prev).performClick();
		assertEquals(View.VISIBLE, a.findViewById(R.id.noDataTxtId).getVisibility());
	}

	@Test
	public void collapseClosesOpenSubSessions() throws Exception {
		GridHome.eventList = new ArrayList<EventData>();
		GridHome.eventList.add(new EventData());
		schedule(session("2", "Talk", day(0) + " 15:00:00", "0", "1"), session("22", "Part A", day(0) + " 15:00:00", "2", "1"),
				session("221", "Part A1", day(0) + " 15:00:00", "22", "0"));
		for (int pos : new int[] { 0, 1, 0 }) // open the talk, then its part, then close the talk
			row(ScheduleListActivity.scheduleListView, pos).findViewById(R.id.add_button).performClick();
		assertEquals("Talk;", rows(ScheduleListActivity.scheduleListView));
		assertTrue(ScheduleAdapterSessTracking.openParents.isEmpty());
	}

	@Test
	public void sessionDetails() throws Exception {
		GridHome g = home();
		((EditText) g.findViewById(R.id.gridHomeSearchTxt)).setText("Panel");
		g.findViewById(R.id.gridHomeSearchBtn).performClick();
		Activity s = d.waitAndFollow(3000);
		d.pump(3000);
		ArrayList<View> found = new ArrayList<View>();
		s.getWindow().getDecorView().findViewsWithText(found, "Security Panel", View.FIND_VIEWS_WITH_TEXT);
		View r = found.get(0);
		while (!(r.getParent() instanceof ListView)) r = (View) r.getParent();
		r.performClick();
		Activity m = d.waitAndFollow(3000);
		assertEquals("MapSessionListDetails: Back | Session | Security Panel | Tue, Dec 15, 2026  2:00PM - 3:00PM | Location : Room 3 | Track : Security"
				+ " | Speakers : Dana Whitfield, Tomas Berg | Panel on supply-chain security. | Resources"
				+ " | Panel Report | View | Download | Share | Panel Slides | View | Download | Share | ", d.screen());
		assertTrue(m instanceof MapSessionListDetails);
	}
}
