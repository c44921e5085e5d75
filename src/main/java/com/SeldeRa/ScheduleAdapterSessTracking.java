/*
 * Backs a list of event sessions: each row shows the session name, speakers, time range, location
 * and a coloured track label, with an hour header when a row's start hour differs from the row
 * above. Top-level sessions that have children get a plus/minus button that inserts or removes
 * their children in ScheduleListActivity.freshSchdList, records them in the static openParents,
 * and rebuilds the adapter over that list. Tapping a row gathers login cookies and opens the QR
 * capture activity with the session id, event id and attendee cookie. A nested SQLite helper
 * stores session ids with calendar ids per event; each wrapper method opens a helper, performs one
 * operation and closes it.
 */
package com.SeldeRa;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.scheduleDataProcesser;
import com.google.zxing.client.android.CaptureActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.cookie.Cookie;

public class ScheduleAdapterSessTracking extends BaseAdapter {

	/**
	 * Current row's data, reassigned by every getView call and every row click; after binding, it
	 * holds the last row bound.
	 */
	ScheduleData sdata;
	Context context;
	List<ScheduleData> list;
	private LayoutInflater inflater = null;
	boolean plusminus = false;
	/**
	 * Static, so it is shared by every adapter instance and survives the rebuilds done on expand
	 * and collapse; holds the parents currently expanded.
	 */
	public static ArrayList<ScheduleData> openParents = new ArrayList<ScheduleData>();
	/**
	 * Maps track name to a colour string for Color.parseColor; each constructor replaces it from
	 * GridHome.trackList, so the newest adapter's map serves all instances.
	 */
	public static HashMap<String, String> trackColors = new HashMap<String, String>();
	public Handler mHandler = null;
	Uri CALENDAR_URI = null;
	String status_code = "";
	String description = "";

	/**
	 * Leaves list unset, and getCount and getItem dereference it. Colours come from
	 * GridHome.trackList exactly as it is already loaded.
	 */
	public ScheduleAdapterSessTracking(Context c) {
		this.context = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHandler = new Handler();

		trackColors = new HashMap<String, String>();

		for (int i = 0; i < GridHome.trackList.size(); i++) {
			trackColors.put(GridHome.trackList.get(i).getTrack(), GridHome.trackList.get(i).getColor());
		}
	}

