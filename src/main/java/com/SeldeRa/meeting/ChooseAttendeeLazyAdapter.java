/*
 * Backs the attendee picker list. Each row shows a letter header, the attendee's name, title and
 * company, an optional photo, and an add or remove icon. The name field used for headers and the
 * name format come from the first entry of GridHome.eventList when the adapter is built, so that
 * list must already hold an event. Selection lives in the static
 * NewMeetingActivity.selectedAttendeeList, which the hosting screen shares; the click handlers
 * edit that list and then notify the static adapter of whichever picker activity is the context.
 * Filtering is handed to an AttendeeNameFilter built from the host activity's class.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ImageLoader;

import java.util.List;

public class ChooseAttendeeLazyAdapter extends BaseAdapter implements Filterable,SectionIndexer {	
	
	public ImageLoader imageLoader;
	/**
	 * True when the event sorts by first name; it decides whether the header letters and
	 * getPositionForSection use the first name's or the last name's initial.
	 */
	boolean firstname_lastname = false;
	/**
	 * Compared with "firstname_lastname" in getView to choose between the "First Last" and "Last,
	 * First" forms.
	 */
	String name_order = "";
	
	Context context;
	List<AttendeesData> alist ;
	Filter filter ;
		
	private LayoutInflater inflater=null;
    /**
     * The context must be an Activity, because getView casts it for image loading and tests it
     * against the two picker activity classes.
     */
    public ChooseAttendeeLazyAdapter(Context a,List<AttendeesData> list) {
    	context=a;
    	
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		imageLoader=new ImageLoader(context.getApplicationContext());
		alist = list;
		// The match ignores case, so "FirstName" also counts; any other value falls back to
		// headers by last name.
		if(GridHome.eventList.get(0).getSort_order().equalsIgnoreCase("firstname"))
			firstname_lastname = true;
		 name_order = GridHome.eventList.get(0).getName_order();
		
	}

	public int getCount() {
		return alist.size();
	}

	public Object getItem(int position) {
		return alist.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * A new row is inflated on every call and convertView is ignored, so every visibility and
	 * listener below starts from the layout's defaults.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi=inflater.inflate(R.layout.choose_attendee_item, null);
		final ViewHolder holder = new ViewHolder();
		holder.listTitle = (TextView) vi.findViewById(R.id.exb_list_item_title);
		holder.listTitle.setTypeface(ConstantData.typeface, Typeface.BOLD);
		holder.text = (TextView)vi.findViewById(R.id.attendee_name);
		holder.title = (TextView)vi.findViewById(R.id.attendee_company_title);
		holder.image = (ImageView)vi.findViewById(R.id.attendee_image);
		holder.addImageId = (ImageView)vi.findViewById(R.id.addImageId);
		holder.removeImageId = (ImageView)vi.findViewById(R.id.removeImageId);
		  
		vi.setTag(holder);
			
		// The header shows the uppercased initial only when it differs from the previous row's.
		// For sorted rows "Adams, Allen, Baker", only Adams gets "A" and only Baker gets "B". An
		// empty name makes substring throw, and the empty catch then leaves the header as
		// inflated.
		try{
          if (position == 0) {
              if (firstname_lastname) {
                  if (!alist.get(position).getFirst_name().equals("")) {
                      (holder.listTitle).setVisibility(View.VISIBLE);
                      (holder.listTitle).setText(alist.get(position).getFirst_name().substring(0, 1).toUpperCase());
                  }
              } else {
                  if (!alist.get(position).getLast_name().equals("")) {
                      (holder.listTitle).setVisibility(View.VISIBLE);
                      (holder.listTitle).setText(alist.get(position).getLast_name().substring(0, 1).toUpperCase());
                  }
              }
          } else {
              if (firstname_lastname) {
                  String lastType = alist.get(position - 1).getFirst_name().substring(0, 1).toUpperCase();
                  String currentType = alist.get(position).getFirst_name().substring(0, 1).toUpperCase();
                  if (currentType.equals(lastType)) {
                      holder.listTitle.setVisibility(View.GONE);
                  } else {
                      holder.listTitle.setVisibility(View.VISIBLE);
                      holder.listTitle.setText(alist.get(position).getFirst_name().substring(0, 1).toUpperCase());
                  }
              } else {
                  String lastType = alist.get(position - 1).getLast_name().substring(0, 1).toUpperCase();
                  String currentType = alist.get(position).getLast_name().substring(0, 1).toUpperCase();
                  if (currentType.equals(lastType)) {
                      holder.listTitle.setVisibility(View.GONE);
                  } else {
                      holder.listTitle.setVisibility(View.VISIBLE);
                      holder.listTitle.setText(alist.get(position).getLast_name().substring(0, 1).toUpperCase());
                  }
              }
          }
      }catch(Exception e){}

		  // Any other name_order value gives the reversed form, for example "Doe, Jane".
		  if(name_order.equals("firstname_lastname"))
			  (holder.text).setText(alist.get(position).getFirst_name()+" "+alist.get(position).getLast_name());
		  else
			  (holder.text).setText(alist.get(position).getLast_name()+", "+alist.get(position).getFirst_name());
		
		  String title = alist.get(position).getTitle();
		  String company = alist.get(position).getCompany();
		  
		  // The separator is added only when both parts are present. Title "Manager" and company
		  // "Acme" give "Manager, Acme", title alone gives "Manager", and a null part becomes
		  // empty.
		  if(company!=null && !company.equals("") && title!=null && !title.equals(""))
			  title = title+", ";
		  title = (title==null ? "" : title)+(company==null ? "" : company);
		  
		  holder.title.setText(title);
	      
		  // Photos appear only when hide_attendee_images is "n" in either case; the URL is stored
		  // as the image view's tag before DisplayImage is called.
		  if(GridHome.eventList.get(0).getHide_attendee_images().equalsIgnoreCase("n")){
			  holder.image.setVisibility(View.VISIBLE);
			  String imgUrl = alist.get(position).getImage();
			  holder.image.setTag(imgUrl);
			  imageLoader.DisplayImage(imgUrl, (Activity) context, holder.image, null);
		 }
		  else
			  holder.image.setVisibility(View.GONE);
		  
		  // Selection is matched by attendee_id with a linear scan of the shared list, so each row
		  // drawn costs one pass over it.
		  boolean selectedAttendee = false;
		  for (int i = 0; i <NewMeetingActivity.selectedAttendeeList.size(); i++) {
			  if(NewMeetingActivity.selectedAttendeeList.get(i).getAttendee_id().equals(alist.get(position).getAttendee_id())){
				  selectedAttendee = true;
				  break;
			  }
		  }
		  if(selectedAttendee){
			  holder.removeImageId.setVisibility(View.VISIBLE);
			  holder.addImageId.setVisibility(View.GONE);
		  }else{
			  holder.addImageId.setVisibility(View.VISIBLE); 
			  holder.removeImageId.setVisibility(View.GONE);
		  }
		  
		  //for creater attendee
		  if(alist.get(position).getAttendee_id().equals(GridHome.attId)){
			  // The current user's own row always shows the remove icon, even when it is not in
			  // the shared list, so it can never be added from here.
			  holder.removeImageId.setVisibility(View.VISIBLE);
			  holder.addImageId.setVisibility(View.GONE);
		  }
		  
		  // Adding appends the row's object without checking for duplicates. It swaps the icons at
		  // once and then notifies the static adapter of the host activity.
		  holder.addImageId.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NewMeetingActivity.selectedAttendeeList.add(alist.get(position));
				holder.removeImageId.setVisibility(View.VISIBLE); 
				v.setVisibility(View.GONE);
				
				if(context instanceof ChooseAttendeesInMeetingActivity)
					ChooseAttendeesInMeetingActivity.adapter.notifyDataSetChanged();
				else if(context instanceof EditChooseAttendeesInMeetingActivity)
					EditChooseAttendeesInMeetingActivity.adapter.notifyDataSetChanged();
			}
		  });
		  
		  // Removal is ignored for the current user's attendee_id, compared ignoring case. For
		  // other rows, the object is removed from the shared list, the icons are swapped and the
		  // host adapter is notified.
		  holder.removeImageId.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					//check for creater attendeeId
					if(!alist.get(position).getAttendee_id().equalsIgnoreCase(GridHome.attId)){
					
						NewMeetingActivity.selectedAttendeeList.remove(alist.get(position));
						holder.removeImageId.setVisibility(View.GONE);; 
						holder.addImageId.setVisibility(View.VISIBLE);
					
						if(context instanceof ChooseAttendeesInMeetingActivity)
							ChooseAttendeesInMeetingActivity.adapter.notifyDataSetChanged();
						else if(context instanceof EditChooseAttendeesInMeetingActivity)
							EditChooseAttendeesInMeetingActivity.adapter.notifyDataSetChanged();
					}
				}
			  });
		  	
		  	return vi;
	  }


	/**
	 * The filter is created once and then cached. It is an inner AttendeeNameFilter of a newly
	 * constructed instance of the host activity's class, not of the running activity. For any
	 * other context it stays null, and null is returned.
	 */
	public Filter getFilter() {
        if (filter == null) {
        	if(context instanceof ChooseAttendeesInMeetingActivity){
        		ChooseAttendeesInMeetingActivity obj = new ChooseAttendeesInMeetingActivity();
        		filter = obj.new AttendeeNameFilter();
        	}
        	else if(context instanceof EditChooseAttendeesInMeetingActivity){
        		EditChooseAttendeesInMeetingActivity obj2 = new EditChooseAttendeesInMeetingActivity();
        		filter = obj2.new AttendeeNameFilter();
           }
        }
            return filter;
    }

	
	/**
	 * Groups one row's views; getView builds and tags a new holder for every row.
	 */
	public static class ViewHolder {
		public TextView listTitle;
		public TextView text;
		public TextView title;
		public ImageView image;
		public ImageView addImageId;
		public ImageView removeImageId;
    }

	/**
	 * Lookups by position always give section 0, and getSections gives null; only
	 * getPositionForSection maps anything.
	 */
	@Override
	public int getSectionForPosition(int position) {
		return 0;
	}
	@Override
	public Object[] getSections() {
		return null;
	}

	/**
	 * sectionIndex is treated as a character code and compared with the uppercased first letter of
	 * the name the list is sorted by. 'B' (66) returns the first row whose name starts with B. If
	 * nothing matches, the result is -1. An empty name throws.
	 */
	@Override
	public int getPositionForSection(int sectionIndex) {
		// 35 is '#', which maps to the top of the list
		if(sectionIndex==35)
			return 0;
		
		for (int i = 0; i <alist.size(); i++) {
			// Uses the same name field as the header letters, so a jump lands on the row whose
			// header shows that letter.
			String l = firstname_lastname ? alist.get(i).getFirst_name() : alist.get(i).getLast_name();
			
			char firstChar = l.toUpperCase().charAt(0);
			if (firstChar == sectionIndex) {
				return i;
			}
		}
		 
		return -1;
	}
  }
