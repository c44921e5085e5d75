/*
 * Tests the event home screen GridHome and everything reachable from it. enter() stores the
 * server's details reply in the cache as picking an event does, sets the current event id, starts
 * GridHome and waits for its side menu. The home page lives in HomeHandler.homeview, and
 * GridHome.frmlayout holds the view now shown. Module lists and sponsor pages replace that view in
 * place, which frame() reads, while other actions start activities that the tests check through
 * nextStarted. The tests compare view text, image URLs kept as view tags, WebView loads seen
 * through shadows, and a tracking row in the app's SQLite database.
 */
package com.SeldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.data.ConstantData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** The event's home, its actions, sponsors, banners, About, and GridHome's menu. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Prefix shared by the image URLs the tests expect to find in the home page's view tags.
	 */
	static final String IMG = "http://api.eventhost.example/conf/v1/main/images/";
	Driver d = new Driver();
	GridHome g;

	@Before
	public void setUp() {
		LaunchTest.resetStatics();
	}

	/** GridHome of the event, its details stored as picking it stores them. */
	GridHome enter(String id) {
		// The event id is set before GridHome starts because the home screen reads the current
		// event from ConstantData.
		ConstantData.EVENT_Id = id;
		LaunchTest.cacheDetails(LaunchTest.get("eventdetails.php?event_id=" + id + "&format=json"));
		g = d.start(GridHome.class, null);
		// The menu is filled only after the event data is loaded, so this waits up to 15 s.
		LaunchTest.until(d, () -> menu().getAdapter() != null, 15000);
		return g;
	}

	ListView menu() {
		return g.findViewById(R.id.gridHomeMenuList);
	}

	/**
	 * Menu items are compared with equals against the label, so the adapter must hold plain label
	 * strings. A missing label fails the test with the label in the message.
	 */
	void tapMenu(String label) {
		ListAdapter a = menu().getAdapter();
		for (int i = 0; i < a.getCount(); i++)
			if (a.getItem(i).equals(label)) {
				menu().performItemClick(null, i, 0);
				return;
			}
		throw new AssertionError("no menu item " + label);
	}

	View frame() {
		// The first child of the static frame layout is the view GridHome currently shows, either
		// the home page or a module view.
		return GridHome.frmlayout.getChildAt(0);
	}

	View home(int id) {
		return HomeHandler.homeview.findViewById(id);
	}

	static String target(Intent i) {
		// Explicit intents give their class name and implicit ones (ACTION_VIEW, ACTION_DIAL) give
		// their action. LaunchTest.target handles only the explicit kind.
		return i.getComponent() == null ? i.getAction() : i.getComponent().getClassName();
	}

	static String loaded(WebView w) {
		// Returns the HTML passed in the WebView's last loadDataWithBaseURL call, which is how
		// descriptions and banners are shown rather than by URL.
		return shadowOf(w).getLastLoadDataWithBaseURL().data;
	}

	String row(ListView list, int i) {
		// Builds a fresh row view with a null convertView, so the row's text can be read without
		// the list having laid itself out.
		return Driver.text(list.getAdapter().getView(i, null, list));
	}

	@Test
	public void homeShowsTheEventsPage() {
		// left over from a login in another event, then logged out by picking this one
		GridHome.attId = "501";
		enter("101");
		String text = Driver.text(frame());
		assertTrue(text, text.contains("Tech Summit | Dec 14,2026 - Dec 16,2026"));
		// Day range and month labels are separate TextViews, so the joined text reads "14-16 | DEC
		// DEC".
		assertTrue(text, text.contains("14-16 | DEC DEC"));
		assertTrue(text, text.contains("Location | Harbor Convention Center"));
		assertTrue(text, text.contains("100 Harbor Way\nHall A San Francisco, CA 94105, USA"));
		// Image URLs are kept as view tags, so the tests compare URLs instead of waiting for
		// images.
		assertEquals(IMG + "event_101.png", home(R.id.event_img).getTag());
		assertEquals(IMG + "map_101.png", home(R.id.map).getTag());
		assertTrue(loaded((WebView) home(R.id.event_desc_txt)).contains("Three days of talks"));

		// Opens the app's own database file read-write (flags 0). moveToLast picks the newest
		// HOME_VIEW row, the one this visit wrote.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(g.getDatabasePath("grupio07.db").getPath(), null, 0);
		Cursor c = db.rawQuery("SELECT attendee_id, event_id FROM TRACK_REPORT_DATA WHERE action = ?", new String[] { "HOME_VIEW" });
		assertTrue(c.moveToLast());
		assertNull(c.getString(0));
		assertEquals("101", c.getString(1));
		c.close();
		db.close();
	}

	@Test
	public void homeActionsOpenDirectionsTicketsWebsiteMapAndDashboard() throws Exception {
		enter("101");
		home(R.id.home_dir).performClick();
		Intent dir = d.nextStarted();
		assertEquals(Intent.ACTION_VIEW, dir.getAction());
		// The directions destination leaves out the second address line that the home page shows.
		assertEquals("http://maps.google.com/maps?saddr=&daddr=100 Harbor Way San Francisco, CA 94105, USA", dir.getDataString());

		home(R.id.home_ticket).performClick();
		Intent tickets = d.nextStarted();
		assertEquals(MapWebActivity.class.getName(), target(tickets));
		// Tickets open in MapWebActivity with "n" for mapintractive. The activity is then started
		// to see which URL it loads.
		assertEquals("n", tickets.getStringExtra("mapintractive"));
		MapWebActivity page = d.start(MapWebActivity.class, tickets);
		WebView web = page.findViewById(R.id.exb_webview);
		// The page loads its URL asynchronously, so the test waits up to 5 s for any load.
		LaunchTest.until(d, () -> shadowOf(web).getLastLoadedUrl() != null, 5000);
		assertEquals("http://www.eventreg.example/events/register.php?event_id=101", shadowOf(web).getLastLoadedUrl());

		home(R.id.event_website).performClick();
		assertEquals("http://www.eventapp.example/conf/v1/main/pages/101/website.html", d.nextStarted().getStringExtra("mapUrl"));
		home(R.id.map).performClick();
		assertEquals(MapViewFragActivity.class.getName(), target(d.nextStarted()));
		home(R.id.eventListBtn).performClick();
		assertEquals(GridHome.class.getName(), target(d.nextStarted()));
		// The event list button starts GridHome afresh and finishes this one.
		assertTrue(g.isFinishing());
	}

	/** A WebView that, as the platform's does, refuses calls from a thread other than the main one. */
	@Implements(WebView.class)
	public static class MainThreadWebView extends ShadowWebView {
		@Implementation
		protected WebSettings getSettings() {
			// Threads without a looper get null from myLooper, which also differs from the main
			// looper, so they are refused as well.
			if (Looper.myLooper() != Looper.getMainLooper())
				throw new IllegalStateException("A WebView method was called on thread " + Thread.currentThread().getName());
			return super.getSettings();
		}
	}

	@Test
	@Config(shadows = MainThreadWebView.class)
	public void mapPageLoads() {
		String url = "http://www.eventapp.example/conf/v1/main/pages/101/venue.html";
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MapWebActivity.class).putExtra("name", "Venue Guide").putExtra("mapUrl", url);
		WebView web = d.start(MapWebActivity.class, i).findViewById(R.id.exb_webview);
		LaunchTest.until(d, () -> shadowOf(web).getLastLoadedUrl() != null, 3000);
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void sponsorsByLevelOpenTheirDetailAndWebsiteInTheHomeFrame() {
		// 102 has no sponsor menu, no coordinates, tickets or website
		enter("102");
		assertEquals(View.GONE, home(R.id.home_dir).getVisibility());
		assertEquals(View.GONE, home(R.id.home_ticket).getVisibility());
		assertEquals(View.GONE, home(R.id.event_website).getVisibility());
		ListView sponsors = (ListView) home(R.id.sponsorList);
		// Each sponsor row shows its level and then the sponsor name as two TextViews.
		assertEquals("Gold | Wellness Fund | ", row(sponsors, 0));
		assertEquals("Silver | Fabrikam Health | ", row(sponsors, 1));

		sponsors.performItemClick(null, 0, 0);
		View detail = frame();
		assertTrue(Driver.text(detail).contains("Wellness Fund"));
		// The sponsor's image is fetched asynchronously, so the test waits up to 5 s for a
		// drawable.
		LaunchTest.until(d, () -> ((ImageView) detail.findViewById(R.id.sponsor_info_img)).getDrawable() != null, 5000);
		assertNotNull(((ImageView) detail.findViewById(R.id.sponsor_info_img)).getDrawable());

		detail.findViewById(R.id.goToWebSite).performClick();
		// Gives the web page view time to be placed in the frame before the test reads it.
		d.pump(300);
		WebView web = frame().findViewById(R.id.sponsor_webview);
		assertEquals("http://www.eventapp.example/conf/v1/main/pages/sponsors/wellness.html", shadowOf(web).getLastLoadedUrl());
		assertEquals("Wellness Fund", ((TextView) frame().findViewById(R.id.headerText)).getText().toString());
		frame().findViewById(R.id.sponsor_web_page_back_btn).performClick();
		// View does not override equals, so this checks that the very same detail view instance is
		// back rather than a rebuilt one.
		assertEquals(detail, frame());
		detail.findViewById(R.id.sponsor_info_back_btn).performClick();
		assertEquals(HomeHandler.homeview, frame());
		// the home page is shown again: Back now leaves
		g.onBackPressed();
		assertTrue(g.isFinishing());
	}

	@Test
	public void bannersRotateAndATapFollowsTheBanner() {
		enter("101");
		WebView banner = (WebView) home(R.id.bannerImageViewId);
		assertTrue(loaded(banner).contains("banner_1.png"));
		// Calls the banner's WebViewClient directly, as a tapped link would. An http link starts
		// SettingClassActivity with the URL and loginPage false.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "http://www.eventapp.example/conf/v1/main/pages/101/partners.html");
		Intent i = d.nextStarted();
		assertEquals(SettingClassActivity.class.getName(), target(i));
		assertEquals("http://www.eventapp.example/conf/v1/main/pages/101/partners.html", i.getStringExtra("bannerGotoUrl"));
		assertFalse(i.getBooleanExtra("loginPage", true));

		// Pumping 5100 ms of looper time shows the second banner, so the rotation fires within
		// that time.
		d.pump(5100);
		assertTrue(loaded(banner).contains("banner_2.png"));
		// A tel: link becomes an ACTION_DIAL intent carrying the same URI.
		shadowOf(banner).getWebViewClient().shouldOverrideUrlLoading(banner, "tel:+15550100");
		i = d.nextStarted();
		assertEquals(Intent.ACTION_DIAL, i.getAction());
		assertEquals("tel:+15550100", i.getDataString());
	}

	@Test
	public void aboutShowsTheContactAndCloses() {
		enter("101");
		tapMenu("About");
		About about = (About) d.start(About.class, d.nextStarted());
		TextView txt = about.findViewById(R.id.about_txt);
		assertTrue(txt.getText().toString().contains("contact@vendor.example"));
		((Spanned) txt.getText()).getSpans(0, txt.length(), ClickableSpan.class)[0].onClick(txt);
		Intent mail = d.nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("ES Mobile Info", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("contact@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		about.findViewById(R.id.abt_eventListBtn).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void menuOfAnEventWithoutLoginOpensEachModule() {
		enter("101");
		// Each tap either starts an activity, which nextStarted also removes from the queue, or
		// swaps the view in the frame.
		tapMenu("Schedule");
		assertEquals(ScheduleListActivity.class.getName(), target(d.nextStarted()));
		tapMenu("My Calendar");
		// For an event that needs no login, My Calendar opens the schedule in calendar mode,
		// marked by sch_page true.
		assertTrue(d.nextStarted().getBooleanExtra("sch_page", false));
		tapMenu("Search");
		assertEquals(SearchActivity.class.getName(), target(d.nextStarted()));
		tapMenu("Maps");
		assertEquals(MapViewFragActivity.class.getName(), target(d.nextStarted()));

		tapMenu("Attendees");
		assertTrue(Driver.text(frame()), Driver.text(frame()).contains("Attendees"));
		// Event 101 needs no login, so Attendees lists people right away in the frame.
		assertTrue(((ListView) frame().findViewById(R.id.gridHomeListView)).getCount() > 0);

		tapMenu("Sponsors");
		ListView list = frame().findViewById(R.id.gridHomeListView);
		assertEquals("Gold | Northwind Labs | ", row(list, 0));
		list.performItemClick(null, 0, 0);
		Intent i = d.nextStarted();
		assertEquals(SponsorDetailsActivity.class.getName(), target(i));
		assertNotNull(i.getStringExtra("Sponsor_id"));

		tapMenu("Surveys");
		list = frame().findViewById(R.id.gridHomeListView);
		assertEquals("Session Feedback | ", row(list, 0));
		list.performItemClick(null, 0, 0);
		i = d.nextStarted();
		assertEquals(SettingClassActivity.class.getName(), target(i));
		assertEquals("http://www.eventapp.example/conf/v1/main/pages/101/feedback-survey.html", i.getStringExtra("bannerGotoUrl"));

		tapMenu("Venue Guide");
		list = frame().findViewById(R.id.gridHomeListView);
		list.performItemClick(null, 0, 0);
		i = d.nextStarted();
		assertEquals(MapWebActivity.class.getName(), target(i));
		assertEquals("http://www.eventapp.example/conf/v1/main/pages/101/venue.html", i.getStringExtra("mapUrl"));

		// Back from a module view shows the home page again
		g.onBackPressed();
		assertEquals(HomeHandler.homeview, frame());
		assertFalse(g.isFinishing());

		// Events starts the event list with a working back button and finishes GridHome.
		tapMenu("Events");
		i = d.nextStarted();
		assertEquals(EventList.class.getName(), target(i));
		assertTrue(i.getBooleanExtra("backEnable", false));
		assertTrue(g.isFinishing());
	}

	@Test
	public void menuSpeakersAndExhibitorsListThemAndOpenTheirDetails() throws Exception {
		enter("101");
		tapMenu("Speakers");
		assertTrue(Driver.text(frame()), Driver.text(frame()).startsWith("Speakers"));
		ListView list = frame().findViewById(R.id.gridHomeListView);
		// grouped by last name (sort_order), named first name first (name_order)
		assertEquals("Tomas Berg | Analyst, SecureWorks | ", row(list, 0));
		assertEquals("Dana Whitfield | CTO, Northwind Labs | ", row(list, 3));
		// Row 3 is opened and must carry speaker id 601 to its detail screen.
		list.performItemClick(null, 3, 0);
		Intent i = d.nextStarted();
		assertEquals("601", i.getStringExtra("speaker_id"));
		assertTrue(Driver.text(d.start(SpeakerDetailsActivity.class, i).getWindow().getDecorView()).contains("Whitfield"));
		// a hidden speaker is listed but opens nothing
		GridHome.speakerList.get(3).setHide_attendee("y"); // Tomas Berg, the first row
		list.performItemClick(null, 0, 0);
		// A hidden speaker's row starts nothing, so the queue stays empty.
		assertNull(d.nextStarted());

		tapMenu("Exhibitors");
		list = frame().findViewById(R.id.gridHomeListView);
		// Exhibitor rows show the name and then the booth.
		assertEquals("SecureWorks | Booth 7 | ", row(list, 1));
		list.performItemClick(null, 1, 0);
		i = d.nextStarted();
		assertEquals("802", i.getStringExtra("Exhibitor_id"));
		assertTrue(Driver.text(d.start(ExhibitorsDetailsActivity.class, i).getWindow().getDecorView()).contains("SecureWorks"));
		// Back from the exhibitor list shows the home page again.
		g.onBackPressed();
		assertEquals(HomeHandler.homeview, frame());
	}

	@Test
	public void menuOfALoginEventAsksForLoginUntilLoggedIn() {
		// Event 102 needs a login. While nobody is logged in, Attendees opens the login page with
		// sch_page true instead of a list.
		enter("102");
		tapMenu("Attendees");
		Intent i = d.nextStarted();
		assertEquals(LoginPageActivity.class.getName(), target(i));
		assertTrue(i.getBooleanExtra("sch_page", false));
		tapMenu("Login");
		i = d.nextStarted();
		assertEquals(LoginPageActivity.class.getName(), target(i));
		assertEquals("y", i.getStringExtra("fromProfile"));
		assertEquals("y", i.getStringExtra("registration_required"));

		// With a stored user, Login opens the profile and the login-gated modules open normally.
		LaunchTest.prefs("userdetails").edit().putString("info", "{\"status_code\":0}").commit();
		tapMenu("Login");
		assertEquals(MyProfileActivity.class.getName(), target(d.nextStarted()));
		tapMenu("My Calendar");
		assertEquals(com.SeldeRa.meeting.MyScheduleListActivity.class.getName(), target(d.nextStarted()));
		tapMenu("Attendees");
		assertTrue(((ListView) frame().findViewById(R.id.gridHomeListView)).getCount() > 0);
	}
}