	/**
	 * Used by the expand/collapse handler to rebuild the list. It reloads the track list from the
	 * JSON stored under "V_TRACK" before building colours.
	 */
	public ScheduleAdapterSessTracking(Context c, ArrayList<ScheduleData> alist) {
		this.context = c;
		inflater = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list = alist;
		mHandler = new Handler();

		scheduleDataProcesser schdp = new scheduleDataProcesser(context);
		String trackResult = Utility.getJSONStringFromDB("V_TRACK", c);
		try {
			// A failed load or parse is swallowed, leaving the previous GridHome.trackList in
			// place for the colour map.
			GridHome.trackList = schdp.getTrackListFromJSON(trackResult);
		} catch (Exception e) {
		}
		trackColors = new HashMap<String, String>();

		for (int i = 0; i < GridHome.trackList.size(); i++) {
			trackColors.put(GridHome.trackList.get(i).getTrack(), GridHome.trackList.get(i).getColor());
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift whenever children are inserted or removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final View vi;
		// convertView is ignored: a fresh row is inflated on every call, and the holder set as its
		// tag is never read back.
		vi = inflater.inflate(R.layout.schd_child, null);
		vi.setClickable(true);
		vi.setFocusable(true);
		vi.setBackgroundResource(R.drawable.themed_listview);
		ViewHolder holder = new ViewHolder();

		holder.txt1 = (TextView) vi.findViewById(R.id.txt_sc1);
		holder.txt1.setTypeface(ConstantData.typeface, Typeface.BOLD);
		holder.txt2 = (TextView) vi.findViewById(R.id.txt_sc2);
		holder.txt2.setTypeface(ConstantData.typeface, Typeface.BOLD);
		holder.txt3 = (TextView) vi.findViewById(R.id.txt_sc3);
		holder.txt3.setTypeface(ConstantData.typeface, Typeface.NORMAL);
		holder.txt4 = (TextView) vi.findViewById(R.id.txt_sc4);
		holder.txt4.setTypeface(ConstantData.typeface, Typeface.BOLD);
		holder.location = (TextView) vi.findViewById(R.id.location);
		holder.location.setTypeface(ConstantData.typeface, Typeface.BOLD);
		holder.hourHeader = (TextView) vi.findViewById(R.id.session_track);
		holder.hourHeader.setTypeface(ConstantData.typeface, Typeface.BOLD);
		holder.btn = (Button) vi.findViewById(R.id.add_session_btn);
		holder.plus_button = (Button) vi.findViewById(R.id.add_button);
		holder.relative_plus_button = (RelativeLayout) vi.findViewById(R.id.relative_add_button);

		vi.setTag(holder);
		// The view id equals the list position, so it matches getItemId.
		vi.setId(position);

		final View trackLayoutId = vi.findViewById(R.id.trackLayoutId);

		// Opens the QR scanner for the session, passing the attendee cookie along
		vi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The row is read from list when the click happens, not when the row was bound.
				sdata = list.get(position);
				String session_id = sdata.getSession_id();

				// Must run before the "cookies" extra is added, because it is what fills
				// main_cookieString.
				addCookies_QR();
				Intent in = new Intent(context, CaptureActivity.class);
				in.putExtra("cookies", main_cookieString);
				in.putExtra("session_id", session_id);
				in.putExtra("event_id", ConstantData.EVENT_Id);

				// getCookies also clears the WebView cookie manager as a side effect before
				// returning the stored cookies.
				List<Cookie> cookies = getCookies();

				String cookieName = "";
				String cookieValue = "";
				String cookieDomain = "";

				// The last cookie named attendee_id wins; with none, all three cookie extras are
				// empty strings.
				for (int i = 0; i < cookies.size(); i++) {
					if (cookies.get(i).getName().contentEquals("attendee_id")) {
						cookieValue = cookies.get(i).getValue();
						cookieName = cookies.get(i).getName();
						cookieDomain = cookies.get(i).getDomain();
					}
				}

				in.putExtra("cookieName", cookieName);
				in.putExtra("cookieValue", cookieValue);
				in.putExtra("cookieDomain", cookieDomain);

				context.startActivity(in);
			}
		});

		// If this fails, sdata keeps the row bound before, and the lines below use that row's
		// data.
		try {
			sdata = list.get(position);
			holder.txt1.setText(sdata.getName());

		} catch (Exception ee) {
		}
		// Start and end times must be date plus 24-hour time with seconds; on a parse failure the
		// calendar keeps the current time, so the row shows now.
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar cal = Calendar.getInstance();
		Calendar calend = Calendar.getInstance();
		try {
			cal.setTime(sdf1.parse(sdata.getStart_time()));
			calend.setTime(sdf1.parse(sdata.getEnd_time()));
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		long time = cal.getTimeInMillis();
		long timeend = calend.getTimeInMillis();

		// getStartHour and getEndHour receive epoch milliseconds as decimal strings.
		holder.txt3.setText(sdata.getStartHour(time + "") + " - " + sdata.getEndHour(timeend + ""));

		if (sdata.getLocation().equals("") || sdata.getLocation().equals(null)) {
			holder.location.setVisibility(View.GONE);
		} else {
			holder.location.setVisibility(View.VISIBLE);
			holder.location.setText(sdata.getLocation());

		}

		if (GridHome.eventList.get(GridHome.index).getShow_schedule_button().equalsIgnoreCase("n")) {
			holder.btn.setVisibility(View.GONE);
		}

		holder.btn.setVisibility(View.GONE);

		// Re-reads this row's start and, for rows after the first, the previous row's start, so
		// the header can be decided from the pair.
		cal = Calendar.getInstance();
		Calendar calnew = Calendar.getInstance();
		String time1new = "";

		try {
			cal.setTime(sdf1.parse(list.get(position).getStart_time()));
			if (position != 0) {
				calnew.setTime(sdf1.parse(list.get(position - 1).getStart_time()));
				long timenew = calnew.getTimeInMillis();
				time1new = sdata.getStartHour(timenew + "");
			}

		} catch (Exception e3) {
			e3.printStackTrace();
		}
		try {
			time = cal.getTimeInMillis();
			String time1 = sdata.getStartHour(time + "");
			String am_pm = "";
			// For a six-character result such as "9:30PM", the suffix is characters 4 to 5, "PM".
			// For seven characters such as "10:30PM", it is characters 5 to 6. Any other length
			// leaves it empty.
			int lenght = time1.length();
			if (lenght == 6) {
				am_pm = time1.substring(4, 6);
			} else if (lenght == 7) {
				am_pm = time1.substring(5, 7);
			}

			// show the hour header only when the hour differs from the previous row
			if (position == 0) {
				holder.hourHeader.setText(time1.substring(0, time1.indexOf(":")) + " " + am_pm);
				trackLayoutId.setVisibility(View.VISIBLE);
				holder.hourHeader.setVisibility(View.VISIBLE);
			} else {
				// A time string with no colon makes substring throw; the outer catch then also
				// skips the track label below.
				if (!time1.substring(0, time1.indexOf(":")).equals(time1new.substring(0, time1new.indexOf(":")))) {
					holder.hourHeader.setVisibility(View.VISIBLE);
					trackLayoutId.setVisibility(View.VISIBLE);
					holder.hourHeader.setText(time1.substring(0, time1.indexOf(":")) + " " + am_pm);
				} else {
					if (time1.substring(0, time1.indexOf(":")).equals(time1new.substring(0, time1.indexOf(":")))) {
						holder.hourHeader.setVisibility(View.GONE);
						trackLayoutId.setVisibility(View.GONE);
					}

				}
			}

			// An empty track hides the label. Otherwise the label shows the track name on its
			// mapped colour.
			if (!list.get(position).getTrack().equals("")) {
				holder.txt4.setVisibility(View.VISIBLE);
				holder.txt4.setText(list.get(position).getTrack());
				// A track with no entry in trackColors, or an unparseable colour, makes
				// parseColor throw; the catch below leaves the label visible with its default
				// background.
				holder.txt4.setBackgroundColor(Color.parseColor(trackColors.get(list.get(position).getTrack())));
			} else {
				holder.txt4.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}

		try {

			// Speaker display depends on the event's name_order, which is always read from the
			// first event in GridHome.eventList.
			String[] speakersArray = sdata.getSpeakes();
			String speakerNames[] = new String[speakersArray.length];
			String name_order = GridHome.eventList.get(0).getName_order();

			if (speakersArray != null && speakersArray.length != 0) {
				// Each name is split on spaces and its tokens are joined in reverse with ", ", so
				// "Ada King Lovelace" becomes "Lovelace, King, Ada". Names are then joined with ";
				// ".
				if (name_order.equalsIgnoreCase("lastname_firstname")) {
					for (int i = 0; i < speakersArray.length; i++) {

						String name = "";
						String strName[] = speakersArray[i].split(" ");

						for (int j = strName.length - 1; j >= 0; j--) {
							if (name.equals("")) {
								name = strName[j];
							} else {
								name = name + ", " + strName[j];
							}
						}
						speakerNames[i] = name.trim();

					}
				} else {
					// Names are kept as given and joined with three spaces, with no separator
					// after the last.
					speakerNames = speakersArray;
				}
				String speakersNames = "";
				if (name_order.equalsIgnoreCase("lastname_firstname")) {
					for (int i = 0; i < speakerNames.length; i++) {
						if (i != speakerNames.length - 1)
							speakersNames += speakerNames[i] + "; ";
						else
							speakersNames = speakersNames + speakerNames[i];
					}
				} else {
					for (int i = 0; i < speakerNames.length; i++) {
						if (i != speakerNames.length - 1)
							speakersNames += speakerNames[i] + "   ";
						else
							speakersNames = speakersNames + speakerNames[i];
					}
				}
				holder.txt2.setText(speakersNames);
			} else
				holder.txt2.setText("");
		} catch (Exception em) {
			// Any failure is only logged, and txt2 keeps whatever text the layout gave it.
			Log.e("Exception in speakers for session..", em.toString());
		}

		// A parent id of "0" or "" marks a top-level session. In the My Schedule view the expand
		// button is left as inflated.
		try {
			if (!ScheduleListActivity.isMySchedule) {
				if (sdata.getParent_session_id().equals("0") || sdata.getParent_session_id().equals(""))
				// parent session: plus/minus image when it has children
				{
					if (sdata.has_child.equals("1")) {
						holder.plus_button.setVisibility(View.VISIBLE);
						if (sdata.isPlusminus()) {
							holder.plus_button.setBackgroundResource(R.drawable.minus);
						} else {
							holder.plus_button.setBackgroundResource(R.drawable.add);
						}
					} else {
						holder.plus_button.setVisibility(View.GONE);
					}
				}

				else {
					holder.plus_button.setVisibility(View.GONE);
				}
			}

			// parent and sub parent color change
			if (!sdata.getParent_session_id().equals("0") && !sdata.getParent_session_id().equals("")) {
				// Child rows get a white background, top-level rows the parent colour.
				vi.setBackgroundResource(R.color.white);
			} else {
				vi.setBackgroundResource(R.color.parent_bg);
			}

		} catch (Exception e) {
		}

		// for button plus minus
		try {
			// This block runs after the one above and overrides it: any row with has_child "1"
			// shows the button, including rows that are themselves children.
			if (!ScheduleListActivity.isMySchedule) {
				if (sdata.has_child.equals("1")) {
					holder.plus_button.setVisibility(View.VISIBLE);
					holder.relative_plus_button.setVisibility(View.VISIBLE);

					if (sdata.isPlusminus()) {
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						holder.plus_button.setLayoutParams(layoutParams);
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						holder.plus_button.setBackgroundResource(R.drawable.minus);
					} else {
						RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
						holder.plus_button.setLayoutParams(layoutParams);
						layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

						holder.plus_button.setBackgroundResource(R.drawable.add);
					}
				} else {

					holder.plus_button.setVisibility(View.GONE);
					holder.relative_plus_button.setVisibility(View.GONE);
				}
			} // end update for image plus, minus

			// parent and sub parent color change
			if (!sdata.getParent_session_id().equals("0") && !sdata.getParent_session_id().equals("")) {
				vi.setBackgroundResource(R.color.white);
			} else {
				vi.setBackgroundResource(R.color.parent_bg);
			}

			// set when the parent of this row is open and is itself a child of an open parent
			boolean parentOpenInOpenParent = false;
			for (int i = 0; i < openParents.size(); i++) {
				if (sdata.getParent_session_id().equals(openParents.get(i).getSession_id())) {
					for (int j = 0; j < openParents.size(); j++) {
						if (openParents.get(i).getParent_session_id().equals(openParents.get(j).getSession_id())) {
							parentOpenInOpenParent = true;
							break;
						}
					} // for j
				}
			}

			// In that nested case the location is shown with a prefix only for a top-level row,
			// and hidden for every other row.
			if (parentOpenInOpenParent) {
				// check parent in open parent
				if (sdata.getParent_session_id().equals("0") || sdata.getParent_session_id().equals("")) {
					holder.location.setVisibility(View.VISIBLE);

					holder.location.setText("Location : " + sdata.getLocation());
				} else {
					holder.location.setVisibility(View.GONE);
				}
			} else {
				// Outside the nested case, this replaces the plain location text set earlier with
				// a "Location : " prefix, or hides the location when it is empty.
				if (sdata.getLocation().equals("") || sdata.getLocation().equals(null)) {

					holder.location.setVisibility(View.GONE);
				} else {

					holder.location.setVisibility(View.VISIBLE);
					holder.location.setText("Location : " + sdata.getLocation());

				}
			}

		} catch (Exception e) {
		}

		// expands or collapses the children of a parent session
		holder.plus_button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				boolean expanded = false;
				try {
					// If reading the flag fails, the row is treated as collapsed and gets
					// expanded.
					expanded = list.get(position).isPlusminus();
				} catch (Exception e1) {
				}
				if (!expanded) {

					list.get(position).setPlusminus(true);
					openParents.add(list.get(position));

					// Children from ParentChildMap go right after the parent, in map order.
					ScheduleListActivity.freshSchdList
							.addAll(position + 1,
									ScheduleListActivity.ParentChildMap
											.get(list.get(position)
									.getSession_id()));

					// The new adapter's list is freshSchdList itself, so later clicks act on the
					// updated list.
					ScheduleListActivity.scheduleAdapter = new ScheduleAdapterSessTracking(context,ScheduleListActivity.freshSchdList);
					ScheduleListActivity.scheduleListView.setAdapter(ScheduleListActivity.scheduleAdapter);
					ScheduleListActivity.scheduleListView.setSelection(position);

				} else {

					list.get(position).setPlusminus(false);
					// Collapsing removes every element equal to one of this parent's mapped
					// children, and those of each child left open, and drops them from openParents.
					openParents.remove(list.get(position));
					// The loop re-reads closing.size() on every pass, so grandchildren appended
					// here are visited too. For A open with child B open and B's child C, closing
					// starts as [B]; B is open, so C is appended and then checked.
					ArrayList<ScheduleData> closing = new ArrayList<ScheduleData>(ScheduleListActivity.ParentChildMap
							.get(list.get(position).getSession_id()));
					for (int i = 0; i < closing.size(); i++) {
						if (closing.get(i).isPlusminus()) {
							closing.get(i).setPlusminus(false);
							openParents.remove(closing.get(i));
							closing.addAll(ScheduleListActivity.ParentChildMap.get(closing.get(i).getSession_id()));
						}
					}
					ScheduleListActivity.freshSchdList.removeAll(closing);

					ScheduleListActivity.scheduleAdapter = new ScheduleAdapterSessTracking(context,ScheduleListActivity.freshSchdList);
					ScheduleListActivity.scheduleListView.setAdapter(ScheduleListActivity.scheduleAdapter);
					ScheduleListActivity.scheduleListView.setSelection(position);
				}

			}
		});
		return vi;
	}

	/**
	 * Filled by addCookies_QR; stays "" when no attendee cookie string is found or when building
	 * it fails.
	 */
	String main_cookieString = "";

	/**
	 * Clears every WebView cookie and turns cookie acceptance on before returning what
	 * PersistentCookieStore holds.
	 */
	private List<Cookie> getCookies() {
		PersistentCookieStore pcs = new PersistentCookieStore(context);

		CookieSyncManager.createInstance(context);
		CookieManager cm = CookieManager.getInstance();
		cm.removeAllCookie();
		cm.setAcceptCookie(true);
		CookieSyncManager.getInstance().sync();

		return pcs.getCookies();
	}

	public class ViewHolder {

		public TextView txt1, txt2, txt3, txt4;
		public TextView location;
		public TextView hourHeader;
		Button btn, plus_button;
		ImageButton clockButtonId;
		ListView childList;
		RelativeLayout relative_plus_button;
	}

	Filter filter;

	// database holding the session ids
	public SQLiteDatabase db;

	// *************************
	// ||Schedule DB Helper ||
	// *************************
	public class ScheduleSessionIDDataHelper {
		private static final String DATABASE_NAME = "grupio07.db";
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "SCHEDULE_SESSION_DATA";
		private Context context;
		List<String> sessionIDList;

		/**
		 * Raising DATABASE_VERSION triggers onUpgrade, which drops the table along with every
		 * saved session id.
		 */
		private class OpenHelper extends SQLiteOpenHelper {
			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				// Uniqueness is on session_id alone, so saving an id again replaces the earlier
				// row, even one stored under another event.
				db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY,"
						+ " event_id TEXT," + " session_id TEXT," + " calender_id TEXT," + "UNIQUE(session_id) ON CONFLICT REPLACE"
						+ ");");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				Log.w("Example", "Upgrading database, this will drop tables and recreate.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}// end of OpenHelper

		public ScheduleSessionIDDataHelper(Context context) {
			this.context = context;

			OpenHelper openHelper = new OpenHelper(this.context);
			// The constructor repeats the create-if-not-exists statement, so the table exists even
			// if the database file already had version 3 without it.
			db = openHelper.getWritableDatabase();

			db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " (id INTEGER PRIMARY KEY,"
					+ " event_id TEXT," + " session_id TEXT," + " calender_id TEXT," + " UNIQUE(session_id) ON CONFLICT REPLACE" + ");");
		}

		public void close() {
			if (db != null && db.isOpen()) {
				db.close();
			}
		}

		/**
		 * The name parameter is stored as the session id. Returns the new row id, or -999 when
		 * insertOrThrow throws; a duplicate session id replaces the old row and does not throw.
		 */
		public long insert(String name, String calender_id) {
			Log.i("before ", "inserting");

			long rowInserted = -999;
			ContentValues event_data = new ContentValues();
			event_data.put("event_id", GridHome.eventList.get(GridHome.index).getEvent_id());
			event_data.put("calender_id", calender_id);
			event_data.put("session_id", name);

			try {

				rowInserted = db.insertOrThrow(TABLE_NAME, null, event_data);
			} catch (Exception e) {
				Log.e("error db", e.getMessage().toString());
			}

			return rowInserted;
		}

		public void delete(String session_id) {
			// Removes the session only under the current event id.
			db.delete(TABLE_NAME, "event_id=?" + " AND session_id=?", new String[] { GridHome.eventList.get(GridHome.index).getEvent_id(),
					session_id });
		}

		public void deleteAll() {
			// Clears only the current event's rows; other events' rows stay.
			db.delete(TABLE_NAME, "event_id=?", new String[] { GridHome.eventList.get(GridHome.index).getEvent_id() });

		}

		public List<String> select() {
			Log.i("11111", "111111");

			sessionIDList = new ArrayList<String>();

			Log.i("11111", "111111");
			// Reopens the file directly if an earlier select closed the shared handle.
			if (!db.isOpen()) {
				db = context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
			}

			Log.i("11111", "111111");
			db.setVersion(DATABASE_VERSION);
			db.setLocale(Locale.getDefault());
			db.setLockingEnabled(true);

			Log.i("11111", "111111");
			Cursor cursor = db.query(TABLE_NAME, new String[] { "session_id", "calender_id" }, "event_id=?",
					new String[] { GridHome.eventList.get(GridHome.index).getEvent_id() }, null,
					null, null);

			// For each saved row, the session id is collected and its calendar id is copied onto
			// the matching session in GridHome.scheduleList.
			if (cursor.moveToFirst()) {
				do {
					sessionIDList.add(cursor.getString(0));
					// Matching is case-insensitive and stops at the first hit; entries scanned
					// before it that are not among the saved ids read so far get their calendar
					// id reset to "".
					for (int i = 0; i < GridHome.scheduleList.size(); i++) {
						if (cursor.getString(0).equalsIgnoreCase(GridHome.scheduleList.get(i).getSession_id())) {
							GridHome.scheduleList.get(i).setCalenderAddId(cursor.getString(1));
							Log.e("Session id:-", GridHome.scheduleList.get(i).getSession_id());
							Log.e("calender id:-", cursor.getString(1));
							break;
						} else if (!sessionIDList.contains(GridHome.scheduleList.get(i).getSession_id())) {
							GridHome.scheduleList.get(i).setCalenderAddId("");
						}
					}

				} while (cursor.moveToNext());
			}
			if (cursor != null) {
				cursor.close();
			}
			// The shared db is closed and set to null, so this helper can no longer insert or
			// delete; a new helper is needed.
			db.close();
			db = null;
			return sessionIDList;
		}
	}

	// To read the stored session ids from the database
	public List<String> getStringFromDB() {

		ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(context);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		List<String> alist = null;
		try {
			alist = dhelper.select();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		dhelper.close();
		return alist;
	}

	// To save session id into the database
	public void saveIDInDB(String session_id, String calender_id) {
		Log.i("before ", "inserting");
		ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(context);
		long num = dhelper.insert(session_id, calender_id);
		Log.i("&&&&&json stored**** ", num + "");
		dhelper.close();
	}

	// To delete a session id from the database
	public void delete(String session_id) {

		ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(context);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		dhelper.delete(session_id);
		dhelper.close();

	}

	// To delete all session id from database
	public void deleteAll() {
		ScheduleSessionIDDataHelper dhelper = new ScheduleSessionIDDataHelper(context);
		Log.i("isAirplaneModeOn", "dbdbdbd if");
		dhelper.deleteAll();
		dhelper.close();

	}

	public boolean addSessionForNotification;

	// Picks the login cookies from the store and builds the attendee cookie string
	public void addCookies_QR() {

		PersistentCookieStore pcs = new PersistentCookieStore(context);

		CookieSyncManager.createInstance(context);
		CookieManager.getInstance();
		// GridHome is instantiated only to reach its inner PersistentConfig class.
		GridHome gh = new GridHome();
		String sessionCookie = gh.new PersistentConfig(context)
				.getCookieString("Attendee_id");

		if (sessionCookie != null) {
			List<Cookie> cookies = pcs.getCookies();
			if (cookies.isEmpty()) {
				Log.e("No Values for Cookie", "no cookies received");
			} else {
				for (int i = 0; i < cookies.size(); i++) {
					if (cookies.get(i).getName().contentEquals("attendee_id")) {
						GridHome.attId = cookies.get(i).getValue();
						LoginPageActivity.cookies_attId = cookies.get(i);
					}
					if (cookies.get(i).getName().contentEquals("event_id")) {
						LoginPageActivity.cookies_EventId = cookies.get(i);
					}
					if (cookies.get(i).getName().contentEquals("organization_id")) {
						LoginPageActivity.cookies_ORGId = cookies.get(i);
					}

				}
			}

			// If no attendee cookie has ever been stored, getName fails; the error is logged and
			// main_cookieString keeps its previous value.
			try {
				main_cookieString = LoginPageActivity.cookies_attId.getName()
						+ "="
						+ LoginPageActivity.cookies_attId.getValue()
						+ "; domain="
						+ LoginPageActivity.cookies_attId.getDomain();
			} catch (Exception e) {
				Log.e("No cookies in Setting class...", e.toString());
			}
		}

	}

}
