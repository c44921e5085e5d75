/*
 * Shows the first-run placeholder. On Start it opens EventList with backEnable set to false and
 * finishes itself, so Back cannot return here.
 */
package com.SeldeRa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

/**
 * First-run screen (no event visited yet): a placeholder image and a button that leads to the
 * event choice (EventList).
 */
public class NewSplashImagesActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_splash_images);
		// EventList's Back reads GridHome.userpref before any GridHome exists
		GridHome.userpref = getSharedPreferences("userdetails", 0);

		Button start = (Button) findViewById(R.id.newSplashStartBtn);
		start.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NewSplashImagesActivity.this, EventList.class);
				intent.putExtra("backEnable", false);
				startActivity(intent);
				finish();
				// Called right after starting EventList, so the slide animations replace the
				// default transition for this switch.
				overridePendingTransition(R.anim.slide_in, R.anim.slide_out);
			}
		});
	}
}
