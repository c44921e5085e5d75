/*
 * Shows event sessions one day at a time and, on resume, uploads attendee session check-ins stored
 * on the device. On creation it records a view-tracking row, then loads the session JSON on a
 * worker thread, reading the database first and shared preferences as a fallback. It parses that
 * JSON into GridHome.scheduleList, sorts it by start time and posts back to the UI thread, which
 * picks a date from scheduleDataProcesser.scheduleDateList and fills the list from
 * scheduleDataProcesser.hashmap. Next and previous buttons move a date index kept within the
 * list's bounds and redraw through setScheduleData. A nested helper stores saved session ids with
 * calendar ids per event in a separate database.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.data.BannerData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.scheduleDataProcesser;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ScheduleListActivity extends Activity {

	static int bannerIndex=0;
	public static List<String> savedSessionIDList;
	
	/**
	 * Set to this activity in onCreate; being static, it holds whichever instance was created most
	 * recently.
	 */
	public static Context context;
	public static boolean isMySchedule=false;
	public static boolean fromScheduleStarButton=false;
	public static boolean fromSpeakerDetails=false;
	public static boolean isBytrack=false;
	public static ListView scheduleListView;
	public static ScheduleAdapterSessTracking scheduleAdapter;
	TextView noDataTxtId;
	public static boolean addScheduleBoolean=false;
	/**
	 * Sessions of the date on screen; replaced on each date change by the map's entry for that
	 * date, which is null when the map has no such key.
	 */
	public static ArrayList<ScheduleData> freshSchdList=new ArrayList<ScheduleData>();
	public static  Calendar c3 = Calendar.getInstance(); 
	public static  Calendar c2 = Calendar.getInstance(); 
	public static  Calendar currentDate = Calendar.getInstance(); 
	/**
	 * Rebuilt on the loader thread from generateParentChildRelation each time the activity is
	 * created.
	 */
	public static HashMap<String,ArrayList<ScheduleData>> ParentChildMap=new HashMap<String,ArrayList<ScheduleData>>();
	ProgressDialog progressDialog;
	SimpleDateFormat sdf;
	TextView schedule_date_txt;
	scheduleDataProcesser schdp;
	String bannerUrl;
	WebView bannerWebView;
	public Handler mHandler = null;
	/**
	 * Index into scheduleDataProcesser.scheduleDateList of the date on screen; starts at 0, moves
	 * to today's index after loading if today is a schedule date, and the buttons keep it within
	 * 0..size-1.
	 */
	int dateHmcounter=0;
	Runnable rn;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Uploads happen only with a connection; otherwise pending rows stay in the local table
		// until a later resume.
		if(Utility.checkInternetConection(ScheduleListActivity.this)){
			sendAttendeeSessionTracking();
		}
	
	}

	/**
	 * Builds the screen, applies themed images, logs a tracking row, then loads and shows sessions
	 * asynchronously; the date buttons are wired last and do nothing until a date list exists.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.schedule_layout_sess_trac);
		mHandler = new Handler();
		noDataTxtId = (TextView) findViewById(R.id.noDataTxtId);
		context = this;
		findViewById(R.id.searchBarBgId);
		schdp = new scheduleDataProcesser(this);
		// The same pattern formats the keys looked up in scheduleDataProcesser.hashmap and the
		// date label, so the lookups below depend on it.
		sdf=new SimpleDateFormat("dd-MMM-yyyy");
		
		
		schedule_date_txt = (TextView) findViewById(R.id.schedule_date_txt);
		
		scheduleListView = (ListView) findViewById(R.id.scheduleListView);
		// Keeps the soft keyboard hidden when the screen opens.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		
		/* Loading Dynamic Background Image */
		View sessionListInner = findViewById(R.id.sessionListInner);
		// Applied only when a themed background has been loaded; a failure is logged and the
		// layout default stays.
		if(GridHome.app_background_image!=null){
        try {
        	sessionListInner.setBackgroundDrawable(GridHome.app_background_image);
        } catch (Exception e) {
        	Log.e("Execption in app_background_image_BD image...",e.toString());
        }
		}
        	/* Loading Dynamic Dashboard Button */
        	
        	Button eventHome=(Button)findViewById(R.id.scheduleEventListBtn);
        	try {
				if(!GridHome.app_dashboard_button.equals(null)){
					eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
					Log.e("Changed the dashboard button at run time","Changed the dashboard button at run time");
				}
			} catch (Exception e) {
				
			}
        	
        	
        	/* Loading Dynamic header Background */
			View scheduleHeaderId = findViewById(R.id.scheduleHeaderId);
			try {
				if(GridHome.app_header_image_BD!=null){
					scheduleHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
					Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
				}
			} catch (Exception e) {
				
			}
      
			
			
			eventHome.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				}
			});
			
			//for tracking
			java.util.Date date = new java.util.Date();	
			ReportDataProcessor rdp = new ReportDataProcessor(ScheduleListActivity.this);
			// Records a SCHEDULE_VIEW row with the current timestamp; the returned value is only
			// logged.
			long res=rdp.new ReportDataHelper(ScheduleListActivity.this).insertTrackReportIntoDB(GridHome.attId, ConstantData.EVENT_Id, "SCHEDULE_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
			Log.e("Track Inserted result into db..",""+res);
			//end of tracking
		
		    String dateNow = sdf.format(currentDate.getTime());      
			// Formatting to day precision and parsing back drops the time of day, so a time of
			// 14:35 becomes 00:00 on the same day.
			try {
				 Date d = sdf.parse(dateNow);
				 currentDate.setTime(d);
				} catch (Exception e) {
				e.printStackTrace();
				}
			 System.out.println("Now the date is :=> " + dateNow);
		
		// Shown before the loader starts; the posted UI task dismisses it on both the empty and
		// the filled path.
		progressDialog = ProgressDialog.show(context, "",	context.getString(R.string.lblLoading), true);
		new Thread() {
			public void run() {
				String sessionResult = "";
				try {
					// Stored JSON is read only while the shared list is empty, so a list loaded
					// earlier is reused; an empty database result or any exception falls back to
					// the "sessionResult" preference, whose default is "".
					if (GridHome.scheduleList.isEmpty()) {
						sessionResult = getJSONStringFromDB("V_SESS");
						if (sessionResult.equals("")) {
							SharedPreferences prefs = getSharedPreferences("SESSION", 0);
							sessionResult = prefs.getString("sessionResult", "");
						}

					}

				} catch (Exception e) {
					SharedPreferences prefs = getSharedPreferences("SESSION", 0);
					sessionResult = prefs.getString("sessionResult", "");
				}

				try {
					if (GridHome.scheduleList.isEmpty()) {
						GridHome.scheduleList=schdp.getScheduleListFromJSON(sessionResult);
					}
					// Runs even when the shared list was reused, so the map always reflects the
					// current list.
					ParentChildMap=schdp.generateParentChildRelation();
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				 Comparator<ScheduleData> startTimeSort = new Comparator<ScheduleData>() {

			            public int compare(ScheduleData object1, ScheduleData object2)
			            {
			            	 return  (object1.getStart_time()).compareTo(object2.getStart_time());

			            }
			        };
				// Sorting happens here, before the post, so the UI-thread code reads the list in
				// start-time order.
				Collections.sort(GridHome.scheduleList, startTimeSort);
				// mHandler was created on the main thread in onCreate, so this block may touch
				// views.
				mHandler.post(new Runnable() {
					public void run() {
						
						// Called before scheduleDateList and hashmap are read below.
						schdp.findSessions();

						
						 Calendar c1 = Calendar.getInstance(); 
						 SimpleDateFormat sdf=new SimpleDateFormat("dd-MMM-yyyy");
						 String systemCurrentDate = sdf.format(c1.getTime());
					      // Truncating c1 to midnight like currentDate lets Calendar.equals, which
					      // compares the instant and calendar settings, match a schedule date of
					      // the same day.
					      try {
							 Date d = sdf.parse(systemCurrentDate);
							 c1.setTime(d);
							} catch (Exception e) {
							e.printStackTrace();
							}
					      
						 // start on today's date if it is one of the schedule dates
						 for(int i=0;i < scheduleDataProcesser.scheduleDateList.size();i++)
						 {
							 Calendar c3 = scheduleDataProcesser.scheduleDateList.get(i);
							 
							
							 if(c1.equals(c3))
							 {
								 dateHmcounter = i;
								 break;
								
							 }
							
							 
						 }
						 
						 // With no sessions there is no date to show, only the no-data text.
						 if (scheduleDataProcesser.scheduleDateList.isEmpty()) {
							 noDataTxtId.setVisibility(View.VISIBLE);
							 scheduleListView.setVisibility(View.GONE);
							 progressDialog.dismiss();
							 return;
						 }
						 Calendar c2 = scheduleDataProcesser.scheduleDateList.get(dateHmcounter);
						 
						
						 freshSchdList=new ArrayList<ScheduleData>();
		 				// The lookup key is the formatted date, so a date missing from the map
		 				// yields null, which both checks below handle.
		 				freshSchdList= scheduleDataProcesser.hashmap
		 						.get(sdf.format(c2.getTime()));

		 				String strDate = sdf.format(c2.getTime());
		 				schedule_date_txt.setText(strDate);
						 
						Comparator<ScheduleData> startTimeSort = new Comparator<ScheduleData>() {

				            public int compare(ScheduleData object1, ScheduleData object2)
				            {
				            	 return  (object1.getStart_time()).compareTo(object2.getStart_time());

				            }
				        };
				        // Orders the day's sessions by start time before the adapter is built.
				        if(freshSchdList!=null && !freshSchdList.isEmpty())
				        {Collections.sort(freshSchdList, startTimeSort);}
				        if(freshSchdList!=null && !freshSchdList.isEmpty())
				        {
				        	noDataTxtId.setVisibility(View.GONE);
				        	scheduleListView.setVisibility(View.VISIBLE);
				        	 // A new adapter is built for each list shown rather than updating the
				        	 // previous one.
				        	 scheduleAdapter = new ScheduleAdapterSessTracking(ScheduleListActivity.this, freshSchdList);
				        	scheduleListView.setAdapter(scheduleAdapter);
				        	
				        }
				        else
				        {
				        	noDataTxtId.setVisibility(View.VISIBLE);
				        	scheduleListView.setVisibility(View.GONE);
				        }
				        
						if (progressDialog != null && progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}

				});
			}
		}.start();
		
		final Button btn_schd_next = (Button) findViewById(R.id.btn_schd_next);
		final Button btn_schd_prev = (Button) findViewById(R.id.btn_schd_prev);

		// Steps forward one date; with three dates and the index at 2, the increment gives 3,
		// which is clamped back to 2, so extra clicks redraw the last day.
		btn_schd_next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns while loading is unfinished or when there are no dates, so get is never
				// called on an empty list.
				if (scheduleDataProcesser.scheduleDateList.isEmpty()) return;
				dateHmcounter++;
				if(dateHmcounter >= scheduleDataProcesser.scheduleDateList.size()) {dateHmcounter = scheduleDataProcesser.scheduleDateList.size()-1;}
				
				Calendar c2 = scheduleDataProcesser.scheduleDateList.get(dateHmcounter);
				 
				
				 freshSchdList=new ArrayList<ScheduleData>();
				 freshSchdList= scheduleDataProcesser.hashmap
		 						.get(sdf.format(c2.getTime()));

		 				String strDate = sdf.format(c2.getTime());
		 				schedule_date_txt.setText(strDate);
				
				setScheduleData();
			}
		});
		// Steps back one date; the index is clamped at 0, so clicks on the first day redraw it.
		btn_schd_prev.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (scheduleDataProcesser.scheduleDateList.isEmpty()) return;
				dateHmcounter--;
				if(dateHmcounter < 0) {dateHmcounter = 0;}
				
				Calendar c2 = scheduleDataProcesser.scheduleDateList.get(dateHmcounter);
				 
				
				 freshSchdList=new ArrayList<ScheduleData>();
				 freshSchdList= scheduleDataProcesser.hashmap
		 						.get(sdf.format(c2.getTime()));

		 				String strDate = sdf.format(c2.getTime());
		 				schedule_date_txt.setText(strDate);
				
				setScheduleData();
			}
		});
	
		
	
		
	}
	
	/**
	 * Reads every pending check-in row; with at least one row, a worker thread posts each row and
	 * deletes it once accepted, then closes the cursor and its database. An empty cursor is closed
	 * at once, and a null cursor, from a failed open or query, leaves nothing to do.
	 */
	private void sendAttendeeSessionTracking(){
		//get from DB
		final Cursor c = getAttendeenSessionFromDB();
		if(c!=null){
					if (c.getCount() > 0) {
						
						new Thread() {
							public void run() {
								// The cursor is final so the worker thread can use it; it is read
								// only from that thread.
								c.moveToFirst();
								
								do {
								 final String attendee_id  = c .getString(c .getColumnIndex("attendee_id"));
								 final String session_id  = c .getString(c .getColumnIndex("session_id"));
								 
								 String url = "https://conf.example/conf/v1/main/attendee_session_attendance.php?format=json";
								 
								 ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>(); 
										// Each row is sent with the configured event id plus its
										// own attendee and session ids.
										nvp.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
										nvp.add(new BasicNameValuePair("attendee_id",attendee_id ));
										nvp.add(new BasicNameValuePair("session_id", session_id));
										
										// postData returns "" when offline or on error; new
										// JSONObject("") throws, the catch swallows it and the row
										// stays for the next resume.
										String result = postData(url,nvp);
										try {
											JSONObject jObj = new JSONObject(result);
											// getString throws when the reply has no description,
											// which is also caught, leaving the row in place.
											String success = jObj.getString("description");
											 
											 // remove the record once the server has accepted it
											 if(success.equals("Success")){
												 deleteAttendeenSessionInDB(attendee_id,session_id);
											 }

								 	
										} catch (Exception e) {
											
										}
								 }while (c.moveToNext());
								// The cast reaches the database opened in
								// getAttendeenSessionFromDB, which stayed open while the cursor
								// was read.
								c.close();
								((SQLiteCursor) c).getDatabase().close();
						}
				}.start();			
			}else{
				c.close();
				((SQLiteCursor) c).getDatabase().close();
			}
		}
	}
	
	/**
	 * The table is created if absent, so a fresh install yields an empty cursor instead of an
	 * error. The database is left open because the returned cursor still reads from it; the
	 * caller closes both. Returns null if opening or querying throws.
	 */
	private Cursor getAttendeenSessionFromDB(){
		SQLiteDatabase db=null;
		Cursor c = null;
			
		try{
			
			db = this.openOrCreateDatabase("QRScanData", MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS "+tableName+" (attendee_id TEXT, session_id TEXT)");
			
		String query = "Select * from "+tableName;
		c = db.rawQuery(query, null);
		}catch(Exception e){
			Log.i("db exce",e.toString());
		}
		
		return c;
	}
	
	/**
	 * Opens its own connection on each call and removes only rows matching both ids; errors are
	 * logged and the row remains.
	 */
	private void deleteAttendeenSessionInDB(String attendee_id, String session_id){
		SQLiteDatabase db=null;
		try{
			
			db = this.openOrCreateDatabase("QRScanData", MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS "+tableName+" (attendee_id TEXT, session_id TEXT)");
			
		db.delete(tableName, "attendee_id = ? and session_id = ?", new String[]{attendee_id, session_id});
		
		if(db!=null && db.isOpen())
			db.close();
		
		}catch(Exception e){
			Log.i("db exce",e.toString());
		}
		
	}
	
	
	/**
	 * Shared by the create, select and delete statements; rows hold attendee_id and session_id as
	 * text.
	 */
	String tableName = "att_session_id";
	
	/**
	 * Returns "" when there is no connection, when the response has no entity, or on any
	 * exception.
	 */
	public String postData(String url, List<NameValuePair> nameValuePair) {
		String result = "";
		List<Cookie> cookies;
		 // The persistent store supplies cookies saved earlier; they are copied into statics read
		 // by other screens before being attached to this request.
		 PersistentCookieStore pcs = new PersistentCookieStore(ScheduleListActivity.this);
		boolean isConnected = Utility.checkInternetConection(this);
		try {
			if(isConnected){
				DefaultHttpClient httpClient = new DefaultHttpClient();
				
				//clearing cookies
				android.webkit.CookieSyncManager.createInstance(ScheduleListActivity.this);
				android.webkit.CookieManager cm = android.webkit.CookieManager.getInstance();
				cm.removeAllCookie();
				cm.setAcceptCookie(true);
				android.webkit.CookieSyncManager.getInstance().sync();

				
				cookies = pcs.getCookies();
				if (!cookies.isEmpty()) {
					for (int i = 0; i < cookies.size(); i++) {
						// Matching is by exact cookie name; a name not found leaves the matching
						// static with its earlier value.
						if (cookies.get(i).getName().contentEquals("attendee_id")) {
							GridHome.attId = cookies.get(i).getValue();
							LoginPageActivity.cookies_attId = cookies.get(i);
						}
						if (cookies.get(i).getName().contentEquals("event_id")) {
							LoginPageActivity.cookies_EventId = cookies.get(i);
						}
						if (cookies.get(i).getName().contentEquals("organization_id")) {
							LoginPageActivity.cookies_ORGId = cookies.get(i);
						}
					}
				}
				
				// All three statics are attached on every call, including values kept from an
				// earlier call when no cookie of that name was found now.
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_attId);
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_EventId);
				httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_ORGId);
				
				HttpPost httpPost = new HttpPost(url);
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair,"UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();
				if (httpEntity != null) {
					InputStream inputStream = httpEntity.getContent();
					result = convertStreamToString(inputStream);
					Log.i("result", "" + result);
					inputStream.close();
					// Called after the body has been read, ending the request.
					httpPost.abort();
				}
			}
		} catch (Exception e) {
			Log.e("exception", e.toString());
		}
		return result;
	}
	
	/**
	 * Appends "\n" after every line, so a body "a\nb" comes back as "a\nb\n"; without a named
	 * charset, InputStreamReader decodes with the platform default.
	 */
	private String convertStreamToString(InputStream is) throws Exception {

		  BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		  StringBuilder sb = new StringBuilder();
		  String line = null;
		  while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		  }
		  is.close();
		  reader.close();
		  return sb.toString();
		}
	
	
	private void setScheduleData() {
		// As on creation, a day with no entry shows the no-data text instead of the list.
		boolean hasData = freshSchdList != null && !freshSchdList.isEmpty();
		noDataTxtId.setVisibility(hasData ? View.GONE : View.VISIBLE);
		scheduleListView.setVisibility(hasData ? View.VISIBLE : View.GONE);
		if (!hasData) return;
		// Rebuilt per date change, like the adapter created after loading.
		scheduleAdapter = new ScheduleAdapterSessTracking(this, freshSchdList);
		scheduleListView.setAdapter(scheduleAdapter);
	}

	
	/**
	 * Returns the stored JSON for the given table, or "" if the read throws; the adapter is closed
	 * in both cases, and callers treat "" as no stored data.
	 */
	public String getJSONStringFromDB(String table) {

		String str = "";
		VersionDBAdapter dhelper = new VersionDBAdapter(this);
		dhelper.open();
		try {
			str = dhelper.selectAll(table);

		} catch (Exception ex) {
			
			ex.printStackTrace();
		}
		
		dhelper.close();
		return str;

	}

	/**
	 * Converts "yyyy-MM-dd HH:mm:ss" text to "dd-MMM-yyyy", dropping the time; month names follow
	 * the default locale, and unparseable input is logged and yields "".
	 */
	protected String servertoClientString(String simpleDate) {
		String serverString = "";

		try {
			SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			SimpleDateFormat sdfNew = new SimpleDateFormat("dd-MMM-yyyy");
			Date result = sdfOld.parse(simpleDate);
			serverString = sdfNew.format(result);

		} catch (Exception e) {
			Log.e("Error_MSG1", e.toString());
		}

		return serverString;
	}

	/**
	 * Stores a session with its calendar id; the logged number is the new row id, or -999 when the
	 * helper's insert failed.
	 */
	public void saveIDInDB(String session_id, String calender_id) {

		Log.i("before ", "inserting");

		ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(
				ScheduleListActivity.this);
		long num = dhelper.insert(session_id, calender_id);

		Log.i("&&&&&json stored**** ", "" + num);
		dhelper.close();

	}

	/**
	 * Returns null if reading throws; on success select has also copied calendar ids onto
	 * GridHome.scheduleList as a side effect.
	 */
	public List<String> getStringFromDB() {
		ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(this);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		List<String> list;
		try {
			list = dhelper.select();

		} catch (Exception ex) {

			ex.printStackTrace();
			dhelper.close();
			return null;
		}
		dhelper.close();

		return list;

	}

	/************ Session ID from Db *************/
	public class ScheduleSessionIDDataHelper {

	    /**
	     * Version 3 is given to SQLiteOpenHelper; a device holding an older version gets the table
	     * dropped and recreated in onUpgrade.
	     */
	    private static final String DATABASE_NAME = "grupio07.db";
	    private static final int DATABASE_VERSION = 3;
	    private static final String TABLE_NAME = "SCHEDULE_SESSION_DATA";

	    private Context context;
	    public SQLiteDatabase db;

	    List<String> sessionIDList;

	    /**
	     * Opens the writable database and ensures the table; UNIQUE(session_id) ON CONFLICT
	     * REPLACE means saving a session again replaces its row, so each session id has one row
	     * across all events.
	     */
	    public ScheduleSessionIDDataHelper(Context ctx) {
	        this.context = ctx;
	        OpenHelper openHelper = new OpenHelper(this.context);
	        this.db = openHelper.getWritableDatabase();
	        db.execSQL("CREATE TABLE IF NOT EXISTS " +
	                TABLE_NAME + " (id INTEGER PRIMARY KEY, event_id TEXT, session_id TEXT, calender_id TEXT, UNIQUE(session_id) ON CONFLICT REPLACE);");
	    }

	    public void close() {
	        if (db != null && db.isOpen()) {
	            db.close();
	        }
	    }

	    /**
	     * The event id comes from GridHome.eventList at GridHome.index, so that index must point
	     * at the current event; returns the new row id, or -999 when insertOrThrow throws.
	     */
	    public long insert(String name, String calender_id) {
	        Log.i("before ", "inserting");
	        ContentValues event_data = new ContentValues();
	        event_data.put("event_id", GridHome.eventList.get(GridHome.index).getEvent_id());
	        event_data.put("calender_id", calender_id);
	        event_data.put("session_id", name);

	        long result;
	        try {
	            result = db.insertOrThrow(TABLE_NAME, null, event_data);
	        } catch (Exception e) {
	            Log.e("error db", e.getMessage().toString());
	            return -999;
	        }
	        return result;
	    }

	    /**
	     * Deletes are scoped to the current event, like select.
	     */
	    public void delete(String id) {
	        db.delete(TABLE_NAME, "event_id=? AND session_id=?", new String[]{GridHome.eventList.get(GridHome.index).getEvent_id(), id});
	    }

	    public void deleteAll() {
	        db.delete(TABLE_NAME, "event_id=?", new String[]{GridHome.eventList.get(GridHome.index).getEvent_id()});
	    }

	    /**
	     * Returns the session ids saved for the current event. It closes the database and sets db
	     * to null at the end, so it must be the last call on an instance; close() then does
	     * nothing.
	     */
	    public List<String> select() {

	        sessionIDList = new ArrayList<String>();

	        if (!db.isOpen()) {
	            this.db = context.openOrCreateDatabase(DATABASE_NAME,
	                    SQLiteDatabase.CREATE_IF_NECESSARY, null);
	        }

	        // Version, locale and locking settings are reapplied on every call, including after a
	        // reopen.
	        db.setVersion(DATABASE_VERSION);
	        db.setLocale(Locale.getDefault());
	        db.setLockingEnabled(true);

	        Cursor cursor = null;

	        cursor = db.query(TABLE_NAME, new String[]{"session_id","calender_id"}, "event_id=?", new String[]{GridHome.eventList.get(GridHome.index).getEvent_id()}, null, null, null);

	        // collect the saved session ids and copy their calendar ids onto the schedule list
	        if (cursor.moveToFirst()) {
	            do {
	            	sessionIDList.add(cursor.getString(0));
	            	// Matching ignores case and stops at the first schedule entry with that
	            	// session id. Entries scanned before the match that are not among the saved
	            	// ids read so far have their calendar id set to "".
	            	for (int i = 0; i < GridHome.scheduleList.size(); i++) {            		
	            		if (cursor.getString(0).equalsIgnoreCase(GridHome.scheduleList.get(i).getSession_id())) {
	            			GridHome.scheduleList.get(i).setCalenderAddId(cursor.getString(1));
	            			 Log.e("Session id:-",GridHome.scheduleList.get(i).getSession_id());
	            			 Log.e("calender id:-",cursor.getString(1));
	            			break;
						} else if (!sessionIDList.contains(GridHome.scheduleList.get(i).getSession_id())) {
							GridHome.scheduleList.get(i).setCalenderAddId("");
							
						}
					}

	               

	            } while (cursor.moveToNext());
	        }


	        if (cursor != null) {
	            cursor.close();
	        }

	        db.close();
	        db = null;
	        return sessionIDList;
	    }

	    /**
	     * onCreate uses the constructor's schema; onUpgrade drops the table, discarding every
	     * saved session id.
	     */
	    private class OpenHelper extends SQLiteOpenHelper {

	        OpenHelper(Context context) {
	            super(context, DATABASE_NAME, null, DATABASE_VERSION);
	        }

	        @Override
	        public void onCreate(SQLiteDatabase db) {
	            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY, event_id TEXT, session_id TEXT, calender_id TEXT,UNIQUE(session_id) ON CONFLICT REPLACE);");
	        }

	        @Override
	        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	            Log.w("Example",
	                    "Upgrading database, this will drop tables and recreate.");
	            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	            onCreate(db);
	        }
	    }
	}

	int dd, mm,yy;

	Calendar datePickerCalenderObj;
	TextView dateTxtId, monthTxtId, yearTxtId;
	View DateViewId;
	EditText edtText;
	public String eventDate;
	public String eventLastDate;
	/**
	 * Indexed by Calendar.MONTH, which runs 0 to 11, so Calendar.JANUARY (0) maps to "Jan".
	 */
	String months[] = { "Jan","Feb", "March", "April", "May", "June", "July", "Aug", "Sep", "Oct", 
			"Nov", "Dec", };
	int imgNo = 0;

	ArrayList<BannerData> DetailBannerListElement = new ArrayList<BannerData>();


	/**
	 * Calendar.add rolls over month and year, so adding a day to the 31st of a 31-day month shows
	 * 1 and the next month's name, which is why the month label is refreshed too.
	 */
	public void callDatePlus(View v) {
		datePickerCalenderObj.add(Calendar.DATE, 1);
		dd = datePickerCalenderObj.get(Calendar.DATE);
		dateTxtId.setText(dd + "");
		monthTxtId.setText(months[datePickerCalenderObj.get(Calendar.MONTH)]);
	}

	public void callDateMinus(View v) {
		datePickerCalenderObj.add(Calendar.DATE, -1);
		dd = datePickerCalenderObj.get(Calendar.DATE);
		dateTxtId.setText(dd + "");
		monthTxtId.setText(months[datePickerCalenderObj.get(Calendar.MONTH)]);
	}

	/**
	 * Calendar.add keeps the day within the new month, so the 31st plus one month into a 30-day
	 * month lands on the 30th.
	 */
	public void callMonthPlus(View v) {
		datePickerCalenderObj.add(Calendar.MONTH, 1);
		String mm = months[datePickerCalenderObj.get(Calendar.MONTH)];
		monthTxtId.setText(mm);
	}

	public void callMonthMinus(View v) {
		datePickerCalenderObj.add(Calendar.MONTH, -1);
		String mm = months[datePickerCalenderObj.get(Calendar.MONTH)];
		monthTxtId.setText(mm);
	}

	/**
	 * Calendar.add on YEAR moves the 29th of February to the 28th in a non-leap year.
	 */
	public void callYearPlus(View v) {
		datePickerCalenderObj.add(Calendar.YEAR, 1);
		yy = datePickerCalenderObj.get(Calendar.YEAR);
		yearTxtId.setText(yy + "");
	}

	public void callYearMinus(View v) {
		datePickerCalenderObj.add(Calendar.YEAR, -1);
		yy = datePickerCalenderObj.get(Calendar.YEAR);
		yearTxtId.setText(yy + "");
	}
	
	
	/**
	 * Clears the static mode flags before finishing so the next opening of this screen does not
	 * inherit them; unlike the dashboard button, no slide transition is applied.
	 */
	@Override
	public void onBackPressed() {
		addScheduleBoolean = false;
		isMySchedule = false;
		finish();

	}

}
