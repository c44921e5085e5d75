/*
 * Lets the user change an existing meeting's time range on a grid of 15-minute slots, with one row
 * per invitee, and then keep the new range or send it to the server as an update. On create it
 * seeds the static slot-selection flags from the meeting's stored start and end. It then posts the
 * invitee ids and the date on a worker thread and builds two parallel tables once the Handler
 * brings the response back to the UI thread. Hour-header clicks, slot-cell clicks and the four
 * arrow buttons flip the shared isTimeSlotSelected15mins flags and repaint cells, and
 * calculateStartEndTime then turns the first and last flagged slot into startTime and endTime.
 * Both save buttons copy those strings into ViewEditMeetingActivity.meetingData, and the send
 * button also posts the update and opens a list screen on success.
 */
package com.SeldeRa.meeting;

import static com.SeldeRa.data.ConstantData.timeSlotSeperator;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.hmAttendeeName;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.hmAttendeeTimeSlots;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.hmSeesionTimeSlots;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.isEditTimeSlotSelected15mins;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.isTimeSlotSelected15mins;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.sessionTimeSlots;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.setTimeSlotSelection;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.timeArr;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.timeArr15mins;
import static com.SeldeRa.meeting.AttendeesCalendarDataProcessor.timeArr15mins_12hr;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

