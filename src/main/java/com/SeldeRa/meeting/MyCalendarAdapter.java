/*
 * Adapter for the personal schedule list, where each row is either a meeting (non-empty meeting
 * id) or a session, with an hour header above the first row of each hour. Views are recycled
 * through a ViewHolder kept in the view tag. Colors come from GridHome.color_theme, and meeting
 * state from the static lists in MeetingDataProcessor. Tapping a row opens MeetingDetailActivity
 * with the matching MeetingData, or MapSessionListDetails with the session id. Times are strings
 * parsed as "yyyy-MM-dd HH:mm:ss" and turned back into hour labels by ScheduleData.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.MapSessionListDetails;
import com.SeldeRa.R;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.ScheduleHandler;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MyCalendarAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	private Activity activity;
	/**
	 * Shared across calls; each getView reassigns it first, so it holds only the holder of the row
	 * being bound.
	 */
	ViewHolder holder;
	ArrayList<ScheduleData>	list;
	public static String sess_id; String session_id;

	/**
	 * Set by a session row click to whether that session id is in
	 * ScheduleHandler.savedSessionIDList, so it keeps the result of the last click.
	 */
	public boolean addScheduleBoolean = false;
	/**
	 * Shared by getView and the click handlers. Each of them assigns it to its own row before
	 * reading it, which is why both the handler and the binding code start by setting it.
	 */
	ScheduleData sdata;
	
	public MyCalendarAdapter(Activity a, ArrayList<ScheduleData> alist) {
			activity = a;
			inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
			list = alist;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * A recycled convertView keeps its old holder, so every color and visibility must be set again
	 * on each call, not only on first inflation.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (convertView == null) {
			
			vi = inflater.inflate(R.layout.cal_child, null);
			
			vi.setClickable(true);
			vi.setFocusable(true);
			vi.setBackgroundResource(R.drawable.themed_listview);
			holder = new ViewHolder();
			holder.txt1 = (TextView) vi.findViewById(R.id.txt_sc1);
			holder.txt1.setTypeface(ConstantData.typeface, Typeface.BOLD);

			holder.txt2 = (TextView) vi.findViewById(R.id.txt_sc2);
			holder.txt2.setTypeface(ConstantData.typeface, Typeface.BOLD);

			holder.txt3 = (TextView) vi.findViewById(R.id.txt_sc3);
			holder.txt3.setTypeface(ConstantData.typeface, Typeface.NORMAL);

			holder.txt4 = (TextView) vi.findViewById(R.id.txt_sc4);
			holder.txt4.setTypeface(ConstantData.typeface, Typeface.BOLD);

			holder.location= (TextView) vi.findViewById(R.id.location);
			holder.location.setTypeface(ConstantData.typeface, Typeface.BOLD);
			
			holder.track= (TextView) vi.findViewById(R.id.session_track);
			holder.track.setTypeface(ConstantData.typeface, Typeface.BOLD);

			holder.session_layout= vi.findViewById(R.id.session_layout);
			holder.meeting_layout = vi.findViewById(R.id.meeting_layout);
			holder.txtMeeting = (TextView) vi.findViewById(R.id.txtMeeting);
			holder.txtMeetingDate = (TextView) vi.findViewById(R.id.txtMeetingDate);
			
			vi.setTag(holder);
			// The id is the position at inflation time and is not updated when the view is reused
			// for another row.
			vi.setId(position);
		} else
			holder = (ViewHolder) vi.getTag();

	
		// A new listener is attached on every bind so that it captures the current position.
		vi.setOnClickListener(new android.view.View.OnClickListener() {

			public void onClick(View v) {
				sdata = list.get(position);
				ConstantData.currentDate = MyScheduleListActivity.c3;
				
				// For a meeting row, the loop finds MeetingData with the same id ignoring case. It
				// has no break, so the last match wins. If nothing matches, nothing opens, and the
				// return skips the session path either way.
				if(!sdata.getMeetingId().equalsIgnoreCase("")){
					
					MeetingData data = null;
					for (int i = 0; i < MeetingDataProcessor.meetingDataList.size(); i++) {
						if(MeetingDataProcessor.meetingDataList.get(i).getMeeting_id().equalsIgnoreCase(sdata.getMeetingId())){
							data = MeetingDataProcessor.meetingDataList.get(i);
						}
					}
					
					if(data!=null){
						ConstantData.isFromMeeting = true;
						Bundle bundle = new Bundle();
						bundle.putParcelable("meetingData", data);
						
						// The creator and invitees take identical paths to the same screen.
						if(data.getCreater_attendee_id().equalsIgnoreCase(GridHome.attId)){
							Intent intent = new Intent(activity,MeetingDetailActivity.class);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
						}else{
							Intent intent = new Intent(activity,MeetingDetailActivity.class);
							intent.putExtras(bundle);
							activity.startActivity(intent);
							activity.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
						}
					}
					
					return;
				}
		
			ConstantData.currentPage = "ScheduleDetails";
			try {

				// The scan stops at the first saved id equal to the session id. An empty saved
				// list leaves the flag at its previous value, and any exception is swallowed.
				for (String savSId :ScheduleHandler.savedSessionIDList ) {
					if (sdata.getSession_id().equals(savSId)) {
						addScheduleBoolean = true;
						break;
					}else
						addScheduleBoolean = false;
				}
				
			} catch (Exception e) {
			}
					// The session id is read from the list again by position, not from the shared
					// field.
					Intent sessIntent = new Intent(activity,
							MapSessionListDetails.class);
					sessIntent.putExtra("session_id", list.get(position)
							.getSession_id());
					activity.startActivity(sessIntent);
			}
		});

		try {
			sdata = list.get(position);
		} catch (Exception e) {
		}

		// A parse failure is printed and that calendar keeps the current time, so the row then
		// shows the current hour.
		Calendar cal = null;
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		cal = Calendar.getInstance();
		Calendar calend = Calendar.getInstance();
		try {
			cal.setTime(sdf1.parse(sdata.getStart_time()));
			calend.setTime(sdf1.parse(sdata.getEnd_time()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long time = cal.getTimeInMillis();
		long timeend = calend.getTimeInMillis();
		
		// Both layouts are reset to grey because views are recycled. Sessions always take the
		// theme color when one is set, and meetings take it only in the cases below.
		holder.meeting_layout.setBackgroundColor(Color.parseColor("#cacad9"));
		holder.session_layout.setBackgroundColor(Color.parseColor("#cacad9"));
		if(!GridHome.color_theme.equals("")){
			holder.session_layout.setBackgroundColor(Color.parseColor(GridHome.color_theme));
		}
	
		if(!sdata.getMeetingId().equalsIgnoreCase("")){
			holder.meeting_layout.setVisibility(View.VISIBLE);
			holder.session_layout.setVisibility(View.GONE);
			// A meeting is themed when the user created it, or when the user's own record in the
			// responded list has timeSlot1Status "2"; otherwise it stays grey.
			for (int i = 0; i < MeetingDataProcessor.creatorMeetingDataList.size(); i++) {
				if(sdata.getMeetingId().equalsIgnoreCase(MeetingDataProcessor.creatorMeetingDataList.get(i).getMeeting_id())){
					if(!GridHome.color_theme.equals("")){
						holder.meeting_layout.setBackgroundColor(Color.parseColor(GridHome.color_theme));
					}
				}
			}
			for (int i = 0; i < MeetingDataProcessor.responsedMeetingDataList.size(); i++) {
				if(sdata.getMeetingId().equalsIgnoreCase(MeetingDataProcessor.responsedMeetingDataList.get(i).getMeeting_id())){
					
					List<MeetingAttendeeStatusData> asd =  MeetingDataProcessor.responsedMeetingDataList.get(i).getInvitiedAttendeeRecord();
					for (int j = 0; j < asd.size(); j++) {
					   if(asd.get(j).getAttendee_id().equals(GridHome.attId)){
						   if(asd.get(j).getTimeSlot1Status().equals("2")){
							   if(!GridHome.color_theme.equals("")){
								   holder.meeting_layout.setBackgroundColor(Color.parseColor(GridHome.color_theme));
							   }
						   }
					   }
					}
				}
			}
		}else{
			holder.meeting_layout.setVisibility(View.GONE);
			holder.session_layout.setVisibility(View.VISIBLE);
		}
		
		
		try {
			holder.txt1.setText(sdata.getName());
		} catch (Exception e2) {

		}
		
		try {
			holder.txtMeeting.setText(sdata.getMeetingTitle());
		} catch (Exception e2) {

		}

		// Both time labels get the same start-to-end text; only the layout made visible above
		// shows it.
		holder.txt3.setText(sdata.getStartHour(time+"") + " - "+ sdata.getEndHour(timeend+""));
		holder.txtMeetingDate.setText(sdata.getStartHour(time+"") + " - "+ sdata.getEndHour(timeend+""));
		
		if (GridHome.eventList.get(GridHome.index).getShow_schedule_button()
				.equalsIgnoreCase("n") && holder.btn != null) {
			holder.btn.setVisibility(View.GONE);
		}

		// Parses the start times of this row and the previous row again for the hour header;
		// time1new stays empty for row 0.
		cal = Calendar.getInstance();
		Calendar calnew = Calendar.getInstance();
		long timenew;
		String time1new = "";
		try {
			cal.setTime(sdf1.parse(list.get(position).getStart_time()));
			if (position != 0) {
				calnew.setTime(sdf1.parse(list.get(position - 1)
						.getStart_time()));
				timenew = calnew.getTimeInMillis();
				time1new = sdata.getStartHour(timenew + "");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		String am_pm = "";
		try {
			time = cal.getTimeInMillis();
			String time1 = sdata.getStartHour(time + "");

			int lenght = time1.length();
			// The last two characters of the hour label become the suffix, but only for lengths 6
			// and 7. For example, "9:30PM" gives substring(4, 6) = "PM" and "10:30PM" gives
			// substring(5, 7) = "PM"; other lengths leave it empty.
			if (lenght == 6) {
				try {
					am_pm = time1.substring(4, 6);
				} catch (Exception e1) {

				}
			} else if (lenght == 7) {
				try {
					am_pm = time1.substring(5, 7);
				} catch (Exception e) {

				}
			}
			
			View trackLayoutId = vi.findViewById(R.id.trackLayoutId); 

			try{
				if(!GridHome.color_theme.equals(""))
					trackLayoutId.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			}catch(Exception e){}
			
			/* Show the hour header only when the hour differs from the previous row */
			if (position == 0) {
				
				// The first row always shows its header, for example "9 PM" from "9:30PM".
				holder.track.setText(time1.substring(0, time1.indexOf(":"))+ " "+am_pm);
						trackLayoutId.setVisibility(View.VISIBLE);
						holder.track.setVisibility(View.VISIBLE);
						
			} else {

				// The header shows when hour plus suffix differs from the previous row's. "9:30PM"
				// after "9:00PM" gives "9PM" twice and hides it. A label without ':' makes
				// substring throw, and the outer catch leaves the header as it was.
				if (!(time1.substring(0, time1.indexOf(":")) + am_pm).equals(
						time1new.substring(0, time1new.indexOf(":")) + time1new.substring(time1new.length() - 2))) {
					holder.track.setVisibility(View.VISIBLE);
					trackLayoutId.setVisibility(View.VISIBLE);
					
					holder.track.setText(time1.substring(0,
							time1.indexOf(":"))
							+ " " + am_pm);

				} else if (time1.substring(0, time1.indexOf(":")).equals(
						time1new.substring(0, time1.indexOf(":")))) {
					
					holder.track.setVisibility(View.GONE);
					trackLayoutId.setVisibility(View.GONE);
				}
			}
		} catch (Exception e1) {

		}
		
        try{
        	
         // Speakers are shown in the event's name order, and a null or empty array clears the
         // text.
         String[] speakersArray = sdata.getSpeakes();
         String[] tmpNameArray = speakersArray == null ? null : new String[speakersArray.length];
	
         String name_order = GridHome.eventList.get(GridHome.index).getName_order();

         if(speakersArray == null || speakersArray.length == 0 )
      		holder.txt2.setText("");
         else{
         	// Each name's space-separated parts are reversed and joined with ", ". "Jane Doe"
         	// becomes "Doe, Jane", and "Ann Marie Lee" becomes "Lee, Marie, Ann".
         	if(name_order.equalsIgnoreCase("lastname_firstname")){
         		
         		for (int i = 0; i < speakersArray.length; i++) {
         		    
         		String name = "";
         		String [] strName =speakersArray[i].split(" ");
			 int j=strName.length-1;
         		for ( ;j >= 0; j--) {
				if(name.equals(""))
				       name = strName[j];
				     else
				       name = name+", "+strName[j];
         		}
         		name = name.trim();
   	    		
         		tmpNameArray[i] = name;
         		}
         		
  	       }else{
           		tmpNameArray = speakersArray;
  	        }
		
         	String speakersNames = "";
         	// Names are joined with three spaces and no trailing separator.
         	for (int i = 0; i < tmpNameArray.length; i++) {
			if(i!=tmpNameArray.length-1)
          		speakersNames=speakersNames+ tmpNameArray[i]+"   " ;
			else
				speakersNames=speakersNames+ tmpNameArray[i];

			}
			holder.txt2.setText(speakersNames);
		  }
     	}
     catch(Exception e){
     		// Any failure while building the speaker text is logged, and the label keeps its
     		// previous text.
     		Log.e("Exception in speakers for session..", e.toString());
     }
				
		return vi;

	}

	/**
	 * Holds one row's views, with both the meeting and the session layout, so that a recycled row
	 * can switch between the two kinds.
	 */
	public class ViewHolder {

		View session_layout, meeting_layout;
		public TextView txt1, txt2, txt3, txt4, location, track;
		Button btn, plus_button;
		ListView childList;
		RelativeLayout relative_plus_button;
		TextView txtMeeting,txtMeetingDate;
		
	}

}
