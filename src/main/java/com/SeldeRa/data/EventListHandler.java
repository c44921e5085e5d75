/*
 * Runs when message 0 arrives. It dismisses EventList's progress dialog, saves the chosen event to
 * the "LAST_VISIT_SHARE" preferences, resets GridHome's shared index and preferences, and loads
 * the stored splash image. It then starts the next screen and finishes EventList. The next screen
 * is picked in this order: login when the event requires it and no user "info" is saved, then the
 * event splash when one was loaded, otherwise GridHome. Everything is read from EventList and
 * ConstantData statics, so those must be set before the message is sent.
 */
package com.SeldeRa.data;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;


import com.SeldeRa.DesignApplicationData;
import com.SeldeRa.EventList;
import com.SeldeRa.EventSpecificSplash;
import com.SeldeRa.GridHome;
import com.SeldeRa.LoginPageActivity;
import com.SeldeRa.R;

/**
 * Continues "pick an event" once EventList has stored the event details and theme images:
 * records the last visit and opens the event (login, event splash or GridHome).
 */
public class EventListHandler extends Handler {

	EventList eventList;

	public EventListHandler(EventList eventList) {
		this.eventList = eventList;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 0)
			return;
		try {
			// Any exception from dismissing the dialog is swallowed, so it cannot stop the save
			// and navigation that follow.
			if (EventList.dialog != null && EventList.dialog.isShowing())
				EventList.dialog.dismiss();
		} catch (Exception e) {
		}

		SharedPreferences.Editor ed = eventList.getSharedPreferences("LAST_VISIT_SHARE", 0).edit();
		ed.putBoolean("LATVISIT", true);
		ed.putString("EVENT_ID", ConstantData.EVENT_Id);
		ed.putString("ORG_Id", ConstantData.ORG_Id);
		ed.putString("EVENT_NAME", ConstantData.EVENT_NAME);
		// GridHome holds only the current event, at position 0
		ed.putInt("EVENT_POSITION", 0);
		// commit writes synchronously, so the values are stored before the next screen starts and
		// reads them.
		ed.commit();
		GridHome.index = 0;
		EventList.airplaneModeEventID = ConstantData.EVENT_Id;
		GridHome.userpref = eventList.getSharedPreferences("userdetails", 0);

		// This must run before the branch below, which picks EventSpecificSplash only when
		// EventList.splashimage is non-null.
		loadSplashImage();
		Intent intent;
		if (EventList.mLoginReq != null && EventList.mLoginReq.equalsIgnoreCase("y")
				&& GridHome.userpref.getString("info", null) == null) {
			intent = new Intent(eventList, LoginPageActivity.class);
			intent.putExtra("fromSplash", "y");
			intent.putExtra("fromEventList", "yes");
			intent.putExtra("registration_required", EventList.registration_required == null ? "" : EventList.registration_required);
		} else if (EventList.splashimage != null) {
			intent = new Intent(eventList, EventSpecificSplash.class);
		} else {
			intent = new Intent(eventList, GridHome.class);
		}
		eventList.startActivity(intent);
		// finish takes EventList off the back stack, so Back from the new screen does not return
		// to the list. The slide animations are applied right after startActivity and finish.
		eventList.finish();
		eventList.overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
	}

	/** The stored "splash" design row into EventList.splashimage, as SplashScreen does. */
	void loadSplashImage() {
		try {
			new AppDataProcessor().getJSONStringFromDB(eventList);
			// Takes the first "splash" row whose bytes are non-empty. If no row matches, or
			// reading fails, splashimage keeps whatever it held before.
			for (DesignApplicationData row : AppDataProcessor.dad) {
				byte[] b = row.getTemp_image();
				if (row.getTemp_id().equals("splash") && b != null && b.length > 0) {
					EventList.splashimage = new BitmapDrawable(eventList.getResources(), BitmapFactory.decodeByteArray(b, 0, b.length));
					break;
				}
			}
		} catch (Exception e) {
			Log.e("EventListHandler splash", e.toString());
		}
	}
}