public class AttendeeCalendarEditTableViewActivity extends Activity implements
		AdapterView.OnItemClickListener {
	GridView gridview;
	/**
	 * Row 0 holds the hour labels, and each later row holds one attendee's slot cells, with one
	 * ImageView per 15-minute slot.
	 */
	TableLayout table_layout;
	/**
	 * Row 0 is the "Invitees" label, and each later row is one name cell tagged with the attendee
	 * id. Row i here describes row i of table_layout, and the click handlers depend on that
	 * alignment to find a row's availability arrays.
	 */
	TableLayout table_layout_attendees;
	TextView txtSessionDetail;
	TextView txtAttendeeNames;
	ArrayList<AttendeesData> attendeeCalendarData;
	Handler handler;
	Dialog dialog;
	/**
	 * Written by the worker threads and read by the Runnable they post to the handler, so the
	 * response is only read after the post.
	 */
	String result = "";
	Button exhibitorEventListBtn;
	Calendar currentDate;
	View headerText;
	// Time Dailog
	String startTime24Format = "";
	String endTime24Format = "";
	private int mHour;
	private int mMinute;
	/**
	 * Action codes for setTimeSlot that decide whether unselecting a slot also resets its hour
	 * header. DEFAULT_TIME is passed with select calls, where the code is not checked.
	 */
	private static final int DEFAULT_TIME = 0;
	private static final int START_TIME_RIGHT = 1;
	private static final int END_TIME_LEFT = 2;

	Button saveSendPushButtonId, cancelButtonId, saveButtonId,
			btn_start_time_left, btn_start_time_right, btn_end_time_left,
			btn_end_time_right;
	TextView txt_start_time, txt_end_time;
	EditText meetingStartTimeOption1EditTxtId, meetingEndTimeOption1EditTxtId;
	static final int START_TIME_OPTIONS_DIALOG_ID1 = 1;
	static final int END_TIME_OPTIONS_DIALOG_ID1 = 2;
	AttendeeCalendarAdapter adapter;
	GridHome gridHomeObj = new GridHome();
	/**
	 * Values stored into the static isTimeSlotSelected15mins and isEditTimeSlotSelected15mins
	 * arrays.
	 */
	private static final boolean SELECTED = true;
	private static final boolean UNSELECTED = false;
	int[] attendeeSlotType;
	Boolean[] attendeeAvSlots;
	View lnlayout1;
	View time_header_layout_main;
	/**
	 * Meeting range as "HH:mm:ss", loaded from meetingData in checkSelectedTimeSlot and rebuilt
	 * from the selected slots by calculateStartEndTime.
	 */
	String startTime = "00:00:00";
	String endTime = "00:00:00";
	/**
	 * Indexes of the first and last selected 15-minute slot, or -1 for both when no slot is
	 * selected. They are set only by calculateStartEndTime and by the restart branch of the click
	 * handlers.
	 */
	int indexStart = -1;
	int indexEnd = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendee_calendar_edit_tableview);

		headerText = findViewById(R.id.headerText);
		try {
			// A failure while applying the shared header image is swallowed, so the screen still
			// opens with the layout's own background.
			if (GridHome.app_header_image_BD != null) {
				headerText
						.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");
			}
		} catch (Exception ex) {
		}

		table_layout = (TableLayout) findViewById(R.id.table_layout);
		table_layout_attendees = (TableLayout) findViewById(R.id.table_layout_attendees);

		btn_start_time_left = (Button) findViewById(R.id.btn_start_time_left);
		btn_start_time_right = (Button) findViewById(R.id.btn_start_time_right);
		btn_end_time_left = (Button) findViewById(R.id.btn_end_time_left);
		btn_end_time_right = (Button) findViewById(R.id.btn_end_time_right);

		exhibitorEventListBtn = (Button) findViewById(R.id.exhibitorEventListBtn);
		exhibitorEventListBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);

			}
		});

		// Must run before the two labels are filled, because it replaces startTime and endTime
		// with the meeting's stored values and resets the selection flags that the table build
		// reads later.
		checkSelectedTimeSlot();
		txt_start_time = (TextView) findViewById(R.id.txt_start_time);
		txt_start_time.setText(startTime);

		txt_end_time = (TextView) findViewById(R.id.txt_end_time);
		txt_end_time.setText(endTime);

		// Default Layout
		lnlayout1 = findViewById(R.id.lnlayout1);
		time_header_layout_main = findViewById(R.id.time_header_layout_main);

		// manage visibility of Layout
		if ((!startTime.equalsIgnoreCase("") || !endTime.equalsIgnoreCase(""))
				&& (!startTime.equalsIgnoreCase("00:00:00") || !endTime
						.equalsIgnoreCase("00:00:00"))) {
			// Reached when the stored range is not empty and not "00:00:00" to "00:00:00". In that
			// case the time header with the arrow buttons replaces the default hint layout.
			lnlayout1.setVisibility(View.GONE);
			time_header_layout_main.setVisibility(View.VISIBLE);
		}

		btn_start_time_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves the start 15 minutes earlier, for example from "10:00:00" to "9:45:00",
				// which is normalized to "09:45:00". The move happens only while the result is not
				// before "00:00:00". checkTimeSlot then finds the slot that begins at the new
				// start, and that slot is selected.
				String decTime = getDecrementedTime(startTime);
				if (compareTime(decTime, "00:00:00")) {
					startTime = changeToTimeFormat(decTime);
					int index = checkTimeSlot(startTime);
					setTimeSlot(index, true, DEFAULT_TIME);
				}
			}
		});

		btn_start_time_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String incTime = getIncrementedTime(startTime);
				// Moves the start 15 minutes later, but not past the end; reaching the end exactly
				// is allowed. checkTimeSlotE finds the slot that ends at the new start, which is
				// the slot being dropped. For example, with a start of 10:00 that is the slot
				// "10:00-10:15". The slot is cleared only if it was selected.
				if (!compareTimeR(incTime, endTime)) {
					startTime = changeToTimeFormat(incTime);
					int index = checkTimeSlotE(startTime);
					if (isTimeSlotSelected15mins[index]) {
						setTimeSlot(index, UNSELECTED, START_TIME_RIGHT);
					}
				}
			}
		});

		btn_end_time_left.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String decTime = getDecrementedTime(endTime);
				// Moves the end 15 minutes earlier, but not before the start. checkTimeSlot finds
				// the slot that begins at the new end, which is the slot leaving the range. For
				// example, an end of 11:00 becomes 10:45 and the slot "10:45-11:00" is cleared.
				if (!compareTimeR(startTime, decTime)) {
					endTime = changeToTimeFormat(decTime);
					int index = checkTimeSlot(endTime);
					if (isTimeSlotSelected15mins[index]) {
						setTimeSlot(index, UNSELECTED, END_TIME_LEFT);
					}
				}
			}
		});

		btn_end_time_right.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String incTime = getIncrementedTime(endTime);
				// Moves the end 15 minutes later while the result is at most "24:00:00". For
				// example, "23:45:00" becomes "24:0:00", and changeToTimeFormat keeps it as
				// "24:00:00". checkTimeSlotE finds the slot that ends at the new end and selects
				// it.
				if (compareTime("24:00:00", incTime)) {
					endTime = changeToTimeFormat(incTime);
					int index = checkTimeSlotE(endTime);
					setTimeSlot(index, true, DEFAULT_TIME);
				}
			}
		});

		attendeeCalendarData = new ArrayList<AttendeesData>();
		handler = new Handler();

		saveSendPushButtonId = (Button) findViewById(R.id.saveSendPushButtonId);
		cancelButtonId = (Button) findViewById(R.id.cancelButtonId);
		saveButtonId = (Button) findViewById(R.id.saveButtonId);

		saveButtonId.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once this flag is set, checkSelectedTimeSlot stops marking
				// isEditTimeSlotSelected15mins the next time this screen opens, so the
				// stored-meeting highlight no longer applies.
				ConstantData.isEditTimeSlotSaved = true;
				ViewEditMeetingActivity.meetingData.setMeetingStartTime1(startTime);
				ViewEditMeetingActivity.meetingData.setMeetingEndTime1(endTime);
				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);

			}
		});

		saveSendPushButtonId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Equal start and end means no slot is selected, because calculateStartEndTime
				// sets both to "00:00:00" in that case. The update is not sent then.
				if (startTime.equals(endTime)) {
					AlertDialog.Builder adialog = new AlertDialog.Builder(
							AttendeeCalendarEditTableViewActivity.this);
					adialog.setMessage(
							"Please select any column to set time-duration for your meeting.")
							.setPositiveButton("Ok",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog, int id) {
											dialog.dismiss();
										}
									});
					adialog.show();
				} else {

					ViewEditMeetingActivity.meetingData.setMeetingStartTime1(startTime);
					ViewEditMeetingActivity.meetingData.setMeetingEndTime1(endTime);

					// A dialog that is already showing is dismissed before the new spinner is
					// shown. Failures while showing it are ignored so the request still starts.
					try {
						if (dialog != null) {
							if (dialog.isShowing())
								dialog.dismiss();
						}
						dialog = ProgressDialog
								.show(AttendeeCalendarEditTableViewActivity.this,
										"", "Loading..", true);
						dialog.setCancelable(false);
					} catch (Exception e) {
					}

					// The network call runs off the UI thread, and every view change waits for the
					// handler post below.
					new Thread(new Runnable() {
						@Override
						public void run() {
							List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();

							nameValuePair.add(new BasicNameValuePair(
									"event_id", ConstantData.EVENT_Id));
							// Reloads the logged-in attendee id from the stored cookie into the
							// static GridHome.attId, which the invitee list below and the table
							// ordering also read.
							GridHome.attId = gridHomeObj.new PersistentConfig(
									getApplicationContext()).getCookieString(
									"Attendee_id");

							Log.e("Attendee id:-", GridHome.attId);
							// adding creater_attendee_id
							nameValuePair.add(new BasicNameValuePair(
									"creater_attendee_id", GridHome.attId));

							nameValuePair.add(new BasicNameValuePair(
									"meeting_id",
									ViewEditMeetingActivity.meetingData.getMeeting_id()));

							nameValuePair.add(new BasicNameValuePair("title",
									ViewEditMeetingActivity.meetingData.getTitle()));

							nameValuePair.add(new BasicNameValuePair(
									"location",
									ViewEditMeetingActivity.meetingData.getLocation()));

							nameValuePair.add(new BasicNameValuePair(
									"description",
									ViewEditMeetingActivity.meetingData.getDescription()));

							StringBuilder invitedAttendeeStr = Utility
									.changeIntivtedAttendeeIntoString(NewMeetingActivity.selectedAttendeeList);

							// Invitees are the comma-joined selected attendees followed by the
							// creator's own id.
							nameValuePair
									.add(new BasicNameValuePair(
											"invitees",
											new StringBuilder(
													invitedAttendeeStr
															.toString())
													.append(",")
													.append(GridHome.attId)
													.toString()));

							// The meeting date is stored as yyyy-MM-dd and sent as it is.
							String meetingDate = ViewEditMeetingActivity.meetingData.getMeetingDate();

							nameValuePair.add(new BasicNameValuePair("day",
									meetingDate));

							nameValuePair.add(new BasicNameValuePair(
									"time1_starttime",
									ViewEditMeetingActivity.meetingData.getMeetingStartTime1()));

							nameValuePair.add(new BasicNameValuePair(
									"time1_endtime",
									ViewEditMeetingActivity.meetingData.getMeetingEndTime1()));

							nameValuePair
									.add(new BasicNameValuePair("method",
											"update"));

							// Blocks this worker thread until the server answers, and the response
							// text goes into the shared result field.
							result = Utility
									.postData(
											AttendeeCalendarEditTableViewActivity.this,
											"https://meetings.example/conf/v1/main/meeting.php?format=json",
											nameValuePair);
							Log.e("result of added meeting...", result
									.toString());

							// Moves back to the UI thread, because dialogs and navigation must not
							// run on the worker thread.
							handler.post(new Runnable() {

								@Override
								public void run() {
									try {
										// The spinner is dismissed before parsing, so it closes
										// even when the response is not valid JSON. Parse errors
										// show the failure message.
										if (dialog != null) {
											if (dialog.isShowing())
												dialog.dismiss();
										}
										if (result != null) {
											if (!result.equalsIgnoreCase("")) {
												JSONObject jobj = new JSONObject(
														result);
												// A status_code of 0 counts as success. Any other
												// value shows the failure dialog, and a missing key
												// throws into the catch below.
												if (jobj.getInt("status_code") == 0) {
													AlertDialog.Builder adialog = new AlertDialog.Builder(
															AttendeeCalendarEditTableViewActivity.this);
													TextView tv = new TextView(
															AttendeeCalendarEditTableViewActivity.this);
													tv.setText("Send Meeting Request");
													tv.setTextSize(20);
													tv.setGravity(Gravity.CENTER);
													adialog.setView(tv);
													adialog.setPositiveButton(
																"Ok",
																new DialogInterface.OnClickListener() {
																	public void onClick(
																			DialogInterface dialog,int id) {
																		Log.e("call in registertion alert...","");
																		Intent intent = null;
																		// The return screen depends on which meeting tab
																		// opened this flow, 1 or 2. The first tab also sets
																		// the shared refresh flag before the screen is
																		// opened.
																		if(ConstantData.MEETING_TAB==1){
																			ConstantData.ifToUpdateMeetingData = true;
																			intent = new Intent(AttendeeCalendarEditTableViewActivity.this,MyInvitationsListActivity.class);
																		}else if(ConstantData.MEETING_TAB==2){
																			intent = new Intent(AttendeeCalendarEditTableViewActivity.this,MyScheduleListActivity.class);
																		}
																		// CLEAR_TOP together with NEW_TASK returns to an
																		// existing copy of the list screen instead of
																		// stacking a new one on top.
																		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
																		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																		startActivity(intent);
																		finish();
																		overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
																			dialog.dismiss();
																		}
																 });
															adialog.show();
												}else{
													// Any non-zero status shows this dialog, and its Ok
													// button only closes it, so the user stays on the
													// editor.
													AlertDialog.Builder adialog = new AlertDialog.Builder(
															AttendeeCalendarEditTableViewActivity.this);
													TextView tv = new TextView(
															AttendeeCalendarEditTableViewActivity.this);
													tv.setText("Meeting creation failed.");
													tv.setTextSize(20);
													tv.setGravity(Gravity.CENTER);
													adialog.setView(tv);
													adialog.setPositiveButton(
															"Ok",
															new DialogInterface.OnClickListener() {
																public void onClick(
																			DialogInterface dialog,int id) {
																	Log.e("call in registertion alert...","");
																	dialog.dismiss();
																}
															 });
													adialog.show();
												}
											}
		
										}
									} catch (Exception e) {
										// Reached for malformed JSON, a missing status_code or any
										// other error in the block above.
										Utility.showMessage(AttendeeCalendarEditTableViewActivity.this, "Message", "Meeting creation failed.");
									}
								}
							});
						}
					}).start();
				}
			}
		});

		cancelButtonId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirmation is required before leaving. Ok reopens the detail screen with its
				// static meetingData. Cancel only closes the dialog.
				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						AttendeeCalendarEditTableViewActivity.this);
				alertbox.setMessage("Discard Changes?");
				alertbox.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								// Discarding reopens the detail screen with the meeting it showed,
								// without the unsaved edits.
								Bundle bundle = new Bundle();
								bundle.putParcelable("meetingData", MeetingDetailActivity.meetingData);
								Intent in = new Intent(
										AttendeeCalendarEditTableViewActivity.this,
										MeetingDetailActivity.class);
								in.putExtras(bundle);
								in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(in);
								overridePendingTransition(R.anim.slide_right_in,
										R.anim.slide_right_out);
								finish();
							}
						});
				alertbox.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface, int which) {
								dialogInterface.dismiss();
							}
						});

				alertbox.show();
			}
		});

		// Started last, after every view and listener is wired, because the response handler
		// builds the tables into these views.
		getAttendeeSessions();
	}

	/**
	 * Loads the meeting's stored start and end and marks every 15-minute slot that overlaps
	 * [start, end). The slot strings come from timeArr15mins in the form "HH:mm-HH:mm". Both flag
	 * arrays are cleared first, so only this meeting's overlap stays marked.
	 */
	private void checkSelectedTimeSlot() {

		startTime = ViewEditMeetingActivity.meetingData.getMeetingStartTime1();
		endTime = ViewEditMeetingActivity.meetingData.getMeetingEndTime1();

		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnStartTime = 0;
		long lnEndTime = 0;

		long lnStTime = 0;
		long lnETime = 0;

		String strTimeSlot;
		String strStTime;
		String strEnTime;

		// If either stored time fails to parse, the value stays 0 and the checks below can select
		// nothing.
		try {
			Date d = format.parse(startTime);
			lnStartTime = d.getTime();
			lnEndTime = format.parse(endTime).getTime();
		} catch (Exception e) {

		}

		// Clears both flag arrays so that selections left from an earlier screen do not carry
		// over.
		for (int i = 0; i < isTimeSlotSelected15mins.length; i++) {
			isTimeSlotSelected15mins[i] = UNSELECTED;
		}

		for (int i = 0; i < isEditTimeSlotSelected15mins.length; i++) {
			isEditTimeSlotSelected15mins[i] = UNSELECTED;
		}

		// Each slot string gets ":00" appended so that it parses with the same "HH:mm:ss" pattern
		// as the meeting times. The values are compared only against each other, so the date part
		// does not matter.
		for (int k = 0; k < timeArr15mins.length; k++) {
			strTimeSlot = timeArr15mins[k];
			strStTime = strTimeSlot.split("-")[0] + ":00";
			strEnTime = strTimeSlot.split("-")[1] + ":00";

			lnStTime = 0;
			lnETime = 0;

			try {
				Date d = format.parse(strStTime);
				lnStTime = d.getTime();
				lnETime = format.parse(strEnTime).getTime();
			} catch (Exception e) {

			}

			// The three tests together accept any overlap. For a 10:00–10:30 meeting,
			// "10:00-10:15" passes because its end is inside the range, and "10:30-10:45" fails
			// because it only touches the end. A slot that encloses the whole range passes the
			// third test.
			if (lnETime > lnStartTime && lnETime <= lnEndTime) {
				isTimeSlotSelected15mins[k] = SELECTED;
				// Edit flags mirror the stored meeting only until a save on this screen sets
				// isEditTimeSlotSaved.
				if (!ConstantData.isEditTimeSlotSaved) {
					isEditTimeSlotSelected15mins[k] = SELECTED;
				}
			} else if (lnStTime >= lnStartTime && lnStTime < lnEndTime) {
				isTimeSlotSelected15mins[k] = SELECTED;
				if (!ConstantData.isEditTimeSlotSaved) {
					isEditTimeSlotSelected15mins[k] = SELECTED;
				}
			} else if (lnStTime < lnStartTime && lnETime > lnEndTime) {
				isTimeSlotSelected15mins[k] = SELECTED;
				if (!ConstantData.isEditTimeSlotSaved) {
					isEditTimeSlotSelected15mins[k] = SELECTED;
				}
			}
		}
	}

	/**
	 * Normalizes the unpadded output of getIncrementedTime and getDecrementedTime: "9:45:00" is
	 * parsed and formatted back as "09:45:00". A value that fails to parse gives "".
	 */
	private String changeToTimeFormat(String time) {
		SimpleDateFormat format = null;
		String s = "";
		// Handled separately because SimpleDateFormat is lenient by default, so parsing 24:00
		// rolls over to the next day and formatting it with HH would print "00:00:00".
		if (time.equalsIgnoreCase("24:0:00")) {
			s = "24:00:00";
		} else {
			format = new SimpleDateFormat("HH:mm:ss");
			try {
				Date dd = format.parse(time);
				s = format.format(dd);
			} catch (Exception e) {

			}
		}
		return s;
	}

	/**
	 * Returns the index of the slot that begins at or contains time, using start <= time < end.
	 * For example, "10:15:00" falls in "10:15-10:30". If no slot matches, the result is 0.
	 */
	private int checkTimeSlot(String time) {

		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnTime = 0;

		long lnStTime = 0;
		long lnETime = 0;

		String strTimeSlot;
		String strStTime;
		String strEnTime;

		int index = 0;

		try {
			Date date = format.parse(time);
			lnTime = date.getTime();
		} catch (Exception e) {

		}

		for (int k = 0; k < timeArr15mins.length; k++) {
			strTimeSlot = timeArr15mins[k];
			strStTime = strTimeSlot.split("-")[0] + ":00";
			strEnTime = strTimeSlot.split("-")[1] + ":00";

			lnStTime = 0;
			lnETime = 0;

			try {
				Date d = format.parse(strStTime);
				lnStTime = d.getTime();
				lnETime = format.parse(strEnTime).getTime();
			} catch (Exception e) {

			}

			// A time that sits on a boundary belongs to the slot that starts there, which is why
			// this variant is used when the time marks a slot's beginning.
			if (lnTime >= lnStTime && lnTime < lnETime) {
				index = k;
				break;
			}
		}

		return index;
	}

	/**
	 * Mirror of checkTimeSlot that uses start < time <= end. "10:15:00" here falls in
	 * "10:00-10:15", the slot that ends at the time. If no slot matches, the result is 0.
	 */
	private int checkTimeSlotE(String time) {

		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnTime = 0;

		long lnStTime = 0;
		long lnETime = 0;

		String strTimeSlot;
		String strStTime;
		String strEnTime;

		int index = 0;

		try {
			Date date = format.parse(time);
			lnTime = date.getTime();
		} catch (Exception e) {

		}

		for (int k = 0; k < timeArr15mins.length; k++) {
			strTimeSlot = timeArr15mins[k];
			strStTime = strTimeSlot.split("-")[0] + ":00";
			strEnTime = strTimeSlot.split("-")[1] + ":00";

			lnStTime = 0;
			lnETime = 0;

			try {
				Date d = format.parse(strStTime);
				lnStTime = d.getTime();
				lnETime = format.parse(strEnTime).getTime();
			} catch (Exception e) {

			}

			// A time that sits on a boundary belongs to the slot that ends there, which is why
			// this variant is used for end times and for a start that has just moved past a slot.
			if (lnTime > lnStTime && lnTime <= lnETime) {
				index = k;
				break;
			}
		}

		return index;
	}

	/**
	 * Adds 15 minutes and carries into the hour without zero-padding: "9:45:00" gives "10:0:00"
	 * and "23:45:00" gives "24:0:00". Callers pass the result through changeToTimeFormat.
	 */
	private String getIncrementedTime(String time) {
		String timeArray[] = time.split(":");
		int hrs = Integer.parseInt(timeArray[0]);
		int mins = Integer.parseInt(timeArray[1]);

		mins = mins + 15;

		if (mins >= 60) {
			hrs++;
			mins = mins - 60;
		}

		return hrs + ":" + mins + ":00";
	}

	/**
	 * Subtracts 15 minutes and borrows from the hour: "10:00:00" gives "9:45:00". The result is
	 * unpadded, like the increment.
	 */
	private String getDecrementedTime(String time) {
		String timeArray[] = time.split(":");
		int hrs = Integer.parseInt(timeArray[0]);
		int mins = Integer.parseInt(timeArray[1]);

		mins = mins - 15;

		if (mins < 0) {
			hrs--;
			mins = 60 + mins;
		}
		return hrs + ":" + mins + ":00";
	}

	/**
	 * Returns true when the first time is at or after the second (>=). A parse failure leaves the
	 * affected value at 0.
	 */
	private boolean compareTime(String startTime, String endTime) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnStartTime = 0;
		long lnEndTime = 0;

		try {
			Date d = format.parse(startTime);
			lnStartTime = d.getTime();
			lnEndTime = format.parse(endTime).getTime();
		} catch (Exception e) {

		}

		if (lnStartTime >= lnEndTime) {
			return true;
		}

		return false;
	}

	/**
	 * Strict form of compareTime: true only when the first time is after the second (>).
	 */
	private boolean compareTimeR(String startTime, String endTime) {
		SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
		long lnStartTime = 0;
		long lnEndTime = 0;

		try {
			Date d = format.parse(startTime);
			lnStartTime = d.getTime();
			lnEndTime = format.parse(endTime).getTime();
		} catch (Exception e) {

		}

		if (lnStartTime > lnEndTime) {
			return true;
		}

		return false;
	}

	/**
	 * Rebuilds the range from the flags. The first and last selected slots become indexStart and
	 * indexEnd, and unselected slots between them are still counted inside the range. Example:
	 * flags at 40 through 43 give startTime from the start of slot 40 and endTime from the end of
	 * slot 43.
	 */
	public void calculateStartEndTime() {
		boolean mFlag = false;
		for (int i = 0; i < isTimeSlotSelected15mins.length; i++) {
			if (isTimeSlotSelected15mins[i]) {
				indexStart = i;
				mFlag = true;
				break;
			}
		}

		// The scan starts from the end, so indexEnd is the last selected slot. When any slot is
		// selected, this finds one and indexEnd is set.
		for (int i = isTimeSlotSelected15mins.length - 1; i >= 0; i--) {
			if (isTimeSlotSelected15mins[i]) {
				indexEnd = i;
				break;
			}
		}

		// With nothing selected the screen returns to its empty state: the times become
		// "00:00:00", the indexes become -1 and the hint layout is shown again.
		if (!mFlag) {
			startTime = "00:00:00";
			endTime = "00:00:00";
			indexStart = -1;
			indexEnd = -1;
			lnlayout1.setVisibility(View.VISIBLE);
			time_header_layout_main.setVisibility(View.GONE);
			txt_start_time.setText("00:00 AM");
			txt_end_time.setText("00:00 AM");
		} else {
			// The 12-hour label for the end is read at indexEnd + 1, one position past the last
			// selected slot.
			startTime = timeArr15mins[indexStart].split("-")[0] + ":00";
			endTime = timeArr15mins[indexEnd].split("-")[1] + ":00";
			txt_start_time.setText(timeArr15mins_12hr[indexStart]);
			txt_end_time.setText(timeArr15mins_12hr[indexEnd + 1]);
		}
	}

	/**
	 * Shows a spinner, posts the invitees plus the user to the calendar service on a worker
	 * thread, and then builds the tables on the UI thread from the parsed response.
	 */
	private void getAttendeeSessions() {

		try {
			if (dialog != null) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
			dialog = ProgressDialog.show(
					AttendeeCalendarEditTableViewActivity.this, "", "Loading..",
					true);
			dialog.setCancelable(false);
		} catch (Exception e) {
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder invitedAttendeeStr = Utility
						.changeIntivtedAttendeeIntoString(NewMeetingActivity.selectedAttendeeList);

				ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
				// Uses the same invitee-then-self list as the update request, so the logged-in
				// user's calendar comes back too.
				nvp.add(new BasicNameValuePair("attendee_id",
						new StringBuilder(invitedAttendeeStr.toString())
								.append(",").append(GridHome.attId).toString()));
				nvp.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
				nvp.add(new BasicNameValuePair("date",
						ViewEditMeetingActivity.meeting_day));
				result = Utility
						.postData(
								AttendeeCalendarEditTableViewActivity.this,
								"https://meetings.example/conf/v1/main/getattendeecalender.php?format=json",
								nvp);
				Log.e("Attendee in Meeting", result);
				// Table building has to happen on the UI thread, so it is posted back through the
				// handler created in onCreate.
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (dialog != null) {
								if (dialog.isShowing())
									dialog.dismiss();
							}
						} catch (Exception e) {
						}

						AttendeesCalendarDataProcessor adp = new AttendeesCalendarDataProcessor(
								AttendeeCalendarEditTableViewActivity.this);

						if (result != null) {
							if (!result.equalsIgnoreCase("")) {
								try {
									attendeeCalendarData = adp
											.getAttendeesCalendarListFromJSON(result);

									// Called before the table is built, because the build and all
									// click handlers read the processor's static attendee maps.
									// Parse errors are swallowed, and the table is built anyway.
									adp.getAttendeeTimeSlotsHashMap();
								} catch (Exception e) {

								}

								// Order matters: indexStart and indexEnd must exist before any
								// cell can be clicked, and calculateStartEndTime also fills the
								// time labels from the flags that checkSelectedTimeSlot set.
								calculateStartEndTime();
								setSessionsTimeSlots();
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Selects or clears one 15-minute slot in every attendee row, updates the flag array and then
	 * recomputes the range. The slot index is the cell index within each slot row, and index / 4
	 * is the hour header column, so slot 43 belongs to header 10.
	 */
	private void setTimeSlot(final int index, boolean selected, int action) {
		if (selected) {

			for (int i = 0; i < table_layout.getChildCount(); i++) {
				// Row 0 is the hour header, and selecting any slot of an hour highlights that
				// hour's label.
				if (i == 0) {
					TableRow trow = (TableRow) table_layout.getChildAt(i);
					int timeIndex = index / 4;
					TextView tcolumn = (TextView) trow.getChildAt(timeIndex);
					tcolumn.setBackgroundColor(Color.BLUE);
					tcolumn.setTextColor(Color.WHITE);
				} else {
					TableRow trow = (TableRow) table_layout.getChildAt(i);
					ImageView tcolumn = (ImageView) trow.getChildAt(index);

					TableRow trowAttendee = (TableRow) table_layout_attendees
							.getChildAt(i);
					TextView attendeeColumn = (TextView) trowAttendee
							.getChildAt(0);

					// The name cell's tag is the attendee id set in setAttendeeinTable, and it is
					// the key into the availability maps.
					String attId = attendeeColumn.getTag().toString();

					Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
							.get(attId);
					int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
							.get(attId);

					// A busy cell keeps its busy colour: "#0094ff" for type 1 and "#e8961e" for
					// type 2. A free cell takes "#ffff2f" to show it is selected.
					if (attendeeAvSlots_inner[index] != true
							&& attendeeSlotType_inner[index] == 1) {
						tcolumn.setBackgroundColor(Color.parseColor("#0094ff"));
					} else if (attendeeAvSlots_inner[index] != true
							&& attendeeSlotType_inner[index] == 2) {
						tcolumn.setBackgroundColor(Color.parseColor("#e8961e"));
					} else {
						tcolumn.setBackgroundColor(Color.parseColor("#ffff2f"));
					}
				}
			}

			// The flag changes only after the repaint, so calculateStartEndTime sees the new
			// state.
			isTimeSlotSelected15mins[index] = SELECTED;

		} else {

			for (int i = 0; i < table_layout.getChildCount(); i++) {
				if (i == 0) {
					TableRow trow = (TableRow) table_layout.getChildAt(i);
					int timeIndex = index / 4;

					// The header is reset only when the cleared slot is the last quarter of its
					// hour on a start-right move (index 43 = 10 * 4 + 3), or the first quarter on
					// an end-left move. At that point the whole hour has left the range.
					if (((timeIndex * 4 + 3) == index) && action == START_TIME_RIGHT) {
						TextView tcolumn = (TextView) trow.getChildAt(timeIndex);
						tcolumn.setBackgroundColor(Color.WHITE);
						tcolumn.setTextColor(Color.BLUE);
					} else if (((timeIndex * 4) == index) && action == END_TIME_LEFT) {
						TextView tcolumn = (TextView) trow.getChildAt(timeIndex);
						tcolumn.setBackgroundColor(Color.WHITE);
						tcolumn.setTextColor(Color.BLUE);
					}
				} else {
					TableRow trow = (TableRow) table_layout.getChildAt(i);

					TableRow trowAttendee = (TableRow) table_layout_attendees
							.getChildAt(i);
					TextView attendeeColumn = (TextView) trowAttendee
							.getChildAt(0);

					String attId = attendeeColumn.getTag().toString();

					Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
							.get(attId);
					int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
							.get(attId);

					ImageView tcolumn = (ImageView) trow.getChildAt(index);

					if (attendeeAvSlots_inner[index] != true
							&& attendeeSlotType_inner[index] == 1) {
						tcolumn.setBackgroundColor(Color.parseColor("#0094ff"));
					} else if (attendeeAvSlots_inner[index] != true
							&& attendeeSlotType_inner[index] == 2) {
						tcolumn.setBackgroundColor(Color.parseColor("#e8961e"));
					} else {
						tcolumn.setBackgroundColor(Color.WHITE);
					}
				}
			}
			// Clearing the flag lets calculateStartEndTime shrink the range or, if the flag was
			// the last one, reset it.
			isTimeSlotSelected15mins[index] = UNSELECTED;
		}

		// Every arrow move ends here, so the labels and indexes follow the flags.
		calculateStartEndTime();
	}

	/**
	 * Builds row 0 of both tables, then adds one row pair per attendee. Hour-header clicks extend,
	 * restart or shrink the selection one hour at a time.
	 */
	private void setSessionsTimeSlots() {
		TableRow tr;

		TableRow trA = new TableRow(this);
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

		// This label row keeps the attendee table's row indexes in step with table_layout, whose
		// row 0 is the hour header.
		table_layout_attendees.addView(trA);

		tr = new TableRow(this);

		// One header per timeArr entry, each spanning four slot cells, so header column h covers
		// slots 4h to 4h + 3.
		for (int i = 0; i < timeArr.length; i++) {
			TextView tv = new TextView(this);

			tv.setBackgroundColor(Color.WHITE);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(200, 150);
			lp.setMargins(2, 2, 2, 2);
			lp.span = 4;
			tv.setLayoutParams(lp);

			tv.setText(timeArr[i]);
			tv.setTextSize(14);
			tv.setTextColor(Color.BLUE);
			tv.setGravity(Gravity.CENTER);
			tr.addView(tv);
			tv.setTag(tr);

			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The clicked view's position in the header row gives the hour column, and its
					// slots are column * 4 to column * 4 + 3.
					final int column = tr.indexOfChild(v);

					lnlayout1.setVisibility(View.GONE);
					time_header_layout_main.setVisibility(View.VISIBLE);

					// Extends the selection when nothing is selected or when the hour sits right
					// next to it. With indexStart 40 and indexEnd 43, column 9 (9 * 4 + 4 = 40) or
					// column 11 (11 * 4 - 1 = 43) adds its four slots.
					if (indexStart == -1 || column * 4 + 4 == indexStart
							|| column * 4 - 1 == indexEnd) {
						for (int i = 0; i < table_layout.getChildCount(); i++) {
							if (i == 0) {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);
								TextView tcolumn = (TextView) trow
										.getChildAt(column);

								tcolumn.setBackgroundColor(Color.BLUE);
								tcolumn.setTextColor(Color.WHITE);
							} else {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);

								TableRow trowAttendee = (TableRow) table_layout_attendees
										.getChildAt(i);
								TextView attendeeColumn = (TextView) trowAttendee
										.getChildAt(0);

								String attId = attendeeColumn.getTag()
										.toString();

								Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
										.get(attId);
								int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
										.get(attId);

								int slotIndex = column * 4;
								for (int c = slotIndex; c <= (slotIndex + 3); c++) {
									ImageView tcolumn = (ImageView) trow
											.getChildAt(c);

									if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#0094ff"));
									} else if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#e8961e"));
									} else {
										tcolumn.setBackgroundColor(Color
												.parseColor("#ffff2f"));
									}

									isTimeSlotSelected15mins[c] = SELECTED;
								}
							}
						}
					} else if (!(column * 4 == indexStart)
							&& !((column * 4 + 3) == indexEnd)) {

						// Reached for an hour that is neither next to the selection nor at one of
						// its edges, for example a middle hour or a distant one. The old range
						// indexStart..indexEnd is repainted to its unselected colours, and only
						// the clicked hour is selected afterwards. Only colours change in this
						// loop, not isTimeSlotSelected15mins.
						for (int k = indexStart; k <= indexEnd; k++) {
							for (int i = 0; i < table_layout.getChildCount(); i++) {
								if (i == 0) {
									TableRow trow = (TableRow) table_layout
											.getChildAt(i);
									int timeIndex = k / 4;
									TextView tcolumn = (TextView) trow
											.getChildAt(timeIndex);

									tcolumn.setBackgroundColor(Color.WHITE);
									tcolumn.setTextColor(Color.BLUE);
								} else {
									TableRow trow = (TableRow) table_layout
											.getChildAt(i);
									ImageView tcolumn = (ImageView) trow
											.getChildAt(k);

									TableRow trowAttendee = (TableRow) table_layout_attendees
											.getChildAt(i);
									TextView attendeeColumn = (TextView) trowAttendee
											.getChildAt(0);

									String attId = attendeeColumn.getTag()
											.toString();

									Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
											.get(attId);
									int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
											.get(attId);

									if (attendeeAvSlots_inner[k] != true
											&& attendeeSlotType_inner[k] == 1) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#0094ff"));
									} else if (attendeeAvSlots_inner[k] != true
											&& attendeeSlotType_inner[k] == 2) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#e8961e"));
									} else {
										tcolumn.setBackgroundColor(Color.WHITE);
									}
								}
							}
						}

						// Called after the repaint and before the indexes reset and the new hour
						// is flagged.
						setTimeSlotSelection();

						// The indexes reset here, and calculateStartEndTime at the end of the
						// click rebuilds them from the flags.
						indexStart = -1;
						indexEnd = -1;

						for (int i = 0; i < table_layout.getChildCount(); i++) {
							if (i == 0) {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);
								TextView tcolumn = (TextView) trow
										.getChildAt(column);

								tcolumn.setBackgroundColor(Color.BLUE);
								tcolumn.setTextColor(Color.WHITE);
							} else {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);

								TableRow trowAttendee = (TableRow) table_layout_attendees
										.getChildAt(i);
								TextView attendeeColumn = (TextView) trowAttendee
										.getChildAt(0);

								String attId = attendeeColumn.getTag()
										.toString();

								Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
										.get(attId);
								int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
										.get(attId);

								int slotIndex = column * 4;
								for (int c = slotIndex; c <= (slotIndex + 3); c++) {
									ImageView tcolumn = (ImageView) trow
											.getChildAt(c);

									if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#0094ff"));
									} else if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#e8961e"));
									} else {
										tcolumn.setBackgroundColor(Color
												.parseColor("#ffff2f"));
									}

									isTimeSlotSelected15mins[c] = SELECTED;
								}
							}
						}

					} else {
						// The clicked hour starts or ends the selection. For example, with
						// indexStart 40 and indexEnd 51, column 10 or column 12 matches. Its four
						// slots are cleared, which shrinks the range by one hour, and a one-hour
						// range clears completely.
						for (int i = 0; i < table_layout.getChildCount(); i++) {
							if (i == 0) {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);
								TextView tcolumn = (TextView) trow
										.getChildAt(column);

								tcolumn.setBackgroundColor(Color.WHITE);
								tcolumn.setTextColor(Color.BLUE);
							} else {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);

								TableRow trowAttendee = (TableRow) table_layout_attendees
										.getChildAt(i);
								TextView attendeeColumn = (TextView) trowAttendee
										.getChildAt(0);

								String attId = attendeeColumn.getTag()
										.toString();

								Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
										.get(attId);
								int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
										.get(attId);

								int slotIndex = column * 4;
								for (int c = slotIndex; c <= (slotIndex + 3); c++) {
									ImageView tcolumn = (ImageView) trow
											.getChildAt(c);

									if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#0094ff"));
									} else if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#e8961e"));
									} else {
										tcolumn.setBackgroundColor(Color.WHITE);
									}

									isTimeSlotSelected15mins[c] = UNSELECTED;
								}
							}
						}
					}
					// Runs after every branch so that startTime, endTime, the indexes and the
					// labels match the new flags.
					calculateStartEndTime();
				}
			});
		}

		// The header row must be added before any attendee row, because setAttendeeinTable paints
		// header cells through table_layout.getChildAt(0).
		table_layout.addView(tr);
		// Adding Attendees in tablelayout

		// Add logged in user on top

		Iterator it = hmAttendeeName.entrySet().iterator();
		// First pass adds only the logged-in attendee, so the user's row comes directly under the
		// header.
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			String attendeeId = pairs.getKey().toString();
			String attendeeName = pairs.getValue().toString();

			if (attendeeId.equals(GridHome.attId)) {
				setAttendeeinTable(attendeeId, attendeeName);
			}
		}

		// Second pass adds everyone else in the map's iteration order.
		it = hmAttendeeName.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			String attendeeId = pairs.getKey().toString();
			String attendeeName = pairs.getValue().toString();

			if (!attendeeId.equals(GridHome.attId)) {
				setAttendeeinTable(attendeeId, attendeeName);
			}
		}
	}

	/**
	 * Adds one name row and one slot row for the attendee and attaches the same extend, restart or
	 * shrink click logic to each slot cell. Here the cell index is a slot, so column / 4 picks its
	 * hour.
	 */
	private void setAttendeeinTable(String attendeeId, String attendeeName) {

		Boolean[] attendeeAvSlots = hmAttendeeTimeSlots.get(attendeeId);
		int[] attendeeSlotType = hmAttendeeTimeSlotsType.get(attendeeId);

		TableRow trA2 = new TableRow(this);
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
		// The id tag is how every click handler finds this row's availability arrays.
		tvAtt.setTag(attendeeId);
		trA2.addView(tvAtt);

		table_layout_attendees.addView(trA2);

		TableRow tr2 = new TableRow(this);

		for (int j = 0; j < attendeeAvSlots.length; j++) {
			ImageView imV = new ImageView(this);

			imV.setBackgroundColor(Color.WHITE);
			TableRow.LayoutParams lp = new TableRow.LayoutParams(50, 100);

			// Margins group cells by hour: the first quarter of each hour gets a left margin of 2
			// and the last quarter a right margin of 2. For example, j = 0 gets (2,2,0,2), j = 1
			// gets (1,2,0,2) and j = 3 gets (1,2,2,2).
			if ((j + 1) % 4 != 0) {
				if ((j + 4) % 4 == 0) {
					lp.setMargins(2, 2, 0, 2);
				} else {
					lp.setMargins(1, 2, 0, 2);
				}
			} else {
				lp.setMargins(1, 2, 2, 2);
			}
			imV.setLayoutParams(lp);
			imV.setPadding(2, 2, 2, 2);

			// A selected slot starts as "#ffff2f" and highlights its hour header. The later checks
			// run afterwards and can override this colour.
			if (isTimeSlotSelected15mins[j]) {
				imV.setBackgroundColor(Color.parseColor("#ffff2f"));
				int timeIndex = j / 4;

				TableRow trow = (TableRow) table_layout.getChildAt(0);
				TextView tcolumn = (TextView) trow.getChildAt(timeIndex);
				tcolumn.setBackgroundColor(Color.BLUE);
				tcolumn.setTextColor(Color.WHITE);
			}

			// Busy colours override the selection colour: type 1 is "#0094ff" and type 2 is
			// "#e8961e".
			if (attendeeAvSlots[j] != true && attendeeSlotType[j] == 1) {
				imV.setBackgroundColor(Color.parseColor("#0094ff"));
			} else if (attendeeAvSlots[j] != true && attendeeSlotType[j] == 2) {
				imV.setBackgroundColor(Color.parseColor("#e8961e"));
			}

			// Slots of the stored meeting are painted last. The user's own row and invitees
			// flagged as already added get "#0094ff". Other selected invitees get "#ffff2f".
			if (isEditTimeSlotSelected15mins[j]) {
				if (attendeeId.equals(GridHome.attId)) {
					imV.setBackgroundColor(Color.parseColor("#0094ff"));
				} else {
					for (int i = 0; i < NewMeetingActivity.selectedAttendeeList
							.size(); i++) {

						if (NewMeetingActivity.selectedAttendeeList.get(i)
								.getAttendee_id().equals(attendeeId)) {
							if (NewMeetingActivity.selectedAttendeeList.get(i)
									.getAlreadyAdded()) {
								imV.setBackgroundColor(Color
										.parseColor("#0094ff"));
							} else {
								imV.setBackgroundColor(Color
										.parseColor("#ffff2f"));
							}
						}
					}
				}
			}

			imV.setTag(tr2);
			tr2.addView(imV);

			imV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Any quarter of an hour acts on the whole hour: column 45 gives 45 / 4 = 11
					// and slots 44 to 47.
					final int column = tr2.indexOfChild(v);

					lnlayout1.setVisibility(View.GONE);
					time_header_layout_main.setVisibility(View.VISIBLE);

					// Same adjacency test as the header click, using the first slot of the clicked
					// cell's hour.
					if (indexStart == -1
							|| (column / 4) * 4 + 4 == indexStart
							|| (column / 4) * 4 - 1 == indexEnd) {
						int timeIndex = column / 4;
						for (int i = 0; i < table_layout.getChildCount(); i++) {
							if (i == 0) {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);
								TextView tcolumn = (TextView) trow
										.getChildAt(timeIndex);

								tcolumn.setBackgroundColor(Color.BLUE);
								tcolumn.setTextColor(Color.WHITE);
							} else {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);

								TableRow trowAttendee = (TableRow) table_layout_attendees
										.getChildAt(i);
								TextView attendeeColumn = (TextView) trowAttendee
										.getChildAt(0);

								String attId = attendeeColumn.getTag()
										.toString();

								Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
										.get(attId);
								int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
										.get(attId);

								int slotIndex = timeIndex * 4;
								for (int c = slotIndex; c <= (slotIndex + 3); c++) {
									ImageView tcolumn = (ImageView) trow
											.getChildAt(c);

									if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#0094ff"));
									} else if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#e8961e"));
									} else {
										tcolumn.setBackgroundColor(Color
												.parseColor("#ffff2f"));
									}

									isTimeSlotSelected15mins[c] = SELECTED;
								}
							}
						}
					} else if (!((column / 4) * 4 == indexStart)
							&& !(((column / 4) * 4 + 3) == indexEnd)) {
						// Same restart as the header click: the old range is repainted without
						// changing the flags, and then only the clicked hour is selected.
						for (int k = indexStart; k <= indexEnd; k++) {
							for (int i = 0; i < table_layout.getChildCount(); i++) {
								if (i == 0) {
									TableRow trow = (TableRow) table_layout
											.getChildAt(i);
									int timeIndex = k / 4;
									TextView tcolumn = (TextView) trow
											.getChildAt(timeIndex);

									tcolumn.setBackgroundColor(Color.WHITE);
									tcolumn.setTextColor(Color.BLUE);
								} else {
									TableRow trow = (TableRow) table_layout
											.getChildAt(i);
									ImageView tcolumn = (ImageView) trow
											.getChildAt(k);

									TableRow trowAttendee = (TableRow) table_layout_attendees
											.getChildAt(i);
									TextView attendeeColumn = (TextView) trowAttendee
											.getChildAt(0);

									String attId = attendeeColumn.getTag()
											.toString();

									Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
											.get(attId);
									int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
											.get(attId);

									if (attendeeAvSlots_inner[k] != true
											&& attendeeSlotType_inner[k] == 1) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#0094ff"));
									} else if (attendeeAvSlots_inner[k] != true
											&& attendeeSlotType_inner[k] == 2) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#e8961e"));
									} else {
										tcolumn.setBackgroundColor(Color.WHITE);
									}
								}
							}
						}

						setTimeSlotSelection();

						indexStart = -1;
						indexEnd = -1;

						int timeIndex = column / 4;
						for (int i = 0; i < table_layout.getChildCount(); i++) {
							if (i == 0) {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);
								TextView tcolumn = (TextView) trow
										.getChildAt(timeIndex);

								tcolumn.setBackgroundColor(Color.BLUE);
								tcolumn.setTextColor(Color.WHITE);
							} else {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);

								TableRow trowAttendee = (TableRow) table_layout_attendees
										.getChildAt(i);
								TextView attendeeColumn = (TextView) trowAttendee
										.getChildAt(0);

								String attId = attendeeColumn.getTag()
										.toString();

								Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
										.get(attId);
								int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
										.get(attId);

								int slotIndex = timeIndex * 4;
								for (int c = slotIndex; c <= (slotIndex + 3); c++) {
									ImageView tcolumn = (ImageView) trow
											.getChildAt(c);

									if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#0094ff"));
									} else if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#e8961e"));
									} else {
										tcolumn.setBackgroundColor(Color
												.parseColor("#ffff2f"));
									}

									isTimeSlotSelected15mins[c] = SELECTED;
								}
							}
						}

					} else {
						// The clicked cell's hour is at an edge of the selection, so its four
						// slots are cleared.
						int timeIndex = column / 4;
						for (int i = 0; i < table_layout.getChildCount(); i++) {
							if (i == 0) {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);
								TextView tcolumn = (TextView) trow
										.getChildAt(timeIndex);

								tcolumn.setBackgroundColor(Color.WHITE);
								tcolumn.setTextColor(Color.BLUE);
							} else {
								TableRow trow = (TableRow) table_layout
										.getChildAt(i);

								TableRow trowAttendee = (TableRow) table_layout_attendees
										.getChildAt(i);
								TextView attendeeColumn = (TextView) trowAttendee
										.getChildAt(0);

								String attId = attendeeColumn.getTag()
										.toString();

								Boolean[] attendeeAvSlots_inner = hmAttendeeTimeSlots
										.get(attId);
								int[] attendeeSlotType_inner = hmAttendeeTimeSlotsType
										.get(attId);

								int slotIndex = timeIndex * 4;
								for (int c = slotIndex; c <= (slotIndex + 3); c++) {
									ImageView tcolumn = (ImageView) trow
											.getChildAt(c);

									if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 1) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#0094ff"));
									} else if (attendeeAvSlots_inner[c] != true
											&& attendeeSlotType_inner[c] == 2) {
										tcolumn.setBackgroundColor(Color
												.parseColor("#e8961e"));
									} else {
										tcolumn.setBackgroundColor(Color.WHITE);
									}

									isTimeSlotSelected15mins[c] = UNSELECTED;

								}
							}
						}
					}

					// Recomputes the range and labels after any of the three branches.
					calculateStartEndTime();
				}
			});

		}

		// The slot row is added after the name row, so both tables gain a row at the same index.
		table_layout.addView(tr2);
	}

	private void getAttendeeSessionDetails() {
		try {
			if (dialog != null) {
				if (dialog.isShowing())
					dialog.dismiss();
			}
			dialog = ProgressDialog.show(
					AttendeeCalendarEditTableViewActivity.this, "", "Loading..",
					true);
			dialog.setCancelable(false);
		} catch (Exception e) {
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				StringBuilder invitedAttendeeStr = Utility
						.changeIntivtedAttendeeIntoString(NewMeetingActivity.selectedAttendeeList);

				ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
				nvp.add(new BasicNameValuePair("attendee_id", invitedAttendeeStr
						.toString()));
				nvp.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
				nvp.add(new BasicNameValuePair("date",
						NewMeetingActivity.meeting_day));
				result = Utility
						.postData(
								AttendeeCalendarEditTableViewActivity.this,
								"https://meetings.example/conf/v1/main/getattendeecalender.php?format=json",
								nvp);
				Log.e("Attendee in Meeting", result);
				handler.post(new Runnable() {
					@Override
					public void run() {
						try {
							if (dialog != null) {
								if (dialog.isShowing())
									dialog.dismiss();
							}
						} catch (Exception e) {
						}

						AttendeesCalendarDataProcessor adp = new AttendeesCalendarDataProcessor(
								AttendeeCalendarEditTableViewActivity.this);

						if (result != null) {
							if (!result.equalsIgnoreCase("")) {
								try {
									attendeeCalendarData = adp
											.getAttendeesCalendarListFromJSON(result);

									adp.getSessionTimeSlotsHashMap();
								} catch (Exception e) {

								}

								adapter = new AttendeeCalendarAdapter(
										AttendeeCalendarEditTableViewActivity.this);

								gridview.setAdapter(adapter);
							}
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Maps the two dialog ids to 24-hour TimePickerDialogs that start at the last picked hour and
	 * minute. Any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		TimePickerDialog dialog = null;

		switch (id) {
		case START_TIME_OPTIONS_DIALOG_ID1:
			dialog = new TimePickerDialog(this,
					mStartTimeOption1SetListener, mHour, mMinute, true);
			break;

		case END_TIME_OPTIONS_DIALOG_ID1:
			dialog = new TimePickerDialog(this,
					mEndTimeOption1SetListener, mHour, mMinute, true);
			break;

		}
		return dialog;
	}

	private TimePickerDialog.OnTimeSetListener mStartTimeOption1SetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;

			startTime24Format = String.valueOf(mHour - 2) + ":"
					+ String.valueOf(mMinute);

			// Zero-pads the picked values for display, so 9:05 shows as "09:05".
			String hourStr = "" + mHour;
			if (mHour < 10) {
				hourStr = "0" + mHour;
			}
			String minutesStr = "" + mMinute;
			if (mMinute < 10) {
				minutesStr = "0" + mMinute;
			}
			String aTime = new StringBuilder().append(hourStr).append(":")
					.append(minutesStr).toString();

			meetingStartTimeOption1EditTxtId.setText(aTime);
		}
	};

	private TimePickerDialog.OnTimeSetListener mEndTimeOption1SetListener = new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			mHour = hourOfDay;
			mMinute = minute;

			endTime24Format = String.valueOf(mHour - 2) + ":"
					+ String.valueOf(mMinute);

			String hourStr = "" + mHour;
			if (mHour < 10) {
				hourStr = "0" + mHour;
			}
			String minutesStr = "" + mMinute;
			if (mMinute < 10) {
				minutesStr = "0" + mMinute;
			}
			String aTime = new StringBuilder().append(hourStr).append(":")
					.append(minutesStr).toString();

			meetingEndTimeOption1EditTxtId.setText(aTime);
		}
	};

	/**
	 * Converts epoch milliseconds, given as a decimal string, to a short clock time with the
	 * "h:mma" pattern, such as "9:30AM" in an English locale. A non-numeric string throws
	 * NumberFormatException.
	 */
	public String getStartHour(String str) {
		long time = Long.parseLong(str);

		SimpleDateFormat sdf = new SimpleDateFormat("h:mma");

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);

		return sdf.format(cal.getTime());

	}

	public String getEndHour(String str) {
		long time = Long.parseLong(str);

		SimpleDateFormat sdf = new SimpleDateFormat("h:mma");

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(time);

		return sdf.format(cal.getTime());

	}

	/**
	 * Shows the time span and attendee names of the session at the clicked grid position. Both
	 * come from the processor's static session list and map.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {

		String text = sessionTimeSlots.get(position);
		ArrayList<AttendeesData> arrayListAd = hmSeesionTimeSlots.get(text);

		String[] time = text.split(timeSlotSeperator);
		// These locals shadow the activity's startTime and endTime fields, so a click here leaves
		// the selected meeting range untouched.
		String startTime = time[0];
		String endTime = time[1];

		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		Calendar calend = Calendar.getInstance();

		// If parsing fails, the stack trace is printed and the calendar keeps the current time, so
		// the label shows now instead of the session time.
		try {
			cal.setTime(sdf1.parse(startTime));
			calend.setTime(sdf1.parse(endTime));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long timestart = cal.getTimeInMillis();
		long timeend = calend.getTimeInMillis();
		try {
			txtSessionDetail.setText(getStartHour(timestart + "") + " - "
					+ getEndHour(timeend + ""));
		} catch (Exception e) {
			Log.e("Exception", "EE :" + e);
		}

		// Names are joined as "First Last, " with a trailing separator after the last name.
		String attendeeNames = "";
		for (AttendeesData ad : arrayListAd) {
			attendeeNames = attendeeNames + ad.getFirst_name() + " "
					+ ad.getLast_name() + ", ";
		}
		try {
			txtAttendeeNames.setText(attendeeNames);
		} catch (Exception e) {
		}
	}

	private class ViewHolder3 {
		private TextView sessionTime1;
		private TextView sessionTime2;
	}

	/**
	 * Lists the processor's sessionTimeSlots, and each row shows the session's start and end as
	 * "h:mma" times.
	 */
	public class AttendeeCalendarAdapter extends ArrayAdapter {

		private Activity context;
		ViewHolder3 _holder;

		public AttendeeCalendarAdapter(Activity context) {
			super(context, R.layout.attendee_calendar_gridrow,
					sessionTimeSlots);
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater _inflater = context.getLayoutInflater();
			// A new row view is inflated only when none is recycled, and its holder is stored as
			// the view's tag so later rows skip findViewById.
			if (convertView == null) {
				convertView = _inflater.inflate(
						R.layout.attendee_calendar_gridrow, parent, false);
				_holder = new ViewHolder3();
				_holder.sessionTime1 = (TextView) convertView
						.findViewById(R.id.session_time1);
				convertView.setTag(_holder);
			} else {
				_holder = (ViewHolder3) convertView.getTag();
			}
			try {

				String text = sessionTimeSlots.get(position);

				String[] time = text.split(timeSlotSeperator);
				String startTime = time[0];
				String endTime = time[1];

				SimpleDateFormat sdf1 = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss");
				Calendar cal = Calendar.getInstance();
				Calendar calend = Calendar.getInstance();

				try {
					cal.setTime(sdf1.parse(startTime));
					calend.setTime(sdf1.parse(endTime));
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				long timestart = cal.getTimeInMillis();
				long timeend = calend.getTimeInMillis();

				try {
					_holder.sessionTime1.setText(getStartHour(timestart + "")
							+ " - ");
					_holder.sessionTime2.setText(getEndHour(timeend + ""));
				} catch (Exception e) {
					Log.e("Exception", "EE :" + e);
				}

			} catch (Exception e) {
				Log.e("Expection in loading menu", e.toString());
			}
			return convertView;
		}
	}
}
