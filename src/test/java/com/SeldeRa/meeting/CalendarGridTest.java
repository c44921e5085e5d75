/*
 * Tests step 3 of a new meeting, the quarter-hour grid. toGrid builds a meeting as Alice with Bob
 * invited and reaches the grid screen. Small helpers read the grid's table: row 0 holds hour
 * cells, and each later row is one invitee's day, where slot index equals hour × 4 + quarter. The
 * tests check how hour taps and arrow buttons change the chosen range, and how another attendee's
 * busy time is shown. They also check what the server stores on sending, and how sending without a
 * time or a login fails.
 */
package com.SeldeRa.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import com.SeldeRa.R;
import java.util.Calendar;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Step 3 of a new meeting: the 15-minute grid of everyone's day, the chosen time, and sending it. */
@RunWith(RobolectricTestRunner.class)
public class CalendarGridTest extends MeetingFlow {
	/**
	 * The grid screen opened by toGrid; every helper below reads from it.
	 */
	Activity grid;

	/** Alice's new meeting with Bob on the day, up to the time grid. */
	void toGrid(String title, Calendar day) throws Exception {
		calendar("501");
		Activity nm = tap(R.id.AddMeetingButtonId);
		type(nm, R.id.titleEditTxtId, title);
		type(nm, R.id.locationEditTxtId, "Room 5");
		type(nm, R.id.desEditTxtId, "Review");
		pickDate(nm.findViewById(R.id.dateEditTxtId), day);
		Activity ch = tap(R.id.nextButtonId);
		// The pump lets the chooser's attendee list load before a row is added.
		d.pump(1500);
		ListView lv = (ListView) ch.findViewById(R.id.sponsorList);
		// Row 1's add image is clicked, which adds Bob as the invitee.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.addImageId).performClick();
		grid = tap(R.id.nextButtonId);
		d.pump(1500);
	}

	TableRow row(int i) {
		return (TableRow) ((TableLayout) grid.findViewById(R.id.table_layout)).getChildAt(i);
	}

	void hour(int h) {
		// The child index of row 0 is the hour, so hour(10) taps the 10:00 to 11:00 cell.
		row(0).getChildAt(h).performClick();
	}

	void arrow(int id, int times) {
		for (int i = 0; i < times; i++)
			grid.findViewById(id).performClick();
	}

	String time() {
		return text(grid, R.id.txt_start_time) + " - " + text(grid, R.id.txt_end_time);
	}

	int colour(int row, int slot) {
		// Alpha is masked off, so colours compare as 0xRRGGBB.
		return ((ColorDrawable) row(row).getChildAt(slot).getBackground()).getColor() & 0xffffff;
	}

	static int selected() {
		// Counts the selected quarter-hour slots in the processor's static array; one hour is 4
		// slots.
		int n = 0;
		for (boolean b : AttendeesCalendarDataProcessor.isTimeSlotSelected15mins)
			n += b ? 1 : 0;
		return n;
	}

	/**
	 * Looks up a meeting by title in that attendee's showmymeeting list, giving null if there is
	 * none.
	 */
	static JSONObject mine(String as, String title) throws Exception {
		JSONArray all = server(as, "method", "showmymeeting").getJSONArray("data");
		for (int i = 0; i < all.length(); i++)
			if (all.getJSONObject(i).getString("title").equals(title))
				return all.getJSONObject(i);
		return null;
	}

	@Test
	public void theChosenTimeIsSentAsANewMeeting() throws Exception {
		// Each test takes its own day offset and a unique title.
		Calendar day = inDays(11);
		String title = unique("Send");
		toGrid(title, day);
		// With the "Invitees | " header stripped, each invitee name ends with " | ".
		assertEquals("Alice Anders | Bob Brennan | ", com.SeldeRa.Driver.text(grid.findViewById(R.id.table_layout_attendees)).replace("Invitees | ", ""));
		hour(14);
		grid.findViewById(R.id.saveSendPushButtonId).performClick();
		d.pump(1500);
		assertTrue(dialogText().contains("Send Meeting Request"));
		JSONObject m = mine("502", title);
		// The stored meeting is the day's 14:00 to 15:00 slot, with answer 0 for 502 and 2 for
		// 501.
		assertEquals(ymd(day) + " 14:00:00-15:00:00 502=0 501=2",
				m.getString("day") + " " + m.getString("time1_starttime") + "-" + m.getString("time1_endtime") + " " + answers(m));
		// The key must still exist with the value "", because the default "x" would show if it
		// were missing; sending thus blanks the saved draft title.
		assertEquals("", app().getSharedPreferences("newmeeting", Context.MODE_PRIVATE).getString("title", "x"));
		// OK on the confirmation leads to My Calendar.
		assertTrue(press(AlertDialog.BUTTON_POSITIVE) instanceof MyScheduleListActivity);
	}

