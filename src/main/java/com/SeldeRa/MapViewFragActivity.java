/*
 * Picks a map image for the current event in GridHome's shared event list and loads it into the
 * map view. A stored static map URL wins. Otherwise the coordinates build a static map request,
 * and with neither a placeholder is shown and nothing loads.
 */
package com.SeldeRa;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.SeldeRa.data.ImageLoader1;

/**
 * The event map: the event's static map image, or, without one, a map image of its coordinates
 * (as on the home page).
 */
public class MapViewFragActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_view);
		MapSessionListDetails.header(this, "Map");

		String url = GridHome.eventList.get(GridHome.index).getStatic_map_url();
		String lat = GridHome.eventList.get(GridHome.index).getLattitude();
		String lng = GridHome.eventList.get(GridHome.index).getLongitude();
		if (!url.equals("")) {
			// A path without "http" is taken as relative and prefixed.
			if (!url.contains("http")) {
				url = "http://api.eventhost.example/conf/v1/main" + url;
			}
		} else if (!lat.equals("") && !lng.equals("")) {
			// Requests a 640x640 image at zoom 15, centred on the coordinates and marked there.
			url = "http://maps.googleapis.com/maps/api/staticmap?center=" + lat + "," + lng
					+ "&zoom=15&size=640x640&markers=color:red|" + lat + "," + lng + "&sensor=true";
		} else {
			findViewById(R.id.map_none).setVisibility(View.VISIBLE);
			return;
		}
		ImageView map = (ImageView) findViewById(R.id.map_img);
		map.setTag(url);
		new ImageLoader1(this).DisplayImage(url, this, map);
	}
}
