// Stand-in for the QR code scanner activity of the barcode library. There is no camera here: it
// records the check-in a scan of the session's code would give, into the QRScanData queue that
// ScheduleListActivity uploads, and finishes.
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class CaptureActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String attendeeId = getIntent().getStringExtra("cookieValue");
		String cookies = getIntent().getStringExtra("cookies");
		if ((attendeeId == null || attendeeId.equals("")) && cookies != null && cookies.startsWith("attendee_id=")) {
			attendeeId = cookies.substring("attendee_id=".length()).split(";")[0].trim();
		}
		String sessionId = getIntent().getStringExtra("session_id");
		// No camera opens: the row is stored at once, where ZXing's CaptureActivity first scans a
		// code.
		if (attendeeId != null && !attendeeId.equals("") && sessionId != null) {
			SQLiteDatabase db = openOrCreateDatabase("QRScanData", MODE_PRIVATE, null);
			db.execSQL("CREATE TABLE IF NOT EXISTS att_session_id (attendee_id TEXT, session_id TEXT)");
			ContentValues cv = new ContentValues();
			cv.put("attendee_id", attendeeId);
			cv.put("session_id", sessionId);
			db.insert("att_session_id", null, cv);
			db.close();
		}
		finish();
	}
}
