/*
 * Shows a splash image for three seconds, then starts GridHome and finishes. It uses
 * EventList.splashimage when set; otherwise it loads stored design data through AppDataProcessor
 * and decodes the entry whose id is "splash". Any failure while loading leaves the image view
 * empty, and the timer still opens the next screen. Back presses are ignored while the splash is
 * shown.
 */
package com.SeldeRa;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.SeldeRa.data.AppDataProcessor;

public class EventSpecificSplash extends Activity {
	
	// Splash screen timer
	private final int SPLASH_DISPLAY_LENGTH = 3000;
	private SharedPreferences mLastVisitShare;
	
	public static String image_url="";
	
	BitmapDrawable splash_image = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventspecificsplash);
		
		FrameLayout layout = (FrameLayout)findViewById(R.id.eventspecificFrame);
		
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		try {
			if(EventList.splashimage==null) {
				// No cached splash image: load it from the stored design data
				AppDataProcessor adp = new AppDataProcessor();
				adp.getJSONStringFromDB(EventSpecificSplash.this);

				// Walks the static list that the getJSONStringFromDB call above fills.
				for(DesignApplicationData add : AppDataProcessor.dad)
				{
					if(add.getTemp_id().equals("splash"))
					{
						byte[] splash_bytes = add.getTemp_image();
						Resources res = getResources();
						splash_image = new BitmapDrawable(res,BitmapFactory.decodeByteArray(splash_bytes,0,splash_bytes.length));
						// Stops at the first entry with the splash id, so any later duplicates are
						// ignored.
						break;
					}
				}
				
				ImageView imageView =(ImageView)findViewById(R.id.imageView);
				// With no splash entry, splash_image is still null, this call throws, and the
				// catch leaves the view empty.
				imageView.setImageBitmap(splash_image.getBitmap());
			}
			else {
				ImageView imageView =(ImageView)findViewById(R.id.imageView);
				imageView.setImageBitmap(EventList.splashimage.getBitmap());
			}
		} 
		catch (Exception e1) {

		}
		
		
		// A Handler created in onCreate posts to the main thread, so the Runnable runs there after
		// 3000 ms.
		new Handler().postDelayed(new Runnable() {

			public void run() {
				// Create an Intent that will start the Menu-Activity.
				try{

					Intent intent = new Intent(EventSpecificSplash.this,GridHome.class);
					EventSpecificSplash.this.startActivity(intent);
					// Finishing removes the splash from the back stack, so Back from GridHome does
					// not return here.
					EventSpecificSplash.this.finish();

				}catch(Exception ex){ex.printStackTrace();}
			}
		}, SPLASH_DISPLAY_LENGTH);					
	};

	/**
	 * The empty body ignores Back, so the user can't leave before the delayed Runnable opens
	 * GridHome.
	 */
	@Override
	public void onBackPressed() {
	}
	
}
