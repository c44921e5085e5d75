/*
 * Lets the user edit an existing meeting's title, location, description and date, working on a
 * parcel copy of the meeting held in the static meetingData. Next and Done check that all four
 * fields are filled, write them into that copy and open the attendee-choosing screen. Save and
 * Exit does the same check, rebuilds the selected attendees from the invited ids when needed, and
 * posts an update request on a worker thread. The server's reply returns to the UI thread through
 * the Handler, which shows a success or failure dialog. A managed date picker fills the date
 * field, Cancel asks before discarding, and Back finishes at once.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttedeesDataProcessor;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.Utility;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ViewEditMeetingActivity extends Activity {
	 EditText locationEditTxtId,desEditTxtId,dateEditTxtId,titleEditTxtId;
	 TextView dateTxtId,edittimezone;
	 Button nextButtonId,cancelButtonId,backButtonId,doneButtonId,saveAndExitButton;
	 static final int DATE_DIALOG_ID=1;
	 public static MeetingData meetingData;
	 public static List<AttendeesData> selectedAttendeeList=new ArrayList<AttendeesData>();
	 GridHome gridHomeObj=new GridHome();
	 String result;
	 /**
	  * Filled from the date field on every Save and Exit or Next attempt, before the empty-field
	  * check, so it holds the text even when validation fails.
	  */
	 public static String meeting_day="";
	 /**
	  * Starts at the current time; each date picked is stored into it, and onCreateDialog reads it
	  * to seed the picker.
	  */
	 Calendar currentDate;

		 /**
		  * Last picked or seeded year, month and day; month is 0-based as in Calendar.
		  */
		 private int year;

		 private int month;
		 
		 private int day;
		 /**
		  * Created on the main thread in onCreate, so runnables posted to it run where dialogs and
		  * views may be touched.
		  */
		 Handler handler;
		 /**
		  * Progress dialog for the update request, kept in a field so the posted result runnable
		  * can dismiss it.
		  */
		 Dialog dialog;
	
	 @Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewedit_meeting);
		currentDate = Calendar.getInstance();
		handler=new Handler();
		
		// The starting intent must carry extras holding a "meetingData" parcelable. Every later
		// read and write of the meeting goes through this static copy, which the next screen also
		// uses. It is copied through a parcel, so unsaved edits never reach the caller's meeting.
		Parcel parcel = Parcel.obtain();
		((MeetingData) getIntent().getExtras().getParcelable("meetingData")).writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		meetingData = MeetingData.CREATOR.createFromParcel(parcel);
		parcel.recycle();
		// Resets the shared attendee selection and both saved flags, so an earlier edit's state
		// doesn't leak in and the save path rebuilds attendees from this meeting.
		NewMeetingActivity.selectedAttendeeList.clear();
		ConstantData.isEditTimeSlotSaved=false;
		ConstantData.isEditAttendeeSaved=false;
		
		titleEditTxtId=(EditText) findViewById(R.id.titleEditTxtId);
		locationEditTxtId=(EditText) findViewById(R.id.locationEditTxtId);
		desEditTxtId=(EditText) findViewById(R.id.desEditTxtId);
		dateEditTxtId=(EditText) findViewById(R.id.dateEditTxtId);
		// Same view id as dateEditTxtId, so both fields name one widget; the date the picker
		// writes is the text that saving reads.
		dateTxtId=(TextView) findViewById(R.id.dateEditTxtId);
		
		titleEditTxtId.setText(meetingData.getTitle());
		locationEditTxtId.setText(meetingData.getLocation());
		desEditTxtId.setText(meetingData.getDescription());
		dateEditTxtId.setText(meetingData.getMeetingDate());
		
		nextButtonId=(Button) findViewById(R.id.nextButtonId);
		cancelButtonId=(Button) findViewById(R.id.cancelButtonId);
		backButtonId=(Button) findViewById(R.id.backButtonId);
		saveAndExitButton=(Button) findViewById(R.id.saveAndExitButton);
		
		 edittimezone=(TextView)findViewById(R.id.edittimezone);
		  // GridHome.eventList must hold at least one event here, or get(0) throws
		  // IndexOutOfBoundsException.
		  edittimezone.setText(GridHome.eventList.get(0).getTimezone());

		doneButtonId=(Button) findViewById(R.id.doneButtonId);
		doneButtonId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Done and Next run the same validation and navigation.
				goToNextScreen();
			}
		});
		
		//clicking on next button to go for next screen
		nextButtonId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				goToNextScreen();
				
			}
		});
		saveAndExitButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String meeting_title=titleEditTxtId.getText().toString();
				String meeting_location=locationEditTxtId.getText().toString();
				String meeting_des=desEditTxtId.getText().toString();

				meeting_day=dateTxtId.getText().toString();

				
				// Any empty field shows "Form Incomplete" and saves nothing; the check is an exact
				// match on "", so text made only of spaces passes.
				if(meeting_title.equals("") || meeting_location.equals("") || meeting_des.equals("")  || meeting_day.equals(""))
				{
					AlertDialog.Builder adialog=new AlertDialog.Builder(ViewEditMeetingActivity.this);
					adialog.setMessage("Form Incomplete")
					.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.e("call in registertion alert...", "");	
						dialog.dismiss();
					}
					});	 
					adialog.show();
				}
				else{
					// The edits go into the static meeting before the request, because the worker
					// thread builds its parameters from meetingData.
					meetingData.setTitle(titleEditTxtId.getText().toString());
					meetingData.setLocation(locationEditTxtId.getText().toString());
					meetingData.setDescription(desEditTxtId.getText().toString());
					meetingData.setMeetingDate(dateEditTxtId.getText().toString());
					
					// The full attendee list is loaded from the database only when it is null or
					// empty; the matching loop below needs it.
					if( GridHome.attendeeList==null || GridHome.attendeeList.isEmpty() )
						getAttendeeDataFromDb();
					
					// Unless the attendee step was saved, the selection is rebuilt from the invited
					// ids, each matched against the full attendee list.
					if(!ConstantData.isEditAttendeeSaved)
						NewMeetingActivity.selectedAttendeeList.clear();
					// For each invited record the whole attendee list is scanned and every entry
					// with an equal id is appended; with invited ids 3 and 7 and one entry per id,
					// two attendees are selected.
					for(int i=0; !ConstantData.isEditAttendeeSaved && i<meetingData.getInvitiedAttendeeRecord().size(); i++)
						for(int j=0; j<GridHome.attendeeList.size(); j++)
						{
							if(meetingData.getInvitiedAttendeeRecord().get(i).getAttendee_id().equals( GridHome.attendeeList.get(j).getAttendee_id() ))
							{
								NewMeetingActivity.selectedAttendeeList.add(GridHome.attendeeList.get(j));
							}
						}
					try{
					// A progress dialog still showing from an earlier tap is closed first; errors
					// from showing the new one are ignored.
					if(dialog!=null && dialog.isShowing()){
						dialog.dismiss();
					}
					// Indeterminate and not cancelable, it blocks input until the result runnable
					// dismisses it.
					dialog=ProgressDialog.show(ViewEditMeetingActivity.this, "", "Loading..", true);
					dialog.setCancelable(false);
					}catch(Exception e){}
					
					// The request runs off the main thread, since Android rejects network calls
					// there with NetworkOnMainThreadException.
					new Thread(new Runnable() {

						@Override
						public void run() {
							List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
							nameValuePair.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
							
							// The creator's id is read from the stored "Attendee_id" value and
							// kept in GridHome.attId.
							GridHome.attId=gridHomeObj.new PersistentConfig(getApplicationContext()).getCookieString("Attendee_id");
							Log.e("Attendee id:-", GridHome.attId);
							nameValuePair.add(new BasicNameValuePair("creater_attendee_id", GridHome.attId));

							nameValuePair.add(new BasicNameValuePair("meeting_id", meetingData.getMeeting_id()));
							nameValuePair.add(new BasicNameValuePair("title", meetingData.getTitle()));
							nameValuePair.add(new BasicNameValuePair("location", meetingData.getLocation()));
							nameValuePair.add(new BasicNameValuePair("description", meetingData.getDescription()));
							StringBuilder	invitedAttendeeStr= Utility.changeIntivtedAttendeeIntoString(NewMeetingActivity.selectedAttendeeList);

							// The creator is appended after a comma, so the creator is always sent
							// as an invitee; if the helper gives "3,7" and the creator id is 12,
							// the value is "3,7,12".
							nameValuePair.add(new BasicNameValuePair("invitees", invitedAttendeeStr.toString()+","+GridHome.attId));
							nameValuePair.add(new BasicNameValuePair("day", meetingData.getMeetingDate()));
							// Only the first time slot's start and end are sent.
							nameValuePair.add(new BasicNameValuePair("time1_starttime", meetingData.getMeetingStartTime1()));
							nameValuePair.add(new BasicNameValuePair("time1_endtime", meetingData.getMeetingEndTime1()));
							
							// Sent with meeting_id, the id of the meeting being edited.
							nameValuePair.add(new BasicNameValuePair("method", "update"));
							result=Utility.postData(ViewEditMeetingActivity.this, "https://conf.example/conf/v1/main/meeting.php?format=json", nameValuePair);

							Log.e("result of added meeting...", result.toString());
							// The result is handled on the main thread, because dialogs can only
							// be shown there.
							handler.post(new Runnable() {
								
								@Override
								public void run() {
									try{
									if(dialog!=null && dialog.isShowing()){
										dialog.dismiss();
									}
									// A null or empty result only closes the progress dialog; text
									// that isn't JSON or lacks status_code falls to the catch and
									// shows the failure message.
									if(result!=null && !result.equalsIgnoreCase("")){
										JSONObject jsonObject = new JSONObject(result); 
										int status_code= jsonObject.getInt("status_code");
										// status_code 0 means success; any other value shows
										// "Meeting creation failed."
										if(status_code==0){
											
											AlertDialog.Builder adialog=new AlertDialog.Builder(ViewEditMeetingActivity.this);
											TextView tv = new TextView(ViewEditMeetingActivity.this);
											tv.setText("Send Meeting Request"); 
											tv.setTextSize(20);
											tv.setGravity(Gravity.CENTER);
											adialog.setView(tv);
											adialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int id) {
													Log.e("call in registertion alert...", "");	
													Intent intent = null;
													// MEETING_TAB picks the list to return to: 1 sets
													// ConstantData.ifToUpdateMeetingData and opens the
													// invitations list, 2 opens the schedule list.
													if(ConstantData.MEETING_TAB==1){
														ConstantData.ifToUpdateMeetingData=true;
														intent = new Intent(ViewEditMeetingActivity.this, MyInvitationsListActivity.class);
													}else if(ConstantData.MEETING_TAB==2){
														intent = new Intent(ViewEditMeetingActivity.this, MyScheduleListActivity.class);
													}
													// With CLEAR_TOP, if the target list is already in
													// the task, every activity above it, this editor
													// included, is removed.
													intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
													intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
											        startActivity(intent);
											        finish();
													overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
													dialog.dismiss();
												}
											});
											adialog.show();
										}else{
											AlertDialog.Builder adialog=new AlertDialog.Builder(ViewEditMeetingActivity.this);
											TextView tv = new TextView(ViewEditMeetingActivity.this);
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
								}catch(Exception e){
									Utility.showMessage(ViewEditMeetingActivity.this, "Message", "Meeting creation failed.");
								}
								}
							});
							
						}
					}).start();
					
					
			}
				
		

	}
		}); //End of save and Exit button event.............
		
		
		// Ok finishes with the slide-right animation; Cancel only closes the prompt and keeps the
		// edits.
		cancelButtonId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder alertbox = new AlertDialog.Builder(ViewEditMeetingActivity.this);
				alertbox.setMessage("Discard Changes?");

			  alertbox.setPositiveButton("Ok",
			          new DialogInterface.OnClickListener() {
			              @Override
			              public void onClick(DialogInterface arg0, int arg1) {
			                  // Code when OK button is pressed
			            	  ViewEditMeetingActivity.this.finish();
			            	  ViewEditMeetingActivity. this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			              }
			          });
			  
			  alertbox.setNegativeButton("Cancel",
				          new DialogInterface.OnClickListener() {
				              @Override
				              public void onClick(DialogInterface arg0, int arg1) {
				            	 // do not discard
				            	arg0.dismiss();
				              }
				          });
				  
			 
			  
			  alertbox.show();
				
				
			}
		});
		// Back leaves without asking, like onBackPressed.
		backButtonId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ViewEditMeetingActivity.this.finish();
				ViewEditMeetingActivity. this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
			}
		});
		
		dateEditTxtId.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// A managed dialog: onCreateDialog runs only the first time for this id, and later
				// taps reuse that dialog showing the last date picked.
				showDialog(DATE_DIALOG_ID);

				
			}
		});
	}


	/**
	 * Replaces the shared GridHome.attendeeList with every row read from the database, then has
	 * the processor sort and group it alphabetically.
	 */
	public void  getAttendeeDataFromDb() {
		GridHome.attendeeList=getATTlistviaFromDB("V_ATT");
		 AttedeesDataProcessor adp=new AttedeesDataProcessor(this);
		 adp.sortAndGroupAttendeeAlphabetically();
		}

	
		
		/**
		 * Returns the helper's selectAll result; if it throws, the exception is swallowed and an
		 * empty list is returned.
		 */
		public ArrayList<AttendeesData> getATTlistviaFromDB(String table)
		{
			
			AttedeesDataProcessor adp=new AttedeesDataProcessor(this);
			AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(this);
			
			ArrayList<AttendeesData> list=new ArrayList<AttendeesData>();
			
			try
			{ 
				list = dhelper.selectAll();
				
			}
			catch(Exception e)
			{
					
				dhelper.close();
			}

			return list;

		}
	 
	
	//sending request to other activity for moving to other screen.
		private void goToNextScreen(){
			// Same empty-field check and alert as Save and Exit, but nothing is sent to the
			// server.
			String meeting_title=titleEditTxtId.getText().toString();
			String meeting_location=locationEditTxtId.getText().toString();
			String meeting_des=desEditTxtId.getText().toString();

			meeting_day=dateTxtId.getText().toString();

			
			
			if(meeting_title.equals("") || meeting_location.equals("") || meeting_des.equals("")  || meeting_day.equals(""))
			{
				AlertDialog.Builder adialog=new AlertDialog.Builder(ViewEditMeetingActivity.this);
				adialog.setMessage("Form Incomplete")
				.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					Log.e("call in registertion alert...", "");	
					dialog.dismiss();
				}
				});	 
				adialog.show();
			}
			else{
				meetingData.setTitle(titleEditTxtId.getText().toString());
				meetingData.setLocation(locationEditTxtId.getText().toString());
				meetingData.setDescription(desEditTxtId.getText().toString());
				meetingData.setMeetingDate(dateEditTxtId.getText().toString());
			// This activity stays on the stack, so returning from the attendee screen comes back
			// here with the edited fields.
			Intent intent=new Intent(ViewEditMeetingActivity.this,EditChooseAttendeesInMeetingActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in, R.anim.slide_out);	
		}
			

		}
		
		// creating an object of listener 
		 private DatePickerDialog.OnDateSetListener datePickerListener 
	        = new DatePickerDialog.OnDateSetListener() {

			// when a date is set in the dialog, below method will be called.
			public void onDateSet(DatePicker view, int selectedYear,
					int selectedMonth, int selectedDay) {
				// The pick is kept in the fields and in currentDate as well.
				year = selectedYear;
				month = selectedMonth;
				day = selectedDay;

				// set selected date into textview
				currentDate.set(year, month, day);
				
				 
				
				
				// Calendar months start at 0, hence month + 1. The text is yyyy-MM-dd, the meeting's
				// own date format, so selectedMonth 0 with selectedDay 7 gives the year and "-01-07".
				dateTxtId.setText(new StringBuilder().append(selectedYear)
				.append("-").append(String.format("%02d",month + 1)).append("-").append(String.format("%02d",selectedDay)));
			}
		};
		
		/**
		 * Seeds the picker from currentDate; for any id other than DATE_DIALOG_ID it returns null.
		 */
		@SuppressWarnings("deprecation")
		@Override
		protected Dialog onCreateDialog(int id) {
			DatePickerDialog dialog = null;
			switch (id) {
			case DATE_DIALOG_ID:
				// set date picker for current date
				day= currentDate.get(Calendar.DAY_OF_MONTH);
				month = currentDate.get(Calendar.MONTH);
				year = currentDate.get(Calendar.YEAR);
				dialog= new DatePickerDialog(this, datePickerListener,year,month,day);
				
				break;
			    

			}
			return dialog;
		}

	/**
	 * The hardware back key finishes with the same animation as the Back button, without the
	 * discard prompt.
	 */
	@Override
	public void onBackPressed() {
		
		ViewEditMeetingActivity.this.finish();
		ViewEditMeetingActivity. this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}
	
	
	 

}
