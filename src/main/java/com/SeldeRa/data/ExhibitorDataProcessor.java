/*
 * Turns an exhibitors reply into ExhibitorData objects and keeps the last parsed list on the
 * instance. On request it rebuilds the static index that lists exhibitors under letter headings.
 * getExhibitorListFromJSON must run before sortAndGroupExhibitorsAlphabetically on the same
 * instance; otherwise the grouping sees an empty list and replaces the index with empty
 * collections. The index is static, so every screen that reads it sees the most recent grouping
 * from any instance.
 */
package com.SeldeRa.data;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses exhibitors.php replies and groups the parsed exhibitors by the first letter of their name.
 */
public class ExhibitorDataProcessor {

	Context context;
	private ArrayList<ExhibitorData> exhibitorDataList = new ArrayList<ExhibitorData>();

	/** Letter to that letter's exhibitors; every letter of charList has a non-empty list. */
	public static HashMap<String, ArrayList<ExhibitorData>> exhibitorMap = new HashMap<String, ArrayList<ExhibitorData>>();
	public static ArrayList<String> charList = new ArrayList<String>();

	public ExhibitorDataProcessor(Context context) { this.context = context; }

	public ArrayList<ExhibitorData> getExhibitorListFromJSON(String json) throws Exception {
		ArrayList<ExhibitorData> list = new ArrayList<ExhibitorData>();
		// Throws if the reply has no "data" array. The optString calls below return "" for missing
		// keys, so absent fields do not throw.
		JSONArray jArray = new JSONObject(json).getJSONArray("data");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject jObject = jArray.getJSONObject(i);
			ExhibitorData data = new ExhibitorData();
			data.setExhibitorId(jObject.optString("exhibitor_id").trim());
			data.setName(jObject.optString("name").trim());
			data.setLocation(jObject.optString("location").trim());
			data.setCategory(jObject.optString("category").trim());
			data.setDescription(jObject.optString("description"));
			// The image goes through mapList.fullUrl, and the same JSON object is passed to
			// mapList.fromJSON to read the resource entries.
			data.setImage(mapList.fullUrl(jObject.optString("image")));
			data.setMapList(mapList.fromJSON(jObject));
			data.setDatatype("exhibitor");
			list.add(data);
		}
		exhibitorDataList = list;
		return list;
	}

	/** Groups the exhibitors of the last parse into charList / exhibitorMap. */
	public void sortAndGroupExhibitorsAlphabetically() {
		HashMap<String, ArrayList<ExhibitorData>> map = new HashMap<String, ArrayList<ExhibitorData>>();
		ArrayList<String> chars = new ArrayList<String>();
		for (ExhibitorData e : exhibitorDataList) {
			// groupLetter comes from AttedeesDataProcessor, so exhibitors and attendees are
			// grouped into letters by the same rule.
			String letter = AttedeesDataProcessor.groupLetter(e.getName());
			ArrayList<ExhibitorData> group = map.get(letter);
			if (group == null) {
				group = new ArrayList<ExhibitorData>();
				map.put(letter, group);
				chars.add(letter);
			}
			group.add(e);
		}
		// Only the letters are sorted. Each group keeps the order of the reply, so exhibitors
		// under one letter are not re-sorted by name.
		Collections.sort(chars);
		// New collections are built first and only then assigned, so a reader still holding the
		// old map keeps a complete copy of it.
		exhibitorMap = map;
		charList = chars;
	}
}
