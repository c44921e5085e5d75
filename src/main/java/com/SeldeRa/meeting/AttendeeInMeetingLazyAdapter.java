/*
 * Binds a list of meeting attendee records to rows that show each attendee's name, company, photo
 * and a response button; the button's icon and label come from the first time slot's status.
 * Tapping a row copies that attendee's fields into an Intent and opens the detail screen. Tapping
 * the response button on the current user's own row opens a three-button dialog, and Accept or
 * Decline stores "2" or "-1" in the shared status field before sendResponse posts it. sendResponse
 * and callMyMeeting both follow the same pattern: show a progress dialog, do the network call on a
 * new thread, then post the result handling back through the handler. The progress dialog field is
 * shared by both, so each one dismisses any dialog still showing before opening its own.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttendeesHandler;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ImageLoader;
import com.SeldeRa.data.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Filtering is handed to a filter object built from an AttendeesHandler, not to logic in this
 * adapter.
 */
public class AttendeeInMeetingLazyAdapter extends BaseAdapter implements Filterable{

	private Activity activity;
	private LayoutInflater inflater = null;
	public ImageLoader imageLoader;
	Filter filter;
	/**
	 * Bound to the looper of the thread that constructs the adapter, so runnables posted from the
	 * worker threads below run on that thread and may touch views.
	 */
	Handler handler = new Handler();
	ProgressDialog dialog;
	/**
	 * Holds the chosen response code, "2" for Accept or "-1" for Decline, written by the dialog
	 * buttons and read later by the worker thread in sendResponse.
	 */
	String status="0";
	/**
	 * These scratch fields hold a single attendee's values and are overwritten by every getView
	 * call and every row click, so they only describe the row handled most recently.
	 */
	String attendeeId="";
	List<MeetingAttendeeStatusData> alist;
	
	String company="";
    String imgUrl = "";
    String largeImgUrl="";
    String type="",title="";
    String bio="",email="",enable_contacts="",enable_messaging="",hide_attendee="";
    String hide_contact_info="",linkedin="",primary_phone="",sec_phone="",first_name="";
    String last_name="",keywords="";
	String [] sessions;
	
	/**
	 * Raw response text from the status request, written on the worker thread and parsed in the
	 * runnable posted to the handler.
	 */
	String mResult;
	
	/**
	 * Keeps a reference to the given list rather than a copy, so getCount and getItem always read
	 * its current contents.
	 */
	public AttendeeInMeetingLazyAdapter(Activity a, List<MeetingAttendeeStatusData> list) {
		activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
		alist = list;
	}

	public int getCount() {
		return alist.size();
	}

	public Object getItem(int position) {
		return alist.get(position);
	}

