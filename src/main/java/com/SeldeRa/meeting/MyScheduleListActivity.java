/*
 * Shows the user's personal calendar one day at a time: saved conference sessions plus the user's
 * meetings. onCreate wires the buttons, works out today's date and calls callMyCalendar. That
 * method loads speakers, meetings and sessions on a background thread, fetches saved session IDs
 * from the server only when the local DB has none, and then posts setData to the main thread
 * through mHandler. setData merges sessions and meetings, hands them to scheduleDataProcesser, and
 * reads back its static date list and per-day map to choose which day to show. The prev/next
 * buttons then move the static date c3 to the nearest day with entries.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.VersionDBAdapter;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.ScheduleHandler;
import com.SeldeRa.data.SpeakerDataProcessor;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.scheduleDataProcesser;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class MyScheduleListActivity extends Activity {
	/**
	 * Static, so the list view and its adapter belong to the class rather than one instance; each
	 * refresh replaces the adapter instead of updating it.
	 */
	public static ListView myScheduleListView;
	public static MyCalendarAdapter scheduleAdapter;
	Button MyInvitationsButtonId;
	Button AddMeetingButtonId;
	/**
	 * Set to this activity in onCreate.
	 */
	public static Context context;
	TextView noDataTxtId;
	scheduleDataProcesser schdp;
	ProgressDialog dialog;
	SimpleDateFormat sdf;
	TextView schedule_date_txt;
	/**
	 * Header text built from c3, for example "March 5 , " followed by the year when c3 is day 5 of
	 * month index 2.
	 */
	public String eventDate = "";
	/**
	 * The same day as eventDate in "d-Mon-yyyy" order, using the months table.
	 */
	public String eventLastDate = "";
	/**
	 * Today as "yyyy-MM-dd"; callMeeting sends it to the server, so it has to be set before
	 * callMyCalendar starts.
	 */
	public String systemCurrentDate = "";
	/**
	 * Created in onCreate on the main thread, so every Runnable posted to it from the loader
	 * thread runs on the UI thread, in posting order.
	 */
	public Handler mHandler = null;

	/**
	 * c3 is the day currently on screen and the anchor for prev/next. setData resets it to the
	 * first calendar date, and c2 to the last one.
	 */
	public static Calendar c3 = Calendar.getInstance();
	public static Calendar c2 = Calendar.getInstance();
	/**
	 * Today, truncated to midnight in onCreate so its day, month and year can be compared with the
	 * calendar dates.
	 */
	public static Calendar currentDate = Calendar.getInstance();
	
	/**
	 * Switched to "myInvitation" when the invitations screen is opened.
	 */
	public static String currentPage = "myCalendar";

	/**
	 * Scratch list filled while prev/next search for a day with entries; it is copied into
	 * freshSchdList only when that day is non-empty.
	 */
	public ArrayList<ScheduleData> demoFreshSchdList = new ArrayList<ScheduleData>();
	
	/**
	 * The day's entries that are currently bound to the list adapter.
	 */
	public ArrayList<ScheduleData> freshSchdList = new ArrayList<ScheduleData>();
	
	/**
	 * Shared buffer for raw JSON. callMeeting, the session load in callMyCalendar and
	 * callMyScheduleButton each overwrite it before parsing, so a value is only meaningful right
	 * after the step that set it.
	 */
	String result = "";
	View lin1;
	View DateViewId;
	GridHome gridHomeObj = new GridHome();
	/**
	 * Indexed by Calendar.MONTH (0 to 11) to build the header text.
	 */
	String[] months = { "Jan", "Feb", "March", "April", "May", "June", "July",
			"Aug", "Sep", "Oct", "Nov", "Dec" };
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Refresh only when the meeting tab flag asks for it
		if (ConstantData.MEETING_TAB == 1) {
			setData();
			ConstantData.MEETING_TAB = 2;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared here so the onResume that follows creation does not call setData before the
		// loader thread started by callMyCalendar has data.
		ConstantData.MEETING_TAB = 2;
		setContentView(R.layout.activity_my_schedule_list);
		lin1 = findViewById(R.id.lin1);
		mHandler = new Handler();
		noDataTxtId = (TextView) findViewById(R.id.noDataTxtId);
		MyInvitationsButtonId = (Button) findViewById(R.id.MyInvitationsButtonId);
		AddMeetingButtonId = (Button) findViewById(R.id.AddMeetingButtonId);
		context = this;
		schdp = new scheduleDataProcesser(this);
		// Every lookup into scheduleDataProcesser.myCalendarHashmap formats its Calendar with this
		// pattern to build the key.
		sdf = new SimpleDateFormat("dd-MMM-yyyy");
		
		schedule_date_txt = (TextView) findViewById(R.id.schedule_date_txt);
		myScheduleListView = (ListView) findViewById(R.id.myScheduleListView);
		// Stop from opening keyboard by touching editText.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		View sessionListInner = findViewById(R.id.sessionListInner);
		try {
			// Theme drawables from GridHome are applied only when present; a failure is logged or
			// ignored, and the layout default stays.
			if (GridHome.app_background_image != null)
			{
				sessionListInner
						.setBackgroundDrawable(GridHome.app_background_image);
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image_BD image...", e.toString());
		}

		Button eventHome = (Button) findViewById(R.id.myScheduleEventListBtn);
		try {
			if (GridHome.app_dashboard_button != null) // For Home Button
			{
				eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time",
						"Changed the dashboard button at run time");
			}
		} catch (Exception e) {
		}
		
		 /* for header color */
		View myScheduleColorHeaderId = findViewById(R.id.myScheduleColorHeaderId);
		try {
			if (GridHome.app_header_image_BD != null) // For top_nav_header background
			{
				myScheduleColorHeaderId
						.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");

			}
		} catch (Exception e) {

		}/* for header color */
		
	 	
		MyInvitationsButtonId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Marks the invitations page and clears the meeting-update flag before switching
				// screens.
				currentPage = "myInvitation";
				ConstantData.ifToUpdateMeetingData = false;
				Intent in = new Intent(MyScheduleListActivity.this, MyInvitationsListActivity.class);
				startActivity(in);
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});

		AddMeetingButtonId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Creating a meeting needs a connection. The static attendee list is cleared first
				// so the new meeting starts with no attendees carried over.
				if (Utility.checkInternetConection(MyScheduleListActivity.this)) {
					NewMeetingActivity.selectedAttendeeList.clear();
					Intent intent = new Intent(MyScheduleListActivity.this, NewMeetingActivity.class);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				} else {
					showMessage("Connection Unavailable", " Some features of the app may not be available!");
				}
			}
		});

		eventHome.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
		
		// Records a MYSCHEDULE_VIEW tracking row stamped with the current time; the returned row
		// id is only logged.
		Date date = new Date();
		ReportDataProcessor rdp=new ReportDataProcessor(this);
		long res=rdp.new ReportDataHelper(this).insertTrackReportIntoDB(GridHome.attId, ConstantData.EVENT_Id, "MYSCHEDULE_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..",""+res);
		
		currentDate = Calendar.getInstance();
		// Truncating to midnight: the "yyyy-MM-dd HH:mm:ss" string is parsed with the date-only
		// pattern, which reads the leading date and ignores the time text that follows.
		// currentDate therefore ends up at 00:00 of today.
		String dateNow = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
		.format(currentDate.getTime());
		
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		
		systemCurrentDate = sdf1.format(currentDate.getTime());
		try {
			currentDate.setTime(sdf1.parse(dateNow));
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.out.println("Now the date is :=> " + dateNow);
		// Has to run after systemCurrentDate is set, because the meeting request sends that value.
		callMyCalendar();

		// btn1 moves to the next day with entries, btn2 to the previous one.
		Button btn1 = (Button) findViewById(R.id.btn_schd_next);
		Button btn2 = (Button) findViewById(R.id.btn_schd_prev);

		/*
		 * OnClickListener to set the date to one right for list View to display
		 * next Date Data
		 */
		btn1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					
					Log.i("@@@date ", "" + sdf.format(c3.getTime()));
					callSetListDateOnRigthButton();
					
					
				} catch (Exception e) {
				}

			}
		});
		
		

		/*
		 * Moves the list to the previous date that has entries
		 */
		btn2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					@SuppressWarnings("unused")
					Calendar currentMonthFirstDate = Calendar.getInstance();
					// A move back happens only while c3 is later than the first calendar date. An
					// empty date list makes get(0) throw, and the outer catch then logs it.
					Calendar c1 = scheduleDataProcesser.myCalendarDateList.get(0);
					if (c3.after(c1)) {
											
						if (scheduleDataProcesser.myCalendarDateList != null) {
							if (!scheduleDataProcesser.myCalendarDateList.isEmpty()) {
								int i = 0;

								/* Finding position of the current date */
								try {
									// Linear search by day, month and year. If c3 is not in the
									// list, i ends equal to the list size.
									for (i = 0; i < scheduleDataProcesser.myCalendarDateList
											.size(); i++) {
										if ((scheduleDataProcesser.myCalendarDateList
												.get(i).get(Calendar.DATE) == c3
												.get(Calendar.DATE))
												&& (scheduleDataProcesser.myCalendarDateList
														.get(i).get(
																Calendar.MONTH) == c3
														.get(Calendar.MONTH))
												&& (scheduleDataProcesser.myCalendarDateList
														.get(i).get(Calendar.YEAR) == c3
														.get(Calendar.YEAR))) {
											/* If loop terminate then i value is the position of date */
											break;
										}
									}

									/*
									 * If the position is greater than zero then decrease 1
									 */
									if (i > 0) {
										i -= 1;

									}
								
									/* Add the Data from the i;th position to zero until data is not found for that date */
									for (int j = i; j >= 0; j--) {
										demoFreshSchdList = new ArrayList<ScheduleData>();
										demoFreshSchdList = scheduleDataProcesser.myCalendarHashmap.get(sdf.format(scheduleDataProcesser.myCalendarDateList.get(j)
												.getTime()));
										if (demoFreshSchdList != null) {
											if (!demoFreshSchdList.isEmpty()) {
												c3 = scheduleDataProcesser.myCalendarDateList.get(j);
												
												break;

											}
										}
									}
								} catch (Exception e) {
								}

							}
							// The header changes only when a non-empty day was found.
							if (demoFreshSchdList != null) {
								if (!demoFreshSchdList.isEmpty()) {
									int dd = c3.get(Calendar.DATE);
									String mm = months[c3.get(Calendar.MONTH)];
									int yy = c3.get(Calendar.YEAR);
									eventDate = mm + " " + dd + " " + "," + " "
											+ yy;

									eventLastDate = dd + "-" + mm + "-" + yy;

									schedule_date_txt.setText(eventDate);
								}
							}
						}

						// Orders a day's entries by comparing the start_time strings, so the order
						// is chronological only as far as those strings share one layout.
						Comparator<ScheduleData> trackSort = new Comparator<ScheduleData>() {
							@Override
							public int compare(ScheduleData object1,
									ScheduleData object2) {
								return object1.getStart_time().compareTo(
										object2.getStart_time());
							}
						};

						if (demoFreshSchdList != null) {
							Collections.sort(demoFreshSchdList, trackSort);

						}

						// Unlike the next button, a failed search here leaves the current list and
						// header on screen rather than showing the no-data text.
						if (demoFreshSchdList != null) {
							if (!demoFreshSchdList.isEmpty()) {
								freshSchdList = demoFreshSchdList;
								
								//for listview
								noDataTxtId.setVisibility(View.GONE);
								myScheduleListView.setVisibility(View.VISIBLE);
								scheduleAdapter = new MyCalendarAdapter(MyScheduleListActivity.this, freshSchdList);
								myScheduleListView.setAdapter(scheduleAdapter);
							}
						}
					}
				} catch (Exception e) {
					Log.e("Execpion on left arrow button..", e.toString());
				}

			}

		});

	}
	
	/**
	 * Advances c3 to the next day that has entries, then redraws the header and list. With dates
	 * [d0, d1, d2, d3] and c3 on d1, the scan covers d2 and then d3.
	 */
	public void callSetListDateOnRigthButton() {
		
		
		int i = 0;
		if (scheduleDataProcesser.myCalendarDateList != null) {
			if (!scheduleDataProcesser.myCalendarDateList.isEmpty()) {

				/* Finding position of the current date */
				
				for (i = 0; i < scheduleDataProcesser.myCalendarDateList.size(); i++) {
					if ((scheduleDataProcesser.myCalendarDateList.get(i).get(Calendar.DATE) == c3.get(Calendar.DATE))
							&& (scheduleDataProcesser.myCalendarDateList.get(i).get(Calendar.MONTH) == c3.get(Calendar.MONTH))
							&& (scheduleDataProcesser.myCalendarDateList.get(i).get(Calendar.YEAR) == c3.get(Calendar.YEAR))) {
						// If loop terminate then i value is the position of date
						break;
					}
				}

				/* If the current date was found, start looking from the next one */
				if (i < scheduleDataProcesser.myCalendarDateList.size())
				{
					i += 1;

				}

				/* Add the Data from the i;th position to last until data is not found for that date */
				for (int j = i; j < scheduleDataProcesser.myCalendarDateList.size(); j++) {
					demoFreshSchdList = new ArrayList<ScheduleData>();
					demoFreshSchdList = scheduleDataProcesser.myCalendarHashmap
							.get(sdf.format(scheduleDataProcesser.myCalendarDateList.get(j).getTime()));
					if (demoFreshSchdList != null) {
						if (!demoFreshSchdList.isEmpty()) {
							c3 = scheduleDataProcesser.myCalendarDateList.get(j);
							break;

						}
					}
				}

				if (demoFreshSchdList != null) {
					if (!demoFreshSchdList.isEmpty()) {
						String[] months = { "Jan", "Feb", "March", "April", "May",
								"June", "July", "Aug", "Sep", "Oct", "Nov", "Dec" };
						int dd = c3.get(Calendar.DATE);
						String mm = months[c3.get(Calendar.MONTH)];
						int yy = c3.get(Calendar.YEAR);
						eventDate = mm + " " + dd + " " + "," + " " + yy;

						eventLastDate = dd + "-" + mm + "-" + yy;
						TextView txt = (TextView) findViewById(R.id.schedule_date_txt);
						txt.setText(eventDate);
					}
				}

				Comparator<ScheduleData> trackSort = new Comparator<ScheduleData>() {
					@Override
					public int compare(ScheduleData object1, ScheduleData object2) {
						return object1.getStart_time().compareTo(object2.getStart_time());
					}
				};

				if (demoFreshSchdList != null) {
					if (!demoFreshSchdList.isEmpty()) {
						Collections.sort(demoFreshSchdList, trackSort);
					}
				}

				if (demoFreshSchdList != null && !demoFreshSchdList.isEmpty()) {
					freshSchdList = demoFreshSchdList;
					noDataTxtId.setVisibility(View.GONE);
					myScheduleListView.setVisibility(View.VISIBLE);
					scheduleAdapter = new MyCalendarAdapter(MyScheduleListActivity.this, freshSchdList);
					myScheduleListView.setAdapter(scheduleAdapter);
				} else {
					noDataTxtId.setVisibility(View.VISIBLE);
					myScheduleListView.setVisibility(View.GONE);
				}
			}
		}

	}

	/**
	 * Reads the saved session IDs through the schedule DB helper. On any read error it closes the
	 * helper and returns null, which callers treat as "nothing stored".
	 */
	public List<String> getStringFromDB() {
		ScheduleHandler hndlr = new ScheduleHandler(this);
		ScheduleHandler.ScheduleSessionIDDataHelper dhelper = hndlr.new ScheduleSessionIDDataHelper(
				this);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		List<String> alist;
		try {
			alist = dhelper.select();
		} catch (Exception ex) {
			ex.printStackTrace();
			dhelper.close();
			return null;
		}
		dhelper.close();

		return alist;
	}

	public void getSpeakersFromDb() {
		result = "";
		// Uses the speaker JSON cached under "V_SPK". If parsing fails, GridHome.speakerList keeps
		// its previous contents.
		result = gridHomeObj.getJSONStringFromDB("V_SPK", this);
		SpeakerDataProcessor sdp = new SpeakerDataProcessor(this);
		try {
			GridHome.speakerList = sdp.getSpeakersListFromJSON(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the loader thread started by callMyCalendar. The network part happens only when no
	 * session IDs are cached. UI work is posted to mHandler and is queued ahead of the setData
	 * that callMyCalendar posts right after this returns, so setData's redraw is the one left on
	 * screen.
	 */
	public void callMyScheduleButton() {
		try {

			if (ScheduleHandler.savedSessionIDList == null
					|| ScheduleHandler.savedSessionIDList.isEmpty()) {
				String URL_method = "";

				URL_method = "https://conf.example/conf/v1/main/myschedule.php";

				if (Utility.checkInternetConection(this)) {
					HttpPost httppost = new HttpPost(URL_method);
				}

				// The server receives these form fields, and the URL additionally carries keyword,
				// orgid and format in its query string.
				List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("keyword", ""));
				nameValuePairs
						.add(new BasicNameValuePair("orgid", ConstantData.ORG_Id));
				nameValuePairs.add(new BasicNameValuePair("format", "json"));
				nameValuePairs.add(new BasicNameValuePair("method", "show"));
				nameValuePairs.add(new BasicNameValuePair("device_id",
						ConstantData.DEVICEID));
				nameValuePairs.add(new BasicNameValuePair("device_token",
						ConstantData.DEVICETOKEN));
				nameValuePairs.add(new BasicNameValuePair("event_id",
						GridHome.eventList.get(GridHome.index).getEvent_id()));

				String queryString = "?keyword=&orgid=" + ConstantData.ORG_Id
						+ "&format=json";

				try {
					result = "";
					// When offline, result stays "" and the parse in the Runnable yields nothing
					// useful, so the stored IDs are kept.
					if (Utility.checkInternetConection(this)) {
						result = Utility.postData(this, URL_method + queryString,
								nameValuePairs);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mHandler.post(new Runnable() {

				@Override
				public void run() {

					try {
						List<String> alist = new ArrayList<String>();
						if (ScheduleHandler.savedSessionIDList == null
								|| ScheduleHandler.savedSessionIDList.isEmpty()) {
							try {

								// If parsing throws, alist remains the empty list created above.
								scheduleDataProcesser sdp = new scheduleDataProcesser(
										MyScheduleListActivity.this);
								alist = sdp.getMyScheduleListFromJSON(result);
							} catch (Exception e) {
								e.printStackTrace();
							}

							/* insert data into the db for future reference */

							if (!(alist.isEmpty())) {
								deleteAll();
								Log.e("Delete from the db..",
										"Delete from the db..");
								for (int i = 0; i < alist.size(); i++) {
									Log.e("Insert into the db..", alist.get(i));
									saveIDInDB(alist.get(i), "");
								}
							}

							// Reads back from the DB so the list reflects what was actually
							// stored. A null result means the read failed: the dialog is closed
							// and the redraw is abandoned.
							alist = getStringFromDB();

							if (alist == null) {
								try {
									if (dialog != null && dialog.isShowing()) {
										dialog.dismiss();
									}
								} catch (Exception e) {
								}
								return;

							}
							ScheduleHandler.savedSessionIDList = getStringFromDB();
						}
						if (alist.isEmpty()) {
							alist = ScheduleHandler.savedSessionIDList;
						}
						ArrayList<ScheduleData> slist = new ArrayList<ScheduleData>();
						if (alist != null) {
							// Keeps, in saved-ID order, the first session whose session_id matches
							// each ID; IDs with no matching session are dropped.
							for (int i = 0; i < alist.size(); i++) {
								for (int j = 0; j < GridHome.scheduleList
										.size(); j++) {
									if (alist.get(i).equals(
											GridHome.scheduleList.get(j)
													.getSession_id())) {
										slist.add(GridHome.scheduleList.get(j));
										break;
									}
								}
							}

							// Each meeting becomes a ScheduleData whose start and end are
							// "meetingDate time", so meetings sort and group together with
							// sessions.
							for (int i = 0; i < MeetingDataProcessor.meetingDataList
									.size(); i++) {
								ScheduleData sd = new ScheduleData();
								sd.setMeetingId(MeetingDataProcessor.meetingDataList
										.get(i).getMeeting_id());

								sd.setStart_time(""
										+ MeetingDataProcessor.meetingDataList
												.get(i).getMeetingDate()
										+ " "
										+ MeetingDataProcessor.meetingDataList
												.get(i)
												.getMeetingStartTime1());

								sd.setEnd_time(""
										+ MeetingDataProcessor.meetingDataList
												.get(i).getMeetingDate()
										+ " "
										+ MeetingDataProcessor.meetingDataList
												.get(i).getMeetingEndTime1());
								sd.setMeetingTitle(MeetingDataProcessor.meetingDataList.get(i).getTitle());
								slist.add(sd);
							}

							// Same day-selection and rendering steps as setData; see the comments
							// there.
							schdp.findSessionsMyCalendar(slist);
							try {
								c3 = scheduleDataProcesser.myCalendarDateList
										.get(0);
								c2 = scheduleDataProcesser.myCalendarDateList.get(scheduleDataProcesser.myCalendarDateList.size() - 1);
								
							} catch (Exception e) {
							}

							freshSchdList = new ArrayList<ScheduleData>();
									
							for (int i = 0; i < scheduleDataProcesser.myCalendarDateList
									.size(); i++) {
								if ((scheduleDataProcesser.myCalendarDateList
										.get(i).get(Calendar.DATE) == currentDate
										.get(Calendar.DATE))
										&& (scheduleDataProcesser.myCalendarDateList
												.get(i).get(Calendar.MONTH) == currentDate
												.get(Calendar.MONTH))
										&& (scheduleDataProcesser.myCalendarDateList
												.get(i).get(Calendar.YEAR) == currentDate
												.get(Calendar.YEAR))) {
									freshSchdList = scheduleDataProcesser.myCalendarHashmap
											.get(sdf.format(currentDate
													.getTime()));
									
									if (freshSchdList != null) {										
										c3 = currentDate;
									}
									break;
								}
							}

							/*
							 * Setting the date and Showing the result for the
							 * related date
							 */
							if (ConstantData.isFromMeeting) {// checking if coming from meeting for schedule come on last selected date
								c3 = ConstantData.currentDate;
								freshSchdList = scheduleDataProcesser.myCalendarHashmap
										.get(sdf.format(c3.getTime()));
								
							}
							if (freshSchdList == null || freshSchdList.isEmpty()) {
								freshSchdList = scheduleDataProcesser.myCalendarHashmap
										.get(sdf.format(c3.getTime()));								
							}
							
							
							if (freshSchdList != null && !freshSchdList.isEmpty()) {
								int dd = c3.get(Calendar.DATE);
								String mm = months[c3
										.get(Calendar.MONTH)];
								int yy = c3.get(Calendar.YEAR);
								eventDate = mm + " " + dd + " " + ","
										+ " " + yy;
								eventLastDate = dd + "-" + mm + "-" + yy;
								schedule_date_txt.setText(eventDate);
							} else {
								if (c3.before(c2)) {
									freshSchdList = new ArrayList<ScheduleData>();
									if (scheduleDataProcesser.myCalendarDateList != null) {
										if (!scheduleDataProcesser.myCalendarDateList.isEmpty()) {
											for (int i = 0; i < scheduleDataProcesser.myCalendarDateList
													.size(); i++) {
												try {
													freshSchdList = scheduleDataProcesser.myCalendarHashmap
															.get(sdf.format(scheduleDataProcesser.myCalendarDateList.get(i)
																	.getTime()));
												} catch (Exception e) {
												}
												if (freshSchdList != null) {
													if (!freshSchdList
															.isEmpty()) {
														c3 = scheduleDataProcesser.myCalendarDateList
																.get(i);
														break;
													}
												}
												
											}
										}
									}
								}
								
								if (freshSchdList != null) {
									if (!freshSchdList
											.isEmpty()) {
										int dd = c3.get(Calendar.DATE);
										String mm = months[c3
												.get(Calendar.MONTH)];
										int yy = c3.get(Calendar.YEAR);
										eventDate = mm + " " + dd + " " + ","
												+ " " + yy;

										eventLastDate = dd + "-" + mm + "-"
												+ yy;
										schedule_date_txt.setText(eventDate);
									}
								}
							}
							if (freshSchdList != null) {
								if (!freshSchdList
										.isEmpty()) {
									// for listview
									noDataTxtId.setVisibility(View.GONE);
									myScheduleListView
											.setVisibility(View.VISIBLE);
									scheduleAdapter = new MyCalendarAdapter(
											MyScheduleListActivity.this,
											freshSchdList);
									myScheduleListView
											.setAdapter(scheduleAdapter);
								} else {
									noDataTxtId.setVisibility(View.VISIBLE);
									myScheduleListView.setVisibility(View.GONE);
								}
							} else {
								noDataTxtId.setVisibility(View.VISIBLE);
								myScheduleListView.setVisibility(View.GONE);
							}

							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					} catch (Exception ex) {
					}
					// The wording used here is replaced by setData's wording when setData runs
					// afterwards.
					if (MeetingDataProcessor.pendingMeetingDataList.size() != 0) {
						MyInvitationsButtonId
								.setText("You have "
										+ MeetingDataProcessor.pendingMeetingDataList
												.size() + " pending invitations");
					} else {
						MyInvitationsButtonId.setText("View Invitations");
					}

				}
			});
		} catch (Exception e) {

			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}

		}

	}

	/**
	 * Removes one saved session ID row.
	 */
	public void delete(String session_id) {
		ScheduleHandler hndlr = new ScheduleHandler(this);
		ScheduleHandler.ScheduleSessionIDDataHelper dhelper = hndlr.new ScheduleSessionIDDataHelper(
				this);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		dhelper.delete(session_id);
		dhelper.close();
	}

	/**
	 * Clears every saved session ID so the server list can be written afresh.
	 */
	public void deleteAll() {
		ScheduleHandler hndlr = new ScheduleHandler(this);
		ScheduleHandler.ScheduleSessionIDDataHelper dhelper = hndlr.new ScheduleSessionIDDataHelper(
				this);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		dhelper.deleteAll();
		dhelper.close();
	}

	public void saveIDInDB(String session_id, String calender_id) {
		Log.i("before ", "inserting");

		ScheduleHandler hndlr = new ScheduleHandler(this);
		ScheduleHandler.ScheduleSessionIDDataHelper dhelper = hndlr.new ScheduleSessionIDDataHelper(
				this);
		// Stores one session ID with its calendar id; the returned row id is only logged.
		long num = dhelper.insert(session_id, calender_id);
		Log.i("&&&&&json stored**** ", "" + num);

		dhelper.close();

	}

	@Override
	public void onBackPressed() {
		// Same exit and animation as the home button.
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Starts the load. Any visible progress dialog is dismissed before a new, non-cancelable one
	 * is shown, so repeated calls do not stack dialogs. setData closes the dialog at the end.
	 */
	public void callMyCalendar() {
		lin1.setVisibility(View.VISIBLE);
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			dialog = ProgressDialog.show(this, "", "Loading..", true);
			dialog.setCancelable(false);
		} catch (Exception ex) {
		}

		result = "";
		new Thread() {
			@Override
			public void run() {
				try {
					// Steps run in order on a worker thread. callMeeting must finish before
					// setData runs, because setData reads MeetingDataProcessor's meeting and
					// pending lists.
					if (GridHome.speakerList.isEmpty()) {
						getSpeakersFromDb();
					}

					callMeeting();

					// Session JSON comes from the DB cache "V_SESS", or from the "sessionResult"
					// preference in "SESSION" when the cache is empty or any step above throws.
					// When scheduleList is already filled, result still holds meeting JSON, but
					// the parse below is gated by the same emptiness check.
					if (GridHome.scheduleList.isEmpty()) {
						result = gridHomeObj.getJSONStringFromDB("V_SESS",
								MyScheduleListActivity.this);

						if (result.equals("")) {
							SharedPreferences sharedPreferences = getSharedPreferences(
									"SESSION", Context.MODE_PRIVATE);
							result = sharedPreferences.getString("sessionResult", "");
						}
					}

				} catch (Exception ex) {
					SharedPreferences sharedPreferences = getSharedPreferences(
							"SESSION", Context.MODE_PRIVATE);
					result = sharedPreferences.getString("sessionResult", "");
					
					
				}

				try {
					if (GridHome.scheduleList.isEmpty()) {
						GridHome.scheduleList = schdp.getScheduleListFromJSON(result);
					}

					// The parent-child map is built only once per process, while it is null or
					// empty.
					if (GridHome.ParentChildMap == null
							|| GridHome.ParentChildMap.size() == 0) {
						GridHome.ParentChildMap = schdp
								.generateParentChildRelation();
					}

				} catch (Exception e1) {
					e1.printStackTrace();
				}

				Comparator<ScheduleData> scheduleNameSort = new Comparator<ScheduleData>() {
					@Override
					public int compare(ScheduleData object1,
							ScheduleData object2) {
						return object1.getStart_time().compareTo(
								object2.getStart_time());
					}
				};

				try {
					// Sorting by start_time string. Errors, for example a null start time, are
					// ignored and leave the list unsorted.
					Collections.sort(GridHome.scheduleList, scheduleNameSort);
				} catch (Exception e) {
				}
				try {
					ScheduleHandler.savedSessionIDList = getStringFromDB();
				} catch (Exception e) {
				}

				// With no stored IDs and a connection, the IDs are fetched first. Both branches
				// finish by posting setData, because views may only be touched on the main thread.
				if (ScheduleHandler.savedSessionIDList == null
						|| ScheduleHandler.savedSessionIDList.size() == 0) {
					if (Utility.checkInternetConection(MyScheduleListActivity.this)) {
						callMyScheduleButton();
					}
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setData();
						}
					});
				} else {

					mHandler.post(new Runnable() {
						@Override
						public void run() {
							setData();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Builds the day view. Saved sessions matched by ID are merged with meetings and handed to
	 * schdp.findSessionsMyCalendar, and the static date list and day map that the code reads back
	 * afterwards decide which day is shown.
	 */
	private void setData() {
		// alist starts empty, so the check reduces to whether savedSessionIDList is non-null; when
		// it is null, only meetings are shown.
		List<String> alist = new ArrayList<String>();
		if (alist.isEmpty() && ScheduleHandler.savedSessionIDList != null) {
			alist = ScheduleHandler.savedSessionIDList;
		}
		ArrayList<ScheduleData> slist = new ArrayList<ScheduleData>();
		for (int i = 0; i < alist.size(); i++) {
			for (int j = 0; j < GridHome.scheduleList.size(); j++) {
				if (alist.get(i).equals(
						GridHome.scheduleList.get(j).getSession_id())) {
					slist.add(GridHome.scheduleList.get(j));
					break;
				}
			}
		}

		/* Meeting Start */
		for (int i = 0; i < MeetingDataProcessor.meetingDataList.size(); i++) {
			ScheduleData sd = new ScheduleData();
			sd.setMeetingId(MeetingDataProcessor.meetingDataList.get(i)
					.getMeeting_id());
			sd.setMeetingTitle(MeetingDataProcessor.meetingDataList.get(i).getTitle());
			sd.setStart_time(""
					+ MeetingDataProcessor.meetingDataList.get(i)
							.getMeetingDate()
					+ " "
					+ MeetingDataProcessor.meetingDataList.get(i)
							.getMeetingStartTime1());

			sd.setEnd_time(""
					+ MeetingDataProcessor.meetingDataList.get(i)
							.getMeetingDate()
					+ " "
					+ MeetingDataProcessor.meetingDataList.get(i)
							.getMeetingEndTime1());
			slist.add(sd);
		}
		/* Meeting End */

		schdp.findSessionsMyCalendar(slist);
		try {
			// c3 is set to the first date and c2 to the last. If the date list is empty, the
			// exception is swallowed and both keep their previous values.
			c3 = scheduleDataProcesser.myCalendarDateList.get(0);
			c2 = scheduleDataProcesser.myCalendarDateList
					.get(scheduleDataProcesser.myCalendarDateList.size() - 1);
		} catch (Exception e) {
		}

		freshSchdList = new ArrayList<ScheduleData>();

		// When today is a calendar date with a map entry, today becomes the shown day.
		for (int i = 0; i < scheduleDataProcesser.myCalendarDateList.size(); i++) {
			if ((scheduleDataProcesser.myCalendarDateList.get(i).get(
					Calendar.DATE) == currentDate.get(Calendar.DATE))
					&& (scheduleDataProcesser.myCalendarDateList.get(i).get(
							Calendar.MONTH) == currentDate.get(Calendar.MONTH))
					&& (scheduleDataProcesser.myCalendarDateList.get(i).get(
							Calendar.YEAR) == currentDate.get(Calendar.YEAR))) {
				freshSchdList = scheduleDataProcesser.myCalendarHashmap
						.get(sdf.format(currentDate.getTime()));

				if (freshSchdList != null) {
					
					c3 = currentDate;
				}
				break;
			}
		}

		/*
		 * Setting the date and Showing the result for the
		 * related date
		 */
		if (ConstantData.isFromMeeting) {// checking if coming from meeting for schedule come on last selected date
			c3 = ConstantData.currentDate;
			freshSchdList = scheduleDataProcesser.myCalendarHashmap
					.get(sdf.format(c3.getTime()));
			
		}
		// If nothing was found yet, falls back to c3, which is the first calendar date unless it
		// was changed above.
		if (freshSchdList == null || freshSchdList.isEmpty()) {
			freshSchdList = scheduleDataProcesser.myCalendarHashmap
					.get(sdf.format(c3.getTime()));								
		}

		if (freshSchdList != null && !freshSchdList.isEmpty()) {
			int dd = c3.get(Calendar.DATE);
			String mm = months[c3.get(Calendar.MONTH)];
			int yy = c3.get(Calendar.YEAR);
			eventDate = mm + " " + dd + " " + "," + " " + yy;
			eventLastDate = dd + "-" + mm + "-" + yy;
			schedule_date_txt.setText(eventDate);
		} else {
			// Still empty while c3 is before the last date: scans from the start and shows the
			// first date with entries.
			if (c3.before(c2)) {
				freshSchdList = new ArrayList<ScheduleData>();
				if (scheduleDataProcesser.myCalendarDateList != null) {
					if (!scheduleDataProcesser.myCalendarDateList.isEmpty()) {
						for (int i = 0; i < scheduleDataProcesser.myCalendarDateList
								.size(); i++) {
							try {
								freshSchdList = scheduleDataProcesser.myCalendarHashmap
										.get(sdf.format(scheduleDataProcesser.myCalendarDateList
												.get(i).getTime()));
							} catch (Exception e) {
							}
							if (freshSchdList != null) {
								if (!freshSchdList.isEmpty()) {
									c3 = scheduleDataProcesser.myCalendarDateList
											.get(i);
									break;
								}
							}
							
						}
					}
				}
			}
			
			if (freshSchdList != null) {
				if (!freshSchdList.isEmpty()) {
					int dd = c3.get(Calendar.DATE);
					String mm = months[c3.get(Calendar.MONTH)];
					int yy = c3.get(Calendar.YEAR);
					eventDate = mm + " " + dd + " " + "," + " " + yy;

					eventLastDate = dd + "-" + mm + "-" + yy;
					schedule_date_txt.setText(eventDate);
				}
			}
		}

		// A null or empty list shows the no-data text instead of the list view.
		if (freshSchdList != null) {
			if (!freshSchdList.isEmpty()) {
				// for listview
				noDataTxtId.setVisibility(View.GONE);
				myScheduleListView.setVisibility(View.VISIBLE);
				scheduleAdapter = new MyCalendarAdapter(
						MyScheduleListActivity.this, freshSchdList);
				myScheduleListView.setAdapter(scheduleAdapter);
			} else {
				noDataTxtId.setVisibility(View.VISIBLE);
				myScheduleListView.setVisibility(View.GONE);
			}
		} else {
			noDataTxtId.setVisibility(View.VISIBLE);
			myScheduleListView.setVisibility(View.GONE);
		}
		// Closes the dialog that callMyCalendar opened.
		try {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception ex) {
		}

		// The invitations button shows the count of pending invitations, or a plain label when
		// there are none.
		if (MeetingDataProcessor.pendingMeetingDataList.size() != 0) {
			MyInvitationsButtonId.setText("Pending Invitations "
					+ MeetingDataProcessor.pendingMeetingDataList.size());
		} else {
			MyInvitationsButtonId.setText("View Invitations");
		}
	}

	public void showMessage(String title, String message) {
		try {
			// Just to display the message in the Alert Dialog
			final AlertDialog.Builder b = new AlertDialog.Builder(this);
			AlertDialog a = b.create();
			a.setTitle(title);
			a.setMessage(message);
			// The OK button only closes the dialog.
			a.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int buttonId) {
				}
			});
			a.show(); // Displays the dialog
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/* Loads the user's meetings, from the server when online, else from the DB */
	public void callMeeting() {
		// Sends event_id, the "showmymeeting" method and today's date. A non-empty response is
		// cached under "V_MEETING"; an empty response, or being offline, falls back to that cache.
		// Parsing, created meetings and invitations are then processed in that order. Any
		// exception is swallowed, leaving the earlier meeting lists in place.
		try {
			String path = "https://conf.example/conf/v1/main/meeting.php";
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
			nameValuePair.add(new BasicNameValuePair("event_id",
					ConstantData.EVENT_Id));
			nameValuePair.add(new BasicNameValuePair("method", "showmymeeting"));
			nameValuePair.add(new BasicNameValuePair("currentDate",
					systemCurrentDate));
			if (Utility.checkInternetConection(this)) {
				result = Utility.postData(this, path + "?format=json",
						nameValuePair);
				if (result != null && !result.equals("")) {
					Utility.saveJSONInDB(this, "V_MEETING", result);
				} else {
					result = Utility.getJSONStringFromDB("V_MEETING", this);
				}
			} else {
				result = Utility.getJSONStringFromDB("V_MEETING", this);
			}
			Log.e("result of added meeting...", result.toString());

			MeetingDataProcessor mdp = new MeetingDataProcessor(this);
			mdp.getMeetingListFromJSON(result);
			mdp.getCreatedMeetings();
			mdp.getMyInvitations();

		} catch (Exception e) {

		}
	}
	

	
	/** To save JSON data in the DB */
	public void saveJSONInDB(String table, String jsonString) {

		Log.i("before ", "inserting");

		// Opens, inserts and closes in one call; the returned row id is only logged.
		VersionDBAdapter dhelper = new VersionDBAdapter(this);
		dhelper.open();
		long num = dhelper.insert(table, jsonString);
		Log.i("&&&&&json stored**** ", "" + num);

		dhelper.close();
	}
}
