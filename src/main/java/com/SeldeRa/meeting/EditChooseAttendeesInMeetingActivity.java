/*
 * Runs the screen where the user edits the set of attendees invited to an existing meeting.
 * onCreate wires the buttons, logs a view record and starts a background thread. That thread loads
 * attendees from the local database, or downloads them when the database is empty, and loads
 * sessions. It then posts main-thread work that builds a last-name-sorted list, a tappable letter
 * index and, unless an earlier edit was saved, the selection taken from the meeting's invited
 * attendees. State is shared through static fields: the attendee list in GridHome, the letter
 * groups in AttedeesDataProcessor, NewMeetingActivity.selectedAttendeeList and
 * ConstantData.isEditAttendeeSaved. Text typed in the search field filters whatever list the
 * adapter currently shows, and a server search and a refresh replace the list.
 */
package com.SeldeRa.meeting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;
import com.SeldeRa.data.AttedeesDataProcessor;
import com.SeldeRa.data.AttendeesData;
import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.ExhibitorData;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.scheduleDataProcesser;

import java.net.URLEncoder;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class EditChooseAttendeesInMeetingActivity extends Activity{

	Button nextButtonId;
	Button saveButtonId;
	Button cancelButtonId;
	Button AttendeesButtonId;
	Button MyAttendeesButtonId;
	/**
	 * Static and set to this activity in onCreate; the filter classes and Utility.postData use it
	 * as their Context.
	 */
	public static Context context;
	/**
	 * Holds the letter groups from AttedeesDataProcessor.attendeeMap joined in charList order, so
	 * a letter's first attendee sits at the running count of attendees before it.
	 */
	public static List<AttendeesData> sortedAttendeesList = new ArrayList<AttendeesData>();
	/**
	 * Holds the result of the last server search; it keeps that value when a later response fails
	 * to parse.
	 */
	public static List<AttendeesData> attendeeSearchedList = new ArrayList<AttendeesData>();
	/**
	 * Points to whichever list is on screen (all attendees, the selection, search or filter
	 * results); each of those paths creates a new adapter and reassigns it.
	 */
	public static ChooseAttendeeLazyAdapter adapter;
	public static ListView attendeeListView;
	/**
	 * sideIndexX and sideIndexY hold the last touch position that reached the letter index's touch
	 * listener.
	 */
	private static float sideIndexX;
	private static float sideIndexY;
	/**
	 * Holds one entry per letter from createIndex: the letter, the count of attendees before it,
	 * and that count plus one per preceding letter.
	 */
	ArrayList<Object[]> indexList;
	LinearLayout sideIndex;
	public static String searchText="";
	EditText edtText;
	String[] iurls;
	public static Bitmap bitmap;
	Runnable rn;
	int sideIndexHeight;
	int indexListSize;
	int imgNo=0;
	static int bannerIndex;
	/**
	 * Passed to setTextSize for each index letter, so it is in scaled pixels.
	 */
	int ALPHA_HEIGHT=12;
	View allListLayoutId;
	TextView noDataTxtId;
	/**
	 * One progress dialog is shared by the initial load, search and refresh; each show first
	 * dismisses one that is still showing.
	 */
	ProgressDialog dialog;
	/**
	 * Created in onCreate on the main thread, so the runnables posted to it from background
	 * threads run on the main thread, in the order they were posted.
	 */
	public Handler mHandler = null;
	/**
	 * Receives the raw download on a background thread and is read by the runnable posted
	 * afterwards.
	 */
	String attrefreshresult;
	boolean refershButtonOnAttendee;
	String displayName="";
	String bannerUrl;
	WebView bannerWebView;
	
	
	/**
	 * Builds the screen and starts loading; the list, the letter index and the preselection appear
	 * only after the background thread's posted runnable runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_attendee_main);
		mHandler = new Handler();
		

		// Keeps the keyboard closed on entry even though the screen contains a search field.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		noDataTxtId = (TextView)findViewById(R.id.noDataTxtId);
		allListLayoutId = findViewById(R.id.allListLayoutId);
		
		findViewById(R.id.searchBarBgId);
		edtText =(EditText)findViewById(R.id.exhibitor_filter_edtTxt);
		nextButtonId = (Button)findViewById(R.id.nextButtonId);
		saveButtonId = (Button)findViewById(R.id.saveButtonId);
		cancelButtonId = (Button)findViewById(R.id.cancelButtonId);
		AttendeesButtonId = (Button)findViewById(R.id.AttendeesButtonId);
		MyAttendeesButtonId = (Button)findViewById(R.id.MyAttendeesButtonId);
		
		nextButtonId.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				goToNextScreen();				
			}
		});
		
		saveButtonId.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// With the flag set, the next load of this screen skips rebuilding the selection
				// from the meeting, so the selection made here is kept in
				// NewMeetingActivity.selectedAttendeeList.
				ConstantData.isEditAttendeeSaved=true;
				finish();
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			}
		});
		
		cancelButtonId.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// Asks before discarding, because OK clears the shared selection that the
				// next-screen and save paths depend on.
				AlertDialog.Builder alertbox= new AlertDialog.Builder(EditChooseAttendeesInMeetingActivity.this);
				alertbox.setMessage("Discard Changes?");
				alertbox.setPositiveButton("Ok", new  DialogInterface.OnClickListener() 
				{
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) 
					{	
						// Discarding clears the shared selection before returning to the meeting
						// detail screen with the meeting it showed, without the unsaved edits.
						// CLEAR_TOP removes the screens stacked above that screen.
						NewMeetingActivity.selectedAttendeeList.clear();
						Bundle bundle = new Bundle();
						bundle.putParcelable("meetingData", MeetingDetailActivity.meetingData);
						Intent in=new Intent(EditChooseAttendeesInMeetingActivity.this, MeetingDetailActivity.class);
						in.putExtras(bundle);
						in.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	            		in.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						EditChooseAttendeesInMeetingActivity.this.startActivity(in);
						overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
						finish();
					}
				});  
				alertbox.setNegativeButton("Cancel", new  DialogInterface.OnClickListener() 
				{
					
					@Override
					public void onClick(DialogInterface arg0, int arg1) 
					{
						arg0.dismiss();
					}
				});
				alertbox.show();
			}
		});
		
		AttendeesButtonId.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// Shows the full sorted list again after the selection or a search result has been
				// displayed.
				adapter = new ChooseAttendeeLazyAdapter(EditChooseAttendeesInMeetingActivity.this,sortedAttendeesList);
				attendeeListView.setAdapter(adapter);
			}
		});
		
		MyAttendeesButtonId.setOnClickListener(new View.OnClickListener() 
		{			
			@Override
			public void onClick(View v) 
			{
				// Shows only the attendees currently in the shared selection.
				adapter = new ChooseAttendeeLazyAdapter(EditChooseAttendeesInMeetingActivity.this,NewMeetingActivity.selectedAttendeeList);
				attendeeListView.setAdapter(adapter);
			}
		});
		
		Button eventHome = (Button) findViewById(R.id.exhibitorEventListBtn);
		eventHome.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				try
				{
					finish();
				    overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		});
		
		context = EditChooseAttendeesInMeetingActivity.this;
		
		View speakerHeaderId = findViewById(R.id.speakerColorHeaderId);
		try
		{
			// Applies the optional header and background drawables held in GridHome; when one is
			// missing or setting it fails, the layout keeps its own background.
			if(GridHome.app_header_image_BD != null)
			{
				speakerHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
			}
		}
		catch(Exception e){}
		
		View sponsorMenuInner = findViewById(R.id.sponsorMenuInner);
		
		try
		{
			if(GridHome.app_background_image != null)
			{
				sponsorMenuInner.setBackgroundDrawable(GridHome.app_background_image);
			}
		}
		catch(Exception e)
		{
			Log.e("Execption in app_background_image_BD image...",e.toString());
		}
		
		Date date= new Date();
		ReportDataProcessor rdp = new ReportDataProcessor(EditChooseAttendeesInMeetingActivity.this);
 		// Records an ATTENDEE_LIST_VIEW entry for this event and device with a java.sql.Timestamp
 		// string such as 2020-01-02 03:04:05.678; the returned value is only logged.
 		long res=rdp.new ReportDataHelper(EditChooseAttendeesInMeetingActivity.this).insertTrackReportIntoDB(GridHome.attId, GridHome.attId, "ATTENDEE_LIST_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID,""+new Timestamp(date.getTime()).toString());
 		Log.e("Track Inserted result into db..",""+res);
		
		attendeeListView = (ListView)findViewById(R.id.sponsorList);
		
		// The dialog is shown only when GridHome.displayName is non-empty. It is dismissed at the
		// end of the posted UI work or when the background thread throws.
		if(!GridHome.displayName.equals(""))
		{
			try 
			{
				if(dialog!=null && dialog.isShowing())
					dialog.dismiss();
				dialog = ProgressDialog.show(EditChooseAttendeesInMeetingActivity.this, "", "Loading "+displayName+"...", true);
				dialog.setCancelable(false);
			} 
			catch(Exception e){}
		}
		

		// Database reads and the download run off the main thread; every view change is posted
		// back through mHandler.
		new Thread()
		{
		 public void run()
		 {
			try
			{	
				
				// The local database is tried first; it fills GridHome.attendeeList and, through
				// the processor, the letter groups.
				if(GridHome.attendeeList==null || GridHome.attendeeList.isEmpty())
					getAttendeeDataFromDb();
				
				// callAttendeeList runs the download on this same thread and queues its own UI
				// runnable. That runnable runs before the one queued below, so the list and index
				// are built twice on this path.
				if(GridHome.attendeeList==null || GridHome.attendeeList.isEmpty())
					callAttendeeList();
	        
	            // Sessions are read from local storage only when no schedule is cached in
	            // GridHome.
	            if(GridHome.scheduleList==null || GridHome.scheduleList.isEmpty())
	        		getSessionsFromDB();
	            
	            
	        	// The empty check reads GridHome.attendeeList, so a list is shown only if one of
	        	// the loads above produced attendees.
	        	mHandler.post(new Runnable() 
	     		{
	     			@Override
	     			public void run() 
	     			{
	     				 if(!GridHome.attendeeList.isEmpty())
	    				 {
	     					// A fresh list is built on each load, so rows from an earlier load are
	     					// not kept.
	     					sortedAttendeesList = new ArrayList<AttendeesData>();
	     					for(int i = 0; i < AttedeesDataProcessor.charList.size(); i++)
	    	        		 {
	     						if(AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)) != null)
	     						{
	     							// Uses String.compareTo, which is case-sensitive, so "de
	     							// Vries" sorts after "Smith" within the same letter group.
	     							Comparator<AttendeesData> attendeeNameSort = new Comparator<AttendeesData>()
	     							{	
	     								public int compare( AttendeesData object1,AttendeesData object2)
	     								{
	     									return object1.getLast_name().compareTo(object2.getLast_name());   
	     								}
	     							};
	        		    		
	     						/** Sorting the attendee's list **/
	        						Collections.sort(AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)),attendeeNameSort);
	        						
	        						// Each group is sorted in place in the shared map before it is
	        						// appended, so later readers of attendeeMap see the same
	        						// order.
	        						sortedAttendeesList.addAll(AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)));
	     						}
	    	        		 }
	    	        	
	    	        	// Runs only while no edit has been saved. It rebuilds the selection from
	    	        	// the meeting's invited records by matching attendee ids against
	    	        	// GridHome.attendeeList.
	    	        	if(!ConstantData.isEditAttendeeSaved)
	    	        	{
	    	        		NewMeetingActivity.selectedAttendeeList.clear();
	    	        		// Invited records with no matching id are dropped. If an id appears
	    	        		// twice in GridHome.attendeeList, both entries are added.
	    	        		for (int i=0; i< ViewEditMeetingActivity.meetingData.getInvitiedAttendeeRecord().size(); i++) 
	    	        		{
								for(int j=0; j<GridHome.attendeeList.size(); j++)
								{
									if(ViewEditMeetingActivity.meetingData.getInvitiedAttendeeRecord().get(i).getAttendee_id().equals(GridHome.attendeeList.get(j).getAttendee_id()))
										NewMeetingActivity.selectedAttendeeList.add(GridHome.attendeeList.get(j));
								}
							}
	    	        		
	    	        		// Marks the selected objects, which are the same instances held in
	    	        		// GridHome.attendeeList, as already added so the adapter can show them
	    	        		// as chosen.
	    	        		for (int i = 0; i < NewMeetingActivity.selectedAttendeeList.size(); i++)
	    	        		{
	    	        			NewMeetingActivity.selectedAttendeeList.get(i).setAlreadyAdded(true);
							}
	    	        	}
	    	        	
					    // The adapter is created only after the preselection, so rows can reflect
					    // it from the first draw.
					    adapter = new ChooseAttendeeLazyAdapter(EditChooseAttendeesInMeetingActivity.this,sortedAttendeesList);
					    attendeeListView.setAdapter(adapter);  
					
					    // Reads the same charList the sorted list was built from, so index counts
					    // line up with its rows.
					    indexList = createIndex(AttedeesDataProcessor.charList); 
	
					    sideIndex = (LinearLayout)findViewById(R.id.sideIndex);

						sideIndexHeight = sideIndex.getHeight();
						sideIndex.removeAllViews();
			
							indexListSize = indexList.size();

	  						Log.i("sideIndex.getHeight() "+sideIndex.getHeight(), ""+sideIndex.getHeight());
	  			
							int maxItemsPerScreen = (int) Math.floor(sideIndex.getHeight() / 10);
					
							double delta = 0d;
						
							int tmpIndexListSize = indexListSize;
						
							try 
							{
								// Integer division gives 1 whenever there is at least one letter,
								// so the loop below adds a label for every letter. With no letters
								// the division throws, delta stays 0 and the loop condition 1 <= 0
								// ends it at once.
								delta = indexListSize / tmpIndexListSize;
							}
							catch(Exception e) 
							{
								e.printStackTrace();
							}
			
							// The double counter is cast back to an int position; with 26 letters
							// it runs 1 to 26 and reads entries 0 to 25.
							for(double i = 1; i <= indexListSize; i = i+delta) 
							{
				
								Object[] tmpIndexItem = indexList.get((int) i -1 );
								final int index = (int) i - 1;
						
								// Reads the running attendee count stored by createIndex, for
								// example 3 for B when A has three attendees.
								final int elem = Integer.parseInt(tmpIndexItem[1].toString());
								String tmpLetter = tmpIndexItem[0].toString();
								TextView tmpTV = new TextView(context);
								SpannableString str = SpannableString.valueOf(tmpLetter);
								str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
								tmpTV.setText(str);
								tmpTV.setTextColor(getResources().getColor(R.color.black));
								tmpTV.setGravity(Gravity.CENTER);
								tmpTV.setTextSize(ALPHA_HEIGHT);
								tmpTV.setClickable(true);
	      
					      	tmpTV.setOnClickListener(new View.OnClickListener() 
							{
								@Override
								public void onClick(View v) 
								{
									// elem is the number of attendees before the letter, which is
									// its first row: the letter header sits inside that row.
									attendeeListView.setSelection(elem);
								}
							});
	      
							// A weight of 1.0 lets the letters share the index's height evenly.
							LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
							tmpTV.setLayoutParams(params);
				
							sideIndex.addView(tmpTV);
							
						}
	   	
				    sideIndex.setOnTouchListener(new View.OnTouchListener() 
				    {
				    	@Override
				    	public boolean onTouch(View v, MotionEvent event) 
				    	{
				    		// Returning false leaves the event unconsumed.
				    		sideIndexX = event.getX();
				    		sideIndexY = event.getY();
				    		return false;
				    	}
				    });	
				    
	   
	    	        }
	    	      else
	    	      {
	    	    	 // With no attendees, the list area is hidden and the no-data text is shown in
	    	    	 // its place.
	    	    	 noDataTxtId.setVisibility(View.VISIBLE);
				     allListLayoutId.setVisibility(View.GONE);
	    	      }
	     				
	     				try {
	    	   				if(dialog!=null && dialog.isShowing())
	    	   				{
	    	   					dialog.dismiss();
	    	   				}
							
	     				} catch (Exception e) {
	     				}
	    	      
	     			}
	     		});
	   
			}
			
			catch(Exception e)
			{
				// The dialog is dismissed here as well, so a failed load does not leave the
				// non-cancelable dialog on screen.
				try {
	   				if(dialog!=null && dialog.isShowing())
	   				{
	   					dialog.dismiss();
	   				}
					
				} catch (Exception e2) {}	
				e.printStackTrace();
						
			}
		 } 		
		}.start();
		
		// The watcher is attached after the load has started, and it swallows the failure if text
		// changes before an adapter exists.
		edtText.addTextChangedListener(filterTextWatcher);	
	}

	/**
	 * Builds index entries from the letters and the group sizes in
	 * AttedeesDataProcessor.attendeeMap, and expects every letter to have a list there. For groups
	 * A with three attendees and B with two, A gets [A, 0, 0] and B gets [B, 3, 4].
	 */
	private ArrayList<Object[]> createIndex( ArrayList<String> strArr)
	{
		ArrayList<Object[]> tmpIndexList = new ArrayList<Object[]>();
		Object[] tmpIndexItem = null;
		
		int k=0;
		int pos=0;
		
		for(int j = 0; j < strArr.size(); j++) 
		{
			String currentLetter = strArr.get( j );

			// Slot 1 counts attendees only; slot 2 also counts one header row per preceding
			// letter.
			tmpIndexItem = new Object[3];
			tmpIndexItem[0] = currentLetter;
			tmpIndexItem[1] = k;
			tmpIndexItem[2] = pos;
		
			// The counters advance after the item is filled, so each entry holds totals for the
			// letters before it, not including its own.
			pos = pos + AttedeesDataProcessor.attendeeMap.get(currentLetter).size() +1;
			k = k + AttedeesDataProcessor.attendeeMap.get(currentLetter).size();

			tmpIndexList.add( tmpIndexItem );
		}
		return tmpIndexList;
	}
	
	
	/**
	 * Moves to the calendar step only when at least one attendee is selected; otherwise it shows
	 * an alert and stays on this screen.
	 */
	private void goToNextScreen()
	{
		if(NewMeetingActivity.selectedAttendeeList != null && !NewMeetingActivity.selectedAttendeeList.isEmpty())
		{
			Intent intent = new Intent(this, AttendeeCalendarEditTableViewActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in,R.anim.slide_out);
		}
		else
		{
			AlertDialog.Builder adialog = new AlertDialog.Builder(this);
	  		adialog.setMessage("Please select atleast one attendee")
	  		       .setPositiveButton("Ok", new DialogInterface.OnClickListener() 
	  		       {
	  		           public void onClick(DialogInterface dialog, int id) 
	  		           {
	  		        	   Log.e("call in registertion alert...", "");
	  		        	   dialog.dismiss();
	  		           }
	  		       });
	  				adialog.show();
		}
	}

	
	/**
	 * Downloads the full attendee list for the current event, and must run off the main thread
	 * because the request runs on the calling thread. The database rewrite and the list rebuild
	 * are posted to the main thread.
	 */
	private void callAttendeeList()
	{
		try{
			String url ="https://conf.events.example/conf/v1/main/attendees.php?event_id="+ConstantData.EVENT_Id+"&format=json";
			
			Log.i("url",""+url);
		
			attrefreshresult="";
			
			// The empty parameter list means only the query string in the URL is sent.
			attrefreshresult=Utility.postData(context,url,new ArrayList<>());		
			
			mHandler.post(new Runnable() 
  			{
  				@Override
  				public void run() 
  				{
  					
  					sortedAttendeesList = new ArrayList<AttendeesData>();
  					
  					AttedeesDataProcessor adp = new AttedeesDataProcessor(EditChooseAttendeesInMeetingActivity.this);
  					
  					// A null or empty response leaves the stored attendees unchanged; the reload
  					// below then shows what the database already held.
  					if(attrefreshresult != null && !attrefreshresult.equals("") )
		    	      {
			    	    	try
			    			{
			    	    		AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(EditChooseAttendeesInMeetingActivity.this);
								// Old rows are deleted before the response is saved, so the table
								// holds only the new download. A failed delete is ignored and the
								// save is still attempted.
								dhelper.deleteAll();
			    			}
			    			catch (Exception e) {}
			    	    	
			    	    	try
			    			{
			    	    		adp.saveJSONInDB(attrefreshresult);
			    			}
			    			catch (Exception e) {}
						
							String version = "";
							getSharedPreferences("version_pref01", Context.MODE_PRIVATE);			
							try 
							{
								// If the version cannot be read from the response, an empty string
								// is stored under "attendee".
								version = ConstantData.getVersion(attrefreshresult);
							}
							catch (Exception e) 
							{
								e.printStackTrace();
							}
							
							SharedPreferences.Editor ed1 = getSharedPreferences("version_pref01", Context.MODE_PRIVATE).edit(); 
							ed1.putString("attendee", version); 					
							ed1.commit();
		    	    	}
					
					// Rebuilds GridHome.attendeeList and the letter groups from the database just
					// written, on the main thread.
					getAttendeeDataFromDb();
					
	  					  if(!GridHome.attendeeList.isEmpty())
	  					  {
	  						  // Same sort and join as the first load path, but without rebuilding
	  						  // the selection from the meeting.
	  						  for(int i = 0; i < AttedeesDataProcessor.charList.size(); i++)
	  		        		  {
	  							if(AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)) != null)
	  							{
	  								Comparator<AttendeesData> attendeeNameSort = new Comparator<AttendeesData>()
	  								{
	  						
	  									public int compare( AttendeesData object1,AttendeesData object2)
	  									{
	  										return object1.getLast_name().compareTo(object2.getLast_name());
	  									}
	  								};
	  									    	        	
	  								/** Sorting the attendee's list **/
	  								Collections.sort(AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)),attendeeNameSort);
	  						
	  								sortedAttendeesList.addAll(AttedeesDataProcessor.attendeeMap.get(AttedeesDataProcessor.charList.get(i)));
	  							}
	  					      }		
	  		        		 
	  					   
	  					  
			 adapter = new ChooseAttendeeLazyAdapter(EditChooseAttendeesInMeetingActivity.this,sortedAttendeesList);
			 attendeeListView.setAdapter(adapter);  
		 
			 indexList = createIndex(AttedeesDataProcessor.charList); 
			 sideIndex = (LinearLayout)findViewById(R.id.sideIndex);
		
			 sideIndexHeight = sideIndex.getHeight();
			 sideIndex.removeAllViews();
 
			 indexListSize = indexList.size();
						  
			 Log.i("sideIndex.getHeight() "+sideIndex.getHeight(), ""+sideIndex.getHeight());
				
			 int maxItemsPerScreen = (int) Math.floor(sideIndex.getHeight() / 10);
			 
			 double delta = 0d;
			
			 int tmpIndexListSize = indexListSize;
			
			 try {
				 // As in the first load path, delta is 1 for any non-empty index, and the caught
				 // division by zero leaves the loop empty.
				 delta = indexListSize / tmpIndexListSize;
			 } catch(Exception e) {
				 e.printStackTrace();
				 }

				for(double i = 1; i <= indexListSize; i = i+delta) {
					
					Object[] tmpIndexItem = indexList.get((int) i-1);
					 final int index = (int) i - 1;
						
					 final int elem = Integer.parseInt(tmpIndexItem[1].toString());
					 String tmpLetter = tmpIndexItem[0].toString();
					 TextView tmpTV = new TextView(context);
					 SpannableString str = SpannableString.valueOf(tmpLetter);
					 str.setSpan(new StyleSpan(Typeface.BOLD), 0, str.length(), 0);
					 tmpTV.setText(str);
					 tmpTV.setTextColor(getResources().getColor(R.color.black));
					 tmpTV.setGravity(Gravity.CENTER);
					 tmpTV.setTextSize(ALPHA_HEIGHT);
					 tmpTV.setClickable(true);
				      
						tmpTV.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Selects the letter's first row, as in the first load path.
								attendeeListView.setSelection(elem);
								
							}
						});
				      
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
						tmpTV.setLayoutParams(params);
						sideIndex.addView(tmpTV);
	   		
					}
			   	
					// Records the last touch position without consuming the event.
					sideIndex.setOnTouchListener(new View.OnTouchListener() {
	    	
					public boolean onTouch(View v, MotionEvent event) {
							sideIndexX = event.getX();
							sideIndexY = event.getY();
							return false;
					}
					});	
	  		        		 
					}
	  					  else
	  					  {
	  						  // A download that leaves no attendees replaces the list with the
	  						  // no-data text.
	  						  noDataTxtId.setVisibility(View.VISIBLE);
	  						  allListLayoutId.setVisibility(View.GONE);
	  					  }
  		        		try {
	    	   				if(dialog!=null && dialog.isShowing())
	    	   				{
	    	   					dialog.dismiss();
	    	   				}
							
	     				} catch (Exception e) {
	     				}
  		        	  
  				}
  					});
	}
	catch(Exception e)
	{
	  Log.e("Exception on loading Attendees..",e.toString());
				
			try {
   				if(dialog!=null && dialog.isShowing())
   				{
   					dialog.dismiss();
   				}
				
			} catch (Exception e2) {}
				
	}		
	}
	
	/**
	 * Replaces GridHome.attendeeList with the rows from the database. After the sort-and-group
	 * call, callers read AttedeesDataProcessor.charList and attendeeMap.
	 */
	public void getAttendeeDataFromDb()
	{
			GridHome.attendeeList = getATTlistviaFromDB("V_ATT");// fetching the attendees list from local DB
			AttedeesDataProcessor adp = new AttedeesDataProcessor(this);
		
			// Must follow the assignment above, because callers expect the groups to describe the
			// list just loaded.
			adp.sortAndGroupAttendeeAlphabetically(); // getting the sorted list
	}
	
	/**
	 * Asks the server for attendees matching the text and shows the result as the list. An empty
	 * or unparsable result shows an alert and clears the search field.
	 */
	public void searchAttendee(String searchedText)
	{
		try{
			// The text is URL-encoded as UTF-8, so spaces and symbols in a name are sent safely in
			// the query string.
			String url = "https://conf.events.example/conf/v1/main/attendees.php?event_id="+ConstantData.EVENT_Id+"&search="+URLEncoder.encode(searchedText, "UTF-8")+"&format=json";
			
			Log.i("url",""+url);
			try 
			{
				if(dialog!=null && dialog.isShowing())
					dialog.dismiss();
				dialog = ProgressDialog.show(EditChooseAttendeesInMeetingActivity.this, "", "Loading.."+displayName, true);
				dialog.setCancelable(false);
			} catch (Exception e) {}
			
			new Thread() {
	    	    public void run() {
	    	    	
	    	    	     attrefreshresult="";
                             
                             // The request runs on the new thread; only the parsing and the view
                             // changes are posted to the main thread.
                             attrefreshresult=Utility.postData(context,url,new ArrayList<>());

                             
                             mHandler.post(new Runnable() 
                 			{
            					@Override
            					public void run() 
            					{
            						AttedeesDataProcessor adp = new AttedeesDataProcessor(EditChooseAttendeesInMeetingActivity.this);
            						try
            						{
            							// If parsing throws, attendeeSearchedList keeps its
            							// previous value, which may be an earlier search result.
            							attendeeSearchedList = adp.getAttendeesListFromJSON(attrefreshresult);
            						} 
            						catch(Exception e)
            						{
            							e.printStackTrace();
            						}
            				   	     
            				    	try
            				    	{
            				    		if(dialog!=null && dialog.isShowing())
            				    			dialog.dismiss();
            				    	}
            				    	catch (Exception e) 
            				    	{
            				    	}	    				    	
            				    	
            						// A null or zero-length result falls through to the alert.
            						if(attendeeSearchedList != null && attendeeSearchedList.size() != 0)
            				    	{
            				    	    
            							adapter = new ChooseAttendeeLazyAdapter(EditChooseAttendeesInMeetingActivity.this,attendeeSearchedList);
            							attendeeListView.setAdapter(adapter);  
            				    		
            				    	}
            				 	   	else
            					{
            				 	   	Utility.showMessage(EditChooseAttendeesInMeetingActivity.this, "Alert!", "No Record Found!");
            				 	   	// Clearing the field fires filterTextWatcher with empty text,
            				 	   	// so the current adapter is filtered with an empty constraint.
            				 	   	edtText.setText("");
            					}           						
            					}            					
            				});          				
 	    	    	  
	    	    }
    	    } .start();	
			}
			catch(Exception e)
			{
				Log.e("Exception on loading Attendees..",e.toString());
				try {
	   				if(dialog!=null && dialog.isShowing())
	   				{
	   					dialog.dismiss();
	   				}
					
				} catch (Exception e2) {}
					
			}		
	}
	
	/**
	 * Returns every row from the attendee helper. Any exception yields an empty list, so callers
	 * treat a read failure the same as an empty table.
	 */
	public ArrayList<AttendeesData> getATTlistviaFromDB(String table) 
	{
		AttedeesDataProcessor adp = new AttedeesDataProcessor(EditChooseAttendeesInMeetingActivity.this);
		AttedeesDataProcessor.AttendeeDataHelper dhelper = adp.new AttendeeDataHelper(EditChooseAttendeesInMeetingActivity.this);
		ArrayList<AttendeesData> list = new ArrayList<AttendeesData>();
		try
		{
			list = dhelper.selectAll();
		}
		catch(Exception e)
		{
			dhelper.close();
			list = new ArrayList<AttendeesData>();
		}
		return list;
	}
	
	/**
	 * Shows a non-cancelable dialog and downloads again on a new thread; callAttendeeList
	 * dismisses the dialog at the end of its posted work or in its catch.
	 */
	public void refreshButtonOnAttendess(View v) 
  	{
  		try 
  		{
  			if(dialog!=null && dialog.isShowing())
  				dialog.dismiss();
			dialog = ProgressDialog.show(EditChooseAttendeesInMeetingActivity.this, "", "Refreshing...", true);
  			dialog.setCancelable(false);
		} 
  		catch (Exception e) {}
  
  		new Thread() {
			public void run() {
				    	  	  
				 callAttendeeList();
			      
			  }
		  }.start(); 
  }
	
	/** Getting sessions from database **/
	public void getSessionsFromDB()
	{
		// Reads session JSON from the database first and falls back to the copy saved in the
		// "SESSION" preferences under "sessionResult".
		String result = Utility.getJSONStringFromDB("V_SESS", this);
		//Getting data from shared preferences
		if(result==null || result.equals(""))
		{
			SharedPreferences sharedpreferences = getSharedPreferences("SESSION", Context.MODE_PRIVATE);
    		result = sharedpreferences.getString("sessionResult", "");
		}
		
		try
		{			
		   scheduleDataProcesser schdp = new scheduleDataProcesser(EditChooseAttendeesInMeetingActivity.this);
		   // If parsing fails, the exception is printed and GridHome.scheduleList keeps its
		   // previous value.
		   GridHome.scheduleList=schdp.getScheduleListFromJSON(result);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
		
	/**
	 * Each change sends the whole current text to the current adapter's filter, so the filter
	 * applies to whichever list is on screen.
	 */
	public TextWatcher filterTextWatcher = new TextWatcher()
	{
		@Override
		public void afterTextChanged(Editable s)
		{
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after)
		{
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			try
			{
				adapter.getFilter().filter(s);
			}
			catch(Exception e)
			{
			}
		}
	};
	
	/**
	 * Case-insensitive filter over GridHome.attendeeList. As with any android Filter,
	 * performFiltering runs on a worker thread and publishResults runs on the main thread.
	 */
	public class AttendeeNameFilter extends Filter
	{
		boolean hasText;
		HashMap<String, List<ExhibitorData>> filteredMap;
		
		@Override
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// The constraint is lowercased once so each field can be compared with contains after
			// lowercasing it too.
			CharSequence sequence = constraint.toString().toLowerCase();
			FilterResults result = new FilterResults();
			if(sequence != null && sequence.toString().length() > 0)
			{						
				// hasText carries whether a non-empty constraint was given from performFiltering
				// to publishResults.
				hasText = true;
				List<AttendeesData> filterList = new ArrayList<AttendeesData>();
				// The loop reads a copy, so it works on a snapshot instead of the shared list.
				List<AttendeesData> copyList = new ArrayList<AttendeesData>(GridHome.attendeeList);
				Collections.copy(copyList, GridHome.attendeeList);
				
				
				int l = copyList.size();				
				for(int i = 0; i < l; i++)
				{
					AttendeesData obj = copyList.get(i);										
					// Matches substrings of the last name, first name or keywords; "ann" matches a
					// last name of "Hannon" or a first name of "Anna".
					if(obj.getLast_name().toLowerCase().contains(sequence) || obj.getFirst_name().toLowerCase().contains(sequence) || obj.getKeywords().toLowerCase().contains(sequence))
					{	
						filterList.add(obj);						
					}
				}
				// An empty constraint skips this block and returns results with no values, which
				// is why publishResults checks hasText first.
				result.count = filterList.size();
				result.values = filterList;
				return result;
			}
			else
			{
				hasText = false;
			}

			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		protected void publishResults(CharSequence constraint,FilterResults results)
		{			
			if(hasText)
			{
				// When every attendee matched, the full shared list is shown instead of the
				// filtered copy.
				if(((List) results.values).size()== GridHome.attendeeList.size()){
				     adapter = new ChooseAttendeeLazyAdapter(context, GridHome.attendeeList);
					 attendeeListView.setAdapter(adapter);
				}
				else{
					 adapter = new ChooseAttendeeLazyAdapter(context, (List) results.values);
					 attendeeListView.setAdapter(adapter);
				}
			}
			else 
			{
				 // Empty text restores the full attendee list, as loaded, not the letter-sorted
				 // one.
				 adapter = new ChooseAttendeeLazyAdapter(context, GridHome.attendeeList);
				 attendeeListView.setAdapter(adapter);
		
			}
		} 
 }
	
	 /**
	  * The back key leaves this screen without touching the selection or the saved flag, using the
	  * same slide-right animation as the home button.
	  */
	 @Override
   	public void onBackPressed()
	 {
   		try
           {
   			  finish();
              overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
           }
   		catch(Exception e)
   		{
   							
   		  e.printStackTrace();
   		}
   	} 
	
}
