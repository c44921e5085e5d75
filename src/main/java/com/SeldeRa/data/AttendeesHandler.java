/*
 * Builds the list screens that GridHome shows: a titled list view with an empty-state placeholder.
 * SurveyListAdapter fills it for surveys, and AttendeeListAdapter fills it for attendees, speakers
 * or exhibitors. Each builder gathers or sorts its items, keeps its adapter in the adapter field,
 * and wires row taps to the matching details activity with the extras that screen reads.
 * AttendeeNameFilter works on that same field, so it acts on whichever list was built last. One
 * AttendeeListAdapter draws all three item kinds by checking each item's runtime type.
 */
package com.SeldeRa.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.AttendeeDetailsActivity;
import com.SeldeRa.ExhibitorsDetailsActivity;
import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.SettingClassActivity;
import com.SeldeRa.SpeakerDetailsActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The attendee, speaker and exhibitor directories shown in GridHome.frmlayout, the survey list (SurveyListAdapter is
 * package-private) and a name filter over GridHome.attendeeList.
 */
public class AttendeesHandler {

	/** Set by SettingClassActivity when the in-app web page is left. */
	public static boolean touchOnBanner = false;

	Activity activity;
	/**
	 * The adapter from the most recent getAttendeesView or getDirectoryView. Row taps and the
	 * filter both read its items, so taps stay in step with the filtered rows.
	 */
	AttendeeListAdapter adapter;

	public AttendeesHandler(Activity activity) {
		this.activity = activity;
	}

	/** A titled list (layout grid_home_list) with the given adapter; "No Record Found!" when empty. */
	public static View getListView(Activity act, String title, ListAdapter listAdapter) {
		// Inflated without a parent; the caller attaches the returned view.
		View v = LayoutInflater.from(act).inflate(R.layout.grid_home_list, null);
		((TextView) v.findViewById(R.id.gridHomeListTitle)).setText(title);
		ListView lv = (ListView) v.findViewById(R.id.gridHomeListView);
		lv.setAdapter(listAdapter);
		// Checked once at build time. Later changes to the adapter's items do not toggle the
		// placeholder.
		if (listAdapter.getCount() == 0) {
			lv.setVisibility(View.GONE);
			v.findViewById(R.id.gridHomeListNoData).setVisibility(View.VISIBLE);
		}
		return v;
	}

