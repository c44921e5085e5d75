/*
 * Runs the app's launch screen: it records an app-launch row, picks image resource names for the
 * screen density, then, 3000 ms later, sends the user to the login page, an event splash, the home
 * grid or the first-run screen. The choice rests on the stored last-visit preferences and on the
 * network. When online, the delayed work runs on its own thread, asks the server for the event
 * version and, if that changed, replaces the cached event details and the design images in the
 * local database. The screen state lives in static fields of ConstantData, GridHome, EventList and
 * LoginPageActivity and in SharedPreferences files. The static helpers at the end post HTTP
 * requests and read response streams into strings.
 */
package com.SeldeRa;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;

import com.SeldeRa.data.AppDataProcessor;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.Utility;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity {

	/**
	 * Delay in milliseconds before either launch branch runs; it gives the splash animation time
	 * to play.
	 */
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	public static String image_url = "";
	/**
	 * Set in onCreate from the default display so other screens can read the size without a
	 * Context.
	 */
	public static int height, width;
	/**
	 * mLastVersionResult caches the raw version response, mLastEventDetails caches the raw
	 * event-details response, and mLastVisitShare holds the LATVISIT flag plus the stored event
	 * id, organisation id, name and position.
	 */
	private SharedPreferences mLastVersionResult, mLastEventDetails,mLastVisitShare;
	/**
	 * Filled by getEventLoginFromJSON and passed on as an Intent extra to LoginPageActivity, so it
	 * must be read after that parse runs.
	 */
	String registration_required="";

	/**
	 * Sets up shared state in a fixed order (preferences, typeface, cache folder, launch record,
	 * density image names), then queues one delayed task that is picked by connectivity, then
	 * starts the splash animation. The navigation decision is made in that task, not here.
	 */
	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.d("before if isAirplaneModeOn", "isAirplaneModeOnisAirplaneModeOn");
		setContentView(R.layout.splashscreen);

		 mLastVersionResult = getApplication().getSharedPreferences(
				"mLastVersionLastVisit", 0);
		 mLastEventDetails = getApplication()
					.getSharedPreferences("mLastEventDetailsLastVisit", 0);
		 mLastVisitShare = getApplication()
					.getSharedPreferences("LAST_VISIT_SHARE", 0);
		Log.d("before if isAirplaneModeOn", "isAirplaneModeOnisAirplaneModeOn");

		// Loaded once and stored statically so other screens reuse the same Typeface without
		// reading the asset again.
		ConstantData.typeface = Typeface.createFromAsset(this.getAssets(),
				"DroidSans.ttf");

		try {
			File cacheDir = null;
			// Uses the base folder on external storage when it is mounted, otherwise the app's
			// private cache dir; any failure is swallowed so launch goes on without the folder.
			if (android.os.Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))
				cacheDir = new File(
						android.os.Environment.getExternalStorageDirectory(),
						ConstantData.BASE_FOLDER);
			else
				cacheDir = getCacheDir();
			if (!cacheDir.exists())
				cacheDir.mkdirs();
		} catch (Exception e) {
		}

		/**
		 * to insert process for track value when app opened
		 * */

		Date date = new Date();

		// Records an APP_LAUNCH row with the attendee and event ids as the static fields hold them
		// at this moment. Those may be left over from earlier in the process or be unset on a cold
		// start. The time is a Timestamp string such as "2000-01-01 09:30:00.0".
		long res = new ReportDataProcessor(SplashScreen.this).new ReportDataHelper(SplashScreen.this).insertTrackReportIntoDB(
				GridHome.attId, ConstantData.EVENT_Id,
				"APP_LAUNCH", ConstantData.EVENT_Id, ConstantData.DEVICEID , new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..",""+res);

		Display display = getWindowManager().getDefaultDisplay();
		width = display.getWidth();
		if(width==720){
		     height = 35;
		}else{
		     height = display.getHeight();
		}
		// densityDpi selects one of the fixed image-name sets below, which EventList later
		// resolves to drawables.
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// A density not listed leaves the EventList image names unchanged.
		switch (metrics.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:

			Log.e("Device IDentification", "LOW");
			
			EventList.splash_image = "splash_screen_240_290";
			EventList.menu_background_image = "menu_background_240_290";
			EventList.main_top_nav_img = "main_top_nav_240_33";
			EventList.top_nav_img = "top_nav_240_33";
			EventList.app_background_img = "app_background_240_290";
			EventList.app_back_button_img = "back_button_240_320";
			EventList.app_dashboard_button_img = "dashboard_button_240_320";
			EventList.dlscreen_background= "dlscreen_background_320_170";
			
			break;

		case DisplayMetrics.DENSITY_MEDIUM:
			Log.e("Device IDentification", "MED");
			/***************** if width >= 600 then use 800 images  **********/
			if(width>=600){
				EventList.splash_image = "splash_screen_800_1017";
				EventList.menu_background_image = "menu_background_800_1017";
				EventList.main_top_nav_img = "main_top_nav_800_110";
				EventList.top_nav_img = "top_nav_800_110";
				EventList.app_background_img = "app_background_800_1017";
				EventList.app_back_button_img = "back_button_800_1280";
				EventList.app_dashboard_button_img = "dashboard_button_800_1280";
				EventList.dlscreen_background= "dlscreen_background_480_212";
			}else{
				EventList.splash_image = "splash_screen_320_416";
				EventList.menu_background_image = "menu_background_320_416";
				EventList.main_top_nav_img = "main_top_nav_320_45";
				EventList.top_nav_img = "top_nav_320_45";
				EventList.app_background_img = "app_background_320_460";
				EventList.app_back_button_img = "back_button_320_480";
				EventList.app_dashboard_button_img = "dashboard_button_320_480";
				EventList.dlscreen_background= "dlscreen_background_480_212";
			}
			break;

		case DisplayMetrics.DENSITY_HIGH:
			Log.e("Device IDentification", "HIGH");
			EventList.splash_image = "splash_screen_480_670";
			EventList.menu_background_image = "menu_background_480_670";
			EventList.main_top_nav_img = "main_top_nav_480_66";
			EventList.top_nav_img = "top_nav_480_66";
			EventList.app_background_img = "app_background_480_800";
			EventList.app_back_button_img = "back_button_480_800";
			EventList.app_dashboard_button_img = "dashboard_button_480_800";
			EventList.dlscreen_background= "dlscreen_background_480_212";
			
			break;
			
        case DisplayMetrics.DENSITY_XHIGH:
        	Log.e("Device IDentification", "XHIGH");
        	
        	EventList.splash_image = "splash_screen_800_1017";
		    EventList.menu_background_image = "menu_background_800_1017";
		    EventList.main_top_nav_img = "main_top_nav_800_110";
		    EventList.top_nav_img = "top_nav_800_110";
		    EventList.app_background_img = "app_background_800_1017";
		    EventList.app_back_button_img = "back_button_800_1280";
		    EventList.app_dashboard_button_img = "dashboard_button_800_1280";
		    EventList.dlscreen_background= "dlscreen_background_480_212";
		    
		    break;
		case DisplayMetrics.DENSITY_XXHIGH:
			EventList.splash_image = "splash_screen_800_1017";
			EventList.menu_background_image = "menu_background_800_1017";
		    EventList.main_top_nav_img = "main_top_nav_800_110";
		    EventList.top_nav_img = "top_nav_800_110";
		    EventList.app_background_img = "menu_background_800_1017";
			EventList.app_back_button_img = "back_button_800_1280";
			EventList.app_dashboard_button_img = "dashboard_button_800_1280";
			EventList.dlscreen_background= "dlscreen_background_480_212";
			
			break;
			

		}



		// The connectivity check happens once, here, so the branch is fixed for this launch even
		// if the network changes during the 3000 ms wait.
		if (!Utility.checkInternetConection(this)) {
			Log.i("isAirplaneModeOn", "isAirplaneModeOnisAirplaneModeOn");
			// This offline task runs on the main thread and uses only data already stored: the
			// preferences and the design images in the database.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					/* to check user has an opportunity to autologin START */
					try {
						// LATVISIT defaults to false, so a fresh install or cleared data always
						// takes the first-run branch that clears the base folder.
						boolean vistedFlag = mLastVisitShare.getBoolean("LATVISIT", false);
						if (vistedFlag) {
							
							// Missing keys give a single space, not null or an empty string, so
							// later code never gets null for these ids.
							ConstantData.EVENT_Id = mLastVisitShare.getString("EVENT_ID", " ");
							Log.e("Lastvisittttt", "ddddddd " + mLastVisitShare.getString("EVENT_ID", " "));
							ConstantData.ORG_Id = mLastVisitShare.getString("ORG_Id", " ");
							Log.e("Lastvisittttt", "ffffffff " + mLastVisitShare.getString("ORG_Id", " "));
							ConstantData.EVENT_NAME =	mLastVisitShare.getString("EVENT_NAME", " ");
							Log.e("Lastvisittttt", "gggggggg " + mLastVisitShare.getString("EVENT_NAME", " "));
							GridHome.index = mLastVisitShare.getInt("EVENT_POSITION", 0);
							Log.e("Lastvisittttt",	"hhhhhhhh " + mLastVisitShare.getInt("EVENT_POSITION", 0));

							try {
								
								// This local reopens the same preference file as the field of the
								// same name; it reads the event details saved by an earlier online
								// launch.
								SharedPreferences mLastEventDetails = getApplication()
										.getSharedPreferences(
												"mLastEventDetailsLastVisit", 0);
								
								SharedPreferences userpref = getApplication()
										.getSharedPreferences("userdetails", 0);
								String eventResult = mLastEventDetails.getString(
										"mLastEventDetailsLastVisit", "");

								// Apart from returning the login flag, this call also stores
								// registration_required in the field, which the login Intent below
								// passes on.
								String mLogin = getEventLoginFromJSON(eventResult);
								
								// Login is forced only when the event says "y" (any case) and no
								// "info" entry is stored in userdetails; a null flag from empty or
								// unparseable details skips the login page.
								if (mLogin != null && mLogin.equalsIgnoreCase("y")
										&& userpref.getString("info", null) == null) {
										Intent intent = new Intent(SplashScreen.this,
												LoginPageActivity.class);
										intent.putExtra("fromSplash", "y");
										intent.putExtra("registration_required",registration_required);
										startActivity(intent);
									
								} else {
									// Loads the stored design rows into AppDataProcessor.dad and
									// decodes the first row tagged "splash". If no row matches,
									// EventList.splashimage keeps whatever drawable it already
									// held.
									try{
										AppDataProcessor adp = new AppDataProcessor();
										adp.getJSONStringFromDB(SplashScreen.this);
										for(DesignApplicationData add :AppDataProcessor.dad){
											String ImageName = add.getTemp_id();
											
											if (ImageName.equals("splash")) {
												byte[] main_bg_image = add.getTemp_image();
												Resources res = getResources();				
												EventList.splashimage = new BitmapDrawable(res,BitmapFactory.decodeByteArray(main_bg_image, 0, main_bg_image.length));
												break;
											}
										}
											
									}catch(Exception e){}
									// A decoded splash image sends the user to
									// EventSpecificSplash, otherwise straight to GridHome; both
									// close this activity first and then set the slide transition.
									if(EventList.splashimage!=null){
										
										Intent intent = new Intent(
												SplashScreen.this,
												EventSpecificSplash.class);
										
										startActivity(intent);
										finish();
										overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
									
									}else{
										
										Intent intent = new Intent(
												SplashScreen.this,
												GridHome.class);
										startActivity(intent);
										finish();
	
										overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
									}
								}
							} catch (Exception e) {
							}

						} else {

							/*
							 * base folder is cleared if user doesn't have an
							 * opportunity to autologin
							 */
							try {
								// The folder is created, emptied through Utility.deleteRecursive
								// and created again, so an empty base folder exists before the
								// first-run screen opens.
								File mGrupio = new File("/sdcard/"+ ConstantData.BASE_FOLDER);
								mGrupio.mkdirs();
								Utility.deleteRecursive(mGrupio);
								mGrupio.mkdirs();
							} catch (Exception e) {
							}
							Intent mainIntent = new Intent(SplashScreen.this,
									NewSplashImagesActivity.class);
							startActivity(mainIntent);

						}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, SPLASH_DISPLAY_LENGTH);

		}else{
			Log.i("isAirplaneModeOn", "in else");
			// Unlike the offline branch, the task below also contacts the server before it applies
			// the same navigation rules.
			new Handler().postDelayed(new Runnable() {
				public void run() {
					// The version and details calls are network work, which Android refuses on the
					// main thread, so the task goes on in a thread of its own.
					new Thread() { public void run() {
					/* to check user has an opportunity to autologin START */
					try {
						// Same last-visit restore as the offline branch; the event id read here is
						// the one sent to both server calls below.
						boolean vistedFlag = mLastVisitShare.getBoolean("LATVISIT", false);
						Log.e("Lastvisittttt", "ssssssssssssss " + vistedFlag);
						if (vistedFlag) {
							
							ConstantData.EVENT_Id = mLastVisitShare.getString("EVENT_ID", " ");
							Log.e("Lastvisittttt", "ddddddd " + mLastVisitShare.getString("EVENT_ID", " "));
							ConstantData.ORG_Id = mLastVisitShare.getString("ORG_Id", " ");
							Log.e("Lastvisittttt", "ffffffff " + mLastVisitShare.getString("ORG_Id", " "));
							ConstantData.EVENT_NAME =	mLastVisitShare.getString("EVENT_NAME", " ");
							Log.e("Lastvisittttt", "gggggggg " + mLastVisitShare.getString("EVENT_NAME", " "));
							GridHome.index = mLastVisitShare.getInt("EVENT_POSITION", 0);
							Log.e("Lastvisittttt",	"hhhhhhhh " + mLastVisitShare.getInt("EVENT_POSITION", 0));

							
							/** to check version alone**/
							ConstantData.withoutEvntList = true;

							String url = "https://api.eventapp.example/conf/v1/main/getversions.php?format=json&event_id="
									+ ConstantData.EVENT_Id;

							Log.e("url", "" + url);
							List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
							// postData returns "" when offline or on any failure, and the else
							// branch below then falls back to the last cached version response.
							String result = postData(url, nameValuePairs);
							Log.e("result of Versions..", "" + result.toString());

							if (!result.equals("")) {

								// Only a non-empty response replaces the cache. With no network
								// and no cache the result stays "", and getVersionMap's outcome
								// decides the next step.
								SharedPreferences.Editor ed = mLastVersionResult.edit();
								ed.putString("mLastVersionLastVisit", result);
								ed.commit();

							} else {
								result = mLastVersionResult.getString(
										"mLastVersionLastVisit", "");
							}

							// If getVersionMap throws, hmap stays this empty map, so
							// hmap.get("event") is null and the details fetch below is skipped.
							HashMap<String, String> hmap = new HashMap<String, String>();
							try {
								hmap = ConstantData.getVersionMap(result);
							} catch (Exception e) {
								e.printStackTrace();
							}

							// version_pref01 keeps the last event version applied to the database
							// under the key "event".
							SharedPreferences spref1 = getSharedPreferences(
									"version_pref01", 0);
							String event = spref1.getString("event",
									null);
							// On first run the stored version is null, so any non-null server
							// value counts as changed and the event details are fetched. Without a
							// server value the cached details stay in use.
							if (hmap.get("event") != null && !hmap.get("event").equals(event)) {
								// Holds the server's version so it can be stored after the
								// refresh; it is set to null if the design list fails to parse.
								String ver = hmap.get("event");
								url = "https://api.eventapp.example/conf/v1/main/eventdetails.php?event_id="
										+ ConstantData.EVENT_Id
										+ "&format=json&version=" + event;
								// The network is checked again because the version call may have
								// run from the cache; without a connection only the version below
								// is stored.
								if (Utility.checkInternetConection(SplashScreen.this)) {
								nameValuePairs = new ArrayList<NameValuePair>();
								result = postData(url, nameValuePairs);

								// An empty response leaves the cached details and the stored
								// images as they were.
								if (!result.equals("")) {
									SharedPreferences.Editor ed1 = mLastEventDetails.edit();
									ed1.putString("mLastEventDetailsLastVisit",
											result);
									ed1.commit();
									try{
									AppDataProcessor adp = new AppDataProcessor();
									AppDataProcessor.AppDesingDataHelper ad = adp.new AppDesingDataHelper(SplashScreen.this.getApplicationContext());
									//Delete old values
									ad.deleteAll();
									EventList.splashimage = null;
									//Insert new entries
									try {
										GridHome.appDesingList =  adp.getAppDesignListFromJSON(result);
									} catch (Exception e) {
										e.printStackTrace();
										ver = null;
									}
									
									// Each of the eight image fields is stored under a fixed tag
									// that matches the names read back in setAppImageFromDB and in
									// the splash lookup. Each insert has its own try, so one bad
									// image does not stop the others.
									for(AppDesignData appDesignData : GridHome.appDesingList){
										try{
										adp.callInsertion("splash", appDesignData.getSplash_image(), "",SplashScreen.this);
										}catch(Exception e){}
										try{
										adp.callInsertion("main_bg", appDesignData.getApp_main_bg(), "",SplashScreen.this);
										}catch(Exception e){}
										try{
										adp.callInsertion("inner_bg", appDesignData.getInner_bg(), "",SplashScreen.this);
										}catch(Exception e){}
										try{
										adp.callInsertion("header", appDesignData.getApp_header(), "",SplashScreen.this);
										}catch(Exception e){}
										try{
										adp.callInsertion("main_header", appDesignData.getMain_app_header(), "",SplashScreen.this);
										}catch(Exception e){}
										try{
										adp.callInsertion("back_button", appDesignData.getApp_back_button(), "",SplashScreen.this);
										}catch(Exception e){}
										try{
										 adp.callInsertion("dashboard_button", appDesignData.getApp_dashboard_button(), "",SplashScreen.this);
										}catch(Exception e){}
										try{
										 adp.callInsertion("detail_screen", appDesignData.getApp_detail_screen(), "",SplashScreen.this);
										}catch(Exception e){}
										
									}
									// Runs after all inserts so GridHome's static drawables are
									// rebuilt from the fresh rows.
									setAppImageFromDB();
									}catch(Exception e){}
								}
								}
								// The new version is stored whether or not the details fetch ran
								// or returned data, so the next launch skips the fetch until the
								// server reports a different event version. A design list that
								// does not parse stores none, so the next launch fetches again.
								SharedPreferences.Editor ed2 = spref1.edit();
								ed2.putString("event", ver);
								ed2.commit();
							}
							
							/**to check version alone**/
							try {
								// Reads the details again from preferences, which now hold the
								// newly fetched response if the refresh above ran.
								SharedPreferences mLastEventDetails = getApplication()
										.getSharedPreferences(
												"mLastEventDetailsLastVisit", 0);
								SharedPreferences userpref = getApplication()
										.getSharedPreferences("userdetails", 0);
								String eventResult = mLastEventDetails.getString(
										"mLastEventDetailsLastVisit", "");

								String mLogin = getEventLoginFromJSON(eventResult);
								
								if (mLogin != null && mLogin.equalsIgnoreCase("y")
										&& userpref.getString("info", null) == null) {
								
										Intent intent = new Intent(SplashScreen.this,
												LoginPageActivity.class);
										intent.putExtra("fromSplash", "y");
										intent.putExtra("registration_required" , registration_required);
										startActivity(intent);
									
								} else {
									try{
										AppDataProcessor adp = new AppDataProcessor();
										adp.getJSONStringFromDB(SplashScreen.this);
										for(DesignApplicationData add :AppDataProcessor.dad){
											String ImageName = add.getTemp_id();
											
											if (ImageName.equals("splash")) {
												byte[] main_bg_image = add.getTemp_image();
												Resources res = getResources();				
												EventList.splashimage = new BitmapDrawable(res,BitmapFactory.decodeByteArray(main_bg_image, 0, main_bg_image.length));
												break;
											}
										}
											
									}catch(Exception e){}
									// Navigation calls here run on the worker thread started
									// above, not on the main thread.
									if(EventList.splashimage!=null){
										
										Intent intent = new Intent(
												SplashScreen.this,
												EventSpecificSplash.class);
										
										startActivity(intent);
										finish();
										overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
									
									}else{
										
										Intent intent = new Intent(
												SplashScreen.this,
												GridHome.class);
										startActivity(intent);
										finish();
	
										overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
									}
								
								}
							}catch (Exception e) {
							}

						} else {
							/*
							 * base folder is cleared if user doesn't have an
							 * opportunity to autologin
							 */
							try {
								// Same folder reset as the offline branch before the first-run
								// screen is opened.
								File mGrupio = new File("/sdcard/"+ ConstantData.BASE_FOLDER);
								mGrupio.mkdirs();
								Utility.deleteRecursive(mGrupio);
								mGrupio.mkdirs();
							} catch (Exception e) {
							}
							Intent mainIntent = new Intent(SplashScreen.this,
									NewSplashImagesActivity.class);
							startActivity(mainIntent);
							finish();

						}
						finish();
					} catch (Exception e) {
						e.printStackTrace();
					}
					} }.start();
				}
			}, SPLASH_DISPLAY_LENGTH);
		
		}

		// Runs before either delayed task, because postDelayed only queues the work, so the
		// animation plays during the 3000 ms wait.
		FrameLayout mainFrame = (FrameLayout) findViewById(R.id.mainFrame);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
				SplashScreen.this, R.anim.hyperspace_jump);
		mainFrame.startAnimation(hyperspaceJumpAnimation);

	}
	
	 /**
	  * Reads the global AIRPLANE_MODE_ON setting; a missing value counts as 0, so the method
	  * returns false unless the setting is non-zero.
	  */
	 public  boolean isAirplaneModeOn(Context context) { 

		 Log.i("isAirplaneModeOn", "inside");
		 return Settings.System.getInt(context.getContentResolver(), 
		 Settings.System.AIRPLANE_MODE_ON, 0) != 0;

		 }

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	/**
	 * Posts the pairs as a UTF-8 form body with a plain client and no cookies. It returns "-111"
	 * when there is no connection and "" when the request fails or the response has no entity, so
	 * callers can tell the two cases apart.
	 */
	public static String postData1(Context ctx, String URL1,
			List<NameValuePair> nameValuePairs) throws Exception {
		String result = "";
		Log.i("inside postdata1", "before isconn");
		if (!Utility.checkInternetConection(ctx)) {
			Log.i("inside postdata1", "after isconn");
			Log.i("inside postdata1", "URLLLLLLLLLLLLLLLLLLLL isconn" + URL1);
			result = "-111";
		} else {
			try {
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(URL1);
				httpPost.addHeader("Content-Type",
						"application/x-www-form-urlencoded");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
						"UTF-8"));
				HttpResponse httpResponse = httpClient.execute(httpPost);
				HttpEntity httpEntity = httpResponse.getEntity();

				if (httpEntity != null) {

					InputStream inputStream = httpEntity.getContent();
					result = convertStreamToString(inputStream);
					inputStream.close();
					// Aborting after the body is read releases the connection held by this one-off
					// client.
					httpPost.abort();
				}
			} catch (SocketException e) {
			} catch (UnknownHostException e) {
			} catch (Exception e) {
			}
		}
		return result;
	}

	
	
	/**
	 * Sends params unchanged as a JSON body and joins the response lines with no separator, so a
	 * reply of "{", "\"a\":1", "}" on three lines comes back as "{\"a\":1}". Exceptions reach the
	 * caller and the streams are then left open.
	 */
	public static String doHTTPPostRequest(String apiURL, String params)
			throws Exception {
		URL url = new URL(apiURL);
		URLConnection conn = url.openConnection();
		conn.setDoOutput(true);
		conn.setRequestProperty("Accept", "application/json");
		conn.setRequestProperty("Content-Type", "application/json");

		OutputStreamWriter writer = new OutputStreamWriter(
				conn.getOutputStream());

		// write parameters
		writer.write(params);
		writer.flush();

		// Get the response
		StringBuffer answer = new StringBuffer();
		BufferedReader reader = new BufferedReader(new InputStreamReader(
				conn.getInputStream()));
		String line;
		while ((line = reader.readLine()) != null) {
			answer.append(line);
		}
		writer.close();
		reader.close();

		return answer.toString();
	}

	/**
	 * Throws before opening any connection when offline. Otherwise it posts queryString as a
	 * text/xml body and reads the reply through convertStreamToString, so lines come back ending
	 * in "\n".
	 */
	public static String sendRequest(Context context, String sUrl,
			String queryString) throws Exception {
		if (!Utility.checkInternetConection(context)) {
			throw new Exception("Internet Connection is not available");
		}
		try {
			URL url1 = new URL(sUrl);
			URLConnection urlconnection = url1.openConnection();
			urlconnection.setRequestProperty("Content-Type", "text/xml");
			urlconnection.setDoOutput(true);
			OutputStreamWriter out = new OutputStreamWriter(
					urlconnection.getOutputStream());
			out.write(queryString);
			out.flush();
			BufferedReader in = new BufferedReader(new InputStreamReader(
					urlconnection.getInputStream()));

			String str = convertStreamToString(urlconnection.getInputStream());

			out.close();
			in.close();
			return str;

		} catch (SocketException e) {

			// Socket and DNS failures become Exceptions with fixed messages, and every other
			// failure is rethrown with its toString as the message.
			throw new Exception("Error in connection");
		} catch (UnknownHostException e) {

			throw new Exception("Cannot connect to Server!");

		} catch (Exception e) {
			throw new Exception(e.toString());
		}

	}

	/**
	 * Decodes the bytes as ISO-8859-1, one char per byte, and adds "\n" after each line, so
	 * "a\r\nb" becomes "a\nb\n" and an empty stream gives "". The stream is closed before
	 * returning.
	 */
	public static String convertStreamToString(InputStream inputStream)
			throws Exception {

		BufferedReader reader = new BufferedReader(new InputStreamReader(
				inputStream, "iso-8859-1"));
		StringBuilder sb = new StringBuilder();
		String line = null;
		while ((line = reader.readLine()) != null) {
			sb.append(line + "\n");
		}
		inputStream.close();
		return sb.toString();
	}

	/**
	 * Expects an object with a "data" array and returns the trimmed login_required of the last
	 * entry that has one; for example {"data":[{"login_required":" Y "}]} gives "Y". Empty input
	 * or invalid JSON returns null, and so does an empty array. Each value found is also copied
	 * into GridHome.mLoginReq, EventList.mLoginReq and the registration_required fields.
	 */
	public String getEventLoginFromJSON(String str) {
		 String loginReq = null;
		try {
			JSONObject jObjFirst = new JSONObject(str);
			JSONArray jArray = jObjFirst.getJSONArray("data");
			Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "wwwww qqqqqqqq eeeeee");

			if (jArray != null && jArray.length() > 0) {
				Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "wwwww yyyyyyyyyy eeeeee");
				for (int i = 0; i < jArray.length(); i++) {
					Log.e("kkkkkkkk mmmmmmmmmmmm llllll ", "wwwww ppppppppppppp eeeeee");

					JSONObject jObject = jArray.getJSONObject(i);

					try {
				        // getString throws when the key is missing, so that entry leaves loginReq
				        // and the static copies as set by an earlier entry.
				        loginReq = jObject.getString("login_required").trim();
						GridHome.mLoginReq=loginReq;
						EventList.mLoginReq=loginReq;
					} catch (Exception e) {
					}
					
					Log.e("ccccccccccc", "Loginnnnnnnnn REquireddddddddddddddd  "
							+ jObject.optString("login_required").trim());
					
					try{
						// The field keeps its previous value, initially "", when no entry has
						// registration_required.
						registration_required = jObject.getString("registration_required").trim();
						EventList.registration_required = registration_required;
					}catch(Exception e){
						
					}
					
					Log.e("registration_required ", "registration_required  " + jObject.optString("registration_required").trim());

				}
				return loginReq;
			} else {
				return loginReq;
			}

		} catch (Exception e) {
			return null;
		}
		

	}
	/**
	 * Posts the pairs as a form body with the attendee, event and organisation cookies attached.
	 * It returns the decoded response, or "" when offline, when no entity comes back or on any
	 * exception, which is logged.
	 */
	public  String postData(String URL1, List<NameValuePair> nameValuePairs) {
		String result = "";
		PersistentCookieStore pcs = new PersistentCookieStore(this);
		if (!Utility.checkInternetConection(this)) {
			result = "";
		} else {
			try {
				try {
					DefaultHttpClient httpClient = new DefaultHttpClient();
					CookieSyncManager.createInstance(this);
					CookieManager cm = CookieManager.getInstance();
					// The WebView cookie jar is cleared and set to accept cookies before each
					// request; the cookies sent here come from PersistentCookieStore instead.
					cm.removeAllCookie();
					cm.setAcceptCookie(true);
					CookieSyncManager.getInstance().sync();
					List<Cookie> cookies = pcs.getCookies();

					if (cookies.isEmpty()) {
						Log.e("No Values for Cookie", "no cookies received");
					} else {
						// Cookies are matched by exact name; if a name occurs more than once, the
						// last one overwrites the static field.
						for (int i = 0; i < cookies.size(); i++) {
							if (cookies.get(i).getName()
									.contentEquals("attendee_id")) {
								GridHome.attId = cookies.get(i).getValue();
								LoginPageActivity.cookies_attId = cookies.get(i);
							}
							if (cookies.get(i).getName()
									.contentEquals("event_id")) {
								LoginPageActivity.cookies_EventId = cookies.get(i);
							}
							if (cookies.get(i).getName()
									.contentEquals("organization_id")) {
								LoginPageActivity.cookies_ORGId = cookies.get(i);
							}
						}
					}

					// The three static cookies are added whether or not this call found them, so
					// values from an earlier call or from login are reused.
					httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_attId);
					httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_EventId);
					httpClient.getCookieStore().addCookie(LoginPageActivity.cookies_ORGId);

					HttpPost httpPost = new HttpPost(URL1);
					httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs,
							"UTF-8"));
					HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					if (httpEntity != null) {

						InputStream inputStream = httpEntity.getContent();
						result = convertStreamToString(inputStream);
						Log.i("result", "" + result);
						inputStream.close();
						httpPost.abort();

					}
				} catch (SocketException e) {
				}

				catch (UnknownHostException e) {
				}

			} catch (Exception e) {
				Log.e("exception", "" + e.toString());
			}
		}
		return result;

	}
	
	/**
	 * Reloads the design rows from the database and decodes each tagged image into GridHome's
	 * static drawables. Five of them are set to null first, so a missing row clears them, while
	 * inner_bg and detail_screen keep their previous drawable when no row matches. An exception
	 * stops the loop, and images already decoded stay set.
	 */
	public void setAppImageFromDB(){
		try{
		AppDataProcessor adp = new AppDataProcessor();
		adp.getJSONStringFromDB(SplashScreen.this);
		
		try
		{
			GridHome.app_back_button = null;
			GridHome.app_dashboard_button = null;
			GridHome.app_header_image_BD = null;
			GridHome.main_app_header_image_BD = null;
			GridHome.main_bg_image_BD = null;
			// Tags are compared exactly with the names used at insertion; if a tag repeats, the
			// later row replaces the earlier drawable.
			for(DesignApplicationData add :AppDataProcessor.dad){
				String ImageName = add.getTemp_id();
				
				   if (ImageName.equals("main_bg")) {
				    byte[] main_bg_image = add.getTemp_image();
					Resources res = getResources();
					GridHome.main_bg_image_BD = new BitmapDrawable(res,BitmapFactory.decodeByteArray(main_bg_image, 0, main_bg_image.length));
					
				   }
				   
					

					if (ImageName.equals("main_header")) {
					byte[] main_app_header_image = add.getTemp_image();
					Resources res = getResources();						
					GridHome.main_app_header_image_BD =  new BitmapDrawable(res,BitmapFactory.decodeByteArray(main_app_header_image, 0, main_app_header_image.length));
								
					}

					if (ImageName.equals("header")) {	
					byte[] app_header_image = add.getTemp_image();
					Resources res = getResources();
					GridHome.app_header_image_BD = new BitmapDrawable(res,BitmapFactory.decodeByteArray(app_header_image, 0, app_header_image.length));
							
					}

					if (ImageName.equals("inner_bg")) {
					byte[] app_background_image = add.getTemp_image();
					Resources res = getResources();						
					GridHome.app_background_image = new BitmapDrawable(res,BitmapFactory.decodeByteArray(app_background_image, 0, app_background_image.length));
							
					}

					if (ImageName.equals("back_button")) {
					byte[] app_back_image = add.getTemp_image();
					Resources res = getResources();
					GridHome.app_back_button = new BitmapDrawable(res,BitmapFactory.decodeByteArray(app_back_image, 0, app_back_image.length));
							
					}

					if (ImageName.equals("dashboard_button")) {
					byte[] app_dashboard_image = add.getTemp_image();
					Resources res = getResources();
					GridHome.app_dashboard_button = new BitmapDrawable(res,BitmapFactory.decodeByteArray(app_dashboard_image, 0, app_dashboard_image.length));
							
					}
					if (ImageName.equals("detail_screen")) {
					byte[] detail_screen = add.getTemp_image();
					Resources res = getResources();
					GridHome.app_detail_screen = new BitmapDrawable(res,BitmapFactory.decodeByteArray(detail_screen, 0, detail_screen.length));
							
					}
			}
			
		}catch(Exception e){
			Log.e("Execption in setAppImageFromDB()",e.toString());
		}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
}
