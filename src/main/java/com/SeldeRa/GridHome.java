/*
 * Loads the chosen event and all its module data, then shows the event's home screen with a menu
 * of its screens. onCreate picks the event from the cached event reply, settles the login state
 * and applies theme images. A worker thread then runs loadModules, which fetches each module
 * online (caching the reply) or from the cache, and replaces the public static lists that other
 * screens read. When loading ends, showModules runs on the UI thread to build the menu and show
 * the home page in frmlayout. Menu taps go through openMenu, which either starts an activity or
 * swaps a list view into the frame.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.data.AppDataProcessor;
import com.SeldeRa.data.AttedeesDataProcessor;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.AttendeesHandler;
import com.SeldeRa.data.BannerData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.CustomMenuData;
import com.SeldeRa.data.EventData;
import com.SeldeRa.data.ExhibitorData;
import com.SeldeRa.data.ExhibitorDataProcessor;
import com.SeldeRa.data.MenuData;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.SpeakerData;
import com.SeldeRa.data.SpeakerDataProcessor;
import com.SeldeRa.data.SponsorData;
import com.SeldeRa.data.SponsorDataProcessor;
import com.SeldeRa.data.SurveyData;
import com.SeldeRa.data.SurveysDataProcessor;
import com.SeldeRa.data.TrackData;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.scheduleDataProcesser;
import com.SeldeRa.meeting.MyScheduleListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event's home: loads the current event and its module data into the shared static lists,
 * shows the home page (HomeHandler) in frmlayout and a menu of the event's screens.
 */
public class GridHome extends Activity {

	/**
	 * Id of the logged-in attendee. It is null when no login info is stored, and it is read from
	 * PersistentConfig when info exists but the id is unset.
	 */
	public static String attId;
	/**
	 * Position of the current event in eventList. loadEvent always resets it to 0, and screens
	 * read the event at this index.
	 */
	public static int index = 0;
	/**
	 * Replaced as a whole by loadEvent. It is never empty afterwards, because a placeholder event
	 * is added when no row matches.
	 */
	public static List<EventData> eventList = new ArrayList<EventData>();
	public static SharedPreferences userpref;
	public static ArrayList<AttendeesData> attendeeList = new ArrayList<AttendeesData>();
	public static ArrayList<ScheduleData> scheduleList = new ArrayList<ScheduleData>();
	public static ArrayList<SpeakerData> speakerList = new ArrayList<SpeakerData>();
	public static List<ExhibitorData> exhibitorList = new ArrayList<ExhibitorData>();
	public static List<SponsorData> sponsorList = new ArrayList<SponsorData>();
	public static List<TrackData> trackList = new ArrayList<TrackData>();
	public static List<MenuData> menuDataList = new ArrayList<MenuData>();
	public static ArrayList<BannerData> BannerListElement = new ArrayList<BannerData>();
	/**
	 * Built by the session processor right after the session list is parsed.
	 */
	public static HashMap<String, ArrayList<ScheduleData>> ParentChildMap = new HashMap<String, ArrayList<ScheduleData>>();
	public static ArrayList<AppDesignData> appDesingList = new ArrayList<AppDesignData>();
	/**
	 * Theme images decoded from the stored design rows. Each one stays null when its design row is
	 * absent or has no bytes, and the screens then keep their layout default.
	 */
	public static Drawable app_header_image_BD, app_background_image, app_back_button,
			app_dashboard_button, app_detail_screen, main_app_header_image_BD, main_bg_image_BD;
	/**
	 * color_theme of the last event row parsed, or "" when there is none.
	 * MapSessionListDetails.resources only applies a colour when this is non-empty.
	 */
	public static String color_theme = "";
	/**
	 * The content area that switches between the home page and the list views. onBackPressed
	 * compares its first child against HomeHandler.homeview.
	 */
	public static FrameLayout frmlayout;
	public static Animation animShowin, animShowout, animShowrightin, animShowrightout;
	/**
	 * True when the menu reply lists "sponsors". It is recomputed on every showModules.
	 */
	public static boolean isSponsorMenuButton = false;
	public static String mLoginReq = "";
	public static boolean Ismsgcout = false;
	public static boolean cancelInbox = false;
	public static boolean fromGridHome = false;
	/**
	 * Static, so the count survives a re-creation of this activity within the process. Only the
	 * first onCreate decodes the theme images.
	 */
	public static int countForAppImageFromDB = 0;
	/**
	 * Display label of the attendees menu entry, or "" when the menu reply has none.
	 */
	public static String displayName = "";

