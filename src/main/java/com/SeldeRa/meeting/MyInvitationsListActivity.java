/*
 * Shows the user's meeting invitations in an expandable list with three groups: pending, responded
 * and sent. onCreate records a view-tracking row and then calls callMyMeeting. callMyMeeting
 * reuses the static lists held by MeetingDataProcessor when they are loaded. When those lists are
 * empty or ConstantData.ifToUpdateMeetingData is set, it shows a blocking progress dialog and runs
 * callMeeting on a worker thread. It then posts back through mHandler to dismiss the dialog and
 * bind the adapter. prepareData must run only after MeetingDataProcessor has filled its pending,
 * responded and creator lists, because it points the three groups at those shared lists.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.Utility;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class MyInvitationsListActivity extends Activity {
	public static Calendar currentDate = Calendar.getInstance();
	public static String currentPage = "myInvitation";
	ProgressDialog dialog;
	public String systemCurrentDate = "";

	public static Context context;
	public Handler mHandler = null;
	View DateViewId;
	Button MyInvitationsButtonId, MyCalendarButtonId, AddMeetingButtonId;
	TextView schedule_date_txt, noDataTxtId;

	static public ListView myPendingInvList, myRespondedInvList;
	public static MyExpandableInvitationAdapter meetingAdapter;
	ExpandableListView myInvitationsList;
	HashMap<String, List<MeetingData>> listDataChild;
	ArrayList<String> listDataHeader;
	GridHome gridHomeObj = new GridHome();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Marks the invitations tab as the active meeting tab in shared static state before the
		// layout is built.
		ConstantData.MEETING_TAB = 1;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_meeting_list);

		myInvitationsList = (ExpandableListView) findViewById(R.id.myInvitationsList);
		mHandler = new Handler();
		noDataTxtId = (TextView) findViewById(R.id.noDataTxtId);
		// The static context holds this activity instance so that code without a Context reference
		// can reach it.
		context = this;

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		Button eventHome = (Button) findViewById(R.id.myScheduleEventListBtn);

		// The theme drawables in GridHome are optional, and any failure while applying them is
		// swallowed so that the layout's default backgrounds stay in place.
		try {
			if (GridHome.app_dashboard_button != null) {
				eventHome
						.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time",
						"Changed the dashboard button at run time");
			}
		} catch (Exception e) {
		}
		View myScheduleColorHeaderId = findViewById(R.id.myScheduleColorHeaderId);
		try {
			if (GridHome.app_header_image_BD != null) {
				myScheduleColorHeaderId
						.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}

		eventHome.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});

		Date date = new Date();

		// Writes a MYSCHEDULE_VIEW tracking row stamped with the current time; the returned row id
		// is only logged.
		ReportDataProcessor rdp = new ReportDataProcessor(this);
		ReportDataProcessor.ReportDataHelper dh = rdp.new ReportDataHelper(this);
		long res = dh
				.insertTrackReportIntoDB(GridHome.attId,
						ConstantData.EVENT_Id, "MYSCHEDULE_VIEW",
						ConstantData.EVENT_Id, ConstantData.DEVICEID,
						new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..", res + "");
		currentPage = "myInvitation";
		callMyMeeting();
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * The header order fixes the group positions: 0 is pending, 1 is responded and 2 is sent. The
	 * child map stores references to the processor's static lists as they stand at this moment.
	 */
	private void prepareData() {
		listDataHeader = new ArrayList<String>();
		listDataChild = new HashMap<String, List<MeetingData>>();

		listDataHeader.add("Pending Invitations");
		listDataHeader.add("Responded Invitations");
		listDataHeader.add("Sent Invitations");

		listDataChild.put(listDataHeader.get(0),
				MeetingDataProcessor.pendingMeetingDataList);
		listDataChild.put(listDataHeader.get(1),
				MeetingDataProcessor.responsedMeetingDataList);
		listDataChild.put(listDataHeader.get(2),
				MeetingDataProcessor.creatorMeetingDataList);

	}

	/**
	 * Takes one of two paths: a network or cache fetch on a worker thread when no meetings are
	 * loaded or a refresh is flagged, otherwise a synchronous rebuild from the meetings already in
	 * memory.
	 */
	public void callMyMeeting() {
		
		try {

			if (MeetingDataProcessor.meetingDataList == null
					|| MeetingDataProcessor.meetingDataList.size() == 0
					|| ConstantData.ifToUpdateMeetingData == true) {
			
				try {
					// Dismisses any earlier dialog first, so that a repeated call does not leave a
					// second dialog showing.
					if (dialog != null) {
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
					dialog = ProgressDialog.show(MyInvitationsListActivity.this,
							"", "Loading..", true);
					dialog.setCancelable(false);
				} catch (Exception e) {
					
				}
				// The fetch runs off the UI thread. Any exception from callMeeting is swallowed,
				// so the posted Runnable still runs and the dialog is still dismissed.
				new Thread() {
					public void run() {
						
						try {
							callMeeting();
						} catch (Exception e) {
						}
						mHandler.post(new Runnable() {
							@Override
							public void run() {
								if (dialog != null) {
									if (dialog.isShowing()) {
										dialog.dismiss();
									}
								}
								// When nothing was loaded, only the no-data text is shown and no
								// adapter is set.
								if (MeetingDataProcessor.meetingDataList == null
										|| MeetingDataProcessor.meetingDataList
												.size() == 0) {
									noDataTxtId.setVisibility(View.VISIBLE);
								} else {
									prepareData();
									meetingAdapter = new MyExpandableInvitationAdapter(
											MyInvitationsListActivity.this,
											listDataHeader, listDataChild);
									// Set the Adapter to myInvitationsList
									// listview
									myInvitationsList.setAdapter(meetingAdapter);
									
								}

								

							}
						});
					}
				}.start();
			} else {
				// This path makes no network call; it re-splits the already loaded meetingDataList
				// into created meetings and invitations on the UI thread.
				MeetingDataProcessor mdp = new MeetingDataProcessor(this);
				mdp.getCreatedMeetings();
				mdp.getMyInvitations();

				
				prepareData();
				meetingAdapter = new MyExpandableInvitationAdapter(
						MyInvitationsListActivity.this, listDataHeader,
						listDataChild);

				// Set the Adapter to myInvitationsList listview
				myInvitationsList.setAdapter(meetingAdapter);

				
			}
		} catch (Exception e) {
			
		}
	}

	/**
	 * Holds the last reply or cached JSON; callMeeting overwrites it on each run.
	 */
	String result = "";

	/**
	 * Runs on the worker thread. When online it posts the request and caches the reply under
	 * V_MEETING. When offline it falls back to the last cached JSON. currentDate is taken anew on
	 * each call, so the date sent is always today's.
	 */
	public void callMeeting() {
		currentDate = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String currentDateandTime = formatter.format(currentDate.getTime());
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
		systemCurrentDate = sdf1.format(currentDate.getTime());

		try {
			// The request carries three fields: event_id, method set to showmymeeting, and
			// currentDate in yyyy-MM-dd form taken from systemCurrentDate.
			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

			nameValuePair.add(new BasicNameValuePair("event_id",
					ConstantData.EVENT_Id));
			nameValuePair.add(new BasicNameValuePair("method",
					"showmymeeting"));
			nameValuePair.add(new BasicNameValuePair("currentDate",
					systemCurrentDate));

			if (Utility.checkInternetConection(this)) {
				result = Utility
						.postData(
								this,
								"https://conf.example/conf/v1/main/meeting.php?format=json",
								nameValuePair);
				// Only a non-empty reply overwrites the V_MEETING cache, so a failed post leaves
				// the earlier cached JSON available for offline use.
				if (result != null && !result.equals("")) {
					Utility.saveJSONInDB(this, "V_MEETING", result);
				}
			} else {
				result = Utility.getJSONStringFromDB("V_MEETING", this);
			}

			Log.e("result of added meeting...", result.toString());

			// The order matters: getMeetingListFromJSON must fill the meeting list before
			// getCreatedMeetings and getMyInvitations split it.
			MeetingDataProcessor mdp = new MeetingDataProcessor(this);
			mdp.getMeetingListFromJSON(result);
			mdp.getCreatedMeetings();
			mdp.getMyInvitations();

		} catch (Exception e) {
		}
	}

}
