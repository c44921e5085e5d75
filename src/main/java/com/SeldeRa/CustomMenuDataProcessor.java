/*
 * Parses custom menu entries from a JSON "data" array into an instance list, stores downloaded
 * menu images as blobs in a local SQLite table, reads them back into the static mdd list, and
 * groups parsed entries by first character into the static customMap and charList.
 * getCustomMenuListFromJSON must run before sortAndGroupCustomMenuAlphabetically, because the
 * grouping reads the list that parsing fills. The inner helper closes its database at the end of
 * insert, deleteAll and selectAll, so each helper instance serves one operation. The static fields
 * are shared by all instances and are cleared or replaced by each call.
 */
package com.SeldeRa;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.SeldeRa.data.CustomMenuData;
import com.SeldeRa.data.MenuDesignData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class CustomMenuDataProcessor {
	/**
	 * Parsing appends to this list, so calling getCustomMenuListFromJSON twice on one instance
	 * returns both batches.
	 */
	private ArrayList<CustomMenuData> cutomMenuDataList=new ArrayList<CustomMenuData>();
	
	public static HashMap<String, ArrayList<CustomMenuData>> customMap= new HashMap<String, ArrayList<CustomMenuData>>();
	public static ArrayList<String> charList= new ArrayList<String>();
	public static ArrayList<MenuDesignData> mdd = new ArrayList<MenuDesignData>();
	
	
	Context context;
	/**
	 * Set by callInsertion from a 200 response and read right after it to get the image bytes.
	 */
	HttpEntity entity;
	public CustomMenuDataProcessor(Context context)
	{
		 this.context=context;
	}
	
	public  ArrayList<CustomMenuData> getCustomMenuListFromJSON(String response) throws Exception{

		JSONObject json = new JSONObject(response);
		// getJSONArray throws when "data" is missing, and that exception reaches the caller; an
		// empty array returns the list unchanged.
		JSONArray jArray = json.getJSONArray("data");

		if(jArray!=null && jArray.length()>0){
			for(int i=0;i<jArray.length();i++){
				JSONObject jObject = jArray.getJSONObject(i);

				CustomMenuData data = new CustomMenuData();

				// Each key is read in its own try block, so a missing key leaves only that field
				// unset and the entry is still added.
				try{
					data.setMenuId(jObject.getString("custom_menu_data_id").trim());
				}
				catch (Exception e) {
				}
				try{
					data.setName(jObject.getString("name").trim());	
				}
				catch (Exception e) {
				}
				try{
					data.setUrl(jObject.getString("url").trim());
				}
				catch (Exception e) {
				}
				try{
					// Example: "/img/a.png" becomes the server base followed by /img/a.png, while
					// any value containing "http" anywhere is kept as given and an empty value
					// stays empty.
					String url = jObject.getString("image_url").trim();
					
					// Relative image paths are resolved against the server base
					if(!url.equals("") && !url.contains("http"))
						url = "http://conf.backend.example/conf/v1/main" + url;
					
					data.setImageUrl(url);
				}
				catch (Exception e) {
				}
				try{
					data.setCategory(jObject.getString("category").trim());
				}
				catch (Exception e) {
				}
				try{
					data.setType(jObject.getString("type").trim());
				}
				catch (Exception e) {
				}
				try{
					data.setSettingId(jObject.getString("setting_id").trim());
				}
				catch (Exception e) {
				}
				try {
					data.setDescription(jObject.getString("description").trim());
				} catch (Exception e) {
				}
				

				cutomMenuDataList.add(data);
			}
		}
		return cutomMenuDataList;
	}

	/**
	 * Stores the image bytes under key image_id when a 200 response sets entity. An empty imageUrl
	 * stores a null blob.
	 */
	public void callInsertion(String image_id, String imageUrl,Context context) throws ClientProtocolException, IOException{

		// A null imageUrl throws NullPointerException here, which reaches the caller.
		if(!imageUrl.equals("")){
			DefaultHttpClient mHttpClient = new DefaultHttpClient();
			HttpGet mHttpGet = new HttpGet(imageUrl);
			// Cleared first so a failed request can't reuse the entity from an earlier call.
			entity = null;

			try {
				HttpResponse mHttpResponse = mHttpClient.execute(mHttpGet);
				if (mHttpResponse.getStatusLine().getStatusCode() == 200) {
					entity = mHttpResponse.getEntity();
				}
			} 
			catch (Exception e) {
				e.printStackTrace();
			}

			if(entity != null){
				try{
					insertData(image_id, EntityUtils.toByteArray(entity),context);
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
			// The body has already been read into bytes above, so shutting down the connection
			// manager here does not lose the image.
			mHttpClient.getConnectionManager().shutdown();
		}
		else {
			try{
				insertData(image_id, null,context);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void insertData(String image_id, byte[] byteArray,Context context){
		Log.i("before " , "inserting");

		// A new helper is needed for each insert because insert closes the helper's database when
		// it finishes.
		CustomMenuDesingDataHelper dhelper = new CustomMenuDesingDataHelper(context);

		long num=dhelper.insert(image_id, byteArray);
		Log.i("&&&&&json stored**** ",""+ num);
		dhelper.close();
	}

	public void getJSONStringFromDB(Context context)
	{
		CustomMenuDesingDataHelper dhelper = new CustomMenuDesingDataHelper(context); 
		try
		{
			mdd.clear();
			dhelper.selectAll();		 
		}
		catch(Exception ex){
			ex.printStackTrace();
			dhelper.close();
		}

		dhelper.close();
	}

	public class CustomMenuDesingDataHelper {

		private SQLiteDatabase db;
		private static final String DATABASE_NAME = "grupio07.db";
		/**
		 * A stored database of another version makes OpenHelper run onUpgrade, which drops the
		 * table and every saved image.
		 */
		private static final int DATABASE_VERSION = 3;
		private static final String TABLE_NAME = "CUSTOM_MENU_DESIGN_TABLE";
		private Context context;

		public CustomMenuDesingDataHelper(Context context) {
			this.context = context;
			OpenHelper openHelper = new OpenHelper(this.context);
			// If opening fails the exception is ignored and db stays null.
			try{
			this.db = openHelper.getWritableDatabase();
			}catch(Exception ex){}
		}

		public void close(){
			this.db.close();
		}

		public long insert(String  image_id, byte[] image) {
			Log.i("before " , "inserting");
			try 
			{
				// Creating the table here as well covers a database file that exists without this
				// table.
				String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" ("+
						"image_id TEXT, " +
						"image BLOB);";
				db.execSQL(SQL_CREATE_ENTRIES);

				ContentValues menu_design_data = new ContentValues();

				menu_design_data.put("image_id", image_id);
				menu_design_data.put("image", image);

				// There is no unique constraint, so inserting the same image_id twice adds two
				// rows; on failure the error is logged and -999 is returned.
				return db.insertOrThrow(TABLE_NAME, null, menu_design_data);
			}
			catch (Exception ex) {
				Log.e("error db",ex.toString());
			} 
			finally 
			{

				// Closing here means this helper can't insert again.
				if(this.db.isOpen()){
					close();
				}
			}
			return -999;
		}

		public void deleteAll(){

			try
			{
				// A null where clause deletes every row.
				db.delete(TABLE_NAME, null, null);
				Log.i("design table deleted.", "design table deleted.");
			}
			catch (Exception e) 
			{
			} 
			finally 
			{
				if(this.db.isOpen()){
					close();
				}
			}
		}

		public void selectAll()
		{   
			mdd.clear();
			Cursor cur = null;

			try 
			{
				// Reopens the file directly when an earlier call on this helper has already closed
				// the database.
				if(db.isOpen()==false)
				{
					db=context.openOrCreateDatabase(DATABASE_NAME, SQLiteDatabase.CREATE_IF_NECESSARY, null);	
				}
				// Set to DATABASE_VERSION, because the database may have been reopened directly
				// rather than through OpenHelper.
				db.setVersion(DATABASE_VERSION);
				db.setLocale(Locale.getDefault());
				db.setLockingEnabled(false);
				cur = this.db.query(TABLE_NAME, null, null, null, null, null, null);
				String temp_id ="";
				byte[] temp_image;

				for(cur.moveToFirst(); !cur.isAfterLast(); cur.moveToNext()) {

					// The query passes null for columns, so all columns come back in table order:
					// 0 is image_id and 1 is image.
					temp_id 			= cur.getString(0);
					temp_image 			= cur.getBlob(1);
					MenuDesignData menuDesignObj = new MenuDesignData();
					menuDesignObj.setTemp_id(temp_id);
					menuDesignObj.setTemp_image(temp_image);

					// Rows are appended to the static list shared with getJSONStringFromDB.
					CustomMenuDataProcessor.mdd.add(menuDesignObj);
				}
			} 

			catch (Exception e) 
			{
				Log.i("event design", e.toString());
			}
			finally 
			{
				if(cur != null){
					cur.close();
				}
				if(this.db.isOpen()){
					close();
				}
			}
		}

		private class OpenHelper extends SQLiteOpenHelper {

			OpenHelper(Context context) 
			{
				super(context, DATABASE_NAME, null, DATABASE_VERSION);
			}

			@Override
			public void onCreate(SQLiteDatabase db) {
				String SQL_CREATE_ENTRIES = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME +" ("+  
						"image_id TEXT, "+
						"image BLOB);";

				db.execSQL(SQL_CREATE_ENTRIES);
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion,  int newVersion) {
				Log.w("Example",
						"Upgrading database, this will drop tables and recreate.");
				db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
				onCreate(db);
			}
		}

	}
	
	public void sortAndGroupCustomMenuAlphabetically(){

		customMap= new HashMap<String, ArrayList<CustomMenuData>>();

		ArrayList<String> chars=new ArrayList<String>();

		// Printable ASCII characters, lowercase letters excluded
		for(int i=33;i<127;i++)
		{
			// Codes 33 to 126 give 94 characters; skipping 97 to 122 removes 26 lowercase letters
			// and leaves 68 keys, each mapped to null at first.
			if((i<97) ||(i>122))
			{
				customMap.put(Character.toString((char)i), null);
				chars.add(Character.toString((char)i));
			}
		}

		// Replacing the value of an existing key is not a structural change, so these puts do not
		// break the iteration over keySet.
		for(String val : customMap.keySet() )
		{
			ArrayList<CustomMenuData> customList= new ArrayList<CustomMenuData>();

			for(int j=0;j<cutomMenuDataList.size();j++)
			{
				String chk=cutomMenuDataList.get(j).getName();
				Log.i("val&&&& ",""+ val);

				try{

					// Matching ignores case, so a name like "apple" joins the "A" group; an empty
					// or null name throws, and the catch leaves that entry out of every group.
					if(val.equalsIgnoreCase(Character.toString((chk.charAt(0))))) {
						customList.add(cutomMenuDataList.get(j));
					}
				}
				catch (Exception e) {
				}
			}

			// Groups with no entries are stored as null, which is how the loop below tells them
			// apart.
			if(customList.size()!=0)
				customMap.put(val, customList);
			else
				customMap.put(val, null);
		}

		
		charList= new ArrayList<String>();

		// Only characters with a non-null group are added to charList.
		for(int z=0;z<chars.size();z++) {
			String ch=chars.get(z);
			ArrayList<CustomMenuData> group = customMap.get(ch);

			if(group!=null) {
				charList.add(ch);
			}
		}

		// String's natural order is code-point order, so a digit group such as "1" sorts before
		// "A".
		Collections.sort(charList);

	}
}
