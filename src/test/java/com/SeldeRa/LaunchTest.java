package com.SeldeRa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.ImageView;

import com.SeldeRa.data.AppDataProcessor;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.Utility;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The launch (first run, later run with version check, login rule, offline) and the event splash. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	static final String API = "https://conf.example/conf/v1/main/";
	Driver d = new Driver();
	Context ctx = RuntimeEnvironment.getApplication();

	/** Static state the launch path reads, as a fresh process has it. */
	static void resetStatics() {
		EventList.splashimage = null;
		EventList.mLoginReq = "";
		EventList.registration_required = "";
		EventList.fromEventPage = false;
		GridHome.fromGridHome = false;
		GridHome.attId = null;
		GridHome.countForAppImageFromDB = 0;
		ConstantData.EVENT_Id = "";
		ConstantData.ORG_Id = "1";
	}

	@Before
	public void setUp() {
		resetStatics();
	}

	static String get(String call) {
		return Utility.postData(RuntimeEnvironment.getApplication(), API + call, new ArrayList<NameValuePair>());
	}

	static SharedPreferences prefs(String name) {
		return RuntimeEnvironment.getApplication().getSharedPreferences(name, 0);
	}

	/** A later run: the app remembers event id as the last visited one. */
	static void remember(String id) {
		prefs("LAST_VISIT_SHARE").edit().putBoolean("LATVISIT", true).putString("EVENT_ID", id)
				.putString("ORG_Id", "1").putString("EVENT_NAME", "").putInt("EVENT_POSITION", 0).commit();
	}

	static String cachedDetails() {
		return prefs("mLastEventDetailsLastVisit").getString("mLastEventDetailsLastVisit", "");
	}

	static void cacheDetails(String json) {
		prefs("mLastEventDetailsLastVisit").edit().putString("mLastEventDetailsLastVisit", json).commit();
	}

	static String serverVersion(String id) throws Exception {
		return new JSONObject(get("getversions.php?format=json&event_id=" + id)).getString("event");
	}

	/** Pumps until the condition holds (or the time runs out). */
	static boolean until(Driver d, BooleanSupplier c, long ms) {
		for (long t = 0; t == 0 || t < ms && !c.getAsBoolean(); t += 100)
			d.pump(100);
		return c.getAsBoolean();
	}

	/** The next screen the app opens within ms, or null. */
	static Intent started(Driver d, long ms) {
		Intent[] i = { null };
		until(d, () -> i[0] != null || (i[0] = d.nextStarted()) != null, ms);
		return i[0];
	}

	/** Starts the launcher and returns the screen it opens after its delay. */
	Intent launch() {
		d.start(SplashScreen.class, null);
		return started(d, 8000);
	}

	static String target(Intent i) {
		return i.getComponent().getClassName();
	}

	/** The thread that logs a line containing text while run runs (Android refuses network calls on the main thread). */
	static Thread loggedOn(String text, Runnable run) {
		Thread[] t = { null };
		PrintStream log = ShadowLog.stream;
		ShadowLog.stream = new PrintStream(System.out) {
			@Override
			public void println(String line) {
				if (line.contains(text)) t[0] = Thread.currentThread();
			}
		};
		try {
			run.run();
		} finally {
			ShadowLog.stream = log;
		}
		return t[0];
	}

	@Test
	public void firstRunGoesToTheEventChoice() throws Exception {
		Intent next = launch();
		assertEquals(NewSplashImagesActivity.class.getName(), target(next));
		d.start(NewSplashImagesActivity.class, next).findViewById(R.id.newSplashStartBtn).performClick();
		Intent choice = d.nextStarted();
		assertEquals(EventList.class.getName(), target(choice));
		assertFalse(choice.getBooleanExtra("backEnable", true));
	}

	@Test
	public void laterRunRefreshesDetailsAndThemeWhenTheEventVersionChanged() throws Exception {
		remember("101");
		prefs("version_pref01").edit().putString("event", "old").commit();
		cacheDetails("{\"data\":[]}");
		Intent next = launch();
		assertEquals(serverVersion("101"), prefs("version_pref01").getString("event", null));
		assertTrue(cachedDetails().contains("Harbor Convention Center"));
		new AppDataProcessor().getJSONStringFromDB(ctx);
		boolean splash = false;
		for (DesignApplicationData dd : AppDataProcessor.dad)
			splash |= dd.getTemp_id().equals("splash") && dd.getTemp_image().length > 0;
		assertTrue(splash);
		assertEquals("101", ConstantData.EVENT_Id);
		// the event has a splash image and needs no login
		assertEquals(EventSpecificSplash.class.getName(), target(next));
	}

	@Test
	public void laterRunKeepsCachedDetailsWhenTheVersionIsTheSame() throws Exception {
		remember("101");
		String v = serverVersion("101");
		prefs("version_pref01").edit().putString("event", v).commit();
		String cached = "{\"version\":\"" + v + "\",\"data\":[{\"event_id\":\"101\",\"name\":\"Cached\","
				+ "\"login_required\":\"n\",\"registration_required\":\"n\"}]}";
		cacheDetails(cached);
		Intent next = launch();
		assertEquals(cached, cachedDetails());
		// no theme stored, so no splash image: straight to the home
		assertEquals(GridHome.class.getName(), target(next));
	}

	@Test
	public void laterRunAsksForLoginOnlyWhenRequiredAndNobodyIsLoggedIn() throws Exception {
		remember("102");
		Intent next = launch();
		assertEquals(LoginPageActivity.class.getName(), target(next));
		assertEquals("y", next.getStringExtra("fromSplash"));
		assertEquals("y", next.getStringExtra("registration_required"));

		prefs("userdetails").edit().putString("info", "{\"status_code\":0}").commit();
		resetStatics();
		next = launch();
		// 102 has no splash image
		assertEquals(GridHome.class.getName(), target(next));
	}

	@Test
	public void laterRunFetchesTheVersionsOffTheMainThread() throws Exception {
		remember("101");
		Thread caller = loggedOn("result of Versions", () -> assertNotNull(launch()));
		assertNotNull(caller);
		assertNotSame(Looper.getMainLooper().getThread(), caller);
	}

	@Test
	public void laterRunGoesOnWhenTheConnectionDropsBeforeTheVersionCheck() throws Exception {
		remember("101");
		cacheDetails("{\"data\":[{\"login_required\":\"n\",\"registration_required\":\"n\"}]}");
		d.start(SplashScreen.class, null);
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// no versions reply and none cached: the cached details decide
		assertEquals(GridHome.class.getName(), target(started(d, 8000)));
	}

	@Test
	public void laterRunOpensTheEventWhenItsCachedDetailsLackAFlag() throws Exception {
		remember("102");
		shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// no details cached: no login flag
		assertEquals(GridHome.class.getName(), target(launch()));
		cacheDetails("{\"data\":[{\"login_required\":\"y\"}]}");
		resetStatics();
		assertEquals(LoginPageActivity.class.getName(), target(launch()));
	}

	@Test
	public void offlineLaunchUsesTheCachedDetailsAlone() throws Exception {
		remember("102");
		String details = get("eventdetails.php?event_id=102&format=json");
		cacheDetails(details);
		prefs("version_pref01").edit().putString("event", "old").commit();
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);

		Intent next = launch();
		assertEquals("old", prefs("version_pref01").getString("event", null));
		assertEquals(details, cachedDetails());
		assertEquals(LoginPageActivity.class.getName(), target(next));
		assertEquals("102", ConstantData.EVENT_Id);
	}

	@Test
	public void eventSplashOpensTheHomeAfterItsDelay() throws Exception {
		Bitmap b = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		EventList.splashimage = new BitmapDrawable(ctx.getResources(), b);
		d.start(EventSpecificSplash.class, null);
		ImageView img = d.current.findViewById(R.id.imageView);
		assertEquals(b, ((BitmapDrawable) img.getDrawable()).getBitmap());
		d.pump(2500);
		assertNull(d.nextStarted());
		d.pump(1000);
		assertEquals(GridHome.class.getName(), target(d.nextStarted()));
		assertTrue(d.current.isFinishing());
	}
}
