/*
 * Static helpers the search, profile and document tests share. They switch the network on or off,
 * recreate what picking an event leaves behind, open GridHome and wait for its modules, click menu
 * entries and list rows by their text, and type a login. The menu and search helpers act on the
 * Driver's current activity, so a test must make the screen it means current first. Waits poll in
 * 100 ms steps up to 100 times and fail with the screen text on time-out.
 */
package com.SeldeRa;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.Utility;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Steps shared by the search, profile and document tests: the event home, its menus, search and login. */
class PeopleSteps {
	static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	static void online(boolean on) {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connected Wi-Fi when on; null leaves no active network, which the login test shows the
		// app treats as no connection.
		shadowOf(cm).setActiveNetworkInfo(on ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	static void until(Driver d, BooleanSupplier done) {
		// At most 100 rounds of 100 ms, about ten seconds; the condition is checked once more
		// after the loop so a success on the last round still passes.
		for (int t = 0; t < 100 && !done.getAsBoolean(); t++) d.pump(100);
		assertTrue("timed out on " + d.screen(), done.getAsBoolean());
	}

	/** The state EventList leaves after the user picks the event: its details cached, its id current. */
	static void pickEvent(String event) {
		// Cleared so a previous test's splash image or logged-in attendee cannot carry over to
		// this event.
		EventList.splashimage = null;
		GridHome.attId = null;
		ConstantData.EVENT_Id = event;
		// Fetches the event details as the app does and stores them under the preference key the
		// home screen reads.
		String ev = Utility.postData(app(), "https://conf.example/conf/v1/main/eventdetails.php?event_id=" + event, new ArrayList<>());
		app().getSharedPreferences("mLastEventDetailsLastVisit", 0).edit().putString("mLastEventDetailsLastVisit", ev).commit();
	}

	/** The event's home with its modules loaded. */
	static GridHome home(Driver d, String event) {
		pickEvent(event);
		GridHome h = d.start(GridHome.class, null);
		until(d, () -> h.homeHandler != null);
		return h;
	}

	static void menu(Driver d, String label) {
		ListView m = (ListView) d.current.findViewById(R.id.gridHomeMenuList);
		// Items are compared with equals, so the label must be the exact item text; the first
		// match is clicked and later ones are ignored.
		for (int i = 0; i < m.getAdapter().getCount(); i++)
			if (m.getAdapter().getItem(i).equals(label)) {
				// A null view is passed; only the position reaches the list's item click listener.
				m.performItemClick(null, i, i);
				return;
			}
		throw new AssertionError("no menu " + label);
	}

	/** Types in the home screen's search box and searches. */
	static SearchActivity search(Driver d, String text) throws Exception {
		((EditText) d.current.findViewById(R.id.gridHomeSearchTxt)).setText(text);
		d.current.findViewById(R.id.gridHomeSearchBtn).performClick();
		SearchActivity s = (SearchActivity) d.waitAndFollow(2000);
		until(d, () -> !s.mProgress.isShowing());
		d.pump(500);
		return s;
	}

	static List<String> rows(ListView lv) {
		List<String> out = new ArrayList<>();
		// A list with no adapter yet gives an empty list instead of failing.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
			out.add(Driver.text(lv.getAdapter().getView(i, null, lv)).replaceAll("[ |]+$", "").trim());
		return out;
	}

	/** Clicks the row of the list whose text starts with the given text. */
	static View tap(ListView lv, String start) {
		List<String> r = rows(lv);
		for (int i = 0; i < r.size(); i++)
			if (r.get(i).startsWith(start)) {
				View v = lv.getAdapter().getView(i, null, lv);
				// performItemClick returns false when the list has no item click listener; the
				// row's own click listener is tried then.
				if (!lv.performItemClick(v, i, i)) v.performClick();
				return v;
			}
		throw new AssertionError("no row " + start + " in " + r);
	}

	static void typeLogin(Activity login, String email, String code) {
		((EditText) login.findViewById(R.id.userName)).setText(email);
		((EditText) login.findViewById(R.id.pwd)).setText(code);
		login.findViewById(R.id.loginBtn).performClick();
	}
}
