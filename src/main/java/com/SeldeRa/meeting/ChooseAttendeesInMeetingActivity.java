/*
 * Lets the user pick meeting invitees from the event's attendee list. onCreate wires the buttons
 * and starts load, which on a worker thread fills the shared GridHome.attendeeList from memory,
 * the local DB or the server, then posts showList back to the UI thread. showList sorts the
 * attendees into the static sortedAttendeesList, builds the letter index and installs a
 * ChooseAttendeeLazyAdapter. Typing in the filter box runs AttendeeNameFilter, whose results
 * replace the static adapter. Choices live in the static NewMeetingActivity.selectedAttendeeList,
 * so leaving with back keeps them, while Cancel clears them and the saved draft fields.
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
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttedeesDataProcessor;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.Utility;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * Step 2 of a new meeting: pick the invitees into NewMeetingActivity.selectedAttendeeList, from the
 * attendees grouped by letter (side index) or filtered by name/keyword. Next opens the time grid.
 * The new-meeting twin of EditChooseAttendeesInMeetingActivity; it shares its layout.
 */
public class ChooseAttendeesInMeetingActivity extends Activity {

	/**
	 * Static so that AttendeeNameFilter, built without an instance, can create adapters; it holds
	 * the most recently created screen.
	 */
	public static Context context;
	/**
	 * Rebuilt by showList: every attendee, grouped by letter in charList order and sorted by name
	 * within each letter. The filter always searches this list.
	 */
	public static List<AttendeesData> sortedAttendeesList = new ArrayList<AttendeesData>();
	/**
	 * Replaced on each list switch, reload and filter result; the text watcher filters through
	 * whichever adapter is current.
	 */
	public static ChooseAttendeeLazyAdapter adapter;
	public static ListView attendeeListView;
	View allListLayoutId;
	TextView noDataTxtId;
	ProgressDialog dialog;
	/**
	 * Created on the UI thread, so runnables posted from load's worker thread run there, where
	 * views may be touched.
	 */
	Handler mHandler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_attendee_main);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		context = this;
		noDataTxtId = (TextView) findViewById(R.id.noDataTxtId);
		allListLayoutId = findViewById(R.id.allListLayoutId);
		attendeeListView = (ListView) findViewById(R.id.sponsorList);

		findViewById(R.id.nextButtonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Next goes on only when at least one invitee is chosen; with none, the user stays
				// here and sees a prompt.
				if (!NewMeetingActivity.selectedAttendeeList.isEmpty()) {
					startActivity(new Intent(ChooseAttendeesInMeetingActivity.this, AttendeeCalendarTableViewActivity.class));
					overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
				} else {
					new AlertDialog.Builder(ChooseAttendeesInMeetingActivity.this).setMessage("Please select atleast one attendee")
							.setPositiveButton("Ok", null).show();
				}
			}
		});
		findViewById(R.id.saveButtonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		findViewById(R.id.exhibitorEventListBtn).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				back();
			}
		});
		findViewById(R.id.cancelButtonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(ChooseAttendeesInMeetingActivity.this).setMessage("Discard Changes?")
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface d, int which) {
								// Discards the whole draft, as the time grid's Cancel does.
								NewMeetingActivity.selectedAttendeeList.clear();
								// All seven draft keys are overwritten and committed before
								// leaving, so the next draft does not reuse them.
								SharedPreferences.Editor ed = getApplication().getSharedPreferences("newmeeting", Context.MODE_PRIVATE).edit();
								for (String key : new String[] { "title", "location", "description", "date", "startTime", "endTime", "inviteAttendees" }) {
									ed.putString(key, "");
								}
								ed.commit();
								Intent intent = new Intent(ChooseAttendeesInMeetingActivity.this, MyScheduleListActivity.class);
								// CLEAR_TOP finishes the screens stacked above
								// MyScheduleListActivity, so the new-meeting steps leave the back
								// stack.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
							}
						}).setNegativeButton("Cancel", null).show();
			}
		});
		// Shows the full sorted list again after the selected-only view; the text in the filter
		// box is not reapplied to the new adapter.
		findViewById(R.id.AttendeesButtonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adapter = new ChooseAttendeeLazyAdapter(ChooseAttendeesInMeetingActivity.this, sortedAttendeesList);
				attendeeListView.setAdapter(adapter);
			}
		});
		// Shows only the chosen invitees, through the same list view and adapter type.
		findViewById(R.id.MyAttendeesButtonId).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				adapter = new ChooseAttendeeLazyAdapter(ChooseAttendeesInMeetingActivity.this, NewMeetingActivity.selectedAttendeeList);
				attendeeListView.setAdapter(adapter);
			}
		});

		// Header and background drawables are optional; any failure while setting them is ignored
		// and the default look stays.
		try {
			if (GridHome.app_header_image_BD != null) {
				findViewById(R.id.speakerColorHeaderId).setBackgroundDrawable(GridHome.app_header_image_BD);
			}
			if (GridHome.app_background_image != null) {
				findViewById(R.id.sponsorMenuInner).setBackgroundDrawable(GridHome.app_background_image);
			}
		} catch (Exception e) {
		}

		// Logs an ATTENDEE_LIST_VIEW track record for the user, stamped with the current time in
		// Timestamp.toString form, yyyy-mm-dd hh:mm:ss.fffffffff.
		new ReportDataProcessor(this).new ReportDataHelper(this).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "ATTENDEE_LIST_VIEW",
				ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(new Date().getTime()).toString());

		((EditText) findViewById(R.id.exhibitor_filter_edtTxt)).addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Filters on every keystroke; before the first showList the adapter is null and typing
			// does nothing.
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (adapter != null) {
					adapter.getFilter().filter(s);
				}
			}
		});

		// Ordinary start: no forced download, so cached data is tried first.
		load(false);
	}

	/** android:onClick of the layout's refresh button: downloads the attendees again. */
	public void refreshButtonOnAttendess(View v) {
		// Forces a download even when attendees are already held in memory.
		load(true);
	}

	/** Attendees from memory, else the DB, else (or when refreshing) attendees.php; then the list. */
	void load(final boolean refresh) {
		// An indeterminate spinner that blocks the screen until the runnable posted from the
		// worker thread dismisses it.
		dialog = ProgressDialog.show(this, "", refresh ? "Refreshing..." : "Loading...", true);
		new Thread() {
			public void run() {
				try {
					// Without a refresh, a missing or empty in-memory list is loaded from the DB.
					// For example, the first open after install finds no rows, so the next step
					// downloads.
					if (!refresh && (GridHome.attendeeList == null || GridHome.attendeeList.isEmpty())) {
						GridHome.attendeeList = fromDb();
					}
					// A refresh always downloads; otherwise it downloads only when memory and DB
					// were both empty.
					if (refresh || GridHome.attendeeList.isEmpty()) {
						download();
					}
				} catch (Exception e) {
				}
				// Errors are swallowed above, so this post always happens: the spinner closes and
				// showList renders whatever GridHome.attendeeList holds, or the no-data text.
				mHandler.post(new Runnable() {
					public void run() {
						try {
							// dismiss can fail if the activity has gone away in the meantime; that
							// failure is ignored.
							dialog.dismiss();
						} catch (Exception e) {
						}
						showList();
					}
				});
			}
		}.start();
	}

	/**
	 * Reads all stored attendees; any DB error yields an empty list, which makes load download.
	 */
	ArrayList<AttendeesData> fromDb() {
		AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
		try {
			return adp.new AttendeeDataHelper(this).selectAll();
		} catch (Exception e) {
			return new ArrayList<AttendeesData>();
		}
	}

	void download() throws Exception {
		// POSTs with no form fields and passes the event id in the query string.
		String result = Utility.postData(this, "https://conf.events.example/conf/v1/main/attendees.php?event_id=" + ConstantData.EVENT_Id + "&format=json",
				new ArrayList<NameValuePair>());
		// Only a non-empty reply with a "data" key replaces the stored attendees; any other reply
		// leaves the DB, the version and memory unchanged. A reply that is not JSON throws here
		// and is swallowed by load.
		if (!result.equals("") && new JSONObject(result).has("data")) {
			AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
			// Rows are deleted before saving, so attendees dropped on the server do not linger
			// beside the new ones.
			adp.new AttendeeDataHelper(this).deleteAll();
			adp.saveJSONInDB(result);
			// Remembers the reply's version under the key "attendee".
			getSharedPreferences("version_pref01", Context.MODE_PRIVATE).edit().putString("attendee", ConstantData.getVersion(result)).commit();
			// Reloads from the DB so memory matches exactly what was stored.
			GridHome.attendeeList = fromDb();
		}
	}

	/** Sorts the attendees letter by letter into sortedAttendeesList and builds the side index. */
	void showList() {
		// No data: show the no-data text and hide both the list and the index.
		if (GridHome.attendeeList == null || GridHome.attendeeList.isEmpty()) {
			noDataTxtId.setVisibility(View.VISIBLE);
			allListLayoutId.setVisibility(View.GONE);
			return;
		}
		noDataTxtId.setVisibility(View.GONE);
		allListLayoutId.setVisibility(View.VISIBLE);
		// Fills the static AttedeesDataProcessor.charList and attendeeMap, which the loop below
		// reads.
		new AttedeesDataProcessor(this).sortAndGroupAttendeeAlphabetically();
		// The sort key comes from the first event's setting: "firstname" in any case sorts by
		// first name, and anything else by last name.
		final boolean byFirst = GridHome.eventList.get(0).getSort_order().equalsIgnoreCase("firstname");
		Comparator<AttendeesData> byName = new Comparator<AttendeesData>() {
			public int compare(AttendeesData a, AttendeesData b) {
				return byFirst ? a.getFirst_name().compareToIgnoreCase(b.getFirst_name()) : a.getLast_name().compareToIgnoreCase(b.getLast_name());
			}
		};
		sortedAttendeesList = new ArrayList<AttendeesData>();
		LinearLayout sideIndex = (LinearLayout) findViewById(R.id.sideIndex);
		sideIndex.removeAllViews();
		for (String letter : AttedeesDataProcessor.charList) {
			List<AttendeesData> group = AttedeesDataProcessor.attendeeMap.get(letter);
			Collections.sort(group, byName);
			// Position where this letter's block starts. For example, with three A attendees and
			// two B, tapping B selects position 3.
			final int first = sortedAttendeesList.size();
			sortedAttendeesList.addAll(group);
			TextView tv = new TextView(this);
			tv.setText(letter);
			tv.setTypeface(null, Typeface.BOLD);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(12);
			// A weight of 1 shares the index height evenly between the letters.
			tv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
			tv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					attendeeListView.setSelection(first);
				}
			});
			sideIndex.addView(tv);
		}
		// Installing a new adapter also starts the filter afresh.
		adapter = new ChooseAttendeeLazyAdapter(this, sortedAttendeesList);
		attendeeListView.setAdapter(adapter);
	}

	/**
	 * Finishes without touching selectedAttendeeList, so the chosen invitees remain when this step
	 * is opened again.
	 */
	void back() {
		finish();
		overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Case-insensitive match on last name, first name or keywords; an empty text shows everyone.
	 * It is built on a detached instance (ChooseAttendeeLazyAdapter.getFilter), so it uses static state only.
	 */
	public class AttendeeNameFilter extends Filter {

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// Lower-cased once so each field comparison ignores case; for example, "an" matches
			// "Anders" or the keyword "Planning".
			String text = constraint.toString().toLowerCase();
			List<AttendeesData> list = new ArrayList<AttendeesData>();
			// Filter runs performFiltering on a worker thread and publishResults on the UI thread.
			// This loop reads the static full list, not the adapter's data, so filtering the
			// selected-only view searches all attendees.
			for (AttendeesData a : sortedAttendeesList) {
				if (text.length() == 0 || a.getLast_name().toLowerCase().contains(text) || a.getFirst_name().toLowerCase().contains(text)
						|| a.getKeywords().toLowerCase().contains(text)) {
					list.add(a);
				}
			}
			FilterResults result = new FilterResults();
			result.values = list;
			result.count = list.size();
			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) {
			// Each result gets a new adapter built on the static context; the next keystroke then
			// filters through this adapter.
			adapter = new ChooseAttendeeLazyAdapter(context, (List<AttendeesData>) results.values);
			attendeeListView.setAdapter(adapter);
		}
	}
}
