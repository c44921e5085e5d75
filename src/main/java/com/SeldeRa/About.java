/*
 * Shows an about screen whose text ends in a tappable address that opens a mail chooser, and
 * restyles its views from theme assets held in static fields of GridHome. Each theme step sits in
 * its own try block, so a missing or unparseable value leaves only that view at its layout default
 * while the other steps still run. The dashboard button closes the screen with a slide-right
 * animation.
 */
package com.SeldeRa;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class About extends Activity{
	
	TextView about_txt;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_layout);
		
		about_txt = (TextView)findViewById(R.id.about_txt);
		
		setAboutText();
		
		View aboutHeaderId = findViewById(R.id.aboutHeaderId);
		try{
			// When app_header_image_BD is null, calling equals on it throws, and the empty catch
			// leaves the header at its layout background.
			if(!GridHome.app_header_image_BD.equals(null))
			{
				aboutHeaderId.setBackgroundDrawable(GridHome.app_header_image_BD);
				Log.e("Changed the top_nav_header at run time", "Changed the top_nav_header at run time");
			}
		}catch(Exception e){}
		
		View aboutId = findViewById(R.id.aboutId);
		try {
			// Color.parseColor throws on a string it can't parse, such as "blue-ish", and the
			// catch keeps the default background.
			if(!GridHome.color_theme.equals(""))
			{
				aboutId.setBackgroundColor(Color.parseColor(GridHome.color_theme));
			}
		} catch (Exception e) {
			
		}
		View aboutLayoutId = findViewById(R.id.aboutLayoutId);
		try{
			if(GridHome.app_background_image!=null)
			{
				aboutLayoutId.setBackgroundDrawable(GridHome.app_background_image);
			}
		}catch(Exception e){ Log.e("Execption in app_background_image image...", e.toString()); }
		
		// The same background drawable is applied to both the outer and the inner layout.
		View aboutInnerLayoutId = findViewById(R.id.aboutInnerLayoutId);
		try{
			if(GridHome.app_background_image!=null)
			{
				aboutInnerLayoutId.setBackgroundDrawable(GridHome.app_background_image);
			}
		}catch(Exception e){ Log.e("Execption in app_background_image image...", e.toString()); }
		
		Button eventHome = (Button)findViewById(R.id.abt_eventListBtn);
		
		try
		{
		 if(!GridHome.app_dashboard_button.equals(null))
		 {
			 eventHome.setBackgroundDrawable(GridHome.app_dashboard_button);
			 Log.e("Changed the dashboard button at run time", "Changed the dashboard button at run time");
		 }
		}catch(Exception e){}
		
		eventHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				About.this.finish();
				// overridePendingTransition must come right after finish to replace the default
				// exit animation.
				overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
			}
		});
		
	}
	
	private void setAboutText() {
		
		String txt = "ES Mobile is powered by Acme Corp. "  + "For more information please contact: contact@vendor.example";
		
		// Without LinkMovementMethod the TextView does not route taps to the ClickableSpan, and
		// the address would not respond.
		about_txt.setMovementMethod(LinkMovementMethod.getInstance());
		about_txt.setText(addClickablePart(txt), TextView.BufferType.SPANNABLE);
		
	}
	
	private SpannableStringBuilder addClickablePart(String str) {
		
		final SpannableStringBuilder ssb = new SpannableStringBuilder(str);

	    // The span runs from the address to the end of the string, which covers exactly the
	    // address because the text ends with it; if the address were absent, idx1 would be -1 and
	    // substring would throw.
	    final int idx1 = str.indexOf("contact@vendor.example");
	    final int idx2 = str.length();
	    
	    final String clickString = str.substring(idx1, idx2);
	    
	    // Tapping the address opens a mail chooser addressed to it
	    final ClickableSpan clickableSpan = new ClickableSpan() {
	        
	    	@Override
	        public void onClick(View textView) {
	    		
	    		Log.e("text clicked", clickString);
	    		
	    		Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
	    		emailIntent.setType("text/plain");
	    		emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,"ES Mobile Info");
	    		emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] {clickString});
	    		// This second setType replaces "text/plain", so the intent carries message/rfc822.
	    		emailIntent.setType("message/rfc822");

	    		startActivity(Intent.createChooser(emailIntent, "Send mail..."));
	         }
	          
	      };
	     // A flags value of 0 sets no span inclusion flags.
	     ssb.setSpan(clickableSpan, idx1, idx2, 0);

	      return ssb;	
			
	}

}
