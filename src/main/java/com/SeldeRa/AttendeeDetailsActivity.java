/*
 * Shows the details of one attendee, chosen by the id in the launching intent and looked up in
 * GridHome.attendeeList; if none matches, the screen closes at once. onCreate records a
 * view-tracking row and fills the name, company, title, bio, keywords, contact rows, photo,
 * resource links and session list. Theme colors, drawables, event settings and the schedule come
 * from static GridHome fields, and ConstantData.currentPage is set on entry and reset on exit.
 * Network and download work runs on plain threads whose results are posted back through a Handler
 * for UI updates. Resource taps go to attendeeResources, which picks a viewer by the URL's file
 * extension and downloads ppt and pdf files first.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ExhibitorLinkAdapter;
import com.SeldeRa.data.ImageLoader;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.ScheduleLazyAdapter;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.mapList;
import com.artifex.mupdfdemo.MuPDFActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttendeeDetailsActivity extends Activity{

	/**
	 * Attendee_id comes from the intent extra. emailId is set only when a non-empty email is
	 * shown, and the email row's click handler reads it.
	 */
	String Attendee_id,emailId;
	/**
	 * This is null until the lookup in onCreate succeeds; onCreate finishes early when it stays
	 * null, so every later use can assume it is set.
	 */
	AttendeesData AttendeeDetailsObj;
	/**
	 * The Handler binds to the looper of the thread that builds the activity. It defers the
	 * resource-list setup and carries download results back for UI work.
	 */
	Handler handler=new Handler();
	TextView BioText; 
	TextView att_email,att_linkedin,att_primary_phone;
	List<mapList> mapListOfAttendee;
	ArrayList<ScheduleData> sessionsListForAttendee;	
	/**
	 * The contact-request thread posts its JSON handling through this Handler so that toasts and
	 * dialog dismissal run off the worker thread.
	 */
	Handler hand=new Handler();
	/**
	 * This holds the value taken from getSecondary_phone when the website row is shown.
	 */
	String website="";
	/**
	 * The worker thread in the contacts click handler writes this value, and the runnable it posts
	 * reads it. It is reset to "" before each request.
	 */
	String eventResult="";
	

	/**
	 * attendeeResources sets mFileName and type, and its posted callbacks read them again to build
	 * the file path. Because they are fields, a callback sees the values from the most recent
	 * call.
	 */
	String mFileName = "";
	String type="";
	/**
	 * Download status from Utility.downloadFile, as the callbacks handle it: 0 shows the sdcard
	 * message, 1 or 2 opens the file, 3 reports a load failure, 4 shows a connection dialog. Any
	 * other value only dismisses the progress dialog.
	 */
	int resultCode;

	ArrayList<ScheduleData> sessionsListForSpeaker;

	/**
	 * Each later step needs AttendeeDetailsObj, so the lookup comes first. Most view steps sit in
	 * their own try blocks, so one failing field leaves that view as laid out and the rest of the
	 * screen is still filled.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendeedetails_learning_main);
		// The soft keyboard is kept hidden when the screen opens.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The back button and onBackPressed set this back to "Attendees".
		ConstantData.currentPage = "AttendeesDetails";

		Intent intent=getIntent();	
		try{
			// If the extra is missing, Attendee_id is null. equals(null) is then false for every
			// entry, nothing matches, and the screen finishes.
			Attendee_id=intent.getStringExtra("Attendee_id");	
		}
		catch(Exception e){}

		// This stops at the first matching id, so with duplicate ids the earlier entry wins. If
		// nothing matches, there is no one to show and the screen closes.
		for(int i=0;i<GridHome.attendeeList.size();i++){
			if(GridHome.attendeeList.get(i).getAttendee_id().equals(Attendee_id)){
				AttendeeDetailsObj=GridHome.attendeeList.get(i);
				break;
			}
		}
		if(AttendeeDetailsObj==null){
			finish();
			return;
		}

		/**
		 * set background Image for attendee details screen
		 */
		try{
			View mainScreen=findViewById(R.id.info_details_layout);
			if(GridHome.app_detail_screen !=null){
				mainScreen.setBackgroundDrawable(GridHome.app_detail_screen);
			}
		}
		catch(Exception e){
			Log.e("Execption in app_header_image_BD image...", e.toString());
		}

		// The tracking row records who viewed (GridHome.attId), whom they viewed, the action tag,
		// the event, the device and the time. Timestamp.toString gives the JDBC form "yyyy-mm-dd
		// hh:mm:ss.fffffffff". The returned row result is only logged.
		Date date=new Date();
		ReportDataProcessor rdp=new ReportDataProcessor(this);
		long res= rdp.new ReportDataHelper(this).insertTrackReportIntoDB(GridHome.attId,AttendeeDetailsObj.getAttendee_id(), "ATTENDEE_DETAIL_VIEW", ConstantData.EVENT_Id,ConstantData.DEVICEID,new Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..",""+res);

		TextView txt1=(TextView)findViewById(R.id.att_details_name);
		try{
			// The name is set only when both parts are non-null. The first event's name_order
			// chooses the format: "Ann" and "Lee" give "Ann Lee" for firstname_lastname and "Lee,
			// Ann" otherwise. A failure here, such as an empty eventList, leaves the layout text.
			if(AttendeeDetailsObj.getFirst_name()!=null && AttendeeDetailsObj.getLast_name()!=null){

				String name_order=GridHome.eventList.get(0).getName_order();
				if(name_order.equals("firstname_lastname")){
					txt1.setText(AttendeeDetailsObj.getFirst_name()+" "+AttendeeDetailsObj.getLast_name());
				}
				else{
					txt1.setText(AttendeeDetailsObj.getLast_name()+", "+AttendeeDetailsObj.getFirst_name());
				}

			}
		}
		catch(Exception e){}
		try{
			txt1=(TextView)findViewById(R.id.att_details_company);
			// An empty company hides the view. A null company throws inside the try, so the view
			// is left as laid out.
			if(!AttendeeDetailsObj.getCompany().equals("")){
				txt1.setText(AttendeeDetailsObj.getCompany());
			}
			else{
				txt1.setVisibility(View.GONE);
			}

		}catch(Exception e){}
		try{
			txt1=(TextView)findViewById(R.id.att_title);
			if(!AttendeeDetailsObj.getTitle().equals("")){
				txt1.setText(AttendeeDetailsObj.getTitle());
			}
			else{
				txt1.setVisibility(View.GONE);
			}

		}catch(Exception e){}
		try{
			TextView attendeesBioText=(TextView)findViewById(R.id.attendeesBioText);
			// The heading reads "Bio" for one specific event id and "Commodities" for every other
			// event.
			if(GridHome.eventList.get(0).getEvent_id().equals("10751")){
				attendeesBioText.setText("Bio");				
			}
			else{
				attendeesBioText.setText("Commodities");
			}
			

			TextView att_Bio=(TextView)findViewById(R.id.att_Bio);
			try{
				if(!GridHome.color_theme.equals("")){
					attendeesBioText.setBackgroundColor(Color.parseColor(GridHome.color_theme));
				}
			}catch(Exception e){}
			// The bio heading is made visible only for a non-empty bio.
			// Html.fromHtml(...).toString() drops the markup and keeps plain text.
			if(!AttendeeDetailsObj.getBio().equals("")){
				attendeesBioText.setVisibility(View.VISIBLE);
				att_Bio.setText(Html.fromHtml(AttendeeDetailsObj.getBio()).toString());
			}
		}catch(Exception e){
		}

		TextView attendeesKeywordText=(TextView)findViewById(R.id.attendeesKeywordText);
		TextView att_keyword=(TextView)findViewById(R.id.att_keyword);
		try{
			if(!GridHome.color_theme.equals("")){
				attendeesKeywordText.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			}
		}catch(Exception e){}
		// Empty keywords hide both the heading and the text. The text is still set on the next
		// line either way.
		if(AttendeeDetailsObj.getKeywords().equals("")){
			attendeesKeywordText.setVisibility(View.GONE);
			att_keyword.setVisibility(View.GONE);
		}
		att_keyword.setText(Html.fromHtml(AttendeeDetailsObj.getKeywords()).toString());

		View emailLayoutId=findViewById(R.id.emailLayoutId);
		View phoneLayoutId=findViewById(R.id.phoneLayoutId);
		View linkedinLayoutId=findViewById(R.id.linkedinLayoutId);
		View websiteLayoutId=findViewById(R.id.websiteLayoutId);


		TextView contInfoTxtId=(TextView)findViewById(R.id.contactInfoTxtId);

		String showContact=AttendeeDetailsObj.getHide_contact_info();
		// Contact rows are filled only when the hide flag is exactly "n". Any other value, such as
		// "y" or "", hides all four rows and the contact heading.
		if(!showContact.equals("n")){									
			emailLayoutId.setVisibility(View.GONE);
			phoneLayoutId.setVisibility(View.GONE);
			linkedinLayoutId.setVisibility(View.GONE);
			websiteLayoutId.setVisibility(View.GONE);

			contInfoTxtId.setVisibility(View.GONE);
		}
		else{
			try{
				txt1=(TextView)findViewById(R.id.att_email);
				if(!AttendeeDetailsObj.getEmail().equals("")){
					txt1.setText(AttendeeDetailsObj.getEmail());
					emailId=AttendeeDetailsObj.getEmail();
					emailLayoutId.setVisibility(View.VISIBLE);
				}
				else{
					txt1.setVisibility(View.GONE);
					emailLayoutId.setVisibility(View.GONE);
				}
			}catch(Exception e){}

			try{
				txt1=(TextView)findViewById(R.id.att_primary_phone);
				if(!AttendeeDetailsObj.getPrimary_phone().equals("")){
					txt1.setText(AttendeeDetailsObj.getPrimary_phone());
					phoneLayoutId.setVisibility(View.VISIBLE);
				}
				else{
					txt1.setVisibility(View.GONE);
					phoneLayoutId.setVisibility(View.GONE);
				}

			}catch(Exception e){}
			try{
				txt1=(TextView)findViewById(R.id.att_linkedin);
				if(!AttendeeDetailsObj.getLinkedin().equals("")){
					txt1.setText("View profile");
					linkedinLayoutId.setVisibility(View.VISIBLE);
				}
				else{
					txt1.setVisibility(View.GONE);
					linkedinLayoutId.setVisibility(View.GONE);
				}
			}catch(Exception e){}
			try{
				txt1=(TextView)findViewById(R.id.att_website);
				// The website row is filled from getSecondary_phone. The website row's click
				// handler opens the same value as a URL.
				if(!AttendeeDetailsObj.getSecondary_phone().equals("")){
					txt1.setText(AttendeeDetailsObj.getSecondary_phone());
					website=AttendeeDetailsObj.getSecondary_phone();
					websiteLayoutId.setVisibility(View.VISIBLE);
				}
				else{
					txt1.setVisibility(View.GONE);
					websiteLayoutId.setVisibility(View.GONE);
				}

			}catch(Exception e){}
		}
		contInfoTxtId=(TextView)findViewById(R.id.contactInfoTxtId);
		try{
			if(!GridHome.color_theme.equals("")){
				contInfoTxtId.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			}
		}catch(Exception e){}

		View attendeeDetailasHeaderId=findViewById(R.id.attendeeDetailasHeaderId);

		try{
			// Calling equals(null) on a null drawable throws, and the catch absorbs it. So the
			// header is restyled only when a drawable exists, because a non-null object's
			// equals(null) is false.
			if(!GridHome.app_header_image_BD.equals(null)){
				attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}
		catch(Exception e){
		}
		View attendeeDetailasLayoutId=findViewById(R.id.attendeeDetailasLayoutId);
		try{
			if(GridHome.app_background_image!=null){
				attendeeDetailasLayoutId.setBackgroundDrawable(GridHome.app_background_image);

			}
		}catch(Exception e){ 
			Log.e("Execption in app_background_image image...", e.toString());
		}

		// This final copy is needed for the anonymous thread in the contacts click handler.
		final  String att_id=AttendeeDetailsObj.getAttendee_id();

		Button contactsButton=(Button) findViewById(R.id.contactsButton);
		Button sendMessageButton=(Button) findViewById(R.id.sendMessageButton);
		// The local button variables are re-pointed to whichever pair is shown, so the listeners
		// below attach to the visible buttons. If both features are on, the small variants are
		// used. cancelInbox is cleared in every branch except contacts-only.
		if(AttendeeDetailsObj.getEnable_messaging().equals("y") && AttendeeDetailsObj.getEnable_contacts().equals("y")){
			GridHome.cancelInbox=false;
			contactsButton=(Button) findViewById(R.id.contactsButton_small);
			sendMessageButton=(Button) findViewById(R.id.sendMessageButton_small);
			sendMessageButton.setVisibility(View.VISIBLE);
			contactsButton.setVisibility(View.VISIBLE);
		}
		else if(AttendeeDetailsObj.getEnable_contacts().equals("y")){
			contactsButton=(Button) findViewById(R.id.contactsButton);
			contactsButton.setVisibility(View.VISIBLE);
			Log.e("getEnable_contacts Button",AttendeeDetailsObj.getEnable_contacts());
			sendMessageButton.setVisibility(View.GONE);
		}
		else if(AttendeeDetailsObj.getEnable_messaging().equals("y")){
			GridHome.cancelInbox=false;
			sendMessageButton=(Button) findViewById(R.id.sendMessageButton);
			sendMessageButton.setVisibility(View.VISIBLE);
			contactsButton.setVisibility(View.GONE);
		}
		else{
			GridHome.cancelInbox=false;
			sendMessageButton.setVisibility(View.GONE);
			contactsButton.setVisibility(View.GONE);
		}
		contactsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences perf = getSharedPreferences("userdetails", 0);
				String json = perf.getString("info", null);
				// Being logged in means an "info" entry exists in the "userdetails" preferences.
				// The same test is used for the message button below.
				if(json!=null){
					// The progress dialog is shown before the thread starts. Only the posted
					// runnable closes it, after the reply has been handled.
					final ProgressDialog prodressDialog = ProgressDialog.show(AttendeeDetailsActivity.this, "Loading", "Please wait...");
					// The request runs on a worker thread, and its result returns to the UI
					// through hand.post.
					Thread thread = new Thread() {
						public void run() {
							ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
							eventResult = "";
							if (Utility.checkInternetConection(AttendeeDetailsActivity.this)) {
								// The request is only sent when a connection is present. Otherwise
								// eventResult stays "", which fails to parse below.
								eventResult = Utility.postData(AttendeeDetailsActivity.this, "http://conf.eventhost.example/conf/v1/main/sendcontact.php?event_id="+ConstantData.EVENT_Id+"&sendto="+att_id+"&format=json", nvp);
							}
							Log.i("eventResult","eventResult "+eventResult);
							hand.post(new Runnable() {
								public void run() {
									try {
										// Any parse failure, including the empty result left when
										// offline, shows the "could not be sent" toast. A reply
										// whose description is not "Success" (case-insensitive)
										// shows "Login required".
										JSONObject Jobj = new JSONObject(eventResult);
										String description=Jobj.getString("description");
										if(description.equalsIgnoreCase("Success")){
											Toast.makeText( AttendeeDetailsActivity.this,"Your request to connect has been sent to the company representative via email.",Toast.LENGTH_SHORT).show();
										}
										else{
											Toast.makeText(AttendeeDetailsActivity.this, "Login required", Toast.LENGTH_SHORT).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(AttendeeDetailsActivity.this, "Your request to connect could not be sent.", Toast.LENGTH_SHORT).show();
									}   
									if(prodressDialog!=null&&prodressDialog.isShowing()){
										prodressDialog.cancel();
									}
								}

							});

						}
					};
					thread.start();
				}
				else{
					Toast.makeText(AttendeeDetailsActivity.this, "Login required", Toast.LENGTH_SHORT).show();

				}
			}
		});
		// The chooser pre-fills the recipient with emailId. The row is visible only when emailId
		// was set, so a tap always has an address.
		emailLayoutId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);

				/* Fill it with Data */
				emailIntent.setType("text/plain");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{emailId});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");

				/* Create the Intent Chooser */
				Intent Email = Intent.createChooser(emailIntent, "Send mail...");
				startActivity(Email);


			}
		});
		websiteLayoutId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String url = AttendeeDetailsObj.getSecondary_phone();
				if(!url.contains("https") && !url.contains("http")){
					url = "http://" + url;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}
		});

		linkedinLayoutId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// This applies the same scheme rule as the website row, so a bare profile path is
				// opened over http.
				String url = AttendeeDetailsObj.getLinkedin();
				if(!url.contains("https") && !url.contains("http")){
					url = "http://" + url;
				}			


				Intent i =  new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);

			}
		});
		phoneLayoutId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A confirmation dialog comes first. "Yes" fires ACTION_CALL, which places the
				// call directly and needs the CALL_PHONE permission, while "No" only closes the
				// dialog.
				new AlertDialog.Builder(AttendeeDetailsActivity.this)
				.setMessage("call " + AttendeeDetailsObj.getPrimary_phone())
				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						String Numb = "tel:" + AttendeeDetailsObj.getPrimary_phone();
						Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse( Numb));
						startActivity(intent);
					}
				}).setNegativeButton("No",
						new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.cancel();
					}
				}).show();

			}
		});
		// Hide the message button when viewing the logged-in attendee's own profile
		SharedPreferences userpref=getSharedPreferences("userdetails", 0);
		String  json = userpref.getString("info", null);
		if(json!=null){
			try {
				JSONObject jObj=new JSONObject(json);
				JSONArray jArray=jObj.getJSONArray("data");
				JSONObject obj = null;
				// If "data" is empty, obj stays null and getString throws. The catch then hides
				// the message button, as it does for any unreadable stored info. For example, info
				// {"data":[{"attendee_id":"42"}]} on attendee 42's own page also hides it.
				if(jArray!=null && jArray.length()>0)
				{ 
					obj = jArray.getJSONObject(0);
				}
				String loginAttenderId=obj.getString("attendee_id");
				String AttendeeDetailsId=AttendeeDetailsObj.getAttendee_id();
				if(loginAttenderId.equalsIgnoreCase(AttendeeDetailsId)){
					sendMessageButton.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				sendMessageButton.setVisibility(View.GONE);
			}
		}

		sendMessageButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GridHome.userpref=getSharedPreferences("userdetails", 0);
				// A logged-out user goes to the login page, which receives the recipient's name
				// and id. A logged-in user opens the reply screen directly with an empty title and
				// thread id.
				if(GridHome.userpref.getString("info", null)==null){
					Intent mIntent=new Intent(AttendeeDetailsActivity.this,LoginPageActivity.class);
					mIntent.putExtra("registration_required",GridHome.eventList.get(0).getRegistration_required());
					mIntent.putExtra("fromMapSpeakerListDetails","y");
					mIntent.putExtra("name",AttendeeDetailsObj.getFirst_name()+" "+AttendeeDetailsObj.getLast_name());
					mIntent.putExtra("reciver_id",AttendeeDetailsObj.getAttendee_id());
					startActivity(mIntent);
				}
				else{
					GridHome.cancelInbox=false;
					Intent messagesReplyIntent=new Intent(AttendeeDetailsActivity.this,MessagesReplyActivity.class);
					messagesReplyIntent.putExtra("name",AttendeeDetailsObj.getFirst_name()+" "+AttendeeDetailsObj.getLast_name());
					messagesReplyIntent.putExtra("title","");
					messagesReplyIntent.putExtra("reciver_id",AttendeeDetailsObj.getAttendee_id());
					messagesReplyIntent.putExtra("thread_id","");
					startActivity(messagesReplyIntent);
				}
			}
		});



		/**
		 * for Resources
		 */
		List<AttendeesData> attendees=new ArrayList<AttendeesData>();
		attendees.add(AttendeeDetailsObj);

		final ListView listvw_res = (ListView) findViewById(R.id.exhibitor_resoucrec_list);
		mapListOfAttendee=attendees.get(0).getMapListOfAttendee();

		// The field falls back to an empty list. The posted runnable below reads
		// getMapListOfAttendee again instead of this field, though.
		if(mapListOfAttendee==null){
			mapListOfAttendee=new ArrayList<mapList>();
		}

		final TextView resources_Title=(TextView)findViewById(R.id.resourcesTitleId);
		try{
			if(!GridHome.color_theme.equals("")){
				resources_Title.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			}
		}catch(Exception e){}
		try{
			final List<AttendeesData> attendeeMapList=new ArrayList<AttendeesData>();
			attendeeMapList.add(AttendeeDetailsObj);
			// Posting to the Handler defers this setup until onCreate has returned. If the
			// attendee's list is null there, isEmpty throws and the catch hides the resource title
			// and list.
			handler.post(new Runnable() {
				public void run() {
					try{
						final List<mapList> resourceList=attendeeMapList.get(0).getMapListOfAttendee();
						if(resourceList.isEmpty()){
							resources_Title.setVisibility(View.GONE);
							listvw_res.setVisibility(View.GONE);
						}
						ExhibitorLinkAdapter adapter = new ExhibitorLinkAdapter(AttendeeDetailsActivity.this, null, resourceList,AttendeeDetailsObj.getAttendee_id());
						listvw_res.setAdapter(adapter);
						Utility.setListViewHeightBasedOnChildren(listvw_res);
						listvw_res.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
									View arg1, final int pos, long arg3) {

								// The tapped link's name and URL are passed to attendeeResources,
								// which chooses how to open it.
								String map_name = resourceList.get(pos).getMapName();
								String map_url = resourceList.get(pos).getMapUrl();
								attendeeResources(map_name, map_url, AttendeeDetailsObj);

							}
						});
					}catch(Exception e){
						resources_Title.setVisibility(View.GONE);
						listvw_res.setVisibility(View.GONE);
					}
				}});
		}catch(Exception e){Log.e("Sessions link list is empty..", e.toString());}

		/**
		 * to set The Sessions list for Attendee
		 */

		if(GridHome.eventList.get(GridHome.index).getShow_attendee_sessions().equalsIgnoreCase("y")){
			try{
				final View header = findViewById(R.id.sessionHeader);
				try{
					if(!GridHome.color_theme.equals("")){
						header.setBackgroundColor(Color.parseColor(GridHome.color_theme));
					}
				}catch(Exception e){}
				// A null session-id array hides the header. The loop below then throws on length,
				// and the catch leaves sessionData_list empty.
				if(AttendeeDetailsObj.getSessionId()==null){
					header.setVisibility(View.GONE);
					Log.e("no Value of Session", "Session list is null");
				}
			}catch(Exception e){}
			ArrayList<String> sessionData_list=new ArrayList<String>();
			sessionsListForAttendee = new ArrayList<ScheduleData>();
			try{
				for(int i=0;i<AttendeeDetailsObj.getSessionId().length;i++){

					sessionData_list.add(AttendeeDetailsObj.getSessionId()[i]);
				}
			}
			catch(Exception e){
				Log.e("Error on Fetching SessionData List", e.toString());
			}


			/**
			 * Collect the scheduled sessions matching the attendee's session ids.
			 */
			if(GridHome.scheduleList!=null && GridHome.scheduleList.size()>0){	
				// For each of the attendee's session ids, the first schedule entry with that id is
				// added. Ids with no match are skipped, so the attendee's order is kept. For
				// example, ids [s2, s1] against schedule [s1, s2, s3] give [s2, s1].
				sessionsListForAttendee.clear();
				for (int i = 0; i < sessionData_list.size(); i++) 
				{
					for (int j = 0; j < GridHome.scheduleList.size(); j++) 
					{
						if (sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id())) 
						{
							sessionsListForAttendee.add(GridHome.scheduleList.get(j));		
							Log.e("ifffffff", "ifffffffff iiiiiiiiiiiii"+GridHome.scheduleList.get(j).getName());
							break;
						}
					}
				}
			}

			// With no matched sessions, the header and list are hidden. The adapter is still
			// attached below with the empty list.
			if (sessionsListForAttendee == null||sessionsListForAttendee.isEmpty()) 
			{
				final View session_name_title_layout = findViewById(R.id.sessionHeader);
				session_name_title_layout.setVisibility(View.GONE);
				final ListView listvw = (ListView) findViewById(R.id.sessionsList);
				listvw.setVisibility(View.GONE);

			}

			final ListView listSession = (ListView) findViewById(R.id.sessionsList);
			ScheduleLazyAdapter adapter = new ScheduleLazyAdapter(this,null,sessionsListForAttendee);
			listSession.setAdapter(adapter);
			Utility.setListViewHeightBasedOnChildren(listSession);
			// A tap opens the session detail screen for the session id at that position.
			listSession.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position,long arg3) {

					try{

						Intent intent = new Intent(AttendeeDetailsActivity.this, MapSessionListDetails.class);
						String session_id = sessionsListForAttendee.get(position).getSession_id();
						intent.putExtra("session_id", session_id);
						startActivity(intent);
					}catch(Exception e){}
				}
			});
		}
		else{
			// With attendee sessions turned off, only the header is hidden and the list view is
			// left as laid out.
			View session_name_title_layout = findViewById(R.id.sessionHeader);
			session_name_title_layout.setVisibility(View.GONE);
		}





		Button btn=(Button)findViewById(R.id.attendee_back_btn);

		try{

			// The same null handling as the header applies: a missing back-button drawable throws
			// into the empty catch.
			if(!GridHome.app_back_button.equals(null)){
				btn.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		}
		catch(Exception e){
		}

		// Resetting currentPage before finishing marks the attendee list as current again.
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ConstantData.currentPage = "Attendees";
				finish();
			}
		});
		/**
		 * for Handling the Nav Header and Screen Background for Activity at run time
		 */
		try{

			// This repeats the header, background and back-button styling from above, with the
			// same null handling.
			if(!GridHome.app_header_image_BD.equals(null)){
				attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}
		catch(Exception e){
		}



		try{
			if(GridHome.app_background_image!=null){
				attendeeDetailasLayoutId.setBackgroundDrawable(GridHome.app_background_image);
			}
		}catch(Exception e){ 
			Log.e("Execption in app_background_image image...", e.toString());
		}
		/**
		 * for Back_button
		 */
		try{

			if(!GridHome.app_back_button.equals(null)){
				btn.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		}
		catch(Exception e){
		}



		ImageView attendeeImage=(ImageView)findViewById(R.id.att_details_img);
		// The photo is shown only when the event's hide flag equals "n" (case-insensitive).
		// Without an image URL the placeholder drawable is used.
		if(GridHome.eventList.get(0).getHide_attendee_images().equalsIgnoreCase("n")){
			attendeeImage.setVisibility(View.VISIBLE);
			String image=AttendeeDetailsObj.getLarge_image();
			if(!AttendeeDetailsObj.getLarge_image().equals("")){
				// The image URL is stored as the view's tag before ImageLoader starts loading it.
				attendeeImage.setTag(image);
				ImageLoader im=new ImageLoader(this);
				im.DisplayImage(image, this, attendeeImage,null);
			}else{
				attendeeImage.setImageResource(R.drawable.no_image_1);
			}
		}
		else
		{
			attendeeImage.setVisibility(View.GONE);
		}
	}
	/**
	 * The URL content is read as a stream and decoded into a Drawable, and try-with-resources
	 * closes the stream. A malformed URL or an I/O error returns null. The read blocks, so this
	 * must not be called on the main thread.
	 */
	public Drawable createDrawableFromURL(String urlString) {
		Drawable image = null;
		try 
		{
			URL url = new URL(urlString);
			try (InputStream in = (InputStream) url.getContent()) {
				image = Drawable.createFromStream(in, "src");
			}
		} 
		catch (MalformedURLException e) 
		{}
		catch (IOException e) {}
		return image;
	}

	/**
	 * currentPage is reset to "Attendees" the same way as the on-screen back button.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		ConstantData.currentPage = "Attendees";
		finish();
	}

	/**
	 * The View parameter matches the signature Android needs for a handler named in a layout's
	 * onClick attribute. This shows the bio text and fills it when the bio is non-empty.
	 */
	public void callBio(View v){
		try{
			BioText=((TextView)findViewById(R.id.att_Bio));
			BioText.setVisibility(View.VISIBLE);
			if(!AttendeeDetailsObj.getBio().equals("")){
				BioText.setText(Html.fromHtml(AttendeeDetailsObj.getBio()).toString());
			}
		}catch(Exception e){
		}
	}

	/**
	 * This refills the email and phone rows without checking the hide-contact flag that onCreate
	 * applies.
	 */
	public void callConactInfo(View v){
		try{
			att_email=(TextView)findViewById(R.id.att_email);
			View emailLayoutId=findViewById(R.id.emailLayoutId);

			if(!AttendeeDetailsObj.getEmail().equals("")){
				att_email.setText(AttendeeDetailsObj.getEmail());
				emailLayoutId.setVisibility(View.VISIBLE);
			}
			else{
				att_email.setVisibility(View.GONE);
				emailLayoutId.setVisibility(View.GONE);
			}
		}catch(Exception e){}
		
		
		try{
			att_primary_phone=(TextView)findViewById(R.id.att_primary_phone);
			View phoneLayoutId=findViewById(R.id.phoneLayoutId);
			if(!AttendeeDetailsObj.getPrimary_phone().equals("")){
				att_primary_phone.setText(AttendeeDetailsObj.getPrimary_phone());
				phoneLayoutId.setVisibility(View.VISIBLE);
			}
			else{
				att_primary_phone.setVisibility(View.GONE);
				phoneLayoutId.setVisibility(View.GONE);
			}

		}catch(Exception e){}

	}

	/**
	 * The viewer depends on the text after the URL's last '.'. ppt and pdf files are downloaded on
	 * a worker thread and then opened in a document viewer. 3gp and mp4 are streamed by URL.
	 * Anything else, including URLs where the extension cannot be read, opens in MapWebActivity.
	 */
	public void attendeeResources(String name,String url,AttendeesData attendee)
	{
		final String map_name =name;
		final String map_url = url;

		String mapparam_id = map_url.substring(map_url.lastIndexOf("=") + 1,map_url.length());
		/**
		 * Derive the local file name and file type from the URL
		 */
		String file_ext="";
		try{
			mFileName = map_url.substring(map_url.lastIndexOf("/")+1,map_url.lastIndexOf("."))+ "-" + attendee.getAttendee_id();
			file_ext = map_url.substring(map_url.lastIndexOf("."),map_url.length());
			Log.e("Url file_ext:-", file_ext);
			type = file_ext.substring(1,file_ext.length());
			Log.e("Url type:-", type);
		}
		catch(Exception e){
			type="";
			mFileName = "";
		}

		if (type.equals("ppt")) {
			{
				// The progress dialog cannot be cancelled, so it stays up until the posted
				// callback dismisses it after the download returns.
				final ProgressDialog mProgress = new ProgressDialog(this);
				mProgress.setMessage("Loading...");
				mProgress.setCancelable(false);
				mProgress.show();

				Thread thread = new Thread() {
					public void run() {
						resultCode = Utility.downloadFile(
								AttendeeDetailsActivity.this, map_name.trim(),
								map_url.trim(), type, 	attendee.getAttendee_id());
						handler.post(new Runnable() {
							public void run() {
								try {
									mProgress.dismiss();
								} 
								catch (Exception e) 
								{

								}
								if (resultCode == 0) 
								{
									Toast.makeText(
											AttendeeDetailsActivity.this,
											"Please insert a sdcard first.",
											Toast.LENGTH_SHORT).show();
								} 
								else if ((resultCode == 1) || (resultCode == 2)) 
								{
									try {
										Intent mapIntent = new Intent(AttendeeDetailsActivity.this,com.poi.poiandroid.MainActivity.class);
										// The viewer gets a path rebuilt from BASE_FOLDER,
										// mFileName and type. It has to match where downloadFile
										// saved the file.
										mapIntent.putExtra("path","/sdcard/"+ ConstantData.BASE_FOLDER+ "/"+ mFileName + "."+ type);
										mapIntent.putExtra("fileName",mFileName);
										mapIntent.putExtra("fileURL",map_url.trim());
										mapIntent.putExtra("eventID",ConstantData.EVENT_Id);
										mapIntent.putExtra("sessionID",attendee.getAttendee_id());
										startActivity(mapIntent);
									} 
									catch (Exception e)
									{
										Toast.makeText(AttendeeDetailsActivity.this,"Unable to load file",Toast.LENGTH_SHORT).show();
									}
								}
								else if (resultCode == 3) 
								{
									Toast.makeText(AttendeeDetailsActivity.this,"Unable to load file",Toast.LENGTH_SHORT).show();
								} 
								else if (resultCode == 4) 
								{
									AlertDialog.Builder b = new AlertDialog.Builder(AttendeeDetailsActivity.this);
									b.setTitle("Connection Unavailable");
									b.setMessage("Some features of app may not work.");
									b.setPositiveButton(
											getString(R.string.ok),
											new DialogInterface.OnClickListener() {
												@Override
												public void onClick(
														DialogInterface arg0,
														int arg1) 
												{
												}
											});
									b.show();
								}
							}
						});

					}
				};
				thread.start();
			}

		} else if (type.equals("pdf")) {
			final ProgressDialog mProgress = new ProgressDialog(this);
			mProgress.setMessage("Loading...");
			mProgress.setCancelable(false);
			mProgress.show();
			Thread thread = new Thread() {
				public void run() {
					resultCode = Utility.downloadFile(AttendeeDetailsActivity.this,map_name.trim(),map_url.trim(),type,	attendee.getAttendee_id());
					handler.post(new Runnable() {
						public void run() {
							try {
								mProgress.dismiss();
							} 
							catch (Exception e)
							{

							}
							if (resultCode == 0) {
								Toast.makeText(AttendeeDetailsActivity.this,"Please insert a sdcard first.",Toast.LENGTH_SHORT).show();
							} else if ((resultCode == 1) || (resultCode == 2)) {
								try {
									// The file path is parsed as a Uri without a file scheme and
									// is also passed as the "path" extra to MuPDFActivity.
									File f = new File("/sdcard/" + ConstantData.BASE_FOLDER + "/" + mFileName + "." + type);
									Uri uri = Uri.parse(f.getAbsolutePath());
									Intent intent = new Intent(AttendeeDetailsActivity.this,MuPDFActivity.class);

									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(uri);
									intent.putExtra("path","/sdcard/" + ConstantData.BASE_FOLDER +"/"+ mFileName + "."+ type);
									intent.putExtra("fileName",mFileName);
									intent.putExtra("fileURL",map_url.trim());
									intent.putExtra("eventID",ConstantData.EVENT_Id);
									intent.putExtra("sessionID",attendee.getAttendee_id());
									startActivity(intent);
								} catch (Exception e) {
									Toast.makeText(AttendeeDetailsActivity.this,"Unable to load file",Toast.LENGTH_SHORT).show();
								}

							}
							else if (resultCode == 3) {
								Toast.makeText(AttendeeDetailsActivity.this,"Unable to load file.",Toast.LENGTH_SHORT).show();
							} else if (resultCode == 4) {
								AlertDialog.Builder b = new AlertDialog.Builder(AttendeeDetailsActivity.this);
								b.setTitle("Connection Unavailable");
								b.setMessage("Some features of app may not work.");
								b.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface arg0,int arg1) {
									}
								});
								b.show();
							}
						}
					});

				}
			};
			thread.start();
		}
		else if(type.equals("3gp") || type.equals("mp4")){
			// Video is not downloaded; VideoActivity receives the remote URL.
			Intent VideoActivityIntent = new Intent(this, VideoActivity.class);
			VideoActivityIntent.putExtra("videoUrl", map_url);
			startActivity(VideoActivityIntent);
		}
		else {
			Intent mapIntent = new Intent(this, MapWebActivity.class);
			mapIntent.putExtra("name",map_name);
			mapIntent.putExtra("mapUrl",map_url);
			mapIntent.putExtra("MapParamId",mapparam_id);
			mapIntent.putExtra("mapintractive","y");
			// The static Ismap flag is set before the activity starts, so MapWebActivity can read
			// it when it opens.
			MapWebActivity.Ismap = true;
			startActivity(mapIntent);
		}
	}
}