	/**
	 * The row id is simply the position, so ids are not stable across changes to the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on each call and tagged with its holder of looked-up views.
		View vi=inflater.inflate(R.layout.attendee_invitee, null);

		ViewHolder holder=new ViewHolder();

		holder.text=(TextView)vi.findViewById(R.id.attendee_name);
		holder.title=(TextView)vi.findViewById(R.id.attendee_company_title);
		holder.image=(ImageView)vi.findViewById(R.id.attendee_image);
		holder.response_state=(Button)vi.findViewById(R.id.response_state);

		vi.setTag( holder );
		
		// highlight the row of the current user
		attendeeId=alist.get(position).getAttendee_id();
		if(attendeeId.equals(GridHome.attId))
		{
			vi.setBackgroundColor(Color.WHITE);
		}
		
		company=alist.get(position).getCompany();
		imgUrl=alist.get(position).getImage();
		largeImgUrl=alist.get(position).getLarge_image();
		type=alist.get(position).getType();
		title=alist.get(position).getTitle();
		bio=alist.get(position).getBio();
		email=alist.get(position).getEmail();
		enable_contacts=alist.get(position).getEnable_contacts();
		enable_messaging=alist.get(position).getEnable_messaging();
		hide_attendee=alist.get(position).getHide_attendee();
		hide_contact_info=alist.get(position).getHide_contact_info();
		linkedin=alist.get(position).getLinkedin();
		primary_phone=alist.get(position).getPrimary_phone();
		sec_phone=alist.get(position).getSecondary_phone();
		first_name=alist.get(position).getFirst_name();
		last_name=alist.get(position).getLast_name();
		keywords=alist.get(position).getKeywords();
		sessions=alist.get(position).getSessions();
		
		
		holder.title.setText(company);
		holder.text.setText(alist.get(position).getAttendeeName());
		// Maps the first slot's status to the button: "2" gives Accepted, "-1" Declined, "1"
		// Tentative, and any other value, for example "0", gives Awaiting.
		String status=alist.get(position).getTimeSlot1Status();
		if(status.equals("2"))
		{
			holder.response_state.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.yes_icon, 0, 0);
			holder.response_state.setText("Accepted");
		}
		else if(status.equals("-1"))
		{
			holder.response_state.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.no_icon, 0, 0);
			holder.response_state.setText("Declined");
		}
		else if(status.equals("1"))
		{
			holder.response_state.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.maybe_icon, 0, 0);
			holder.response_state.setText("Tentative");
		}
		else
		{
			holder.response_state.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.waiting_icon, 0, 0);
			holder.response_state.setText("Awaiting");
		}
		
		// The photo is shown only when the first event's hide flag equals "n", ignoring case. Any
		// exception, such as an empty event list making get(0) throw, is swallowed and leaves the
		// image at its layout default.
		try {
			if(GridHome.eventList.get(0).getHide_attendee_images().equalsIgnoreCase("n"))
			{
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setTag(imgUrl);
				imageLoader.DisplayImage(imgUrl, activity, holder.image,null);
			}
			else
			{
				holder.image.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	      
		// position is final, so the listener uses the row index from bind time and reads alist
		// again when clicked.
		vi.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(activity,
						AttendeeInMeetingDetailsActivity.class);
				
				// The shared fields may hold another row's values by the time of the click, so
				// they are reloaded here before the Intent is filled.
				attendeeId=alist.get(position).getAttendee_id();
				
				company=alist.get(position).getCompany();
				imgUrl=alist.get(position).getImage();
				largeImgUrl=alist.get(position).getLarge_image();
				type=alist.get(position).getType();
				title=alist.get(position).getTitle();
				bio=alist.get(position).getBio();
				email=alist.get(position).getEmail();
				enable_contacts=alist.get(position).getEnable_contacts();
				enable_messaging=alist.get(position).getEnable_messaging();
				hide_attendee=alist.get(position).getHide_attendee();
				hide_contact_info=alist.get(position).getHide_contact_info();
				linkedin=alist.get(position).getLinkedin();
				primary_phone=alist.get(position).getPrimary_phone();
				sec_phone=alist.get(position).getSecondary_phone();
				first_name=alist.get(position).getFirst_name();
				last_name=alist.get(position).getLast_name();
				keywords=alist.get(position).getKeywords();
				sessions=alist.get(position).getSessions();
							
				intent.putExtra( "Attendee_id", attendeeId);
				intent.putExtra( "company", company);
				intent.putExtra( "imgUrl", imgUrl);
				intent.putExtra( "largeImgUrl", largeImgUrl);
				intent.putExtra( "type", type);
				intent.putExtra( "title", title);
				intent.putExtra( "bio", bio);
				intent.putExtra( "email", email);
				intent.putExtra( "enable_contacts", enable_contacts);
				intent.putExtra( "enable_messaging", enable_messaging);
				intent.putExtra( "hide_attendee", hide_attendee);
				intent.putExtra( "hide_contact_info", hide_contact_info);
				intent.putExtra( "linkedin", linkedin);
				intent.putExtra( "primary_phone", primary_phone);
				intent.putExtra( "sec_phone", sec_phone);
				intent.putExtra( "first_name", first_name);
				intent.putExtra( "last_name", last_name);
				intent.putExtra( "keywords", keywords);
				// sessions goes in as a String array extra; the other extras are single strings.
				intent.putExtra( "sessions", sessions);
				
				
				activity.startActivity(intent);
			}
		});
		
		// Every row gets this listener, but the check inside opens the dialog only for the current
		// user's row.
		holder.response_state.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// only the current user may change their own response
				attendeeId=alist.get(position).getAttendee_id();
				if(attendeeId.equals(GridHome.attId))
				{
					showDialog();
				}
			}
		});
		
		
		return vi;
	}

	/**
	 * Built on the first call from a new AttendeesHandler for this activity, then cached and
	 * reused on later calls.
	 */
	public Filter getFilter() {
		if (filter == null) {
			AttendeesHandler attendeesHandler=new AttendeesHandler(activity);
			filter = attendeesHandler.new AttendeeNameFilter();
		}
		return filter;
	}
	
