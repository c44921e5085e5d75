/*
 * Tests the event search and selection screen. Each test resets the shared statics and starts
 * EventList as the first run's start button does, then waits for the event list adapter to be
 * filled. The tests type into the search box, tap list rows and check the adapter's events, the
 * alert messages, the next started intent, and what the app then stored in shared preferences and
 * ConstantData. search() waits for either a message or the end of the progress dialog before the
 * test reads the list.
 */
package com.SeldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.SeldeRa.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Search the organization's events, pick one, go into it. */
@RunWith(RobolectricTestRunner.class)
public class EventListTest {
	Driver d = new Driver();
	EventList list;

	@Before
	public void setUp() throws Exception {
		LaunchTest.resetStatics();
		// Static fields outlive a single test in one process, so the search keyword is cleared
		// with the other statics.
		EventList.searchEventFromApiText = "";
		// as the first run's start button opens it
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EventList.class);
		i.putExtra("backEnable", false);
		list = d.start(EventList.class, i);
		// The list loads asynchronously, so the test pumps for up to 8 s until the ListView has an
		// adapter.
		LaunchTest.until(d, () -> events().getAdapter() != null, 8000);
	}

	ListView events() {
		return list.findViewById(R.id.lstEvent);
	}

	/**
	 * Lists event names in adapter order, each ending in ";". An empty adapter gives "", which the
	 * no-match test relies on.
	 */
	String names() {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < events().getAdapter().getCount(); i++)
			b.append(((com.SeldeRa.data.EventData) events().getAdapter().getItem(i)).getEvent_name()).append(";");
		return b.toString();
	}

	void search(String keyword) {
		EditText et = list.findViewById(R.id.event_search_edttxt);
		et.setText(keyword);
		et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Waits until a message dialog shows or EventList.dialog is no longer showing, then pumps
		// 500 ms more so the adapter update posted after the reply is applied.
		LaunchTest.until(d, () -> message() != null || !EventList.dialog.isShowing(), 8000);
		d.pump(500);
	}

	static String message() {
		AlertDialog a = ShadowAlertDialog.getLatestAlertDialog();
		// ProgressDialog is an AlertDialog too, so it is excluded; otherwise the loading spinner
		// would be read as a message. Gives null when no dialog exists or it has been dismissed.
		return a == null || !a.isShowing() || a instanceof android.app.ProgressDialog ? null : org.robolectric.Shadows.shadowOf(a).getMessage().toString();
	}

	@Test
	public void searchFiltersTheOrganizationsEventsByKeyword() {
		assertEquals("Tech Summit;Health Expo;", names());
		// The keyword is upper case while the event name is not, so this also checks that matching
		// ignores case.
		search("HEALTH");
		assertEquals("Health Expo;", names());
		assertTrue(Driver.text(events()).contains("10-Mar-2027 - 11-Mar-2027, Boston"));
	}

	@Test
	public void emptyKeywordAndNoMatchGetTheirMessages() {
		search("  ");
		assertEquals("Please Enter an Event Name!", message());
		// Dismissed so that message() after the next search reports the new dialog and not this
		// one.
		ShadowAlertDialog.getLatestAlertDialog().dismiss();
		search("nothing like this");
		assertEquals("No Record Found!", message());
		assertEquals("", names());
	}

	@Test
	public void pickingAnEventLoadsItsDetailsAndGoesIntoIt() throws Exception {
		search("tech");
		// A null view and an id of 0 are enough for the list's item click listener to pick row 0.
		events().performItemClick(null, 0, 0);
		// Picking a row starts a details call before any screen opens, hence the longer 10 s wait.
		Intent next = LaunchTest.started(d, 10000);
		assertEquals(EventSpecificSplash.class.getName(), next.getComponent().getClassName());
		assertEquals("101", ConstantData.EVENT_Id);
		assertEquals("101", LaunchTest.prefs("LAST_VISIT_SHARE").getString("EVENT_ID", null));
		assertTrue(LaunchTest.prefs("LAST_VISIT_SHARE").getBoolean("LATVISIT", false));
		assertTrue(LaunchTest.cachedDetails().contains("Tech Summit"));
		assertEquals(LaunchTest.serverVersion("101"), LaunchTest.prefs("version_pref01").getString("event", null));
		assertTrue(list.isFinishing());
	}

	@Test
	public void pickingALoginEventLogsOutAndAsksForLogin() throws Exception {
		// A stored userdetails info entry counts as a logged-in user; the test expects picking a
		// login event to remove it.
		LaunchTest.prefs("userdetails").edit().putString("info", "{\"status_code\":0}").commit();
		search("expo");
		events().performItemClick(null, 0, 0);
		Intent next = LaunchTest.started(d, 10000);
		assertEquals(LoginPageActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("yes", next.getStringExtra("fromEventList"));
		assertEquals("y", next.getStringExtra("registration_required"));
		assertNull(LaunchTest.prefs("userdetails").getString("info", null));
		assertEquals("102", LaunchTest.prefs("LAST_VISIT_SHARE").getString("EVENT_ID", null));
	}

	@Test
	public void pickingAnEventDownloadsItsThemeOffTheMainThread() {
		search("tech");
		// loggedOn gives the thread that logged the theme-stored line while the click ran, so the
		// test can prove it was not the main thread.
		Thread t = LaunchTest.loggedOn("design image stored", () -> {
			events().performItemClick(null, 0, 0);
			assertNotNull(LaunchTest.started(d, 10000));
		});
		assertNotNull(t);
		assertNotSame(Looper.getMainLooper().getThread(), t);
	}

	@Test
	public void backAfterAFailedDetailsCallOpensTheHome() {
		// an empty details reply leaves no login flag
		EventList.mLoginReq = list.getEventLoginFromJSON("");
		// With fromGridHome set and backEnable true, the back button is expected to open GridHome
		// rather than just close the list.
		GridHome.fromGridHome = true;
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), EventList.class);
		i.putExtra("backEnable", true);
		d.start(EventList.class, i).findViewById(R.id.event_back_btn).performClick();
		assertEquals(GridHome.class.getName(), LaunchTest.target(d.nextStarted()));
	}
}
