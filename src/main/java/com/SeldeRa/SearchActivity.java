/*
 * Runs a search screen over conference data held in static lists on GridHome. onCreate shows a
 * progress dialog and fills the attendee, session, speaker, exhibitor and sponsor lists on a
 * background thread. When that work is done, the main thread puts the incoming query into the
 * search box. Every text change sends the query through SearchFilter, which builds a fresh
 * MySearchAdapter with one header row per category followed by its matches, and publishResults
 * swaps that adapter into the list. Tapping a row records its position, so onResume can scroll
 * back to it, and opens the detail screen for that row's data type.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.data.AttedeesDataProcessor;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ExhibitorData;
import com.SeldeRa.data.ExhibitorDataProcessor;
import com.SeldeRa.data.GenericDataType;
import com.SeldeRa.data.ImageLoader;
import com.SeldeRa.data.ScheduleData;
import com.SeldeRa.data.ScheduleHandler;
import com.SeldeRa.data.SpeakerData;
import com.SeldeRa.data.SpeakerDataProcessor;
import com.SeldeRa.data.SponsorData;
import com.SeldeRa.data.SponsorDataProcessor;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.scheduleDataProcesser;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

public class SearchActivity extends Activity{
	/**
	 * Adapter whose filter the text watcher calls. It is never shown itself; it only owns the
	 * single SearchFilter, whose results replace the list's adapter.
	 */
	MySearchAdapter adapter;
	WebView bannerWebView;
	TextView noData;
	View LastClickView;
	/**
	 * Shown before the loading thread starts and dismissed on the main thread once fillingLists
	 * returns.
	 */
	ProgressDialog mProgress = null;
	EditText searchBar;
	ListView searchList;
	String editUrl;
	Handler mHandler;
	Runnable rn;
	/**
	 * Index into GridHome.BannerListElement that HelloBannerWebViewTask uses to pick a banner's
	 * target address; BannerWebViewTask copies it into bannerIndex.
	 */
	int imgNo=0;
	static int bannerIndex;
	/**
	 * Reloaded from ScheduleHandler each time a session row is built; it decides whether that
	 * row's add-to-schedule button shows its on or off drawable.
	 */
	public static List<String> savedSessionIDList;  
	/**
	 * Set when a row is tapped and used by onResume to scroll the list back to that row after a
	 * detail screen closes.
	 */
	private int lastClickPosition=0;
	/**
	 * Query passed in the "searchText" extra; it is written into the search box only after the
	 * lists are loaded.
	 */
	String searchText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search);
		
		// currentPage is shared state: it is set to "search" here and in onResume, to a
		// detail-page name before each detail screen opens, and to "GridHome" on back.
		ConstantData.currentPage = "search";
		Button exhibitorEventListBtn = (Button) findViewById(R.id.exhibitorEventListBtn);
		exhibitorEventListBtn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {				
				finish();
			}
		});
		
		Intent intent =getIntent();
		try{
			// getStringExtra gives null when the extra is absent; the catch only handles an
			// exception, which leaves an empty query.
			searchText = intent.getStringExtra("searchText");
		}catch (Exception e){
			searchText = "";
		}
		
		View searchLayoutId = findViewById(R.id.searchLayoutId);
		try{
			// An app-wide background drawable, if GridHome has one, replaces the layout
			// background; failures are only logged.
			if (GridHome.app_background_image != null)
				searchLayoutId.setBackgroundDrawable(GridHome.app_background_image);
		}catch (Exception e) {
			Log.e("Execption in app_background_image image...", e.toString());
		}
		
		View speakerHeaderId = findViewById(R.id.speakerHeaderId); 
		try{
			// Any exception while applying the header drawable is swallowed, so the default header
			// stays.
			if(!GridHome.app_header_image_BD.equals(null)){
				speakerHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}catch (Exception e) {}
		
		bannerWebView = (WebView)findViewById(R.id.bannerImageViewId);
		Utility.startBannerShow(bannerWebView, this);
		
		mProgress = new ProgressDialog(this);
		searchBar = (EditText) findViewById(R.id.searchBar);
		searchBar.addTextChangedListener(filterTextWatcher);
		// Hides the soft keyboard on any editor action and returns false, so the default handling
		// of the action still runs.
		searchBar.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				try{
		             InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		             imm.hideSoftInputFromWindow(searchBar.getWindowToken(), 0);
		          }catch(Exception e){}
		          return false;
			}
		});
		
		searchList = (ListView) findViewById(R.id.searchList);
		noData = (TextView) findViewById(R.id.nodata);
		adapter = new MySearchAdapter();
		mHandler=new Handler();
		
		// Keeps the keyboard closed when the screen opens, even though the search box is present.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		lastClickPosition = 0;
		mProgress.setMessage("Loading...");
		mProgress.setCancelable(false);
		mProgress.show();
		
		// Database reads and the attendee download run off the main thread; every view change is
		// posted back through mHandler.
		new Thread() {
			
			@Override
			public void run() {
				fillingLists();
				
				// mHandler runs posted runnables in order, so any attendee save-and-reload posted
				// inside fillingLists runs before this one.
				mHandler.post(new Runnable() {
					public void run() {													        
						try {
							if(mProgress != null)
								mProgress.dismiss();
						} catch (Exception e) {}
						
						// Setting the text fires filterTextWatcher, so the first search runs only
						// after the lists are loaded.
						searchBar.setText(searchText);
					}
				});
			}
		}.start();
	}
	
	@Override
	protected void onResume() {
		ConstantData.currentPage="search";
		super.onResume();
		try{
			// Reassigns the list's current adapter to the list again; any exception, such as no
			// adapter yet, is ignored.
			searchList.setAdapter(searchList.getAdapter());
		}catch (Exception e) { }
		searchList.setSelection(lastClickPosition);
	}
	
	/**
	 * Runs on the worker thread. Attendees are handled first, with a possible download; the other
	 * four lists are then parsed from cached JSON only if they are still null or empty, so lists
	 * loaded earlier are reused.
	 */
	private void fillingLists(){
		GridHome.userpref = getSharedPreferences("userdetails", 0);	
		// When the first event does not require attendee login ("n"), attendees are always loaded.
		// Otherwise they are loaded only when the "info" preference is stored.
		if(GridHome.eventList.get(0).getAttendee_login_required().equalsIgnoreCase("n")){
			try{
				GridHome.attendeeList = getATTlistviaFromDB("V_ATT");
			} catch (Exception e)
			{}
					
			// The server is asked only when the local attendee table gave nothing and a connection
			// is reported.
			if((GridHome.attendeeList == null || GridHome.attendeeList.isEmpty()) && Utility.checkInternetConection(SearchActivity.this))
			{
				String url="https://conf.example/conf/v1/main/attendees.php?event_id="+ConstantData.EVENT_Id+"&format=json";
				// postData blocks this worker thread; an empty result means nothing is saved and
				// the list stays as read from the database.
				final String attrefreshresult=Utility.postData(SearchActivity.this,url,new ArrayList<>());
						
				mHandler.post(new Runnable() {
					public void run() {													        
						
						if(!attrefreshresult.equals(""))
						{
							AttedeesDataProcessor adp = new AttedeesDataProcessor(SearchActivity.this);
							AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(SearchActivity.this);
							// The old rows are deleted before the new JSON is saved, so the table
							// holds only the latest download, which is then read back into
							// attendeeList.
							dhelper.deleteAll();
							adp.saveJSONInDB(attrefreshresult);
							GridHome.attendeeList = getATTlistviaFromDB("V_ATT");
						}
					}
				});
			}
		}else
		{
			if(GridHome.userpref.getString("info", null)!=null){
				
				try{
					GridHome.attendeeList = getATTlistviaFromDB("V_ATT");
				} catch (Exception e)
				{}
							
				if((GridHome.attendeeList == null || GridHome.attendeeList.isEmpty()) && Utility.checkInternetConection(SearchActivity.this))
				{
					// The dialog belongs to the main thread, so its text is set there.
					mHandler.post(new Runnable() {
						public void run() {
							// The dialog text is set again before the blocking download.
							mProgress.setMessage("Loading...");
						}
					});

					String url="https://conf.example/conf/v1/main/attendees.php?event_id="+ConstantData.EVENT_Id+"&format=json";
					final String attrefreshresult=Utility.postData(SearchActivity.this,url,new ArrayList<>());
				
				
					mHandler.post(new Runnable() {
						public void run() {													        
							
							if(!attrefreshresult.equals(""))
							{
								AttedeesDataProcessor adp = new AttedeesDataProcessor(SearchActivity.this);
								AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(SearchActivity.this);
								dhelper.deleteAll();
								adp.saveJSONInDB(attrefreshresult);
								GridHome.attendeeList = getATTlistviaFromDB("V_ATT");
					
							}
						}
					});

				}
			}else
				GridHome.attendeeList.clear();
		}
			
		if(GridHome.scheduleList == null || GridHome.scheduleList.isEmpty()) {
			// Session JSON is read from the "V_SESS" cache; a null or empty string leaves
			// scheduleList untouched, and a parse failure is printed and also leaves it as it was.
			String result = Utility.getJSONStringFromDB("V_SESS", this);
			if(result != null && !result.equals(""))
			{
				scheduleDataProcesser schdp =new scheduleDataProcesser(this);
				try {
					GridHome.scheduleList = schdp.getScheduleListFromJSON(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		if(GridHome.speakerList == null || GridHome.speakerList.isEmpty()) {
			String result = Utility.getJSONStringFromDB("V_SPK", this);
			if(result != null && !result.equals(""))
			{
				SpeakerDataProcessor sdp = new SpeakerDataProcessor(this);
				try {
					GridHome.speakerList = sdp.getSpeakersListFromJSON(result);
					// Speakers are sorted and grouped alphabetically only after a successful
					// parse.
					sdp.sortAndGroupSpeakersAlphabetically();
				} catch (Exception e) { 
					e.printStackTrace();
				}
			}
		}
		
		if(GridHome.exhibitorList == null || GridHome.exhibitorList.isEmpty()) {
			String result = Utility.getJSONStringFromDB("V_EXB", this);
			if(result != null && !result.equals(""))
			{
				ExhibitorDataProcessor edp = new ExhibitorDataProcessor(this);
				try {
					GridHome.exhibitorList = edp.getExhibitorListFromJSON(result);
					// Rewrites relative exhibitor image paths. A non-empty path that does not
					// contain "http" gets the server base path prefixed, so "/logo.png" becomes
					// base + "/logo.png". Empty and absolute paths are left unchanged.
					String[] iurls = new String[GridHome.exhibitorList.size()];
					for(int i=0; i<GridHome.exhibitorList.size(); i++){
						String str = GridHome.exhibitorList.get(i).getImage();
						if(!str.equals("") && !str.contains("http")){
							iurls[i] = "http://conf.example/conf/v1/main" + str;
							GridHome.exhibitorList.get(i).setImage(iurls[i]);
						}
						
					}
						
					// Sorting happens after the image paths are rewritten, so the sorted entries
					// carry the full addresses.
					edp.sortAndGroupExhibitorsAlphabetically();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
		// Sponsors are loaded here, but SearchFilter matches only exhibitors, attendees, speakers
		// and sessions.
		if(GridHome.sponsorList == null || GridHome.sponsorList.isEmpty()) {
			String result = Utility.getJSONStringFromDB("V_SPONSOR", this);
			if(result != null && !result.equals(""))
			{
				SponsorDataProcessor spdp = new SponsorDataProcessor();
				try {
					GridHome.sponsorList = spdp.getSponsorListFromJSON(result);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Reads every row through AttendeeDataHelper.selectAll. If that throws, the helper is closed
	 * and an empty list is returned, so callers see an empty list rather than an exception.
	 */
	public ArrayList<AttendeesData> getATTlistviaFromDB(String table) {
		AttedeesDataProcessor adp = new AttedeesDataProcessor(SearchActivity.this);
		AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(this);
		
		ArrayList<AttendeesData> list = new ArrayList<AttendeesData>();
		try
		{
			list = dhelper.selectAll();
		}catch (Exception e) {
			dhelper.close();
			return new ArrayList<AttendeesData>();
		}
		return list;
	}
	
	/**
	 * One instance serves every query typed into the box. adapter holds the last published result,
	 * and hasQuery records whether the last query was non-empty.
	 */
	public class SearchFilter extends android.widget.Filter  {
		MySearchAdapter adapter;
		HashMap<String,List<ExhibitorData>> filteredMap;
		boolean hasQuery;
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			// performFiltering runs on the Filter's worker thread and fills a new MySearchAdapter,
			// which publishResults shows on the UI thread; the shown adapter is not touched here.
			constraint = constraint.toString().toLowerCase();
			// Matching is a case-insensitive substring test: the query and each field are
			// lowercased, and a row matches if any listed field contains the query.
			FilterResults result = new FilterResults();
			if(constraint != null && constraint.toString().length() > 0){
				
				hasQuery = true;
				
				MySearchAdapter adapter = new MySearchAdapter();
				int count = 0;
				
				// The section header uses the display name of the menu entry named "exhibitors"
				// (the last such entry wins), falling back to "Exhibitors". It is indented with
				// five spaces.
				String menuText = "";
				for (int i=0; i<GridHome.menuDataList.size(); i++)
					if (GridHome.menuDataList.get(i).getMenuName().equals("exhibitors"))
						menuText = GridHome.menuDataList.get(i).getmDisplayName();
				 if (menuText.equals("")) menuText="Exhibitors";
					
				adapter.addSeparatorItem( "     " + menuText);
				count++;
				for (int i = 0; i < GridHome.exhibitorList.size(); i++) {
					if(GridHome.exhibitorList.get(i).getName().toString().toLowerCase().contains(constraint) ||
					   GridHome.exhibitorList.get(i).getLocation().toString().toLowerCase().contains(constraint) ||
					   GridHome.exhibitorList.get(i).getCategory().toString().toLowerCase().contains(constraint) ||
					   GridHome.exhibitorList.get(i).getDescription().toString().toLowerCase().contains(constraint)){
						
						adapter.addItem(GridHome.exhibitorList.get(i));
					}
				}
				
				// count is the row total including the header just added, so an unchanged size
				// means no exhibitor matched and the header at index 0 is dropped.
				if(adapter.getSize() == count) //no data
					adapter.removeSeparatorItem(0);
				// Each later section records the size before its header. For example, 3 rows plus
				// a new header gives count 4 with the header at index 3; if no attendee matches,
				// the size stays 4 and index count-1 = 3 is removed.
				count = adapter.getSize();
				menuText = "";
				for (int i=0; i<GridHome.menuDataList.size(); i++)
					if (GridHome.menuDataList.get(i).getMenuName().equals("attendees"))
						menuText = GridHome.menuDataList.get(i).getmDisplayName();
				 if (menuText.equals("")) menuText="Attendees";
				adapter.addSeparatorItem( "     " + menuText);count++;
				// Attendees are matched on first and last name, title, company, email, bio and
				// keywords.
				for (int i = 0; i < GridHome.attendeeList.size(); i++) {
					if(GridHome.attendeeList.get(i).getFirst_name().toLowerCase().contains(constraint) ||
					   GridHome.attendeeList.get(i).getLast_name().toLowerCase().contains(constraint) ||
					   GridHome.attendeeList.get(i).getTitle().toLowerCase().contains(constraint) ||
					   GridHome.attendeeList.get(i).getCompany().toLowerCase().contains(constraint) ||
					   GridHome.attendeeList.get(i).getEmail().toLowerCase().contains(constraint) ||
					   GridHome.attendeeList.get(i).getBio().toLowerCase().contains(constraint) ||
					   GridHome.attendeeList.get(i).getKeywords().toLowerCase().contains(constraint)){
					   
						adapter.addItem(GridHome.attendeeList.get(i));
					}
					
				}
				
				if(adapter.getSize() == count) //no data
					adapter.removeSeparatorItem(count-1);
				count = adapter.getSize();
				menuText = "";
				for (int i=0; i<GridHome.menuDataList.size(); i++)
					if (GridHome.menuDataList.get(i).getMenuName().equals("speakers"))
						menuText = GridHome.menuDataList.get(i).getmDisplayName();
				 if (menuText.equals("")) menuText="Speakers";
				adapter.addSeparatorItem("     " + menuText);count++;
				
				// Speakers are matched on first and last name, title, company and bio.
				for (int i = 0; i < GridHome.speakerList.size(); i++) {
					if(GridHome.speakerList.get(i).getFirst_name().toString().toLowerCase().contains(constraint) ||
					   GridHome.speakerList.get(i).getLast_name().toString().toLowerCase().contains(constraint) ||
					   GridHome.speakerList.get(i).getTitle().toString().toLowerCase().contains(constraint) ||
					   GridHome.speakerList.get(i).getCompany().toString().toLowerCase().contains(constraint) ||
					   GridHome.speakerList.get(i).getBio().toString().toLowerCase().contains(constraint)){
						
						adapter.addItem(GridHome.speakerList.get(i));
					}
				}
				
				if(adapter.getSize() == count) //no data
					adapter.removeSeparatorItem(count-1);
				count = adapter.getSize();
				menuText = "";
				for (int i=0; i<GridHome.menuDataList.size(); i++)
					if (GridHome.menuDataList.get(i).getMenuName().equals("schedule"))
						menuText = GridHome.menuDataList.get(i).getmDisplayName();
				 if (menuText.equals("")) menuText="Sessions";
				adapter.addSeparatorItem("     " + menuText);count++;
				for (int i = 0; i < GridHome.scheduleList.size(); i++) {
					// A session's speakers are joined with ", " so a query can match speaker
					// names; {"A","B"} gives "A, B". A missing array or an exception gives "".
					String tempSpeakers = "";
					try{
						String[] speakersArray = GridHome.scheduleList.get(i).getSpeakes();
						
						if(speakersArray == null || speakersArray.length == 0)
							tempSpeakers = "";
						else{
							for(int j=0; j<speakersArray.length; j++){
								if( j == speakersArray.length - 1){
									tempSpeakers = tempSpeakers + speakersArray[j] ;
								}else{
									tempSpeakers = tempSpeakers + speakersArray[j] + ", ";
								}
							}
						}
					}catch (Exception e) {
						Log.e("Exception in speakers for session..", e.toString());
						tempSpeakers = "";
					}
					
					// Sessions are matched on name, track, summary and the joined speaker names.
					if(GridHome.scheduleList.get(i).getName().toString().toLowerCase().contains(constraint) ||
					   GridHome.scheduleList.get(i).getTrack().toString().toLowerCase().contains(constraint) ||
					   GridHome.scheduleList.get(i).getSummary().toString().toLowerCase().contains(constraint) ||
					   tempSpeakers.toLowerCase().contains(constraint)){
						adapter.addItem(GridHome.scheduleList.get(i));
					}
				}
				
				if(adapter.getSize() == count) //no data
					adapter.removeSeparatorItem(count-1);
				
				// values holds the filled adapter, which publishResults keeps in this filter's
				// adapter field.
				result.count = adapter.getSize();
				result.values = adapter;
				return result;
			}
			// An empty query leaves result.values null and count 0.
			hasQuery = false;
			return result;
		}
		
		@Override
		protected void publishResults(CharSequence constraint,FilterResults results) {
			try{
				// For an empty query this casts null, so the list is given no adapter and clears.
				// Any exception here is ignored.
				adapter = (MySearchAdapter) results.values;
				// hasQuery comes from the last performFiltering call. An empty query has no adapter
				// and shows the empty list without the no-data text.
				if(hasQuery){
					// A non-empty query with no rows at all shows the no-data text and hides the
					// list.
					if(adapter.getSize()==0){
						noData.setVisibility(View.VISIBLE);
						searchList.setVisibility(View.GONE);
					}else{
						noData.setVisibility(View.GONE);
						searchList.setVisibility(View.VISIBLE);
						searchList.setAdapter(adapter);
					}
				}else{
					searchList.setAdapter(adapter);
				}
						
			}catch (Exception e) {
			}
		}
	}
			
	/**
	 * Fires on every edit, including the setText done after loading. Filter.filter queues the
	 * query, runs performFiltering off the main thread and publishResults on it.
	 */
	public android.text.TextWatcher filterTextWatcher = new TextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start,int before, int count) {
			try{
				adapter.getFilter().filter(s);
			}catch(Exception e){
				Log.i("filter exception", e.toString());
			}
		}
	
	};
	
	/**
	 * Rows in mData are either header Strings or GenericDataType items. mSeparator records the
	 * positions of the header rows, and getItemViewType checks it to choose how each row is drawn.
	 */
	public class MySearchAdapter extends BaseAdapter implements Filterable {
		
		// Each adapter has its own rows, so a search fills a new one while the shown one stays.
		private ArrayList<Object> mData = new ArrayList<Object>();
		/**
		 * Positions are stored boxed as Integer, so contains(position) in getItemViewType matches
		 * them by value.
		 */
		private ArrayList mSeparator = new ArrayList();
		private static final int TYPE_SEPARATOR = 0;
		private static final int TYPE_ITEM = 1;
		/**
		 * The inflater comes from the activity, so each adapter must be created while the activity
		 * exists.
		 */
		private LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		public ImageLoader imageLoader;
		Filter filter;
		
		public MySearchAdapter() {
			// Each adapter gets its own ImageLoader, used for exhibitor and sponsor images.
			imageLoader = new ImageLoader(SearchActivity.this);
		}
		
		class ViewHolder {
			TextView name_title, schd_speakers;
			TextView comp_desc;
			TextView booth_txt;
			TextView schd_time,schd_date, schd_location;
			ImageView image;
			Button schd_add_btn;
			View view;
		}
		
		public int getSize()
		{
			return mData.size();
		}
		
		public void addItem(final Object item) {
			  mData.add(item);
			  // Each add notifies observers, even for adapters that are not yet attached to the
			  // list.
			  notifyDataSetChanged();
		}
		 
		public void addSeparatorItem(final Object item) {
			  mData.add(item);
			  // save separator position
			  mSeparator.add(mData.size() - 1);
			  notifyDataSetChanged();
		}
		
		/**
		 * Removes the row at the given position but drops the most recently recorded header
		 * position. Callers must therefore pass the position of the header added last, as
		 * performFiltering does.
		 */
		public void removeSeparatorItem(int position) {
			  mData.remove(position);
			  position = mSeparator.size();
			  // remove the last saved separator position
			  mSeparator.remove(position-1);
			  notifyDataSetChanged();
		}
		
		@Override
		public int getItemViewType(int position) {
			// A position found in mSeparator is drawn as a header; every other position is drawn
			// as a data item.
			return mSeparator.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
	
		@Override
		public long getItemId(int position) {
			return 0;
		}
			
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Every call inflates a new row and ignores the passed convertView. The layout depends
			// on the row type and, for items, on getDatatype(): "session", "exhibitor", "sponsor",
			// "speaker" or "attendee".
			final ViewHolder holder = new ViewHolder();
			int rowType = getItemViewType(position);
			
			switch (rowType) {
				case TYPE_SEPARATOR:
					convertView = mInflater.inflate(R.layout.header,null);
					try{
						holder.name_title = (TextView)convertView.findViewById(R.id.list_separator);
	   					try{
	    					// Header backgrounds take the theme color when one is set; an
	    					// unparsable color leaves the default.
	    					if(!GridHome.color_theme.equals(""))
	    						holder.name_title.setBackgroundColor(Color.parseColor(GridHome.color_theme));
	      				}catch(Exception e){}
	      				holder.name_title.setText( (String)mData.get(position));
					}catch(Exception e){
						Log.e("exception",e.toString());
					}
					break;
			
				case TYPE_ITEM:
					if(((GenericDataType)mData.get(position)).getDatatype().equals("session")){
						convertView = mInflater.inflate(R.layout.schd_child, null);
						
						try {
							holder.view = convertView.findViewById(R.id.trackLayoutId);
							holder.name_title = (TextView)convertView.findViewById(R.id.txt_sc1);
							holder.schd_time = (TextView)convertView.findViewById(R.id.txt_sc3);
							holder.schd_time.setTypeface(ConstantData.typeface, Typeface.NORMAL);
							holder.schd_location = (TextView)convertView.findViewById(R.id.location);
							holder.schd_location.setTypeface(ConstantData.typeface, Typeface.BOLD);
							holder.schd_add_btn = (Button)convertView.findViewById(R.id.add_session_btn);
							holder.schd_speakers = (TextView)convertView.findViewById(R.id.txt_sc2);
							// The track bar of the session layout is hidden in search results.
							holder.view.setVisibility(View.GONE);
							holder.name_title.setText(( (ScheduleData)mData.get(position)).getName());				
							
							ScheduleHandler scheduleHandler = new ScheduleHandler(SearchActivity.this);
							// Saved session ids are read again from the database for each session
							// row, and the button starts in the off drawable. It switches to on
							// when this row's session_id equals any saved id.
							savedSessionIDList = scheduleHandler.getStringFromDB();
							
							try{
								if(savedSessionIDList != null){
									holder.schd_add_btn.setBackgroundResource(R.drawable.btn_addtoschedule_off);
									for(int i=0; i < savedSessionIDList.size(); i++){
										String sc_session_id = ((ScheduleData)mData.get(position)).getSession_id();
										if(savedSessionIDList.get(i).equals(sc_session_id)){
											holder.schd_add_btn.setBackgroundResource(R.drawable.btn_addtoschedule_on);
										}
									}
								} 
							}catch (Exception e) { }
							

				        	try{
				        		// Start and end times are parsed as "yyyy-MM-dd HH:mm:ss" into
				        		// milliseconds, which are passed as strings to getStartHour and
				        		// getEndHour.
				        		SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy");
				        		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				        		
								Calendar cal = Calendar.getInstance();
								Calendar calend=Calendar.getInstance();
								try {
									cal.setTime(sdf1.parse(((ScheduleData)mData.get(position)).getStart_time()));
									calend.setTime(sdf1.parse(((ScheduleData)mData.get(position)).getEnd_time()));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								long time = cal.getTimeInMillis();
								long timeend = calend.getTimeInMillis();
								
								try {
									// If this second parse of the start time throws, the exception
									// is printed and cal keeps the start time from the first
									// parse. The date shown is cal formatted as dd-MMM-yyyy.
									cal.setTime(sdf.parse(((ScheduleData)mData.get(position)).getStart_time()));
								} catch (ParseException e) {
									e.printStackTrace();
								}
								Calendar c = Calendar.getInstance();
								c.setTimeInMillis(cal.getTimeInMillis());
								String date = sdf.format(c.getTime());

								holder.schd_time.setText(date + " " + ((ScheduleData)mData.get(position)).getStartHour(String.valueOf(time))+ " - " +
				        	            ((ScheduleData)mData.get(position)).getEndHour(String.valueOf(timeend))); 
				        		
				        	}catch (Exception e) {}
				        	
				        	try{

				        		// A location of "" hides the location line; any other location is
				        		// shown after "Location : ".
				        		if(((ScheduleData)mData.get(position)).getLocation().equals("") || ((ScheduleData)mData.get(position)).getLocation().equals(null)){
				        			holder.schd_location.setVisibility(View.GONE);
				        		}
				        		else{
					        		holder.schd_location.setVisibility(View.VISIBLE);
					        		holder.schd_location.setText("Location : " +  ((ScheduleData)mData.get(position)).getLocation());
				        		}
					        	// The add button is hidden when the event at GridHome.index has
					        	// its show-schedule flag set to "n".
					        	if(GridHome.eventList.get(GridHome.index).getShow_schedule_button().equalsIgnoreCase("n")){
					        			holder.schd_add_btn.setVisibility(View.GONE);
					        	}
					      }catch (Exception e) {}
				        	
				        	try{
				        		
				        		// Speakers are joined with ", " as in performFiltering; an empty
				        		// or missing array gives blank text.
				        		String[] speakersArray = ((ScheduleData)mData.get(position)).getSpeakes();
				        		String tempSpeakers = "";
				        		if(speakersArray == null || speakersArray.length == 0){
				        			holder.schd_speakers.setText("");
				        		}else{
									for(int i=0; i<speakersArray.length; i++){
										if( i == speakersArray.length - 1){
											tempSpeakers = tempSpeakers + speakersArray[i] ;
									     }
										else{
											tempSpeakers = tempSpeakers + speakersArray[i]+", " ;
										}
									}
										holder.schd_speakers.setText(tempSpeakers);
								}
				        	}catch (Exception e) {
				        		Log.e("Exception in speakers for session..", e.toString());
				        	}
						} catch(Exception e){
							Log.e("exception",e.toString());
						}
					}else
						if(((GenericDataType)mData.get(position)).getDatatype().equals("exhibitor")){
							// Exhibitor rows show the name, the location in the booth slot and the
							// logo. The image address is stored as the view's tag before
							// ImageLoader is asked to display it.
							convertView = mInflater.inflate(R.layout.item, null);
							try {
								holder.name_title = (TextView)convertView.findViewById(R.id.text);
		        				holder.booth_txt = (TextView)convertView.findViewById(R.id.booth_name);
		        				holder.booth_txt.setTypeface(ConstantData.typeface, Typeface.BOLD);
		        				holder.image = (ImageView)convertView.findViewById(R.id.image);
		        				holder.name_title.setText(((ExhibitorData)mData.get(position)).getName());
		        				holder.booth_txt.setText(((ExhibitorData)mData.get(position)).getLocation());
		        				String imgUrl = ((ExhibitorData)mData.get(position)).getImage();
		        				
		        			   	holder.image.setTag(imgUrl);				        			
		        			   	imageLoader.DisplayImage(imgUrl, SearchActivity.this, holder.image, null);
		        			}catch(Exception e){
		        				Log.e("exception",e.toString());
		        			}
		        		}else
		        			if(((GenericDataType)mData.get(position)).getDatatype().equals("sponsor")){
		        				convertView = mInflater.inflate(R.layout.item, null);
		        				try {
		        					holder.name_title = (TextView)convertView.findViewById(R.id.text);
		        					holder.booth_txt = (TextView)convertView.findViewById(R.id.booth_name);
		        					holder.booth_txt.setTypeface(ConstantData.typeface, Typeface.BOLD);
		        					holder.image = (ImageView)convertView.findViewById(R.id.image);
		        					// Sponsor rows reuse the exhibitor layout, with the sponsor
		        					// type in the booth slot and the image taken from getUrl.
		        					holder.booth_txt.setText(((SponsorData)mData.get(position)).getType());
		        					holder.name_title.setText(((SponsorData)mData.get(position)).getName());
		        					String imgUrl = ((SponsorData)mData.get(position)).getUrl();
		        			   		holder.image.setTag(imgUrl);
		        			    	imageLoader.DisplayImage(imgUrl, SearchActivity.this, holder.image, null);
		        				}catch(Exception e){
		        					Log.e("exception",e.toString());
		        				}
			        	}else 
			        		if(((GenericDataType)mData.get(position)).getDatatype().equals("speaker")){
			        			convertView = mInflater.inflate(R.layout.attendee_item, null);
			        				try {
			        					holder.name_title = (TextView)convertView.findViewById(R.id.attendee_name);
			        					holder.comp_desc = (TextView)convertView.findViewById(R.id.attendee_company_title);
			        					holder.image = (ImageView)convertView.findViewById(R.id.attendee_image);
			        					// The first event's name order decides the layout:
			        					// "firstname_lastname" gives "First Last", and anything
			        					// else gives "Last, First".
			        					String name_order = GridHome.eventList.get(0).getName_order();
					        			if(name_order.equals("firstname_lastname"))
				        					holder.name_title.setText(((SpeakerData)mData.get(position)).getFirst_name()+" "+((SpeakerData)mData.get(position)).getLast_name());
				        				else		        					
				        					holder.name_title.setText(((SpeakerData)mData.get(position)).getLast_name()+", "+((SpeakerData)mData.get(position)).getFirst_name());
			        					
				        				String title = ((SpeakerData)mData.get(position)).getTitle();
				        				String company = ((SpeakerData)mData.get(position)).getCompany();
				        				// Title "Lead" with company "Group" gives "Lead, Group".
				        				// An empty title with company "Group" gives "Group". A
				        				// null company leaves the title alone.
				        				if(company != null && !company.equals("") && title != null && !title.equals(""))
				        					title += ", "+company;
				        				else if(company != null)
					        				title += company;
				        				holder.comp_desc.setText(title);

				        				String imgUrl = ((SpeakerData)mData.get(position)).getImageURL(); 
				        				// Speaker images show only when the first event's hide
				        				// flag is "n". An empty address shows no_image_1, and each
				        				// image row gets a new ImageLoader.
				        				if(GridHome.eventList.get(0).getHide_speaker_images().equalsIgnoreCase("n")){
				        					holder.image.setVisibility(View.VISIBLE);
					        				if(!imgUrl.equals("")){
					        			   		holder.image.setTag(imgUrl);
					        			   		ImageLoader im = new ImageLoader(SearchActivity.this);
					        			   		im.DisplayImage(imgUrl, SearchActivity.this, holder.image, null);
					        			   													        			   		
					        				}else{
					        					holder.image.setImageResource(R.drawable.no_image_1);
					        				}
				        				}else
				        					holder.image.setVisibility(View.GONE);
			        				}catch(Exception e){
			        					Log.e("exception",e.toString());
			        				}
			        		}else
					        	if(((GenericDataType)mData.get(position)).getDatatype().equals("attendee")){
					        		
					        		convertView = mInflater.inflate(R.layout.attendee_item, null);
					        		try {
					        			holder.name_title = (TextView)convertView.findViewById(R.id.attendee_name);
					        			holder.comp_desc = (TextView)convertView.findViewById(R.id.attendee_company_title);
		        						holder.image = (ImageView)convertView.findViewById(R.id.attendee_image);
		        						String name_order = GridHome.eventList.get(0).getName_order();
		        						if(name_order.equals("firstname_lastname"))
		        							holder.name_title.setText(((AttendeesData)mData.get(position)).getFirst_name()+" "+((AttendeesData)mData.get(position)).getLast_name());
		        						else		        					
		        							holder.name_title.setText(((AttendeesData)mData.get(position)).getLast_name()+", "+((AttendeesData)mData.get(position)).getFirst_name());

		        						String title = ((AttendeesData)mData.get(position)).getTitle();
		        						String company = ((AttendeesData)mData.get(position)).getCompany();	 
		        						if(company != null && !company.equals("") && title != null && !title.equals(""))
		        		        			title += ", "+company;
		        		        		else if(company != null)
		        		        			title += company;
		        						holder.comp_desc.setText(title);

		        						String imgUrl = ((AttendeesData)mData.get(position)).getImage();  
		        						if(GridHome.eventList.get(0).getHide_attendee_images().equalsIgnoreCase("n")){
			        						holder.image.setVisibility(View.VISIBLE);
			        						String image = imgUrl;
			        						// An attendee image path without "http" gets the
			        						// server base path prefixed, so "/p/1.jpg" becomes
			        						// base + "/p/1.jpg". The emptiness check below uses
			        						// the unprefixed value.
			        						if(!imgUrl.contains("https") && !imgUrl.contains("http"))
			        							image = "http://conf.example/conf/v1/main" + imgUrl ;
							        				
			        						if(!imgUrl.equals("")){
			        							holder.image.setTag(image);
			        							ImageLoader im = new ImageLoader(SearchActivity.this);
			        							im.DisplayImage(image, SearchActivity.this, holder.image, null);
							        					        			   		
			        						}else{
							        				holder.image.setImageResource(R.drawable.no_image_1);
							        		}
		        						  }else
		        							  holder.image.setVisibility(View.GONE);
		        					}catch(Exception e){
		        						Log.e("exception",e.toString());
		        					}
						}	
		        	break;
				}

				try{
					// Tapping a row records its position for onResume, sets currentPage and opens
					// the detail screen for the row's type, passing that row's id extra. A speaker
					// opens only when its hide-attendee flag is "n".
					convertView.setOnClickListener(new View.OnClickListener() {
									
						@Override
						public void onClick(View v) {
							lastClickPosition = position;
							   
							if(((GenericDataType)mData.get(position)).getDatatype().equals("speaker")){
								
								if(((SpeakerData)mData.get(position)).getHide_attendee().equalsIgnoreCase("n")){
									ConstantData.currentPage="SpeakerDetails";
									Intent intent = new Intent(SearchActivity.this, SpeakerDetailsActivity.class);
									intent.putExtra("speaker_id", ((SpeakerData)mData.get(position)).getAttendee_id());
									startActivity(intent);
								}
							}else if(((GenericDataType)mData.get(position)).getDatatype().equals("attendee")){
								ConstantData.currentPage="AttendeesDetails";
								
								Intent intent = new Intent(SearchActivity.this, AttendeeDetailsActivity.class);
								intent.putExtra("Attendee_id", ((AttendeesData)mData.get(position)).getAttendee_id());
								startActivity(intent);
					        	
					        }else if(((GenericDataType)mData.get(position)).getDatatype().equals("exhibitor")){
					        	
					        	ConstantData.currentPage="ExhibitorDetails";
				
								Intent intent = new Intent(SearchActivity.this, ExhibitorsDetailsActivity.class);
								intent.putExtra("Exhibitor_id", ((ExhibitorData)mData.get(position)).getExhibitorId());
								startActivity(intent);
						    }else if(((GenericDataType)mData.get(position)).getDatatype().equals("sponsor")){
						        	
						       ConstantData.currentPage="SponsorDetails";
						       
							   Intent intent = new Intent(SearchActivity.this, SponsorDetailsActivity.class);
							   intent.putExtra("Sponsor_id", ((SponsorData)mData.get(position)).getSponsor_id());
							   startActivity(intent);
						    }else if(((GenericDataType)mData.get(position)).getDatatype().equals("session")){
								
								ConstantData.currentPage="ScheduleDetails";
								Intent intent1 = new Intent(SearchActivity.this,MapSessionListDetails.class);
								intent1.putExtra("session_id", ((ScheduleData)mData.get(position)).getSession_id());
								SearchActivity.this.startActivity(intent1);
						    }
						}
					});
				}catch (Exception e) {
				}
				
				return convertView;
			}
			
			@Override
			public Filter getFilter() {
			     // Created on first use and then reused, so every query typed into the box goes
			     // through the same filter and its hasQuery flag.
			     if (filter == null){
			          filter = new SearchFilter();
			     }
			     return filter;
			}
	}
	
	/**
	 * Puts editUrl into the banner WebView and routes banner link clicks through
	 * HelloBannerWebViewTask. A width of 720 or 540 gets a page whose image is sized to
	 * SplashScreen.height. Other widths between 480 and 800, such as 600, get a viewport page with
	 * the image sized to the width. Any other width loads editUrl directly.
	 */
	private class BannerWebViewTask
	{
		public BannerWebViewTask() {
			bannerIndex = imgNo;
			bannerWebView.setWebViewClient(new HelloBannerWebViewTask());
			
			String data;
			
			if (SplashScreen.width == 720 || SplashScreen.width == 540) {

				String viewPortTag = "<html><head><title>Example</title>"
						+ "<meta name=\"viewport\"\"content=\"height="
						+ SplashScreen.height + ", initial-scale=0.65 \" />"
						+ "</head>";

				data = "<html><body><center>"
						+ "<img height=\"" + SplashScreen.height + "\" src=\"" + editUrl + "\" />"
						+ "</center></body></html>";
				// With a null encoding, loadData treats the data as URL-encoded unless it is
				// marked as base64.
				bannerWebView.loadData(data, "text/html", null);

			} else if (SplashScreen.width > 480 & SplashScreen.width < 800) {

				String viewPortTag = "<html><head><title>Example</title>"
						+ "<meta name=\"viewport\"\"content=\"width="
						+ SplashScreen.width + ", initial-scale=0.65 \" />"
						+ "</head>";

				data = viewPortTag
						+ "<body><center>"
						+ "<img width=\"" + SplashScreen.width + "\" src=\""
						+ editUrl + "\" />" + "</center></body></html>";

				bannerWebView.loadData(data, "text/html", null);
			} else {
				bannerWebView.loadUrl(editUrl);
			}
			
		}
	}
		
	 public class HelloBannerWebViewTask extends WebViewClient {
         @Override
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
        	 if(url.indexOf("tel:") > -1){
        		 Log.e("msg=","catured tel"); 
        		 startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));

        	 }else if(url.indexOf(".pdf") > -1){
        		 Intent pdfintent = new Intent(Intent.ACTION_VIEW); 
        		 pdfintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        		 startActivity(new Intent(Intent.ACTION_VIEW , Uri.parse(url)));
             }else{
            	 // The target address comes from banner imgNo, not from the tapped URL.
            	 String bannerGotoUrl = GridHome.BannerListElement.get(imgNo).getGoto_url();
				
            	 Log.e("Banner url...", bannerGotoUrl);
            	 Intent bannerGoToIntent = new Intent(SearchActivity.this, SettingClassActivity.class);
            	 bannerGoToIntent.putExtra("loginPage", false);
            	 bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
            	 SearchActivity.this.startActivity(bannerGoToIntent);
             }
             return true; // then it is not handled by default action
         } 
         
         @Override
         public void onLoadResource(WebView view, String url) { 
         }
        
         @Override
         public void onPageFinished(WebView view, String url) {
         }
         
     }
	 
	 @Override
	public void onBackPressed() {
		super.onBackPressed();
		ConstantData.currentPage="GridHome";
		try{
		finish();
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	 
}
