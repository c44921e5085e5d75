/*
 * Turns a speakers JSON payload into SpeakerData objects, groups them by the first character of a
 * name, and caches the raw JSON in SQLite. getSpeakersListFromJSON must run before
 * sortAndGroupSpeakersAlphabetically, because grouping reads the instance list that parsing fills.
 * Grouping writes the static speakerMap and charList, which every instance shares. saveJSONInDB
 * writes the payload on a background thread, and getJSONStringFromDB reads back the row whose
 * event id matches EventList.airplaneModeEventID.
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
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpeakerDataProcessor {
	Context context;
	/**
	 * Appended to on every parse and never cleared, so parsing twice on one instance lists each
	 * speaker twice.
	 */
	private ArrayList<SpeakerData> speakerDataList = new ArrayList<SpeakerData>();
	
	/**
	 * Keys are printable ASCII characters from 33 to 126; a key with no speakers maps to null.
	 */
	static HashMap<String,ArrayList<SpeakerData>> speakerMap =new HashMap<String,ArrayList<SpeakerData>>();
	/**
	 * Characters that have at least one speaker, in the order the grouping builds them: ASCII
	 * order, with each uppercase letter followed by its lowercase.
	 */
	static ArrayList<String> charList = new ArrayList<String>();
	
	public SpeakerDataProcessor(Context context) { this.context = context;}
	
	/**
	 * Returns null when the text is not JSON or has no "data" array, and the accumulated list when
	 * the array is empty. Each field has its own try, so a missing key leaves only that field
	 * unset. An element that is not an object throws out of the method.
	 */
	public ArrayList<SpeakerData> getSpeakersListFromJSON(String jsonStr) throws Exception {
		
		JSONArray jArray = null;
		
		try {
			JSONObject jobj = new JSONObject(jsonStr);
			
			jArray = jobj.getJSONArray("data");
			
		} catch (Exception e) {
			return null;
		}
		
		if(jArray == null || jArray.length() <= 0) return speakerDataList;
		
		for(int i = 0;i<jArray.length();i++){
			
			JSONObject jObject = jArray.getJSONObject(i);
			
			SpeakerData data = new SpeakerData();
			try { data.setFirst_name(jObject.getString("first_name").trim()); } catch (Exception e) {}
			try { data.setLast_name(jObject.getString("last_name").trim()); } catch (Exception e) {}
			try { data.setCompany(jObject.getString("company").trim()); } catch (Exception e) {}
			try { data.setTitle(jObject.getString("title").trim()); } catch (Exception e) {}
			try { data.setAttendee_id(jObject.getString("attendee_id").trim()); } catch (Exception e) {}
			
			try{
				String imgUrl = jObject.getString("image").trim();
				
				// A non-empty path without "http" is treated as relative and prefixed with the
				// image base URL. Absolute URLs are kept as they are.
				if(!imgUrl.equals("") && !imgUrl.contains("http"))
				imgUrl = "http://images.example/conf/v1/main"+imgUrl;
				
				data.setImageURL(imgUrl);
			}catch(Exception e){}
			
			try{
				String imgUrl = jObject.getString("large_image").trim();
				
				if(!imgUrl.equals("") && !imgUrl.contains("http"))
					imgUrl = "http://images.example/conf/v1/main"+imgUrl;
					
				data.setLarge_image(imgUrl);
			}catch(Exception e){}
			
			try { data.setEmail(jObject.getString("email")); } catch (Exception e) {}
			try { data.setHide_attendee(jObject.getString("hide_attendee")); } catch (Exception e) {}
			try { data.setBio(jObject.getString("bio")); } catch (Exception e) {}
			try { data.setPrimary_phone(jObject.getString("primary_phone")); } catch (Exception e) {}
			try { data.setLinkedin(jObject.getString("linkedin").trim()); } catch (Exception e) {}
			try { data.setEnable_messaging(jObject.getString("enable_messaging")); } catch (Exception e) {}
			try { data.setHide_contact_info(jObject.getString("hide_contact_info")); } catch (Exception e) {}
			try { data.setWebsite(jObject.getString("website")); } catch (Exception e) {}
			
			try{
				JSONArray jarray = jObject.getJSONArray("sessions");
					
				// Sessions are set only when the array is non-empty; otherwise the field is left
				// unset.
				if(jarray!=null && jarray.length() !=0){
					String[] sessionsArray = new String[jarray.length()];
					
					for (int j = 0; j < jarray.length(); j++) 
						sessionsArray[j] = jarray.getString(j);
					
					data.setSessionId(sessionsArray);
				 }
				
			}catch(Exception e){}
			
			try { data.setDatatype("speaker"); } catch (Exception e) {}
			
			speakerDataList.add(data);			
		}
		
		return speakerDataList;
	}
	
	public void sortAndGroupSpeakersAlphabetically(){
			
		speakerMap =new HashMap<String,ArrayList<SpeakerData>>();
		ArrayList<String> chars = new ArrayList<String>();
		
		// The scan runs from 33 to 126, the printable ASCII range after space.
		int i=33;
		
		for(i=33; i<127; i++){
			
			// For 65 to 90 both cases are added, e.g. 65 adds "A" and then "a". The else-if skips
			// 97 to 122, because those letters were already added here.
			if(i>=65 && i<=90){
				speakerMap.put( Character.toString((char) i), null);
				chars.add(Character.toString((char) i));
				Log.i("--->", Character.toString((char) i));
				speakerMap.put( Character.toString((char) i).toLowerCase(), null);
				chars.add(Character.toString((char) i).toLowerCase());
				Log.i("--->", Character.toString((char) i).toLowerCase());
			}else if(i<97 || i>122){
				speakerMap.put( Character.toString((char) i), null);
				chars.add( Character.toString((char) i));
			}
		}
				  
		 Iterator<String> it = speakerMap.keySet().iterator();
		 String key;
		 String name_order = "";
		  // Reads the first event, so GridHome.eventList must not be empty. The value "firstname"
		  // groups by first name; anything else groups by last name.
		  if(GridHome.eventList.get(0).getSort_order().equalsIgnoreCase("firstname")){
			  name_order = "firstname_lastname";
		  }
		  boolean byFirstName;
		  if(name_order.equals("firstname_lastname")){
			   byFirstName = true;
		  }else
		  {
			     byFirstName = false;
		  }
		 // Every key scans all speakers, so the work is 94 times the number of speakers. Matching
		 // is case-sensitive, e.g. "smith" goes under "s" and "Smith" under "S". A null or empty
		 // name throws at charAt and is skipped for that key.
		 while(it.hasNext()) {
		  key = it.next();
		  ArrayList<SpeakerData> speakerList = new ArrayList<SpeakerData>();
		  
		  for(int j = 0; j < speakerDataList.size(); j++){
		   String chk;
		   
		   if(byFirstName){
			   chk = speakerDataList.get(j).getFirst_name();
		   }else
		   {
			   chk = speakerDataList.get(j).getLast_name();
		   }
		   
		   try {
		    if(key.equals(Character.toString(chk.charAt(0))))
		     speakerList.add(speakerDataList.get(j));
		   
		   } catch (Exception e) {
		   
		  }
		 }
		  
		  // Empty groups are stored as null so the charList pass below can test for null.
		  if(speakerList.size()!=0)
		   speakerMap.put(key, speakerList);
		  else
		   speakerMap.put(key, null);
		 }
		 
		 // Rebuilt from chars rather than from the map, because HashMap key order is undefined.
		 charList = new ArrayList<String>();
		 for(int z= 0; z<chars.size(); z++){
		  String ch = chars.get(z);
		  
		  Log.e("zzzzzzzzzzzzzz ", "ggggggggggggg " + ch );
		  
		  ArrayList<SpeakerData> group = speakerMap.get(ch);
		  
		  if(group!=null){
		   Log.e("zzzzzzzzzzzzzz ", "fffffffffffff " + ch );
		   charList.add(ch);
		  }
		 } 
	}
	
	public void saveJSONInDB(final String speakerJson) {
		
		// Runs in the background and reports nothing back, so a caller cannot tell whether the
		// insert succeeded.
		new Thread(new Runnable() 
		{
			public void run() {
				
				 
				 Log.i("before ", "inserting" + speakerJson);
				 SpeakerDataHelper dhelper =new SpeakerDataHelper(context);
			
				 long num=dhelper.insert(speakerJson);
				 Log.i("saveJSONInDB schedule &&&&&json stored**** ", "" + num);			 
				 dhelper.close();
			}
	
		} 
		).start();
	}
	/**
	 * Returns "" if selectAll throws; selectAll also returns "" when no row matches.
	 */
	public String getJSONStringFromDB() {
		
		 SpeakerDataHelper dhelper =new SpeakerDataHelper(context);
		 Log.i("isAirplaneModeOn", "dbdbdbd if" );
		 
		 String json;
		 
			 try {
				  json=dhelper.selectAll();	 
			} catch (Exception e) {e.printStackTrace();
			  dhelper.close();
			  return "";
			}
			 dhelper.close();
		 return json;
	 }
	
	 // all db related work is done here
	 public class SpeakerDataHelper{
		    private static final String DATABASE_NAME = "grupio07.db";
		    private static final int DATABASE_VERSION = 3;
		    private static final String TABLE_NAME = "SPEAKER_DATA";
		   
		    private  SQLiteDatabase db;
			private Context context;
			public SpeakerDataHelper(Context context) 
			{
				this.context=context;
				OpenHelper openHelper = new OpenHelper(this.context);
				db = openHelper.getWritableDatabase();
			}
			public void close() 
			{
				db.close();
			}
			public long insert(final String speakerJson)
			{   
				try
				{
					Log.i("before ", "inserting" );
					// Creates the table if it is missing. The unique event_id with ON CONFLICT
					// REPLACE keeps one row per event.
					db.execSQL("CREATE TABLE IF NOT EXISTS "+" SPEAKER_DATA"+" (event_id INTEGER, speaker_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
					
					ContentValues values = new ContentValues();			
					// The row is keyed by the event at GridHome.index, while selectAll looks rows
					// up by EventList.airplaneModeEventID.
					values.put("event_id", GridHome.eventList.get(GridHome.index).getEvent_id());
					values.put("speaker_json", speakerJson);
					// Deleting every row first means the table holds the JSON of only one event at
					// a time.
					db.delete("SPEAKER_DATA",null,null);
					// Returns the new row id. On any exception the error is logged and -999 is
					// returned.
					return db.insertOrThrow(TABLE_NAME, null, values);
				}catch(Exception e){
					Log.e("error db",e.getMessage().toString());
				}finally{
					
					if(db.isOpen())
						close();
				}			
				return -999;
				
			}
			public void deleteAll()
			{
				try
				{
					db.delete(TABLE_NAME, null, null);
				}catch(Exception e){
					
				}finally{
					
					if(db.isOpen())
						close();
				}
			}
			
			public String selectAll()
			{
				String mSpeakerData="";
				Cursor cur;
				try
				{
					if(!db.isOpen())
						db=context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);
					// Keeping the version at DATABASE_VERSION means a later open through
					// OpenHelper does not run onUpgrade.
					db.setVersion(DATABASE_VERSION);
			        db.setLocale(Locale.getDefault());
			        db.setLockingEnabled(false);
					
			        cur=db.query(TABLE_NAME, null, null, null, null, null,null);
					cur.moveToFirst();
					while(!cur.isAfterLast())
					{
						// Compares the event_id column as a string and takes the JSON from the
						// first matching row; with no match the result stays "".
						if(EventList.airplaneModeEventID.equals(cur.getString(0)))
						{
							mSpeakerData=cur.getString(1);
							Log.e("Dataaaaaaaaaaaaaaaaa", "Speaker Dataaaaa " + mSpeakerData);
							break;
						}
						cur.moveToNext();
						
					}
					cur.close();
				}catch (Exception e) {
				}finally{
					
					
					if(db.isOpen())
						close();
				}
				
				return mSpeakerData;
			}
			
			/**
			 * Creates the table on the first open, and drops and recreates it, losing cached JSON,
			 * whenever the stored version differs from DATABASE_VERSION.
			 */
			private class OpenHelper extends SQLiteOpenHelper
			{
				OpenHelper(Context context) 
				{
					super(context,DATABASE_NAME , null, DATABASE_VERSION);
					
				}

				@Override
				public void onCreate(SQLiteDatabase db) {
					db.execSQL("CREATE TABLE IF NOT EXISTS"+" SPEAKER_DATA"+" (event_id INTEGER, speaker_json TEXT, UNIQUE(event_id) ON CONFLICT REPLACE);");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
					Log.w("Example", "Upgrading database, this will drop tables and recreate.");
					db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
					onCreate(db);
				}
			}
		} 
}
