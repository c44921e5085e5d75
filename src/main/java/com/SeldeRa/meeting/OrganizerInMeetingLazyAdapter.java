/*
 * Binds a list of meeting records to rows that each show the creating attendee's name, company
 * and, when the first event allows attendee images, a thumbnail. Every getView call inflates a
 * fresh row, copies the record's creator fields into instance fields shared by all rows, and
 * attaches a click listener that opens AttendeeInMeetingDetailsActivity with those fields as
 * extras. Because the shared fields hold whichever row was bound last, the listener reloads them
 * from its own position before building the intent. Filtering is handed to a name filter from
 * AttendeesHandler, created once on first request.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttendeesHandler;
import com.SeldeRa.data.ImageLoader;

import java.util.List;

public  class OrganizerInMeetingLazyAdapter  extends BaseAdapter implements Filterable
{

    private Activity activity;
    /**
     * Backing records assigned by reference in the constructor; getCount, getItem and getView all
     * index straight into this list.
     */
    List<MeetingData> alist;
	Handler handler = new Handler(); 
	String status ="0";
	public ImageLoader imageLoader;  
	/**
	 * Static, so one inflater is shared by every instance of this adapter and is replaced each
	 * time a new adapter is constructed.
	 */
	private static LayoutInflater inflater = null;
	ProgressDialog dialog;
	/**
	 * Scratch fields overwritten on every row bind and every click; they keep no per-row state
	 * between calls.
	 */
	String result,mResult,attendeeId="",company="",imgUrl="",largeImgUrl="",type="",title="",bio="",
			email="",enable_contacts="",enable_messaging="",
			hide_attendee="",hide_contact_info="",
			linkedin="",primary_phone="",sec_phone="",
			first_name="",
			last_name="",keywords="";
	String sessions[]; 

	Filter filter;

	public OrganizerInMeetingLazyAdapter(Activity a,List<MeetingData>alist) 
	{
		activity = a;
		inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(activity.getApplicationContext());
		this.alist=alist;

	}

	public int getCount() 
	{
		return alist.size();
	}


	public Object getItem(int position) {
		return alist.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes whenever the list order changes.
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A new row is inflated on every call and convertView is never used, so the holder stored
		// as the tag is not read back here.
		View vi = inflater.inflate(R.layout.attendee_invitee, null);
		ViewHolder holder = new ViewHolder();
		holder.text=(TextView)vi.findViewById(R.id.attendee_name); // name
		holder.title=(TextView)vi.findViewById(R.id.attendee_company_title); // title
		holder.image=(ImageView)vi.findViewById(R.id.attendee_image); // thumb image
		holder.response_state = (Button)vi.findViewById(R.id.response_state);
		vi.setTag(holder);

		// The response button in this shared row layout stays hidden for organizer rows.
		holder.response_state.setVisibility(View.GONE);

		attendeeId=alist.get(position).getCreater_attendee_id();
		company=alist.get(position).getCreater_attendee_company();
		imgUrl=alist.get(position).getCreater_attendee_image();
		largeImgUrl=alist.get(position).getCreater_attendee_large_image();
		type=alist.get(position).getCreater_attendee_type();
		title=alist.get(position).getCreater_attendee_title();
		bio=alist.get(position).getCreater_attendee_bio();
		email=alist.get(position).getCreater_attendee_email();
		enable_contacts=alist.get(position).getCreater_attendee_enable_contacts();
		enable_messaging=alist.get(position).getCreater_attendee_enable_messaging();
		hide_attendee=alist.get(position).getCreater_attendee_hide_attendee();
		hide_contact_info=alist.get(position).getCreater_attendee_hide_contact_info();
		linkedin=alist.get(position).getCreater_attendee_linkedin();
		primary_phone=alist.get(position).getCreater_attendee_primary_phone();
		sec_phone=alist.get(position).getCreater_attendee_secondary_phone();
		first_name=alist.get(position).getCreater_attendee_first_name();
		last_name=alist.get(position).getCreater_attendee_last_name();
		keywords=alist.get(position).getCreater_attendee_keywords();
		sessions=alist.get(position).getCreater_attendee_sessions();

		// The secondary line shows the company, not the attendee's title field.
		holder.title.setText(company);
		holder.text.setText(alist.get(position).getCreater_attendee_name());

		try{
			// The image is shown only when the first event's hide flag equals "n", ignoring case;
			// an empty event list or a null flag throws here, and the catch leaves the image with
			// its layout visibility.
			if(GridHome.eventList.get(0).getHide_attendee_images().equalsIgnoreCase("n"))
			{
				holder.image.setVisibility(View.VISIBLE);
				holder.image.setTag(imgUrl);
				imageLoader.DisplayImage(imgUrl, activity, holder.image, null);
			}
			else{
				holder.image.setVisibility(View.GONE);
			}
		}catch(Exception e){

		}


		vi.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) 
			{


				// Reloads the fields at click time, because later getView calls may have
				// overwritten them: after rows 0 to 5 are bound, tapping row 2 would otherwise
				// send row 5's values.
				attendeeId=alist.get(position).getCreater_attendee_id();
				company=alist.get(position).getCreater_attendee_company();
				imgUrl=alist.get(position).getCreater_attendee_image();
				largeImgUrl=alist.get(position).getCreater_attendee_large_image();
				type=alist.get(position).getCreater_attendee_type();
				title=alist.get(position).getCreater_attendee_title();
				bio=alist.get(position).getCreater_attendee_bio();
				email=alist.get(position).getCreater_attendee_email();
				enable_contacts=alist.get(position).getCreater_attendee_enable_contacts();
				enable_messaging=alist.get(position).getCreater_attendee_enable_messaging();
				hide_attendee=alist.get(position).getCreater_attendee_hide_attendee();
				hide_contact_info=alist.get(position).getCreater_attendee_hide_contact_info();
				linkedin=alist.get(position).getCreater_attendee_linkedin();
				primary_phone=alist.get(position).getCreater_attendee_primary_phone();
				sec_phone=alist.get(position).getCreater_attendee_secondary_phone();
				first_name=alist.get(position).getCreater_attendee_first_name();
				last_name=alist.get(position).getCreater_attendee_last_name();
				keywords=alist.get(position).getCreater_attendee_keywords();
				sessions=alist.get(position).getCreater_attendee_sessions();


				// Each extra is keyed by a fixed string, so the receiving screen has to read these
				// exact keys; sessions goes in as a String array.
				Intent in = new Intent(activity, AttendeeInMeetingDetailsActivity.class);
				in.putExtra("Attendee_id", attendeeId);
				in.putExtra("company", company);
				in.putExtra("imgUrl", imgUrl);
				in.putExtra("largeImgUrl", largeImgUrl);
				in.putExtra("type", type);
				in.putExtra("title", title);
				in.putExtra("bio", bio);
				in.putExtra("email", email);
				in.putExtra("enable_contacts", enable_contacts);
				in.putExtra("enable_messaging", enable_messaging);
				in.putExtra("hide_attendee", hide_attendee);
				in.putExtra("hide_contact_info", hide_contact_info);
				in.putExtra("linkedin", linkedin);
				in.putExtra("primary_phone", primary_phone);
				in.putExtra("sec_phone", sec_phone);
				in.putExtra("first_name", first_name);
				in.putExtra("last_name", last_name);
				in.putExtra("keywords", keywords);
				in.putExtra("sessions", sessions);

				activity.startActivity(in);
			}       
		});


		return vi;
	}    


	/**
	 * Holds a row's child views; it is set as the row tag but never reused, since rows are not
	 * recycled.
	 */
	public static class ViewHolder {
		public Button response_state;
		public TextView  text,title;
		public ImageView image;
	}



	/**
	 * Built on the first call and cached in the field, so every later call returns the same
	 * filter, which comes from a new AttendeesHandler bound to this activity.
	 */
	public Filter getFilter() 
	{
		if (filter == null)
			filter = new AttendeesHandler(activity).new AttendeeNameFilter();
		return filter;
	}

}
