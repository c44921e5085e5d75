/*
 * Shows one exhibitor's details by searching GridHome's shared exhibitor list for the id passed in
 * the intent. It then fills the header, text lines and document list through
 * MapSessionListDetails' static helpers. If no exhibitor matches, the screen closes at once.
 * Tapping a document row hands its position to the adapter's openFile.
 */
package com.SeldeRa;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.SeldeRa.data.ExhibitorData;
import com.SeldeRa.data.ExhibitorLinkAdapter;
import com.SeldeRa.data.ImageLoader;

/** Details of one exhibitor (extra "Exhibitor_id", looked up in GridHome.exhibitorList) and its documents. */
public class ExhibitorsDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.org_details);
		MapSessionListDetails.header(this, "Exhibitor");

		String id = getIntent().getStringExtra("Exhibitor_id");
		ExhibitorData data = null;
		// The null check sits in the loop condition, so a missing list ends the search with no
		// match instead of throwing. The first exhibitor whose id equals the extra wins; a null
		// extra never matches.
		for (int i = 0; GridHome.exhibitorList != null && i < GridHome.exhibitorList.size(); i++) {
			if (GridHome.exhibitorList.get(i).getExhibitorId().equals(id)) {
				data = GridHome.exhibitorList.get(i);
				break;
			}
		}
		if (data == null) {
			finish();
			return;
		}

		showImage(this, data.getImage());
		MapSessionListDetails.line(this, R.id.org_name, "", data.getName());
		MapSessionListDetails.line(this, R.id.org_line1, "Booth : ", data.getLocation());
		MapSessionListDetails.line(this, R.id.org_line2, "Category : ", data.getCategory());
		// Html.fromHtml turns the description's markup into plain text, and trim drops outer
		// whitespace. An empty result hides the line through line().
		MapSessionListDetails.line(this, R.id.org_desc, "", Html.fromHtml(data.getDescription()).toString().trim());

		final ExhibitorLinkAdapter adapter = new ExhibitorLinkAdapter(this, null, data.getMapList(), data.getExhibitorId());
		MapSessionListDetails.resources(this, adapter).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.openFile(position, 1);
			}
		});
	}

	/** Loads the logo into org_img (relative paths get the server prefix), or hides it. */
	static void showImage(Activity a, String url) {
		ImageView img = (ImageView) a.findViewById(R.id.org_img);
		if (url == null || url.equals("")) {
			img.setVisibility(View.GONE);
			return;
		}
		// Any URL without "http" in it is treated as a server-relative path and prefixed, so
		// "/img/a.png" becomes the server prefix followed by "/img/a.png".
		if (!url.contains("http")) {
			url = "http://conf.example/conf/v1/main" + url;
		}
		img.setTag(url);
		new ImageLoader(a).DisplayImage(url, a, img, null);
	}
}
