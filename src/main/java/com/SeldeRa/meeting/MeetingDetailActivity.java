/*
 * Shows one meeting's details (title, date, time span, location, description, invitees and
 * organizer) and lets the user edit it, delete it, or send a response to it. When the launching
 * intent carries a non-empty meeting id, callMeeting fetches the meeting on a worker thread and
 * then posts setMeetingData to the UI thread. Otherwise the meeting comes as a parcelable extra
 * and setMeetingData runs at once. Each server call runs on a plain Thread, posts its result back
 * through the shared handler, and reuses the one `dialog` field, dismissing any earlier progress
 * dialog before showing its own. Leaving the screen routes by ConstantData.MEETING_TAB.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttedeesDataProcessor;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ImageLoader;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.Utility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class MeetingDetailActivity extends Activity {

	TextView meeting_title,meeting_date, meeting_time, meeting_location, meeting_desc;
	Button btn_edit, btn_delete;
	ListView  attendee_list;
	/**
	 * Built in setMeetingData, so it stays null until the meeting has been shown; the response
	 * buttons call notifyDataSetChanged on it.
	 */
	AttendeeInMeetingLazyAdapter adapter;
	OrganizerInMeetingLazyAdapter organizerAdapter;
	/**
	 * The single progress dialog shared by the delete, response, reload and fetch requests; each
	 * one dismisses a showing instance before replacing it, so only one is visible at a time.
	 */
	ProgressDialog dialog;
	/**
	 * Written by worker threads and read in the runnables they post to the handler, so a later
	 * request overwrites the reply of an earlier one.
	 */
	String result; 
	/**
	 * Static, so it outlives this instance; it comes from the intent or from callMeeting, is
	 * passed to the edit screen, and supplies the meeting id for the delete and response requests.
	 */
	public static MeetingData meetingData;
	/**
	 * Reply body of the response request; read only by the runnable that sendResponse posts.
	 */
	String mResult;
	/**
	 * After setMeetingData this is the same list object as the meeting's invitee record, so that
	 * method's reordering and removal also change it.
	 */
	List<MeetingAttendeeStatusData> attendeeStatus;
	TextView tapOnSquare;
	/**
	 * Static display flags, read from the intent on the fetch path or from the first event in
	 * GridHome.eventList on the parcelable path.
	 */
	public static String hide_attendee_images = "", show_attendee_sessions = "", attendee_login_required = "", color_theme = "";
	public ImageLoader imageLoader;
	View exhibitorDetailColorHeaderId;
    View desLayoutId;
    View inviteesLayoutId;
    View organizerLayoutId;
    ListView organizer_list;
    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * on the UI thread, where views may be touched.
     */
    Handler handler = new Handler();
    /**
     * Separate from `dialog` and used only by callAttendeeList.
     */
    ProgressDialog progressDialog = null;
    /**
     * Replaced in onCreate by the intent extra, which is null when the extra is absent; the check
     * in onCreate covers both null and empty.
     */
    String meetingId = "";
    String formatted;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meetings_details);
		progressDialog = new ProgressDialog(MeetingDetailActivity.this);
		 imageLoader = new ImageLoader(this);
		meeting_title = (TextView) findViewById(R.id.meeting_title);
		meeting_date = (TextView) findViewById(R.id.meeting_date);
		meeting_time = (TextView) findViewById(R.id.meeting_time);
		meeting_location = (TextView) findViewById(R.id.meeting_location);
		btn_edit = (Button) findViewById(R.id.btn_edit);
		btn_delete = (Button) findViewById(R.id.btn_delete);
		meeting_desc=(TextView)findViewById(R.id.meeting_desc);
		attendee_list = (ListView) findViewById(R.id.attendee_list);
		attendeeStatus = new ArrayList<MeetingAttendeeStatusData>();
		tapOnSquare = (TextView) findViewById(R.id.tapOnSquare);
		desLayoutId= findViewById(R.id.desLayoutId);
		inviteesLayoutId= findViewById(R.id.inviteesLayoutId);
		organizerLayoutId= findViewById(R.id.OrganizerLayoutId);
		organizer_list = (ListView) findViewById(R.id.organizer_list);
		
		// The header view whose background can be swapped for an image held in GridHome.
		exhibitorDetailColorHeaderId=findViewById(R.id.exhibitorDetailColorHeaderId);
    	// change top_nav_header image at run time
    	try
    	{    		
    	 // Any exception here is swallowed, so the header keeps the background from the layout.
    	 if(GridHome.app_header_image_BD!=null)
     	{
     		exhibitorDetailColorHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);		
     		Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
     	} 
    	}
    	catch(Exception ex){}
		
    	
    	// change app_detail_screen image at run time
    	try{
    		  // Same pattern for the details area: the layout's background stays unless GridHome
    		  // holds a replacement drawable.
    		  View infoBack = findViewById( R.id.info_details_layout);
    		 if(GridHome.app_detail_screen!=null)
    			 infoBack.setBackgroundDrawable(GridHome.app_detail_screen);
    		 }
    		   catch(Exception e){ Log.e("Execption in app_header_image_BD image...",e.toString());}
		
		// Keeps the soft keyboard closed when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		Intent in = getIntent();
		try
		{
		 // getStringExtra returns null for a missing key, so each of these may be null rather than
		 // empty.
		 meetingId = in.getStringExtra("meeting_id");
		 hide_attendee_images = in.getStringExtra("hide_attendee_images");
		 show_attendee_sessions = in.getStringExtra("show_attendee_sessions");
		 color_theme = in.getStringExtra("color_theme");
		
		}
		catch (Exception e) {
		}
		
		// A usable meeting id means fetch from the server; callMeeting shows a progress dialog and
		// fills the views only when the reply is back. Otherwise the meeting must already be in
		// the extras.
		if (meetingId != null &&  !meetingId.equalsIgnoreCase(""))
		{
			callMeeting();
		} else {
			
			// Requires the extras to hold a parcelable under "meetingData".
			meetingData = getIntent().getExtras().getParcelable("meetingData");
			
			// Requires GridHome.eventList to hold at least one event; the flags come from its
			// first entry.
			hide_attendee_images = GridHome.eventList.get(0).getHide_attendee_images();
			show_attendee_sessions = GridHome.eventList.get(0).getShow_attendee_sessions();
			color_theme = GridHome.color_theme;
			
			setMeetingData();
		}
		
	
		Date currentdate = new Date();    	
    	new ReportDataProcessor(this); 
    	
		findViewById( R.id.exhibitorDetailColorHeaderId);
	
		// The inner background takes GridHome.app_background_image when set; failures are only
		// logged.
		View sponsorDetailInner= findViewById( R.id.sponsorDetailInner);
		try
    	{
    		 if(GridHome.app_background_image!=null)
    			 sponsorDetailInner.setBackgroundDrawable(GridHome.app_background_image);
    	}
    	catch(Exception ex)
    	{
    		Log.e("Execption in app_background_image_BD image...",ex.toString());
    	}
		Button   back_btn = (Button) findViewById( R.id.exb_back_btn);
		 try
	 		{
	 			// If app_back_button is null, the call throws and the catch leaves the button's
	 			// layout background in place.
	 			if(!GridHome.app_back_button.equals(null))
	 			{
	 				back_btn.setBackgroundDrawable(GridHome.app_back_button);
	 				Log.e("Changed the back button at run time","Changed the back button at run time");
	 			}
	 		}
	 		catch(Exception ex)
	 		{
	 			
	 		}
		
		// Same three-way routing as onBackPressed, so the on-screen back button and the system
		// back key behave alike.
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Tab 1 sets ConstantData.ifToUpdateMeetingData before returning to the
				// invitations list; CLEAR_TOP brings an existing instance of that list to the top
				// and clears the activities above it.
				if ( ConstantData.MEETING_TAB == 1) {
					ConstantData.ifToUpdateMeetingData = true;
					Intent intent = new Intent (MeetingDetailActivity.this, MyInvitationsListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				} else if ( ConstantData.MEETING_TAB == 2) {
					Intent intent = new Intent (MeetingDetailActivity.this, MyScheduleListActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				} else {
					finish();
					overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
				}
			}
		});

		

		// Edit requires connectivity and hands the current meetingData to the edit screen as a
		// parcelable; this activity is not finished, so it remains beneath the edit screen.
		btn_edit.setOnClickListener(new View.OnClickListener() {					
			@Override
			public void onClick(View arg0) {
				
				if (Utility.checkInternetConection(MeetingDetailActivity.this)) {
					Bundle bundle = new Bundle();
					bundle.putParcelable("meetingData", meetingData);
					
					Intent intent = new Intent(MeetingDetailActivity.this, ViewEditMeetingActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				} else {
					showMessage("Connection Unavailable", " Some features of the app may not be available!");
				}
			}						
		});


		// Delete asks for confirmation first; the server request is sent only from the dialog's Ok
		// button.
		btn_delete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				if (Utility.checkInternetConection(MeetingDetailActivity.this)) {
					
				
				AlertDialog.Builder alertbox = new AlertDialog.Builder(MeetingDetailActivity.this);
		        alertbox.setMessage("Delete Meeting?");
		        alertbox.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
					
						try
						{
							if(dialog!=null)
							{
								if(dialog.isShowing())
								{
									dialog.dismiss();	
								}
							}		
						// Non-cancelable, so the user cannot dismiss the dialog and act while the
						// delete is in flight.
						dialog = ProgressDialog.show(MeetingDetailActivity.this,"","Please wait..",true);		
						dialog.setCancelable(false);
						}
						catch(Exception e){}
						// The request runs off the UI thread; dialogs and navigation happen only
						// inside the runnable posted to the handler.
						Thread thread = new Thread(new Runnable() {
							@Override
							public void run() {
								 
								List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
								// The form fields are event_id, meeting_id and method=delete;
								// ConstantData.EVENT_Id is read at the time the thread runs.
								nameValuePair.add(new BasicNameValuePair("event_id",ConstantData.EVENT_Id));
								nameValuePair.add(new BasicNameValuePair("meeting_id",meetingData.getMeeting_id()));
								nameValuePair.add(new BasicNameValuePair("method","delete"));
					    		
					    		result = Utility.postData(MeetingDetailActivity.this,"https://conference.example/conf/v1/main/meeting.php?format=json",nameValuePair);
					    		Log.e("result of added meeting...",result.toString());
					    		
						        handler.post(new Runnable() {
									@Override
									public void run() {
										try
										{
											if(dialog!=null)
											{
												if(dialog.isShowing())
												{
													dialog.dismiss();	
												}
											}
										// A null or empty reply only dismisses the progress dialog
										// and shows no message at all.
										if(result != null && !result.equalsIgnoreCase(""))
										{
										JSONObject mResultObj = new JSONObject(result);
										
										
										// A status code of 0 means the delete succeeded; any other
										// code shows the server's "description". A missing field
										// throws and shows the failure message.
										if(mResultObj.getInt("status_code") == 0)
										{
											// The success dialog uses a centered 20sp TextView as
											// its content instead of a plain message.
											AlertDialog.Builder adialog = new AlertDialog.Builder(MeetingDetailActivity.this);
											TextView tv = new TextView(MeetingDetailActivity.this);
											tv.setText("The meeting has been successfully deleted.");
											tv.setTextSize(20);															
											tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
											adialog.setView(tv);	
										    adialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													
													// After the user confirms, this meetingData object
													// is removed from the shared meeting list, and the
													// created-meetings and invitations views of that
													// list are recomputed before navigating away.
													MeetingDataProcessor.meetingDataList.remove(meetingData);
													MeetingDataProcessor mdp= new MeetingDataProcessor(MeetingDetailActivity.this);
													mdp.getCreatedMeetings();
													mdp.getMyInvitations();
													
													// Navigation here mirrors the back button, so the
													// user lands on whichever list tab opened the
													// meeting.
													if ( ConstantData.MEETING_TAB == 1) {
														ConstantData.ifToUpdateMeetingData = true;
														Intent intent = new Intent (MeetingDetailActivity.this, MyInvitationsListActivity.class);
														intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(intent);
														finish();
														overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
													} else if ( ConstantData.MEETING_TAB == 2) {
														Intent intent = new Intent (MeetingDetailActivity.this, MyScheduleListActivity.class);
														intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
														intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
														startActivity(
																intent);
														finish();
														overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
													} else {
														finish();
														overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
													}
														Log.e("call in registertion alert...","");	
													// Here `dialog` is the DialogInterface parameter,
													// which shadows the progress-dialog field.
													dialog.dismiss();
													
												}
											});
											adialog.show();
										}
										else
										{
											AlertDialog.Builder adialog = new AlertDialog.Builder(MeetingDetailActivity.this);
											TextView tv = new TextView(MeetingDetailActivity.this);
											// getString throws when the reply has no
											// "description", which lands in the catch below.
											tv.setText(mResultObj.getString("description"));
											tv.setTextSize(20);															
											tv.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL );
											adialog.setView(tv);	
										    adialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int id) {
													Log.e("call in registertion alert...","");	
													dialog.dismiss();
												}
											});
											adialog.show();
										}
										}}
										catch(Exception e){
											// Covers unparsable JSON and missing fields; the
											// progress dialog has already been dismissed above.
											Utility.showMessage(MeetingDetailActivity.this, "Message", "Failed to delete the meeting, Please try again later.");
										}
									}
								});
							}
						});
						thread.start();	
						
					}
				});
				// An empty handler is enough, because AlertDialog buttons dismiss the dialog
				// themselves.
				alertbox.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
	
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							
						}
					});
					alertbox.show();
				} else {
					showMessage("Connection Unavailable", " Some features of the app may not be available!");
				}
				
			}
		});
		

	}// OnCreate Ends
	
	
	/**
	 * One-button alert with a no-op OK listener; any exception from showing it, for example when
	 * the activity's window is gone, is printed and ignored.
	 */
	public void showMessage(String title, String message)
	{
		try
		{
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		AlertDialog a = b.create();	
		a.setTitle(title);
		a.setMessage(message);
		 a.setButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface arg0, int arg1) {};
			});
		
		a.show();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
	}
	/**
	 * Parses a decimal string of epoch milliseconds and formats it as hour and minute with AM/PM
	 * in the default time zone and locale; for example, a value for 14:30 local time gives
	 * "2:30PM". Non-numeric input throws NumberFormatException.
	 */
	public String getStartHour(String timeMillis)
	{
	  long time = Long.parseLong(timeMillis);
	  SimpleDateFormat sdf = new SimpleDateFormat("h:mma");
	  Calendar cal = Calendar.getInstance();
	  cal.setTimeInMillis(time);
	  return (sdf.format(cal.getTime()));
	}
	
	/**
	 * Same conversion and format as getStartHour; setMeetingData uses it for the end of the range.
	 */
	public String getEndHour(String timeMillis)
	{
	  long time = Long.parseLong(timeMillis);
	  SimpleDateFormat sdf = new SimpleDateFormat("h:mma");
	  Calendar cal = Calendar.getInstance();
	  cal.setTimeInMillis(time);
	  return (sdf.format(cal.getTime()));
	}
	
	
	/**
	 * Response code sent as slot1 by sendResponse; the choice buttons in showDialog set it just
	 * before calling sendResponse.
	 */
	String status = "0";
	/**
	 * Builds a title-less dialog in code: a column of four response choices separated by 2-pixel
	 * gray lines, followed by a separate Cancel block. Each choice dismisses the dialog, stores
	 * its code in `status` and calls sendResponse.
	 */
	private void showDialog()
    {
         final Dialog adb = new Dialog(this);  
         
         // A transparent window background lets only the share_dialog_bg drawables of the inner
         // layouts show.
         ColorDrawable d = new ColorDrawable(Color.TRANSPARENT);
         adb.getWindow().setBackgroundDrawable(d);
         
         adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
         adb.setTitle(null);
         adb.setCancelable(true);
         adb.show();
    
         LinearLayout linear = new LinearLayout(this);
         linear.setBackgroundResource(R.drawable.share_dialog_bg);
         linear.setOrientation(LinearLayout.VERTICAL);
         linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
         linear.setPadding(0, 10, 0, 10);
         
         Button Yes= new Button(this);
         Yes.setBackgroundColor(Color.parseColor("#FFFFFF"));
         Yes.setTextColor(Color.BLUE);
         Yes.setTextSize(24);
         Yes.setWidth(600);
         Yes.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         Yes.setPadding(5, 0, 5, 10);
         Yes.setText("Yes");
         linear.addView(Yes);
         Yes.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						adb.dismiss();
 						// Yes sends "2", No "-1", May Be "1" and Awaiting Response "0".
 						status = "2";
 						sendResponse();
						// Runs right after the request thread starts, before any reply, so the
						// list is redrawn from the data it already holds.
						adapter.notifyDataSetChanged();
 					}
 				});
         
         
         View v = new View(this);
         v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
         v.setBackgroundColor(Color.GRAY);
         linear.addView(v);
         
         Button No= new Button(this);
         No.setBackgroundColor(Color.parseColor("#FFFFFF"));
         No.setTextColor(Color.BLUE);
         No.setTextSize(24);
         No.setWidth(600);
         No.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         No.setPadding(5, 10, 5, 10);
         No.setText("No");
         linear.addView(No);
         No.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						adb.dismiss();
 						status = "-1";
 						sendResponse();
						adapter.notifyDataSetChanged();
 					}
 				});
       
         View v1 = new View(this);
         v1.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
         v1.setBackgroundColor(Color.GRAY);
         linear.addView(v1);
         
         Button MayBe= new Button(this);
         MayBe.setBackgroundColor(Color.parseColor("#FFFFFF"));
         MayBe.setTextColor(Color.BLUE);
         MayBe.setTextSize(24);
         MayBe.setWidth(600);
         MayBe.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         MayBe.setPadding(5, 10, 5, 10);
         MayBe.setText("May Be");
         linear.addView(MayBe);
         MayBe.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						adb.dismiss();
 						status = "1";
 						sendResponse();
						ViewResponseMeetingActivity.adapter.notifyDataSetChanged();
 					}
 				});
       
         View v2 = new View(this);
         v2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 2));
         v2.setBackgroundColor(Color.GRAY);
         linear.addView(v2);
         
         Button Awaiting= new Button(this);
         Awaiting.setBackgroundColor(Color.parseColor("#FFFFFF"));
         Awaiting.setTextColor(Color.BLUE);
         Awaiting.setTextSize(24);
         Awaiting.setWidth(600);
         Awaiting.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         Awaiting.setPadding(5, 10, 5, 0);
         Awaiting.setText("Awaiting Response");
         linear.addView(Awaiting);
         Awaiting.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						adb.dismiss();
 						status = "0";
 						sendResponse();
						adapter.notifyDataSetChanged();
 					}
 				});
         
         
         // Cancel sits in its own layout, so it appears as a separate block below the response
         // choices.
         LinearLayout linear2 = new LinearLayout(this);
         linear2.setOrientation(LinearLayout.VERTICAL);
         linear2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
         linear2.setPadding(0, 10, 0, 10);
         
         Button cancel= new Button(this);
         cancel.setBackgroundResource(R.drawable.share_dialog_bg);
         cancel.setTextColor(Color.BLUE);
         cancel.setTextSize(24);
         cancel.setWidth(600);
         cancel.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
         cancel.setPadding(5, 10, 5, 10);
         cancel.setText("Cancel");
         linear2.addView(cancel);
         cancel.setOnClickListener(new View.OnClickListener() {
 					
 					@Override
 					public void onClick(View v) {
 						adb.dismiss();
 					}
 				});
         
         // Stacks the choices block above the Cancel block; this becomes the dialog's content.
         LinearLayout parent_linear = new LinearLayout(this);
 		parent_linear.setOrientation(LinearLayout.VERTICAL);
 		parent_linear.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
 		parent_linear.addView(linear);
 		parent_linear.addView(linear2);
         
         
         adb.setContentView(parent_linear);
         adb.show();
    
    }
	
	
	
	/**
	 * Without connectivity only a message is shown. Otherwise it posts method=response with
	 * `status` as slot1. On a success reply it shows a message, starts callMyMeeting and navigates
	 * the same way as back. On any other code it shows a failure message.
	 */
	private void sendResponse() {
		
			if(Utility.checkInternetConection(MeetingDetailActivity.this))
        {
			try{
				if( dialog != null) {
					if( dialog.isShowing()){
						dialog.dismiss();	
					}	
				}
				// Non-cancelable, so no second response can be started while this one is pending.
				dialog=ProgressDialog.show(MeetingDetailActivity.this,"","Loading..",true);
			    dialog.setCancelable(false);
	        	}catch(Exception e){} 
                Thread thread = new Thread() {
        		@Override
        		public void run() {
        			List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
        			nameValuePair.add(new BasicNameValuePair("method", "response"));
        			nameValuePair.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
                    nameValuePair.add(new BasicNameValuePair("meeting_id", meetingData.getMeeting_id()));
                    // `status` is read when the thread runs, so it carries the value set just
                    // before sendResponse was called.
                    nameValuePair.add(new BasicNameValuePair("slot1", status));
                    mResult = Utility.postData(MeetingDetailActivity.this, "https://conference.example/conf/v1/main/meeting.php?format=json", nameValuePair);
                    
                    
                    handler.post(new Runnable() {
    					
    					@Override
    					public void run() {
    					
    					    try{
    					    	if(dialog!=null)
                                {
                                    if(dialog.isShowing())
                                    {
                                        dialog.dismiss();
                                    }
                                }
                            }
                            catch(Exception ex){}
    					    
    					    try {
	        					JSONObject jObj = new JSONObject(mResult);
	        					// Compared as a string. The org.json getString turns a numeric 0
	        					// into "0", so both numeric and string codes match. A null or
	        					// unparsable reply falls into the catch and shows the failure message.
	        					if(jObj.getString("status_code").equals("0")){
	        						Utility.showMessage(MeetingDetailActivity.this, "Message", "Status changed successfully.");
	        						// callMyMeeting only starts its own background reload; the
	        						// navigation below runs immediately and does not wait for it.
	        						callMyMeeting();
	        						
	        						if ( ConstantData.MEETING_TAB == 1) {
	        							ConstantData.ifToUpdateMeetingData = true;
	        							Intent intent = new Intent (MeetingDetailActivity.this, MyInvitationsListActivity.class);
	        							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        							startActivity(intent);
	        							finish();
	        							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	        						} else if ( ConstantData.MEETING_TAB == 2) {
	        							Intent intent = new Intent (MeetingDetailActivity.this, MyScheduleListActivity.class);
	        							intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        							startActivity(
	        									intent);
	        							finish();
	        							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	        						} else {
	        							finish();
	        							overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	        						}
	        					}
	        					else{
	        						Utility.showMessage(MeetingDetailActivity.this, "Message", "Failed to change your status, Please try again later.");
	        					}
	        				} catch (Exception e) {
	        					Utility.showMessage(MeetingDetailActivity.this, "Message", "Failed to change your status, Please try again later.");
	        				}
    					}
                    });
    				}	
          };
          thread.start();
        }else{
			Utility.showMessage(MeetingDetailActivity.this, "Message", "Internet connection unavailable");				
		}
		
	}
	
	/**
	 * Reloads the user's meetings. It clears MeetingDataProcessor.meetingDataList and then posts
	 * method=showmymeeting with today's device date. It parses the reply into that list,
	 * recomputes the created meetings and invitations, and finally refreshes the adapters on the
	 * UI thread.
	 */
	public void callMyMeeting()
	{
		
		try
		{
			if(dialog!=null)
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();	
				}
			}
		dialog = ProgressDialog.show(MeetingDetailActivity.this, "","Updating..", true);
		dialog.setCancelable(false);
		// The list stays empty until the reply is parsed; if parsing throws, the catch leaves it
		// empty.
		MeetingDataProcessor.meetingDataList.clear();
		}catch(Exception e){}
        try
        {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				 
				 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				  Calendar currentDate = Calendar.getInstance();  
				   SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");  
				   // The date is formatted yyyy-MM-dd from the device clock in the default time
				   // zone.
				   String systemCurrentDate= sdf1.format(currentDate.getTime());      
				nameValuePair.add(new BasicNameValuePair("event_id",ConstantData.EVENT_Id));
				
				nameValuePair.add(new BasicNameValuePair("method","showmymeeting"));
				nameValuePair.add(new BasicNameValuePair("currentDate",systemCurrentDate));
				
	    		
	    		result = Utility.postData(MeetingDetailActivity.this,"https://conference.example/conf/v1/main/meeting.php?format=json",nameValuePair);
	    		Log.e("result of added meeting...",result.toString());
	    		try
	    		{
	    			MeetingDataProcessor mdp= new MeetingDataProcessor(MeetingDetailActivity.this);
					 mdp.getMeetingListFromJSON(result);
					 mdp.getCreatedMeetings();
					 mdp.getMyInvitations();
	    		}catch(Exception e){}
		        handler.post(new Runnable() {
					@Override
					public void run() {
						try
						{
							if(dialog!=null)
							{
								if(dialog.isShowing())
								{
									dialog.dismiss();	
								}
							}
						
						// Both refreshes share one try, so an exception from the first, for
						// example if that static adapter is null, skips the refresh of this
						// screen's adapter.
						MyInvitationsListActivity.meetingAdapter.notifyDataSetChanged();
							adapter.notifyDataSetChanged();
							
						}catch(Exception e){}
					}
				});
			}
		});
		thread.start();
		}catch(Exception e){}
	}
	
	
	
	/**
	 * Fetches a single meeting by meetingId. It reads the event id from preferences, posts
	 * method=show, and converts the reply into meetingData; any failure gives an empty
	 * MeetingData. It then fills the views on the UI thread.
	 */
	private void callMeeting() {
		
		Log.e("MeetingDetailActivity", "In callMeeting Method");
		
		
		
		try
		{
			if(dialog!=null)
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();	
				}
			}
		dialog = ProgressDialog.show(MeetingDetailActivity.this,"","Loading..",true);		
		dialog.setCancelable(false);
		}catch(Exception e){}
        try
        {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
				    // Gives the worker thread a Looper; a second prepare on the same thread would
				    // throw, which is only logged.
				    Looper.prepare();		
				} catch (Exception e) {
					Log.e("MeetingDetailActivity::", "Exception in callMeeing" + e);
				}			
				SharedPreferences mLastVisitShare= getApplication().getSharedPreferences("LAST_VISIT_SHARE",Context.MODE_PRIVATE);
					// Overwrites the global ConstantData.EVENT_Id with the value stored under
					// "EVENT_ID", or with "" when none is stored; every later request in this
					// screen sends that value.
					ConstantData.EVENT_Id = mLastVisitShare.getString("EVENT_ID","");
					Log.e("Lastvisittttt", "ddddddd "+mLastVisitShare.getString("EVENT_ID", ""));
				
				 
				 List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
				
				nameValuePair.add(new BasicNameValuePair("event_id",ConstantData.EVENT_Id));
				
				nameValuePair.add(new BasicNameValuePair("method","show"));
				nameValuePair.add(new BasicNameValuePair("meeting_id",meetingId));
				
				Log.e("MeetingDetailActivity::", "Event Id" + ConstantData.EVENT_Id);
				Log.e("MeetingDetailActivity::", "Meeting Id" + meetingId);				

	    		result = Utility.postData(MeetingDetailActivity.this,"https://conference.example/conf/v1/main/meeting.php?format=json",nameValuePair);
	    		Log.e("result of added meeting...",result.toString());
				
	    		try
	    		{
	    		   MeetingDataProcessor mdp= new MeetingDataProcessor(MeetingDetailActivity.this);
	    		   meetingData =  mdp.getMeetingDataFromJSON(result);
	    		}catch(Exception e){
	    			
	    			// A fresh MeetingData stands in when the reply cannot be parsed, so
	    			// meetingData is never left null by this path.
	    			meetingData = new MeetingData();
	    		}
		        handler.post(new Runnable() {
					@Override
					public void run() {
						
						try
						{
							if(dialog!=null)
							{
								if(dialog.isShowing())
								{
									dialog.dismiss();	
								}
							}
						// Any exception from setMeetingData is swallowed, so the views stay
						// however far it got.
						setMeetingData();
						}catch(Exception e){}
					}
				});
			}
		});
		thread.start();
		}catch(Exception e){}
	}
	/**
	 * Fills every view from meetingData and builds both list adapters. The invitee list is edited
	 * in place. For example, with invitees [A, B, C], current user C and creator A, the first loop
	 * yields [C, A, B] and the second yields [C, B].
	 */
	private void setMeetingData() {
		attendeeStatus = meetingData.getInvitiedAttendeeRecord();
		
		
		// move the current attendee to the top of the list
		for(int i = 0; i< meetingData.getInvitiedAttendeeRecord().size(); i++) {
			if ( meetingData.getInvitiedAttendeeRecord().
					get(i).getAttendee_id().equals(GridHome.attId)) {
				
				MeetingAttendeeStatusData masd =meetingData.getInvitiedAttendeeRecord().get(i);
				meetingData.getInvitiedAttendeeRecord().remove(i);
				meetingData.getInvitiedAttendeeRecord().add(0, masd);
				
				break;
			}
		}
		
		// drop the meeting creator from the invitee list
		for(int i = 0; i< meetingData.getInvitiedAttendeeRecord().size(); i++) {
			if ( meetingData.getInvitiedAttendeeRecord().
					get(i).getAttendee_id().equals(meetingData.getCreater_attendee_id())) {
				
				MeetingAttendeeStatusData masd =meetingData.getInvitiedAttendeeRecord().get(i);
				meetingData.getInvitiedAttendeeRecord().remove(i);
				
				
				break;
			}
		}
		
		
	
		meeting_desc.setTypeface(ConstantData.typeface,Typeface.NORMAL);
		
		 formatted = meetingData.getDescription().replaceAll("\n", "<br/>");
		 
		
		// The creator check ignores case. Non-creators lose edit and delete, and nothing here
		// makes those buttons visible again.
		if(! meetingData.getCreater_attendee_id().equalsIgnoreCase(GridHome.attId))
		{
			btn_delete.setVisibility(View.GONE);
			btn_edit.setVisibility(View.GONE);
			tapOnSquare.setText("Tap on the icon below to manage your meeting request.");
		} else {
			tapOnSquare.setText("Meeting Status");
		}

		meeting_title.setText(meetingData.getTitle());
		meeting_date.setText("Date: " + meetingData.getMeetingDate());
		// Start and end are stored as HH:mm:ss. Parsing yields that time on the epoch date in the
		// default zone, and formatting the millis back gives, for example, "14:30:00" → "2:30PM".
		SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm:ss");
        Calendar cal = Calendar.getInstance();
        Calendar calend = Calendar.getInstance();
	
        try {
			// If either parse fails, the calendar that was not set keeps the current time, and
			// that time is what the screen shows.
			cal.setTime(sdf1.parse(meetingData.getMeetingStartTime1()));
			calend.setTime(sdf1.parse(meetingData.getMeetingEndTime1()));
			
        } catch (ParseException e1) {
			e1.printStackTrace();
		}
        long time=cal.getTimeInMillis();
        long timeend=calend.getTimeInMillis();
	    // The longs are turned into strings because getStartHour and getEndHour parse their
	    // argument back to a long.
	    meeting_time.setText("Time: " + getStartHour(time+"")+ " - " + getEndHour(timeend+""));
		meeting_location.setText("Location: " + meetingData.getLocation());
		meeting_desc.setText(meetingData.getDescription());
		
		// The adapter gets the reordered invitee list, with the current user first and the creator
		// removed.
		adapter = new AttendeeInMeetingLazyAdapter(this, attendeeStatus);
		attendee_list.setAdapter(adapter);
		
		// The organizer list shows one row, built from the meeting itself.
		List<MeetingData> md = new ArrayList<MeetingData>();
		md.add(meetingData);
		organizerAdapter = new OrganizerInMeetingLazyAdapter(this, md);
		organizer_list.setAdapter(organizerAdapter);
		Utility.setListViewHeightBasedOnChildren(attendee_list);
	}

	/**
	 * Loads an image from a URL with a blocking network read, so it must run off the main thread.
	 * It returns null on a malformed URL or an I/O error; other runtime exceptions propagate.
	 */
	public Drawable createDrawableFromURL(String urlString) 
    {
        Drawable image = null;
        try 
        {
            URL url = new URL(urlString);
            image = Drawable.createFromStream((InputStream) url.getContent(), "src");
        } 
        catch (MalformedURLException e) {}
        catch (IOException e) {}
        return image;
    } 
	
	
	/**
	 * Tab 1 sets ifToUpdateMeetingData and goes to the invitations list, tab 2 goes to the
	 * schedule list, and any other value just finishes. Each case uses the same slide-right
	 * animation.
	 */
	@Override
	public void onBackPressed() {
		if ( ConstantData.MEETING_TAB == 1) {
			ConstantData.ifToUpdateMeetingData = true;
			Intent intent = new Intent (MeetingDetailActivity.this, MyInvitationsListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		} else if ( ConstantData.MEETING_TAB == 2) {
			Intent intent = new Intent (MeetingDetailActivity.this, MyScheduleListActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(
					intent);
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		} else {
			finish();
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
		}
	}	

    
    
    
	 /**
	  * Replaces GridHome.attendeeList with an empty list, then fetches the event's attendees on a
	  * worker thread. On the UI thread it rewrites the local attendee table and stores the reply's
	  * version, then reloads GridHome.attendeeList from the database.
	  */
	 private void callAttendeeList() {
	    	
			try {
				
				GridHome.attendeeList=new ArrayList<AttendeesData>();
				
				// The event id goes into the query string; the request body is empty.
				final String url = "https://conference.example/conf/v1/main/attendees.php?event_id=" + ConstantData.EVENT_Id + "&format=json";
				Log.i("url",""+url);
				
				if(progressDialog != null){
					if(progressDialog.isShowing())
					{
						progressDialog.dismiss();
					}
				
				}
				try{
				progressDialog = ProgressDialog.show(this, "","Please Wait...", true);
				}catch(Exception e){}
				 
				Thread t = new Thread() {
					
					@Override
					public void run() {
						final String attrefreshresult = postData(url, new ArrayList<NameValuePair>());
						handler.post(new Runnable() {
							@Override
							public void run() {
								
								AttedeesDataProcessor adp = new AttedeesDataProcessor(MeetingDetailActivity.this);
								AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(MeetingDetailActivity.this);
								// postData returns "" on any failure, and this block still deletes
								// every stored attendee before saving that reply.
								dhelper.deleteAll();
								adp.saveJSONInDB(attrefreshresult);
								
								
								
								
								SharedPreferences ver_pref = getSharedPreferences("version_pref01", Context.MODE_PRIVATE);
								String version ="";
								try {
									// If getVersion throws, the empty initial version is what gets
									// stored under "attendee".
									version = ConstantData.getVersion(attrefreshresult);
								} catch (Exception e) {
									e.printStackTrace();
								}
								
								SharedPreferences.Editor ed = getSharedPreferences("version_pref01", Context.MODE_PRIVATE).edit();
								ed.putString("attendee", version);
								ed.commit();
								
								try {
								   GridHome.attendeeList = getATTlistviaFromDB("V_ATT");
								}  catch (Exception e) {
								  e.printStackTrace();
								}
								if(progressDialog != null)
								{
									if(progressDialog.isShowing())
									{
										progressDialog.dismiss();
										
									}
								
								}
								
							} });
					}
				};
				t.start();
			} catch (Exception e) {
				Log.e("Exception on loading Attendees..", e.toString());
				if(progressDialog != null)
				{
					if(progressDialog.isShowing())
					{
						progressDialog.dismiss();
						
					}
				
				}
			}
		}
	
	 /**
	  * Sends a form-encoded UTF-8 POST with a new DefaultHttpClient on each call and returns the
	  * whole response body. It returns "" when the response has no entity or when any exception
	  * occurs. The call blocks, so callers run it on worker threads.
	  */
	 public String postData(String url, List<NameValuePair> nameValuePair) {
    	    String result = "";
            try {
                HttpPost httpPost = new HttpPost(url);
                UrlEncodedFormEntity entity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
                httpPost.setEntity(entity);
                HttpClient httpClient = new DefaultHttpClient();
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = httpResponse.getEntity();
                if (httpEntity != null) {
                    InputStream inputStream = httpEntity.getContent();
                    result = convertStreamToString(inputStream);
                    Log.i("result", "" + result);
                    inputStream.close();
                    // Aborting after the body has been read releases the connection held by this
                    // request.
                    httpPost.abort();
                }
            } catch (Exception e) {}
            return result;	
        }

        /**
         * Reads the stream line by line and appends '\n' after each line, so CRLF input such as
         * "a\r\nb" becomes "a\nb\n". The reader uses the platform's default charset.
         */
        private String convertStreamToString(InputStream inputStream) throws Exception {

            String line = "";
            StringBuilder total = new StringBuilder();

            BufferedReader rd = new BufferedReader(new InputStreamReader(inputStream));

            while ((line = rd.readLine()) != null) {
                total.append(line + '\n');
            }
            inputStream.close();
            rd.close();
            return total.toString();
        }
        
        
        /**
         * Returns every row of the attendee table through the processor's helper; any exception
         * closes the helper and yields an empty list.
         */
        public ArrayList<AttendeesData> getATTlistviaFromDB(String table){
    		AttedeesDataProcessor adp= new AttedeesDataProcessor(this);
    		
    		AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(this);
    		ArrayList<AttendeesData> list=new ArrayList<AttendeesData>();
    		try{
    		 list =dhelper.selectAll();
    		}
    		catch (Exception ex) {
    			dhelper.close();
    			list= new ArrayList<AttendeesData>();
    		}
    		return list;
    		
    	}
}