	/**
	 * Holds the views looked up for one row; getView stores it as the row's tag.
	 */
	public static class ViewHolder{
		public TextView text;
		public TextView title;
		public ImageView image;
		public Button response_state;
	}
	
	
	/**
	 * Shows the dialog box for selection of Accept or Decline the meeting.
	 */
	private void showDialog()
	{
		// The window background is made transparent, so the background drawable of the inner
		// layout is what shows.
		final Dialog adb = new Dialog(activity);

		adb.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		adb.requestWindowFeature(Window.FEATURE_NO_TITLE);
		adb.setCancelable(true);
		adb.show();
		
		// Children are added top to bottom: Accept, divider, Decline, divider, Cancel.
		LinearLayout linear = new LinearLayout(activity);
		linear.setBackgroundResource(R.drawable.share_dialog_bg);
		// The buttons and dividers stack top to bottom.
		linear.setOrientation(LinearLayout.VERTICAL);
		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		linear.setLayoutParams(lp);
		linear.setPadding(0, 10, 0, 10);
		
		Button Yes = new Button(activity);
		Yes.setBackgroundColor(Color.parseColor("#FFFFFF"));
		Yes.setTextColor(Color.BLUE);
		Yes.setTextSize(24);
		Yes.setWidth(600);
		Yes.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		Yes.setPadding(5, 0, 5, 10);
		Yes.setText("Accept");
		linear.addView(Yes);
		Yes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adb.dismiss();
				// status must be set before sendResponse, because the worker thread reads the
				// field and not a parameter.
				status="2";
				sendResponse();				
			}
		});
		
		// A two-pixel gray line that separates Accept from Decline.
		View v=new View(activity);
		LayoutParams lp2=new LayoutParams(LayoutParams.FILL_PARENT,2);
		v.setLayoutParams(lp2);
		v.setBackgroundColor(Color.GRAY);
		linear.addView(v);
		
		Button No = new Button(activity);
		No.setBackgroundColor(Color.parseColor("#FFFFFF"));
		No.setTextColor(Color.BLUE);
		No.setTextSize(24);
		No.setWidth(600);
		No.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		No.setPadding(5, 10, 5, 10);
		No.setText("Decline");
		linear.addView(No);
		No.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adb.dismiss();
				// "-1" is the same code that getView shows as Declined.
				status="-1";
				sendResponse();
			}
		});
		
		View v1=new View(activity);
		LayoutParams lp3=new LayoutParams(LayoutParams.FILL_PARENT,2);
		v1.setLayoutParams(lp3);
		v1.setBackgroundColor(Color.GRAY);
		linear.addView(v1);

		Button cancel = new Button(activity);
		cancel.setBackgroundResource(R.drawable.share_dialog_bg);
		cancel.setTextColor(Color.BLUE);
		cancel.setTextSize(24);
		cancel.setWidth(600);
		cancel.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		cancel.setPadding(5, 10, 5, 10);
		cancel.setText("Cancel");
		linear.addView(cancel);
		cancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				adb.dismiss();
			}
		});
		

		// Outer container that holds the button column and becomes the dialog's content.
		LinearLayout parent_linear = new LinearLayout(activity);
		parent_linear.setOrientation(LinearLayout.VERTICAL);
		LayoutParams plp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		parent_linear.setLayoutParams(plp);
		parent_linear.addView(linear);

		// The content is set after the first show, and show is then called again with the layout
		// in place.
		adb.setContentView(parent_linear);

		adb.show();
	}
	
	/**
	 * With no connection, a message is shown and nothing is sent. Otherwise it posts
	 * method=response with the event id, the current meeting's id and slot1=status.
	 */
	private void sendResponse()
	{
		if(Utility.checkInternetConection(activity))
		{
			try {
				if(dialog!=null)
				{
					if(dialog.isShowing())
					{
						dialog.dismiss();
					}
				}
				// Made non-cancelable, so the user cannot dismiss it while the request is still
				// running.
				dialog=ProgressDialog.show(activity, "", "Loading..", true);
				dialog.setCancelable(false);
			} catch (Exception e) {
			}
			new Thread(){
				public void run() {
					
					List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();
					nameValuePair.add(new BasicNameValuePair("method", "response"));
					nameValuePair.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
					nameValuePair.add(new BasicNameValuePair("meeting_id", MeetingDetailActivity.meetingData.getMeeting_id()));
					nameValuePair.add(new BasicNameValuePair("slot1", status));
					// Blocking network call on the worker thread; the text is kept in mResult for
					// the posted runnable.
					mResult = Utility.postData(activity, "https://conf.example/conf/v1/main/meeting.php?format=json", nameValuePair);
					
					// Dialogs and navigation have to run on the handler's thread, so everything
					// after the request is posted there.
					handler.post(new Runnable() {
						public void run() {
							try {						
								if(dialog!=null)
								{
									if(dialog.isShowing())
									{
										dialog.dismiss();
									}
								}
							} catch (Exception e) {				}
							try {
								
								// If the result does not parse as JSON, or has no status_code, the
								// catch below shows the failure message.
								JSONObject jsonObject=new JSONObject(mResult);
								// A status_code of "0" leads to the confirmation dialog; any other
								// code leads to the failure dialog.
								if(jsonObject.getString("status_code").equals("0"))
								{
									AlertDialog.Builder adialog=new AlertDialog.Builder(activity);
									TextView tv=new TextView(activity);
									tv .setText("Confirm Meeting Request");
									tv .setTextSize(20);
									tv .setGravity(Gravity.CENTER);
									adialog.setView(tv);
									adialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int id) {
											Log.e("call in registertion alert...", "");
											// MEETING_TAB picks where Ok leads. 1 flags the
											// meeting data for update and reopens the invitations
											// list, 2 reopens the schedule list, and any other
											// value just finishes this activity.
											if(ConstantData.MEETING_TAB==1)
											{
												ConstantData.ifToUpdateMeetingData=true;
												Intent intent=new Intent(activity, MyInvitationsListActivity.class);
												// CLEAR_TOP brings an existing instance of the
												// target to the top and removes the activities above
												// it.
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												activity.startActivity(intent);
												activity.finish();			    	
												activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
											}
											else if(ConstantData.MEETING_TAB==2)
											{
												Intent intent=new Intent(activity, MyScheduleListActivity.class);
												intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
												intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												activity.startActivity(intent);
												activity.finish();			    	
												activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
											}else
											{
												activity.finish();			    	
												activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
											}
											dialog.dismiss();
										}
									});
									adialog.show();
								}
								else
								{
									AlertDialog.Builder adialog=new AlertDialog.Builder(activity);
									TextView tv=new TextView(activity);
									tv.setText("Failed to change your status, Please try again later." );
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


							} catch (Exception e) {
								// Reached when mResult does not parse as JSON or has no
								// status_code; any other exception here also ends up at this
								// message.
								Utility.showMessage(activity, "Message", "Failed to change your status, Please try again later.");
							}

						}
					});

				};
			}.start();
		}
		else
			Utility.showMessage(activity, "Message", "Internet connection unavailable");
	}

	/**
	 * Raw response from callMyMeeting's request, written on its worker thread.
	 */
	String result;

	/**
	 * Reloads the user's meetings for today's date. Called on the UI thread, which shows the
	 * progress dialog; the request runs on a new thread, and the dialog dismissal and list refresh
	 * are posted back to the main thread.
	 */
	public void callMyMeeting()
	{
		try {
			if(dialog!=null)
			{
				if(dialog.isShowing())
				{
					dialog.dismiss();
				}
			}
			dialog=ProgressDialog.show(activity, "", "Updating..", true);
			dialog.setCancelable(false);
			// The shared meeting list is emptied before the request starts, so what it holds
			// afterwards comes only from the new response.
			MeetingDataProcessor.meetingDataList.clear();

		} catch (Exception e) {}
		new Thread(){
			public void run() {
		try {

			List<NameValuePair> nameValuePair=new ArrayList<NameValuePair>();

			Calendar currentDate = Calendar.getInstance();

			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");
			// Today's date in the default time zone, formatted as a four-digit year, two-digit
			// month and two-digit day joined by hyphens.
			String systemCurrentDate = sdf1.format(currentDate.getTime());

			nameValuePair.add(new BasicNameValuePair("event_id", ConstantData.EVENT_Id));
			nameValuePair.add(new BasicNameValuePair("method", "showmymeeting"));
			nameValuePair.add(new BasicNameValuePair("currentDate", systemCurrentDate));

			result = Utility.postData(activity,"https://conf.example/conf/v1/main/meeting.php?format=json", nameValuePair);

			Log.e("result of added meeting...", result.toString());

			try {
				MeetingDataProcessor mdp=new MeetingDataProcessor(activity);
				// The response is parsed and then sorted into created meetings and invitations.
				// Errors are swallowed here so the dialog dismissal and refresh below still run.
				mdp.getMeetingListFromJSON(result);
				
				mdp.getCreatedMeetings();
				mdp.getMyInvitations();
			} catch (Exception e) {}

			// Posted to the handler so the dialog and the adapter are touched only on the
			// handler's thread.
			handler.post(new Runnable() {
				public void run() {
					try {
						if(dialog!=null)
						{
							if(dialog.isShowing())
							{
								dialog.dismiss();
							}
						}

						// Refreshes the invitations list's static adapter. If that adapter is
						// null, the exception is swallowed and no refresh happens.
						MyInvitationsListActivity.meetingAdapter.notifyDataSetChanged();

					} catch (Exception e) {}
				}
			});

		} catch (Exception e) {}
			}
		}.start();
	}
}
