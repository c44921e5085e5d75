/*
 * Builds and shows an event's home screen inside the hosting GridHome activity whenever this
 * handler receives a message, and lets the user drill from it into sponsor detail and sponsor web
 * pages. handleMessage calls setEventDetails, which reads the current event from GridHome's static
 * event list, fills an inflated activity_home layout, and swaps it into GridHome.frmlayout.
 * setParam has to be called first for the sponsor list to appear. Tapping a sponsor swaps in a
 * sponsor_info view, fetches its logo on a background thread, and hands the bitmap back through
 * sponsorHandler. The static homeview, view and webview fields hold the screens currently built,
 * so the back buttons can swap them in again without rebuilding. The inner adapters present event
 * details, sectioned lists and sponsor rows, and the banner classes load a banner image into the
 * home screen's banner WebView.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.SeldeRa.data.ConstantData;
import com.SeldeRa.data.EventDataHelper;
import com.SeldeRa.data.ExhibitorData;
import com.SeldeRa.data.ImageLoader;
import com.SeldeRa.data.ImageLoader1;
import com.SeldeRa.data.ReportDataProcessor;
import com.SeldeRa.data.SponsorData;
import com.SeldeRa.data.Utility;
import com.SeldeRa.data.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The constructor casts the given context to GridHome, so it must be a GridHome activity or
 * construction fails with ClassCastException.
 */
public class HomeHandler extends Handler{

	ListView list;
	Context context;
	GridHome homeScreen;
	/**
	 * The home screen built by the last setEventDetails call; the sponsor info back button adds
	 * this same instance again instead of rebuilding it.
	 */
	static View homeview;
	/**
	 * Created on the thread that constructs this object; the sponsor site button posts its
	 * page-building work here so it runs on that thread.
	 */
	Handler handler=new Handler();

