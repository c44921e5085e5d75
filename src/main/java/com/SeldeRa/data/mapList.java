/*
 * Describes one resource link with its name, url, type and interactive flag. It also holds static
 * JSON helpers that the parsers share: fullUrl makes server paths absolute, fromJSON builds a
 * row's resource list and stringArray reads a string array.
 */
package com.SeldeRa.data;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One resource link (document, video or page) of a session, attendee, exhibitor or sponsor.
 */
public class mapList {

	/**
	 * Concatenated as is with the relative path; no separator is inserted.
	 */
	static final String BASE_URL = "http://conf.example/conf/v1/main";

	private String mapName = "";
	private String mapUrl = "";
	private String mapType = "";
	private String mapInteractive = "";

	public String getMapName() { return mapName; }
	public void setMapName(String mapName) { this.mapName = mapName; }
	public String getMapUrl() { return mapUrl; }
	public void setMapUrl(String mapUrl) { this.mapUrl = mapUrl; }
	public String getMapType() { return mapType; }
	public void setMapType(String mapType) { this.mapType = mapType; }
	public String getMapInteractive() { return mapInteractive; }
	public void setMapInteractive(String mapInteractive) { this.mapInteractive = mapInteractive; }

	/** Server-relative paths get the server prefix; "" and absolute URLs stay as they are. */
	static String fullUrl(String url) {
		url = url.trim();
		// Any url containing "http" anywhere is left alone, while "/files/a.pdf" becomes BASE_URL
		// + "/files/a.pdf". The input is trimmed either way.
		if (!url.equals("") && !url.contains("http"))
			url = BASE_URL + url;
		return url;
	}

	/** The "resources" array of a JSON row; empty when absent. */
	static List<mapList> fromJSON(JSONObject jObject) {
		List<mapList> list = new ArrayList<mapList>();
		JSONArray jArray = jObject.optJSONArray("resources");
		if (jArray == null) return list;
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject res = jArray.optJSONObject(i);
			// Entries that are not JSON objects are skipped rather than failing the whole list.
			if (res == null) continue;
			mapList m = new mapList();
			m.setMapName(res.optString("name"));
			m.setMapUrl(fullUrl(res.optString("url")));
			m.setMapType(res.optString("type"));
			// A resource without an "interactive" key counts as "n".
			m.setMapInteractive(res.optString("interactive", "n"));
			list.add(m);
		}
		return list;
	}

	/** A JSON array of strings, or null when absent or empty. */
	static String[] stringArray(JSONObject jObject, String key) {
		JSONArray jArray = jObject.optJSONArray(key);
		// Gives null rather than an empty array, so callers must check for null.
		if (jArray == null || jArray.length() == 0) return null;
		String[] arr = new String[jArray.length()];
		for (int i = 0; i < jArray.length(); i++)
			arr[i] = jArray.optString(i);
		return arr;
	}
}
