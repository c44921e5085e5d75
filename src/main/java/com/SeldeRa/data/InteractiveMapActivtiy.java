/*
 * Shows a link in a full-screen WebView. It reads mapUrl and name from the intent and skins the
 * header, background and back button with drawables held in GridHome's static fields. It then
 * derives the extension, shows a progress dialog and, on the UI thread, configures the WebView,
 * sends pdf and pptx URLs through the online docs viewer and loads the page. Its WebViewClient
 * routes each followed document link through the same viewer and closes the dialog when a page
 * finishes. The back button and back key both finish with a slide-right animation.
 */
package com.SeldeRa.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.Toast;

import com.SeldeRa.GridHome;
import com.SeldeRa.R;

public class InteractiveMapActivtiy extends Activity {
	WebView mapWebView;
	ProgressDialog progressDialog;
	ProgressDialog dialog;
	String type;
	String mapUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.exb_webview_layout);
		
		try
		{
			mapWebView =(WebView)findViewById(R.id.exb_webview);
			
			View headerView = this.findViewById(R.id.exbHeaderId);
			// Each skinning step has its own try, so a missing drawable leaves the layout default
			// and the remaining setup still runs.
			try
			{
				if(!GridHome.app_header_image_BD.equals(null))
				{
					headerView.setBackgroundDrawable(GridHome.app_header_image_BD);
					Log.e("Changed the top_nav_header at run time","Changed the top_nav_header at run time");
				}
			}catch(Exception ex)
			{}
			
			View layoutView = this.findViewById(R.id.exbLayoutId);
			
			try
			{
				if(GridHome.app_background_image != null)
				{					
					layoutView.setBackgroundDrawable(GridHome.app_background_image);
				}
			}catch(Exception ex)
			{
				Log.e("Execption in app_background_image image...",ex.toString());
			}
			
			Button map_back_btn = (Button) findViewById(R.id.exb_webview__back_btn);
			try
			{
				if(!GridHome.app_back_button.equals(null))
				{
					map_back_btn.setBackgroundDrawable(GridHome.app_back_button);
					Log.e("Changed the dashboard button at run time","Changed the dashboard button at run time");
				}
				
			}catch(Exception ex)
			{}
			
			Intent intent = getIntent();

			// The caller must supply mapUrl, because every later step, including the logging, uses
			// it as non-null.
			mapUrl = intent.getStringExtra("mapUrl");

			Log.e("url from web...", mapUrl);

			String name = intent.getStringExtra("name");

			Log.e("name from web...", "" + name);
			try {
				// substring never returns null, so this check always passes. A URL without a dot
				// throws instead and leaves type null, and the loader then fails at its first type
				// check and closes the dialog.
				if (mapUrl.substring(mapUrl.lastIndexOf("."), mapUrl.length()) != null) {
					String file_ext = mapUrl.substring(
							mapUrl.lastIndexOf("."), mapUrl.length());

					Log.e("Url file_ext:-", file_ext);

					type = file_ext.substring(1, file_ext.length());

					Log.e("Url type:-", type);
				}
			} catch (Exception ex) {
				Log.e("Exception in type:-", ex.toString());
			}

			Log.e("Value of Map Url is:-", mapUrl);

			// The dialog is indeterminate and can be cancelled with the back key. It closes in
			// onPageFinished, or in the catch below if loading setup throws.
			dialog = ProgressDialog.show(InteractiveMapActivtiy.this,
					"Loading", "Please wait...", true);
			dialog.setCancelable(true);
			dialog.show();
			
			Runnable load = new Runnable() {
						
				@Override
				public void run() {
					
					try {
					
						// documents are shown through the Google Docs viewer
						if(type.equals("pdf") || type.equals("pptx") )
						{
							mapUrl = "http://docs.google.com/viewer?url="+mapUrl;
						
				        	Log.e("Pdf map url..", mapUrl);
						}
						
						WebSettings webSettings = mapWebView.getSettings();
						webSettings.setJavaScriptEnabled(true);
						webSettings.setBuiltInZoomControls(true); 
						
						webSettings.setSupportZoom(true);
						webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
						webSettings.setPluginState(WebSettings.PluginState.ON);
						
						mapWebView.getSettings().setSupportMultipleWindows(true);
						mapWebView.getSettings().setPluginsEnabled(true);
						mapWebView.getSettings().setUseWideViewPort(true);
						mapWebView.getSettings().setAllowFileAccess(true);
						mapWebView.getSettings().setLoadWithOverviewMode(true);
						
						
						mapWebView
								.setWebViewClient(new WebViewClient() {
									
									public boolean shouldOverrideUrlLoading(WebView view, String url) {
										
									
										try {
											if (url.substring(url.lastIndexOf("."),url.length()) != null) {
					
												String file_ext = url.substring(
														url.lastIndexOf("."),
														url.length());
					
												Log.e("Url file_ext:-", file_ext);
					
												type = file_ext.substring(1,
														file_ext.length());
					
												Log.e("Url type:-", type);
											}
										} catch (Exception ex) {
											type = "";
										}
										
										
										
										if (type
												.equalsIgnoreCase("pdf")
												|| type.equalsIgnoreCase("ppt")
												|| type.equalsIgnoreCase("pptx")
												|| type.equalsIgnoreCase("doc")
												|| type.equalsIgnoreCase("docx"))
										{
											String googleDocs = "https://docs.google.com/viewer?url=";
									        view.loadUrl(googleDocs + url);
										}
										else
										{
								        	view.loadUrl(url);
										}
										
										// Returning true tells the WebView the navigation was
										// handled, so only the loadUrl call above loads anything.
										return true;
									}
									
									@Override
									public void onLoadResource(WebView view, String url) {
			
										super.onLoadResource(view, url);
									}
			
									@Override
									public void onPageFinished(WebView view,
											String url) {
										try {
											// onPageFinished can fire once per page, and the
											// isShowing check makes later calls no-ops.
											if (dialog.isShowing())
											{
												dialog.dismiss();															
											}
										} catch (Exception e) {
												
										}
									}
			
								});
						mapWebView.loadUrl(mapUrl);
				
						}
						catch(Exception ex)
						{

							// Setup failed, so no onPageFinished will close the dialog; it is
							// closed here.
							if(dialog!=null)
							{
								if(dialog.isShowing())
								{
									dialog.dismiss();	
								}
							}
							
						}
					};
				};
				// onCreate runs on the UI thread, so runOnUiThread runs load at once rather than
				// queuing it.
				runOnUiThread(load);
		
				map_back_btn.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
						// Called after finish, this sets the slide-right animation for this
						// activity's exit.
						overridePendingTransition(
								R.anim.slide_right_in,
								R.anim.slide_right_out);
					}
				});
			
		}
		catch(Exception ex)
		{
			Log.e("Error in Map Web Activtiy", ex.toString());
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		// Gives the back key the same slide-right exit as the on-screen back button.
		overridePendingTransition(R.anim.slide_right_in,
				R.anim.slide_right_out);
	}



	/**
	 * An alternative client: tel: links open the dialer, URLs containing .pdf go to an external
	 * ACTION_VIEW handler, and any other URL is only shown as a toast. Each case returns true, so
	 * the WebView never loads the link itself.
	 */
	public class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			WebSettings webSettings = view.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true); 
			webSettings.setSupportZoom(true);
			
			if (url.indexOf("tel:") > -1)
			{
			    Log.e("msg=", "catured tel");
			    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
			} 
			else if (url.indexOf(".pdf") > -1)
			{
			    new Intent(Intent.ACTION_VIEW).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			}
			else
			{
				Toast.makeText(InteractiveMapActivtiy.this,url,Toast.LENGTH_SHORT).show();
				Log.e("Url is:-", url);
			}
			return true;
			
			
			
		}
		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			try {
				// dialog is assigned in onCreate, and the catch absorbs any failure from it being
				// null or its window being gone.
				if (dialog.isShowing())
					dialog.dismiss();
			} catch (Exception e) {

			}
		}

	}

}