	static final String BASE_URL = "https://conf.example/conf/v1/main/";
	/**
	 * Only menu names in this array get into the side menu, and openMenu has a branch for each of
	 * them.
	 */
	static final String[] MENU_SCREENS = { "home", "schedule", "mycalendar", "search", "attendees",
			"speakers", "exhibitors", "sponsors", "surveys", "maps", "custommenu", "about", "events", "login" };

	HomeHandler homeHandler;
	Handler mHandler;
	ProgressDialog progress;
	/**
	 * Menu keys in list order, kept parallel to the adapter's labels, so a row's position indexes
	 * its key.
	 */
	ArrayList<String> menuKeys = new ArrayList<String>();
	ArrayList<SurveyData> surveyList = new ArrayList<SurveyData>();
	ArrayList<CustomMenuData> customMenuList = new ArrayList<CustomMenuData>();
	/**
	 * Sponsor levels in order of first appearance. Together with sponsorMap, they give the grouped
	 * sponsor order used by the home page and the sponsors list.
	 */
	Object[] sponsorTypes = new Object[0];
	HashMap<String, ArrayList<SponsorData>> sponsorMap = new HashMap<String, ArrayList<SponsorData>>();

	public GridHome() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.grid_home);
		mHandler = new Handler();
		userpref = getSharedPreferences("userdetails", 0);
		frmlayout = (FrameLayout) findViewById(R.id.gridHomeFrame);
		animShowin = AnimationUtils.loadAnimation(this, R.anim.slide_in);
		animShowout = AnimationUtils.loadAnimation(this, R.anim.slide_out);
		animShowrightin = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
		animShowrightout = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
		ConstantData.currentPage = "GridHome";

		// loadEvent must run first, because the login check, the title and every module URL depend
		// on the event it sets in ConstantData.EVENT_Id and eventList.
		loadEvent();
		// picking another event logs out (info cleared) but leaves the old attendee id
		if (userpref.getString("info", null) == null)
			attId = null;
		else if (attId == null)
			attId = new PersistentConfig(this).getCookieString("Attendee_id");
		// Decoding comes before the backgrounds are applied just below, so a first launch shows
		// them at once.
		if (countForAppImageFromDB == 0)
			setAppImageFromDB();
		countForAppImageFromDB++;

		try {
			// Only the home header and background are themed here. A missing image leaves the
			// layout's own background.
			if (main_app_header_image_BD != null)
				findViewById(R.id.gridHomeHeaderId).setBackgroundDrawable(main_app_header_image_BD);
			if (main_bg_image_BD != null)
				findViewById(R.id.gridHomeLayoutId).setBackgroundDrawable(main_bg_image_BD);
		} catch (Exception e) {
			Log.e("GridHome theme", e.toString());
		}
		((TextView) findViewById(R.id.gridHomeTitle)).setText(eventList.get(index).getEvent_name());

		final EditText searchTxt = (EditText) findViewById(R.id.gridHomeSearchTxt);
		final Button searchBtn = (Button) findViewById(R.id.gridHomeSearchBtn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(GridHome.this, SearchActivity.class);
				intent.putExtra("searchText", searchTxt.getText().toString().trim());
				startActivity(intent);
			}
		});
		searchTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The search key triggers the same click as the button. Any other editor action
				// returns false, so the keyboard handles it as usual.
				return actionId == EditorInfo.IME_ACTION_SEARCH && searchBtn.performClick();
			}
		});

		ListView menuList = (ListView) findViewById(R.id.gridHomeMenuList);
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// menuKeys is filled in showModules in the same order as the adapter's labels.
				openMenu(menuKeys.get(position));
			}
		});

		// Showing the dialog can throw if the window is not ready; loading still goes ahead
		// without it.
		try {
			progress = ProgressDialog.show(this, "", getString(R.string.lblLoading), true);
		} catch (Exception e) {
		}
		// Network and database work stays off the UI thread. loadModules replaces the shared
		// static lists before showModules reads them.
		new Thread() {
			public void run() {
				loadModules();
				// mHandler was created on the UI thread in onCreate, so posting through it runs
				// the dismissal and the menu building there.
				mHandler.post(new Runnable() {
					public void run() {
						try {
							if (progress != null && progress.isShowing())
								progress.dismiss();
						} catch (Exception e) {
						}
						// Skips building views when the user has already left during loading.
						if (!isFinishing())
							showModules();
					}
				});
			}
		}.start();
	}

	/** The current event from the cached eventdetails reply (when it is this event's), at index 0. */
	void loadEvent() {
		// A null event id counts as "", and "" matches every row below.
		String id = ConstantData.EVENT_Id == null ? "" : ConstantData.EVENT_Id.trim();
		String json = getSharedPreferences("mLastEventDetailsLastVisit", 0).getString("mLastEventDetailsLastVisit", "");
		ArrayList<EventData> list = new ArrayList<EventData>();
		color_theme = "";
		try {
			// The cached reply must be an object with a "data" array. A missing or malformed cache
			// is logged and leads to the placeholder below.
			JSONArray arr = new JSONObject(json).getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				JSONObject o = arr.getJSONObject(i);
				// With an empty id, every row is kept. Otherwise only rows with the same event_id
				// are kept, so a cache from another event yields none.
				if (id.equals("") || id.equals(str(o, "event_id")))
					list.add(getEventFromJSON(o));
			}
		} catch (Exception e) {
			Log.e("GridHome event details", e.toString());
		}
		// The placeholder event has only an id and a name, so eventList.get(index) never fails;
		// its other fields keep EventData's defaults.
		if (list.isEmpty()) {
			EventData ev = new EventData();
			ev.setEvent_id(id);
			ev.setEvent_name(ConstantData.EVENT_NAME == null ? "" : ConstantData.EVENT_NAME.trim());
			list.add(ev);
		}
		eventList = list;
		index = 0;
		// When no id was set, the first row's id becomes the current event, and later module
		// requests use it.
		if (id.equals(""))
			ConstantData.EVENT_Id = list.get(0).getEvent_id();
		EventList.airplaneModeEventID = ConstantData.EVENT_Id;
	}

	/**
	 * Besides building the event, this overwrites the static color_theme and mLoginReq. After
	 * loadEvent they therefore hold the values of the last matching row.
	 */
	EventData getEventFromJSON(JSONObject o) {
		EventData ev = new EventData();
		ev.setEvent_id(str(o, "event_id"));
		ev.setOrganization_id(str(o, "organization_id"));
		ev.setEvent_name(str(o, "name"));
		ev.setStart_date(str(o, "start_date"));
		ev.setEnd_date(str(o, "end_date"));
		ev.setVenue(str(o, "venue"));
		ev.setWeb_logo_image(str(o, "web_logo_image"));
		ev.setLarge_image(str(o, "large_image"));
		ev.setImageURL(str(o, "image"));
		ev.setLattitude(str(o, "lattitude"));
		ev.setLongitude(str(o, "longitude"));
		ev.setTicketing_url(str(o, "ticketing_url"));
		ev.setEvent_website_url(str(o, "event_website_url"));
		ev.setAddress1(str(o, "address1"));
		ev.setAddress2(str(o, "address2"));
		ev.setCity(str(o, "city"));
		ev.setState(str(o, "state"));
		ev.setZipcode(str(o, "zipcode"));
		ev.setCountry(str(o, "country"));
		ev.setStatic_map_url(str(o, "static_map_url"));
		ev.setDescription(str(o, "description"));
		ev.setTimezone(str(o, "timezone"));
		ev.setRegistration_required(str(o, "registration_required"));
		ev.setAttendee_login_required(str(o, "attendee_login_required"));
		ev.setShow_schedule_button(str(o, "show_schedule_button"));
		ev.setName_order(str(o, "name_order"));
		ev.setSort_order(str(o, "sort_order"));
		ev.setHide_speaker_images(str(o, "hide_speaker_images"));
		ev.setHide_attendee_images(str(o, "hide_attendee_images"));
		ev.setHide_exhibitor_images(str(o, "hide_exhibitor_images"));
		ev.setHide_sponsor_images(str(o, "hide_sponsor_images"));
		ev.setShow_attendee_sessions(str(o, "show_attendee_sessions"));
		color_theme = str(o, "color_theme");
		mLoginReq = str(o, "login_required");
		return ev;
	}

	static String str(JSONObject o, String key) {
		// A JSON null and a missing key both give "". Other values come back as trimmed strings;
		// for example, the number 5 becomes "5".
		return o.isNull(key) ? "" : o.optString(key, "").trim();
	}

	/** Theme images from the stored design rows, as SplashScreen.setAppImageFromDB does. */
	void setAppImageFromDB() {
		try {
			// The loop below reads AppDataProcessor.dad, so this call must come first.
			new AppDataProcessor().getJSONStringFromDB(this);
			// Clearing every image first means a design id absent from the rows leaves no image
			// from an earlier load.
			app_header_image_BD = null;
			app_background_image = null;
			app_back_button = null;
			app_dashboard_button = null;
			app_detail_screen = null;
			main_app_header_image_BD = null;
			main_bg_image_BD = null;
			Resources res = getResources();
			for (DesignApplicationData add : AppDataProcessor.dad) {
				byte[] b = add.getTemp_image();
				// Rows without image bytes are skipped, and their slot stays null.
				if (b == null || b.length == 0)
					continue;
				BitmapDrawable d = new BitmapDrawable(res, BitmapFactory.decodeByteArray(b, 0, b.length));
				String id = add.getTemp_id();
				// Each id fills one slot. Unknown ids are ignored, and a repeated id keeps the
				// last decoded image.
				if (id.equals("main_bg"))
					main_bg_image_BD = d;
				else if (id.equals("main_header"))
					main_app_header_image_BD = d;
				else if (id.equals("header"))
					app_header_image_BD = d;
				else if (id.equals("inner_bg"))
					app_background_image = d;
				else if (id.equals("back_button"))
					app_back_button = d;
				else if (id.equals("dashboard_button"))
					app_dashboard_button = d;
				else if (id.equals("detail_screen"))
					app_detail_screen = d;
			}
		} catch (Exception e) {
			Log.e("Execption in setAppImageFromDB()", e.toString());
		}
	}

	/** Online: fetch the module's reply and cache it; offline (or on failure): the cached reply. */
	String fetch(String name, String cacheKey) {
		// Online with a non-empty reply, the reply is cached under cacheKey and returned. Online
		// with an empty reply, or offline, the cached copy is read instead. If the post throws,
		// the catch skips the cache read and "" is returned.
		String json = "";
		try {
			if (Utility.checkInternetConection(this)) {
				json = Utility.postData(this, BASE_URL + name + ".php?event_id=" + ConstantData.EVENT_Id + "&format=json",
						new ArrayList<NameValuePair>());
				if (!json.equals(""))
					Utility.saveJSONInDB(this, cacheKey, json);
			}
			if (json.equals(""))
				json = Utility.getJSONStringFromDB(cacheKey, this);
		} catch (Exception e) {
			Log.e("GridHome " + name, e.toString());
		}
		// Callers compare the result with "", so a null from the cache read becomes "".
		return json == null ? "" : json;
	}

	/** Runs on a worker thread: fills the shared lists of the current event. */
	void loadModules() {
		// The raw session reply is also stored in the SESSION preferences, for screens that read
		// it there.
		String json = fetch("sessions", "V_SESS");
		if (!json.equals(""))
			getSharedPreferences("SESSION", 0).edit().putString("sessionResult", json).commit();
		scheduleDataProcesser schdp = new scheduleDataProcesser(this);
		// Each list is reset before parsing, so a failed parse leaves an empty list instead of the
		// previous event's data.
		scheduleList = new ArrayList<ScheduleData>();
		try {
			ArrayList<ScheduleData> sessions = schdp.getScheduleListFromJSON(json);
			if (sessions != null)
				scheduleList = sessions;
			// Runs after the parse, on the same processor. If the parse throws, this is skipped
			// and ParentChildMap keeps its previous value.
			ParentChildMap = schdp.generateParentChildRelation();
		} catch (Exception e) {
			Log.e("GridHome sessions", e.toString());
		}

		trackList = new ArrayList<TrackData>();
		try {
			List<TrackData> tracks = schdp.getTrackListFromJSON(fetch("tracks", "V_TRACK"));
			if (tracks != null)
				trackList = tracks;
		} catch (Exception e) {
			Log.e("GridHome tracks", e.toString());
		}

		speakerList = new ArrayList<SpeakerData>();
		try {
			SpeakerDataProcessor sdp = new SpeakerDataProcessor(this);
			ArrayList<SpeakerData> speakers = sdp.getSpeakersListFromJSON(fetch("speakers", "V_SPK"));
			if (speakers != null) {
				speakerList = speakers;
				// Sorting runs only when a list was parsed.
				sdp.sortAndGroupSpeakersAlphabetically();
			}
		} catch (Exception e) {
			Log.e("GridHome speakers", e.toString());
		}

		// Attendees are kept in their own table instead of in fetch's JSON cache.
		loadAttendees();

		exhibitorList = new ArrayList<ExhibitorData>();
		try {
			List<ExhibitorData> exhibitors = new ExhibitorDataProcessor(this).getExhibitorListFromJSON(fetch("exhibitors", "V_EXB"));
			if (exhibitors != null)
				exhibitorList = exhibitors;
		} catch (Exception e) {
			Log.e("GridHome exhibitors", e.toString());
		}

		sponsorList = new ArrayList<SponsorData>();
		try {
			List<SponsorData> sponsors = new SponsorDataProcessor().getSponsorListFromJSON(fetch("sponsors", "V_SPONSOR"));
			if (sponsors != null)
				sponsorList = sponsors;
		} catch (Exception e) {
			Log.e("GridHome sponsors", e.toString());
		}
		// sponsor levels in order of first appearance, each with its sponsors
		HashMap<String, ArrayList<SponsorData>> map = new HashMap<String, ArrayList<SponsorData>>();
		ArrayList<String> types = new ArrayList<String>();
		for (SponsorData sd : sponsorList) {
			if (!map.containsKey(sd.getType())) {
				map.put(sd.getType(), new ArrayList<SponsorData>());
				types.add(sd.getType());
			}
			map.get(sd.getType()).add(sd);
		}
		// The new grouping replaces the old one as a whole, only after it is complete.
		sponsorMap = map;
		sponsorTypes = types.toArray();

		ArrayList<MenuData> menus = new ArrayList<MenuData>();
		try {
			// A malformed row stops the loop, but rows parsed before the failure are kept.
			JSONArray arr = new JSONObject(fetch("menus", "V_MENU")).getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				MenuData md = new MenuData();
				md.setMenuName(str(arr.getJSONObject(i), "menu_name"));
				md.setmDisplayName(str(arr.getJSONObject(i), "display_name"));
				menus.add(md);
			}
		} catch (Exception e) {
			Log.e("GridHome menus", e.toString());
		}
		menuDataList = menus;

		ArrayList<BannerData> banners = new ArrayList<BannerData>();
		try {
			JSONArray arr = new JSONObject(fetch("banners", "V_BANNER")).getJSONArray("data");
			for (int i = 0; i < arr.length(); i++) {
				BannerData bd = new BannerData();
				String img = str(arr.getJSONObject(i), "image_url");
				// An empty image URL stays empty. A URL without "http" is a server-relative path
				// and gets the server prefix.
				bd.setImage_url(img.equals("") || img.contains("http") ? img : "http://conf.example/conf/v1/main" + img);
				bd.setGoto_url(str(arr.getJSONObject(i), "goto_url"));
				banners.add(bd);
			}
		} catch (Exception e) {
			Log.e("GridHome banners", e.toString());
		}
		BannerListElement = banners;

		surveyList = new ArrayList<SurveyData>();
		try {
			SurveysDataProcessor svp = new SurveysDataProcessor(this);
			String sv = "";
			// Surveys follow the same online-then-cache order as fetch, but store and read through
			// the survey processor instead of the shared JSON cache.
			if (Utility.checkInternetConection(this)) {
				sv = Utility.postData(this, BASE_URL + "surveys.php?event_id=" + ConstantData.EVENT_Id + "&format=json",
						new ArrayList<NameValuePair>());
				if (!sv.equals(""))
					svp.saveJSONInDB(sv);
			}
			if (sv.equals(""))
				sv = svp.getJSONStringFromDB();
			surveyList = svp.getSurveyListFromJSON(sv);
		} catch (Exception e) {
			Log.e("GridHome surveys", e.toString());
		}

		customMenuList = new ArrayList<CustomMenuData>();
		try {
			CustomMenuDataProcessor cmp = new CustomMenuDataProcessor(this);
			cmp.getCustomMenuListFromJSON(fetch("custommenu", "V_CUSTOM"));
			cmp.sortAndGroupCustomMenuAlphabetically();
			// Flattens the grouped custom menu in charList order, so customMenuList follows the
			// processor's grouping.
			for (String ch : CustomMenuDataProcessor.charList)
				customMenuList.addAll(CustomMenuDataProcessor.customMap.get(ch));
		} catch (Exception e) {
			Log.e("GridHome custom menu", e.toString());
		}
	}

	void loadAttendees() {
		// Starts empty, so a failure anywhere below still leaves a usable list.
		attendeeList = new ArrayList<AttendeesData>();
		AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
		try {
			if (Utility.checkInternetConection(this)) {
				String json = Utility.postData(this, BASE_URL + "attendees.php?event_id=" + ConstantData.EVENT_Id + "&format=json",
						new ArrayList<NameValuePair>());
				// A non-empty reply replaces the whole stored table. An empty or failed reply
				// keeps the last saved attendees.
				if (!json.equals("")) {
					adp.new AttendeeDataHelper(this).deleteAll();
					adp.saveJSONInDB(json);
				}
			}
		} catch (Exception e) {
			Log.e("GridHome attendees", e.toString());
		}
		// The list is always read back from the local table, so online and offline loading end on
		// the same path.
		AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(this);
		try {
			attendeeList = dhelper.selectAll();
			adp.sortAndGroupAttendeeAlphabetically();
		} catch (Exception e) {
			Log.e("GridHome attendees", e.toString());
		}
		try {
			// Close failures are ignored, since the list has already been read.
			dhelper.close();
		} catch (Exception e) {
		}
		if (attendeeList == null)
			attendeeList = new ArrayList<AttendeesData>();
	}

	/** UI thread, after loading: the menu and the home page. */
	void showModules() {
		// Rebuilt from scratch each time, so keys from an earlier event do not linger.
		menuKeys.clear();
		ArrayList<String> labels = new ArrayList<String>();
		isSponsorMenuButton = false;
		for (MenuData md : menuDataList) {
			String name = md.getMenuName();
			for (String s : MENU_SCREENS)
				if (s.equals(name) && !menuKeys.contains(name)) {
					menuKeys.add(name);
					labels.add(md.getmDisplayName().equals("") ? name : md.getmDisplayName());
				}
			if (name.equals("sponsors"))
				isSponsorMenuButton = true;
		}
		displayName = getMenuLabel("attendees");
		// With no usable menu rows, Home and Events are still offered, so the user can change
		// event.
		if (menuKeys.isEmpty()) {
			menuKeys.add("home");
			labels.add("Home");
			menuKeys.add("events");
			labels.add("Events");
		}
		ListView menuList = (ListView) findViewById(R.id.gridHomeMenuList);
		menuList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, labels));

		// Created after loading, so the home page receives the filled sponsor data.
		homeHandler = new HomeHandler(this);
		homeHandler.setParam(sponsorList, sponsorTypes, sponsorMap);
		showHome();
	}

	void showHome() {
		ConstantData.currentPage = "GridHome";
		// homeHandler is null until showModules has run, so a Home tap before loading ends only
		// resets currentPage.
		if (homeHandler != null)
			homeHandler.setEventDetails();
	}

	void showInFrame(View v) {
		// The frame only ever holds one view, and the slide-in animation starts after that view is
		// attached.
		frmlayout.removeAllViews();
		frmlayout.addView(v);
		v.startAnimation(animShowin);
	}

	boolean loggedIn() {
		// Being logged in means an "info" entry is stored in the user preferences.
		return userpref.getString("info", null) != null;
	}

	void openLogin(boolean back) {
		Intent intent = new Intent(this, LoginPageActivity.class);
		intent.putExtra("registration_required", eventList.get(index).getRegistration_required());
		// sch_page marks a login opened from a gated screen; fromProfile marks one opened from the
		// login menu entry.
		if (back)
			intent.putExtra("sch_page", true);
		else
			intent.putExtra("fromProfile", "y");
		startActivity(intent);
	}

	void openMenu(String name) {
		if (name.equals("home")) {
			showHome();
		} else if (name.equals("schedule")) {
			startActivity(new Intent(this, ScheduleListActivity.class));
		} else if (name.equals("mycalendar")) {
			if (loggedIn())
				startActivity(new Intent(this, MyScheduleListActivity.class));
			else
				openLogin(true);
		} else if (name.equals("search")) {
			startActivity(new Intent(this, SearchActivity.class));
		} else if (name.equals("attendees")) {
			// Only an explicit "n", in any case, opens attendees without a login. Any other value,
			// "" included, requires one.
			if (!eventList.get(index).getAttendee_login_required().equalsIgnoreCase("n") && !loggedIn())
				openLogin(true);
			else
				showInFrame(new AttendeesHandler(this).getAttendeesView());
		} else if (name.equals("speakers") || name.equals("exhibitors")) {
			// Speakers and exhibitors share one directory view; the boolean selects speakers.
			showInFrame(new AttendeesHandler(this).getDirectoryView(getMenuLabel(name), name.equals("speakers")));
		} else if (name.equals("sponsors")) {
			ArrayList<SponsorData> list = new ArrayList<SponsorData>();
			// Sponsors are listed level by level, with levels in order of first appearance.
			for (Object t : sponsorTypes)
				list.addAll(sponsorMap.get(t.toString()));
			View v = AttendeesHandler.getListView(this, getMenuLabel("sponsors"), homeHandler.new SponsorListAdapter(this, list));
			((ListView) v.findViewById(R.id.gridHomeListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					Intent intent = new Intent(GridHome.this, SponsorDetailsActivity.class);
					intent.putExtra("Sponsor_id", ((SponsorData) parent.getAdapter().getItem(position)).getSponsor_id());
					startActivity(intent);
				}
			});
			showInFrame(v);
		} else if (name.equals("surveys")) {
			showInFrame(AttendeesHandler.getSurveysView(this, getMenuLabel("surveys"), surveyList));
		} else if (name.equals("maps")) {
			startActivity(new Intent(this, MapViewFragActivity.class));
		} else if (name.equals("custommenu")) {
			ArrayList<String> names = new ArrayList<String>();
			for (CustomMenuData cm : customMenuList)
				names.add(cm.getName());
			View v = AttendeesHandler.getListView(this, getMenuLabel("custommenu"),
					new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
			((ListView) v.findViewById(R.id.gridHomeListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The row position matches customMenuList, because names was built from it in
					// the same order.
					CustomMenuData cm = customMenuList.get(position);
					Intent intent = new Intent(GridHome.this, MapWebActivity.class);
					intent.putExtra("mapUrl", cm.getUrl());
					intent.putExtra("name", cm.getName());
					intent.putExtra("mapintractive", "n");
					startActivity(intent);
				}
			});
			showInFrame(v);
		} else if (name.equals("about")) {
			startActivity(new Intent(this, About.class));
		} else if (name.equals("events")) {
			// After starting the event list, this activity finishes. fromGridHome and backEnable
			// mark where the list was opened from.
			fromGridHome = true;
			Intent intent = new Intent(this, EventList.class);
			intent.putExtra("backEnable", true);
			startActivity(intent);
			finish();
		} else if (name.equals("login")) {
			if (loggedIn())
				startActivity(new Intent(this, MyProfileActivity.class));
			else
				openLogin(false);
		}
	}

	String getMenuLabel(String name) {
		// The first entry with that name wins, and "" is returned when the menu reply lacks it.
		for (MenuData md : menuDataList)
			if (md.getMenuName().equals(name))
				return md.getmDisplayName();
		return "";
	}

	@Override
	public void onBackPressed() {
		// from a list, a sponsor's detail or its web page: back to the home page
		if (homeHandler != null && frmlayout.getChildAt(0) != HomeHandler.homeview) {
			showHome();
			return;
		}
		super.onBackPressed();
	}

	/** The cached JSON of a module ("V_SPK", "V_SESS", ...); "" when none. Uses only ctx. */
	public String getJSONStringFromDB(String table, Context ctx) {
		// Exceptions and null both end as "".
		String json = "";
		try {
			json = Utility.getJSONStringFromDB(table, ctx);
		} catch (Exception e) {
			Log.e("GridHome getJSONStringFromDB", e.toString());
		}
		return json == null ? "" : json;
	}

	/**
	 * Reads strings from the private "prefs_file" preferences. getCookieString gives "" for a
	 * missing name, so attId can become "" instead of null.
	 */
	public class PersistentConfig {
		private static final String PREFS_NAME = "prefs_file";
		private SharedPreferences settings;

		public PersistentConfig(Context context) {
			settings = context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		}

		public String getCookieString(String Name) {
			return settings.getString(Name, "");
		}
	}
}