	/** Survey names; a tap opens the survey page in SettingClassActivity. */
	public static View getSurveysView(final GridHome home, String title, final List<SurveyData> surveys) {
		View v = getListView(home, title, new SurveyListAdapter(home, surveys));
		((ListView) v.findViewById(R.id.gridHomeListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(home, SettingClassActivity.class);
				intent.putExtra("loginPage", false);
				// The tapped position indexes the same surveys list that was given to the adapter.
				intent.putExtra("bannerGotoUrl", surveys.get(position).getUrl());
				home.startActivity(intent);
			}
		});
		return v;
	}

	/** All attendees sorted by the event's sort_order; a tap opens AttendeeDetailsActivity. */
	public View getAttendeesView() {
		// Copied before sorting, so GridHome.attendeeList keeps its own order for the grouping and
		// the filter.
		ArrayList<AttendeesData> list = new ArrayList<AttendeesData>(GridHome.attendeeList);
		// Reads the event at GridHome.index, while the letter grouping reads event 0.
		final boolean byFirst = GridHome.eventList.get(GridHome.index).getSort_order().equalsIgnoreCase("firstname");
		Collections.sort(list, new Comparator<AttendeesData>() {
			public int compare(AttendeesData a, AttendeesData b) {
				// Each key joins both names, so ties on one name are broken by the other. In
				// last-name order, last "Lee", first "Ann" gives "Lee Ann", which sorts before
				// "Lee Bob", ignoring case.
				String x = byFirst ? a.getFirst_name() + " " + a.getLast_name() : a.getLast_name() + " " + a.getFirst_name();
				String y = byFirst ? b.getFirst_name() + " " + b.getLast_name() : b.getLast_name() + " " + b.getFirst_name();
				return x.compareToIgnoreCase(y);
			}
		});
		adapter = new AttendeeListAdapter(list);
		String title = "";
		// The title comes from the menu entry named "attendees". With no such entry it stays "",
		// and with several the last one wins.
		for (MenuData md : GridHome.menuDataList)
			if (md.getMenuName().equals("attendees"))
				title = md.getmDisplayName();
		View v = getListView(activity, title, adapter);
		((ListView) v.findViewById(R.id.gridHomeListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ConstantData.currentPage = "AttendeesDetails";
				Intent intent = new Intent(activity, AttendeeDetailsActivity.class);
				// Reads adapter.items rather than list, so after filtering the tapped position
				// maps to the attendee actually shown.
				intent.putExtra("Attendee_id", ((AttendeesData) adapter.items.get(position)).getAttendee_id());
				activity.startActivity(intent);
			}
		});
		return v;
	}

	/**
	 * The event's speakers (in SpeakerDataProcessor's sorted order) or exhibitors, each row as the
	 * search shows it; a tap opens the details with SearchActivity's extras.
	 */
	public View getDirectoryView(String title, boolean speakers) {
		final List<GenericDataType> items = new ArrayList<GenericDataType>();
		// Speakers are joined letter by letter in charList order, so this list follows
		// SpeakerDataProcessor's grouping. A letter missing from speakerMap would pass null to
		// addAll and throw.
		if (speakers)
			for (String ch : SpeakerDataProcessor.charList)
				items.addAll(SpeakerDataProcessor.speakerMap.get(ch));
		else
			items.addAll(GridHome.exhibitorList);
		adapter = new AttendeeListAdapter(items);
		View v = getListView(activity, title, adapter);
		((ListView) v.findViewById(R.id.gridHomeListView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				if (items.get(position) instanceof ExhibitorData) {
					ConstantData.currentPage = "ExhibitorDetails";
					intent = new Intent(activity, ExhibitorsDetailsActivity.class);
					intent.putExtra("Exhibitor_id", ((ExhibitorData) items.get(position)).getExhibitorId());
				} else if (((SpeakerData) items.get(position)).getHide_attendee().equalsIgnoreCase("n")) {
					ConstantData.currentPage = "SpeakerDetails";
					intent = new Intent(activity, SpeakerDetailsActivity.class);
					intent.putExtra("speaker_id", ((SpeakerData) items.get(position)).getAttendee_id());
				} else
					return;
				activity.startActivity(intent);
			}
		});
		return v;
	}

	static String displayName(AttendeesData a) {
		// Any name_order other than "lastname_firstname" gives first name, then last. This reads
		// the event at GridHome.index.
		if (GridHome.eventList.get(GridHome.index).getName_order().equals("lastname_firstname"))
			return a.getLast_name() + ", " + a.getFirst_name();
		return a.getFirst_name() + " " + a.getLast_name();
	}

	class AttendeeListAdapter extends BaseAdapter {
		List<? extends GenericDataType> items;

		AttendeeListAdapter(List<? extends GenericDataType> items) {
			this.items = items;
		}

		public int getCount() {
			return items.size();
		}

		public Object getItem(int position) {
			return items.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			// Each list holds only one kind of item, so a recycled convertView always has the
			// layout that kind inflates.
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (items.get(position) instanceof ExhibitorData) {
				// as the search's exhibitor row: name, booth and logo
				ExhibitorData e = (ExhibitorData) items.get(position);
				if (vi == null)
					vi = inflater.inflate(R.layout.item, null);
				((TextView) vi.findViewById(R.id.text)).setText(e.getName());
				((TextView) vi.findViewById(R.id.booth_name)).setText(e.getLocation());
				showImage((ImageView) vi.findViewById(R.id.image), e.getImage());
				return vi;
			}
			if (vi == null)
				vi = inflater.inflate(R.layout.attendee_item, null);
			String title, company;
			ImageView image = (ImageView) vi.findViewById(R.id.attendee_image);
			if (items.get(position) instanceof SpeakerData) {
				// as the search's speaker row: the name by event 0's name_order, and the photo
				SpeakerData s = (SpeakerData) items.get(position);
				((TextView) vi.findViewById(R.id.attendee_name)).setText(GridHome.eventList.get(0).getName_order().equals("firstname_lastname")
						? s.getFirst_name() + " " + s.getLast_name() : s.getLast_name() + ", " + s.getFirst_name());
				title = s.getTitle();
				company = s.getCompany();
				// Photos show only when hide_speaker_images is "n" in any case. An empty URL then
				// shows the no_image_1 drawable.
				boolean shown = GridHome.eventList.get(0).getHide_speaker_images().equalsIgnoreCase("n");
				image.setVisibility(shown ? View.VISIBLE : View.GONE);
				if (shown && s.getImageURL().equals(""))
					image.setImageResource(R.drawable.no_image_1);
				else if (shown)
					showImage(image, s.getImageURL());
			} else {
				AttendeesData a = (AttendeesData) items.get(position);
				((TextView) vi.findViewById(R.id.attendee_name)).setText(displayName(a));
				title = a.getTitle();
				company = a.getCompany();
				// Attendee rows always hide the photo slot of the shared row layout.
				image.setVisibility(View.GONE);
			}
			// The comma is added only when both parts are present. "Engineer" and "Lab" give
			// "Engineer, Lab"; "" and "Lab" give "Lab".
			if (!title.equals("") && !company.equals(""))
				title += ", ";
			((TextView) vi.findViewById(R.id.attendee_company_title)).setText(title + company);
			return vi;
		}

		void showImage(ImageView image, String url) {
			// The view is tagged with the URL being shown before the load is started.
			image.setTag(url);
			new ImageLoader(activity).DisplayImage(url, activity, image, null);
		}
	}

	/** Attendees of GridHome.attendeeList whose name contains the text (any case). */
	public class AttendeeNameFilter extends Filter {

		public AttendeeNameFilter() {
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// A null constraint becomes "", which every name contains, so clearing the text brings
			// back all attendees.
			String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
			ArrayList<AttendeesData> found = new ArrayList<AttendeesData>();
			// Iterates over a copy, since Filter runs performFiltering on a worker thread while
			// the list may change elsewhere.
			for (AttendeesData a : new ArrayList<AttendeesData>(GridHome.attendeeList))
				if ((a.getFirst_name() + " " + a.getLast_name()).toLowerCase().contains(text))
					found.add(a);
			FilterResults results = new FilterResults();
			results.values = found;
			results.count = found.size();
			return results;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Nothing is updated until one of the list builders has created the adapter. After
			// that, its items become the matching attendees.
			if (adapter != null) {
				adapter.items = (List<AttendeesData>) results.values;
				adapter.notifyDataSetChanged();
			}
		}
	}
}
