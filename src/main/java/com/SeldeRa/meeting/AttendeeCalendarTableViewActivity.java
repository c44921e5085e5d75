/*
 * Lets the user pick a meeting time range on a grid of 15-minute slots that also shows each
 * invitee's busy slots for the meeting day, then either saves the range or sends the meeting
 * request. onCreate loads any range already chosen in NewMeetingActivity into the shared selection
 * flags of AttendeesCalendarDataProcessor, wires the arrow and action buttons, and starts
 * getAttendeeSessions. That method's background request fills the processor's maps, then builds
 * the table through setSessionsTimeSlots and setAttendeeinTable. Every click on a header block, an
 * attendee cell or an arrow changes isTimeSlotSelected15mins and repaints cells, and
 * calculateStartEndTime then derives startTime, endTime, indexStart and indexEnd from the flags.
 * Row i of table_layout and row i of table_layout_attendees describe the same attendee, with row 0
 * the header in both, and the click handlers rely on that pairing to find each attendee's slot
 * arrays.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Implements OnItemClickListener so that onItemClick can show the times and booked attendees of a
 * tapped session slot from AttendeesCalendarDataProcessor.sessionTimeSlots.
 */
public class AttendeeCalendarTableViewActivity extends Activity implements AdapterView.OnItemClickListener{

	TextView txtSessionDetail, txtAttendeeNames;
	TextView txt_start_time, txt_end_time;
	EditText meetingStartTimeOption1EditTxtId;
	EditText meetingEndTimeOption1EditTxtId;
	Button btn_start_time_left,btn_start_time_right;
	Button btn_end_time_left, btn_end_time_right;
	Button saveButtonId, cancelButtonId;
	TableLayout table_layout, table_layout_attendees;
	View headerText;
	Dialog dialog;
	Handler handler;
	/**
	 * Response body of the last request. It is written on a worker thread and read only inside the
	 * Runnable that the same thread posts to handler afterwards, so the read always follows the
	 * write.
	 */
	String result = "";
	ArrayList<AttendeesData> attendeeCalendarData;
	/**
	 * Ids passed to onCreateDialog; each one selects one of the two TimePickerDialogs below.
	 */
	static final int START_TIME_OPTIONS_DIALOG_ID1 = 1;
	static final int END_TIME_OPTIONS_DIALOG_ID1 = 2;
	/**
	 * Last hour and minute picked in either time picker; they are also the initial values shown
	 * when onCreateDialog builds a picker.
	 */
	private int mHour;
	private int mMinute;
	String startTime24Format = "", endTime24Format = "";
	AttendeeCalendarAdapter adapter;
	GridView gridview;
	/**
	 * Needed only as the outer instance for creating GridHome.PersistentConfig, an inner class,
	 * when the stored attendee id is read before sending.
	 */
	GridHome gridHomeObj = new GridHome();
	/**
	 * Values for setTimeSlot's selected argument.
	 */
	private static final boolean SELECTED = true;
	private static final boolean UNSELECTED = false;
	/**
	 * Values for setTimeSlot's action argument; they decide whether deselecting a slot also resets
	 * the header column above it.
	 */
	private static final int START_TIME_RIGHT = 1;
	private static final int END_TIME_LEFT = 2;
	private static final int DEFAULT_TIME = 0;
	View lnlayout1;
	View time_header_layout_main;
	Calendar currentDate;
	/**
	 * Held as HH:mm:ss. Both equal to 00:00:00 means nothing is selected, which is the state
	 * calculateStartEndTime restores when no flag is set.
	 */
	String startTime = "00:00:00";	// start time of the selection
	String endTime = "00:00:00";	// end time of the selection
	Button saveSendPushButtonId;
	/**
	 * Both are -1 whenever no slot is selected; calculateStartEndTime recomputes them after every
	 * change to the flags.
	 */
	int indexStart = -1; // index of the first selected 15 minute slot
	int indexEnd = -1; // index of the last selected 15 minute slot
	Button exhibitorEventListBtn ;
	