	Runnable rn;
	public static  Bitmap bitmap;
	/**
	 * The sponsor info screen most recently inflated; sponsorHandler, the web page back button and
	 * the sponsor info back button all work on whatever instance is stored here at the time they
	 * run.
	 */
	public static View view;
	static WebView webview;
	ProgressDialog progressDialog;
	LayoutInflater homeHandlerLayoutInflator;
	Button sponsor_site;
	TextView sponsor_name;
	static boolean bookmark=false;
	/**
	 * Runs on the thread that constructed this object, so it may touch views; the logo thread
	 * sends it an empty message after storing sponsorBitmap, and it puts that bitmap into the
	 * image of the current sponsor info view.
	 */
	Handler sponsorHandler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			Log.i("msg ", "handled");
			ImageView sponsorInfoImage=(ImageView)view.findViewById(R.id.sponsor_info_img);
			sponsorInfoImage.setImageBitmap(sponsorBitmap);
		}

	};
	List<SponsorData>spon_list;
	/**
	 * Keys into hashmap; their order decides the order in which the sponsor groups are joined for
	 * the sponsor list.
	 */
	Object sponsor_type_arr[];
	HashMap<String, ArrayList<SponsorData>> hashmap;
	Button bm_btn;
	WebView bannerWebView;
	ScrollView sv;
	/**
	 * Index into GridHome.BannerListElement, read by both banner classes to choose the banner
	 * image and its target URL.
	 */
	int imgNo=0;
	/**
	 * Set by setEventDetails and used by getBitmap as the download folder, so setEventDetails must
	 * have run before any logo download.
	 */
	public static File dir;
	Bitmap sponsorBitmap;
	EventDataHelper dhelper;
	public HomeHandler(Context context) {
		this.context=context;
		homeScreen=(GridHome) context;
	}



	/**
	 * Supplies the sponsor data that setEventDetails reads; without this call sponsor_type_arr
	 * stays null and the sponsor list is left without an adapter.
	 */
	void setParam(List<SponsorData>spon_list,Object sponsor_type_arr[],HashMap<String, ArrayList<SponsorData>> hashmap){
		this.spon_list=spon_list;
		this.sponsor_type_arr=sponsor_type_arr;
		this.hashmap=hashmap;
	}

	/**
	 * The message contents are ignored; any message rebuilds the whole home screen.
	 */
	@Override
	public void handleMessage(Message msg) {
		setEventDetails();
	}
	/**
	 * Every download uses this one file name, so each new logo overwrites the previous file before
	 * it is decoded.
	 */
	String logoname="event_logo";
	/**
	 * Copies the URL's bytes into dir/logoname and then decodes that file, returning null if any
	 * step throws. It is synchronized on this handler, so two downloads started through the same
	 * instance never write the shared file at the same time.
	 */
	private synchronized Bitmap getBitmap(String url) {
		Bitmap bitmap = null;
		File f=new File(dir,logoname);

		try {
			InputStream is = new URL(url).openStream();
			OutputStream os = new FileOutputStream(f);
			try {
				// The finally block closes both streams even when the copy fails partway through;
				// the exception then reaches the outer catch and null is returned.
				Utils.CopyStream(is, os);
			} finally {
				is.close();
				os.close();
			}
			bitmap = decodeFile(f);
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return bitmap;
	}
	/**
	 * Decodes the whole file at full size with default options; returns null on an IOException or
	 * when BitmapFactory cannot decode the bytes.
	 */
	public static  Bitmap decodeFile(File f){
		Bitmap b = null;
		try {
			BitmapFactory.Options o = new BitmapFactory.Options();
			FileInputStream fis = new FileInputStream(f);
			b = BitmapFactory.decodeStream(fis, null, o);
			fis.close();
		} catch (IOException e) {
		}


		return b;
	}

	/**
	 * Inflates a fresh home layout, themes it, fills the event date, venue, image, buttons,
	 * address, map, description, banner and sponsor list, records a HOME_VIEW track entry and
	 * wires the sponsor drill-down. Most steps sit in their own try block so one failing step
	 * leaves the others running.
	 */
	public void setEventDetails() {
		try{
			// Creates the ESFile folder on external storage for getBitmap; a failure is only
			// logged and dir still points at the path.
			dir = new File(Environment.getExternalStorageDirectory()+File.separator+"ESFile");
			dir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}

		homeHandlerLayoutInflator=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		homeview=homeHandlerLayoutInflator.inflate(R.layout.activity_home, null);
		TextView txt1 = (TextView) homeview.findViewById(R.id.event_info_heading);
		txt1.setTypeface(ConstantData.typeface , Typeface.BOLD);
		
		//customizing top Navigation Bar  
		View homeHeaderId = homeview.findViewById(R.id.homeHeaderId);
		// Each theming step below has its own try block, so a missing drawable or view skips only
		// that step and the layout keeps its default look.
		try {
			View infoBack = homeview.findViewById(R.id.appNameBg);

			if(GridHome.app_detail_screen != null){
				infoBack.setBackgroundDrawable(GridHome.app_detail_screen);
			}
		} catch (Exception e) {
			Log.e("Execption in app_header_image_BD image...", e.toString());
		}

		try {
			// Any exception thrown here is swallowed and the layout's own header background stays.
			if(!GridHome.app_header_image_BD.equals(null)){
				homeHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
			}
		} catch (Exception e) {
		}

		View HomeLayoutId = homeview.findViewById(R.id.HomeLayoutId);
		try {
			if(GridHome.app_background_image != null){
				HomeLayoutId.setBackgroundDrawable(GridHome.app_background_image);
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image image...", e.toString());
		}
		Button eventHome=(Button)homeview.findViewById(R.id.eventListBtn);
		try {
			if(!GridHome.app_dashboard_button.equals(null)){
				eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
				Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time");
			}
		} catch (Exception e) {
		}
		// Returning to the event list starts a new GridHome and finishes the current one, with a
		// slide-right transition.
		eventHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try{
					Log.i("eventlistbtn", "eventlistbtn");
					Intent intent = new Intent(context, GridHome.class);
					context.startActivity(intent);
					homeScreen.finish();
					homeScreen.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);

				}catch(Exception e){
					e.printStackTrace();
				}

			}
		});
		// Parses the event's start and end dates in the "MMM dd,yyyy" format. For example, "Mar
		// 05,2014" to "Mar 07,2014" gives "5-7" in appDateTxt and "MAR MAR" in eventMonthTxt. A
		// date that fails to parse leaves its Calendar at the current time.
		try{
			// Indexed by Calendar.MONTH, which runs 0 to 11, so the 12 entries cover every month.
			String months[] = { "JAN", "FEB", "MAR", "APR", "MAY", "JUNE", "JULY", "AUG", "SEP", "OCT", "NOV", "DEC" };
			TextView appDateTxt = (TextView) homeview.findViewById(R.id.appDateTxt);
			TextView eventMonthTxt = (TextView) homeview.findViewById(R.id.eventMonthTxt);
			
			SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd,yyyy");
			Calendar starttime = Calendar.getInstance();
			Calendar endCalendartime = Calendar.getInstance();
			try {
				starttime.setTime(sdf1.parse(GridHome.eventList.get(GridHome.index).getStart_date()));

			} catch (Exception e) {
				e.printStackTrace();
			}
			
			try {
				endCalendartime.setTime(sdf1.parse(GridHome.eventList.get(GridHome.index).getEnd_date()));
			} catch (Exception e) {
				e.printStackTrace();
			}

			int dd = starttime.get(Calendar.DAY_OF_MONTH);
			String mm = months[starttime.get(Calendar.MONTH)];
			
			int end_dd = endCalendartime.get(Calendar.DAY_OF_MONTH);
			String end_mm =  months[endCalendartime.get(Calendar.MONTH)];
			
			appDateTxt.setText(dd+"-"+end_dd);
			eventMonthTxt.setText(mm+" "+end_mm);

		}catch(Exception e){
		}
		 
		try{
			View appVenueInfoLayoutId = homeview.findViewById(R.id.appVenueInfoLayoutId);
			// The venue row reads element 0 of the event list rather than GridHome.index, and is
			// hidden when the venue is empty.
			if(GridHome.eventList.get(0).getVenue().equals("")){
				appVenueInfoLayoutId.setVisibility(View.GONE);
			}else{
				appVenueInfoLayoutId.setVisibility(View.VISIBLE);
				TextView appVenueTxt = (TextView) homeview.findViewById(R.id.appVenueTxt);
				appVenueTxt.setText(GridHome.eventList.get(0).getVenue());
			}
			

		}catch(Exception e){
		}
		try{
			ImageView imgvw = (ImageView) homeview.findViewById(R.id.event_img);
			String url = "";

			// Picks the first non-empty image field in the order web logo, large image, image URL;
			// if all three are empty, the placeholder drawable is shown.
			if (GridHome.eventList.get(0).getWeb_logo_image().equals("")) {
				if (GridHome.eventList.get(0).getLarge_image().equals("")) {
					if (GridHome.eventList.get(0).getImageURL().equals("")) {
						url = "";
				
					} else {
						url = GridHome.eventList.get(0)
							.getImageURL();
					}
					

				} else {
					url = GridHome.eventList.get(0)
						.getLarge_image();
				}
			} else {
				url = GridHome.eventList.get(0)
						.getWeb_logo_image();
			}
			
			if(!url.equals("")) {
				// Any URL containing "http" is used as is; any other value is treated as a path
				// and appended to the API base address.
				if(url.contains("http")) {
				} else {
					url = "http://api.eventhost.example/conf/v1/main"+url;
				}	
				ImageLoader1 mLoader = new ImageLoader1(context);
				imgvw.setTag(url);
				mLoader.DisplayImage(url, (Activity) context,
						imgvw);
			} else {
				
				imgvw.setImageResource(R.drawable.no_image_l);
			}

		}catch(Exception e){
		}

		try{
			Button btn_dir = (Button) homeview.findViewById(R.id.home_dir);
			Button btn_ticket = (Button) homeview.findViewById(R.id.home_ticket);
			Button event_website = (Button) homeview.findViewById(R.id.event_website);
			Log.e("Lattitude"+ GridHome.eventList.get(GridHome.index).getLattitude(), "Longitude"+ GridHome.eventList.get(GridHome.index).getLongitude());		
			// The directions button is hidden only when latitude and longitude are both empty; if
			// only one is empty, it stays visible.
			if(GridHome.eventList.get(GridHome.index).getLattitude().equals("") && GridHome.eventList.get(GridHome.index).getLongitude().equals("")){
				btn_dir.setVisibility(View.GONE);
				Log.e("GONE Map button", "GONE Get Directions button");
			}
			
			if(GridHome.eventList.get(GridHome.index).getTicketing_url().equals("")){
				btn_ticket.setVisibility(View.GONE);
				Log.e("GONE Map button", "GONE Get Directions button");
			}
			
			if(GridHome.eventList.get(GridHome.index).getEvent_website_url().equals("")){
				event_website.setVisibility(View.GONE);
				Log.e("GONE Map button", "GONE Get Directions button");
			}
			
			// Builds a maps directions URL whose destination is the address parts joined by spaces
			// and commas, then hands it to any app that handles ACTION_VIEW.
			btn_dir.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					String url = "http://maps.google.com/maps?saddr=&daddr="+GridHome.eventList.get(GridHome.index).getAddress1()+" " 
							+GridHome.eventList.get(GridHome.index).getCity()+", "
							+GridHome.eventList.get(GridHome.index).getState()+" "
							+GridHome.eventList.get(GridHome.index).getZipcode()+", "
							+GridHome.eventList.get(GridHome.index).getCountry() ;

					context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));



				}
			});
			
			// The ticket and website buttons both open MapWebActivity with the chosen URL and
			// "mapintractive" set to "n"; each is hidden above when its URL is empty.
			btn_ticket.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent mapIntent = new Intent(context, MapWebActivity.class);
					mapIntent.putExtra("mapUrl", GridHome.eventList.get(GridHome.index).getTicketing_url());
					mapIntent.putExtra("mapintractive", "n");
					context.startActivity(mapIntent);
				}
			});
			
			event_website.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					Intent mapIntent = new Intent(context, MapWebActivity.class);
					mapIntent.putExtra("mapUrl", GridHome.eventList.get(GridHome.index).getEvent_website_url());
					mapIntent.putExtra("mapintractive", "n");
					context.startActivity(mapIntent);
				}
			});

		}catch(Exception e){
		}

		// From here on the home view is already attached, so the rest of this method fills views
		// that are on screen.
		GridHome.frmlayout.removeAllViews();
		GridHome.frmlayout.addView(homeview);


		try{
			Date date= new Date();
			ReportDataProcessor rdp = new ReportDataProcessor(context);
			ReportDataProcessor.ReportDataHelper rdpr = rdp.new ReportDataHelper(context);
			// Stores the timestamp as java.sql.Timestamp's string form, "yyyy-mm-dd
			// hh:mm:ss.fffffffff"; the insert result is only logged and any failure is ignored.
			long res= rdpr.insertTrackReportIntoDB(GridHome.attId, ConstantData.EVENT_Id, "HOME_VIEW", ConstantData.EVENT_Id, ConstantData.DEVICEID, new Timestamp(date.getTime()).toString());
			Log.e("Track Inserted result into db..", ""+res);

		}catch(Exception e){
		}

		bannerWebView = (WebView) homeview.findViewById(R.id.bannerImageViewId);
		Utility.startBannerShow(bannerWebView, context);
		TextView list_item_title = (TextView)homeview.findViewById(R.id.list_item_title);
		try{
			// Color.parseColor throws IllegalArgumentException for an unrecognised colour string,
			// and the catch then keeps the title's default background.
			if(!GridHome.color_theme.equals(""))
				list_item_title.setBackgroundColor(Color.parseColor(GridHome.color_theme));
		}catch(Exception e){

		}

		// Unlike the blocks above, these lines are outside any try block, so an exception from the
		// event data here propagates out of setEventDetails and skips everything after it.
		TextView txt_name = (TextView)homeview.findViewById(R.id.txta);
		txt_name.setTypeface(ConstantData.typeface,Typeface.BOLD);
		txt_name.setText(GridHome.eventList.get(GridHome.index).getEvent_name());

		TextView txt_name1 = (TextView)homeview.findViewById(R.id.txtb);
		txt_name1.setTypeface(ConstantData.typeface, Typeface.NORMAL);

		txt_name1.setText(GridHome.eventList.get(GridHome.index).getStart_date()+
				" - "+GridHome.eventList.get(GridHome.index).getEnd_date());

		TextView txt_name2 = (TextView)homeview.findViewById(R.id.txtd);
		txt_name2.setTypeface(ConstantData.typeface, Typeface.NORMAL);

		// The text starts as "address1\naddress2", which is never empty, so each later non-empty
		// part is appended with its separator. For example, "1 Main St", "", "Springfield", "IL",
		// "62701", "USA" gives "1 Main St\n Springfield, IL 62701, USA".
		String final_info = GridHome.eventList.get(GridHome.index).getAddress1()+"\n"+
				GridHome.eventList.get(GridHome.index).getAddress2();
		if(final_info.equals(""))
			final_info += GridHome.eventList.get(GridHome.index).getCity();
		else if(!GridHome.eventList.get(GridHome.index).getCity().equals(""))
			final_info +=" "+ GridHome.eventList.get(GridHome.index).getCity();

		if(final_info.equals(""))
			final_info +=GridHome.eventList.get(GridHome.index).getState();
		else if(!GridHome.eventList.get(GridHome.index).getState().equals(""))
			final_info +=", "+ GridHome.eventList.get(GridHome.index).getState();

		if(final_info.equals(""))
			final_info +=GridHome.eventList.get(GridHome.index).getZipcode();
		else if(!GridHome.eventList.get(GridHome.index).getZipcode().equals(""))
			final_info +=" "+ GridHome.eventList.get(GridHome.index).getZipcode();

		if(final_info.equals(""))
			final_info +=GridHome.eventList.get(GridHome.index).getCountry();
		else if(!GridHome.eventList.get(GridHome.index).getCountry().equals(""))
			final_info +=", "+ GridHome.eventList.get(GridHome.index).getCountry();

		txt_name2.setText(final_info);

		Button btn_dir = (Button) homeview.findViewById(R.id.home_dir);
		Log.e("Lattitude"+ GridHome.eventList.get(GridHome.index).getLattitude(), "Longitude"+ GridHome.eventList.get(GridHome.index).getLongitude());		
		// The same visibility rule as in the buttons block above is applied again to the
		// directions button of this layout.
		if(GridHome.eventList.get(GridHome.index).getLattitude().equals("") && GridHome.eventList.get(GridHome.index).getLongitude().equals("")){
			btn_dir.setVisibility(View.GONE);
			Log.e("GONE Map button", "GONE Get Directions button");
		}

		ImageView mapView = (ImageView)homeview.findViewById(R.id.map);
		// Uses element 0's static map URL when present, adding the API base to a relative path.
		// Otherwise, when both coordinates are present, it builds a static-map image URL centred
		// on them at zoom 12, 500x300, with a red "S" marker. Otherwise the image is marked not
		// clickable.
		try{
			if(GridHome.eventList.get(0).getStatic_map_url()!=null && !GridHome.eventList.get(0).getStatic_map_url().equalsIgnoreCase("")){
				String url=GridHome.eventList.get(0).getStatic_map_url();

				if(!url.equals("") && !url.contains("http"))
					url="http://api.eventhost.example/conf/v1/main"+url;

				ImageLoader1 mLoader = new ImageLoader1(context);
				mapView.setTag(url);
				mLoader.DisplayImage(url, (Activity) context, mapView);
				mapView.setClickable(true);
			}else if(GridHome.eventList.get(0).getStatic_map_url().equals("") && 
					!GridHome.eventList.get(0).getLattitude().equals("") && 
					!GridHome.eventList.get(0).getLongitude().equals("")){

				String url="http://maps.googleapis.com/maps/api/staticmap?center="+
						GridHome.eventList.get(0).getLattitude()+","+GridHome.eventList.get(0).getLongitude()+
						"&zoom=12&size=500x300&markers=color:red|label:S|"+
						GridHome.eventList.get(0).getLattitude()+","+GridHome.eventList.get(0).getLongitude()+
						"&sensor=true";

				ImageLoader1 mLoader = new ImageLoader1(context);

				mapView.setTag(url);
				mLoader.DisplayImage(url, (Activity) context, mapView);
				mapView.setClickable(true);
			}else{
				mapView.setClickable(false);
			}

		}catch(Exception e){

		}

		mapView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				try {
					// If no activity can be started for MapViewFragActivity, the exception is
					// turned into a "Feature Not Supported" toast.
					context.startActivity(new Intent(context,MapViewFragActivity.class));
				} catch (Exception e) {
					Utility.showToast(context,"Feature Not Supported");
				}

			}
		});

		//Set event description
		TextView upperLineId = (TextView) homeview.findViewById(R.id.upperLineId);
		WebView event_desc = (WebView) homeview.findViewById(R.id.event_desc_txt);
		String des1 = GridHome.eventList.get(GridHome.index).getDescription();

		// An empty description hides both the divider line and the WebView. Otherwise the HTML is
		// rendered with JavaScript on, and links open inside the same WebView because
		// shouldOverrideUrlLoading loads them itself.
		if (des1.length() == 0 && des1.equals("")) { 
			upperLineId.setVisibility(View.GONE);
			event_desc.setVisibility(View.GONE);
		} else {
			upperLineId.setVisibility(View.VISIBLE);
			event_desc.setVisibility(View.VISIBLE);
			event_desc.getSettings().setJavaScriptEnabled(true);
			event_desc.setWebViewClient(new WebViewClient(){

				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					view.loadUrl(url);
					return true;
				}

				public void onPageFinished(WebView view, String url) {
				};
			});
			event_desc.loadDataWithBaseURL(null, des1, "text/html", "UTF-8", null);
		}

		new SeparatedListAdapter(context);
		ListView sponsorList=(ListView)homeview.findViewById(R.id.sponsorList);

		// The groups are joined in the order of sponsor_type_arr, so sponsors of one type are next
		// to each other, which is what lets SponsorListAdapter show one header per run of equal
		// types.
		if(!GridHome.isSponsorMenuButton && sponsor_type_arr!=null)
		{
			ArrayList<SponsorData>list=new ArrayList<SponsorData>();
			if(sponsor_type_arr!=null)
			{
				for(int i=0;i<sponsor_type_arr.length;i++){
					list.addAll(hashmap.get(sponsor_type_arr[i].toString()));
				}

				SponsorListAdapter sponsorListAdpter = new SponsorListAdapter((Activity)context,list);
				sponsorList.setAdapter(sponsorListAdpter);
				Utility.setListViewHeightBasedOnChildren(sponsorList);

			}

		}

		// Each tap inflates a new sponsor_info screen into the static view field, themes it,
		// starts the logo download, wires the site and back buttons, and only then swaps it into
		// frmlayout with animations.
		sponsorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id){

				final SponsorData sdata=(SponsorData)parent.getAdapter().getItem(position);
				view=homeHandlerLayoutInflator.inflate(R.layout.sponsor_info, null);
				//customizing top Navigation Bar  
				View sponsorInfoHeaderId = view.findViewById(R.id.sponsorInfoHeaderId);
				try {
					if(!GridHome.app_header_image_BD.equals(null)){
						sponsorInfoHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
						Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
					}
				} catch (Exception e) {
				}
				
				View sponsorInfoLayoutId = view.findViewById(R.id.sponsorInfoLayoutId);
				try {
					if(GridHome.app_background_image != null){
						sponsorInfoLayoutId.setBackgroundDrawable(GridHome.app_background_image);
					}
				} catch (Exception e) {
					Log.e("Execption in app_background_image image...", e.toString());
				}
				
				// This is the logo image URL given to getBitmap; the sponsor's web page uses
				// getWeburl further down.
				final String urlString=sdata.getUrl();

				if(Utility.checkInternetConection(context)){
					// The download runs on its own thread because it does network I/O. It stores
					// the result in sponsorBitmap before signalling sponsorHandler, and is skipped
					// when offline or when the URL is empty, leaving the layout's default image.
					Thread thr=	new Thread(){
						public void run() {
							super.run();
							if(urlString!=null && !urlString.equals("")){
								Log.i("urlString ", "" +urlString);
								sponsorBitmap=getBitmap(urlString);
								sponsorHandler.sendEmptyMessage(0);
							}
						};
					};
					thr.start();
				}
				sponsor_name = (TextView)view.findViewById(R.id.sponsor_info_name);

				// The typeface is set three times; the last call leaves the name in NORMAL style.
				sponsor_name.setTypeface(ConstantData.typeface, Typeface.BOLD);
				sponsor_name.setTypeface(ConstantData.typeface,Typeface.NORMAL);
				sponsor_site=(Button)view.findViewById(R.id.goToWebSite);
				sponsor_name.setTypeface(ConstantData.typeface, Typeface.NORMAL);
				sponsor_name.setText(sdata.getName());
				sponsor_site.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The web page screen is built inside a Runnable posted to handler, so it
						// runs on handler's thread after this click returns.
						handler.post(new Runnable() {

							@Override
							public void run() {

								View sponsorWebLinkClickView =homeHandlerLayoutInflator.inflate(R.layout.sponsor_web_page, null);
								final Button backBtn=(Button)sponsorWebLinkClickView.findViewById(R.id.sponsor_web_page_back_btn);
								webview=(WebView)sponsorWebLinkClickView.findViewById(R.id.sponsor_webview);

								TextView headerText = (TextView) sponsorWebLinkClickView.findViewById(R.id.headerText);
								headerText.setText(sdata.getName());

								//customizing top Navigation Bar  
								View sponsorHeaderId = sponsorWebLinkClickView.findViewById(R.id.sponsorHeaderId);
								try {
									if(!GridHome.app_header_image_BD.equals(null)){
										sponsorHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
										Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
									}
								} catch (Exception e) {
								}
								
								View sponsorLayoutId = sponsorWebLinkClickView.findViewById(R.id.sponsorLayoutId);
								try {
									if(GridHome.app_background_image != null){
										sponsorLayoutId.setBackgroundDrawable(GridHome.app_background_image);
									}
								} catch (Exception e) {
									Log.e("Execption in app_background_image image...", e.toString());
								}
								
								// Back first steps through the WebView's own history; once there
								// is none, it swaps the sponsor info screen stored in view back in
								// with right-slide animations.
								backBtn.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										if (webview != null && webview.canGoBack()) {
											webview.goBack();
										} else if(!webview.canGoBack()) {
											sponsorWebLinkClickView.startAnimation(GridHome.animShowrightout);
											GridHome.frmlayout.removeAllViews();
											GridHome.frmlayout.addView(view);
											view.startAnimation(GridHome.animShowrightin);
										}

									}
								});
								view.startAnimation(GridHome.animShowout);
								GridHome.frmlayout.removeAllViews();
								GridHome.frmlayout.addView(sponsorWebLinkClickView);
								sponsorWebLinkClickView.startAnimation(GridHome.animShowin);
								// The dialog shown here is dismissed and nulled by onPageFinished;
								// if a resource loads after that, onLoadResource shows a new
								// "Loading..." dialog, which the next onPageFinished dismisses.
								progressDialog = ProgressDialog.show(context, "Loading", "Please wait...");
								progressDialog.setCancelable(true);

								WebSettings webSettings = webview.getSettings();
								webSettings.setJavaScriptEnabled(true);
								webSettings.setBuiltInZoomControls(true);

								webview.setWebViewClient(new WebViewClient() {
									@Override
									public boolean shouldOverrideUrlLoading(WebView view, String url) {
										view.loadUrl(url);
										return true;
									}
									@Override
									public void onLoadResource(WebView view, String url) {
										try {
											if(progressDialog == null){
												progressDialog = new ProgressDialog(context);
												progressDialog.setMessage("Loading...");
												progressDialog.show();
											}
										} catch (Exception e) {
										}
									}

									@Override
									public void onPageFinished(WebView view, String url) {
										try {
											if(progressDialog!=null)
												if(progressDialog.isShowing()){
													progressDialog.dismiss();
													progressDialog=null;

												}
										} catch (Exception e) {
										}
									}
								});
								webview.loadUrl(sdata.getWeburl());
								webview.requestFocus(View.FOCUS_DOWN);

							}
						});

					}
				});

				Button btn=(Button)view.findViewById(R.id.sponsor_info_back_btn);
				// Returns to the home screen kept in homeview as it is, without calling
				// setEventDetails again.
				btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						view.startAnimation(GridHome.animShowrightout);
						GridHome.frmlayout.removeAllViews();
						GridHome.frmlayout.addView(homeview);
						homeview.startAnimation(GridHome.animShowrightin);


					}
				});

				homeview.startAnimation(GridHome.animShowout);
				GridHome.frmlayout.removeAllViews();
				GridHome.frmlayout.addView(view);
				// Marks the sponsor detail screen as the current page in the shared ConstantData
				// state.
				ConstantData.currentPage = "HomeDetails";

				view.startAnimation(GridHome.animShowin);
			}
		});



	}


	/**
	 * Single-row adapter (getCount returns 1) that renders the current event's name, dates,
	 * address and map buttons from the event_details layout; getItem simply returns the position.
	 */
	public class CustomAdapter extends BaseAdapter {

		/** The activity. */
		private Activity activity;

		List<ExhibitorData> alist;
		/** The inflater. */
		private LayoutInflater inflater = null;

		public ImageLoader imageLoader;

		/**
		 * Instantiates a new custom adapter.
		 * 
		 * @param act
		 *            the activity
		 */
		public CustomAdapter(Activity act) {
			/** Take the reference passed and use */        
			activity=act;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		}

		public int getCount() {
			return 1;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inner class holding the views of a row.
		 */
		public class ViewHolder {
			public TextView text;
			public ImageView image;
			public TextView booth_txt;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call and convertView is ignored.
			View view = inflater.inflate(R.layout.event_details, null);

			TextView txt_name = (TextView)view.findViewById(R.id.txta);
			txt_name.setTypeface(ConstantData.typeface,Typeface.BOLD);
			txt_name.setText(GridHome.eventList.get(GridHome.index).getEvent_name());

			TextView txt_name1 = (TextView)view.findViewById(R.id.txtb);
			txt_name1.setTypeface(ConstantData.typeface, Typeface.NORMAL);

			txt_name1.setText(GridHome.eventList.get(GridHome.index).getStart_date()+
					" - "+GridHome.eventList.get(GridHome.index).getEnd_date());

			TextView txt_name2 = (TextView)view.findViewById(R.id.txtc);
			txt_name2.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			txt_name2.setText(GridHome.eventList.get(GridHome.index).getAddress1());

			TextView txt_name3 = (TextView)view.findViewById(R.id.txtd);
			txt_name3.setTypeface(ConstantData.typeface, Typeface.NORMAL);

			// Here address1 goes in its own text view and the composed line starts from address2,
			// so the empty checks do apply. For example, address2 "", city "Springfield", state
			// "IL" gives "Springfield, IL".
			String final_info = GridHome.eventList.get(GridHome.index).getAddress2();


			if(final_info.equals(""))
				final_info += GridHome.eventList.get(GridHome.index).getCity();
			else if(!GridHome.eventList.get(GridHome.index).getCity().equals(""))
				final_info +=" "+ GridHome.eventList.get(GridHome.index).getCity();

			if(final_info.equals(""))
				final_info +=GridHome.eventList.get(GridHome.index).getState();
			else if(!GridHome.eventList.get(GridHome.index).getState().equals(""))
				final_info +=", "+ GridHome.eventList.get(GridHome.index).getState();

			if(final_info.equals(""))
				final_info +=GridHome.eventList.get(GridHome.index).getZipcode();
			else if(!GridHome.eventList.get(GridHome.index).getZipcode().equals(""))
				final_info +=" "+ GridHome.eventList.get(GridHome.index).getZipcode();

			if(final_info.equals(""))
				final_info +=GridHome.eventList.get(GridHome.index).getCountry();
			else if(!GridHome.eventList.get(GridHome.index).getCountry().equals(""))
				final_info +=", "+ GridHome.eventList.get(GridHome.index).getCountry();

			txt_name3.setText(final_info);

			Button btn_map = (Button) view.findViewById(R.id.home_map);
			Button btn_dir = (Button) view.findViewById(R.id.home_dir);
			Log.e("Lattitude"+ GridHome.eventList.get(GridHome.index).getLattitude(), "Longitude"+ GridHome.eventList.get(GridHome.index).getLongitude());		
			// In this layout both the map and directions buttons are hidden when the two
			// coordinates are empty.
			if(GridHome.eventList.get(GridHome.index).getLattitude().equals("") && GridHome.eventList.get(GridHome.index).getLongitude().equals("")){
				btn_map.setVisibility(View.GONE);
				btn_dir.setVisibility(View.GONE);
				Log.e("GONE Map button", "GONE Get Directions button");
			}


			btn_map.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {

						context.startActivity(new Intent(context,MapViewFragActivity.class));

					} catch (Exception e) {
						Utility.showToast(context,"Feature not supported");

					}

				}
			});

			btn_dir.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					try {

						String url = "http://maps.google.com/maps?saddr=&daddr="+GridHome.eventList.get(GridHome.index).getAddress1()+" " 
								+GridHome.eventList.get(GridHome.index).getCity()+", "
								+GridHome.eventList.get(GridHome.index).getState()+" "
								+GridHome.eventList.get(GridHome.index).getZipcode()+", "
								+GridHome.eventList.get(GridHome.index).getCountry() ;

						context.startActivity(new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(url)));

					} catch (Exception e) {
						Utility.showToast(context,"Feature not supported");


					}

				}
			});

			ImageView imgvw = (ImageView) view.findViewById(R.id.event_img);
			// Shows the static bitmap field when it is set; otherwise it uses the no_image_2
			// background.
			if(bitmap!=null){	
				imgvw.setImageBitmap(bitmap);
			}else
				imgvw.setBackgroundResource(R.drawable.no_image_2); 

			return view;
		}
	}

	/**
	 * Flattens named sections into one list, where each section takes one header row followed by
	 * its adapter's rows. For sections A with 2 items and B with 3 items, position 0 is header A,
	 * 1 and 2 are A's items, 3 is header B, 4 to 6 are B's items, and the count is 7.
	 */
	class SeparatedListAdapter extends BaseAdapter {

		public final Map<String,Adapter> sections = new LinkedHashMap<String,Adapter>();
		public final ArrayAdapter<String> headers;
		public final static int TYPE_SECTION_HEADER = 0;

		public SeparatedListAdapter(Context context) {
			headers = new ArrayAdapter<String>(context, R.layout.list_item);
		}

		/**
		 * The header list and the section map grow in step, so a section's index among the map
		 * keys is also its header's index in headers.
		 */
		public void addSection(String section, Adapter adapter) {
			headers.add(section);
			sections.put(section, adapter);
		}

		/**
		 * Subtracts each section's size until the position falls inside one. With the A(2)/B(3)
		 * example, position 4 becomes 1 within B and returns B.getItem(0); positions past the end
		 * return null.
		 */
		public Object getItem(int position) {
			for(Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if(position == 0) return section;
				if(position < size) return adapter.getItem(position - 1);

				// otherwise jump into next section
				position -= size;
			}
			return null;
		}

		public int getCount() {
			// total together all sections, plus one for each section header
			int total = 0;
			for(Adapter adapter : this.sections.values())
				total += adapter.getCount() + 1;
			return total;
		}

		@Override
		public int getViewTypeCount() {
			// assume that headers count as one, then total all sections
			int total = 1;
			for(Adapter adapter : this.sections.values())
				total += adapter.getViewTypeCount();
			return total;
		}

		@Override
		public int getItemViewType(int position) {
			// Section item types are shifted past the header type and past all earlier sections'
			// types. If A has 1 type and B has 2, A's items are type 1 and B's are types 2 and 3;
			// a position past the end gives -1.
			int type = 1;
			for(Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if(position == 0) return TYPE_SECTION_HEADER;
				if(position < size) return type + adapter.getItemViewType(position - 1);

				// otherwise jump into next section
				position -= size;
				type += adapter.getViewTypeCount();
			}
			return -1;
		}

		public boolean areAllItemsSelectable() {
			return false;
		}

		@Override
		public boolean isEnabled(int position) {
			// Header rows report type 0 and so are disabled, which keeps them from being clicked.
			return (getItemViewType(position) != TYPE_SECTION_HEADER);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			int sectionnum = 0;
			for(Object section : this.sections.keySet()) {
				Adapter adapter = sections.get(section);
				int size = adapter.getCount() + 1;

				if(position == 0) {
					// The header row comes from the ArrayAdapter built on list_item and is cast to
					// TextView, so that layout's root must be a TextView; it is then given the
					// bold typeface and the theme colour.
					TextView view = (TextView)headers.getView(sectionnum, convertView, parent);
					view.setTypeface(ConstantData.typeface,Typeface.BOLD);

					try{
						if(!GridHome.color_theme.equals(""))
							view.setBackgroundColor(Color.parseColor(GridHome.color_theme));
					}catch(Exception e){

					}
					return view;
				} 
				// convertView is passed straight to the section adapter, relying on
				// getItemViewType so the list only offers a recycled view of the matching type.
				if (position < size) return adapter.getView(position - 1, convertView, parent);

				// otherwise jump into next section
				position -= size;
				sectionnum++;
			}
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

	}




	/**
	 * Lists sponsor names only, one child_layout row per SponsorData in the given list.
	 */
	public class InfoAdapter extends BaseAdapter {


		/** The activity. */
		private Activity activity;

		List<SponsorData>list;
		/** The inflater. */
		private LayoutInflater inflater = null;

		public ImageLoader imageLoader;

		/**
		 * Instantiates a new info adapter.
		 * 
		 * @param act
		 *            the activity
		 * @param items
		 *            the sponsors to show
		 */
		public InfoAdapter(Activity act, ArrayList<SponsorData>items) {
			/** Take the reference passed and use */        
			activity=act;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			list=items;
		}


		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Inner class holding the views of a row.
		 */
		public class ViewHolder {
			public TextView text;
			public ImageView image;
			public TextView booth_txt;
		} 


		public View getView(int position, View convertView, ViewGroup parent) {

			View view = inflater.inflate(R.layout.child_layout, null);

			TextView txt_name = (TextView)view.findViewById(R.id.txt_spon_nm);        
			txt_name.setTypeface(ConstantData.typeface, Typeface.NORMAL);	

			txt_name.setText(list.get(position).getName());

			return view;


		}


	}


	/**
	 * Intercepts banner clicks and always returns true, so the banner WebView itself never
	 * navigates. "tel:" links open the dialer, links containing ".pdf" go to ACTION_VIEW, and any
	 * other link opens SettingClassActivity with the goto URL of banner imgNo.
	 */
	public class HelloBannerWebViewTask extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			if(url.indexOf("tel:")>-1){
				Log.e("msg=","catured tel");
				context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			}else if(url.indexOf(".pdf")>-1){
				new Intent("android.intent.action.VIEW").setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 

				
				context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}else{
				final String bannerGotoUrl = GridHome.BannerListElement.get(imgNo).getGoto_url();
				Log.e("Banner url...", bannerGotoUrl);
				Intent bannerGoToIntent = new Intent(context, SettingClassActivity.class);
				bannerGoToIntent.putExtra("loginPage", false);
				bannerGoToIntent.putExtra("bannerGotoUrl", bannerGotoUrl);
				context.startActivity(bannerGoToIntent);
			}
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {

		}

		@Override
		public void onLoadResource(WebView view, String url) {

		}
	}
	/**
	 * Static, so the last banner index chosen is shared by every HomeHandler instance.
	 */
	static int bannerIndex;
	String bannerUrl;

	/**
	 * All the work happens in the constructor. It needs bannerWebView, which setEventDetails sets,
	 * and an entry at imgNo in GridHome.BannerListElement. It loads an HTML page with an img sized
	 * to half the WebView's current size, so a WebView that has not been laid out yet gives a
	 * height and width of 0.
	 */
	public class BannerWebViewTask{
		public BannerWebViewTask(){
			bannerIndex = imgNo;
			bannerUrl = GridHome.BannerListElement.get(bannerIndex).getImage_url();
			bannerWebView.setWebViewClient(new HelloBannerWebViewTask());
			String data = "<html><body><center><img height=\""+bannerWebView.getHeight()/2+"\" width=\""+bannerWebView.getWidth()/2+"\" src=\""+bannerUrl+"\" /></center></body></html>";
			bannerWebView.loadData(data, "text/html", null);
		}
	}

	/**
	 * Shows one row per sponsor, with the type header visible only on the first row of each run of
	 * equal types. For types [Gold, Gold, Silver], row 0 shows "Gold", row 1 hides its header and
	 * row 2 shows "Silver".
	 */
	public class SponsorListAdapter extends BaseAdapter{

		List<SponsorData> list;
		private Activity activity;
		private LayoutInflater inflater = null;
		public SponsorListAdapter(Activity act, ArrayList<SponsorData> items) {
			/** Take the reference passed and use */        
			activity=act;
			inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			list=items;
		}


		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}


		@Override
		public long getItemId(int position) {
			return position;
		}


		public class ViewHolder {
			public TextView sponsorHeaderTxt,sponsorNameTxt;
			public  View sponsorHeaderLayout;
		} 

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {


			// A fresh row is inflated on each call, so the header visibility is set from scratch;
			// for row 0 with an empty type, the header keeps whatever visibility the layout
			// defines.
			ViewHolder holder=new ViewHolder();
			View vi = inflater.inflate(R.layout.sponsor_name_row, null);

			holder.sponsorHeaderLayout=vi.findViewById(R.id.sponsorHeaderLayout);
			holder.sponsorNameTxt = (TextView)vi.findViewById(R.id.sponsorNameTxt);
			holder.sponsorHeaderTxt=(TextView)vi.findViewById(R.id.sponsorHeaderTxt);        
			holder.sponsorHeaderTxt.setTypeface(ConstantData.typeface, Typeface.NORMAL);
			vi.setTag(holder);


			// a header row is shown only where the sponsor type changes
			if(position==0){
				if(!list.get(position).getType().equals("")){
					holder.sponsorHeaderLayout.setVisibility(View.VISIBLE);
					holder.sponsorHeaderTxt.setText(list.get(position).getType());
				}
			}else{

				String lastType=list.get(position-1).getType();
				String currentType=list.get(position).getType();

				if(currentType.equals(lastType)){
					holder.sponsorHeaderLayout.setVisibility(View.GONE);
				}else{
					holder.sponsorHeaderLayout.setVisibility(View.VISIBLE);
					holder.sponsorHeaderTxt.setText(list.get(position).getType());
				}
			}

			holder.sponsorNameTxt.setText(list.get(position).getName());

			return vi;
		}

	}



}
