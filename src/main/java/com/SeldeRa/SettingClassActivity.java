/*
 * Shows a web page inside the app, either the event's forgot-password page or a banner's target
 * link. onCreate reads the intent extras, themes the header, background and back button from
 * GridHome's shared drawables, and then picks the URL. It loads that URL only when its scheme is
 * http or https. A WebViewClient keeps every navigation inside this WebView and uses the
 * pageFinished flag to show a progress dialog only while a page is loading. Every exit sets
 * AttendeesHandler.touchOnBanner to true before the activity closes.
 */
package com.SeldeRa;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.SeldeRa.data.AttendeesHandler;
import com.SeldeRa.data.ConstantData;

/**
* SettingClassActivity shows a banner link or the forgot-password page in a WebView.
*/
public class SettingClassActivity extends Activity {
	WebView mesWebView;
	/**
	 * Selects the forgot-password page when true; stays false when the intent carries no extras.
	 */
	boolean loginPage;
	String bannerGotoUrl;
	String editUrl;
	/**
	 * Shared by the WebViewClient callbacks and the back button; it is nulled after dismissal so
	 * the next load builds a new dialog.
	 */
	public ProgressDialog progress;
	/**
	 * Cleared in onPageStarted and set in onPageFinished, so resources fetched after the page
	 * completes do not reopen the dialog.
	 */
	boolean pageFinished;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exb_webview_layout);
		
			mesWebView = (WebView) findViewById(R.id.exb_webview);
        	Bundle extras = getIntent().getExtras();
        	if(extras!=null){
        	    bannerGotoUrl = extras.getString("bannerGotoUrl");
        	    loginPage = extras.getBoolean("loginPage");
        	}
        	// to change theme at run time , based on event array images  
		View messageHeaderId = findViewById(R.id.exbHeaderId);
		try {
			// A null drawable ends in the empty catch, which leaves the layout's own header
			// background.
			if (!GridHome.app_header_image_BD.equals(null)) {
				messageHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time" );
			}
		} catch (Exception e) {
		}
		
		View messageLayoutId = findViewById(R.id.exbLayoutId);
		try {
			if (GridHome.app_background_image != null) {
				messageLayoutId.setBackgroundDrawable(GridHome.app_background_image);
			}
		} catch (Exception e) {
			Log.e("Execption in app_background_image image...", e.toString());
		}
		
		Button web_back_button = (Button) findViewById(R.id.exb_webview__back_btn);
		// The default back image is set first, so it stays when GridHome.app_back_button cannot be
		// applied.
		web_back_button.setBackgroundResource(R.drawable.btn_back);
		
		try {
			if (!GridHome.app_back_button.equals(null)) {
				web_back_button.setBackgroundDrawable(GridHome.app_back_button);
				Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time" );
			}
		} catch (Exception e) {
		}
        web_back_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 try
			      {
				 // The dialog is dismissed before finish() so it is not left showing over a
				 // closing activity.
				 if(progress!=null){
					 progress.dismiss();
					 progress=null;
					   }
			      } catch (Exception e) {
				}
				 if(loginPage){
					 AttendeesHandler.touchOnBanner = true;
					 finish();
				 } else{
					 AttendeesHandler.touchOnBanner = true;
					 finish(); 
				 }
				
			}
		});
        
        try {
        	// add onLoadResource method to open progress dialog
        	if(loginPage){
        		editUrl =  "https://www.eventapp.example/events/forgotPassword.php?event_id="+ConstantData.EVENT_Id+"&app=android";
        	} else {
        		// When no extras arrived, bannerGotoUrl is null, trim throws, and the outer catch
        		// logs it without loading a page.
        		editUrl = bannerGotoUrl.trim();
        	}
			WebSettings webSettings = mesWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			webSettings.setBuiltInZoomControls(true);
			mesWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Loading the link here and returning true keeps navigation in this WebView
					// instead of handing it to a browser.
					view.loadUrl(url);
					return true;
				}
				
				@Override
				public void onPageStarted(WebView view, String url, Bitmap favicon) {
					pageFinished = false;
				}
				
				@Override
				public void onLoadResource(WebView view, String url) {
					try {
				      if(pageFinished){
				    		return;
				      }
				      if(progress == null){
				    		progress = new ProgressDialog(SettingClassActivity.this);
				    		progress.setMessage("Loading...");
				    		progress.show();
				      } else {
				    	    progress.show();
				      }
					} catch (Exception e) {
					}
				}
				
				@Override
				public void onPageFinished(WebView view, String url) {
					pageFinished = true;
					try {
						// Dismisses only a showing dialog; a null progress throws into the empty
						// catch.
						if (progress.isShowing()) {
							progress.dismiss();
							progress=null;
						}
					} catch (Exception e) {
					}
			    }
			});
			if (isWebUrl(editUrl)) {
				mesWebView.loadUrl(editUrl);
			}
			mesWebView.requestFocus(View.FOCUS_DOWN);
		} catch (Exception e) {
			Log.e("Error in Setting Class Activtiy...", e.toString());
		}
    }
	private static boolean isWebUrl(String url) {
		if (url == null) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed already finishes the activity; the flag is still set so callers see
		// the banner was touched.
		super.onBackPressed();
		AttendeesHandler.touchOnBanner = true; 
		finish();
	}
}
