/*
 * Drives the search screen end to end against the stub server, using Driver and the PeopleSteps
 * helpers. Each test opens home for an event and starts a search. It reads the list rows back as
 * text and checks three things: the grouping of results, the screen a tapped row opens, and what
 * the list shows while a new query is pending or finds nothing. Event 102 covers both login cases.
 * Without a login, stored attendees are left out; a logged-in user with nothing stored gets
 * attendees fetched online.
 */
package com.SeldeRa;

import static com.SeldeRa.PeopleSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Search everything at once, from the home screen's search box. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchFindsEveryKindAndOpensEachRow() throws Exception {
		Driver d = new Driver();
		home(d, "101");
		// The upper-case query must still match names written as "Cloud...", since matching
		// ignores case.
		SearchActivity s = search(d, "CLOUD");
		ListView lv = (ListView) s.findViewById(R.id.searchList);
		// Header rows are plain group names, and match rows read "name | detail", which is how
		// headers() tells them apart.
		List<String> r = rows(lv);
		// groups in order under the event's menu names, each match once, case ignored
		assertEquals(Arrays.asList("Exhibitors", "Cloudline | Booth 12", "Attendees", "Alice Anders | Developer, Northwind Labs",
				"Bob Brennan | Product Manager, Cloudline", "Speakers", "Ravi Menon | Architect, Cloudline",
				"Lena Ortiz | Engineer, Cloudline", "Schedule"), r.subList(0, 9));
		// The first Schedule row is checked only by its title prefix, because the rest of that
		// row's text is not fixed here.
		assertTrue(r.get(9).startsWith("Cloud Workshop"));

		// Each entry holds the row text to tap, the detail screen's simple class name, the intent
		// extra key and the expected id; tapping "Cloudline", for example, must open
		// ExhibitorsDetailsActivity with Exhibitor_id 801.
		String[][] opens = { { "Cloudline", "ExhibitorsDetailsActivity", "Exhibitor_id", "801" },
				{ "Bob Brennan", "AttendeeDetailsActivity", "Attendee_id", "502" },
				{ "Lena Ortiz", "SpeakerDetailsActivity", "speaker_id", "603" },
				{ "Cloud Workshop", "MapSessionListDetails", "session_id", "1002" } };
		for (String[] o : opens) {
			// follow() moves the driver to the opened detail screen, so the search screen is made
			// current again before every tap.
			d.current = s;
			tap(lv, o[0]);
			Activity a = d.follow();
			assertEquals(o[1], a.getClass().getSimpleName());
			assertEquals(o[3], a.getIntent().getStringExtra(o[2]));
			// The screen text is the failure message, so a failing check shows what the detail
			// screen displayed.
			assertTrue(d.screen(), d.screen().contains(o[0]));
		}

		d.current = s;
		((EditText) s.findViewById(R.id.searchBar)).setText("nothing like this");
		// Results are published asynchronously, so the test waits for the no-data view instead of
		// checking it at once.
		until(d, () -> s.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, lv.getVisibility());
	}

	@Test
	public void newQueryLeavesTheShownRowsUntilPublished() throws Exception {
		Driver d = new Driver();
		home(d, "101");
		SearchActivity s = search(d, "CLOUD");
		ListView lv = (ListView) s.findViewById(R.id.searchList);
		// the step a device runs on the filter's own thread, before the results are published
		((SearchActivity.SearchFilter) s.adapter.getFilter()).performFiltering("panel");
		// Running only performFiltering leaves the ListView's count equal to its adapter's, so the
		// shown rows are not swapped before the results are published.
		assertEquals(lv.getCount(), lv.getAdapter().getCount());
		((EditText) s.findViewById(R.id.searchBar)).setText("panel");
		// Setting the text runs the whole filter, and only then does row 1, the first match under
		// the first header, change to the new query's result.
		assertTrue(rows(lv).get(1).startsWith("Security Panel"));
	}

	static List<String> headers(ListView lv) {
		return rows(lv).stream().filter(x -> !x.contains("|")).toList();
	}

	@Test
	public void loginRequiredLeavesOutStoredAttendees() throws Exception {
		Driver d = new Driver();
		home(d, "102");
		menu(d, "Search");
		SearchActivity s = (SearchActivity) d.follow();
		// Typing waits until the loading dialog closes, so the query runs over loaded data.
		until(d, () -> !s.mProgress.isShowing());
		((EditText) s.findViewById(R.id.searchBar)).setText("clinic");
		ListView lv = (ListView) s.findViewById(R.id.searchList);
		// The adapter can be null until the first results are published, hence the null check
		// before the count.
		until(d, () -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
		// Without a login there is no Attendees group, while exhibitors, speakers and event 102's
		// "Program" group still match.
		assertEquals(Arrays.asList("Exhibitors", "Speakers", "Program"), headers(lv));
		assertTrue(rows(lv).contains("Castell, Mira | Dietitian, Green Clinic"));
	}

	@Test
	public void loggedInWithNoneStoredFetchesAttendees() throws Exception {
		// logged in, home loaded offline so nothing is stored, then online: attendees.php
		Driver d = new Driver();
		pickEvent("102");
		Intent i = new Intent(app(), LoginPageActivity.class);
		i.putExtra("fromSplash", "y");
		i.putExtra("registration_required", "y");
		typeLogin(d.start(LoginPageActivity.class, i), "alice@example.com", "A1001");
		// The login screen finishing marks the hand-over to home.
		until(d, () -> d.current.isFinishing());
		// Going offline before home opens means no attendees are fetched or stored; the isEmpty
		// check below confirms it.
		online(false);
		GridHome h = (GridHome) d.follow();
		// homeHandler being set shows GridHome has started its load.
		until(d, () -> h.homeHandler != null);
		assertTrue(GridHome.attendeeList.isEmpty());
		// Back online, so the search screen itself must fetch attendees.
		online(true);
		ListView lv = (ListView) search(d, "clinic").findViewById(R.id.searchList);
		assertEquals(Arrays.asList("Attendees"), headers(lv));
		View henry = tap(lv, "Hale, Henry | Nurse, Green Clinic");
		// tap returns the row's view; Henry's fetched row shows no attendee image.
		assertEquals(View.GONE, henry.findViewById(R.id.attendee_image).getVisibility());
	}
}
