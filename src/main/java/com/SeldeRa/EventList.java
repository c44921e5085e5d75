/*
 * Lists events fetched from a search endpoint and opens the chosen event after downloading its
 * details and theme images. onCreate picks density-specific image names and calls setEventList,
 * which shows a progress dialog and runs getEventList on a worker thread; the worker posts results
 * back through mHandler, where the adapter is built from the shared static eventList. Tapping a
 * row copies that event's ids into ConstantData and calls callEventDetailsApi, whose worker caches
 * the details, stores design images through AppDataProcessor and then signals eventListhandler.
 * Many static fields are shared with other screens, and worker threads report to the user only
 * through showMessage.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.data.AppDataProcessor;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.EventData;
import com.SeldeRa.data.EventListHandler;
import com.SeldeRa.data.ImageLoader1;
import com.SeldeRa.data.Utility;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class EventList extends Activity {

	/**
	 * Read from the "backEnable" intent extra in onCreate; because it is static, a launch without
	 * any extras keeps the value left by an earlier launch.
	 */
	public static boolean backEnable = false;
	public static boolean fillEventListByDefault;
	/**
	 * Set to true once a row is tapped; together with GridHome.fromGridHome it makes back
	 * navigation open a splash or home screen instead of just finishing.
	 */
	public static boolean fromEventPage = false;
	/**
	 * True when onCreate found no connection or found airplane mode on; onActivityResult empties
	 * the offline list only when this is false.
	 */
	public static boolean isAirplaneModeOn = false;
	private Handler mHandler = new Handler();
	/**
	 * Cleared each time callEventDetailsApi replaces the stored design data; back navigation opens
	 * EventSpecificSplash when it is non-null and GridHome otherwise.
	 */
	public static BitmapDrawable splashimage = null;
	private ListView lstEvent = null;
	private MyEventListAdepter eventListAdepter = null;
	/**
	 * One progress dialog shared by all instances; each new one dismisses the previous one, and
	 * showMessage dismisses it before showing an alert.
	 */
	public static ProgressDialog dialog = null;

	/**
	 * Replaced with a fresh list by setEventList and again by getEventList on the worker; the
	 * adapter and the row-click listener both read it by position.
	 */
	public static List<EventData> eventList = null;
	private LinearLayout lnrFinal = null;
	public static String mEventName;
	public static int index = 0;

	public boolean isEvent;

	LinearLayout lin1;

	/**
	 * Keyword for the next search request; getEventList URL-encodes it and resets it to empty
	 * after a request made online, so a later reload lists events without a filter.
	 */
	public static String searchEventFromApiText = "";
	// For Search Edit Text
	public static EditText eventSearchEdtTxt;
	private static ArrayList<AppDesignData> appDesingList = null;
	/**
	 * Copied from the "login_required" field of the event details; navigation compares it
	 * case-insensitively with "y", and it is null when those details could not be parsed.
	 */
	public static String mLoginReq = "";
	public static String registration_required = "";
	/**
	 * These image names are chosen in onCreate by screen density; a density the switch does not
	 * match leaves them as they were, which is empty on a first run.
	 */
	public static String menu_background_image = "";
	public static String app_background_img = "";
	public static String main_top_nav_img = "";
	public static String top_nav_img = "";
	public static String app_back_button_img = "";
	public static String app_dashboard_button_img = "";
	public static String dlscreen_background = "";
	public static String airplaneModeEventID;

	public static String splash_image = "";
	static final HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};

	/**
	 * Receives an empty message 0 when callEventDetailsApi has finished, whether processing
	 * succeeded or failed.
	 */
	EventListHandler eventListhandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventscreen);

		eventListhandler = new EventListHandler(EventList.this);
		// Keeps the keyboard closed when the screen opens, so the search box does not start with
		// the keyboard up.
		this.getWindow().setSoftInputMode(	WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		TextView txt1 = (TextView) this.findViewById(R.id.eventScreen_heading);
		txt1.setTypeface(ConstantData.typeface, Typeface.BOLD);

		TextView txt2 = (TextView) this
				.findViewById(R.id.eventScreen_subheading);
		txt2.setTypeface(ConstantData.typeface, Typeface.BOLD);
		lstEvent = (ListView) findViewById(R.id.lstEvent);
		lin1 = (LinearLayout) findViewById(R.id.lnrWebview);

		try {
			// Missing extras leave backEnable unchanged; a bundle without the key sets it to
			// false, since getBoolean defaults to false.
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				backEnable = extras.getBoolean("backEnable");
			}
		} catch (Exception e) {
		}

		if (backEnable) {
			Button back = (Button) findViewById(R.id.event_back_btn);
			back.setVisibility(View.VISIBLE);
		}

		// The first load starts here, before the density switch; the worker posts its UI work back
		// through mHandler, so the rest of onCreate finishes first.
		setEventList();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		WindowManager w = getWindowManager();
		Display d = w.getDefaultDisplay();
		// Pixel width, used only to tell medium-density tablets from phones.
		int width = d.getWidth();

		// Example: a medium-density device (160 dpi) reporting a width of 800 takes the 800-series
		// names, while one reporting 480 is below 600 and takes the 320-series names.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_HIGH:
			Log.e("Device IDentification", "HIGH");
			splash_image = "splash_screen_480_670";
			menu_background_image = "menu_background_480_670";
			main_top_nav_img = "main_top_nav_480_66";
			top_nav_img = "top_nav_480_66";
			app_background_img = "app_background_480_800";
			app_back_button_img = "back_button_480_800";
			app_dashboard_button_img = "dashboard_button_480_800";
			dlscreen_background = "dlscreen_background_480_212";
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			Log.e("Device IDentification", "MED");
			// medium density tablets get the large images
			if (width >= 600) {
				splash_image = "splash_screen_800_1017";
				menu_background_image = "menu_background_800_1017";
				main_top_nav_img = "main_top_nav_800_110";
				top_nav_img = "top_nav_800_110";
				app_background_img = "app_background_800_1017";
				app_back_button_img = "back_button_800_1280";
				app_dashboard_button_img = "dashboard_button_800_1280";
				dlscreen_background = "dlscreen_background_480_212";
			} else {
				splash_image = "splash_screen_320_416";
				menu_background_image = "menu_background_320_416";
				main_top_nav_img = "main_top_nav_320_45";
				top_nav_img = "top_nav_320_45";
				app_background_img = "app_background_320_460";
				app_back_button_img = "back_button_320_480";
				app_dashboard_button_img = "dashboard_button_320_480";
				dlscreen_background = "dlscreen_background_480_212";
			}

			break;

		case DisplayMetrics.DENSITY_LOW:
			Log.e("Device IDentification", "LOW");
			splash_image = "splash_screen_240_290";
			menu_background_image = "menu_background_240_290";
			main_top_nav_img = "main_top_nav_240_33";
			top_nav_img = "top_nav_240_33";
			app_background_img = "app_background_240_290";
			app_back_button_img = "back_button_240_320";
			app_dashboard_button_img = "dashboard_button_240_320";
			dlscreen_background = "dlscreen_background_480_212";
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			Log.e("Device IDentification", "XHIGH");
			splash_image = "splash_screen_800_1017";
			menu_background_image = "menu_background_800_1017";
			main_top_nav_img = "main_top_nav_800_110";
			top_nav_img = "top_nav_800_110";
			app_background_img = "app_background_800_1017";
			app_back_button_img = "back_button_800_1280";
			app_dashboard_button_img = "dashboard_button_800_1280";
			dlscreen_background = "dlscreen_background_480_212";
			break;

		case DisplayMetrics.DENSITY_XXHIGH: // 480
			splash_image = "splash_screen_800_1017";
			menu_background_image = "menu_background_800_1017";
			main_top_nav_img = "main_top_nav_800_110";
			top_nav_img = "top_nav_800_110";
			app_background_img = "app_background_480_800";// 480x800 file is
															// used for 480 Dpi
			app_back_button_img = "back_button_800_1280";
			app_dashboard_button_img = "dashboard_button_800_1280";
			dlscreen_background = "dlscreen_background_480_212";
			break;

		default:
			break;

		}
		// Must be assigned here because the worker in callEventDetailsApi writes the last event
		// details into it without assigning it itself.
		mLastEventDetails = getApplication().getSharedPreferences(
				"mLastEventDetailsLastVisit", MODE_PRIVATE);
		this.getWindow().setSoftInputMode(	WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		eventSearchEdtTxt = (EditText) this
				.findViewById(R.id.event_search_edttxt);
		// Shows "Search" on the keyboard's action key.
		eventSearchEdtTxt.setImeActionLabel("Search",
				EditorInfo.IME_ACTION_SEARCH);
		eventSearchEdtTxt
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {

						boolean handled = false;
						// every editor action starts the search
						if (EditorInfo.IME_ACTION_SEARCH == 3) {
							// The trimmed text goes into the static keyword; a blank box shows a
							// message instead of reloading, and the action is reported as handled
							// in both cases, so the keyboard's default handling is skipped.
							searchEventFromApiText = eventSearchEdtTxt
									.getText().toString().trim();
							if (searchEventFromApiText.equals("")) {
								showMessage("Message",
										"Please Enter an Event Name!");
							} else {
								setEventList();
							}
							Log.i("U r in Search button",
									"u call the Event search again....");
							handled = true;
						} else {
							Log.i("U r OutSide of Search button",
									"u call the search....");
						}

						return handled;
					}
				});
		// Makes the same choice as onBackPressed, except that here a login flag other than "y", or
		// a null one, still opens the splash or home screen. Example: arriving from a row tap with
		// flag "y", a stored "info" value and a non-null splashimage opens EventSpecificSplash
		// with a right-slide transition.
		Button backButton = (Button) findViewById(R.id.event_back_btn);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (EventList.fromEventPage || GridHome.fromGridHome) {
					if (mLoginReq != null && mLoginReq.equalsIgnoreCase("y")) {
						if (GridHome.userpref.getString("info", null) == null) {

							finish();
						} else if (splashimage != null) {
							Intent i = new Intent(EventList.this,
									EventSpecificSplash.class);
							startActivity(i);
							finish();
							overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_right_out);
						} else {
							Intent i = new Intent(EventList.this,
									GridHome.class);
							startActivity(i);
							finish();
							overridePendingTransition(R.anim.slide_right_in,
									R.anim.slide_right_out);
						}
					} else if (splashimage != null) {
						Intent i = new Intent(EventList.this,
								EventSpecificSplash.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_right_out);
					} else {
						Intent i = new Intent(EventList.this, GridHome.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_right_out);
					}
				} else {
					finish();
				}
			}
		});
		Log.i("isAirplaneModeOn", "called");
		// Records the offline state in the static flag, which onActivityResult reads later.
		if (Utility.checkInternetConection(EventList.this)
				&& !isAirplaneModeOn(EventList.this)) {
			isAirplaneModeOn = false;
			Log.i("isAirplaneModeOn", "else");
			mHandler = new Handler();
			lstEvent = (ListView) findViewById(R.id.lstEvent);
		} else {
			isAirplaneModeOn = true;
			mHandler.post(new Runnable() {
				public void run() {
				}
			});
		}
	}

	/**
	 * Coming from a row or from GridHome with login required, it finishes if no "info" is stored
	 * and otherwise opens the splash or home screen; in every other case it just finishes. A null
	 * mLoginReq throws inside the try and also ends in finish. super.onBackPressed runs after
	 * every branch.
	 */
	@Override
	public void onBackPressed() {
		try {
			if (fromEventPage || GridHome.fromGridHome) {
				if (mLoginReq.equalsIgnoreCase("y")) {
					if (GridHome.userpref.getString("info", null) == null) {

						finish();
					} else if (splashimage != null) {
						Intent i = new Intent(EventList.this,
								EventSpecificSplash.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_right_out);
					} else {
						Intent i = new Intent(EventList.this, GridHome.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_right_in,
								R.anim.slide_right_out);
					}
				} else {
					finish();
				}
			} else {

				finish();
			}
		} catch (Exception e) {
			finish();
		}
		super.onBackPressed();
	}

	/**
	 * Reads the global airplane-mode setting and treats a missing value as 0 (off); any nonzero
	 * value counts as on.
	 */
	public static boolean isAirplaneModeOn(Context context) {
		Log.i("isAirplaneModeOn", "inside");
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;
	}

	/**
	 * Starts one reload: it hides the keyboard, shows a non-cancelable progress dialog, runs
	 * getEventList on a new thread and posts the adapter rebuild to the main thread. The row-click
	 * listener is set again on every call and replaces the previous one.
	 */
	public void setEventList() {

		try {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			eventSearchEdtTxt = (EditText) this
					.findViewById(R.id.event_search_edttxt);

			// Hidden before loading so the soft keyboard does not cover the list after a search.
			imm.hideSoftInputFromWindow(eventSearchEdtTxt.getWindowToken(), 0);

		} catch (Exception e) {
		}

		try {
			eventList = new ArrayList<EventData>();
			lstEvent.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.background));

			try {
				if (dialog != null) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				dialog = ProgressDialog.show(this, "",
						getString(R.string.lblLoading), true);
				dialog.setCancelable(false);
			} catch (Exception ex) {
			}
			final Thread thr = new Thread(new Runnable() {
				public void run() {
					try {

						try {
							Log.i("inside", "before setevent");
							// Blocks on the network. Any exception it throws, including one for a
							// JSON field missing from a single event, skips the adapter rebuild
							// and shows "No Record Found!", which also dismisses the progress
							// dialog.
							getEventList();

							mHandler.post(new Runnable() {
								public void run() {

									final SharedPreferences userpref = getSharedPreferences("grupio1",
											MODE_PRIVATE);
									userpref.getString("event_id", null);

									// Image paths are kept in list order, so urls[pos] in the
									// adapter belongs to the row at pos.
									String[] urlMediaArr = new String[eventList
											.size()];
									try {

										for (int i = 0; i < eventList
												.size(); i++) {
											urlMediaArr[i] = eventList
													.get(i).getImageURL();
										}

										eventListAdepter = new MyEventListAdepter(
												EventList.this, eventList,
												urlMediaArr);

										lstEvent.setAdapter(eventListAdepter);
										// Dismissed only after the adapter is set; an empty list
										// still dismisses it and shows zero rows.
										dialog.dismiss();
									} catch (Exception e) {
									}
								}
							});
						} catch (Exception ex) {
							showMessage("Message", "No Record Found!");
						}
					} catch (Exception e) {
					}
				}
			});
			thr.start();

			lstEvent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					index = position;
					// The event ids are copied into ConstantData, which callEventDetailsApi reads
					// to build its request URL, so they must be set before that call. The row
					// position is saved and "info" is cleared in the "userdetails" preferences
					// with a synchronous commit.
					if (Utility.checkInternetConection(EventList.this)) {
						ConstantData.EVENT_Id = eventList.get(position)
								.getEvent_id();
						ConstantData.ORG_Id = eventList.get(position)
								.getOrganization_id();
						ConstantData.EVENT_NAME = eventList.get(position)
								.getEvent_name();
						SharedPreferences sp = getApplication().getSharedPreferences(
								"userdetails", MODE_PRIVATE);
						SharedPreferences.Editor ed = sp.edit();
						ed.putInt("position", position);
						ed.putString("info", null);
						ed.commit();
						fromEventPage = true;
						GridHome.countForAppImageFromDB = 0;
						try {
							callEventDetailsApi();
						} catch (Exception e) {
						}
					} else {
						// When offline, a tap changes nothing and only shows an error.
						showMessage("Error in connection",
								"Can not connect to Internet!");
					}
				}
			});

		} catch (Exception ex) {
			Log.e("Error", ex.getLocalizedMessage());
		}
	}

	/**
	 * Builds the search URL from the keyword and ConstantData.ORG_Id, fetches the text and falls
	 * back on the cached list when the response is empty. It then fills eventList with one
	 * EventData per JSON object. It runs on the worker thread, so every user message goes through
	 * showMessage.
	 */
	private void getEventList() throws Exception {
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		eventList = new ArrayList<EventData>();
		String url = "", result = "";
		nameValuePairs.add(new BasicNameValuePair("keyword", ""));
		nameValuePairs.add(new BasicNameValuePair("orgid", ConstantData.ORG_Id));
		nameValuePairs.add(new BasicNameValuePair("format", "json"));

		// Encoded with the platform default charset. A keyword of tech week becomes tech+week,
		// giving "?keyword=tech+week&orgid=" plus the org id and "&format=json".
		String encodedKeyword = URLEncoder.encode(searchEventFromApiText);
		url = "?keyword=" + encodedKeyword + "&orgid=" + ConstantData.ORG_Id
				+ "&format=json";
		Log.e("inside getevent", "before result" + "https://conf.example/conf/v1/main/search.php" + url);

		if (Utility.checkInternetConection(EventList.this)) {
			result = SplashScreen.postData1(EventList.this,	"https://conf.example/conf/v1/main/search.php" + url,
					new ArrayList<NameValuePair>());
			Log.e("result", "length " + result.length());

			searchEventFromApiText = "";

			mLastEventList = getApplication().getSharedPreferences(
					"mLastEventList", MODE_PRIVATE);
			// use the last seen event list when there is no event
			// list available
			if (result.equals("[]") || result.equals("")) {
				// An empty response is replaced by the last non-empty list saved below. A response
				// of exactly "[]" is neither replaced nor saved, and any other text overwrites the
				// cache. If nothing was cached, result stays empty.
				if (result.equals("")) {
					mLastEventList = getApplication().getSharedPreferences(
							"mLastEventList", MODE_PRIVATE);
					result = mLastEventList.getString("mLastEventList", "");

				}
			} // storing mLastEventList
			else {
				SharedPreferences.Editor ed = mLastEventList.edit();
				ed.putString("mLastEventList", result);
				ed.commit();

			}
			// Empty text or "[]\n" means no rows and shows a message; anything else is parsed. A
			// response of exactly "[]" passes this check and parses to an array with zero entries.
			if (result.equals("[]\n") || result.equals("")) {
				isEvent = false;
				showMessage("Message", "No Record Found!");
			} else {
				isEvent = true;
			}
		} else {
			// When offline, nothing is parsed and eventList stays empty.
			isEvent = false;
			showMessage("Connection Unavailable"," Some features of the app may not be available!");
		}
		String dateStartDate = "";
		String dateEndDate = "";
		if (isEvent) {
			Log.i("inside getevent", "after result");
			Log.i("search listtttt", "Search list dataaaaa  + " + result.length());
			// A response of exactly "-111" is not parsed; instead, the posted task empties
			// eventList on the main thread.
			if (result.equals("-111")) {
				Log.i("result.equals", "-111");
				mHandler.post(new Runnable() {
					public void run() {
						if (eventList.size() > 0) {
							eventList.removeAll(eventList);
							String[] urlMediaArr = new String[eventList.size()];
							for (int i = 0; i < eventList.size(); i++) {
								urlMediaArr[i] = eventList.get(i).getImageURL();
							}
						}
					}
				});
			} else {
				// Every object must have all the keys read below, since getString throws on a
				// missing key. That exception leaves getEventList with the rows parsed so far and
				// reaches the catch in setEventList.
				JSONArray jArray = new JSONArray(result);// This is the parent
															// array
				if (jArray != null && jArray.length() > 0) {
					JSONObject jObject = null;
					for (int i = 0; i < jArray.length(); i++) {

						jObject = jArray.getJSONObject(i);
						EventData e = new EventData();
						e.setEvent_id(jObject
								.getString("event_id").trim());
						e.setOrganization_id(jObject.getString(
								"organization_id").trim());
						e.setApsn_org_id(jObject.getString(
								"apsn_org_id").trim());
						e.setEvent_name(jObject.getString(
								"name").trim());

						// for date format conversion
						dateStartDate = servertoClientString(jObject.getString(
								"start_date").trim());
						// Dates arrive as "yyyy-MM-dd HH:mm:ss" and are stored in the shorter
						// client format; a date that does not parse is stored as an empty string.
						e.setStart_date(dateStartDate);

						dateEndDate = servertoClientString(jObject.getString(
								"end_date").trim());
						e.setEnd_date(dateEndDate);
						e.setDescription(jObject.getString(
								"description").trim());
						e.setImageURL(jObject
								.getString("image").trim());
						e.setAddress1(jObject.getString(
								"address1").trim());
						e.setAddress2(jObject.getString(
								"address2").trim());
						e.setCity(jObject.getString("city")
								.trim());
						e.setState(jObject.getString("state")
								.trim());
						e.setCountry(jObject.getString("country")
								.trim());
						e.setZipcode(jObject.getString("zipcode")
								.trim());
						e.setUser_id(jObject.getString("user_id")
								.trim());
						e.setTimezone(jObject.getString(
								"timezone").trim());
						e.setRegister_url(jObject.getString(
								"register_url").trim());
						e.setHashtag(jObject.getString("hashtag")
								.trim());

						e.setApsn_host_name(jObject.getString(
								"apsn_host_name").trim());
						e.setApsn_admin_email(jObject.getString(
								"apsn_admin_email").trim());
						e.setApsn_admin_password(jObject.getString(
								"apsn_admin_password").trim());

						e.setHide_exhibitor_images(jObject.getString(
								"hide_exhibitor_images").trim());
						e.setHide_speaker_images(jObject.getString(
								"hide_speaker_images").trim());
						e.setHide_sponsor_images(jObject.getString(
								"hide_sponsor_images").trim());
						e.setHide_attendee_images(jObject.getString(
								"hide_attendee_images").trim());
						eventList.add(e);
					}
				}
			}
		}
	}

	/**
	 * Reformats a server timestamp as day, abbreviated month and year. For example, month 03 and
	 * day 05 become "05-Mar-" followed by the four-digit year, with the month name in the default
	 * locale. It logs and returns "" when parsing fails, including on null input.
	 */
	protected String servertoClientString(String simpleDate) {
		SimpleDateFormat clientFormat = null, serverFormat = null;
		Date serverDate = null;
		String clientString = "";
		try {
			serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			clientFormat = new SimpleDateFormat("dd-MMM-yyyy");
			serverDate = serverFormat.parse(simpleDate);
			clientString = clientFormat.format(serverDate);
		} catch (Exception ex) {
			Log.e("Error_MSG1", ex.toString());
		}
		return clientString;
	}

	/**
	 * Parses the same way as servertoClientString and formats as weekday abbreviation, hyphen,
	 * month abbreviation, day, a comma and the year; it returns "" on failure.
	 */
	protected String servertoClientStringDAY(String simpleDate) {
		SimpleDateFormat clientFormat = null, serverFormat = null;
		Date serverDate = null;
		String clientString = "";
		try {
			serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			clientFormat = new SimpleDateFormat("EEE-MMM dd,yyyy");
			serverDate = serverFormat.parse(simpleDate);
			clientString = clientFormat.format(serverDate);
		} catch (Exception ex) {
			Log.e("Error_MSGDAY", ex.toString());
		}
		return clientString;
	}

	/**
	 * Keeps only the abbreviated month and the two-digit day, such as "Mar 05"; it returns "" on
	 * failure.
	 */
	protected String servertoClientString3(String simpleDate) {
		SimpleDateFormat clientFormat = null, serverFormat = null;
		Date serverDate = null;
		String clientString = "";
		try {
			serverFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			clientFormat = new SimpleDateFormat("MMM dd");
			serverDate = serverFormat.parse(simpleDate);
			clientString = clientFormat.format(serverDate);
		} catch (Exception ex) {
			Log.e("Error_MSGSTRING3", ex.toString());
		}
		return clientString;
	}

	/**
	 * The back key finishes the screen at once and is still passed to the platform handler; Enter
	 * is only logged.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else if (keyCode == KeyEvent.KEYCODE_ENTER) {
			Log.i("search pressed", "search pressed");
		}
		return super.onKeyDown(keyCode, msg);
	}

	/**
	 * Adapter over the list passed in, with urls holding one image path per row in the same order.
	 */
	class MyEventListAdepter extends BaseAdapter {

		private List<EventData> dataRow = null;
		LayoutInflater layoutInflater;
		public ImageLoader1 imageLoader;
		String[] urls;

		public MyEventListAdepter(Activity context, List<EventData> dataRow,
				String[] urlMedia) {

			this.urls = urlMedia;
			this.dataRow = dataRow;
			this.layoutInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// The loader gets the application context.
			imageLoader = new ImageLoader1(getApplicationContext());
		}

		public int getCount() {
			return dataRow.size();
		}

		public Object getItem(int pos) {
			return dataRow.get(pos);
		}

		public long getItemId(int pos) {
			// Row ids come from the EventData hash codes.
			return dataRow.get(pos).hashCode();
		}

		public View getView(int pos, View view, ViewGroup viewgroup) {
			try {
				ViewHolderEventList eventHolder;

				// A new row is inflated on every call; the view passed in is not reused.
				view = layoutInflater.inflate(R.layout.row_eventlist, null);

				eventHolder = new ViewHolderEventList();
				eventHolder.img = (ImageView) view.findViewById(R.id.eventImage);
				eventHolder.txtEventDate = (TextView) view.findViewById(R.id.txtDate);
				eventHolder.txtEventName = (TextView) view.findViewById(R.id.txtEventName);

				eventHolder.txtEventName.setTypeface(ConstantData.typeface,	Typeface.BOLD);
				eventHolder.txtEventDate.setTypeface(ConstantData.typeface,	Typeface.BOLD);

				view.setTag(eventHolder);
				EventData data = dataRow.get(pos);
				if (data != null) {
					eventHolder.txtEventName.setText(data.getEvent_name());

					try {
						Log.i("data.getImageURL()", "data.getImageURL()"+ data.getImageURL());
						// The row image is loaded from the http base path followed by the stored
						// image path, and the view is tagged with that URL before the loader is
						// asked to display it. Failures here are logged and leave the row without
						// an image.
						String str = "http://conf.example/conf/v1/main" + urls[pos];
						eventHolder.img.setTag(str);
						imageLoader.DisplayImage(str, EventList.this,eventHolder.img);
					} catch (Exception e) {
						Log.i("error", "in seting event bitmap");
					}
					// With both end date and city present, the line reads start, " - ", end, ", "
					// and city; an empty end date leaves it blank, and a null end date or city
					// shows only the start date. Rows built by getEventList always hold non-null
					// strings, since every field is trimmed.
					if (data.getEnd_date() != null
							&& data.getCity() != null) {
						if (data.getEnd_date().equals(""))
							eventHolder.txtEventDate.setText("");
						else
							eventHolder.txtEventDate.setText(data
									.getStart_date()
									+ " - "
									+ data.getEnd_date()
									+ ", "
									+ data.getCity());
					} else {
						eventHolder.txtEventDate
								.setText(data.getStart_date());
					}

				}
			} catch (Exception ex) {
			}
			return view;
		}

	}

	/**
	 * Holds the three views of one row; getView attaches it as the row's tag.
	 */
	private static class ViewHolderEventList {
		private ImageView img;
		private TextView txtEventName;
		private TextView txtEventDate;
	}

	/**
	 * Function to show messages
	 * 
	 * @param title
	 * @param message
	 */
	protected void showMessage(final String title, final String message) {
		// Posted through mHandler so that worker threads can call it. Any progress dialog is
		// dismissed first, and the OK button does nothing beyond closing the alert.
		mHandler.post(new Runnable() {
			public void run() {
				try {

					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EventList.this);
					AlertDialog alrtMessage = builder.create();
					alrtMessage.setTitle(title);
					alrtMessage.setMessage(message);
					alrtMessage.setButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialogInterface,
										int which) {
								}
							});
					alrtMessage.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Drops the handler, dialog, list view, list and adapter. dialog and eventList are static, so
	 * this clears them for every instance.
	 */
	public void releaseObjects() throws Exception {
		mHandler = null;
		dialog = null;
		lstEvent = null;
		eventList = null;
		eventListAdepter = null;
	}

	/**
	 * Only request code 111 is handled. Online, the list gets a white background; offline, with
	 * rows present and the airplane flag false, the list is emptied and shown through a new empty
	 * adapter. In both cases the panel LinearLayout01 is then shown with the popup_show animation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 111) {
			if (Utility.checkInternetConection(EventList.this)) {
				lstEvent.setBackgroundColor(getResources().getColor(
						R.color.white));
			} else {
				if (eventList.size() > 0 && !isAirplaneModeOn) {
					eventList.removeAll(eventList);
					String[] urlMediaArr = new String[eventList.size()];
					int i = 0;
					for (i = 0; i < eventList.size(); i++) {
						urlMediaArr[i] = eventList.get(i).getImageURL();
					}

					eventListAdepter = new MyEventListAdepter(EventList.this,
							eventList, urlMediaArr);
					lstEvent.setAdapter(eventListAdepter);
				}
			}
			Animation animShow = AnimationUtils.loadAnimation(this,
					R.anim.popup_show);
			lnrFinal = (LinearLayout) findViewById(R.id.LinearLayout01);
			lnrFinal.setVisibility(View.GONE);
			lnrFinal.setVisibility(View.VISIBLE);
			lnrFinal.startAnimation(animShow);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens the version database, inserts the JSON under the given table name, logs the value that
	 * insert returns and closes the database again.
	 */
	public void saveJSONInDB(String tableName, String jsonString) {
		Log.i("before ", "inserting");

		VersionDBAdapter dhelper = new VersionDBAdapter(EventList.this);
		dhelper.open();
		long num = dhelper.insert(tableName, jsonString);
		Log.i("&&&&&json stored**** ", "" + num);
		dhelper.close();
	}

	/**
	 * Holds the last non-empty search response under the key "mLastEventList"; getEventList reads
	 * it when a search returns empty text.
	 */
	private SharedPreferences mLastEventList;

	public String logoname = "event_logo";
	public int firstTime = 1;

	private SharedPreferences mLastEventDetails;

	/**
	 * Written and read on the worker thread of callEventDetailsApi. It is not reset when offline,
	 * so the steps there use the previous call's text, or "" the first time.
	 */
	String eventResult = "";

	/**
	 * Shows a progress dialog, then on a new thread fetches the details for ConstantData.EVENT_Id,
	 * caches them and stores the version, the login flag and the design images. It then sends
	 * message 0 to eventListhandler, which carries on from there. Stored design data is cleared
	 * before the new images are inserted.
	 */
	public void callEventDetailsApi() {
		try {
			dialog = ProgressDialog.show(EventList.this, "",
					getString(R.string.lblLoading), true);
			dialog.setCancelable(false);
		} catch (Exception ex2) {
		}
		new Thread() {
			public void run() {

				String eventUrl = "https://conf.example/conf/v1/main/eventdetails.php?event_id="
						+ ConstantData.EVENT_Id
						+ "&format=json";
				Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "kkkkkkkk oooooooooooo ppppppppp "
								+ eventUrl);

				if (Utility.checkInternetConection(EventList.this)) {
					eventResult = postData(eventUrl,
							new ArrayList<NameValuePair>());
				} else {
					showMessage("Connection Unavailable",
							" Some features of the app may not be available!");
				}
				// The theme images below are downloaded, which Android refuses on the main thread, so
				// this stays on this thread; eventListhandler opens the next screen on the main one.
				new Runnable() {
					public void run() {
						try {
							// Only non-empty details are cached, and the version read from them is
							// stored under "event" in "version_pref01"; if getVersion throws, an
							// empty version is stored.
							if (!eventResult.equals("")) {
								SharedPreferences.Editor ed = mLastEventDetails.edit();
								ed.putString("mLastEventDetailsLastVisit",
										eventResult);
								ed.commit();
								SharedPreferences spref1 = getSharedPreferences(
										"version_pref01", MODE_PRIVATE);
								String version = "";
								try {
									version = ConstantData
											.getVersion(eventResult);
								} catch (Exception e2) {
									e2.printStackTrace();
								}
								ed = spref1.edit();
								ed.putString("event", version);
								ed.commit();
							}

							try {
								// Details that are empty or cannot be parsed set mLoginReq to
								// null.
								mLoginReq = getEventLoginFromJSON(eventResult);
							} catch (Exception e2) {
							}
							AppDataProcessor adp = new AppDataProcessor();
							try {
								AppDataProcessor.AppDesingDataHelper ad = adp.new AppDesingDataHelper(
										getApplicationContext());
								// Old design rows are deleted and splashimage is cleared before
								// inserting, so the previous event's images do not remain.
								ad.deleteAll();
								splashimage = null;
							} catch (Exception e) {
							}

							try {
								appDesingList = adp
										.getAppDesignListFromJSON(eventResult);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// If parsing failed, appDesingList keeps its earlier value; a null
							// list throws here and goes to the outer catch, which still sends
							// message 0. Each of the eight image kinds is inserted in its own try,
							// so one failure does not stop the others.
							for (AppDesignData appDesignData : appDesingList) {

								try {
									adp.callInsertion("splash",
											appDesignData.getSplash_image(),
											"", EventList.this);
								} catch (Exception e) {
								}
								try {
									adp.callInsertion("main_bg",
											appDesignData.getApp_main_bg(), "",
											EventList.this);
								} catch (Exception e) {
								}
								try {
									adp.callInsertion("inner_bg",
											appDesignData.getInner_bg(), "",
											EventList.this);
								} catch (Exception e) {
								}
								try {
									adp.callInsertion("header",
											appDesignData.getApp_header(), "",
											EventList.this);
								} catch (Exception e) {
								}

								try {
									adp.callInsertion("main_header",
											appDesignData.getMain_app_header(),
											"", EventList.this);
								} catch (Exception e) {
								}

								try {
									adp.callInsertion("back_button",
											appDesignData.getApp_back_button(),
											"", EventList.this);
								} catch (Exception e) {
								}
								try {
									adp.callInsertion("dashboard_button",
											appDesignData
													.getApp_dashboard_button(),
											"", EventList.this);
								} catch (Exception e) {
								}
								try {
									adp.callInsertion("detail_screen",
											appDesignData
													.getApp_detail_screen(), "",
											EventList.this);
								} catch (Exception e) {
								}
							}

							// Sent on both the success path and the failure path, so the handler
							// runs once per tap.
							eventListhandler.sendEmptyMessage(0);

						} catch (Exception ex) {
							eventListhandler.sendEmptyMessage(0);
						}
					}
				}.run();
			}
		}.start();
	}

	/**
	 * Reads "login_required" and "registration_required" from every entry of the "data" array, so
	 * the last entry wins, and an entry without "login_required" keeps the previous entry's value.
	 * Example: entries "y" then "n" return "n". It returns null when the text is not such an
	 * object, and it sets registration_required as a side effect.
	 */
	public String getEventLoginFromJSON(String json) {

		JSONObject object = null;
		String loginReq = null;
		try {
			object = new JSONObject(json);
			JSONArray jArray = object.getJSONArray("data");
			Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "wwwww qqqqqqqq eeeeee");
			if (jArray != null && jArray.length() > 0) {
				Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "wwwww yyyyyyyyyy eeeeee");
				JSONObject jObject = null;
				for (int i = 0; i < jArray.length(); i++) {

					Log.e("kkkkkkkk mmmmmmmmmmmm llllll ",
							"wwwww ppppppppppppp eeeeee");
					jObject = jArray.getJSONObject(i);
					try {
						loginReq = jObject.getString("login_required").trim();

					} catch (Exception e) {
					}
					Log.e("ccccccccccc",
							"Loginnnnnnnnn REquireddddddddddddddd  "
									+ jObject.optString("login_required").trim());
					try {
						registration_required = jObject.getString(
								"registration_required").trim();

					} catch (Exception e) {
					}
					Log.e("registration_required ",
							"registration_required  "
									+ jObject.optString("registration_required")
											.trim());
				}
			}
		}

		catch (Exception e) {
			loginReq = null;
		}
		return loginReq;
	}

	private static void installDefaultTrustManagers() {
		// Install the platform's default trust managers

		try {

			// Initialising with null key and trust managers makes the context use the platform
			// defaults; its factory becomes the process-wide default for HttpsURLConnection each
			// time postData runs.
			SSLContext sc = SSLContext.getInstance("TLS");

			sc.init(null, null, new SecureRandom());

			HttpsURLConnection
					.setDefaultSSLSocketFactory(sc.getSocketFactory());

		} catch (Exception e) {

			e.printStackTrace();

		}

	}

	/**
	 * Sends a GET to url and returns the body text. It returns "" when offline, when there is no
	 * body, or on any failure; socket and unknown-host errors also show the connection message,
	 * while other errors are only logged.
	 */
	public String postData(String url, List<NameValuePair> nameValuePairs) {
		installDefaultTrustManagers();

		String result = "";

		if (!Utility.checkInternetConection(EventList.this)) {
			showMessage(
					"Connection Unavailable",
					" Some features of the app may not be available!");

		} else {
			try {

				DefaultHttpClient httpClient = new DefaultHttpClient();

				HttpGet httpGet = new HttpGet(url);

				httpGet.addHeader("Content-Type",
						"application/x-www-form-urlencoded");

				HttpResponse httpResponse = httpClient.execute(httpGet);

				HttpEntity httpEntity = httpResponse.getEntity();

				if (httpEntity != null) {

					InputStream inputStream = httpEntity.getContent();

					result = convertStreamToString(inputStream);

					inputStream.close();
					// Aborted after the body is read, to release the connection.
					httpGet.abort();

				}
			}

			catch (SocketException e) {
				showMessage(
						"Connection Unavailable",
						" Some features of the app may not be available!");

			} catch (UnknownHostException e) {
				showMessage(
						"Connection Unavailable",
						" Some features of the app may not be available!");

			} catch (Exception e) {
				Log.i("exc", e.toString());
			}

		}
		return result;
	}

	/**
	 * Reads the body line by line in the default charset and appends "\n" after every line. So
	 * "[]", with or without a final newline, comes back as "[]\n", and "\r\n" endings become "\n".
	 */
	private String convertStreamToString(InputStream is) throws Exception {

		String line = "";

		StringBuilder total = new StringBuilder();

		BufferedReader rd = new BufferedReader(new InputStreamReader(is));

		while ((line = rd.readLine()) != null) {
			total.append(line + "\n");
		}

		is.close();

		rd.close();

		return total.toString();
	}

}
