/*
 * Checks, against the stub server's meeting replies, two things. MeetingDataProcessor splits one
 * attendee's meetings into pending, responded and sent lists. AttendeesCalendarDataProcessor turns
 * busy times into per-attendee quarter-hour slot arrays. Both processors keep their results in
 * static fields, so a test sets GridHome.attId, posts through Utility.postData and feeds the JSON
 * reply to a processor before reading those statics. reset runs around every test so no list or
 * attendee id carries over.
 */
package com.SeldeRa.meeting;

import static com.SeldeRa.data.DataRulesTest.get;
import static com.SeldeRa.data.DataRulesTest.login;
import static org.junit.Assert.*;

import android.content.Context;
import android.os.Parcel;

import com.SeldeRa.GridHome;
import com.SeldeRa.data.DataRulesTest;
import com.SeldeRa.data.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Meeting lists and the attendees' slot model, from the stub server's meeting replies. */
@RunWith(RobolectricTestRunner.class)
public class MeetingRulesTest {
	Context ctx;

	/**
	 * Runs both before and after each test, so the static lists and the attendee id are rebuilt
	 * from an empty reply at both ends of every test.
	 */
	@Before
	@After
	public void reset() {
		ctx = RuntimeEnvironment.getApplication();
		GridHome.attId = null;
		new MeetingDataProcessor(ctx).getMeetingListFromJSON("");
		new MeetingDataProcessor(ctx).getCreatedMeetings();
		new MeetingDataProcessor(ctx).getMyInvitations();
	}

	/**
	 * Posts to meeting.php with event_id 101 first, then the given pairs, so kv must alternate
	 * name and value; an odd length throws ArrayIndexOutOfBoundsException at kv[i + 1]. Any
	 * status_code other than 0 fails the test with the raw reply as the message.
	 */
	private String meeting(String... kv) throws Exception {
		List<NameValuePair> nvp = new ArrayList<NameValuePair>();
		nvp.add(new BasicNameValuePair("event_id", "101"));
		for (int i = 0; i < kv.length; i += 2) nvp.add(new BasicNameValuePair(kv[i], kv[i + 1]));
		String r = Utility.postData(ctx, DataRulesTest.API + "meeting.php?format=json", nvp);
		assertEquals(r, 0, new JSONObject(r).getInt("status_code"));
		return r;
	}

	/**
	 * Creates a meeting with one time slot and returns the id the server assigned, read from
	 * meeting_id in the add reply.
	 */
	private String add(String invitees, String day, String start, String end) throws Exception {
		return new JSONObject(meeting("method", "add", "title", "Sync", "location", "Room 1", "description", "",
				"invitees", invitees, "day", day, "time1_starttime", start, "time1_endtime", end)).getString("meeting_id");
	}

	/** Reads the user's meetings as the meeting screens do and returns the list the meeting is in. */
	private String listOf(String user, String id) throws Exception {
		// The split depends on this id as well as on the reply: under the same login, reading with
		// an uninvited id puts the meeting in no list.
		GridHome.attId = user;
		MeetingDataProcessor mdp = new MeetingDataProcessor(ctx);
		mdp.getMeetingListFromJSON(meeting("method", "showmymeeting", "currentDate", "2026-12-01"));
		mdp.getCreatedMeetings();
		mdp.getMyInvitations();
		// Each list holding the meeting appends its name, so "" means none. A meeting in two
		// lists, or twice in one, yields a longer string that the exact assertions reject.
		String in = "";
		for (MeetingData m : MeetingDataProcessor.pendingMeetingDataList) if (m.getMeeting_id().equals(id)) in += "pending";
		for (MeetingData m : MeetingDataProcessor.responsedMeetingDataList) if (m.getMeeting_id().equals(id)) in += "responded";
		for (MeetingData m : MeetingDataProcessor.creatorMeetingDataList) if (m.getMeeting_id().equals(id)) in += "sent";
		return in;
	}

