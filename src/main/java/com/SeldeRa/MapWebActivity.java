/*
 * Opens the same viewer as its parent with the same extras, then adds a title row showing the
 * "name" extra to the parent's header.
 */
package com.SeldeRa;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SeldeRa.data.InteractiveMapActivtiy;

/**
 * A web page, map or document ("mapUrl") with the header "name". The viewer is
 * InteractiveMapActivtiy (same extras); this class adds the title to its header.
 */
public class MapWebActivity extends InteractiveMapActivtiy {

	/** Set by the resource lists before they open a map or document here. */
	public static boolean Ismap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run after super.onCreate, which has to have put exbHeaderId on screen for the
		// inflate target to exist.
		getLayoutInflater().inflate(R.layout.map_web_title, (ViewGroup) findViewById(R.id.exbHeaderId));
		((TextView) findViewById(R.id.map_web_title)).setText(getIntent().getStringExtra("name"));
	}
}
