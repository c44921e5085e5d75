/*
 * Turns each received broadcast into a meeting alert screen that carries the broadcast's "message"
 * text.
 */
package com.SeldeRa.meeting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives a push message (com.google.android.c2dm.intent.RECEIVE) and shows its "message" as a
 * meeting alert in ShowDialogActivity.
 */
public class MeetingAlertReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent alert = new Intent(context, ShowDialogActivity.class);
		alert.putExtra("message", intent.getStringExtra("message"));
		// NEW_TASK is required to start an activity from a receiver's Context, which is not an
		// Activity.
		alert.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(alert);
	}
}
