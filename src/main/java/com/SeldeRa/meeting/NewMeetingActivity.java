/*
 * Handles the first step of creating a meeting, where the user fills in the title, location,
 * description and date. The draft is kept in the "newmeeting" SharedPreferences. onCreate restores
 * the draft and rebuilds selectedAttendeeList by matching the saved comma-separated attendee ids
 * against GridHome.attendeeList. Next and Done check that all four fields are filled, copy them
 * into public static fields and open ChooseAttendeesInMeetingActivity. Save and exit writes the
 * draft back. Cancel clears every draft key once the user confirms.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttedeesDataProcessor;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewMeetingActivity extends Activity {
	Button nextButtonId, cancelButtonId, backButtonId, saveAndExitButton,
			doneButtonId;
	EditText titleEditTxtId, locationEditTxtId, desEditTxtId;
	EditText dateEditTxtId;
	private int year;
	private int month;
	private int day;
	/**
	 * This is the id passed to showDialog when the date field is touched, and onCreateDialog
	 * matches on it.
	 */
	static final int DATE_DIALOG_ID = 1;
	TextView edittimezone, dateTxtId;

	Calendar currentDate;
	SharedPreferences newMeeting;

	/**
	 * These static fields carry the form values between screens. onCreate overwrites them from the
	 * saved draft, and goToNextScreen or Save and exit overwrite them from the fields.
	 */
	public static String meeting_title = "", meeting_location = "",
			meeting_des = "", meeting_day = "", meetingStartTimeOption1 = "",
			meetingEndTimeOption1 = "";
	public static List<AttendeesData> selectedAttendeeList = new ArrayList<AttendeesData>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_meeting);
		meetingStartTimeOption1 = "";
		meetingEndTimeOption1 = "";
		// The list is static, so it is cleared here; without this, reopening the screen would
		// append the saved attendees a second time.
		selectedAttendeeList.clear();
		AttendeesCalendarDataProcessor.setTimeSlotSelection();
		currentDate = Calendar.getInstance();

		titleEditTxtId = (EditText) findViewById(R.id.titleEditTxtId);
		locationEditTxtId = (EditText) findViewById(R.id.locationEditTxtId);
		desEditTxtId = (EditText) findViewById(R.id.desEditTxtId);
		dateEditTxtId = (EditText) findViewById(R.id.dateEditTxtId);
		dateTxtId = (TextView) findViewById(R.id.dateTxtId);
		nextButtonId = (Button) findViewById(R.id.nextButtonId);
		cancelButtonId = (Button) findViewById(R.id.cancelButtonId);
		backButtonId = (Button) findViewById(R.id.backButtonId);
		saveAndExitButton = (Button) findViewById(R.id.saveAndExitButton);
		doneButtonId = (Button) findViewById(R.id.doneButtonId);
		edittimezone = (TextView) findViewById(R.id.edittimezone);

		// Reads the timezone of the first event, so GridHome.eventList must be non-empty when this
		// screen opens.
		edittimezone.setText(GridHome.eventList.get(0).getTimezone());

		View headerId = findViewById(R.id.headerId);
		try {
			if (GridHome.app_header_image_BD != null) {
				headerId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time",
						"Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}

		newMeeting = getApplication().getSharedPreferences("newmeeting", Context.MODE_PRIVATE);
		meeting_title = newMeeting.getString("title", "");
		meeting_location = newMeeting.getString("location", "");
		meeting_des = newMeeting.getString("description", "");
		meeting_day = newMeeting.getString("date", "");
		meetingStartTimeOption1 = newMeeting.getString("startTime", "");
		meetingEndTimeOption1 = newMeeting.getString("endTime", "");
		titleEditTxtId.setText(meeting_title);
		locationEditTxtId.setText(meeting_location);
		desEditTxtId.setText(meeting_des);
		dateTxtId.setText(meeting_day);
		String invitedAttendees = newMeeting.getString("inviteAttendees", "");
		// For example, a saved value of "12,45" splits into "12" and "45". An empty saved value
		// splits into a single empty part.
		String[] parts = invitedAttendees.split(",");
		// Attendees are reloaded from the database only when the list exists but is empty; a null
		// list is left as it is.
		if (GridHome.attendeeList != null && GridHome.attendeeList.size() == 0) {
			getAttendeeDataFromDb();
		}
		// The loop stops at the first attendee whose id matches, so each saved id adds at most one
		// attendee, and an id not found in the list adds nothing. An id saved twice is added
		// twice.
		for (int i = 0; i < parts.length; i++) {

			for (int j = 0; j < GridHome.attendeeList.size(); j++) {
				if (parts[i].equals(GridHome.attendeeList.get(j)
						.getAttendee_id())) {
					selectedAttendeeList.add(GridHome.attendeeList.get(j));

					break;
				}
			}
		}
		doneButtonId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				goToNextScreen();
			}
		});
		nextButtonId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				goToNextScreen();
			}
		});
		cancelButtonId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(
						NewMeetingActivity.this);
				alertbox.setMessage("Discard Changes?");
				alertbox.setPositiveButton("Ok",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {

								SharedPreferences newMeeting = getApplication()
										.getSharedPreferences("newmeeting", Context.MODE_PRIVATE);
								SharedPreferences.Editor ed = newMeeting.edit();
								ed.putString("title", "");

								ed.putString("location", "");
								ed.putString("description", "");
								ed.putString("date", "");
								ed.putString("startTime", "");
								ed.putString("endTime", "");
								ed.putString("inviteAttendees", "");

								ed.commit();

								finish();
								overridePendingTransition(
										R.anim.slide_right_in,
										R.anim.slide_right_out);
							}
						});
				alertbox.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				alertbox.show();
			}
		});
		backButtonId.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				finish();
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_right_out);
			}
		});
		// Each touch opens the managed date dialog, and returning true consumes the event so that
		// the field never takes typed input.
		dateEditTxtId.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				showDialog(DATE_DIALOG_ID);
				return true;
			}
		});

		saveAndExitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				meeting_title = titleEditTxtId.getText().toString();
				meeting_location = locationEditTxtId.getText().toString();
				meeting_des = desEditTxtId.getText().toString();
				meeting_day = dateTxtId.getText().toString();
				// This applies the same four-field check as goToNextScreen; the start and end
				// times are saved but are not required.
				if (meeting_title.equals("") || meeting_location.equals("")
						|| meeting_des.equals("") || meeting_day.equals("")) {
					AlertDialog.Builder adialog = new AlertDialog.Builder(
							NewMeetingActivity.this);
					adialog.setMessage("Form Incomplete").setPositiveButton(
							"Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									Log.e("call in registertion alert...", "");
									dialog.dismiss();

								}
							});
					adialog.show();
				} else {
					// Mode 0 is MODE_PRIVATE, so this opens the same preferences file that
					// onCreate reads.
					newMeeting = getApplication().getSharedPreferences(
							"newmeeting", 0);
					SharedPreferences.Editor ed = newMeeting.edit();
					ed.putString("title", meeting_title);
					ed.putString("location", meeting_location);
					ed.putString("description", meeting_des);
					ed.putString("date", meeting_day);
					ed.putString("startTime", meetingStartTimeOption1);

					ed.putString("endTime", meetingEndTimeOption1);

					// The attendees are stored as a single string built by Utility, and onCreate
					// splits that string on commas to restore the selection.
					ed.putString("inviteAttendees",
							Utility.changeIntivtedAttendeeIntoString(
									selectedAttendeeList).toString());
					ed.commit();
					finish();
					overridePendingTransition(R.anim.slide_right_in,
							R.anim.slide_right_out);

				}
			}
		});

	}

	/**
	 * Copies the four fields into the static values before checking them, so the next screen sees
	 * the current input even though nothing is saved to preferences here.
	 */
	private void goToNextScreen() {
		meeting_title = titleEditTxtId.getText().toString();
		meeting_location = locationEditTxtId.getText().toString();
		meeting_des = desEditTxtId.getText().toString();
		meeting_day = dateTxtId.getText().toString();
		if (meeting_title.equals("") || meeting_location.equals("")
				|| meeting_des.equals("") || meeting_day.equals("")) {
			AlertDialog.Builder adialog = new AlertDialog.Builder(
					NewMeetingActivity.this);
			adialog.setMessage("Form Incomplete").setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							Log.e("call in registertion alert...", "");
							dialog.dismiss();

						}
					});
			adialog.show();
		} else {
			Intent intent = new Intent(NewMeetingActivity.this,
					ChooseAttendeesInMeetingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
		}
	}

	/**
	 * DatePicker months are zero-based, hence the +1. For example, selectedMonth 2 and selectedDay
	 * 5 give "03/05/" followed by the year.
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
		// when dialog box is closed, below method will be called.
		@Override
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {

			dateTxtId.setText(new StringBuilder()
					.append(String.format("%02d", (selectedMonth + 1)))
					.append("/").append(String.format("%02d", selectedDay))
					.append("/").append(selectedYear));
		}
	};

	@Override
	protected Dialog onCreateDialog(int id) {

		DatePickerDialog dialog = null;
		switch (id) {
		case DATE_DIALOG_ID:
			// This local variable shadows the currentDate field and is set afresh each time the
			// dialog is created, so today is the lower bound.
			Calendar currentDate = Calendar.getInstance();
			year = currentDate.get(Calendar.YEAR);
			month = currentDate.get(Calendar.MONTH);
			day = currentDate.get(Calendar.DAY_OF_MONTH);
			// open datepicker dialog.
			// set date picker for current date
			// add pickerListener listner to date picker
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				dialog = new DatePickerDialog(this, datePickerListener, year,
						month, day);
				dialog.getDatePicker().setMinDate(
						currentDate.getTimeInMillis());
			} else {

				dialog = new DatePickerDialog(this, datePickerListener, year,
						month, day) {

					// Keep the picker from moving before today.
					@Override
					public void onDateChanged(DatePicker view,
							int selectedYear, int selectedMonth,
							int selectedDay) {
						// Suppose today is month 5, day 10. Choosing month 4 of the same year
						// resets the picker to today, and month 6 is accepted. Choosing month 5,
						// day 8 falls through to the day check and resets to today, while month 5,
						// day 12 is accepted.
						if (selectedYear < year
								|| (selectedYear == year && selectedMonth < month)) {
							view.updateDate(year, month, day);
						} else if (selectedYear > year || selectedMonth > month) {
							view.updateDate(selectedYear, selectedMonth,
									selectedDay);
						} else if (selectedMonth < month) {
							view.updateDate(year, month, day);
						} else if (selectedDay < day) {
							view.updateDate(year, month, day);
						} else {
							view.updateDate(selectedYear, selectedMonth,
									selectedDay);
						}
					}

				};

			}
			break;
		}
		// For any id other than DATE_DIALOG_ID, this returns null.
		return dialog;
	}

	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	/**
	 * Replaces the shared GridHome.attendeeList with the rows from V_ATT, then has the processor
	 * sort and group them alphabetically.
	 */
	public void getAttendeeDataFromDb() {
		GridHome.attendeeList = getATTlistviaFromDB("V_ATT");
		AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
		adp.sortAndGroupAttendeeAlphabetically();
	}

	public ArrayList<AttendeesData> getATTlistviaFromDB(String table) {
		AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
		AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(
				this);
		ArrayList<AttendeesData> list = new ArrayList<AttendeesData>();

		// If the select throws, the helper is closed and the empty list created above is returned.
		try {
			list = dhelper.selectAll();
		} catch (Exception e) {
			dhelper.close();
		}

		return list;
	}

}
