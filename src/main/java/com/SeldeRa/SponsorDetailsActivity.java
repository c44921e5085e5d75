/*
 * Shows one sponsor. The id from the intent is looked up in the in-memory sponsor list. The
 * sponsor's logo, name, type, website and plain-text description fill the shared detail layout,
 * and its resources list opens files through SponsorLinkAdapter. If the id is not in the list, or
 * the list is not loaded, the screen closes at once.
 */
package com.SeldeRa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import com.SeldeRa.data.SponsorData;
import com.SeldeRa.data.SponsorLinkAdapter;

/**
 * Details of one sponsor (extra "Sponsor_id", looked up in GridHome.sponsorList) and its documents.
 * The website line opens the sponsor's site in MapWebActivity.
 */
public class SponsorDetailsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.org_details);
		MapSessionListDetails.header(this, "Sponsor");

		String id = getIntent().getStringExtra("Sponsor_id");
		SponsorData data = null;
		// Linear search. The null check on the list ends the loop at once when no list is loaded,
		// leaving data null.
		for (int i = 0; GridHome.sponsorList != null && i < GridHome.sponsorList.size(); i++) {
			if (GridHome.sponsorList.get(i).getSponsor_id().equals(id)) {
				data = GridHome.sponsorList.get(i);
				break;
			}
		}
		if (data == null) {
			finish();
			return;
		}
		// A final copy, so the anonymous click listener can reach it.
		final SponsorData sponsor = data;

		ExhibitorsDetailsActivity.showImage(this, data.getUrl());
		MapSessionListDetails.line(this, R.id.org_name, "", data.getName());
		MapSessionListDetails.line(this, R.id.org_line1, "", data.getType());
		MapSessionListDetails.line(this, R.id.org_line2, "", data.getWeburl()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SponsorDetailsActivity.this, MapWebActivity.class);
				intent.putExtra("name", sponsor.getName());
				intent.putExtra("mapUrl", sponsor.getWeburl());
				intent.putExtra("mapintractive", "n");
				startActivity(intent);
			}
		});
		// Html.fromHtml removes the markup so the description shows as text. trim drops the
		// trailing newlines that fromHtml leaves after block tags.
		MapSessionListDetails.line(this, R.id.org_desc, "", Html.fromHtml(data.getDescription()).toString().trim());

		final SponsorLinkAdapter adapter = new SponsorLinkAdapter(this, null, data.getMapList(), data.getSponsor_id());
		// Each tapped row opens its resource by list position through the same adapter that draws
		// the rows.
		MapSessionListDetails.resources(this, adapter).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				adapter.openFile(position, 1);
			}
		});
	}
}
