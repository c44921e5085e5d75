/*
 * Turns the event details reply into AppDesignData objects. It downloads each theme image and
 * stores its bytes with a background colour in APP_DESIGN_TABLE. It reloads all stored rows into
 * the static dad list for screens to read. Every AppDesingDataHelper opens the database in its
 * constructor and closes it after its first insert, deleteAll or selectAll, so each helper serves
 * one call. callInsertion makes a blocking HTTP request and must run off the UI thread.
 */
package com.SeldeRa.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.SeldeRa.AppDesignData;
import com.SeldeRa.DesignApplicationData;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The event's theme images (splash, backgrounds, header, buttons): read from the event details
 * reply, downloaded, and kept as BLOB rows of grupio07.db.
 */
public class AppDataProcessor {

	/** Relative image paths of the event details are served under this base. */
	private static final String IMAGE_BASE = "http://api.eventhost.example/conf/v1/main";

	/** The stored rows, as last loaded by getJSONStringFromDB. */
	public static ArrayList<DesignApplicationData> dad = new ArrayList<DesignApplicationData>();

	/** One AppDesignData per element of the reply's "data" array; missing keys stay "". */
	public ArrayList<AppDesignData> getAppDesignListFromJSON(String response) throws Exception {
		ArrayList<AppDesignData> list = new ArrayList<AppDesignData>();
		// A reply without a data array throws, so the caller never gets a partial list.
		JSONArray jArray = new JSONObject(response).getJSONArray("data");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			AppDesignData data = new AppDesignData();
			// optString gives "" for a missing key. That is the empty value callInsertion tests
			// for before downloading.
			data.setSplash_image(jObject.optString("splash").trim());
			data.setApp_main_bg(jObject.optString("main_bg").trim());
			data.setInner_bg(jObject.optString("inner_bg").trim());
			data.setApp_header(jObject.optString("header").trim());
			data.setMain_app_header(jObject.optString("main_header").trim());
			data.setApp_back_button(jObject.optString("back_button").trim());
			data.setApp_dashboard_button(jObject.optString("dashboard_button").trim());
			data.setApp_detail_screen(jObject.optString("detail_screen").trim());
			list.add(data);
		}
		return list;
	}

	/**
	 * Downloads the image and stores it under tempId with appBgColor. An empty reference or a
	 * failed download stores nothing, so every stored row holds image bytes.
	 */
	public void callInsertion(String tempId, String imageRef, String appBgColor, Context context)
			throws IOException {
		// A null reference would throw here. The values built by getAppDesignListFromJSON are
		// never null, only "".
		if (imageRef.equals("")) {
			return;
		}
		// Absolute URLs are used as given. Any other value is appended directly to IMAGE_BASE, so
		// "/img/a.png" must carry its leading slash to form a valid path.
		String url = imageRef.startsWith("http") ? imageRef : IMAGE_BASE + imageRef;
		HttpResponse response = new DefaultHttpClient().execute(new HttpGet(url));
		// Only a 200 reply with a body is stored. Anything else is logged and leaves no row for
		// that tempId.
		if (response.getStatusLine().getStatusCode() != 200 || response.getEntity() == null) {
			Log.e("design image", "not loaded: " + url);
			return;
		}
		// The whole body is read into memory before the database is opened, so a failed download
		// never touches the database.
		byte[] image = EntityUtils.toByteArray(response.getEntity());
		AppDesingDataHelper dhelper = new AppDesingDataHelper(context);
		// Rows are appended, never replaced. Calling this twice with the same tempId leaves two
		// rows. The logged value is -999 when the insert failed.
		long num = dhelper.insert(tempId, image, appBgColor);
		Log.i("design image stored", "" + num);
	}

	/** Replaces dad with every stored row. */
	public void getJSONStringFromDB(Context context) {
		// The new helper closes the database after reading. An empty table gives an empty list.
		dad = new AppDesingDataHelper(context).selectAll();
	}

	public class AppDesingDataHelper {

		private static final String DATABASE_NAME = "grupio07.db";
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "APP_DESIGN_TABLE";
		/**
		 * The table has no key column, so duplicate temp_id rows are allowed.
		 */
		private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (temp_id TEXT, image BLOB, app_bg_color TEXT);";

		private SQLiteDatabase db;

		public AppDesingDataHelper(Context context) {
			db = new OpenHelper(context).getWritableDatabase();
			// Runs on every construction because another table's helper may have created the
			// shared file, and then this helper's onCreate never runs.
			db.execSQL(SQL_CREATE);
		}

		public long insert(String tempId, byte[] image, String appBgColor) {
			try {
				ContentValues values = new ContentValues();
				values.put("temp_id", tempId);
				values.put("image", image);
				values.put("app_bg_color", appBgColor);
				// insertOrThrow raises on failure instead of returning -1, and the catch turns
				// that into -999.
				return db.insertOrThrow(TABLE_NAME, null, values);
			} catch (Exception e) {
				Log.e("error db", "" + e);
				return -999;
			} finally {
				// Closing here ends the helper's use. A second insert on the same helper fails on
				// the closed database and returns -999.
				close();
			}
		}

		public void deleteAll() {
			try {
				db.delete(TABLE_NAME, null, null);
			} finally {
				close();
			}
		}

		public ArrayList<DesignApplicationData> selectAll() {
			ArrayList<DesignApplicationData> rows = new ArrayList<DesignApplicationData>();
			try {
				Cursor cur = db.query(TABLE_NAME, new String[] { "temp_id", "image", "app_bg_color" },
						null, null, null, null, null);
				// This loop form also covers an empty table: moveToFirst fails, isAfterLast is
				// already true and the body never runs.
				for (cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {
					DesignApplicationData row = new DesignApplicationData();
					row.setTemp_id(cur.getString(0));
					row.setTemp_image(cur.getBlob(1));
					// A null colour becomes "", so readers can compare it without a null check.
					row.setAppBgColor(cur.isNull(2) ? "" : cur.getString(2));
					rows.add(row);
				}
				cur.close();
			} finally {
				close();
			}
			return rows;
		}

		public void close() {
			// The isOpen guard lets close run more than once, since each public method calls it in
			// its finally block.
			if (db.isOpen()) {
				db.close();
			}
		}

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) {
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL(SQL_CREATE);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				// Drops the stored design images on a version change. This runs only when this
				// helper is the first to open an older file.
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}
	}
}
