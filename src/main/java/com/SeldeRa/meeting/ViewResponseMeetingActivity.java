/*
 * Declares no lifecycle code; its single static field keeps an adapter reachable from other
 * screens.
 */
package com.SeldeRa.meeting;

import android.app.Activity;

/**
 * The responses to a meeting. Only its adapter (the invitee rows with their responses) is used:
 * MeetingDetailActivity refreshes it after a "May Be" answer.
 */
public class ViewResponseMeetingActivity extends Activity {
	public static AttendeeInMeetingLazyAdapter adapter;
}