	@Test
	public void hourTapsGrowShrinkOrReplaceTheSelection() throws Exception {
		toGrid("Hours", inDays(12));
		hour(10);
		assertEquals("10:00 AM - 11:00 AM", time());
		hour(11);
		// Adjacent hours extend the range, here 10 to 11, then 10 to 12, then 9 to 12, which is 12
		// quarters.
		hour(9);
		assertEquals("09:00 AM - 12:00 PM", time());
		assertEquals(12, selected());
		// Tapping an end hour again trims it: 9 gives 10 to 12, and 11 gives 10 to 11.
		hour(9);
		assertEquals("10:00 AM - 12:00 PM", time());
		hour(11);
		assertEquals("10:00 AM - 11:00 AM", time());
		// Child 62 is 15:30 in Bob's row; the whole 15:00 hour becomes the selection and replaces
		// the earlier one, since it is not adjacent.
		row(2).getChildAt(15 * 4 + 2).performClick();
		assertEquals("03:00 PM - 04:00 PM", time());
		assertEquals(4, selected());
		grid.findViewById(R.id.saveButtonId).performClick();
		// Save writes option 1's start and end as HH:mm:ss into NewMeetingActivity's statics.
		assertEquals("15:00:00-16:00:00", NewMeetingActivity.meetingStartTimeOption1 + "-" + NewMeetingActivity.meetingEndTimeOption1);
	}

	@Test
	public void arrowsMoveStartAndEndByQuarters() throws Exception {
		toGrid("Quarters", inDays(12));
		hour(10);
		// Each arrow click moves one edge by a quarter: start left gives 9:45, two start-right
		// clicks give 10:15, and end left gives 10:45.
		arrow(R.id.btn_start_time_left, 1);
		assertEquals("09:45 AM - 11:00 AM", time());
		arrow(R.id.btn_start_time_right, 2);
		arrow(R.id.btn_end_time_left, 1);
		assertEquals("10:15 AM - 10:45 AM", time());
		arrow(R.id.btn_end_time_right, 2);
		assertEquals("10:15 AM - 11:15 AM", time());
		assertEquals(4, selected());
		// 10:15 to 11:15 covers slots 41 through 44.
		assertTrue(AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[41] && AttendeesCalendarDataProcessor.isTimeSlotSelected15mins[44]);
		// Four end-left clicks bring the end to 10:15, equal to the start, which empties the range
		// and resets the text.
		arrow(R.id.btn_end_time_left, 4);
		assertEquals("00:00 AM - 00:00 AM", time());
		assertEquals(0, selected());
	}

	@Test
	public void othersBusyTimeIsShownInTheirRow() throws Exception {
		Calendar day = inDays(13);
		// Bob (502) is busy from 10:00 to 11:00, so his row 2 shows the busy colour at slot 40
		// while Alice's row 1 stays white.
		meeting("502", unique("Busy"), day, "503");
		toGrid("Around Bob", day);
		assertEquals(0x0094ff, colour(2, 40));
		assertEquals(0xffffff, colour(1, 40));
		// After selecting 10:00, Alice's slot 41 takes the selection colour, Bob's stays busy, and
		// Bob's free slot 44 (11:00) stays white.
		hour(10);
		assertEquals(0x0094ff, colour(2, 41));
		assertEquals(0xffff2f, colour(1, 41));
		assertEquals(0xffffff, colour(2, 44));
	}

	@Test
	public void sendIsRefusedWithoutATimeAndAFailedReplyIsShown() throws Exception {
		String title = unique("Refused");
		toGrid(title, inDays(14));
		// Sending with no slot chosen shows a prompt instead of sending.
		grid.findViewById(R.id.saveSendPushButtonId).performClick();
		d.pump(500);
		assertTrue(dialogText().contains("Please select any column to set time-duration for your meeting."));
		hour(9);
		// With the CookiePrefsFile preferences cleared, the send fails. OK then opens no screen,
		// the grid stays, and no meeting is stored for 501.
		app().getSharedPreferences("CookiePrefsFile", Context.MODE_PRIVATE).edit().clear().commit();
		grid.findViewById(R.id.saveSendPushButtonId).performClick();
		d.pump(1500);
		assertTrue(dialogText().contains("Meeting creation failed."));
		assertNull(press(AlertDialog.BUTTON_POSITIVE));
		assertFalse(grid.isFinishing());
		assertNull(mine("501", title));
	}
}
