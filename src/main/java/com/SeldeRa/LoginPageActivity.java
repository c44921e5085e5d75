/*
 * Runs the event login screen and decides where the user goes after a successful login. onCreate
 * reads the caller's intent extras into fields, styles the header and background from stored
 * design records, and wires the buttons. A login tap saves the credentials, then a worker thread
 * posts them with the event, organization and device ids through httpPostRequest. That call also
 * keeps the attendee, event and organization cookies in static fields and persistent stores. The
 * JSON reply's status_code picks either an error dialog (shown through showMessage on the main
 * thread) or one of several next screens chosen by the saved extras.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.SeldeRa.data.AppDataProcessor;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.Utility;
import com.SeldeRa.meeting.MeetingDetailActivity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Every routing flag below is copied from the starting intent in onCreate and only read later by
 * the login thread, so the caller's extras alone decide where a successful login leads.
 */
public class LoginPageActivity extends Activity {
	/**
	 * registration_required must be present in the intent: "y" keeps the registration controls,
	 * "rh" hides the header, and a missing value throws on the first equalsIgnoreCase call.
	 */
	String registration_required, appBgColor;
	String eventResult, color_theme;
	/**
	 * A new dialog is created on each valid login tap; the worker thread cancels it and
	 * showMessage dismisses it, so it can be closed from either side.
	 */
	public ProgressDialog progress;
	/**
	 * Both handlers are built with the activity, which Android creates on the main thread, so
	 * runnables posted to them run on the UI thread.
	 */
	Handler hand = new Handler();
	public Handler mHandler = new Handler();
	/**
	 * Overwritten by every httpPostRequest call with all cookies from that single response.
	 */
	public static List<Cookie> cookies = null;
	public static Cookie cookies_attId, cookies_EventId, cookies_ORGId;
	private LayoutInflater layout_inflator_sponsor;
	public BitmapDrawable app_header_image_BD;
	boolean intent_rec = false;
	/**
	 * Holds the login outcome: 1 means the reply could not be parsed as JSON or the server sent
	 * status_code 1. Any other status_code value counts as success.
	 */
	int code = 0, appBgColorCode;
	String fromEventList = "";
	String fromSplash = "";
	/**
	 * These "n" defaults are replaced by getStringExtra, which returns null for an absent extra,
	 * so onCreate resets the two flags read without a null check.
	 */
	String fromMapSpeakerListDetails = "n";
	String sName = "", sReceiverID = "";
	WebView mesWebView;
	boolean sch_page;
	String toMapWebActivity = "n", mapName = "", mapURL = "",
			mapInteractive = "n";
	String hide_attendee_images = "", show_attendee_sessions = "",
			meeting_id = "";
	String fromProfile = "n";

