/*
 * Drives the login screen under Robolectric. Each test opens LoginPageActivity with the extras a
 * calling screen would pass, types an e-mail and code, and clicks login. It then checks which
 * activity starts next and what the login left in shared preferences, cookies and static fields.
 * setUp clears static state and fixes the event to 102 before every test, so one test's login
 * cannot reach the next. The page helper requests the forgot-password and registration URLs with a
 * plain HttpURLConnection, so the server's HTML is checked apart from the WebView that shows it.
 */
package com.SeldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.SeldeRa.data.AppDataProcessor;
import com.SeldeRa.data.AttendeesHandler;
import com.SeldeRa.data.ConstantData;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.apache.http.cookie.Cookie;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Login and where it leads, and the forgot password / registration pages. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	/**
	 * One per test, since JUnit creates a new instance of the class for every test method.
	 */
	Driver d = new Driver();
	Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// Static fields outlive a single test in the same JVM, so they are reset before each one.
		LaunchTest.resetStatics();
		// Every URL, cookie and preference checked below assumes this event, e.g.
		// forgotPassword.php?event_id=102.
		ConstantData.EVENT_Id = "102";
	}

	/** The login screen as the given starter opens it (extra pairs), for event 102. */
	LoginPageActivity open(String... extras) {
		Intent i = new Intent(ctx, LoginPageActivity.class);
		// Put before the caller's pairs, so a later pair with the same key replaces it:
		// open("fromSplash", "y", "registration_required", "n") turns registration off, as the
		// last check of the page test does.
		i.putExtra("registration_required", "y");
		// Extras come as key/value pairs read two at a time; an odd count makes the last key read
		// past the end of the array.
		for (int k = 0; k < extras.length; k += 2)
			i.putExtra(extras[k], extras[k + 1]);
		return d.start(LoginPageActivity.class, i);
	}

	void login(LoginPageActivity a, String email, String code) {
		((EditText) a.findViewById(R.id.userName)).setText(email);
		((EditText) a.findViewById(R.id.pwd)).setText(code);
		// Goes through the same click listener as a real tap; the outcome arrives later and is
		// polled for by the callers.
		a.findViewById(R.id.loginBtn).performClick();
	}

	static String info() {
		// Null until a login succeeds, which lets the refusal tests show that nothing was stored.
		return LaunchTest.prefs("userdetails").getString("info", null);
	}

	@Test
	public void goodPairStoresTheLoginAndEntersTheEvent() throws Exception {
		LoginPageActivity a = open("fromSplash", "y");
		login(a, "alice@example.com", "A1001");
		// The login reply arrives asynchronously, so the next started activity is awaited with an
		// 8000 ms limit rather than read at once.
		Intent next = LaunchTest.started(d, 8000);
		assertEquals(GridHome.class.getName(), next.getComponent().getClassName());
		// A good login stores the same attendee id 501 in three places: the JSON kept under info,
		// the Attendee_id preference and GridHome.attId.
		assertTrue(info().contains("\"attendee_id\":\"501\""));
		assertEquals("501", LaunchTest.prefs("prefs_file").getString("Attendee_id", null));
		assertEquals("501", GridHome.attId);
		String cookies = "";
		// Each cookie is written as name=value; with a trailing semicolon, so
		// contains("event_id=102;") cannot match a longer value such as 1020.
		for (Cookie c : new PersistentCookieStore(ctx).getCookies())
			cookies += c.getName() + "=" + c.getValue() + ";";
		assertTrue(cookies, cookies.contains("attendee_id=501;") && cookies.contains("event_id=102;")
				&& cookies.contains("organization_id=1;"));
	}

	@Test
	public void afterLoginGoesWhereTheCallerAsked() throws Exception {
		LoginPageActivity a = open("fromProfile", "y");
		login(a, "henry@example.com", "H2001");
		// With fromProfile the login leads to MyProfileActivity instead of GridHome.
		assertEquals(MyProfileActivity.class.getName(), LaunchTest.started(d, 8000).getComponent().getClassName());

		// The map extras must reach MapWebActivity unchanged, checked on the started intent below.
		a = open("toMapWebActivity", "y", "name", "Floor plan", "mapUrl", "http://conf.example/m.png", "mapintractive", "y");
		login(a, "henry@example.com", "H2001");
		Intent map = LaunchTest.started(d, 8000);
		assertEquals(MapWebActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("http://conf.example/m.png", map.getStringExtra("mapUrl"));
		assertEquals("y", map.getStringExtra("mapintractive"));

		// Built by hand because open() always adds registration_required "y"; with sch_page the
		// login only finishes itself and starts nothing.
		Intent i = new Intent(ctx, LoginPageActivity.class).putExtra("registration_required", "n").putExtra("sch_page", true);
		a = d.start(LoginPageActivity.class, i);
		login(a, "henry@example.com", "H2001");
		LaunchTest.until(d, a::isFinishing, 8000);
		assertTrue(a.isFinishing());
		assertNull(d.nextStarted());
	}

	@Test
	public void wrongPairIsRefusedWithItsMessage() throws Exception {
		LoginPageActivity a = open("fromSplash", "y");
		login(a, "alice@example.com", "WRONG");
		// The refusal shows as an alert dialog, and the loop waits for its message to appear.
		LaunchTest.until(d, () -> EventListTest.message() != null, 8000);
		assertEquals("Email and password is wrong.", EventListTest.message());
		assertNull(info());
		assertNull(d.nextStarted());

		// tried again without a connection: a connection error, not the last reply
		org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().dismiss();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the next click fails the connectivity check, so the message
		// differs from the server's earlier refusal.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.loginBtn).performClick();
		LaunchTest.until(d, () -> EventListTest.message() != null, 8000);
		assertEquals("Can not connect to Internet!", EventListTest.message());
	}

	@Test
	public void blankFieldIsRefused() {
		LoginPageActivity a = open("fromSplash", "y");
		login(a, "alice@example.com", "");
		// A blank code is refused at once with a toast; the pump then gives any stray asynchronous
		// work time before the checks that nothing was stored or started.
		assertEquals("Field Can not be Blanked", ShadowToast.getTextOfLatestToast());
		d.pump(1000);
		assertNull(LaunchTest.prefs("userdetails").getString("userName", null));
		assertNull(d.nextStarted());
	}

	/** The stand-in's answer to the page (a POST when form pairs are given): checked to be an HTML page, then its text. */
	static String page(String url, String... form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (form.length > 0) {
			StringBuilder b = new StringBuilder();
			for (int k = 0; k < form.length; k += 2)
				b.append(k == 0 ? "" : "&").append(form[k]).append('=').append(URLEncoder.encode(form[k + 1], "UTF-8"));
			c.setDoOutput(true);
			c.getOutputStream().write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		// The URL is the assertion message, so a failing status names the page that gave it.
		assertEquals(url, 200, c.getResponseCode());
		// Compared with startsWith because the content type may carry a charset suffix such as
		// ;charset=UTF-8.
		assertTrue(c.getContentType(), c.getContentType().startsWith("text/html"));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	@Test
	public void forgotPasswordAndRegistrationPagesOpenInTheApp() throws Exception {
		LoginPageActivity a = open("fromSplash", "y");
		a.findViewById(R.id.forgotPasswordTxt).performClick();
		SettingClassActivity page = (SettingClassActivity) d.follow();
		WebView web = page.findViewById(R.id.exb_webview);
		String forgot = shadowOf(web).getLastLoadedUrl();
		assertEquals("https://www.eventapp.example/events/forgotPassword.php?event_id=102&app=android", forgot);
		assertTrue(page(forgot).contains("<input name=\"email\""));
		// a known e-mail (any case) is sent its code; an unknown or blank one gets the form again, with the reason
		assertTrue(page(forgot, "email", "Henry@Example.com").contains("sent to Henry@Example.com"));
		String again = page(forgot, "email", "nobody@example.com");
		assertTrue(again, again.contains("No attendee of this event") && again.contains("<form"));
		assertTrue(page(forgot, "email", " ").contains("Please enter your e-mail"));
		// loading shows until the page finishes; a resource the page loads later shows no new dialog
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The client's callbacks are called directly, in the order a real load fires them, so the
		// progress dialog can be checked while the page is still loading.
		client.onPageStarted(web, forgot, null);
		client.onLoadResource(web, forgot);
		assertTrue(page.progress.isShowing());
		client.onPageFinished(web, forgot);
		// A resource loaded after onPageFinished must not reopen a dialog, so the latest dialog
		// stays hidden.
		client.onLoadResource(web, "https://www.eventapp.example/late.png");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// Cleared first, so the true value afterwards can only come from the back button.
		AttendeesHandler.touchOnBanner = false;
		page.findViewById(R.id.exb_webview__back_btn).performClick();
		assertTrue(page.isFinishing());
		assertTrue(AttendeesHandler.touchOnBanner);

		assertEquals(View.VISIBLE, a.findViewById(R.id.loginRegisterationBtn).getVisibility());
		a.findViewById(R.id.loginRegisterationBtn).performClick();
		page = (SettingClassActivity) d.follow();
		web = page.findViewById(R.id.exb_webview);
		// The registration page uses its own host, plain http and app=iphone, unlike the
		// forgot-password URL.
		assertEquals("http://www.eventreg.example/events/register.php?event_id=102&app=iphone",
				shadowOf(web).getLastLoadedUrl());
		assertTrue(page(shadowOf(web).getLastLoadedUrl()).contains("<input name=\"first_name\""));

		// an event without registration hides the button
		a = open("fromSplash", "y", "registration_required", "n");
		// isShown is false if this view or any parent is not visible, so it covers both ways of
		// hiding the button.
		assertFalse(a.findViewById(R.id.loginRegisterationBtn).isShown());
	}

	@Test
	public void storedBackgroundColourAndMenuImages() throws Exception {
		// A stored inner_bg row with empty image bytes and a colour string; the login layout takes
		// its background colour from it.
		new AppDataProcessor().new AppDesingDataHelper(ctx).insert("inner_bg", new byte[0], "#336699");
		View main = open("fromSplash", "y").findViewById(R.id.loginMainLayoutId);
		assertEquals(Color.parseColor("#336699"), ((ColorDrawable) main.getBackground()).getColor());

		// a failed second download stores nothing, not the first image again
		CustomMenuDataProcessor cmp = new CustomMenuDataProcessor(ctx);
		cmp.callInsertion("1", "http://conf.backend.example/conf/v1/main/images/custom_menu.png", ctx);
		// This image cannot be downloaded, so the table must still hold only the first menu image,
		// temp id 1, and not a second copy of it.
		cmp.callInsertion("2", "http://conf.backend.example/conf/v1/main/images/none.png", ctx);
		cmp.getJSONStringFromDB(ctx);
		assertEquals(1, CustomMenuDataProcessor.mdd.size());
		assertEquals("1", CustomMenuDataProcessor.mdd.get(0).getTemp_id());
	}

	@Test
	public void aNewRegistrationLogsInWithTheShownCode() throws Exception {
		String url = "http://www.eventreg.example/events/register.php?event_id=102&app=iphone";
		// nanoTime makes the address new on every run, so the already-registered refusal cannot
		// hit it.
		String email = "new" + System.nanoTime() + "@example.com";
		assertTrue(page(url, "first_name", "Nora", "last_name", "", "email", email).contains("Please fill in every field"));
		assertTrue(page(url, "first_name", "Al", "last_name", "A", "email", "ALICE@example.com").contains("already registered"));
		// Captures the word characters between id="code"> and the next <, the code the
		// registration page shows.
		Matcher code = Pattern.compile("id=\"code\">(\\w+)<").matcher(page(url, "first_name", "Nora", "last_name", "Newman", "email", email));
		assertTrue(code.find());

		login(open("fromSplash", "y"), email, code.group(1));
		assertEquals(GridHome.class.getName(), LaunchTest.started(d, 8000).getComponent().getClassName());
		assertTrue(info(), info().contains(email));
		// The new attendee also appears in the event's attendee list.
		assertTrue(LaunchTest.get("attendees.php?event_id=102").contains(email));
	}
}