	/**
	 * Reassigned by setAttendeeinTable for the attendee whose row it is building, so they hold
	 * only the arrays of the most recently added row.
	 */
	Boolean[] attendeeAvSlots;	// availability of the attendee per slot
	int[] attendeeSlotType;	// type of the attendee's booking per slot
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.attendee_calendar_tableview);
		headerText = findViewById(R.id.headerText);
		
		//Changing the Header Background
		try{
			// The header background is swapped only when GridHome has a drawable; any failure
			// leaves the layout's own background in place.
			if(GridHome.app_header_image_BD!=null){
				headerText.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
			}
		}catch(Exception e){}
		
		table_layout = (TableLayout)findViewById(R.id.table_layout);
		table_layout_attendees = (TableLayout)findViewById(R.id.table_layout_attendees);
		
		btn_start_time_left = (Button) findViewById(R.id.btn_start_time_left);
		btn_start_time_right = (Button) findViewById(R.id.btn_start_time_right);
		
		btn_end_time_left = (Button) findViewById(R.id.btn_end_time_left);
		btn_end_time_right = (Button) findViewById(R.id.btn_end_time_right);
		
		exhibitorEventListBtn = (Button) findViewById(R.id.exhibitorEventListBtn);
		// The back button leaves without copying the selection to NewMeetingActivity, so the
		// previous range is kept there.
		exhibitorEventListBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		
		// This must run before the texts below are set, because it replaces startTime and endTime
		// with the values stored in NewMeetingActivity.
		checkSelectedTimeSlot();// as soon as view loads, check the previously selected time slot and maintain focus on it.
		
		txt_start_time = (TextView) findViewById(R.id.txt_start_time);
		// Shows the raw HH:mm:ss value until calculateStartEndTime replaces it with a 12-hour
		// label once the table has loaded.
		txt_start_time.setText(startTime);
		
		txt_end_time = (TextView) findViewById(R.id.txt_end_time);
		txt_end_time.setText(endTime);
		
		lnlayout1 = findViewById(R.id.lnlayout1);
		time_header_layout_main = findViewById(R.id.time_header_layout_main);
		// A prefilled range that is neither empty nor 00:00:00 to 00:00:00 shows the time header
		// at once instead of lnlayout1.
		if(!(startTime.equalsIgnoreCase("") && endTime.equalsIgnoreCase("")) && 
				!(startTime.equalsIgnoreCase("00:00:00") && endTime.equalsIgnoreCase("00:00:00"))){
			lnlayout1.setVisibility(View.GONE);
			time_header_layout_main.setVisibility(View.VISIBLE);	
		}
		
		
		btn_start_time_left.setOnClickListener(new View.OnClickListener() {
						
			@Override
			public void onClick(View arg0) {
				
				// Example: 10:00:00 gives 9:45:00, which changeToTimeFormat turns into 09:45:00
				// before it is stored.
				String decTime = getDecrementedTime(startTime);
				
				// compareTime is true when decTime is at or after 00:00:00, so the start never
				// moves before midnight.
				if(compareTime(decTime, "00:00:00")){
					startTime = changeToTimeFormat(decTime);
					// checkTimeSlot finds the slot that begins at the new start, e.g. 09:45-10:00,
					// and setTimeSlot adds it to the selection and then recomputes startTime from
					// the flags.
					int index = checkTimeSlot(startTime);
					setTimeSlot(index, SELECTED, DEFAULT_TIME);	// SELECTED = true
				}
			}
		});
		
		btn_start_time_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				// Example: a start of 10:00:00 gives 10:15:00.
				String incTime = getIncrementedTime(startTime);
				
				// compareTimeR is true only when incTime is after endTime, so the start may move
				// up to endTime but never past it.
				if(!compareTimeR(incTime, endTime)){
					startTime = changeToTimeFormat(incTime);
					// checkTimeSlotE finds the slot that ends at the new start, which is the slot
					// just left behind: moving 10:00:00 to 10:15:00 picks slot 10:00-10:15 for
					// removal.
					int index = checkTimeSlotE(startTime);// check as per end column only
					// Only a selected slot is cleared. If incTime equals endTime the last slot
					// goes, and calculateStartEndTime then falls back to 00:00:00 for both times.
					if(AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[index]){
						setTimeSlot(index, UNSELECTED, START_TIME_RIGHT);	// UNSELECTED = false
					}
				}
			}
		});
		
		btn_end_time_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String decTime = getDecrementedTime(endTime);
				
				// The end may move back down to startTime but never before it.
				if(!compareTimeR(startTime, decTime)){
					endTime = changeToTimeFormat(decTime);
					// checkTimeSlot finds the slot starting at the new end, which is the one being
					// dropped: moving 11:00:00 to 10:45:00 removes slot 10:45-11:00.
					int index = checkTimeSlot(endTime);// check as per start column only
					if(AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[index]){
						setTimeSlot(index, UNSELECTED, END_TIME_LEFT);	// UNSELECTED = false
					}
				}
			}
		});
		
		btn_end_time_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				String incTime = getIncrementedTime(endTime);
				
				// Parsed leniently, 24:00:00 is midnight of the following day, so any end up to
				// and including 24:00:00 is accepted.
				if(compareTime("24:00:00", incTime)){
					endTime = changeToTimeFormat(incTime);
					// checkTimeSlotE finds the slot ending at the new end, e.g. 11:15:00 gives
					// slot 11:00-11:15, which is then added to the selection.
					int index = checkTimeSlotE(endTime);
					setTimeSlot(index, SELECTED, DEFAULT_TIME);	// SELECTED = true
				}
			}
		});
		
		attendeeCalendarData = new ArrayList<AttendeesData>();
		// Created on the UI thread, so Runnables posted to it from worker threads run there. It
		// must exist before getAttendeeSessions starts its thread.
		handler = new Handler();	
		
		saveSendPushButtonId = (Button) findViewById(R.id.saveSendPushButtonId);
		cancelButtonId = (Button) findViewById(R.id.cancelButtonId);
		saveButtonId = (Button) findViewById(R.id.saveButtonId);
		
		saveButtonId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Saving only copies the range back to NewMeetingActivity's static fields and
				// closes the screen; no request is sent.
				NewMeetingActivity.meetingStartTimeOption1 = startTime;
				NewMeetingActivity.meetingEndTimeOption1 = endTime;	
				finish();
				overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		
		saveSendPushButtonId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				// If you just touch and come back without selecting any column then show error message
				if(startTime.equals(endTime)){
					// With nothing selected both times are 00:00:00, so equal strings mean that no
					// range has been chosen.
					AlertDialog.Builder adialog = new AlertDialog.Builder(AttendeeCalendarTableViewActivity.this);
					adialog.setMessage("Please select any column to set time-duration for your meeting.")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							Log.e("call in registertion alert...", "");
							dialog.dismiss();
						}
					});
					adialog.show();
				}
				else{
					// The times are copied first because the worker thread below reads them from
					// NewMeetingActivity rather than from this activity's fields.
					NewMeetingActivity.meetingStartTimeOption1 = startTime;
					NewMeetingActivity.meetingEndTimeOption1 = endTime;	
					
					try{
						// Any dialog still showing is dismissed before a new progress dialog
						// replaces the field, so only one dialog is tracked at a time.
						if(dialog!=null && dialog.isShowing())
							dialog.dismiss();
						dialog = ProgressDialog.show(AttendeeCalendarTableViewActivity.this, "", "Loading..", true);
						dialog.setCancelable(false);
					}catch (Exception e) {
					}
					// The request runs off the UI thread; all dialog and view work is posted back
					// through handler.
					new Thread( new Runnable(){
						public void run() {
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
							
							GridHome.PersistentConfig lPC = gridHomeObj.new PersistentConfig(getApplicationContext());
							
							// The creator id is read from the stored cookie value and is also
							// written to GridHome.attId, which the table ordering and later
							// requests read.
							GridHome.attId = lPC.getCookieString("Attendee_id");
							Log.e("Attendee id:-", GridHome.attId);
							
							nameValuePair.add(new BasicNameValuePair("creater_attendee_id", GridHome.attId));
							
							nameValuePair.add(new BasicNameValuePair("title", NewMeetingActivity.meeting_title));
							nameValuePair.add(new BasicNameValuePair("location", NewMeetingActivity.meeting_location));
							nameValuePair.add(new BasicNameValuePair("description", NewMeetingActivity.meeting_des));
							
							StringBuilder invitedAttendeeStr = Utility.changeIntivtedAttendeeIntoString(NewMeetingActivity.selectedAttendeeList);
							// The creator is appended to the invitee list, so the value sent holds
							// the invited ids followed by the creator's own id.
							String attendeeIds = invitedAttendeeStr.toString() + "," +  GridHome.attId;
							nameValuePair.add(new BasicNameValuePair("invitees", attendeeIds));
							
							// meeting_day is split on '/' and reordered as part 2, part 0, part 1,
							// so a month/day/year value is sent as year-month-day.
							String[] meeting_date = NewMeetingActivity.meeting_day.split("/");
							nameValuePair.add(new BasicNameValuePair("day", meeting_date[2]+"-"+meeting_date[0]+"-"+meeting_date[1]));
							
							// The time options come from the static fields set just before the
							// thread started, not from this activity's fields.
							nameValuePair.add(new BasicNameValuePair("time1_starttime", NewMeetingActivity.meetingStartTimeOption1));
							nameValuePair.add(new BasicNameValuePair("time1_endtime", NewMeetingActivity.meetingEndTimeOption1));
							
							nameValuePair.add(new BasicNameValuePair("method", "add"));
							result = Utility.postData(AttendeeCalendarTableViewActivity.this, "https://conf.example/conf/v1/main/meeting.php?format=json", nameValuePair);
							
							// clear/refresh the local preferences(that were set to shift to my schedule list from new meeting request)
							SharedPreferences newMeeting = getApplication().getSharedPreferences("newmeeting", Context.MODE_PRIVATE);
							// The saved draft is cleared with commit() whether or not the server
							// accepted the meeting, before the reply is examined.
							SharedPreferences.Editor ed = newMeeting.edit();
							ed.putString("title", "");
							ed.putString("location", "");
							ed.putString("description", "");
							ed.putString("date", "");
							ed.putString("startTime", "");
							ed.putString("endTime", "");
							ed.putString("inviteAttendees", "");
							ed.commit();
							
							Log.e("result of added meeting...", result.toString());
							// The reply is handled on the thread that created handler in onCreate,
							// which is the UI thread, so dialogs can be shown there.
							handler.post(new Runnable() {
								public void run() {
									try{
										if(dialog!=null && dialog.isShowing())
											dialog.dismiss();
										
										// On a null or empty response the dialog closes and
										// nothing else is shown. status_code 0 means the meeting
										// was created; any other value, or a reply that does not
										// parse, shows the failure message.
										if(result!=null && !result.equalsIgnoreCase("")){
											JSONObject resultObj = new JSONObject(result);
											int resultStatus = resultObj.getInt("status_code");
											if(resultStatus == 0){
												AlertDialog.Builder adialog = new AlertDialog.Builder(AttendeeCalendarTableViewActivity.this);
												
												// create the custom layout for title and message
												TextView tv = new TextView(AttendeeCalendarTableViewActivity.this);
												// A plain centered TextView is set as the dialog's
												// view in place of a title and message.
												tv.setText("Send Meeting Request");
												tv.setTextSize(20);
												tv.setGravity(Gravity.CENTER);
												adialog.setView(tv);
												
												adialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														Log.e("call in registertion alert...", "");
														dialog.dismiss();
														
														// CLEAR_TOP together with NEW_TASK brings up the
														// schedule list and drops any activities above an
														// existing instance of it in the task; finish() then
														// closes this screen as well.
														Intent intent = new Intent(AttendeeCalendarTableViewActivity.this, MyScheduleListActivity.class);
														intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														
														startActivity(intent);
														
														finish();
														overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
													}
												});
												adialog.show();
											}else{
												AlertDialog.Builder adialog = new AlertDialog.Builder(AttendeeCalendarTableViewActivity.this);
												TextView tv = new TextView(AttendeeCalendarTableViewActivity.this);
												tv.setText("Meeting creation failed.");
												tv.setTextSize(20);
												tv.setGravity(Gravity.CENTER);
												adialog.setView(tv);
												
												adialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
													public void onClick(DialogInterface dialog, int id) {
														Log.e("call in registertion alert...", "");
														dialog.dismiss();
													}
												});
												adialog.show();
											}
										}
									}catch (Exception e) {
										// Any exception thrown while parsing the reply or building
										// the dialogs ends here and shows the same failure text.
										Utility.showMessage(AttendeeCalendarTableViewActivity.this, "Message", "Meeting creation failed.");
									}
									
								}
							});
						}
					}).start();
				}	
			}
		});
		
		cancelButtonId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Asks for confirmation before throwing away the selection and the saved draft.
				AlertDialog.Builder alertbox = new AlertDialog.Builder(AttendeeCalendarTableViewActivity.this);
				alertbox.setMessage("Discard Changes?");
	            alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface arg0, int arg1) {
	                    // clear/refresh the local preferences(that were set to shift to my schedule list from new meeting request)
	    				SharedPreferences newMeeting = getApplication().getSharedPreferences("newmeeting", Context.MODE_PRIVATE);
	    				// Discarding clears the same draft keys that a successful send clears.
	    				SharedPreferences.Editor ed = newMeeting.edit();
	    				ed.putString("title", "");
	    				ed.putString("location", "");
	    				ed.putString("description", "");
	    				ed.putString("date", "");
	    				ed.putString("startTime", "");
	    				ed.putString("endTime", "");
	    				ed.putString("inviteAttendees", "");
	    				ed.commit();
	    				
	    				// This screen is not finished explicitly. If a MyScheduleListActivity is
	    				// already in the task, CLEAR_TOP removes the activities above it, this one
	    				// included.
	    				Intent intent = new Intent(AttendeeCalendarTableViewActivity.this, MyScheduleListActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						
						startActivity(intent);
						
						
						overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);  	
					}
	            });
	            // Cancel keeps the user on this screen with the selection unchanged.
	            alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface arg0, int arg1) {
						arg0.dismiss();
					}
				});
	            alertbox.show();				
			}
				
		});
		
		// Runs last, so every listener and view reference is set before the reply builds the
		// table.
		getAttendeeSessions();
	}
	
	/**
	 * Rebuilds the selection flags from the range saved in NewMeetingActivity: every flag is
	 * cleared, then each 15-minute slot that overlaps startTime..endTime is set. Each slot string
	 * is split on '-' into HH:mm parts, and ':00' is appended so that a single HH:mm:ss format
	 * parses every value into comparable milliseconds on the same base day.
	 */
	private void checkSelectedTimeSlot(){
		
		startTime = NewMeetingActivity.meetingStartTimeOption1;
		endTime = NewMeetingActivity.meetingEndTimeOption1;
		
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		// If a saved time fails to parse, the values not yet parsed stay 0. With both at 0, no
		// slot passes the tests below, so nothing is selected.
		long lnStartTime = 0, lnEndTime = 0;
		try{
			Date d = format.parse(startTime);
			lnStartTime = d.getTime();
			lnEndTime = format.parse(endTime).getTime();
		}catch(Exception e){}
		
		//clear all the selections
		for (int i = 0; i < AttendeesCalendarDataProcessor.isTimeSlotSelected15mins.length; i++) {
			AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[i] = false;
		}
		for (int k = 0; k < AttendeesCalendarDataProcessor.timeArr15mins.length; k++) {
			String strTimeSlot = AttendeesCalendarDataProcessor.timeArr15mins[k];
			String strStTime = strTimeSlot.split("-")[0] + ":00";
			String strEnTime = strTimeSlot.split("-")[1] + ":00";
			
			
			long lnStTime = 0, lnETime = 0;
			try{
				Date d = format.parse(strStTime);
				lnStTime = d.getTime();
				lnETime = format.parse(strEnTime).getTime();
			}catch(Exception e){}
			
			// There are three overlap tests: the slot ends inside the range, starts inside it, or
			// contains it. For 10:00:00 to 10:30:00, slots 10:00-10:15 and 10:15-10:30 match,
			// while 10:30-10:45 fails all three because it starts exactly at the range end.
			if(lnETime > lnStartTime && lnETime <= lnEndTime){
				AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[k] = true;
			}
			else if(lnStTime >= lnStartTime && lnStTime < lnEndTime){
				AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[k] = true;
			}
			else if(lnStTime < lnStartTime && lnETime > lnEndTime){
				AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[k] = true;
			}
		}
	}
	
	// return time in format 00:00:00
	private String changeToTimeFormat(String time){		
		// The arrow helpers build unpadded strings such as 9:45:00 or 24:0:00. 24:0:00 is kept as
		// 24:00:00 because formatting it with HH would wrap it to 00:00:00. Other values are
		// parsed and re-formatted with two-digit fields, and an unparsable one becomes an empty
		// string.
		if (time.equalsIgnoreCase("24:0:00")) {
			time = "24:00:00";
		} else {
			SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
			try{
				Date dd;
				dd = format.parse(time);
				time = format.format(dd);
			}catch(Exception e){
				time = "";
			}
		}
		return time;
	}
		
	/**
	 * Returns the index of the slot whose half-open range [start, end) contains time, so a time on
	 * a boundary maps to the slot that starts there: 10:15:00 gives the 10:15-10:30 slot. It
	 * returns 0 when no slot matches, so callers then act on the first slot.
	 */
	private int checkTimeSlot(String time){
		int index = 0;
			
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnTime = 0;
		try{
			Date date = format.parse(time);
			lnTime = date.getTime();
		}catch(Exception e){}
		
		for (int k = 0; k < AttendeesCalendarDataProcessor.timeArr15mins.length; k++) {
			String strTimeSlot = AttendeesCalendarDataProcessor.timeArr15mins[k];
			String strStTime = strTimeSlot.split("-")[0] + ":00";
			String strEnTime = strTimeSlot.split("-")[1] + ":00";
			
			long lnStTime = 0, lnETime = 0;
			try{
				Date d = format.parse(strStTime);
				lnStTime = d.getTime();
				lnETime = format.parse(strEnTime).getTime();
			}catch(Exception e){}
			
			// start time can be equivalent to, starting time of any cell but can not be
			// equivalent to, ending time of any cell. e.g. 10:00:00 <= time < 10:15:00
			if(lnTime >= lnStTime && lnTime < lnETime){
				index = k;
				break;
			}
		}
		
		return index;	
	}
	
	/**
	 * Performs the same scan with the half-open range (start, end], so a boundary time maps to the
	 * slot that ends there: 10:15:00 gives 10:00-10:15. The arrows that move a time right use it,
	 * because the new time lines up with the end of the slot concerned. No match also gives 0.
	 */
	private int checkTimeSlotE(String time){ // As per End Cell Only
		int index = 0;
			
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnTime = 0;
		try{
			Date date = format.parse(time);
			lnTime = date.getTime();
		}catch(Exception e){}
		
		for (int k = 0; k < AttendeesCalendarDataProcessor.timeArr15mins.length; k++) {
			String strTimeSlot = AttendeesCalendarDataProcessor.timeArr15mins[k];
			String strStTime = strTimeSlot.split("-")[0] + ":00";
			String strEnTime = strTimeSlot.split("-")[1] + ":00";
			
			long lnStTime = 0, lnETime = 0;
			try{
				Date d = format.parse(strStTime);
				lnStTime = d.getTime();
				lnETime = format.parse(strEnTime).getTime();
			}catch(Exception e){}
			
			// end time can be equivalent to ending time of any cell but can not be
			// equivalent to, starting time of any cell.
			// e.g. 10:00:00 < time <= 10:15:00
			if(lnTime > lnStTime && lnTime <= lnETime){
				index = k;
				break;
			}
		}
		
		return index;	
	}
	
	/**
	 * Adds 15 minutes without padding and without wrapping at midnight: 10:45:00 gives 11:0:00 and
	 * 23:45:00 gives 24:0:00. The seconds are always reset to 00. Callers pass the result through
	 * changeToTimeFormat.
	 */
	private String getIncrementedTime(String time){
		// increase time by 15 mins as per, up or right arrow click
		String[] timeArray = time.split(":");
		int hrs = Integer.parseInt(timeArray[0]);
		int mins = Integer.parseInt(timeArray[1]);
		
		mins = mins + 15;
		if(mins >= 60){
			hrs++;
			mins = mins - 60;
		}
		
		return hrs + ":" + mins + ":00";
	}
	
	/**
	 * Subtracts 15 minutes in the same way: 10:00:00 gives 9:45:00, and 00:00:00 gives -1:45:00,
	 * which the start-left handler checks against 00:00:00 before using it.
	 */
	private String getDecrementedTime(String time){
		// decrease time by 15 mins as per, down or left arrow click
		String[] timeArray = time.split(":");
		int hrs = Integer.parseInt(timeArray[0]);
		int mins = Integer.parseInt(timeArray[1]);
		
		mins = mins - 15;
		if(mins < 0){
			hrs--;
			mins = mins + 60;
		}
		
		return hrs + ":" + mins + ":00";
	}
	
	/**
	 * True when the first time is at or after the second. Both are parsed with HH:mm:ss into
	 * milliseconds on the same base day; a parse failure leaves the values not yet parsed at 0.
	 */
	private boolean compareTime(String startTime, String endTime){
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnStartTime = 0, lnEndTime = 0;
		try{
			Date d = format.parse(startTime);
			lnStartTime = d.getTime();
			lnEndTime = format.parse(endTime).getTime();
		}catch(Exception e){}
		
		if(lnStartTime >= lnEndTime){
			return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Strict variant of compareTime: it is true only when the first time is after the second, so
	 * the arrow handlers that negate it allow the two times to become equal.
	 */
	private boolean compareTimeR(String startTime, String endTime){ // for checking Right Arrow events
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnStartTime = 0, lnEndTime = 0;
		try{
			Date d = format.parse(startTime);
			lnStartTime = d.getTime();
			lnEndTime = format.parse(endTime).getTime();
		}catch(Exception e){}
		
		if(lnStartTime > lnEndTime){
			return true;
		}
		else{
			return false;
		}				
	}
	// calculate proper start and end times of selection
	public void calculateStartEndTime(){
		// Takes the first and last set flags as the ends of the range. Unset flags between them
		// are not checked, so the range spans over them. Example: flags 40 to 43 set give
		// indexStart 40 and indexEnd 43.
		boolean mFlag = false;
		int i = 0;
		for(i = 0; i < AttendeesCalendarDataProcessor.isTimeSlotSelected15mins.length; i++){
			if(AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[i] == true){
				indexStart = i;
				mFlag = true;
				break;
			}
		}
		for(i = AttendeesCalendarDataProcessor.isTimeSlotSelected15mins.length-1; i >= 0; i--){
			if(AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[i] == true){
				indexEnd = i;	
				break;
			}
		}
		// No flag is set: the state returns to no selection, and lnlayout1 is shown instead of the
		// time header.
		if(!mFlag){
			startTime = "00:00:00";
			endTime = "00:00:00";
			
			indexStart = -1;
			indexEnd = -1;
			
			lnlayout1.setVisibility(View.VISIBLE);
			time_header_layout_main.setVisibility(View.GONE);
			txt_start_time.setText("00:00 AM");
			txt_end_time.setText("00:00 AM");
			
		}
		else{
			// startTime is the start part of the first selected slot and endTime the end part of
			// the last one, each with ':00' added; slots 10:00-10:15 through 10:45-11:00 give
			// 10:00:00 to 11:00:00.
			startTime = AttendeesCalendarDataProcessor.timeArr15mins[indexStart].split("-")[0] + ":00";
			endTime = AttendeesCalendarDataProcessor.timeArr15mins[indexEnd].split("-")[1] + ":00";
			
			txt_start_time.setText(AttendeesCalendarDataProcessor.timeArr15mins_12hr[indexStart]);
			// The end label reads the 12-hour array one position past the last selected slot, so
			// that array must hold an entry at indexEnd+1.
			txt_end_time.setText(AttendeesCalendarDataProcessor.timeArr15mins_12hr[indexEnd+1]);	
		}
		
	}
	
	/**
	 * Shows a non-cancelable progress dialog, then on a worker thread fetches the calendars of
	 * every invitee plus the current attendee for the meeting day, and builds the table on the UI
	 * thread through handler.
	 */
	private void getAttendeeSessions(){
		try{
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
			dialog = ProgressDialog.show(AttendeeCalendarTableViewActivity.this, "", "Loading..", true);
			dialog.setCancelable(false);
		}catch (Exception e) {
		}
		
		new Thread(new Runnable(){
			public void run() {
				StringBuilder invitedAttendeeStr = Utility.changeIntivtedAttendeeIntoString(NewMeetingActivity.selectedAttendeeList);
				
				ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("attendee_id",  invitedAttendeeStr.toString() + "," + GridHome.attId));
				nvp.add(new BasicNameValuePair("event_id",  ConstantData.EVENT_Id));
				nvp.add(new BasicNameValuePair("date",  NewMeetingActivity.meeting_day));
				result = Utility.postData(AttendeeCalendarTableViewActivity.this, "https://conf.example/conf/v1/main/getattendeecalender.php?format=json", nvp);
				Log.e("Attendee in Meeting", result);
				
				handler.post(new Runnable() {
					public void run() {
						try{
							if(dialog != null && dialog.isShowing())
								dialog.dismiss();
						}catch (Exception e) {}
						
						AttendeesCalendarDataProcessor adp = new AttendeesCalendarDataProcessor(AttendeeCalendarTableViewActivity.this);
						
						// On an empty reply the table is not built at all. A parse failure is
						// swallowed, and the table is still built from whatever the processor's
						// static maps already hold.
						if(result!=null && !result.equalsIgnoreCase("")){
							try{
								attendeeCalendarData = adp.getAttendeesCalendarListFromJSON(result);
								// Fills the per-attendee maps that setSessionsTimeSlots and every
								// click handler read by attendee id.
								adp.getAttendeeTimeSlotsHashMap();
							}catch(Exception e){}
							// calculateStartEndTime runs before the table is built, so the labels
							// already reflect the flags that checkSelectedTimeSlot set in
							// onCreate.
							calculateStartEndTime();
							setSessionsTimeSlots(); 							
						}
					}
				});
			}
		}).start();
	}	
	
	/**
	 * Applies one arrow step to slot index. Selecting paints the slot's header block and each
	 * attendee's cell for that slot; deselecting restores them. The slot's flag is then updated,
	 * and calculateStartEndTime recomputes the range. The header cell is index/4 because each
	 * header cell spans four slots.
	 */
	private void setTimeSlot(int index, boolean selected, int action){	
		
		if(selected){
			for (int i = 0; i < table_layout.getChildCount(); i++) {
				if(i == 0){
					TableRow trow = (TableRow) table_layout.getChildAt(i);
					
					// Example: slot 9 belongs to header cell 2, which covers slots 8 to 11.
					int timeIndex = index/4;
					TextView tcolumn = (TextView)trow.getChildAt(timeIndex);
					
					tcolumn.setBackgroundColor(Color.BLUE);
					tcolumn.setTextColor(Color.WHITE);
				}
				else{
					// code for attendees availability data
					TableRow trow = (TableRow) table_layout.getChildAt(i);
					ImageView tcolumn = (ImageView)trow.getChildAt(index);
					
					TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
					TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
					String attId = attendeeColumn.getTag().toString();
					Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
					int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);

					 // Busy cells keep their type color even while selected; only free cells take
					 // the selection highlight.
					 if (!attendeeAvSlots_inner[index] && attendeeSlotType_inner[index] == 1) {
						tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
					} else if (!attendeeAvSlots_inner[index] && attendeeSlotType_inner[index] == 2) {
						tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
					} else {
						tcolumn.setBackgroundColor(Color.parseColor("#ffff2f")); // Empty slot
					}					
				}	
			}
			AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[index]= true;
		}else{
			for (int i = 0; i < table_layout.getChildCount(); i++) {
				if(i == 0){ 
					TableRow trow = (TableRow) table_layout.getChildAt(i);
					
					int timeIndex = index/4;
					// A header cell is reset only when its whole block leaves the selection. That
					// happens when the start moves right past the block's last slot (4c+3), or
					// when the end moves left onto the block's first slot (4c). Example: slot 7
					// with START_TIME_RIGHT resets header cell 1.
					if((timeIndex*4)+3 == index && action == START_TIME_RIGHT){
						TextView tcolumn = (TextView)trow.getChildAt(timeIndex);
						tcolumn.setBackgroundColor(Color.WHITE);
						tcolumn.setTextColor(Color.BLUE);
					}
					else if((timeIndex*4) == index && action == END_TIME_LEFT){
						TextView tcolumn = (TextView)trow.getChildAt(timeIndex);
						tcolumn.setBackgroundColor(Color.WHITE);
						tcolumn.setTextColor(Color.BLUE);
					}
				}	
				else{
					TableRow trow = (TableRow) table_layout.getChildAt(i);
					
					// code to get attendee data
					TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
					TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
					String attId = attendeeColumn.getTag().toString();
					Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
					int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
					ImageView tcolumn = (ImageView)trow.getChildAt(index);

					if (!attendeeAvSlots_inner[index] && attendeeSlotType_inner[index] == 1) {
						tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
					} else if (!attendeeAvSlots_inner[index] && attendeeSlotType_inner[index] == 2) {
						tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
					} else {
						// Deselected free cells return to white, which matches how the table is
						// first drawn.
						tcolumn.setBackgroundColor(Color.WHITE); // Empty slot
					}									
				}
			}			
			
			AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[index]= false;
		}
		calculateStartEndTime();
	}
	
	/**
	 * Builds the table: an 'Invitees' label becomes row 0 of table_layout_attendees, and one
	 * TextView per timeArr entry becomes row 0 of table_layout. Then one row per attendee is added
	 * through setAttendeeinTable.
	 */
	private void setSessionsTimeSlots(){
		TableRow trA = new TableRow(AttendeeCalendarTableViewActivity.this);
		TextView tvN = new TextView(this);
		TableRow.LayoutParams lpA = new TableRow.LayoutParams(200, 150);
		lpA.setMargins(2, 2, 2, 2);
		tvN.setLayoutParams(lpA);
		tvN.setText("Invitees");
		tvN.setTextSize(14);
		tvN.setTextColor(Color.BLACK);
		tvN.setBackgroundColor(Color.LTGRAY);
		tvN.setGravity(Gravity.CENTER);
		trA.addView(tvN);
		
		table_layout_attendees.addView(trA);
		
		TableRow tr = new TableRow(AttendeeCalendarTableViewActivity.this);
	    for (int i = 0; i < AttendeesCalendarDataProcessor.timeArr.length; i++){ 
	      TextView tv = new TextView(this);
	      tv.setBackgroundColor(Color.WHITE);
	      TableRow.LayoutParams lp = new TableRow.LayoutParams(200,150);
	      lp.setMargins(2, 2, 2, 2);
	      // Each header cell spans four columns, so it sits above the four 15-minute cells of one
	      // block in every attendee row.
	      lp.span=4;	//for spanning column for next four positions
	      tv.setLayoutParams(lp);
	      
	      tv.setText(AttendeesCalendarDataProcessor.timeArr[i]);
	      tv.setTextSize(14);
	      tv.setTextColor(Color.BLUE);
	      tv.setGravity(Gravity.CENTER);
	      tr.addView(tv);
	      tv.setTag(tr);
	      
	      tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The clicked cell's position in the header row is its block number; block c
				// covers slots 4c to 4c+3.
				int column = tr.indexOfChild(arg0);
				
				lnlayout1.setVisibility(View.GONE);
				time_header_layout_main.setVisibility(View.VISIBLE);
				
				// The block is added when nothing is selected, or when it touches the selection:
				// its last slot 4c+3 lies just before indexStart, or its first slot 4c just after
				// indexEnd. Example: with slots 8 to 11 selected, block 1 (slots 4-7) and block 3
				// (slots 12-15) both extend the range.
				if(indexStart == -1 || (column*4)+4 == indexStart || (column*4)-1 == indexEnd){ 
					// No start time selected or the column is next to the current selection
					for (int i = 0; i < table_layout.getChildCount(); i++) {
						if(i == 0){
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							TextView tcolumn = (TextView)trow.getChildAt(column);
							
							tcolumn.setBackgroundColor(Color.BLUE);
							tcolumn.setTextColor(Color.WHITE);
						}
						else{
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							// code for attendees availability data
							TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
							TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
							String attId = attendeeColumn.getTag().toString();
							Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
							int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
								
							int slotIndex = column * 4;
							for (int c = slotIndex; c <= slotIndex+3; c++) {
								ImageView tcolumn = (ImageView)trow.getChildAt(c);
								
								 if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
									} else if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
									} else {
										tcolumn.setBackgroundColor(Color.parseColor("#ffff2f")); // Empty slot
									}								
								
								AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[c] = true;
							}
						}
					}
				}
				else if(column*4 == indexStart || column*4+3 == indexEnd){ 
					// first or last column of the selection: deselect this column
					for (int i = 0; i < table_layout.getChildCount(); i++) {
						if(i == 0){
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							TextView tcolumn = (TextView)trow.getChildAt(column);
							
							tcolumn.setBackgroundColor(Color.WHITE);
							tcolumn.setTextColor(Color.BLUE);
						}
						else{
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							// code for attendees availability data
							TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
							TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
							String attId = attendeeColumn.getTag().toString();
							Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
							int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
								
							int slotIndex = column * 4;
							for (int c = slotIndex; c <= slotIndex+3; c++) {
								ImageView tcolumn = (ImageView)trow.getChildAt(c);
								
								 if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
									} else if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
									} else {
										tcolumn.setBackgroundColor(Color.WHITE); // Empty slot
									}								
								
								AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[c] = false;
							}
						}
					}
				}
				else{ // clear the current selection and select only this column
					// Any other block, including one inside the selection, replaces it: every slot
					// from indexStart to indexEnd is repainted to its unselected look, all flags
					// are cleared, and only the clicked block is selected.
					for (int k = indexStart; k <= indexEnd; k++) {
						for (int i = 0; i < table_layout.getChildCount(); i++) {
							
							if(i == 0){
								TableRow trow = (TableRow) table_layout.getChildAt(i);
								
								int timeIndex = k/4;
								TextView tcolumn = (TextView)trow.getChildAt(timeIndex);
								tcolumn.setBackgroundColor(Color.WHITE);
								tcolumn.setTextColor(Color.BLUE);
							}	
							else{
								TableRow trow = (TableRow) table_layout.getChildAt(i);
								ImageView tcolumn = (ImageView)trow.getChildAt(k);
								
								// code for attendees availability data
								TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
								TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
								String attId = attendeeColumn.getTag().toString();
								Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
								int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
								
								if (!attendeeAvSlots_inner[k] && attendeeSlotType_inner[k] == 1) {
									tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
								} else if (!attendeeAvSlots_inner[k] && attendeeSlotType_inner[k] == 2) {
									tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
								} else {
									tcolumn.setBackgroundColor(Color.WHITE); // Empty slot
								}									
							}
						}
					}
					
					AttendeesCalendarDataProcessor.setTimeSlotSelection(); // reset all to false; to get the correct selection results
					// The indices are reset together with the flags, so they stay consistent until
					// calculateStartEndTime runs below.
					indexStart = -1;
					indexEnd = -1;
					
					for (int i = 0; i < table_layout.getChildCount(); i++) {
						
						if(i == 0){
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							TextView tcolumn = (TextView)trow.getChildAt(column);
							
							tcolumn.setBackgroundColor(Color.BLUE);
							tcolumn.setTextColor(Color.WHITE);
						}	
						else{
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							// code for attendees availability data
							TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
							TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
							String attId = attendeeColumn.getTag().toString();
							Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
							int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
								
							int slotIndex = column * 4;
							for (int c = slotIndex; c <= slotIndex+3; c++) {
								ImageView tcolumn = (ImageView)trow.getChildAt(c);
								
								 if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
									} else if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
									} else {
										tcolumn.setBackgroundColor(Color.parseColor("#ffff2f")); // Empty slot
									}								
								
								AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[c] = true;
							}
						}
					}
				}
				// Every branch ends here, so startTime, endTime and both labels follow the new
				// flags.
				calculateStartEndTime();
			}
		});
	    }
	    table_layout.addView(tr);
	    
	    // the current attendee is listed first, then the others
	    Iterator<Map.Entry<String, String>> it = AttendeesCalendarDataProcessor.hmAttendeeName.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = it.next();
	        String attendeeId = pairs.getKey().toString();
	        String attendeeName = pairs.getValue().toString();
	        
	        if(attendeeId.equals(GridHome.attId)){
	        	setAttendeeinTable(attendeeId, attendeeName);
	        }
	    }
	    
	    it = AttendeesCalendarDataProcessor.hmAttendeeName.entrySet().iterator();
	    while (it.hasNext()) {
	        Map.Entry pairs = it.next();
	        String attendeeId = pairs.getKey().toString();
	        String attendeeName = pairs.getValue().toString();
	        
	        if(!attendeeId.equals(GridHome.attId)){
	        	setAttendeeinTable(attendeeId, attendeeName);
	        }
	    }
	}
	
	/**
	 * Adds one attendee: a name cell tagged with the attendee id goes into table_layout_attendees,
	 * and a row with one cell per slot goes into table_layout, so both tables gain a row at the
	 * same index. The id tag is how every click handler later finds this row's slot arrays.
	 */
	private void setAttendeeinTable(String attendeeId, String attendeeName){
		
		attendeeAvSlots = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attendeeId);
		attendeeSlotType = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attendeeId);
		
		TableRow trA2 = new TableRow(AttendeeCalendarTableViewActivity.this);
		TextView tvAtt = new TextView(this);
		tvAtt.setBackgroundColor(Color.LTGRAY);
		TableRow.LayoutParams lp1 = new TableRow.LayoutParams(200, 100);
		lp1.setMargins(2, 2, 2, 2);
		
		tvAtt.setLayoutParams(lp1);
		tvAtt.setPadding(2, 2, 2, 2);
		tvAtt.setText(attendeeName);
		tvAtt.setTextSize(14);
		tvAtt.setTextColor(Color.BLACK);
		tvAtt.setGravity(Gravity.CENTER);
		tvAtt.setTag(attendeeId);
		
		trA2.addView(tvAtt);
		table_layout_attendees.addView(trA2);
		
		TableRow tr2 = new TableRow(AttendeeCalendarTableViewActivity.this);
	    // The number of cells comes from the attendee's availability array, which must line up
	    // with timeArr15mins and the flag array, because the same indices are used in the click
	    // handlers.
	    for (int j = 0; j < attendeeAvSlots.length; j++) {
	      ImageView imV = new ImageView(this);
	      imV.setBackgroundColor(Color.WHITE);
	      TableRow.LayoutParams lp = new TableRow.LayoutParams(50, 100);
	      // Margins group the cells by fours: the first cell of each group gets a left margin of
	      // 2, the last a right margin of 2, and the others 1 on the left. Example: j=4 gets
	      // 2,2,0,2 and j=7 gets 1,2,2,2. (j+4)%4 equals j%4.
	      if((j+1)%4 != 0){
	    	  if((j+4)%4 == 0){
	    		  lp.setMargins(2, 2, 0, 2);
	    	  }else{
	    		  lp.setMargins(1, 2, 0, 2);
	    	  }
	      }else{
	    	  lp.setMargins(1, 2, 2, 2);
	      }
	      imV.setLayoutParams(lp);
	      
	      imV.setPadding(2, 2, 2, 2);
	      
	      // Busy cells take their type color, but a selected slot is painted with the highlight
	      // afterwards, so on first draw it shows as selected even when it is busy.
	      if(!attendeeAvSlots[j] && attendeeSlotType[j] == 1){	    	  
			  imV.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot			  
		  }
		  else if(!attendeeAvSlots[j] && attendeeSlotType[j] == 2){
			  imV.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color			  
		  }	  
		  if((AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[j])){
			  imV.setBackgroundColor(Color.parseColor("#ffff2f"));
		  }
		  
		  imV.setTag(tr2);
		  
		  tr2.addView(imV);

		  imV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The cell's column is a slot index and column/4 is its block. The block's four
				// slots change together, so clicking any of cells 8 to 11 acts on block 2.
				int column = tr2.indexOfChild(arg0);
				
				lnlayout1.setVisibility(View.GONE);
				time_header_layout_main.setVisibility(View.VISIBLE);
				
				// Follows the same three cases as the header click, with the block start written
				// as (column/4)*4: add a block next to the selection, remove an edge block, or
				// replace the selection with this block.
				if(indexStart == -1 || (column/4)*4 + 4 == indexStart || (column/4)*4 - 1 == indexEnd ){ 
					// No start time selected or the column is next to the current selection
					int timeIndex = column/4;
					for (int i = 0; i < table_layout.getChildCount(); i++) {
						if(i == 0){
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							TextView tcolumn = (TextView)trow.getChildAt(timeIndex);
							
							tcolumn.setBackgroundColor(Color.BLUE);
							tcolumn.setTextColor(Color.WHITE);
						}	
						else{
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							// code for attendees availability data
							TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
							TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
							String attId = attendeeColumn.getTag().toString();
							Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
							int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
								
							int slotIndex = timeIndex * 4;
							for (int c = slotIndex; c <= slotIndex+3; c++) {
								ImageView tcolumn = (ImageView)trow.getChildAt(c);
								
								 if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
									} else if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
									} else {
										tcolumn.setBackgroundColor(Color.parseColor("#ffff2f")); // Empty slot
									}								
								
								AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[c] = true;
							}
						}
					}
				}
				else if(column/4*4 == indexStart || column/4*4+3 == indexEnd){ 
					// first or last column of the selection: deselect this column
					int timeIndex = column/4;
					for (int i = 0; i < table_layout.getChildCount(); i++) {
						if(i == 0){
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							TextView tcolumn = (TextView)trow.getChildAt(timeIndex);
							
							tcolumn.setBackgroundColor(Color.WHITE);
							tcolumn.setTextColor(Color.BLUE);
						}	
						else{
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							// code for attendees availability data
							TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
							TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
							String attId = attendeeColumn.getTag().toString();
							Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
							int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
								
							int slotIndex = timeIndex * 4;
							for (int c = slotIndex; c <= slotIndex+3; c++) {
								ImageView tcolumn = (ImageView)trow.getChildAt(c);
								
								 if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
									} else if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
									} else {
										tcolumn.setBackgroundColor(Color.WHITE); // Empty slot
									}								
								
								AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[c] = false;
							}
						}
					}
				}
				else{ // clear the current selection and select only this column
					// Replacing works as in the header handler: indexStart..indexEnd are
					// unpainted, all flags are cleared, and then the clicked block is selected.
					for (int k = indexStart; k <= indexEnd; k++) {
						for (int i = 0; i < table_layout.getChildCount(); i++) {
							
							if(i == 0){
								TableRow trow = (TableRow) table_layout.getChildAt(i);
								
								int timeIndex = k/4;
								TextView tcolumn = (TextView)trow.getChildAt(timeIndex);
								tcolumn.setBackgroundColor(Color.WHITE);
								tcolumn.setTextColor(Color.BLUE);
							}	
							else{
								TableRow trow = (TableRow) table_layout.getChildAt(i);
								ImageView tcolumn = (ImageView)trow.getChildAt(k);
								
								// code for attendees availability data
								TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
								TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
								String attId = attendeeColumn.getTag().toString();
								Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
								int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
								
								if (!attendeeAvSlots_inner[k] && attendeeSlotType_inner[k] == 1) {
									tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
								} else if (!attendeeAvSlots_inner[k] && attendeeSlotType_inner[k] == 2) {
									tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
								} else {
									tcolumn.setBackgroundColor(Color.WHITE); // Empty slot
								}									
							}
						}
					}
					
					AttendeesCalendarDataProcessor.setTimeSlotSelection(); // reset all to false; to get the correct selection results
					indexStart = -1;
					indexEnd = -1;
					
					int timeIndex = column/4;
					for (int i = 0; i < table_layout.getChildCount(); i++) {
						
						if(i == 0){
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							TextView tcolumn = (TextView)trow.getChildAt(timeIndex);
							
							tcolumn.setBackgroundColor(Color.BLUE);
							tcolumn.setTextColor(Color.WHITE);
						}	
						else{
							TableRow trow = (TableRow) table_layout.getChildAt(i);
							
							// code for attendees availability data
							TableRow trowAttendee = (TableRow) table_layout_attendees.getChildAt(i);
							TextView attendeeColumn = (TextView) trowAttendee.getChildAt(0);
							String attId = attendeeColumn.getTag().toString();
							Boolean[] attendeeAvSlots_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(attId);
							int[] attendeeSlotType_inner = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(attId);
								
							int slotIndex = timeIndex * 4;
							for (int c = slotIndex; c <= slotIndex+3; c++) {
								ImageView tcolumn = (ImageView)trow.getChildAt(c);
								
								 if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color.parseColor("#0094ff")); // Reserved slot
									} else if (!attendeeAvSlots_inner[c] && attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color.parseColor("#e8961e")); // Slot is already under similar color
									} else {
										tcolumn.setBackgroundColor(Color.parseColor("#ffff2f")); // Empty slot
									}								
								
								AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[c] = true;
							}
						}
					}
				}
				calculateStartEndTime();
			}
		});
	    }
	    // The slot row is added right after the name row, so both tables keep the same row index
	    // for this attendee.
	    table_layout.addView(tr2);
	}
	
	/**
	 * Fetches the calendars of the invited attendees only, without the current attendee, for the
	 * meeting day on a worker thread. On a non-empty reply it builds the session slot lists
	 * through getSessionTimeSlotsHashMap and binds them to gridview with AttendeeCalendarAdapter.
	 */
	private void getAttendeeSessionDetails(){
		try{
			if(dialog != null && dialog.isShowing())
				dialog.dismiss();
			dialog = ProgressDialog.show(AttendeeCalendarTableViewActivity.this, "", "Loading..", true);
			dialog.setCancelable(false);
		}catch (Exception e) {
		}
		
		new Thread(new Runnable(){
			public void run() {
				StringBuilder invitedAttendeeStr = Utility.changeIntivtedAttendeeIntoString(NewMeetingActivity.selectedAttendeeList);
				
				ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("attendee_id",  invitedAttendeeStr.toString()));
				nvp.add(new BasicNameValuePair("event_id",  ConstantData.EVENT_Id));
				nvp.add(new BasicNameValuePair("date",  NewMeetingActivity.meeting_day));
				result = Utility.postData(AttendeeCalendarTableViewActivity.this, "https://conf.example/conf/v1/main/getattendeecalender.php?format=json", nvp);
				Log.e("Attendee in Meeting", result);
				
				handler.post(new Runnable() {
					public void run() {
						try{
							if(dialog != null && dialog.isShowing())
								dialog.dismiss();
						}catch (Exception e) {}
						
						AttendeesCalendarDataProcessor adp = new AttendeesCalendarDataProcessor(AttendeeCalendarTableViewActivity.this);
						
						if(result!=null && !result.equalsIgnoreCase("")){
							try{
								attendeeCalendarData = adp.getAttendeesCalendarListFromJSON(result);
								adp.getSessionTimeSlotsHashMap();
							}catch(Exception e){}
							
							adapter = new AttendeeCalendarAdapter(AttendeeCalendarTableViewActivity.this);
							gridview.setAdapter(adapter);
						}
					}
				});
			}
		}).start();
	}
	
	/**
	 * Builds a 24-hour TimePickerDialog for either time option, starting at mHour and mMinute; any
	 * other id gives null.
	 */
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case START_TIME_OPTIONS_DIALOG_ID1:

			dialog = new TimePickerDialog(this,
					mStartTimeOption1SetListener, mHour, mMinute, true);
			break;
		case END_TIME_OPTIONS_DIALOG_ID1:

			dialog = new TimePickerDialog(this, mEndTimeOption1SetListener,
					mHour, mMinute, true);
			break;
		}
		return dialog;
	}
	
	/**
	 * Stores the picked hour and minute and writes them zero-padded as HH:mm into the start-time
	 * field: 9 and 5 give 09:05.
	 */
	private TimePickerDialog.OnTimeSetListener mStartTimeOption1SetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			startTime24Format = (mHour- 2)+":"+mMinute;
			String hourstring = mHour + "";
			if (mHour < 10) {
				hourstring = "0" + mHour;
			}
			String minutestring = mMinute + "";
			if (mMinute < 10) {
				minutestring = "0" + mMinute;
			}
			String aTime = new StringBuilder().append(hourstring).append(':')
					.append(minutestring).toString();
			meetingStartTimeOption1EditTxtId.setText(aTime);
			
		}
	};
	
	/**
	 * Works like the start listener, but writes into the end-time field.
	 */
	private TimePickerDialog.OnTimeSetListener mEndTimeOption1SetListener = new TimePickerDialog.OnTimeSetListener() {

		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;
			endTime24Format = (mHour- 2)+":"+mMinute;
			String hourstring = mHour + "";
			if (mHour < 10) {
				hourstring = "0" + mHour;
			}
			String minutestring = mMinute + "";
			if (mMinute < 10) {
				minutestring = "0" + mMinute;
			}
			String aTime = new StringBuilder().append(hourstring).append(':')
					.append(minutestring).toString();
			meetingEndTimeOption1EditTxtId.setText(aTime);
			
		}
	};
	
	/**
	 * Parses a millisecond string and formats it as h:mma in the default time zone, so a time of
	 * 14:30 gives 2:30PM in an English locale. A non-numeric string throws NumberFormatException,
	 * which the callers catch.
	 */
	public String getStartHour(String str)
    {
        long time = Long.parseLong(str);
        SimpleDateFormat sdf = new SimpleDateFormat("h:mma");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return sdf.format(cal.getTime());
    }
	/**
	 * Performs the same conversion as getStartHour and is used for the end of a range.
	 */
	public String getEndHour(String str)
    {
        long time = Long.parseLong(str);
        SimpleDateFormat sdf = new SimpleDateFormat("h:mma");
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return sdf.format(cal.getTime());
    }
	


	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		
				// Slot keys in sessionTimeSlots are two yyyy-MM-dd HH:mm:ss times joined by
				// ConstantData.timeSlotSeperator; the same key looks up the attendees booked in
				// that slot.
				String text=	AttendeesCalendarDataProcessor.sessionTimeSlots.get(position);
				 ArrayList<AttendeesData> arrayListAd = AttendeesCalendarDataProcessor.hmSeesionTimeSlots.get(text);
					
					String[] time = text.split(ConstantData.timeSlotSeperator);
					long timestart = 0;
					long timeend = 0;
					String startTime = time[0];
					String endTime = time[1];
					
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Calendar cal = Calendar.getInstance();
					Calendar calend = Calendar.getInstance();
					// If either part fails to parse, its calendar keeps the current time, so that
					// end of the label shows the present moment.
					try {
						cal.setTime(sdf1.parse(startTime));
						calend.setTime(sdf1.parse(endTime));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					timestart = cal.getTimeInMillis();		
					timeend = calend.getTimeInMillis();
					try{
						txtSessionDetail.setText(getStartHour(timestart+"") + " - " + getEndHour(timeend+""));
					}catch(Exception e){
						Log.e("Exception","EE :"+ e);
					}
					String attendeeNames = "";
					// Names are joined as 'first last, ' for each attendee, which leaves a
					// trailing separator.
					for(AttendeesData ad : arrayListAd){
						attendeeNames = attendeeNames + ad.getFirst_name() + " " + ad.getLast_name()+ ", ";
					}
					try{
					txtAttendeeNames.setText(attendeeNames);
					}catch(Exception e){}
			 
			
	}
	
	// ------------------------------------ Adapters ----------------------------
		public class AttendeeCalendarAdapter extends ArrayAdapter{
			/**
			 * Used only for its LayoutInflater in getView.
			 */
			private Activity context;
			ViewHolder3 _holder;

			public AttendeeCalendarAdapter(Activity context) {
				// Backed by the processor's static sessionTimeSlots list, so the grid shows that
				// list as it is whenever getView runs.
				super(context, R.layout.attendee_calendar_gridrow, AttendeesCalendarDataProcessor.sessionTimeSlots);
				this.context = context;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LayoutInflater _inflater = context.getLayoutInflater();

				// A fresh row is inflated and its holder stored as the tag; recycled rows reuse
				// the holder, so the view lookup runs once per row view.
				if(convertView == null){
					convertView = _inflater.inflate(R.layout.attendee_calendar_gridrow, parent, false);
					_holder = new ViewHolder3();
					_holder.sessionTime1 = (TextView)convertView.findViewById(R.id.session_time1);
					
					convertView.setTag(_holder);
				}
				else{
					_holder = (ViewHolder3)convertView.getTag();
				}
				try{
					// Each entry is split and parsed as in onItemClick, and the two ends are shown
					// as h:mma labels. Any exception is logged, and the view is returned as it
					// stands.
					String text=	AttendeesCalendarDataProcessor.sessionTimeSlots.get(position);
					String[] time = text.split(ConstantData.timeSlotSeperator);
					long timestart = 0;
					long timeend = 0;
					String startTime = time[0];
					String endTime = time[1];
					
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					Calendar cal = Calendar.getInstance();
					Calendar calend = Calendar.getInstance();
					try {
						cal.setTime(sdf1.parse(startTime));
						calend.setTime(sdf1.parse(endTime));
					} catch (ParseException e1) {
						e1.printStackTrace();
					}
					timestart = cal.getTimeInMillis();	
					
					timeend = calend.getTimeInMillis();
					try{
					  _holder.sessionTime1.setText(getStartHour(timestart+"") + " - ");
	                    _holder.sessionTime2.setText(getEndHour(timeend+""));
					}catch(Exception e){
						Log.e("Exception","EE :"+ e);
					}
					 
					
				}catch(Exception e){
					Log.e("Expection in loading menu", e.toString());
				}

				return convertView;
			}
		}
		
		/**
		 * Holds the text views of one grid cell so that recycled views skip the lookups.
		 */
		private class ViewHolder3{
			private TextView sessionTime1, sessionTime2;
			
		}
		
}
