// Stand-in for the PowerPoint viewer activity of the office-document library: it shows which file
// it was asked to open (the intent's data Uri, or the "path"/"fileName" extras) instead of rendering it.
package com.poi.poiandroid;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MainActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String path = getIntent().getData() != null ? getIntent().getData().toString() : getIntent().getStringExtra("path");
		String name = getIntent().getStringExtra("fileName");
		TextView tv = new TextView(this);
		tv.setText((name != null ? name + "\n" : "") + (path != null ? path : ""));
		setContentView(tv);
	}
}
