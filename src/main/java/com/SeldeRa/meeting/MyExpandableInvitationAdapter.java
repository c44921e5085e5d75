/*
 * Feeds an ExpandableListView with meetings grouped under section names: headers fixes the group
 * order, and children maps each header to its meetings. Rows use the platform's simple layouts.
 * The group line adds the meeting count, and the child line formats the first time option and
 * opens MeetingDetailActivity with the meeting as a Parcelable. The context must be an Activity,
 * since the click casts it to set the transition.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.SeldeRa.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * The invitation sections (headers) and their meetings. A meeting row shows the title, the day,
 * time and location; tapping it opens the meeting.
 */
public class MyExpandableInvitationAdapter extends BaseExpandableListAdapter {

	private Context context;
	private ArrayList<String> headers;
	private HashMap<String, List<MeetingData>> children;

	public MyExpandableInvitationAdapter(Context context, ArrayList<String> headers, HashMap<String, List<MeetingData>> children) {
		this.context = context;
		this.headers = headers;
		this.children = children;
	}

	public int getGroupCount() {
		return headers.size();
	}

	public int getChildrenCount(int groupPosition) {
		List<MeetingData> list = children.get(headers.get(groupPosition));
		// A header with no entry in the map shows as an empty group.
		return list == null ? 0 : list.size();
	}

	public Object getGroup(int groupPosition) {
		return headers.get(groupPosition);
	}

	public Object getChild(int groupPosition, int childPosition) {
		return children.get(headers.get(groupPosition)).get(childPosition);
	}

	/**
	 * Ids are plain positions, which is why hasStableIds returns false.
	 */
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The text is set for recycled views as well; a header with three meetings reads, for
			// example, "Header (3)".
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(headers.get(groupPosition) + " (" + getChildrenCount(groupPosition) + ")");
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
		}
		final MeetingData data = (MeetingData) getChild(groupPosition, childPosition);
		String when = data.getMeetingDate();
		try {
			// Times arrive as "HH:mm:ss" and are shown as "h:mma"; for example, "14:30:00" and
			// "15:00:00" give "2:30PM - 3:00PM". Locale.US keeps the AM/PM letters fixed.
			SimpleDateFormat in = new SimpleDateFormat("HH:mm:ss");
			SimpleDateFormat out = new SimpleDateFormat("h:mma", Locale.US);
			// If either time fails to parse, the exception skips the whole assignment and the row
			// shows the day alone.
			when += "  " + out.format(in.parse(data.getMeetingStartTime1())) + " - " + out.format(in.parse(data.getMeetingEndTime1()));
		} catch (Exception e) {
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(data.getTitle());
		((TextView) convertView.findViewById(android.R.id.text2)).setText(when + (data.getLocation().equals("") ? "" : ", " + data.getLocation()));
		// Set on every bind, because a recycled view would otherwise open the meeting of an
		// earlier row.
		convertView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				// The meeting travels as a parceled copy under the key "meetingData".
				bundle.putParcelable("meetingData", data);
				Intent intent = new Intent(context, MeetingDetailActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
				((Activity) context).overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
		return convertView;
	}
}
