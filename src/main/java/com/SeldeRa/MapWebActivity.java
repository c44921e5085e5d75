package com.SeldeRa;

import android.content.Intent;
import android.os.Bundle;

import com.SeldeRa.data.InteractiveMapActivtiy;

/**
 * A web page, map or document ("mapUrl") with the header "name". The viewer is
 * InteractiveMapActivtiy; this class accepts the extras of all its starters: HomeHandler sends no
 * "name" and spells the interactive flag "mapIntractive".
 */
public class MapWebActivity extends InteractiveMapActivtiy {

	/** Set by the resource lists before they open a map or document here. */
	public static boolean Ismap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Intent in = getIntent();
		if (in.getStringExtra("name") == null) {
			in.putExtra("name", "");
		}
		if (in.getStringExtra("mapintractive") == null) {
			in.putExtra("mapintractive", in.getStringExtra("mapIntractive"));
		}
		super.onCreate(savedInstanceState);
	}
}