	/**
	 * Order matters here: extras are read before setAppImageFromDB, and that call must run before
	 * the header and background steps that read the fields it fills.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loginpage);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// True only when the caller passed it; a successful login then just finishes and
			// returns to that caller.
			sch_page = extras.getBoolean("sch_page");
		}

		// UI Elements for Login
		final EditText userName = (EditText) findViewById(R.id.userName);
		final EditText pwd = (EditText) findViewById(R.id.pwd);
		final Button loginBtn = (Button) findViewById(R.id.loginBtn);
		Intent intent = getIntent();
		registration_required = intent.getStringExtra("registration_required");

		Button loginRegisterationBtn = (Button) findViewById(R.id.loginRegisterationBtn);
		TextView registertext = (TextView) findViewById(R.id.registertext);

		// Hide the registeration button for event
		if (!registration_required.equalsIgnoreCase("y")) {
			loginRegisterationBtn.setVisibility(View.GONE);
			registertext.setVisibility(View.GONE);
			TextView registerationTextId = (TextView) findViewById(R.id.registerationTextId);
			registerationTextId.setVisibility(View.GONE);
		}

		try {
			// getStringExtra returns null rather than throwing for a missing key, so these fields
			// can still end up null even though a catch is present.
			intent_rec = intent.getBooleanExtra("intent_rec", false);
			hide_attendee_images = intent.getStringExtra("hide_attendee_images");
			show_attendee_sessions = intent
					.getStringExtra("show_attendee_sessions");
			color_theme = intent.getStringExtra("color_theme");
			meeting_id = intent.getStringExtra("meeting_id");
		} catch (Exception e) {
			intent_rec = false;
		}

		try {
			fromEventList = intent.getStringExtra("fromEventList");
		} catch (Exception e) {
		}

		try {
			fromProfile = intent.getStringExtra("fromProfile");
		} catch (Exception e) {
			fromProfile = "n";
		}

		try {
			fromSplash = intent.getStringExtra("fromSplash");
		} catch (Exception e) {
		}
		// fromMapSpeakerListDetails
		try {
			fromMapSpeakerListDetails = intent
					.getStringExtra("fromMapSpeakerListDetails");
			sName = intent.getStringExtra("name");
			sReceiverID = intent.getStringExtra("reciver_id");
		} catch (Exception e) {
			fromMapSpeakerListDetails = "n";
		}

		// Replaced with "n" because the login thread calls equalsIgnoreCase on this value without
		// checking for null.
		if (fromMapSpeakerListDetails == null) {
			fromMapSpeakerListDetails = "n";
		}

		try {
			toMapWebActivity = intent.getStringExtra("toMapWebActivity");
			mapName = intent.getStringExtra("name");
			mapURL = intent.getStringExtra("mapUrl");
			mapInteractive = intent.getStringExtra("mapintractive");
		} catch (Exception e) {
			toMapWebActivity = "n";
		}

		// Same null-to-"n" rule as above, for the map routing flag.
		if (toMapWebActivity == null) {
			toMapWebActivity = "n";
		}

		setAppImageFromDB();

		View loginHeaderId = findViewById(R.id.loginHeaderId);
		if (registration_required.equalsIgnoreCase("rh")) {
			loginHeaderId.setVisibility(View.GONE);
		}
		// When no "header" record exists the drawable is null, the call throws, and the catch
		// leaves the layout's own background in place.
		try {
			if (!app_header_image_BD.equals(null))
				loginHeaderId.setBackgroundDrawable(app_header_image_BD);
		} catch (Exception e) {
			android.util.Log.e("Execption in app_header_image_BD image...",
					e.toString());
		}

		try {
			if (!appBgColor.equals("") && !appBgColor.equals(null)) {
				// Color.parseColor takes forms such as "#RRGGBB"; for example "#FF0000" gives
				// 0xFFFF0000, printed as -65536. A malformed or null colour throws and is only
				// logged.
				appBgColorCode = Color.parseColor(appBgColor);
				System.out.println("Decimal :=" + appBgColorCode);
				View loginMainLayoutId = findViewById(R.id.loginMainLayoutId);
				loginMainLayoutId.setBackgroundColor(appBgColorCode);
			}
		} catch (Exception e) {
			android.util.Log.e("Execption in app_header_image_BD image...",
					e.toString());
		}

		Button loginBackButton = (Button) findViewById(R.id.loginBackButton);
		// Only the cancel button offers a way back, and it goes through onBackPressed so the same
		// return routing applies.
		loginBackButton.setVisibility(View.GONE);
		Button loginCancel = (Button) findViewById(R.id.logincancelBtn);

		loginCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {

				onBackPressed();

			}
		});

		loginBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(final View v) {
				final String userNmVal = userName.getText().toString();
				final String pwdVal = pwd.getText().toString();

				// Both fields must be non-empty; otherwise only the toast is shown and no request
				// is made.
				if (userNmVal.length() > 0 && pwdVal.length() > 0) {

					progress = new ProgressDialog(LoginPageActivity.this);
					progress.setMessage("Please Wait...");
					progress.setCancelable(false);
					progress.show();

					getApplication().getSharedPreferences("userdetails",
							Context.MODE_PRIVATE);

					// The typed credentials are committed before the request, so they stay stored
					// even if the login then fails.
					final SharedPreferences.Editor ed = getApplication()
							.getSharedPreferences("userdetails",
									Context.MODE_PRIVATE).edit();

					ed.putString("userName", userNmVal);
					ed.putString("pwd", pwdVal);
					ed.commit();

					// The network call runs on its own thread because the UI thread cannot block
					// on HTTP.
					Thread loginThread = new Thread() {
						@Override
						public void run() {
							try{
							// Prepares a Looper for this new thread; Looper.loop is never called,
							// so the queue is never processed.
							Looper.prepare();
							}catch(Exception e){
								Log.e("LoginPageActivity::", "Exception on login Button"+e);
							}
							List<NameValuePair> nvp = new ArrayList<NameValuePair>();

							// Form fields sent to the login endpoint; the password field goes out
							// under the name confirmation_code.
							nvp.add(new BasicNameValuePair("email_address",
									userNmVal));
							nvp.add(new BasicNameValuePair("confirmation_code",
									pwdVal));
							nvp.add(new BasicNameValuePair("event_id",
									ConstantData.EVENT_Id));
							nvp.add(new BasicNameValuePair("organization_id",
									ConstantData.ORG_Id));

							InputMethodManager inputManager = (InputMethodManager) getSystemService(
									Context.INPUT_METHOD_SERVICE);

							if (inputManager != null) {
								inputManager
										.hideSoftInputFromWindow(
												v.getWindowToken(),
												0);
							}

							nvp.add(new BasicNameValuePair("device_id",
									ConstantData.DEVICEID));
							nvp.add(new BasicNameValuePair("device_token",
									ConstantData.DEVICETOKEN));
							nvp.add(new BasicNameValuePair("device","android"));

							// Stays null when there is no connection. JSONObject(null) then
							// throws, setting code to 1. The later eventResult.equals call throws
							// too, landing in the outer catch with the connection message.
							eventResult = null;
							if (Utility
									.checkInternetConection(LoginPageActivity.this))
								eventResult = httpPostRequest(
										"https://conf.eventhost.example/conf/v1/main/login.php?format=json",
										nvp);

							Log.i("eventResult", "eventResult " + eventResult);
							JSONObject jObj = null;
							// Reset on every attempt because the field survives from a previous
							// tap.
							code = 0;
							
							try {
								jObj = new JSONObject(eventResult);
							} catch (Exception e1) {
								code = 1;
								if (progress != null && progress.isShowing()) {
									progress.cancel();
								}
							}
							
							// If parsing failed, jObj is null and this throws, so code keeps the 1
							// set above.
							try {
								
								code = jObj.getInt("status_code");
							} catch (Exception e) {
								Log.e("Exception in Login page..",
										e.toString());
								if (progress != null && progress.isShowing()) {
									progress.cancel();

								}
							}

							try {

								// An empty body cannot pass parsing anyway: "" fails JSONObject,
								// so code is already 1 and the wrong-credentials dialog is shown.
								if (eventResult.equals("") || code == 1) {
									hand.post(new Runnable() {
										public void run() {

											if (progress != null
													&& progress.isShowing()) {
												progress.cancel();

											}
											showMessage("Message",
													"Email and password is wrong.");

										}
									});
								} else {

									if (progress != null && progress.isShowing()) {
										progress.cancel();

									}

									// Connectivity is checked again, so a connection lost after
									// the reply still gives the connection dialog instead of
									// navigation.
									if (!Utility
											.checkInternetConection(LoginPageActivity.this)) {
										showMessage("Error in connection",
												"Can not connect to Internet!");
									} else {

										SharedPreferences userpref = getApplication()
												.getSharedPreferences(
														"userdetails",
														Context.MODE_PRIVATE);

										String sessionsData = userpref
												.getString("info", null);
										// The reply is saved under "info" only if nothing is
										// stored there yet, so the first saved reply is kept
										// across later logins.
										if (sessionsData == null) {
											SharedPreferences.Editor ed = userpref
													.edit();

											ed.putString("info", eventResult);
											ed.commit();
										}

										// Next screen is chosen in fixed priority: came from
										// splash, then sch_page, intent_rec, fromProfile,
										// fromMapSpeakerListDetails, toMapWebActivity, and finally
										// the default splash-or-home path.
										if (fromSplash != null
												&& fromSplash
														.equalsIgnoreCase("y")) {
											try {
												// EventList.splashimage is static, so a splash
												// loaded earlier in the process is reused without
												// reading the database.
												if (EventList.splashimage != null) {
													Intent intent = new Intent(
															LoginPageActivity.this,
															EventSpecificSplash.class);

													startActivity(intent);
													finish();
													overridePendingTransition(
															R.anim.slide_in,
															R.anim.slide_out);

												} else if (EventList.splashimage == null) {

													// Load the first stored splash image
													try {
														AppDataProcessor adp = new AppDataProcessor();
														adp.getJSONStringFromDB(LoginPageActivity.this);
														// Takes the first design record whose temp id is
														// "splash" and stops; decoding failures are
														// swallowed, leaving splashimage null.
														for (DesignApplicationData add : adp.dad) {

															String ImageName = add
																	.getTemp_id();
															if (ImageName
																	.equals("splash")) {
																byte[] splash_bytes = add
																		.getTemp_image();
																Resources res = getResources();
																EventList.splashimage = new BitmapDrawable(
																		res,
																		BitmapFactory
																				.decodeByteArray(
																						splash_bytes,
																						0,
																						splash_bytes.length));
																break;
															}

														}
													} catch (Exception e) {
													}

													try {
														// With a splash available the event splash screen is
														// shown; otherwise GridHome opens directly.
														if (EventList.splashimage != null) {
															Intent intent = new Intent(
																	LoginPageActivity.this,
																	EventSpecificSplash.class);
															startActivity(intent);
															finish();
															overridePendingTransition(
																	R.anim.slide_in,
																	R.anim.slide_out);
														} else {

															Intent GridHomeIntent = new Intent(
																	LoginPageActivity.this,
																	GridHome.class);

															startActivity(GridHomeIntent);
															// The flag is set just after startActivity queues
															// GridHome.
															GridHome.Ismsgcout = true;
															finish();
															overridePendingTransition(
																	R.anim.slide_in,
																	R.anim.slide_out);
														}
													} catch (Exception e2) {
														Log.i("exception",
																e2.toString());
													}

												}
											} catch (Exception e) {
												Log.i("exception",
														e.toString());
											}

										} else if (sch_page) {
											finish();
											GridHome.Ismsgcout = true;
										} else {
											// A pending meeting request forwards the four meeting
											// extras it was given to the meeting detail screen.
											if (intent_rec) {
												Intent meetingDetailIntent = new Intent(
														LoginPageActivity.this,
														MeetingDetailActivity.class);

												meetingDetailIntent
														.putExtra(
																"hide_attendee_images",
																hide_attendee_images);
												meetingDetailIntent
														.putExtra(
																"show_attendee_sessions",
																show_attendee_sessions);
												meetingDetailIntent.putExtra(
														"color_theme",
														color_theme);
												meetingDetailIntent.putExtra(
														"meeting_id",
														meeting_id);

												startActivity(meetingDetailIntent);
												finish();
											} else if (fromProfile != null
													&& fromProfile
															.equalsIgnoreCase("y")) {
												finish();

												Intent myProfileIntent = new Intent(
														LoginPageActivity.this,
														MyProfileActivity.class);
												startActivity(myProfileIntent);
											} else if (fromMapSpeakerListDetails
													.equalsIgnoreCase("y")) {
												// Before opening the reply screen,
												// GridHome.cancelInbox is cleared; the screen gets
												// the saved receiver name and id with an empty title
												// and thread id, which starts a new conversation.
												GridHome.cancelInbox = false;
												Intent messagesReplyIntent = new Intent(
														LoginPageActivity.this,
														MessagesReplyActivity.class);
												messagesReplyIntent.putExtra(
														"name", sName);
												messagesReplyIntent.putExtra(
														"title", "");
												messagesReplyIntent.putExtra(
														"reciver_id",
														sReceiverID);
												messagesReplyIntent.putExtra(
														"thread_id", "");
												startActivity(messagesReplyIntent);
												finish();

											} else if (toMapWebActivity
													.equalsIgnoreCase("y")) {

												// Passes on the map name, URL and interactive flag
												// exactly as they were received.
												Intent mapIntent = new Intent(
														LoginPageActivity.this,
														MapWebActivity.class);
												mapIntent.putExtra("name",
														mapName);
												mapIntent.putExtra("mapUrl",
														mapURL);
												mapIntent
														.putExtra(
																"mapintractive",
																mapInteractive);

												startActivity(mapIntent);
												finish();

											} else {

												// Default route, same as the splash-origin route:
												// use or load the splash image, else go to GridHome.
												try {
													if (EventList.splashimage != null) {
														Intent intent = new Intent(
																LoginPageActivity.this,
																EventSpecificSplash.class);

														startActivity(intent);
														finish();
														overridePendingTransition(
																R.anim.slide_in,
																R.anim.slide_out);

													} else {

														// Load the first stored splash image
														try {

															AppDataProcessor adp = new AppDataProcessor();
															adp.getJSONStringFromDB(LoginPageActivity.this);
															for (DesignApplicationData add : adp.dad) {

																String ImageName = add
																		.getTemp_id();
																if (ImageName
																		.equals("splash")) {
																	byte[] splash_bytes = add
																			.getTemp_image();
																	Resources res = getResources();
																	EventList.splashimage = new BitmapDrawable(
																			res,
																			BitmapFactory
																					.decodeByteArray(
																							splash_bytes,
																							0,
																							splash_bytes.length));
																	break;
																}

															}
														} catch (Exception e2) {
														}

														try {
															if (EventList.splashimage != null) {

																Intent intent = new Intent(
																		LoginPageActivity.this,
																		EventSpecificSplash.class);

																startActivity(intent);
																finish();
																overridePendingTransition(
																		R.anim.slide_in,
																		R.anim.slide_out);
															} else {

																Intent GridHomeIntent = new Intent(
																		LoginPageActivity.this,
																		GridHome.class);

																startActivity(GridHomeIntent);
																GridHome.Ismsgcout = true;
																finish();
																overridePendingTransition(
																		R.anim.slide_in,
																		R.anim.slide_out);
															}
														} catch (Exception e2) {
															Log.i("exception",
																	e2.toString());
														}
													}
												} catch (Exception e) {
													Log.i("exception",
															e.toString());
												}
											}
										}
									}
								}

							} catch (Exception e) {

								// Any exception in the routing block, including the null-reply
								// case, ends here with the connection dialog.
								showMessage("Error in connection",
										"Can not connect to Internet!");

								Log.e("Exception in Login page..", e.toString());
							}
						}
					};
					loginThread.start();

				} else {

					Toast.makeText(LoginPageActivity.this,
							"Field Can not be Blanked", Toast.LENGTH_LONG)
							.show();

				}
			}
		});
	}

	/**
	 * Posts onto mHandler so it can be called from the login thread. It dismisses any progress
	 * dialog first, and its OK button only closes the alert.
	 */
	public void showMessage(final String title, final String message) {

		mHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					if (progress != null && progress.isShowing()) {
						progress.dismiss();
					}

					AlertDialog.Builder b = new AlertDialog.Builder(
							LoginPageActivity.this);
					AlertDialog a = b.create();
					a.setTitle(title);
					a.setMessage(message);

					a.setButton(getString(R.string.ok),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface arg0,
										int arg1) {
								}
							});
					a.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	// ============ POST Request ============
	public String httpPostRequest(String url, List<NameValuePair> nameValuePair) {
		// Sends the form-encoded POST and returns the body as text, or null if any exception
		// occurs, with no detail kept. It also reads the cookies set by that response.
		String result = null;
		InputStream is = null;
		HttpPost httppost = null;
		HttpResponse response;
		HttpClient httpclient = null;

		// Receives the three recognised cookies so they can be replayed by code that reads this
		// store.
		PersistentCookieStore pcs = new PersistentCookieStore(this);
		try {
			// A new client per call means its cookie store holds only cookies from this one
			// response.
			httpclient = new DefaultHttpClient();
			httppost = new HttpPost(url);
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePair));

			if (httppost != null) {

				response = httpclient.execute(httppost);
				cookies = ((AbstractHttpClient) httpclient).getCookieStore()
						.getCookies();
				if (cookies.isEmpty()) {
					Log.e("No Values for Cookie", "no cookies received");
				} else {
					// Cookie names are matched exactly. attendee_id also sets GridHome.attId and
					// the "Attendee_id" preference, while event_id and organization_id are only
					// kept and stored.
					for (int count = 0; count < cookies.size(); count++) {
						// Checking the cookies for Attendee Id
						if (cookies.get(count).getName().contentEquals(
								"attendee_id")) {
							GridHome.attId = cookies.get(count).getValue();
							cookies_attId = cookies.get(count);

							new PersistentConfig(getApplicationContext())
									.setCookie("Attendee_id", GridHome.attId);

							pcs.addCookie(cookies_attId);
							Log.e("Cookies of Attendee Id....", GridHome.attId);
						}

						if (cookies.get(count).getName().contentEquals(
								"event_id")) {
							cookies_EventId = cookies.get(count);
							pcs.addCookie(cookies_EventId);
						}

						if (cookies.get(count).getName().contentEquals(
								"organization_id")) {
							cookies_ORGId = cookies.get(count);
							pcs.addCookie(cookies_ORGId);
						}

					}
				}
				if (response != null) {
					is = response.getEntity().getContent();

					// A null response leaves result null; with a body, the text is read fully
					// before the connection is released.
					result = convertStreamToString(is);
					is.close();
				}
				// abort releases the connection once the body has been read.
				httppost.abort();

			}

		} catch (SocketException ex) {

		} catch (UnknownHostException ex) {

		} catch (Exception e) {

		}

		return result;
	}

	private String convertStreamToString(InputStream is) throws Exception {
		// Decodes with the platform default charset. Every line gets a trailing "\n", so "a\r\nb"
		// becomes "a\nb\n" and any non-empty body yields a non-empty string.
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

	@Override
	public void onBackPressed() {

		// The parent call already finishes this activity; the target screen is started afterwards,
		// and finish is repeated below.
		super.onBackPressed();

		// This flag is compared case-sensitively with "yes", unlike the other flags, which use "y"
		// ignoring case.
		if (fromEventList != null && fromEventList.equals("yes")) {

			Intent intent = new Intent(LoginPageActivity.this, EventList.class);
			startActivity(intent);
		} else {
			ConstantData.currentPage = "GridHome";
			// CLEAR_TOP brings back an existing GridHome and drops the screens above it;
			// ConstantData.currentPage is set to match before it starts.
			Intent intent = new Intent(LoginPageActivity.this, GridHome.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			startActivity(intent);

		}
		finish();
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}

	/**
	 * The View argument is not used. loginPage=true asks SettingClassActivity for its
	 * forgot-password mode.
	 */
	public void callForgotPasswordLink(View v) {

		Intent forgetPasswordIntent = new Intent(this,
				SettingClassActivity.class);

		forgetPasswordIntent.putExtra("loginPage", true);
		startActivity(forgetPasswordIntent);

	}

	public void callRegisterations(View v) {
		// The registration address is built from the current ConstantData.EVENT_Id with a fixed
		// app parameter.
		String registrationUrl = "http://www.eventreg.example/events/register.php?event_id="
				+ ConstantData.EVENT_Id + "&app=iphone";

		Intent registrationIntent = new Intent(this, SettingClassActivity.class);
		// loginPage=false together with bannerGotoUrl makes the same settings screen open that
		// address instead.
		registrationIntent.putExtra("loginPage", false);
		registrationIntent.putExtra("bannerGotoUrl", registrationUrl);
		startActivity(registrationIntent);
		Log.e("Call setting intent with url..", registrationUrl);

	}

	/**
	 * Scans every stored design record. A later record with the same temp id overwrites an earlier
	 * one, unlike the splash search, which stops at the first match. A failure leaves the fields
	 * null for onCreate's guarded steps.
	 */
	public void setAppImageFromDB() {

		try {
			AppDataProcessor adp = new AppDataProcessor();
			adp.getJSONStringFromDB(LoginPageActivity.this);

			try {
				for (DesignApplicationData add : adp.dad) {

					String ImageName = add.getTemp_id();
					// Decodes the stored image bytes into the header drawable used by onCreate.
					if (ImageName.equals("header")) {
						byte[] app_header_image = add.getTemp_image();
						Resources res = getResources();
						app_header_image_BD = new BitmapDrawable(res,
								BitmapFactory.decodeByteArray(
										app_header_image, 0,
										app_header_image.length));

					}
					if (ImageName.equals("inner_bg")) {
						// The background colour string is passed unchanged to Color.parseColor in
						// onCreate.
						appBgColor = add.getAppBgColor();
						Log.e("appBgColor in login page...", appBgColor);
					}
				}

			} catch (Exception e) {
				android.util.Log.e("Execption in setAppImageFromDB()",
						e.toString());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Inner class wrapping the private "prefs_file" preferences, where the attendee id cookie
	 * value is kept.
	 */
	public class PersistentConfig {
		private static final String PREFS_NAME = "prefs_file";
		private SharedPreferences settings;

		public PersistentConfig(Context context) {
			settings = context
					.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		}

		public String getCookieString(String Name) {
			// Returns "" when the name was never stored.
			return settings.getString(Name, "");
		}

		public void setCookie(String Name, String cookie) {
			SharedPreferences.Editor editor = settings.edit();
			editor.putString(Name, cookie);
			// commit writes synchronously before returning, so the value is persisted when
			// setCookie returns.
			editor.commit();
		}


	}
}
