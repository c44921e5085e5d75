/*
 * Parses survey lists from JSON and stores or reads the raw JSON in a SQLite table keyed by event
 * id. saveJSONInDB writes on a background thread through SurveyDataHelper, which replaces the
 * table's contents with one row for the event selected in GridHome. getJSONStringFromDB reads on
 * the calling thread and returns the JSON stored for EventList.airplaneModeEventID. Each helper
 * opens the database when it is constructed, and insert, deleteAll and selectAll close it when
 * they finish.
 */
package com.SeldeRa.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.SeldeRa.EventList;
import com.SeldeRa.GridHome;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SurveysDataProcessor {

  Context context;
  /**
   * Filled by getSurveyListFromJSON and never cleared, so a second call on the same instance
   * appends to the entries from the first call.
   */
  private ArrayList<SurveyData> surveyDataList = new ArrayList<SurveyData>();

  public SurveysDataProcessor(Context context) {
    super();
    this.context = context;
  }

  /**
   * Expects an object with a 'data' array; getJSONArray throws if the array is absent. A missing
   * name or url only skips that setter, so every array element still yields one SurveyData.
   */
  public ArrayList<SurveyData> getSurveyListFromJSON(final String json)
      throws Exception {
    JSONObject jsonObj = new JSONObject(json);
    JSONArray jArray = jsonObj.getJSONArray("data");
    if (jArray != null && jArray.length() > 0) {
      for (int i = 0; i < jArray.length(); i++) {
        JSONObject jObject = jArray.getJSONObject(i);
        SurveyData surveyData = new SurveyData();
        try {
          surveyData.setName(jObject.getString("name").trim());
        } catch (Exception ex) {

        }

        try {
          surveyData.setUrl(jObject.getString("url").trim());
        } catch (Exception ex) {

        }

        surveyDataList.add(surveyData);

      }
    }
    return surveyDataList;
  }

  public void saveJSONInDB(final String surveysJson) {

    // The write runs on its own thread, so the caller returns before the row is stored. The logged
    // number is the new row id or -999.
    Thread thread = new Thread(new Runnable() {
      @Override
      public void run() {
        Log.i("before ", "inserting" + surveysJson);
        SurveyDataHelper dhelper = new SurveyDataHelper(context);
        long num = dhelper.insert(surveysJson);
        Log.i("saveJSONInDB schedule &&&&&json stored**** ", "" + num);

        dhelper.close();

      }
    });
    thread.start();
  }

  /**
   * Runs on the calling thread and returns an empty string when selectAll fails or finds no
   * matching row.
   */
  public String getJSONStringFromDB() {
    SurveyDataHelper dhelper = new SurveyDataHelper(context);
    Log.i("isAirplaneModeOn", "dbdbdbd if");
    try {
      return dhelper.selectAll();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      dhelper.close();
    }
    return "";
  }

  public class SurveyDataHelper {
    private static final String DATABASE_NAME = "grupio07.db";
    private static final String TABLE_NAME = "Survey_DATA";
    private static final int DATABASE_VERSION = 3;
    private Context context;
    private SQLiteDatabase db;

    public SurveyDataHelper(Context context) {
      this.context = context;
      OpenHelper openHelper = new OpenHelper(this.context);
      this.db = openHelper.getWritableDatabase();
    }

    public void close() {
      db.close();
    }

    /**
     * Creates the table if it is missing, clears it, then inserts one row, so afterwards the table
     * holds only the current event's JSON. Returns the new row id, or -999 if the insert throws;
     * the database is closed in finally either way.
     */
    public long insert(String surveysJson) {
      Log.i("before ", "inserting");
      db
          .execSQL("CREATE TABLE IF NOT EXISTS "
              + TABLE_NAME
              + " (event_id INTEGER, surveys_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");

      ContentValues values = new ContentValues();
      // The event id comes from GridHome's static event list at GridHome.index.
      values.put("event_id", GridHome.eventList
          .get(GridHome.index).getEvent_id());
      values.put("surveys_json", surveysJson);
      long num = -999;
      try {
        db.delete(TABLE_NAME, null, null);
        num = db.insertOrThrow(TABLE_NAME, null, values);
        return num;
      } catch (Exception e) {
        Log.e("error db", "" + e.getMessage().toString());
      } finally {
        if (db.isOpen()) {
          close();
        }
      }
      return num;
    }

    public void deleteAll() {
      try {

        db.delete(TABLE_NAME, null, null);

      } catch (Exception e) {

      } finally {
        if (db.isOpen()) {
          close();
        }
      }

    }

    public String selectAll() {
      String json = "";
      Cursor cur = null;
      try {
        // insert or deleteAll may already have closed db, so it is reopened here by file name.
        if (!db.isOpen()) {
          db = context.openOrCreateDatabase(DATABASE_NAME,
              SQLiteDatabase.CREATE_IF_NECESSARY, null);
        }
        db.setVersion(DATABASE_VERSION);
        db.setLocale(Locale.getDefault());
        db.setLockingEnabled(false);
        // With every column selected, index 0 is event_id and index 1 is surveys_json, in table
        // order. event_id is read as a string, so a stored 12 compares as '12'.
        cur = db.query(TABLE_NAME, null, null, null, null, null, null);
        cur.moveToFirst();

        // Pick the stored JSON of the row whose event id matches the current event
        while (cur.isAfterLast() == false) {
          Log.i("exhb EventList.airplaneModeEventID "
              + EventList.airplaneModeEventID, "cur.getString(0) "
              + cur.getString(0));
          if (EventList.airplaneModeEventID.equals(cur.getString(0))) {
            Log.i("EventList.airplaneModeEventID "
                + EventList.airplaneModeEventID, "cur.getString(0) "
                + cur.getString(0));
            json = cur.getString(1);
            break;
          } else {
            cur.moveToNext();
          }

        }
      } catch (Exception E) {

      } finally {
        if (cur != null) {
          cur.close();
        }
        if (db.isOpen()) {
          close();
        }
      }
      return json;
    }

    private class OpenHelper extends SQLiteOpenHelper {

      OpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
      }

      @Override
      public void onCreate(SQLiteDatabase db) {
        db
            .execSQL("CREATE TABLE IF NOT EXISTS Survey_DATA (event_id INTEGER, surveys_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
      }

      @Override
      public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        Log.w("Example",
            "Upgrading database, this will drop tables and recreate.");

        // Dropping and recreating the table on any version change discards the stored survey JSON.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(db);

      }
    }

  }
}
