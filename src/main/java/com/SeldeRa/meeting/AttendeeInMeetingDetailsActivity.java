/*
 * Shows one attendee's profile and wires the actions offered on it. onCreate copies the launching
 * intent's extras into an AttendeesData object, records a detail-view tracking row, and shows or
 * hides each section by its field values and by static flags on GridHome and
 * MeetingDetailActivity. The attendee's session ids are matched against the shared schedule list,
 * and their resource links are routed to attendeeResources, which picks a viewer by file
 * extension. Sending contact details and downloading files run on plain threads, and their results
 * return to the UI thread through the two Handlers.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SeldeRa.GridHome;
import com.SeldeRa.LoginPageActivity;
import com.SeldeRa.MapSessionListDetails;
import com.SeldeRa.MapWebActivity;
import com.SeldeRa.MessagesReplyActivity;
import com.SeldeRa.R;
import com.SeldeRa.VideoActivity;
import com.SeldeRa.data.AttedeesDataProcessor;
import com.SeldeRa.data.AttedeesDataProcessor.AttendeeDataHelper;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ExhibitorLinkAdapter;
import com.SeldeRa.data.ImageLoader;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.ScheduleLazyAdapter;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.mapList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class AttendeeInMeetingDetailsActivity extends Activity {
	/**
	 * Filled from intent extras in onCreate. type is later overwritten by attendeeResources with
	 * the extension of the last resource clicked.
	 */
	String first_name, last_name, company, imgUrl, title, bio, type, email,
			hide_contact_info, linkedin, primary_phone, sec_phone, attendeeId,
			Attendee_id, largeImgUrl;
	TextView BioText;
	TextView att_email, att_primary_phone, att_linkedin;
	String enable_contacts, enable_messaging, hide_attendee;
	String keywords;
	/**
	 * Session ids passed in the "sessions" extra. They are matched against GridHome.scheduleList
	 * to build sessionsListForAttendee.
	 */
	String[] sessions;
	AttendeesData AttendeeDetailsObj;
	/**
	 * Built in onCreate and given to the session ListView adapter. The item click handler indexes
	 * this same list by position, so its order must match the rows shown.
	 */
	ArrayList<ScheduleData> sessionsListForAttendee;
	ArrayList<ScheduleData> sessionsListForSpeaker;
	/**
	 * Created when the activity instance is constructed, so it posts to the main thread. The
	 * contact-send thread uses it to report back.
	 */
	Handler hand = new Handler();
	/**
	 * Written by the contact-send background thread and read by the runnable it posts to hand.
	 */
	String eventResult = "";
	/**
	 * Defers the resource list setup and delivers file download results back to the UI thread.
	 */
	Handler handler = new Handler();
	/**
	 * Set only when contact info is shown and the email is non-empty. The email row it serves is
	 * visible only in that case.
	 */
	String emailId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendeedetails_learning_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// The back button and onBackPressed set this back to "Attendees".
		ConstantData.currentPage="AttendeesDetails";
		Intent intent = getIntent();
		try {
			Attendee_id = intent.getStringExtra("Attendee_id");
		} catch (Exception e) {
		}
		try {
			View learn=findViewById(R.id.info_details_layout);
			if(GridHome.app_detail_screen!=null){
				learn.setBackgroundDrawable(GridHome.app_detail_screen);
			}
		} catch (Exception ex) {
			Log.e("Execption in app_header_image_BD image...", ex.toString());
		}
		company = intent.getStringExtra("company");
		imgUrl = intent.getStringExtra("imgUrl");
		largeImgUrl = intent.getStringExtra("largeImgUrl");
		type = intent.getStringExtra("type");
		title = intent.getStringExtra("title");
		bio = intent.getStringExtra("bio");
		email = intent.getStringExtra("email");
		enable_contacts = intent.getStringExtra("enable_contacts");
		enable_messaging = intent.getStringExtra("enable_messaging");
		hide_attendee = intent.getStringExtra("hide_attendee");
		hide_contact_info = intent.getStringExtra("hide_contact_info");
		linkedin = intent.getStringExtra("linkedin");
		primary_phone = intent.getStringExtra("primary_phone");
		sec_phone = intent.getStringExtra("sec_phone");
		first_name = intent.getStringExtra("first_name");
		last_name = intent.getStringExtra("last_name");
		keywords = intent.getStringExtra("keywords");
		sessions = intent.getStringArrayExtra("sessions");
		// Collecting the extras in one object lets the rest of onCreate, the click handlers and
		// callBio/callConactInfo read a single source.
		AttendeeDetailsObj = new AttendeesData();
		AttendeeDetailsObj.setAttendee_id(Attendee_id);
		AttendeeDetailsObj.setCompany(company);
		AttendeeDetailsObj.setTitle(title);
		AttendeeDetailsObj.setImage(imgUrl);
		AttendeeDetailsObj.setLarge_image(largeImgUrl);
		AttendeeDetailsObj.setType(type);
		AttendeeDetailsObj.setBio(bio);
		AttendeeDetailsObj.setEmail(email);
		AttendeeDetailsObj.setEnable_contacts(enable_contacts);
		AttendeeDetailsObj.setEnable_messaging(enable_messaging);
		AttendeeDetailsObj.setHide_contact_info(hide_contact_info);
		AttendeeDetailsObj.setLinkedin(linkedin);
		AttendeeDetailsObj.setPrimary_phone(primary_phone);
		AttendeeDetailsObj.setSecondary_phone(sec_phone);
		AttendeeDetailsObj.setFirst_name(first_name);
		AttendeeDetailsObj.setLast_name(last_name);
		AttendeeDetailsObj.setKeywords(keywords);
		AttendeeDetailsObj.setSessionId(sessions);

		ReportDataProcessor rdp = null;
		Date date = new Date();
		rdp = new ReportDataProcessor(this);
		// Logs who viewed whom. The viewer is GridHome.attId and the viewed attendee is this id.
		// The time is stored as java.sql.Timestamp text, in the form yyyy-mm-dd hh:mm:ss.f.
		long res = rdp
				.new ReportDataHelper(this)

				.insertTrackReportIntoDB(GridHome.attId,
						AttendeeDetailsObj.getAttendee_id(),
						"ATTENDEE_DETAIL_VIEW",
						ConstantData.EVENT_Id, ConstantData.DEVICEID,
						new java.sql.Timestamp(date.getTime()).toString());
		Log.e("Track Inserted result into db..", "" + res);
		TextView txt1 = (TextView) findViewById(R.id.att_details_name);
		try {
			// Needs both names. Name order comes from the first event: "firstname_lastname" gives
			// "First Last", and any other value gives "Last, First". An empty eventList throws and
			// is swallowed, which leaves the name view unchanged.
			if ((AttendeeDetailsObj.getFirst_name() != null)
					&& (AttendeeDetailsObj.getLast_name() != null)){
				String name_order=GridHome.eventList.get(0).getName_order();
				if(name_order.equals("firstname_lastname")){
					txt1.setText((AttendeeDetailsObj.getFirst_name()) + " "+ AttendeeDetailsObj.getLast_name());
				}else{
					txt1.setText(AttendeeDetailsObj.getLast_name()+", "+ AttendeeDetailsObj.getFirst_name());
				}	
			}
		} catch (Exception e1) {
		}
		try {
			txt1 = (TextView) findViewById(R.id.att_details_company);
			// An empty company hides the view. A null company throws here and is caught, which
			// leaves the layout default in place.
			if (!AttendeeDetailsObj.getCompany().equals("")) {
				txt1.setText(AttendeeDetailsObj.getCompany());
			} else {
				txt1.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
		}
		try {
			txt1 = (TextView) findViewById(R.id.att_title);
			if (!AttendeeDetailsObj.getTitle().equals("")) {
				txt1.setText(AttendeeDetailsObj.getTitle());
			} else {
				txt1.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
		}

		TextView attendeesBioText = (TextView) findViewById(R.id.attendeesBioText);
		TextView att_Bio = (TextView) findViewById(R.id.att_Bio);
		try {
			// Color.parseColor throws on an unparsable theme string. The catch keeps the layout's
			// own header color in that case.
			if (!MeetingDetailActivity.color_theme.equals("")) {
				attendeesBioText.setBackgroundColor(Color
						.parseColor(MeetingDetailActivity.color_theme));
			}
		} catch (Exception e1) {
        }

		try {
			// The bio header appears only for a non-empty bio. Html.fromHtml followed by toString
			// keeps the plain text and drops the markup.
			if (!AttendeeDetailsObj.getBio().equals("")) {
				attendeesBioText.setVisibility(View.VISIBLE);
				att_Bio.setText(Html.fromHtml(AttendeeDetailsObj.getBio())
						.toString());
			}
		} catch (Exception e) {
		}
		TextView attendeesKeywordText = (TextView) findViewById(R.id.attendeesKeywordText);
		TextView att_keyword = (TextView) findViewById(R.id.att_keyword);
		try {
			if (!MeetingDetailActivity.color_theme.equals("")) {
				attendeesKeywordText.setBackgroundColor(Color
						.parseColor(MeetingDetailActivity.color_theme));
			}
		} catch (Exception e1) {
        }

		// Empty keywords hide both the header and the body. The text is still set below, but it
		// stays invisible.
		if (AttendeeDetailsObj.getKeywords().toString().equals("")) {
			attendeesKeywordText.setVisibility(View.GONE);
			att_keyword.setVisibility(View.GONE);
		}
		att_keyword.setText(Html.fromHtml(AttendeeDetailsObj.getKeywords())
				.toString());

		View emailLayoutId = findViewById(R.id.emailLayoutId);
		View phoneLayoutId = findViewById(R.id.phoneLayoutId);
		View linkedinLayoutId = findViewById(R.id.linkedinLayoutId);

		String showContact = AttendeeDetailsObj.getHide_contact_info();
		// Only the exact value "n" shows contact details. Any other value hides the email, phone
		// and LinkedIn rows and their header.
		if (!showContact.equals("n")) {
			emailLayoutId.setVisibility(View.GONE);
			phoneLayoutId.setVisibility(View.GONE);
			linkedinLayoutId.setVisibility(View.GONE);
			TextView contInfoTxtId = (TextView) findViewById(R.id.contactInfoTxtId);
			contInfoTxtId.setVisibility(View.GONE);
		} else {
			try {
				txt1 = (TextView) findViewById(R.id.att_email);
				if (!AttendeeDetailsObj.getEmail().equals("")) {
					txt1.setText(AttendeeDetailsObj.getEmail());
					emailId=AttendeeDetailsObj.getEmail();
					emailLayoutId.setVisibility(View.VISIBLE);
				} else {
					txt1.setVisibility(View.GONE);
					emailLayoutId.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
			}
			try {
				txt1 = (TextView) findViewById(R.id.att_primary_phone);
				if (!AttendeeDetailsObj.getPrimary_phone().equals("")) {
					txt1.setText(AttendeeDetailsObj.getPrimary_phone());
					phoneLayoutId.setVisibility(View.VISIBLE);
				} else {
					txt1.setVisibility(View.GONE);
					phoneLayoutId.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
			}
			try {
				txt1 = (TextView) findViewById(R.id.att_linkedin);
				if (!AttendeeDetailsObj.getLinkedin().equals("")) {
					// The row shows a fixed label. The stored LinkedIn URL is used only by the
					// click handler below.
					txt1.setText("View profile");
					linkedinLayoutId.setVisibility(View.VISIBLE);
				} else {
					txt1.setVisibility(View.GONE);
					linkedinLayoutId.setVisibility(View.GONE);
				}
			} catch (Exception ex) {
			}
		}

		TextView contInfoTxtId = (TextView) findViewById(R.id.contactInfoTxtId);
		try {
			if (!MeetingDetailActivity.color_theme.equals("")) {
				contInfoTxtId.setBackgroundColor(Color
						.parseColor(MeetingDetailActivity.color_theme));
			}
		} catch (Exception e1) {
        }
		final View attendeeDetailasHeaderId = findViewById(R.id.attendeeDetailasHeaderId);
		try {
			if(!GridHome.app_header_image_BD.equals(null)){
				attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		} catch (Exception ex) {
		}
		final View attendeeDetailasLayoutId = findViewById(R.id.attendeeDetailasLayoutId);
		try {
			if(GridHome.app_background_image!= null){
				attendeeDetailasLayoutId.setBackgroundDrawable(GridHome.app_background_image);
			}
		} catch (Exception ex) {
			Log.e("Execption in app_background_image image...", ex.toString());

		}
		final String att_id = AttendeeDetailsObj.getAttendee_id();
		Button contactsButton = (Button) findViewById(R.id.contactsButton);
		Button sendMessageButton = (Button) findViewById(R.id.sendMessageButton);
		// The pair of buttons is chosen here. With both flags "y", the small contacts and message
		// buttons are used. With only contacts or only messaging enabled, the full-size button for
		// that action is used. With neither, both are hidden. Reassigning contactsButton and
		// sendMessageButton makes the listeners below attach to the buttons actually shown.
		if (AttendeeDetailsObj.getEnable_messaging().equals("y") &&
				AttendeeDetailsObj.getEnable_contacts().equals("y")) {
			GridHome.cancelInbox=false;
			contactsButton = (Button) findViewById(R.id.contactsButton_small);
			sendMessageButton = (Button) findViewById(R.id.sendMessageButton_small);
			sendMessageButton.setVisibility(View.VISIBLE);
			contactsButton.setVisibility(View.VISIBLE);
		} else if (AttendeeDetailsObj.getEnable_contacts().equals("y")) {
			contactsButton = (Button) findViewById(R.id.contactsButton);
			contactsButton.setVisibility(View.VISIBLE);
			Log.e("getEnable_contacts Button", AttendeeDetailsObj.getEnable_contacts());
			sendMessageButton.setVisibility(View.GONE);
		} else if (AttendeeDetailsObj.getEnable_messaging().equals("y")) {
			GridHome.cancelInbox=false;
			sendMessageButton = (Button) findViewById(R.id.sendMessageButton);
			sendMessageButton.setVisibility(View.VISIBLE);
			contactsButton.setVisibility(View.GONE);
		} else {
			GridHome.cancelInbox=false;
			sendMessageButton.setVisibility(View.GONE);
			contactsButton.setVisibility(View.GONE);
		}

		contactsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sending contact info needs a logged-in user, stored as "info" in the
				// "userdetails" preferences. Without one, only the toast in the else branch
				// appears.
				final SharedPreferences userpref = getSharedPreferences("userdetails", Context.MODE_PRIVATE);
				String json = userpref.getString("info", null);
				if (json != null) {
					final ProgressDialog prodressDialog = ProgressDialog
							.show(AttendeeInMeetingDetailsActivity.this, "Loading", "Please wait...");
					Thread thread = new Thread() {
						@Override
						public void run() {
							// The POST body is empty. The event id, the recipient id and the
							// format travel in the query string.
							ArrayList<NameValuePair> nvp = new ArrayList<NameValuePair>();
							// With no connection eventResult stays "", which fails to parse in
							// the posted runnable and shows no toast.
							eventResult = "";
							if (Utility.checkInternetConection(AttendeeInMeetingDetailsActivity.this)) {
								eventResult = Utility.postData(AttendeeInMeetingDetailsActivity.this,
										"http://conf.example/conf/v1/main/sendcontact.php?event_id="+ ConstantData.EVENT_Id
												+ "&sendto="+ att_id  + "&format=json", nvp);
							}
							Log.i("eventResult", "eventResult " + eventResult);
							hand.post(new Runnable() {
								public void run() {
									try {
										JSONObject jobj = new JSONObject(eventResult);
										// A "description" equal to "Success" (ignoring case) gives
										// the success toast. Any other description is reported as
										// "Login required".
										if(jobj.getString("description").equalsIgnoreCase("Success")) {
											Toast.makeText(AttendeeInMeetingDetailsActivity.this,"Your Contact Information Has been Sent successfully !",Toast.LENGTH_SHORT)
													.show();
										}else{

											Toast.makeText(AttendeeInMeetingDetailsActivity.this,"Login required",Toast.LENGTH_SHORT)
													.show();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
									// Dismissing after the try/catch clears the spinner whether
									// parsing succeeded or failed.
									if (prodressDialog != null
											&& prodressDialog.isShowing()) {
										prodressDialog.cancel();
									}
								}
							});
						}
					};
					thread.start();

				} else {
					Toast.makeText(AttendeeInMeetingDetailsActivity.this,"Login required",Toast.LENGTH_SHORT).show();

				}
			}
		});
		emailLayoutId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The recipient comes from emailId. The subject is fixed, and the user picks the
				// mail app from the chooser.
				Intent emailIntent = new Intent(Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailId });
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "My Subject");
				startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			}
		});

		linkedinLayoutId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = AttendeeDetailsObj.getLinkedin();
				if (!url.contains("https") && !url.contains("http")) {
					url = "http://" + url;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		phoneLayoutId.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks for confirmation before dialing. ACTION_CALL places the call directly and
				// needs the CALL_PHONE permission.
				AlertDialog.Builder builder = new AlertDialog.Builder(AttendeeInMeetingDetailsActivity.this);
				builder.setMessage("call "+ AttendeeDetailsObj.getPrimary_phone() + "")
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										String Numb = "tel:"+ AttendeeDetailsObj.getPrimary_phone()+ "";
										Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(Numb));
										startActivity(intent);
									}
								})
						.setNegativeButton("No",new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int id) {
										dialog.cancel();
									}
								}).show();
			}
		});

		// When logged in, the message button is hidden if the user's own attendee_id matches this
		// attendee (ignoring case), or if the stored JSON cannot be read. When logged out, the
		// button keeps the visibility chosen above.
		final SharedPreferences userpref = getSharedPreferences("userdetails",Context.MODE_PRIVATE);
		String json = userpref.getString("info", null);
		if (json != null) {
			try {

				JSONObject jobj = new JSONObject(json);
				JSONArray jArray = jobj.getJSONArray("data");
				JSONObject obj = null;
				if (jArray != null && jArray.length() > 0) {
					obj = jArray.getJSONObject(0);
				}
				if (obj.getString("attendee_id").equalsIgnoreCase(AttendeeDetailsObj.getAttendee_id())) {
					sendMessageButton.setVisibility(View.GONE);
				}

			} catch (Exception e) {
				sendMessageButton.setVisibility(View.GONE);
			}

		}

		sendMessageButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no stored login, this opens the login page. It passes the recipient's name
				// and id so the login screen has them. With a login, it opens the reply screen
				// with an empty title and thread_id.
				GridHome.userpref = getSharedPreferences("userdetails",Context.MODE_PRIVATE);
				if (GridHome.userpref.getString("info", null) == null) {
					Intent mIntent = new Intent(	AttendeeInMeetingDetailsActivity.this,	LoginPageActivity.class);
					mIntent.putExtra("registration_required",GridHome.eventList.get(0).getRegistration_required());
					mIntent.putExtra("fromMapSpeakerListDetails", "y");
					mIntent.putExtra("name",AttendeeDetailsObj.getFirst_name() + " "
									+ AttendeeDetailsObj.getLast_name());
					mIntent.putExtra("reciver_id",AttendeeDetailsObj.getAttendee_id());
					startActivity(mIntent);
				} else {
                    GridHome.cancelInbox=false;
					Intent messagesReplyIntent = new Intent(AttendeeInMeetingDetailsActivity.this,MessagesReplyActivity.class);
					messagesReplyIntent.putExtra("name",
							(AttendeeDetailsObj.getFirst_name()) + " "
									+ AttendeeDetailsObj.getLast_name());
					messagesReplyIntent.putExtra("title", "");
					messagesReplyIntent.putExtra("reciver_id",AttendeeDetailsObj.getAttendee_id());
					messagesReplyIntent.putExtra("thread_id", "");
					startActivity(messagesReplyIntent);
				}
			}
		});

		final List<AttendeesData> sponsorMapList = new ArrayList<>();
		sponsorMapList.add(AttendeeDetailsObj);
		ListView listvw_res = (ListView) findViewById(R.id.exhibitor_resoucrec_list);
		// Keeps the attendee's resource links in mapSponsorList, with null replaced by an empty
		// list.
		mapSponsorList = sponsorMapList.get(0).getMapListOfAttendee();
		if(mapSponsorList == null){
			mapSponsorList = new ArrayList<>();
		}
		final TextView resources_Title = (TextView) findViewById(R.id.resourcesTitleId);
		try {
			if (!MeetingDetailActivity.color_theme.equals("")) {
				resources_Title.setBackgroundColor(Color
						.parseColor(MeetingDetailActivity.color_theme));
			}
		} catch (Exception e) {
        }
		try{
			final List<AttendeesData> attendeeMapList = new ArrayList<>();
			attendeeMapList.add(AttendeeDetailsObj);
			// The post runs this setup on the main thread after onCreate returns. An empty link
			// list hides the title and the list. A null list throws at isEmpty, and the catch
			// hides both as well.
			handler.post(new Runnable() {
				public void run() {
					try {
						final List<mapList> mapExhibitorList = attendeeMapList.get(0).getMapListOfAttendee();
						if(mapExhibitorList.isEmpty()){
							resources_Title.setVisibility(View.GONE);
							listvw_res.setVisibility(View.GONE);
						}
						ExhibitorLinkAdapter adapter = new ExhibitorLinkAdapter(AttendeeInMeetingDetailsActivity.this,
								null, mapExhibitorList,AttendeeDetailsObj.getAttendee_id());
						listvw_res.setAdapter(adapter);
						Utility.setListViewHeightBasedOnChildren(listvw_res);
						listvw_res
								.setOnItemClickListener(new OnItemClickListener() {
							@Override
							public void onItemClick(AdapterView<?> arg0,
													View arg1, int pos, long arg3) {
								// The tapped row's name and URL decide, in attendeeResources,
								// which viewer opens.
								String map_name = mapExhibitorList.get(pos).getMapName();
								String map_url = mapExhibitorList.get(pos).getMapUrl();
								attendeeResources(map_name, map_url, AttendeeDetailsObj);
							}
						});
					} catch (Exception e) {
						resources_Title.setVisibility(View.GONE);
						listvw_res.setVisibility(View.GONE);
					}

				}
			});
		}catch (Exception ex){
			Log.e("Sessions link list is empty..",ex.toString());
		}
		
		// Sessions are shown only when MeetingDetailActivity.show_attendee_sessions is "y"
		// (ignoring case). Otherwise the else branch hides the header.
		if (MeetingDetailActivity.show_attendee_sessions	.equalsIgnoreCase("y")) {
			try {
				View session_name_title_layout = findViewById(R.id.sessionHeader);
				try {
					if (!MeetingDetailActivity.color_theme.equals("")) {

						session_name_title_layout
						.setBackgroundColor(Color.parseColor(MeetingDetailActivity.color_theme));
					}
				} catch (Exception e) {
		        }
				
				if (AttendeeDetailsObj.getSessionId() == null) {
					session_name_title_layout.setVisibility(View.GONE);
					Log.e("no Value of Session", "Session list is null");

				}
			} catch (Exception ex) {
			}
			
			ArrayList<String> sessionData_list = new ArrayList<String>();
			sessionsListForAttendee = new ArrayList<>();
			try {
				// A null id array throws here and is caught. sessionData_list then stays empty,
				// and no sessions match.
				for (int i = 0; i < AttendeeDetailsObj.getSessionId().length; i++) {
					sessionData_list.add(AttendeeDetailsObj.getSessionId()[i]);
				}
			} catch (Exception e) {
				Log.e("Error on Fetching SessionData List", e.toString());
			}
			// For each id in order, the first schedule entry with the same session_id is added,
			// and the break stops the scan there. Ids with no match are skipped, and a repeated id
			// adds its session twice. For example, ids ["12","7"] against a schedule holding 7
			// then 12 give [session 12, session 7].
			if (GridHome.scheduleList != null
					&& GridHome.scheduleList.size() > 0) {
				sessionsListForAttendee.clear();
				for (int i = 0; i < sessionData_list.size(); i++) {
					for (int j = 0; j < GridHome.scheduleList.size(); j++) {
						if (sessionData_list.get(i).equals(
								GridHome.scheduleList.get(j).getSession_id())) {
							sessionsListForAttendee.add(GridHome.scheduleList
									.get(j));
							Log.e("ifffffff", "ifffffffff iiiiiiiiiiiii"
									+ GridHome.scheduleList.get(j).getName());
							break;
						}
					}

				}
			}

			
			// With no matches, the header and list are hidden. The adapter below is still set,
			// with the empty list.
			if (sessionsListForAttendee == null
					|| sessionsListForAttendee.isEmpty()) {
				View session_name_title_layout = findViewById(R.id.sessionHeader);
					session_name_title_layout
							.setVisibility(View.GONE);

				ListView listvw = (ListView) findViewById(R.id.sessionsList);
				listvw.setVisibility(View.GONE);
			}
			ListView listSession = (ListView) findViewById(R.id.sessionsList);
			ScheduleLazyAdapter adapter = new ScheduleLazyAdapter(AttendeeInMeetingDetailsActivity.this, null, sessionsListForAttendee);
			listSession.setAdapter(adapter);
			Utility.setListViewHeightBasedOnChildren(listSession);
			
			listSession.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					try {
						Intent intent=new Intent(
								AttendeeInMeetingDetailsActivity.this,
								MapSessionListDetails.class);
						
					// The position maps into sessionsListForAttendee, the same list given to the
					// adapter.
					intent.putExtra("session_id", sessionsListForAttendee.get(position).getSession_id());
					startActivity(intent);
					} catch (Exception e) {
					}
				}
			});
		} else {
		
			// Only the header is hidden here. The sessions ListView keeps its layout visibility.
			View session_name_title_layout = findViewById(R.id.sessionHeader);
			session_name_title_layout.setVisibility(View.GONE);
			
		}
		/* SESSIONS END */

		Button btn = (Button) findViewById(R.id.attendee_back_btn);
		try {
			if(!GridHome.app_back_button.equals(null)){
				btn.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		} catch (Exception ex) {
		}
		// Resetting currentPage before finish lets the attendee list screen see that it is current
		// again.
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ConstantData.currentPage="Attendees";
				AttendeeInMeetingDetailsActivity.this.finish();
			}
		});
		try {
			if(!GridHome.app_header_image_BD.equals(null)){
				attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		} catch (Exception ex) {
		}
		try {
			if(GridHome.app_background_image!= null){
				attendeeDetailasLayoutId.setBackgroundDrawable(GridHome.app_background_image);
			}
		} catch (Exception ex) {
			Log.e("Execption in app_background_image image...", ex.toString());

		}
		try {
			if(!GridHome.app_back_button.equals(null)){
				btn.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		} catch (Exception ex) {
		}
		ImageView attendeeImage = (ImageView) findViewById(R.id.att_details_img);

		// The photo is shown only when hide_attendee_images is "n" (ignoring case). A non-empty
		// large image URL is loaded by ImageLoader, with the view tagged by that URL. An empty URL
		// shows the placeholder drawable.
		if(MeetingDetailActivity.hide_attendee_images.equalsIgnoreCase("n")){
			attendeeImage.setVisibility(View.VISIBLE);
			String image=AttendeeDetailsObj.getLarge_image();
			if (!AttendeeDetailsObj.getLarge_image().equals("")) {
				attendeeImage.setTag(image);
				ImageLoader im = new ImageLoader(this);
				im.DisplayImage(image, this, attendeeImage,null);
			} else {
				attendeeImage.setImageResource(R.drawable.no_image_1);
			}
		}
		else {
			attendeeImage.setVisibility(View.GONE);
		}




	}

	/**
	 * Replaces GridHome.attendeeList with the rows read from the database. The alphabetical sort
	 * and grouping then runs after that replacement.
	 */
	public void getAttendeeDataFromDb() {
		GridHome.attendeeList = getATTlistviaFromDB("V_ATT");
		AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
		adp.sortAndGroupAttendeeAlphabetically();
	}

	
	/**
	 * A failing selectAll closes the helper and yields an empty list instead of an exception.
	 */
	public ArrayList<AttendeesData> getATTlistviaFromDB(String table) {
		AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
		AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(this);
		ArrayList<AttendeesData> list = new ArrayList<AttendeesData>();
		try {
			list = dhelper.selectAll();
		} catch (Exception e) {
			dhelper.close();
			list = new ArrayList<AttendeesData>();
		}
		return list;
	}

	
	/**
	 * Fetches the URL content synchronously, so the caller blocks for the whole download. Android
	 * rejects network calls on the main thread. A malformed URL or an I/O failure returns null.
	 */
	public Drawable createDrawableFromURL(String urlString) {
		URL url;
		Drawable image = null;
		try {
			url = new URL(urlString);
			InputStream in = (InputStream) url.getContent();
			image = Drawable.createFromStream(in, "src");
			in.close();
		} catch (MalformedURLException e) {
		} catch (IOException e) {
		}
		return image;
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity. The page marker is reset to
		// "Attendees" as the back button does.
		super.onBackPressed();
		ConstantData.currentPage="Attendees";
		AttendeeInMeetingDetailsActivity.this.finish();

	}

	/**
	 * Makes the bio view visible. It replaces the text only for a non-empty bio, with HTML reduced
	 * to plain text.
	 */
	public void callBio(View v) {
		try {
			BioText = (TextView) findViewById(R.id.att_Bio);
			BioText.setVisibility(View.VISIBLE);
			if (!AttendeeDetailsObj.getBio().equals("")) {
				BioText.setText(Html.fromHtml(AttendeeDetailsObj.getBio())
						.toString());
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Shows or hides the email and phone rows by whether each value is empty, without checking
	 * hide_contact_info. It does not set emailId.
	 */
	public void callConactInfo(View v) {
		try {
			att_email = (TextView) findViewById(R.id.att_email);
			View emailLayoutId = findViewById(R.id.emailLayoutId);
			if (!AttendeeDetailsObj.getEmail().equals("")) {
				att_email.setText(AttendeeDetailsObj.getEmail());
				emailLayoutId.setVisibility(View.VISIBLE);
			} else {
				att_email.setVisibility(View.GONE);
				emailLayoutId.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
		try {
			att_primary_phone = (TextView) findViewById(R.id.att_primary_phone);
			View phoneLayoutId = findViewById(R.id.phoneLayoutId);
			if (!AttendeeDetailsObj.getPrimary_phone().equals("")) {
				att_primary_phone
						.setText(AttendeeDetailsObj.getPrimary_phone());
				phoneLayoutId.setVisibility(View.VISIBLE);
			} else {
				att_primary_phone.setVisibility(View.GONE);
				phoneLayoutId.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

	}

	/**
	 * Written by the download thread and read by the runnable it posts to handler. Each value is
	 * one of the codes branched on below.
	 */
	int resultCode;
	List<mapList> mapSponsorList;
	/**
	 * Each attendeeResources call overwrites this. The posted result runnable reads whatever value
	 * it holds when it runs.
	 */
	String mFileName = "";

	public void attendeeResources(final String name, final String url,
							   AttendeesData edata) {
		final AttendeesData edata2 = edata;
		final String map_name = name;
		final String map_url = url;

		// Takes the text after the last "=", so ".../view.php?id=42" gives "42". A URL with no "="
		// gives lastIndexOf -1, so the whole URL is used.
		final String mapparam_id = map_url.substring(map_url.lastIndexOf("=") + 1,
				map_url.length()).toString();
		try{
		// The name is the text between the last "/" and the last ".", plus "-" and the attendee
		// id. For example, ".../docs/deck.pdf" for attendee 15 gives "deck-15", and the extension
		// ".pdf" gives type "pdf". If the last "." comes before the last "/", or there is no ".",
		// substring throws. type then becomes "", which falls through to the web view.
		mFileName = (map_url.substring(map_url.lastIndexOf("/") + 1,
				map_url.lastIndexOf(".")))
				+ "-" + edata.getAttendee_id();
		String file_ext = map_url.substring(map_url.lastIndexOf("."),
				map_url.length());
		Log.e("Url file_ext:-", file_ext);
		type = file_ext.substring(1, file_ext.length());
		Log.e("Url type:-", type);
		}catch(Exception ex){
			type = "";
			mFileName = "";
		}
		// For ppt and pdf, the file is downloaded first behind a spinner that cannot be cancelled.
		// Code 0 shows the no-sdcard toast, 1 or 2 opens the file, 3 shows a load failure, and 4
		// shows the connection dialog.
		if (type.equals("ppt")) {
			final ProgressDialog mProgress = new ProgressDialog(this);
			mProgress.setMessage("Loading...");
			mProgress.setCancelable(false);
			mProgress.show();
			Thread thread = new Thread() {
				@Override
				public void run() {
					resultCode = Utility.downloadFile(AttendeeInMeetingDetailsActivity.this,
							map_name.trim(), map_url.trim(), type,
							edata2.getAttendee_id());

					handler.post(new Runnable() {
						public void run() {
							try {
								mProgress.dismiss();
							} catch (Exception e) {
							}
							if (resultCode == 0) {
								Toast.makeText(AttendeeInMeetingDetailsActivity.this,
										"Please insert a sdcard first.",
										Toast.LENGTH_SHORT).show();
							} else if (resultCode == 1 || resultCode == 2) {
								try {
									Intent mapIntent = new Intent(
											AttendeeInMeetingDetailsActivity.this,
											com.poi.poiandroid.MainActivity.class);
									// The local path is rebuilt from BASE_FOLDER, mFileName and
									// type. The sessionID extra carries the attendee id.
									mapIntent.putExtra("path", "/sdcard/"
											+ ConstantData.BASE_FOLDER + "/"
											+ mFileName + "." + type);
									mapIntent.putExtra("fileName", mFileName);
									mapIntent.putExtra("fileURL", map_url.trim());
									mapIntent.putExtra("eventID",
											ConstantData.EVENT_Id);
									mapIntent.putExtra("sessionID",
											edata2.getAttendee_id());
									startActivity(mapIntent);

								} catch (Exception e) {
									Toast.makeText(AttendeeInMeetingDetailsActivity.this,
											"Unable to load file",
											Toast.LENGTH_SHORT).show();
								}
							} else if (resultCode == 3) {
								Toast.makeText(AttendeeInMeetingDetailsActivity.this,
										"Unable to load file", Toast.LENGTH_SHORT)
										.show();
							} else if (resultCode == 4) {
                                AlertDialog.Builder b = new AlertDialog.Builder(AttendeeInMeetingDetailsActivity.this);
                                b.setTitle("Connection Unavailable");
                                b.setMessage("Some features of app may not work.");
                                b.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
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

		else if (type.equals("pdf")) {
			final ProgressDialog mProgress = new ProgressDialog(this);
			mProgress.setMessage("Loading...");
			mProgress.setCancelable(false);
			mProgress.show();
			Thread thread = new Thread() {
				@Override
				public void run() {
					resultCode = Utility.downloadFile(AttendeeInMeetingDetailsActivity.this,
							map_name.trim(), map_url.trim(), type,
							edata2.getAttendee_id());

					handler.post(new Runnable() {
						public void run() {
							try {
								mProgress.dismiss();
							} catch (Exception e) {
							}
							if (resultCode == 0) {
								Toast.makeText(AttendeeInMeetingDetailsActivity.this,
										"Please insert a sdcard first.",
										Toast.LENGTH_SHORT).show();
							} else if (resultCode == 1 || resultCode == 2) {
								try {
									// The PDF viewer gets the file path both as the intent data, a
									// bare path without a scheme, and as the "path" extra.
									File f = new File("/sdcard/"
											+ ConstantData.BASE_FOLDER + "/"
											+ mFileName + "." + type);

									Uri uri = Uri.parse(f.getAbsolutePath());
									Intent intent = new Intent(
											AttendeeInMeetingDetailsActivity.this,
											com.artifex.mupdfdemo.MuPDFActivity.class);
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(uri);
									intent.putExtra("path", "/sdcard/"
											+ ConstantData.BASE_FOLDER + "/"
											+ mFileName + "." + type);
									intent.putExtra("fileName", mFileName);
									intent.putExtra("fileURL", map_url.trim());
									intent.putExtra("eventID",
											ConstantData.EVENT_Id);
									intent.putExtra("sessionID",
											edata2.getAttendee_id());
									startActivity(intent);

								} catch (Exception e) {
									Toast.makeText(AttendeeInMeetingDetailsActivity.this,
											"Unable to load file",
											Toast.LENGTH_SHORT).show();
								}
							} else if (resultCode == 3) {
								Toast.makeText(AttendeeInMeetingDetailsActivity.this,
										"Unable to load file.",
										Toast.LENGTH_SHORT).show();
							} else if (resultCode == 4) {
                                AlertDialog.Builder b = new AlertDialog.Builder(AttendeeInMeetingDetailsActivity.this);
                                b.setTitle("Connection Unavailable");
                                b.setMessage("Some features of app may not work.");
                                b.setPositiveButton(getString(R.string.ok),new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface arg0, int arg1) {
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

		else if (type.equals("3gp") || type.equals("mp4")) {

			// Video files are not downloaded first. The URL is handed to VideoActivity as is.
			Intent VideoActivityIntent = new Intent(
					AttendeeInMeetingDetailsActivity.this,
					VideoActivity.class);
			VideoActivityIntent.putExtra("videoUrl", map_url);
			startActivity(VideoActivityIntent);
		} else {
			// Every other extension, including the "" left by a parse failure, opens in
			// MapWebActivity. The static Ismap flag is set to true before the start.
			Intent mapIntent = new Intent(AttendeeInMeetingDetailsActivity.this,
					MapWebActivity.class);
			mapIntent.putExtra("name", map_name);
			mapIntent.putExtra("mapUrl", map_url);
			mapIntent.putExtra("MapParamId", mapparam_id);
			mapIntent.putExtra("mapintractive", "y");
			MapWebActivity.Ismap = true;
			startActivity(mapIntent);
		}
	}
}
