/*
 * Drives the meeting screens end to end under Robolectric with helpers inherited from MeetingFlow.
 * A test seeds meetings on the stub server as one attendee, opens My Calendar as another, then
 * taps through the calendar, detail, invitation, new-meeting, invitee-picker, time-grid and push
 * screens. Results are checked both in the views on screen and in the server's copy, read back
 * through show and answers. Much shared state is static, such as
 * MeetingDataProcessor.meetingDataList, NewMeetingActivity.selectedAttendeeList, the ConstantData
 * flags and the "newmeeting" preferences, and several tests set or clear it directly to steer a
 * screen.
 */
package com.SeldeRa.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.SeldeRa.Driver;
import com.SeldeRa.LoginPageActivity;
import com.SeldeRa.MapSessionListDetails;
import com.SeldeRa.MessagesReplyActivity;
import com.SeldeRa.R;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.ScheduleHandler;
import java.util.ArrayList;
import java.util.Calendar;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest extends MeetingFlow {

	/** Row of My Calendar's list holding the meeting. */
	int rowOf(String title) {
		// Scans the calendar adapter by position and compares each ScheduleData's meeting title.
		// Calling equals on the given title means a row with a null meeting title just does not
		// match. Returns -1 when no row holds the title.
		ListView lv = (ListView) d.current.findViewById(R.id.myScheduleListView);
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			if (title.equals(((ScheduleData) lv.getAdapter().getItem(i)).getMeetingTitle()))
				return i;
		return -1;
	}

	MeetingDetailActivity open(String title) throws Exception {
		return (MeetingDetailActivity) row(R.id.myScheduleListView, rowOf(title));
	}

	/** Clicks the button with the text inside the dialog on top. */
	void choose(String label) {
		// Searches the latest dialog's view tree for the labelled button. If the label is absent,
		// find returns null and the click throws NullPointerException, failing the test here.
		View b = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
		b.performClick();
		d.pump(1500);
	}

	/**
	 * Depth-first in child order, returning the first Button whose text equals the label exactly;
	 * other views are searched into only when they are ViewGroups.
	 */
	static View find(View v, String label) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(label))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View f = find(((ViewGroup) v).getChildAt(i), label);
				if (f != null)
					return f;
			}
		return null;
	}

	@Test
	public void myCalendarAfterLoginShowsSessionsAndMeetingsByDay() throws Exception {
		// 502 creates a meeting for 501 one day out. My Calendar is then opened while logged out,
		// which shows the login screen first; after a successful login that screen finishes and
		// the menu reaches the calendar itself.
		Calendar day = inDays(1);
		String title = unique("Calendar");
		meeting("502", title, day, "501");
		event();
		home();
		Activity login = menu(g, "My Calendar");
		assertTrue(login instanceof LoginPageActivity);
		type(login, R.id.userName, "alice@example.com");
		type(login, R.id.pwd, "A1001");
		login.findViewById(R.id.loginBtn).performClick();
		d.pump(3000);
		assertTrue(login.isFinishing());
		MyScheduleListActivity cal = (MyScheduleListActivity) menu(g, "My Calendar");
		d.pump(2000);
		// On the first day the screen must contain two session titles and must not contain a
		// third.
		assertEquals("Dec 14 , 2026", text(cal, R.id.schedule_date_txt));
		String s = d.screen();
		assertTrue(s, s.contains("Opening Keynote") && s.contains("Workshop Part 1: Containers") && !s.contains("Cloud Workshop"));
		// The pattern demands a count of at least one with no leading zero, so "Pending
		// Invitations 0" fails.
		assertTrue(text(cal, R.id.MyInvitationsButtonId).matches("Pending Invitations [1-9][0-9]*"));

		// The meeting's day is one step after the first day, so a single press of the previous
		// button returns to Dec 14.
		nextTo(day);
		assertEquals(header(day), text(cal, R.id.schedule_date_txt));
		assertTrue(d.screen().contains(title));
		cal.findViewById(R.id.btn_schd_prev).performClick();
		assertEquals("Dec 14 , 2026", text(cal, R.id.schedule_date_txt));
		nextTo(day);
		MeetingDetailActivity m = open(title);
		assertEquals(title, text(m, R.id.meeting_title));
		// Backing out of the detail screen must bring the calendar back on the meeting's day, not
		// on the first day.
		m.onBackPressed();
		cal = (MyScheduleListActivity) d.follow();
		d.pump(2000);
		assertEquals(header(day), text(cal, R.id.schedule_date_txt));
		cal.findViewById(R.id.btn_schd_prev).performClick();
		// Row 0 on the first day is a session; opening it starts MapSessionListDetails with that
		// session's id as a string extra.
		Activity session = row(R.id.myScheduleListView, 0);
		assertTrue(session instanceof MapSessionListDetails);
		assertEquals("1001", session.getIntent().getStringExtra("session_id"));
	}

	@Test
	public void offlineMyCalendarShowsTheStoredSessionsAndMeetings() throws Exception {
		// The calendar loads while online. Then the network is removed, the calendar is left, and
		// the in-memory meeting list and saved session ids are dropped, so what the reopened
		// calendar shows must come from stored data.
		Calendar day = inDays(15);
		String title = unique("Offline");
		meeting("502", title, day, "501");
		MyScheduleListActivity cal = calendar("501");
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		cal.findViewById(R.id.myScheduleEventListBtn).performClick();
		assertTrue(cal.isFinishing());
		MeetingDataProcessor.meetingDataList = new ArrayList<>();
		ScheduleHandler.savedSessionIDList = null;
		cal = (MyScheduleListActivity) menu(g, "My Calendar");
		d.pump(1500);
		assertTrue(d.screen().contains("Opening Keynote"));
		nextTo(day);
		assertTrue(d.screen().contains(title));
		// Adding a meeting offline only shows the warning dialog and starts no screen.
		cal.findViewById(R.id.AddMeetingButtonId).performClick();
		assertTrue(dialogText().contains("Some features of the app may not be available!"));
		assertNull(d.nextStarted());
	}

	@Test
	public void invitationsArePendingRespondedAndSent() throws Exception {
		// For 504, one meeting stays pending, one is answered on the server with slot1 set to -1,
		// and one is created by 504 itself, so each of the three groups holds exactly one meeting.
		String pending = unique("Pending"), answered = unique("Answered"), sent = unique("Sent");
		meeting("502", pending, inDays(3), "504");
		String id = meeting("503", answered, inDays(3), "504");
		server("504", "method", "response", "meeting_id", id, "slot1", "-1");
		meeting("504", sent, inDays(3), "505");
		MyScheduleListActivity cal = calendar("504");
		assertEquals("Pending Invitations 1", text(cal, R.id.MyInvitationsButtonId));
		MyInvitationsListActivity inv = (MyInvitationsListActivity) tap(R.id.MyInvitationsButtonId);
		d.pump(1000);
		// Opening the invitations screen leaves the static meeting tab at 1.
		assertEquals(1, ConstantData.MEETING_TAB);
		ExpandableListView lv = (ExpandableListView) inv.findViewById(R.id.myInvitationsList);
		MyExpandableInvitationAdapter a = (MyExpandableInvitationAdapter) lv.getExpandableListAdapter();
		String[] expected = { "Pending Invitations (1) " + pending, "Responded Invitations (1) " + answered, "Sent Invitations (1) " + sent };
		for (int g = 0; g < 3; g++) {
			// Group text comes out joined with " | ", which is stripped before the first child's
			// title is appended, giving for example "Pending Invitations (1) " followed by the
			// pending title.
			String group = Driver.text(a.getGroupView(g, true, null, lv)).replace(" | ", "");
			group += " " + ((TextView) a.getChildView(g, 0, true, null, lv).findViewById(android.R.id.text1)).getText();
			assertEquals(expected[g], group);
		}
		// A child row of the responded group opens that meeting's detail.
		a.getChildView(1, 0, true, null, lv).performClick();
		MeetingDetailActivity m = (MeetingDetailActivity) d.waitAndFollow(2000);
		assertEquals(answered, text(m, R.id.meeting_title));
	}

	@Test
	public void newMeetingDetailsAreCheckedSavedAsDraftOrDiscarded() throws Exception {
		calendar("501");
		Activity nm = tap(R.id.AddMeetingButtonId);
		// Next with an empty form shows the incomplete-form dialog and starts nothing.
		nm.findViewById(R.id.nextButtonId).performClick();
		assertTrue(dialogText().contains("Form Incomplete"));
		assertNull(d.nextStarted());
		type(nm, R.id.titleEditTxtId, "Draft");
		type(nm, R.id.locationEditTxtId, "Room 3");
		type(nm, R.id.desEditTxtId, "Agenda");
		Calendar day = inDays(2);
		pickDate(nm.findViewById(R.id.dateEditTxtId), day);
		// %tm/%<td/%<tY prints the month, day and four-digit year of the same Calendar, %< reusing
		// the previous argument, e.g. 12/16/2026 for 16 December 2026.
		String mmddyyyy = String.format("%tm/%<td/%<tY", day);
		assertEquals(mmddyyyy, text(nm, R.id.dateTxtId));
		// Save and exit finishes the screen and keeps the draft in the "newmeeting" preferences,
		// which the next Add Meeting reads back into the form.
		nm.findViewById(R.id.saveAndExitButton).performClick();
		assertTrue(nm.isFinishing());
		assertEquals(mmddyyyy, app().getSharedPreferences("newmeeting", Context.MODE_PRIVATE).getString("date", ""));

		Activity again = menu(home(), "My Calendar");
		d.pump(1500);
		again = tap(R.id.AddMeetingButtonId);
		assertEquals("Draft", text(again, R.id.titleEditTxtId));
		assertEquals(mmddyyyy, text(again, R.id.dateTxtId));
		// Confirming the discard finishes the screen. Reading title with the default "x" and
		// getting "" shows the key was kept with an empty value rather than removed.
		again.findViewById(R.id.cancelButtonId).performClick();
		assertTrue(dialogText().contains("Discard Changes?"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(again.isFinishing());
		assertEquals("", app().getSharedPreferences("newmeeting", Context.MODE_PRIVATE).getString("title", "x"));
	}

	@Test
	public void inviteesArePickedByLetterFilterAddAndRemove() throws Exception {
		calendar("501");
		Activity nm = tap(R.id.AddMeetingButtonId);
		type(nm, R.id.titleEditTxtId, "Pick");
		type(nm, R.id.locationEditTxtId, "Room 4");
		type(nm, R.id.desEditTxtId, "Who");
		pickDate(nm.findViewById(R.id.dateEditTxtId), inDays(2));
		// Next from a complete form opens the picker; Next there with nobody chosen shows an error
		// and starts nothing.
		Activity ch = tap(R.id.nextButtonId);
		assertTrue(ch instanceof ChooseAttendeesInMeetingActivity);
		d.pump(1500);
		ch.findViewById(R.id.nextButtonId).performClick();
		assertTrue(dialogText().contains("Please select atleast one attendee"));
		assertNull(d.nextStarted());

		ListView lv = (ListView) ch.findViewById(R.id.sponsorList);
		LinearLayout index = (LinearLayout) ch.findViewById(R.id.sideIndex);
		// Side-index child 2 is the letter C, and tapping it selects the first attendee whose last
		// name starts with that letter.
		assertEquals("C", ((TextView) index.getChildAt(2)).getText().toString());
		index.getChildAt(2).performClick();
		d.pump(200);
		assertEquals("Chen", ((com.SeldeRa.data.AttendeesData) lv.getAdapter().getItem(lv.getSelectedItemPosition())).getLast_name());

		// The filter text narrows the list to one attendee, 502; its add and remove icons put it
		// into and take it out of the static selection.
		type(ch, R.id.exhibitor_filter_edtTxt, "bren");
		d.pump(500);
		lv = (ListView) ch.findViewById(R.id.sponsorList);
		assertEquals(1, lv.getAdapter().getCount());
		View bob = lv.getAdapter().getView(0, null, lv);
		bob.findViewById(R.id.addImageId).performClick();
		assertEquals("502", NewMeetingActivity.selectedAttendeeList.get(0).getAttendee_id());
		bob.findViewById(R.id.removeImageId).performClick();
		assertTrue(NewMeetingActivity.selectedAttendeeList.isEmpty());
		// After re-adding and clearing the filter, row 0 must show its remove icon. My Attendees
		// then lists one selected attendee, which is enough for Next to reach the time grid.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.addImageId).performClick();
		type(ch, R.id.exhibitor_filter_edtTxt, "");
		d.pump(500);
		View me = lv.getAdapter().getView(0, null, lv);
		assertEquals(View.VISIBLE, me.findViewById(R.id.removeImageId).getVisibility());
		me.findViewById(R.id.removeImageId).performClick();
		ch.findViewById(R.id.MyAttendeesButtonId).performClick();
		assertEquals(1, ((ListView) ch.findViewById(R.id.sponsorList)).getAdapter().getCount());
		assertTrue(tap(R.id.nextButtonId) instanceof AttendeeCalendarTableViewActivity);
	}

	@Test
	public void aMeetingShowsItsDetailsAndOnlyItsCreatorMayEditOrDelete() throws Exception {
		// 502's meeting seen by invitee 501 hides edit and delete and tells the invitee to use the
		// response icon; 501's own meeting shows both buttons and the hint reads "Meeting Status".
		Calendar day = inDays(4);
		String mine = unique("Mine"), theirs = unique("Theirs");
		meeting("501", mine, day, "502");
		meeting("502", theirs, day, "501,503");
		calendar("501");
		nextTo(day);
		MeetingDetailActivity m = open(theirs);
		// The seeded meeting runs 10:00 to 11:00, shown in 12-hour form with no space before AM.
		assertEquals("Date: " + ymd(day), text(m, R.id.meeting_date));
		assertEquals("Time: 10:00AM - 11:00AM", text(m, R.id.meeting_time));
		assertEquals(View.GONE, m.findViewById(R.id.btn_edit).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.btn_delete).getVisibility());
		assertEquals("Tap on the icon below to manage your meeting request.", text(m, R.id.tapOnSquare));
		ListView invitees = (ListView) m.findViewById(R.id.attendee_list);
		assertEquals(2, invitees.getAdapter().getCount());
		// The first invitee, 501, shows "Awaiting" while no answer is stored.
		assertEquals("Alice Anders | Northwind Labs | Awaiting | ", Driver.text(invitees.getAdapter().getView(0, null, invitees)));
		ListView organizer = (ListView) m.findViewById(R.id.organizer_list);
		assertTrue(Driver.text(organizer.getAdapter().getView(0, null, organizer)).startsWith("Bob Brennan"));

		// Going back returns to the calendar, which reloads before the next meeting is opened.
		m.findViewById(R.id.exb_back_btn).performClick();
		d.follow();
		d.pump(2000);
		m = open(mine);
		assertEquals(View.VISIBLE, m.findViewById(R.id.btn_edit).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.btn_delete).getVisibility());
		assertEquals("Meeting Status", text(m, R.id.tapOnSquare));
	}

	@Test
	public void anInviteeAcceptsOrIsToldTheAnswerFailed() throws Exception {
		// The response icon on the first invitee row opens a choice dialog. Accept, then the
		// confirming dialog, returns to the calendar, and the server stores 2 for both the creator
		// 502 and the invitee 501.
		Calendar day = inDays(5);
		String title = unique("Answer"), gone = unique("Gone");
		String id = meeting("502", title, day, "501");
		String goneId = meeting("502", gone, day, "501");
		calendar("501");
		nextTo(day);
		MeetingDetailActivity m = open(title);
		ListView invitees = (ListView) m.findViewById(R.id.attendee_list);
		invitees.getAdapter().getView(0, null, invitees).findViewById(R.id.response_state).performClick();
		choose("Accept");
		assertTrue(dialogText().contains("Confirm Meeting Request"));
		assertTrue(press(AlertDialog.BUTTON_POSITIVE) instanceof MyScheduleListActivity);
		assertEquals("501=2 502=2", answers(show("502", id)));

		d.pump(2000);
		m = open(gone);
		// The second meeting is deleted on the server after its detail was opened, so a Decline
		// from that screen ends in the failure dialog.
		server("502", "method", "delete", "meeting_id", goneId);
		invitees = (ListView) m.findViewById(R.id.attendee_list);
		invitees.getAdapter().getView(0, null, invitees).findViewById(R.id.response_state).performClick();
		choose("Decline");
		assertTrue(dialogText().contains("Failed to change your status, Please try again later."));
	}

	@Test
	public void theCreatorDeletesAMeetingOrIsToldWhyNot() throws Exception {
		// Delete, its confirmation, then the success dialog return to the calendar; afterwards the
		// server has no such meeting and the static meeting list no longer holds its id.
		Calendar day = inDays(6);
		String title = unique("Delete"), other = unique("Twice");
		String id = meeting("501", title, day, "502");
		String otherId = meeting("501", other, day, "502");
		calendar("501");
		nextTo(day);
		MeetingDetailActivity m = open(title);
		m.findViewById(R.id.btn_delete).performClick();
		assertTrue(dialogText().contains("Delete Meeting?"));
		press(AlertDialog.BUTTON_POSITIVE);
		d.pump(1500);
		assertTrue(dialogText().contains("The meeting has been successfully deleted."));
		assertTrue(press(AlertDialog.BUTTON_POSITIVE) instanceof MyScheduleListActivity);
		assertNull(show("501", id));
		for (MeetingData md : MeetingDataProcessor.meetingDataList)
			assertFalse(md.getMeeting_id().equals(id));

		d.pump(2000);
		nextTo(day);
		m = open(other);
		// Deleting on the server first makes the app's own delete get "Meeting not found", shown
		// in a dialog.
		server("501", "method", "delete", "meeting_id", otherId);
		m.findViewById(R.id.btn_delete).performClick();
		press(AlertDialog.BUTTON_POSITIVE);
		d.pump(1500);
		assertTrue(dialogText().contains("Meeting not found"));
	}

	@Test
	public void theCreatorEditsDetailsInviteesAndTime() throws Exception {
		Calendar day = inDays(7), moved = inDays(8);
		String id = meeting("501", unique("Edit"), day, "502");
		calendar("501");
		nextTo(day);
		// Opens the meeting by the title the server stored for it.
		open(show("501", id).getString("title"));
		Activity edit = tap(R.id.btn_edit);
		// The edit form shows the date as ymd(day), not in the MM/dd/yyyy form of the new-meeting
		// screen.
		assertEquals(ymd(day), text(edit, R.id.dateEditTxtId));
		type(edit, R.id.titleEditTxtId, "Edited");
		pickDate(edit.findViewById(R.id.dateEditTxtId), moved);
		assertEquals(ymd(moved), text(edit, R.id.dateEditTxtId));
		Activity pick = tap(R.id.nextButtonId);
		d.pump(1500);
		ListView lv = (ListView) pick.findViewById(R.id.sponsorList);
		// The picker starts with the current invitee 502 already selected.
		assertEquals("[502]", ids());
		LinearLayout index = (LinearLayout) pick.findViewById(R.id.sideIndex);
		TextView c = (TextView) index.getChildAt(2);
		// The index letter C is drawn black; tapping it moves the selection to position 2, whose
		// add icon then invites that attendee.
		assertEquals(Color.BLACK, c.getCurrentTextColor());
		c.performClick();
		d.pump(200);
		assertEquals(2, lv.getSelectedItemPosition());
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.addImageId).performClick();
		Activity grid = tap(R.id.nextButtonId);
		d.pump(1500);
		// The grid starts from the saved 10:00 AM; one press of the end time's right arrow moves
		// the end from 11:00 to 11:15, a single quarter-hour step.
		assertEquals("10:00 AM", text(grid, R.id.txt_start_time));
		grid.findViewById(R.id.btn_end_time_right).performClick();
		assertEquals("11:15 AM", text(grid, R.id.txt_end_time));
		grid.findViewById(R.id.saveSendPushButtonId).performClick();
		d.pump(1500);
		assertTrue(dialogText().contains("Send Meeting Request"));
		assertTrue(press(AlertDialog.BUTTON_POSITIVE) instanceof MyScheduleListActivity);
		// The server then holds the new title, the moved day, an end of 11:15:00, both invitees at
		// 0 and the creator 501 at 2.
		JSONObject m = show("501", id);
		assertEquals("Edited " + ymd(moved) + " 11:15:00 502=0 503=0 501=2",
				m.getString("title") + " " + m.getString("day") + " " + m.getString("time1_endtime") + " " + answers(m));
	}

	/**
	 * Joins the selected attendee ids with commas inside brackets, e.g. "[502,503]"; an empty
	 * selection gives "[]".
	 */
	static String ids() {
		StringBuilder b = new StringBuilder();
		for (com.SeldeRa.data.AttendeesData a : NewMeetingActivity.selectedAttendeeList)
			b.append(b.length() > 0 ? "," : "").append(a.getAttendee_id());
		return "[" + b + "]";
	}

	@Test
	public void editedInviteesAreKeptOnceAndDiscardShowsTheSavedMeeting() throws Exception {
		// Leaving the picker through its event-list button and opening it again must not add 502 a
		// second time: the list still has five rows and the selection stays [502].
		Calendar day = inDays(9);
		String title = unique("Keep");
		String id = meeting("501", title, day, "502");
		calendar("501");
		nextTo(day);
		open(title);
		Activity edit = tap(R.id.btn_edit);
		Activity pick = tap(R.id.nextButtonId);
		d.pump(1500);
		pick.findViewById(R.id.exhibitorEventListBtn).performClick();
		d.current = edit;
		pick = tap(R.id.nextButtonId);
		d.pump(1500);
		ListView lv = (ListView) pick.findViewById(R.id.sponsorList);
		assertEquals(5, lv.getAdapter().getCount());
		assertEquals("[502]", ids());
		// Row 1, 502, is removed and row 2 added; the picker's save, then the edit screen's save
		// and exit, send the change, so the server keeps only 503 at 0 and the creator 501 at 2.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.removeImageId).performClick();
		lv.getAdapter().getView(2, null, lv).findViewById(R.id.addImageId).performClick();
		pick.findViewById(R.id.saveButtonId).performClick();
		d.current = edit;
		edit.findViewById(R.id.saveAndExitButton).performClick();
		d.pump(1500);
		assertTrue(dialogText().contains("Send Meeting Request"));
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals("503=0 501=2", answers(show("501", id)));

		d.pump(2000);
		// The second edit changes the title, then cancels from the picker; confirming returns to
		// the detail screen, which still shows the saved title.
		open(title);
		edit = tap(R.id.btn_edit);
		type(edit, R.id.titleEditTxtId, "Not saved");
		pick = tap(R.id.nextButtonId);
		d.pump(1500);
		pick.findViewById(R.id.cancelButtonId).performClick();
		MeetingDetailActivity m = (MeetingDetailActivity) press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(title, text(m, R.id.meeting_title));
	}

	/** A push as the device delivers it: the broadcast with a "message" extra. */
	ShowDialogActivity push(String message) throws Exception {
		// The broadcast starts ShowDialogActivity, whose dialog shows "Alert" followed by the
		// message.
		app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", message));
		return (ShowDialogActivity) d.waitAndFollow(1500);
	}

	@Test
	public void aPushShowsTheAlertAndOkReturnsToTheMeetingTab() throws Exception {
		// OK from the calendar returns there and leaves ifToUpdateMeetingData false. The same push
		// while the invitations list is open returns to that list and sets the flag to true. Both
		// times the dialog activity finishes.
		calendar("501");
		ShowDialogActivity a = push("Bob accepted");
		assertTrue(dialogText(), dialogText().startsWith("Alert | Bob accepted"));
		assertTrue(press(AlertDialog.BUTTON_POSITIVE) instanceof MyScheduleListActivity);
		assertTrue(a.isFinishing());
		assertFalse(ConstantData.ifToUpdateMeetingData);

		tap(R.id.MyInvitationsButtonId);
		a = push("New invitation");
		assertTrue(dialogText(), dialogText().startsWith("Alert | New invitation"));
		assertTrue(press(AlertDialog.BUTTON_POSITIVE) instanceof MyInvitationsListActivity);
		assertTrue(a.isFinishing());
		assertTrue(ConstantData.ifToUpdateMeetingData);
	}

	@Test
	public void profilesOfTheOrganizerAndInviteesOfferContactAndMessage() throws Exception {
		// The organizer's profile shows its email layout; its contact button reports success in a
		// toast, and its message button opens the reply screen addressed to 502. The invitee 503's
		// profile hides the email layout.
		Calendar day = inDays(10);
		String title = unique("People");
		meeting("502", title, day, "501,503");
		calendar("501");
		nextTo(day);
		MeetingDetailActivity m = open(title);
		Activity bob = row(R.id.organizer_list, 0);
		assertTrue(bob instanceof AttendeeInMeetingDetailsActivity);
		assertTrue(d.screen(), d.screen().contains("Bob Brennan | Cloudline | Product Manager"));
		assertEquals(View.VISIBLE, bob.findViewById(R.id.emailLayoutId).getVisibility());
		bob.findViewById(R.id.contactsButton_small).performClick();
		d.pump(1500);
		assertEquals("Your Contact Information Has been Sent successfully !", ShadowToast.getTextOfLatestToast());
		Activity msg = tap(R.id.sendMessageButton_small);
		assertTrue(msg instanceof MessagesReplyActivity);
		assertEquals("502", msg.getIntent().getStringExtra("reciver_id"));

		d.current = m;
		Activity carol = row(R.id.attendee_list, 1);
		assertEquals("503", carol.getIntent().getStringExtra("Attendee_id"));
		assertEquals(View.GONE, carol.findViewById(R.id.emailLayoutId).getVisibility());
	}

	@Test
	public void aReloadRunsOffTheUiThreadAndAContactResentOfflineIsNotShownAsSent() throws Exception {
		Calendar day = inDays(16);
		String title = unique("Resend");
		meeting("502", title, day, "501");
		calendar("501");
		nextTo(day);
		MeetingDetailActivity m = open(title);
		// callMyMeeting empties the static list before it returns, and the list is filled again
		// only afterwards, so the reload does not complete on the calling thread.
		m.adapter.callMyMeeting();
		assertTrue(MeetingDataProcessor.meetingDataList.isEmpty());
		d.pump(1500);
		assertFalse(MeetingDataProcessor.meetingDataList.isEmpty());
		Activity bob = row(R.id.organizer_list, 0);
		bob.findViewById(R.id.contactsButton_small).performClick();
		d.pump(1500);
		// The first send, made online, shows its toast. After the reset and with no network, a
		// second send must show no toast at all, so an offline resend is not reported as sent.
		ShadowToast.reset();
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		bob.findViewById(R.id.contactsButton_small).performClick();
		d.pump(1500);
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void myCalendarAndInvitationsReopenedOnALaterDayAskForThatDay() throws Exception {
		// Setting both screens' static current date to the day before makes them look as if they
		// were opened yesterday; on reopening, each takes today as systemCurrentDate. Clearing
		// meetingDataList first means the invitations screen starts without the calendar's
		// meetings.
		MyScheduleListActivity.currentDate = inDays(-1);
		MyInvitationsListActivity.currentDate = inDays(-1);
		MyScheduleListActivity cal = calendar("501");
		assertEquals(ymd(inDays(0)), cal.systemCurrentDate);
		MeetingDataProcessor.meetingDataList = new ArrayList<>();
		MyInvitationsListActivity inv = (MyInvitationsListActivity) tap(R.id.MyInvitationsButtonId);
		d.pump(1000);
		assertEquals(ymd(inDays(0)), inv.systemCurrentDate);
	}

	@Test
	public void theEditPickerSearchesForTheGivenText() throws Exception {
		Calendar day = inDays(17);
		String title = unique("Search");
		meeting("501", title, day, "502");
		calendar("501");
		nextTo(day);
		open(title);
		tap(R.id.btn_edit);
		EditChooseAttendeesInMeetingActivity pick = (EditChooseAttendeesInMeetingActivity) tap(R.id.nextButtonId);
		d.pump(1500);
		// searchAttendee is called directly with a surname, bypassing the filter field, and must
		// leave exactly one matching row.
		pick.searchAttendee("Brennan");
		d.pump(1500);
		assertEquals(1, ((ListView) pick.findViewById(R.id.sponsorList)).getAdapter().getCount());
	}
}