	@Test
	public void invitationsSplitIntoPendingRespondedSent() throws Exception {
		login(ctx, "101", "alice@example.com", "A1001");
		String id = add("502,503", "2026-12-16", "08:00:00", "08:30:00");
		// The creator 501 sees its own meeting only as sent; invitee 502 sees it pending until
		// answering slot1 with -1 moves it to responded.
		assertEquals("sent", listOf("501", id));
		login(ctx, "101", "bob@example.com", "B1002");
		assertEquals("pending", listOf("502", id));
		meeting("method", "response", "meeting_id", id, "slot1", "-1");
		assertEquals("responded", listOf("502", id));
		// The reply is still read under 502's login, but with attendee id 504, which was never
		// invited, so the meeting lands in none of the three lists.
		assertEquals("", listOf("504", id));

		// MeetingDetailActivity removes its own copy (from the intent) after a delete
		GridHome.attId = "502";
		MeetingData shown = null;
		for (MeetingData m : MeetingDataProcessor.meetingDataList) if (m.getMeeting_id().equals(id)) shown = m;
		// Writes the listed meeting into a parcel, as the detail screen receives it in its intent,
		// and rewinds to position 0 before reading it back; without the rewind, createFromParcel
		// would start reading at the end.
		Parcel p = Parcel.obtain();
		shown.writeToParcel(p, 0);
		p.setDataPosition(0);
		MeetingData copy = MeetingData.CREATOR.createFromParcel(p);
		assertEquals(3, copy.getInvitiedAttendeeRecord().size());
		assertEquals("Alice Anders", copy.getCreater_attendee_name());
		// ArrayList.remove matches by equals, so this passes only if the rebuilt copy counts as
		// equal to the listed meeting. Rerunning getMyInvitations then shows that the removal
		// reaches the responded list too.
		assertTrue(MeetingDataProcessor.meetingDataList.remove(copy));
		new MeetingDataProcessor(ctx).getMyInvitations();
		assertFalse(MeetingDataProcessor.responsedMeetingDataList.contains(copy));

		// A reply with a non-zero status_code leaves meetingDataList empty instead of keeping the
		// earlier meetings.
		new MeetingDataProcessor(ctx).getMeetingListFromJSON("{\"status_code\":1,\"description\":\"Login required\"}");
		assertTrue(MeetingDataProcessor.meetingDataList.isEmpty());
	}

	@Test
	public void slotModelFromAttendeesCalendar() throws Exception {
		// Index k of the quarter-hour table starts at k*15 minutes, so 36 is 09:00 and 95 is
		// 23:45. The 12-hour table has one more entry, 96, for the closing midnight.
		assertEquals("23:45-24:00", AttendeesCalendarDataProcessor.timeArr15mins[95]);
		assertEquals("09:00 AM", AttendeesCalendarDataProcessor.timeArr15mins_12hr[36]);
		assertEquals("12:00 AM", AttendeesCalendarDataProcessor.timeArr15mins_12hr[96]);
		assertEquals("12 PM", AttendeesCalendarDataProcessor.timeArr[12]);
		assertEquals(24, AttendeesCalendarDataProcessor.timeArr.length);

		login(ctx, "101", "bob@example.com", "B1002");
		add("501", "2026-12-14", "09:30:00", "10:30:00");
		// The calendar request takes comma-separated attendee ids and an MM/dd/yyyy date, unlike
		// the yyyy-MM-dd day used when adding.
		List<NameValuePair> nvp = Arrays.<NameValuePair>asList(new BasicNameValuePair("attendee_id", "501,502"),
				new BasicNameValuePair("event_id", "101"), new BasicNameValuePair("date", "12/14/2026"));
		String reply = Utility.postData(ctx, "https://conf.example/conf/v1/main/getattendeecalender.php?format=json", nvp);
		AttendeesCalendarDataProcessor adp = new AttendeesCalendarDataProcessor(ctx);
		assertEquals(2, adp.getAttendeesCalendarListFromJSON(reply).size());
		// Because index 36 is 09:00, the 13 digits for 501 cover 09:00 to 12:15, and the meeting's
		// 9:30-10:15 quarters read as four 1s. The 16 digits for 502 end with the 12:45 slot.
		adp.getAttendeeTimeSlotsHashMap();
		// Alice: session 1001 9:00-10:00 (2), the meeting 9:30-10:30 over it (1), session 1003 11:00-12:00 (2)
		assertEquals("2211110022220", slots("501", 36, 49));
		// Bob: the meeting, then session 1002 11:00-13:00
		assertEquals("0011110022222222", slots("502", 36, 52));
		assertEquals("Alice Anders", AttendeesCalendarDataProcessor.hmAttendeeName.get("501"));
		// Every slot of every attendee is filled, so slots can compare free[k] without unboxing a
		// null.
		for (Boolean[] b : AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.values())
			assertFalse(Arrays.asList(b).contains(null));

		// A second reply naming only 503 replaces both maps rather than merging into them, so 501
		// disappears; 503's empty busy list leaves all its slots free.
		adp.getAttendeesCalendarListFromJSON("{\"status_code\":0,\"data\":[{\"attendee_id\":\"503\",\"busy\":[]}]}");
		adp.getAttendeeTimeSlotsHashMap();
		assertEquals(Arrays.asList("503"), new ArrayList<String>(AttendeesCalendarDataProcessor.hmAttendeeName.keySet()));
		assertNull(AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get("501"));
		assertEquals("0000", slots("503", 40, 44));
	}

	// the type of each slot in [from, to): 0 = free
	private String slots(String id, int from, int to) {
		// For each slot in [from, to), checks that the free flag agrees with a zero type and
		// appends the type digit. For example, 40 to 44 gives four characters covering 10:00 to
		// 10:45.
		Boolean[] free = AttendeesCalendarDataProcessor.hmAttendeeTimeSlots.get(id);
		int[] type = AttendeesCalendarDataProcessor.hmAttendeeTimeSlotsType.get(id);
		String s = "";
		for (int k = from; k < to; k++) {
			assertEquals(free[k], type[k] == 0);
			s += type[k];
		}
		return s;
	}
}
