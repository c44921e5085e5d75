/*
 * Turns each ScheduleData of the given list into a schd_child row showing its name, date and time
 * range, location, track and speakers, and hides the row's track bar and add buttons. Empty values
 * hide their text view through show, so each row shrinks to the fields that have text.
 */
package com.SeldeRa.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.SeldeRa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Session rows (schd_child) of a person's sessions: name, day and time, location, track and
 * speakers. The image urls are not used; taps are handled by the list's owner.
 */
public class ScheduleLazyAdapter extends BaseAdapter {

	private ArrayList<ScheduleData> list;
	/**
	 * Static, so each new adapter replaces the inflater that every instance uses.
	 */
	private static LayoutInflater inflater = null;

	public ScheduleLazyAdapter(Activity a, String[] urls, ArrayList<ScheduleData> list) {
		this.list = list;
		inflater = (LayoutInflater) a.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are refilled in full below, including the visibility of every view, so
		// nothing from an earlier session survives.
		View vi = convertView == null ? inflater.inflate(R.layout.schd_child, null) : convertView;
		ScheduleData s = list.get(position);
		vi.findViewById(R.id.trackLayoutId).setVisibility(View.GONE);
		vi.findViewById(R.id.add_session_btn).setVisibility(View.GONE);
		vi.findViewById(R.id.add_button).setVisibility(View.GONE);
		((TextView) vi.findViewById(R.id.txt_sc1)).setText(s.getName());

		TextView time = (TextView) vi.findViewById(R.id.txt_sc3);
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date start = f.parse(s.getStart_time());
			Date end = f.parse(s.getEnd_time());
			// The start date is formatted as "dd-MMM-yyyy", so "2014-05-06 09:00:00" gives
			// "06-May-2014" in an English locale. It is followed by what getStartHour and
			// getEndHour return for the two times given as epoch milliseconds.
			time.setText(new SimpleDateFormat("dd-MMM-yyyy").format(start) + " " + s.getStartHour("" + start.getTime()) + " - " + s.getEndHour("" + end.getTime()));
		} catch (Exception e) {
			// Any time that fails to parse blanks the whole time line rather than showing part of
			// it.
			time.setText("");
		}
		show((TextView) vi.findViewById(R.id.location), s.getLocation().equals("") ? "" : "Location : " + s.getLocation());
		show((TextView) vi.findViewById(R.id.txt_sc4), s.getTrack());
		String speakers = "";
		for (int i = 0; i < s.getSpeakes().length; i++) {
			// Joins the speaker names with ", ", so {"A","B"} gives "A, B".
			speakers += (i > 0 ? ", " : "") + s.getSpeakes()[i];
		}
		show((TextView) vi.findViewById(R.id.txt_sc2), speakers);
		return vi;
	}

	private static void show(TextView tv, String text) {
		tv.setText(text);
		tv.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
	}
}
