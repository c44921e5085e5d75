/*
 * Shows one speaker's profile: name, company, title, biography, optional contact rows, a message
 * button, a photo and the sessions the speaker takes part in. onCreate finds the speaker in
 * GridHome.speakerList by the "speaker_id" extra and closes at once when there is no match.
 * callSpeakerDetails then fills and themes every view and wires the click handlers. It also builds
 * sessionList by matching the speaker's session ids against GridHome.scheduleList. The screen
 * relies on GridHome's static lists, theme colour and drawables being loaded before it opens.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.SeldeRa.data.ImageLoader;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.ScheduleLazyAdapter;
import com.SeldeRa.data.SpeakerData;
import com.SeldeRa.data.Utility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* SpeakerDetailsActivity shows the details and sessions of one speaker.
*/
public class SpeakerDetailsActivity extends Activity {

	SpeakerData sdata;
	ArrayList<ScheduleData> sessionsListForSpeaker;
	ImageView speakerImage;
	/**
	 * An empty array that is passed to ScheduleLazyAdapter with the sessions.
	 */
	String[] urls = {};
	Handler hand = new Handler();
	String emailId;
	/**
	 * A field rather than a local so the row click listener can index the same list the adapter
	 * shows.
	 */
	ArrayList<ScheduleData> sessionList = new ArrayList<ScheduleData>();
	boolean toShowContentInfo=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attendeedetails_learning_main);
		
					try {
						View resView = this.findViewById(R.id.info_details_layout);
						if (GridHome.app_detail_screen != null) {
							resView.setBackgroundDrawable(GridHome.app_detail_screen);
						}
					} catch (Exception e) {
						Log.e("Execption in app_header_image_BD image...",e.toString());
					}

						ListView listvw_res = (ListView) findViewById(R.id.exhibitor_resoucrec_list);
						TextView resources_Title = (TextView) findViewById(R.id.resourcesTitleId);
  			            // The resources list and its title are always hidden on this screen.
  			            listvw_res.setVisibility(View.GONE);
  			            resources_Title.setVisibility(View.GONE);
				
		String mSpeakerID = getIntent().getStringExtra("speaker_id");
		for (int i = 0; i < GridHome.speakerList.size(); i++) {
			// A linear search in which the first speaker with a matching attendee id wins.
			if (mSpeakerID.equals(GridHome.speakerList.get(i).getAttendee_id())) {
				sdata = GridHome.speakerList.get(i);
				break;
			}
		}
		// Without a match nothing is filled in, and the return skips callSpeakerDetails.
		if (sdata == null) {
			finish();
			return;
		}
        callSpeakerDetails(sdata);
	}

	private void callSpeakerDetails(final SpeakerData sdata) {
		TextView txt1;
		try {
			txt1 = (TextView) findViewById(R.id.att_details_name);
			// Uses the first event's name_order. Example: first "Ann", last "Lee" gives "Ann Lee"
			// for "firstname_lastname" and "Lee, Ann" for any other value.
			if (!sdata.getFirst_name().equals(null)|| !sdata.getLast_name().equals(null)) {
				String name_order = GridHome.eventList.get(0).getName_order();
				if (name_order.equals("firstname_lastname")) {
					txt1.setText(sdata.getFirst_name()+ " "+ sdata.getLast_name());
				} else {
					txt1.setText(sdata.getLast_name() + ", "+ sdata.getFirst_name());
				}
			}
		} catch (Exception e) {
		}

		try {
			txt1 = (TextView) findViewById(R.id.att_details_company);
				// Each field sits in its own try, so a failing getter hides or skips only that
				// field and the rest still fill.
				if (!sdata.getCompany().equals("")) {
					txt1.setText(sdata.getCompany());
				} else {
					txt1.setVisibility(View.GONE);
				}
		} catch (Exception e) {
		}

		try {
			txt1 = (TextView) findViewById(R.id.att_title);
				if (!sdata.getTitle().equals("")) {
					txt1.setText(sdata.getTitle());
				} else {
				txt1.setVisibility(View.GONE);
				}

		} catch (Exception e) {

		}

		try {
			txt1 = (TextView) findViewById(R.id.att_Bio);
				if (!sdata.getBio().equals("")) {
					// Html.fromHtml followed by toString keeps only the text, so "<b>Hi</b>" shows
					// as "Hi".
					txt1.setText(Html.fromHtml(sdata.getBio()).toString());
				}
			} catch (Exception e) {
		}

		final View emailLayoutId = findViewById(R.id.emailLayoutId);
		final View phoneLayoutId = findViewById(R.id.phoneLayoutId);
		final View linkedinLayoutId = findViewById(R.id.linkedinLayoutId);
		final View websiteLayoutId = findViewById(R.id.websiteLayoutId);
		
		String showContact = sdata.getHide_contact_info();
		// Only the exact value "n" shows contact details; any other value hides all four rows and
		// the contact header.
		if(!showContact.equals("n")){
			emailLayoutId.setVisibility(View.GONE);
			phoneLayoutId.setVisibility(View.GONE);
			linkedinLayoutId.setVisibility(View.GONE);
			websiteLayoutId.setVisibility(View.GONE);
			 TextView contInfoTxtId = (TextView) findViewById(R.id.contactInfoTxtId);
			 contInfoTxtId.setVisibility(View.GONE);
			 
		 }else{
        // Each contact row becomes visible only when its field is non-empty.
        try {
			txt1 = (TextView) findViewById(R.id.att_email);
				if (!sdata.getEmail().equals("")) {
					txt1.setText(sdata.getEmail());
					// Kept in emailId; the email click handler reads sdata.getEmail() again.
					emailId=sdata.getEmail();
					emailLayoutId.setVisibility(View.VISIBLE);
				} else {
					txt1.setVisibility(View.GONE);
					emailLayoutId.setVisibility(View.GONE);
				}
			} catch (Exception e) {
		}

		try {
			txt1 = (TextView) findViewById(R.id.att_primary_phone);
				if (!sdata.getPrimary_phone().equals("")) {
					txt1.setText(sdata.getPrimary_phone());
					phoneLayoutId.setVisibility(View.VISIBLE);
				} else {
					txt1.setVisibility(View.GONE);
					phoneLayoutId.setVisibility(View.GONE);
				}
			} catch (Exception e) {
		}

		try {
			txt1 = (TextView) findViewById(R.id.att_linkedin);
				if (!sdata.getLinkedin().equals("")) {
					// A fixed label is shown, and the stored address is opened by the click
					// listener.
					txt1.setText("View profile");
					linkedinLayoutId.setVisibility(View.VISIBLE);
				} else {
					txt1.setVisibility(View.GONE);
					linkedinLayoutId.setVisibility(View.GONE);
				}
			} catch (Exception e) {
		}
		
		try {
			txt1 = (TextView) findViewById(R.id.att_website);
				if (!sdata.getWebsite().equals("")) {
					txt1.setText("View website");
					websiteLayoutId.setVisibility(View.VISIBLE);
				} else {
					txt1.setVisibility(View.GONE);
					websiteLayoutId.setVisibility(View.GONE);
				}
			} catch (Exception e) {
		}
		}

		TextView attendeesKeywordText = (TextView) findViewById(R.id.attendeesKeywordText);
		View layout_att_keyword = findViewById(R.id.layout_att_keyword);
        // The keyword section is always hidden for speakers.
        attendeesKeywordText.setVisibility(View.GONE);
        layout_att_keyword.setVisibility(View.GONE);
		
		 TextView contInfoTxtId = (TextView) findViewById(R.id.contactInfoTxtId);
		 try {
			 if (!GridHome.color_theme.equals("")) {
				 // Color.parseColor accepts strings such as "#3366CC"; an unparsable value throws,
				 // and the catch keeps the default colour.
				 contInfoTxtId.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			 }
		 } catch (Exception e) {
		 }
		 
		 
		 TextView attendeesBioText = (TextView) findViewById(R.id.attendeesBioText);
		 try {
			 if (!GridHome.color_theme.equals("")) {
				 attendeesBioText.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			 }
		 } catch (Exception e) {
		 }

		// to change theme at run time , based on event array images
		View attendeeDetailasHeaderId = findViewById(R.id.attendeeDetailasHeaderId);
		try {
			if (!GridHome.app_header_image_BD.equals(null)) {
				attendeeDetailasHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		} catch (Exception e) {

		}

		View attendeeDetailasLayoutId = findViewById(R.id.attendeeDetailasLayoutId);
		try {
			if (GridHome.app_background_image != null) {
				attendeeDetailasLayoutId.setBackgroundDrawable(GridHome.app_background_image);
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image image...",e.toString());
		}

		emailLayoutId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/plain");
				// EXTRA_EMAIL expects an array of addresses. The type is set again below, so the
				// intent is sent as "message/rfc822" to the chooser.
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,new String[]{sdata.getEmail()});
				emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"");
				emailIntent.setType("message/rfc822");

				startActivity(Intent.createChooser(emailIntent,
						"Send mail..."));

			}
		});
		
		phoneLayoutId.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			try {
				// Asks for confirmation before placing the call.
				AlertDialog.Builder dialog = new AlertDialog.Builder(
						SpeakerDetailsActivity.this)
						.setMessage(
								"call "+ sdata.getPrimary_phone())
						.setPositiveButton("Yes",new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,int which) {
								try {
									String Numb = "tel:"+sdata.getPrimary_phone();
									// ACTION_CALL dials directly; any failure to start it, such as
									// a missing permission or handler, shows the toast instead.
									Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse(Numb));
									startActivity(intent);
								} catch (Exception e) {
									Toast.makeText(SpeakerDetailsActivity.this,"Feature not supported", Toast.LENGTH_SHORT).show();
								}
							}
						})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										dialog.cancel();
									}

								});
				dialog.show();
			} catch (Exception e) {

				}
			}
		});
		
		linkedinLayoutId.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				String url =  sdata.getLinkedin();
				if (!url.contains("https") && !url.contains("http")) {
				    url = "http://" + url;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
		websiteLayoutId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String url =  sdata.getWebsite();
				if (!url.contains("https") && !url.contains("http")) {
				    url = "http://" + url;
				}
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});
		
		Button sendMessage = (Button) findViewById(R.id.sendMessageButton);
		try {
			// The button shows unless enable_messaging is "n"; otherwise the layout's default
			// visibility stays.
			if (!sdata.getEnable_messaging().equals("n")) {
				sendMessage.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
		}
		// The button is hidden when the stored logged-in user is this speaker. A parse error, or
		// an empty "data" array that leaves obj null, also hides it through the catch.
		SharedPreferences userpref = getApplication().getSharedPreferences("userdetails", Activity.MODE_PRIVATE);
		String json = userpref.getString("info", null);
		if (json != null) {
			try {
				JSONObject jsonObject = new JSONObject(json);
				JSONArray jArray = jsonObject.getJSONArray("data");
				JSONObject obj = null;
				if (jArray != null && jArray.length() > 0) {
					obj = jArray.getJSONObject(0);
				}

              if (obj.getString("attendee_id").equalsIgnoreCase(sdata.getAttendee_id())) {
				sendMessage.setVisibility(View.GONE);
			  }
			} catch (Exception e) {
				sendMessage.setVisibility(View.GONE);
			}
		}

		sendMessage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored login is read again at click time. With no login, LoginPageActivity
				// opens with the receiver's id and name so messaging can continue after sign-in.
				GridHome.userpref = getApplication().getSharedPreferences("userdetails", Activity.MODE_PRIVATE);
   	 			String json = GridHome.userpref.getString("info", null);
   	 			if (json == null) { 
   	 			Intent mIntent = new Intent(SpeakerDetailsActivity.this,LoginPageActivity.class);
				mIntent.putExtra("registration_required", GridHome.eventList.get(0).getRegistration_required());
				mIntent.putExtra("fromMapSpeakerListDetails", "y");
				mIntent.putExtra("name", sdata.getFirst_name()+ " "+ sdata.getLast_name());
				mIntent.putExtra("reciver_id", sdata.getAttendee_id());
				startActivity(mIntent);
   	 		    } else {
   	 		    // cancelInbox is reset before the reply screen opens; the empty thread_id starts a
   	 		    // new conversation.
   	 		    GridHome.cancelInbox = false;
			    Intent messagesReplyIntent = new Intent(SpeakerDetailsActivity.this,MessagesReplyActivity.class);
				messagesReplyIntent.putExtra("name", sdata.getFirst_name()+ " "+ sdata.getLast_name());
				messagesReplyIntent.putExtra("title","");
				messagesReplyIntent.putExtra("reciver_id", sdata.getAttendee_id());
				messagesReplyIntent.putExtra("thread_id", "");
				startActivity(messagesReplyIntent);
   	 		  }
			}
		});
		
		View session_name_title_layout = findViewById(R.id.sessionHeader);
		try {
			 if (!GridHome.color_theme.equals("")) {
				 session_name_title_layout.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			 }
		 } catch (Exception e) {
		 }
		
		try {
			  // A speaker with no session ids loses the session header here; the visibility check
			  // further down can still change it.
			  if(sdata.sessionId==null){
				  session_name_title_layout.setVisibility(View.GONE);
				  Log.e("no Value of Session", "Session list is null");
			  }
			 }catch(Exception e){}
		
		Button btn = (Button) findViewById(R.id.attendee_back_btn);
		try {
			if (!GridHome.app_back_button.equals(null)) {
				btn.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the back button at run time","Changed the back button at run time");
			}
		} catch (Exception e) {
		}
		btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// to display the list
		final ArrayList<String> sessionData_list = new ArrayList<String>();
		sessionsListForSpeaker = new ArrayList<ScheduleData>();
		try {
			// Copies the session ids; a null array throws into the catch and leaves the list
			// empty.
			for (int i = 0; i < sdata.getSessionId().length; i++) {
				sessionData_list.add(sdata.getSessionId()[i]);
			}
		} catch (Exception e) {
			Log.e("Error on Fetching SessionData List", e.toString());
		}
		// to find matched values
			if (GridHome.scheduleList != null && GridHome.scheduleList.size() > 0) {
				sessionsListForSpeaker.clear();
				for (int i = 0; i < sessionData_list.size(); i++) {
					     // For each of the speaker's ids, only the first schedule entry with that
					     // id is added. The order follows the speaker's ids: ["s2","s1"] lists s2
					     // before s1. Ids with no entry are skipped.
					     OUT: for (int j = 0; j < GridHome.scheduleList.size(); j++) {
							 if (sessionData_list.get(i).equals(GridHome.scheduleList.get(j).getSession_id())) {
								sessionList.add(GridHome.scheduleList.get(j));
								Log.e("ifffffff","ifffffffff  iiiiiiiiiiiii" + GridHome.scheduleList.get(j).getName());
								break  OUT;
							} 
				        }  
				}

			}
		
		TextView sessionHeader = (TextView) findViewById(R.id.sessionHeader);
		try {
			 if (!GridHome.color_theme.equals("")) {
				 sessionHeader.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			 }
		 } catch (Exception e) {
		 }
		
		ListView listvw = (ListView) findViewById(R.id.sessionsList);
		// Set after matching, this overrides the earlier header visibility; no matched sessions
		// hides both the header and the list.
		if(sessionList==null||sessionList.isEmpty()){
			sessionHeader.setVisibility(View.GONE);
			listvw.setVisibility(View.GONE);
		} else{
	     	 sessionHeader.setVisibility(View.VISIBLE);
			 listvw.setVisibility(View.VISIBLE);
			}
		
		// to Intialize List View
		ScheduleLazyAdapter adapter = new ScheduleLazyAdapter(this, urls,sessionList);

		listvw.setAdapter(adapter);
		Utility.setListViewHeightBasedOnChildren(listvw);
		/**
		 * Click event for single list row
		 * */
		listvw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,int position, long arg3) {
						Intent intent = new Intent(SpeakerDetailsActivity.this, MapSessionListDetails.class);
						// The position indexes sessionList, the same list given to the adapter.
						intent.putExtra("session_id",sessionList.get(position).getSession_id());
						startActivity(intent);
					}
		});

		// to set to image view
		ImageView speakerImage = (ImageView) findViewById(R.id.att_details_img);
		// The first event's hide_speaker_images must be "n" for any image to show; an empty
		// large_image URL shows the placeholder instead.
		if (GridHome.eventList.get(0).getHide_speaker_images().equalsIgnoreCase("n")) {
			speakerImage.setVisibility(View.VISIBLE);
			String image = sdata.getLarge_image();
			if (!sdata.getLarge_image().equals("")) {
				// The URL is stored as the view's tag before ImageLoader is called with it.
				speakerImage.setTag(image);
				ImageLoader im = new ImageLoader(this);
				im.DisplayImage(image, this,speakerImage, null);
			} else{
				speakerImage.setImageResource(R.drawable.no_image_1);
			}
		} else {
			speakerImage.setVisibility(View.GONE);
		}
	}
}
