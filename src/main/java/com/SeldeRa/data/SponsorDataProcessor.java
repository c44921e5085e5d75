/*
 * Turns the "data" array of a sponsors reply into SponsorData objects, one per element, and tags
 * each with datatype "sponsor".
 */
package com.SeldeRa.data;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses sponsors.php replies; the order of the reply is kept.
 */
public class SponsorDataProcessor {

	public SponsorDataProcessor() {}

	public ArrayList<SponsorData> getSponsorListFromJSON(String json) throws Exception {
		ArrayList<SponsorData> list = new ArrayList<SponsorData>();
		// Throws on unreadable JSON or a missing "data" array, unlike scheduleDataProcesser, which
		// gives an empty list in that case.
		JSONArray jArray = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			SponsorData data = new SponsorData();
			data.setSponsor_id(jObject.optString("sponsor_id").trim());
			data.setName(jObject.optString("name").trim());
			data.setUrl(mapList.fullUrl(jObject.optString("url")));
			data.setWeburl(jObject.optString("weburl").trim());
			data.setType(jObject.optString("type").trim());
			// Missing keys read as "" through optString; only description keeps its surrounding
			// whitespace.
			data.setDescription(jObject.optString("description"));
			data.setMapList(mapList.fromJSON(jObject));
			data.setDatatype("sponsor");
			list.add(data);
		}
		return list;
	}
}
