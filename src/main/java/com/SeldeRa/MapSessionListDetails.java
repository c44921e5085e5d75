/*
 * Shows one session's details, found by id in the session list that GridHome shares. The same
 * class provides the static helpers that the exhibitor screen also uses for its header, text lines
 * and document list. When the shared list is empty, the sessions are parsed again from the cached
 * session reply before the search. An unknown id closes the screen at once, and tapping a document
 * row hands its position to the adapter's openFile.
 */
package com.SeldeRa;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.SessionsLinkAdapter;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.scheduleDataProcesser;

import java.text.SimpleDateFormat;
import java.util.Date;
/**
 * Details of one session (extra "session_id", looked up in GridHome.scheduleList): time, place,
 * track, speakers, description and its documents.
 */
public class MapSessionListDetails extends Activity {

	ScheduleData sdata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_details);
		header(this, "Session");

		String id = getIntent().getStringExtra("session_id");
		// Covers a null or empty shared list, as when this screen opens before GridHome has
		// loaded. A parse failure leaves the list as it was.
		if (GridHome.scheduleList == null || GridHome.scheduleList.isEmpty()) {
			try {
				GridHome.scheduleList = new scheduleDataProcesser(this).getScheduleListFromJSON(Utility.getJSONStringFromDB("V_SESS", this));
			} catch (Exception e) {
			}
		}
		if (GridHome.scheduleList != null) {
			for (int i = 0; i < GridHome.scheduleList.size(); i++) {
				// The first match wins. A null extra never matches, so the screen closes.
				if (GridHome.scheduleList.get(i).getSession_id().equals(id)) {
					sdata = GridHome.scheduleList.get(i);
					break;
				}
			}
		}
		if (sdata == null) {
			finish();
			return;
		}

		((TextView) findViewById(R.id.sess_name)).setText(sdata.getName());
		TextView time = (TextView) findViewById(R.id.sess_time);
		try {
			// Start and end must be in the "yyyy-MM-dd HH:mm:ss" form. If either fails to parse,
			// the whole time line is hidden.
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			Date s = f.parse(sdata.getStart_time());
			Date e = f.parse(sdata.getEnd_time());
			// The hour helpers take the epoch milliseconds as a decimal string.
			time.setText(new SimpleDateFormat("EEE, MMM d, yyyy").format(s) + "  " + sdata.getStartHour("" + s.getTime()) + " - " + sdata.getEndHour("" + e.getTime()));
		} catch (Exception e) {
			time.setVisibility(View.GONE);
		}
		line(this, R.id.sess_location, "Location : ", sdata.getLocation());
		line(this, R.id.sess_track, "Track : ", sdata.getTrack());
		String speakers = "";
		// Joins speaker names with ", ", so ["A", "B"] gives "A, B". An empty array gives "" and
		// hides the line.
		for (int i = 0; i < sdata.getSpeakes().length; i++) {
			speakers += (i > 0 ? ", " : "") + sdata.getSpeakes()[i];
		}
		line(this, R.id.sess_speakers, "Speakers : ", speakers);
		line(this, R.id.sess_desc, "", Html.fromHtml(sdata.getSummary()).toString().trim());

		final SessionsLinkAdapter adapter = new SessionsLinkAdapter(this, null, sdata.getMapList(), sdata.getSession_id());
		resources(this, adapter).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.openFile(position, 1);
			}
		});
	}

	/** Titles the screens_header, applies the GridHome theme images and makes Back finish. */
	static void header(final Activity a, String title) {
		((TextView) a.findViewById(R.id.scr_title)).setText(title);
		Button back = (Button) a.findViewById(R.id.scr_back);
		// Theme errors are swallowed, so the header still gets its back action.
		try {
			if (GridHome.app_header_image_BD != null) {
				a.findViewById(R.id.scr_header).setBackgroundDrawable(GridHome.app_header_image_BD);
			}
			if (GridHome.app_detail_screen != null) {
				a.findViewById(R.id.scr_body).setBackgroundDrawable(GridHome.app_detail_screen);
			}
			// When a themed image replaces the back button, its text is cleared so only the image
			// shows.
			if (GridHome.app_back_button != null) {
				back.setBackgroundDrawable(GridHome.app_back_button);
				back.setText("");
			}
		} catch (Exception e) {
		}
		// Back always finishes the calling activity, whatever screen it is.
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				a.finish();
			}
		});
	}

	/** Shows label + value in the TextView, or hides it when the value is empty. */
	static TextView line(Activity a, int id, String label, String value) {
		TextView tv = (TextView) a.findViewById(id);
		if (value == null || value.equals("")) {
			tv.setVisibility(View.GONE);
		} else {
			tv.setText(label + value);
		}
		return tv;
	}

	/** Puts a document adapter on scr_res_list, sized to its rows; hides the section when empty. */
	static ListView resources(Activity a, BaseAdapter adapter) {
		ListView list = (ListView) a.findViewById(R.id.scr_res_list);
		View title = a.findViewById(R.id.scr_res_title);
		try {
			// An unparsable color_theme is ignored, and the title keeps its default colour.
			if (!GridHome.color_theme.equals("")) {
				title.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			}
		} catch (Exception e) {
		}
		list.setAdapter(adapter);
		// With no documents, both the section title and the list are hidden.
		if (adapter.getCount() == 0) {
			list.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		} else {
			// Otherwise the list is given a height that fits all its rows.
			Utility.setListViewHeightBasedOnChildren(list);
		}
		return list;
	}
}
