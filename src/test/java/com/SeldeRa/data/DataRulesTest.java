/*
 * Checks the data layer against the stub server's replies. It covers session parsing and day
 * grouping, the My Calendar grouping, per-event attendee storage and letter groups, version
 * agreement, the JSON and cookie caches, theme images stored as blobs, and Utility.postData's
 * cookie and failure handling. Many results live in static fields of the processors and GridHome,
 * so setUp and reset clear them around every test and fix event 101 as the current event.
 */
package com.SeldeRa.data;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.SeldeRa.AppDesignData;
import com.SeldeRa.GridHome;
import com.SeldeRa.PersistentCookieStore;
import com.SeldeRa.VersionDBAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data layer's rules, fed with the stub server's replies. */
@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
	/**
	 * Base URL of the stub server's scripts; get() appends a script name and query.
	 */
	public static final String API = "https://conf.example/conf/v1/main/";
	Context ctx;
	/**
	 * Same pattern as the keys of scheduleDataProcesser.hashmap and myCalendarHashmap, so days are
	 * looked up with key.format.
	 */
	final SimpleDateFormat key = new SimpleDateFormat("dd-MMM-yyyy");

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		// Calls reset first so that statics left by an earlier test do not leak in; only then is
		// event 101 chosen.
		reset();
		ConstantData.EVENT_Id = "101";
	}

	/**
	 * Runs after each test as well, restoring the empty event id and fresh GridHome lists.
	 */
	@After
	public void reset() {
		ConstantData.EVENT_Id = "";
		GridHome.eventList = new ArrayList<EventData>();
		GridHome.scheduleList = new ArrayList<ScheduleData>();
		GridHome.attendeeList = new ArrayList<AttendeesData>();
	}

	public static String get(Context c, String name, String query) {
		// Builds, for example, API + "sessions.php?format=json&event_id=101" and posts an empty
		// form; postData returns "" when the call fails.
		return Utility.postData(c, API + name + ".php?format=json&" + query, new ArrayList<NameValuePair>());
	}

	/** Logs in as LoginPageActivity does: posts login.php and keeps the reply's cookies in the PersistentCookieStore. */
	public static void login(Context c, String event, String email, String code) throws Exception {
		DefaultHttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost("https://conf.eventhost.example/conf/v1/main/login.php");
		post.setEntity(new UrlEncodedFormEntity(Arrays.<NameValuePair>asList(new BasicNameValuePair("email_address", email),
				new BasicNameValuePair("confirmation_code", code), new BasicNameValuePair("event_id", event))));
		// status_code 0 marks a successful login; an unauthenticated meeting.php call answers 1
		// instead.
		assertTrue(EntityUtils.toString(client.execute(post).getEntity()).contains("\"status_code\":0"));
		// Each cookie is written through a new PersistentCookieStore on the same context, and
		// later postData calls send the stored cookies with their requests.
		for (Cookie k : client.getCookieStore().getCookies()) new PersistentCookieStore(c).addCookie(k);
	}

	private List<String> ids(List<ScheduleData> l) {
		List<String> r = new ArrayList<String>();
		for (ScheduleData s : l) r.add(s.getSession_id());
		return r;
	}

	@Test
	public void sessionsParseGroupByDayAndNestChildren() throws Exception {
		scheduleDataProcesser p = new scheduleDataProcesser(ctx);
		// Empty, failed or non-JSON replies yield empty lists instead of exceptions.
		assertEquals(0, p.getScheduleListFromJSON("").size());
		assertEquals(0, p.getScheduleListFromJSON("{\"status_code\":1}").size());
		assertEquals(0, p.getTrackListFromJSON("not json").size());

		GridHome.scheduleList = p.getScheduleListFromJSON(get(ctx, "sessions", "event_id=101"));
		assertEquals(7, GridHome.scheduleList.size());
		for (ScheduleData s : GridHome.scheduleList) {
			assertEquals("session", s.getDatatype());
			assertNotNull(s.getSpeakes());
			assertNotNull(s.getLocation());
		}
		// Reversing the list makes findSessions order the days itself instead of relying on server
		// order.
		Collections.reverse(GridHome.scheduleList);
		p.findSessions();
		List<Calendar> days = scheduleDataProcesser.scheduleDateList;
		assertEquals(3, days.size());
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd");
		String[] expect = { "2026-12-14", "2026-12-15", "2026-12-16" };
		for (int i = 0; i < 3; i++) {
			// ScheduleListActivity finds today by equals with a midnight Calendar.getInstance()
			Calendar c1 = Calendar.getInstance();
			c1.setTime(in.parse(expect[i]));
			assertEquals(c1, days.get(i));
			assertFalse(scheduleDataProcesser.hashmap.get(key.format(c1.getTime())).isEmpty());
		}
		// Only 1001 and 1002 are keyed under the 14th, even though 1003 and 1004 are nested under
		// 1002.
		assertEquals(Set.of("1001", "1002"), new HashSet<String>(ids(scheduleDataProcesser.hashmap.get(key.format(in.parse("2026-12-14"))))));
		assertEquals(3, scheduleDataProcesser.hashmap.size());

		// The map runs from a parent session_id to its children, in order.
		HashMap<String, ArrayList<ScheduleData>> children = p.generateParentChildRelation();
		assertEquals(Arrays.asList("1003", "1004"), ids(children.get("1002")));
		// Every session flagged has_child "1" must have an entry in the map.
		for (ScheduleData s : GridHome.scheduleList)
			if (s.has_child.equals("1")) assertNotNull(children.get(s.getSession_id()));

		List<TrackData> tracks = p.getTrackListFromJSON(get(ctx, "tracks", "event_id=101"));
		assertEquals(3, tracks.size());
		// Tracks keep the server's order, and the colour string is kept as given.
		assertEquals("Keynote", tracks.get(0).getTrack());
		assertEquals("#C0392B", tracks.get(0).getColor());
	}

	@Test
	public void startHourIsShortTwelveHourText() throws Exception {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		ScheduleData s = new ScheduleData();
		// The argument is epoch milliseconds as text; the result has no leading zero and no space
		// before AM/PM, and noon counts as PM, so 12:05 gives "12:05PM".
		assertEquals("9:30AM", s.getStartHour("" + in.parse("2026-12-14 09:30:00").getTime()));
		assertEquals("12:05PM", s.getStartHour("" + in.parse("2026-12-14 12:05:00").getTime()));
		assertEquals("10:00PM", s.getEndHour("" + in.parse("2026-12-14 22:00:00").getTime()));
	}

	@Test
	public void myCalendarGroupsSessionsWithMeetingRows() throws Exception {
		ArrayList<ScheduleData> items = new ArrayList<ScheduleData>();
		// Each row holds a session id, a meeting id and a start time: one session and three
		// meeting rows, the last with a blank start.
		String[][] rows = { { "1005", "", "2026-12-15 14:00:00" }, { "", "7", "2026-12-15 09:30:00" },
				{ "", "8", "2026-12-14 16:00:00" }, { "", "9", " " } };
		for (String[] r : rows) {
			ScheduleData s = new ScheduleData();
			s.setSession_id(r[0]);
			s.setMeetingId(r[1]);
			s.setStart_time(r[2]);
			items.add(s);
		}
		new scheduleDataProcesser(ctx).findSessionsMyCalendar(items);
		ArrayList<Calendar> days = scheduleDataProcesser.myCalendarDateList;
		// The blank-start row adds no day, and the days come out ascending as the 14th then the
		// 15th, although the input lists the 15th first.
		assertEquals(2, days.size());
		assertEquals("14-15", days.get(0).get(Calendar.DATE) + "-" + days.get(1).get(Calendar.DATE));
		ArrayList<ScheduleData> d15 = scheduleDataProcesser.myCalendarHashmap.get(key.format(days.get(1).getTime()));
		// Within a day the input order is kept, so the 14:00 session stays ahead of the 09:30
		// meeting.
		assertEquals(Arrays.asList(items.get(0), items.get(1)), d15);

		// A second run on empty input clears the static list and map instead of keeping the
		// previous days.
		new scheduleDataProcesser(ctx).findSessionsMyCalendar(new ArrayList<ScheduleData>());
		assertTrue(scheduleDataProcesser.myCalendarDateList.isEmpty());
		assertTrue(scheduleDataProcesser.myCalendarHashmap.isEmpty());
	}

	@Test
	public void attendeesStoredPerEventAndGroupedByLetter() throws Exception {
		AttedeesDataProcessor p = new AttedeesDataProcessor(ctx);
		p.saveJSONInDB(get(ctx, "attendees", "event_id=101"));
		ConstantData.EVENT_Id = "102";
		// Rows are stored per event, so event 102 sees none of event 101's rows.
		assertEquals(0, p.new AttendeeDataHelper(ctx).selectAll().size());
		p.saveJSONInDB(get(ctx, "attendees", "event_id=102"));
		// deleteAll runs with 102 current, and the zero count for 102 further down confirms those
		// rows are gone.
		p.new AttendeeDataHelper(ctx).deleteAll();
		ConstantData.EVENT_Id = "101";
		// a refresh, as SearchActivity does it: deleteAll, then save
		p.new AttendeeDataHelper(ctx).deleteAll();
		p.saveJSONInDB(get(ctx, "attendees", "event_id=101"));
		ArrayList<AttendeesData> stored = p.new AttendeeDataHelper(ctx).selectAll();
		// After the refresh there are five rows, not ten, and they come back in server order
		// starting with 501.
		assertEquals(5, stored.size());
		assertEquals("501", stored.get(0).getAttendee_id());
		assertEquals("alice@example.com", stored.get(0).getEmail());
		assertEquals("attendee", stored.get(0).getDatatype());
		ConstantData.EVENT_Id = "102";
		assertEquals(0, p.new AttendeeDataHelper(ctx).selectAll().size());

		GridHome.attendeeList = stored;
		// The odd attendee has a lower-case first name and a last name that starts with a space
		// and a digit.
		AttendeesData odd = new AttendeesData();
		odd.setAttendee_id("9");
		odd.setFirst_name("zoe");
		odd.setLast_name(" 3M");
		GridHome.attendeeList.add(odd);
		EventData e = new EventData();
		// The sort field is read from the first event in GridHome.eventList.
		e.setSort_order("lastname");
		GridHome.eventList.add(e);
		p.sortAndGroupAttendeeAlphabetically();
		// Grouped by last name, the odd attendee falls under "#", which comes before the letters.
		assertEquals(Arrays.asList("#", "A", "B", "C", "D", "E"), AttedeesDataProcessor.charList);
		assertEquals(Arrays.asList(odd), AttedeesDataProcessor.attendeeMap.get("#"));
		assertEquals("Brennan", AttedeesDataProcessor.attendeeMap.get("B").get(0).getLast_name());

		e.setSort_order("FirstName");
		p.sortAndGroupAttendeeAlphabetically();
		// Grouped by first name, "zoe" lands under upper-case "Z" and the "#" group is gone, so
		// each call rebuilds the map.
		assertEquals(Arrays.asList(odd), AttedeesDataProcessor.attendeeMap.get("Z"));
		assertNull(AttedeesDataProcessor.attendeeMap.get("#"));
		// No listed letter has an empty group.
		for (String c : AttedeesDataProcessor.charList) assertFalse(AttedeesDataProcessor.attendeeMap.get(c).isEmpty());
	}

	@Test
	public void versionsOfEventDetailsAndModulesAgree() throws Exception {
		// getVersionMap maps a module name to its version, and each module's own reply must carry
		// the same version; the two events must differ.
		HashMap<String, String> v = ConstantData.getVersionMap(get(ctx, "getversions", "event_id=101"));
		assertEquals(v.get("event"), ConstantData.getVersion(get(ctx, "eventdetails", "event_id=101")));
		assertEquals(v.get("session"), ConstantData.getVersion(get(ctx, "sessions", "event_id=101")));
		assertEquals(v.get("attendee"), ConstantData.getVersion(get(ctx, "attendees", "event_id=101")));
		assertNotEquals(v.get("event"), ConstantData.getVersionMap(get(ctx, "getversions", "event_id=102")).get("event"));
	}

	@Test
	public void cachesSurviveRestart() throws Exception {
		// An unknown key reads as "".
		assertEquals("", Utility.getJSONStringFromDB("V_SESS", ctx));
		Utility.saveJSONInDB(ctx, "V_SESS", "{\"data\":[1]}");
		Utility.saveJSONInDB(ctx, "V_TRACK", "{\"data\":[2]}");
		// Saving an existing key replaces its value, so V_SESS holds the last save while V_TRACK
		// is untouched.
		Utility.saveJSONInDB(ctx, "V_SESS", "{\"data\":[3]}");
		VersionDBAdapter db = new VersionDBAdapter(ctx).open();
		assertEquals("{\"data\":[3]}", db.selectAll("V_SESS"));
		assertEquals("{\"data\":[2]}", db.selectAll("V_TRACK"));
		db.close();

		PersistentCookieStore old = new PersistentCookieStore(ctx);
		BasicClientCookie c = new BasicClientCookie("attendee_id", "501");
		c.setDomain(".example");
		c.setPath("/");
		old.addCookie(c);
		old.addCookie(new BasicClientCookie("attendee_id", "502"));
		BasicClientCookie gone = new BasicClientCookie("event_id", "101");
		gone.setExpiryDate(new Date(System.currentTimeMillis() - 1000));
		old.addCookie(gone);
		// A new store on the same context reads only "502". The second attendee_id cookie replaced
		// the first even though its domain and path differ, and the cookie already expired when
		// added is not read back.
		List<Cookie> read = new PersistentCookieStore(ctx).getCookies();
		assertEquals(1, read.size());
		assertEquals("502", read.get(0).getValue());
	}

	@Test
	public void themeImagesOfEventDetailsStoredAsBlobs() throws Exception {
		AppDataProcessor adp = new AppDataProcessor();
		AppDesignData theme = adp.getAppDesignListFromJSON(get(ctx, "eventdetails", "event_id=101")).get(0);
		adp.new AppDesingDataHelper(ctx).deleteAll();
		adp.callInsertion("splash", theme.getSplash_image(), "", ctx);
		// An empty image adds no row, so only the splash entry is read back.
		adp.callInsertion("header", "", "", ctx);
		// getJSONStringFromDB fills the static dad list that the checks below read.
		new AppDataProcessor().getJSONStringFromDB(ctx);
		assertEquals(1, AppDataProcessor.dad.size());
		assertEquals("splash", AppDataProcessor.dad.get(0).getTemp_id());
		byte[] png = AppDataProcessor.dad.get(0).getTemp_image();
		// Bytes 1 to 3 of a PNG file are "PNG", so the blob holds image bytes and not the image's
		// source text.
		assertEquals("PNG", new String(png, 1, 3, "US-ASCII"));
	}

	@Test
	public void postDataSendsLoginCookiesAndGivesEmptyOnFailure() throws Exception {
		// An unreachable host gives "" instead of an exception.
		assertEquals("", Utility.postData(ctx, "https://nohost.invalid/conf/v1/main/sessions.php", new ArrayList<NameValuePair>()));
		String q = "event_id=101&method=showmymeeting";
		assertEquals(1, new JSONObject(get(ctx, "meeting", q)).getInt("status_code"));
		login(ctx, "101", "alice@example.com", "A1001");
		// The same call now answers 0, because postData sends the cookies that login() stored.
		assertEquals(0, new JSONObject(get(ctx, "meeting", q)).getInt("status_code"));
		// getMyScheduleListFromJSON returns the session ids of the user's own schedule.
		assertEquals(Arrays.asList("1001", "1003"),
				new scheduleDataProcesser(ctx).getMyScheduleListFromJSON(get(ctx, "myschedule", "event_id=101&method=show")));

		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, postData gives "" even though login cookies are stored.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", get(ctx, "meeting", q));
	}
}
