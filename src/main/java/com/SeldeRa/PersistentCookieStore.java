/*
 * Persists HTTP client cookies as JSON strings in a private preferences file, keyed by cookie
 * name. They are rebuilt as BasicClientCookie objects on read. addCookie writes synchronously
 * through commit. getCookies reads every entry and returns only those not yet expired at the
 * moment of the call.
 */
package com.SeldeRa;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.json.JSONObject;

/**
 * The login cookies (attendee_id, event_id, organization_id), kept in SharedPreferences so they
 * survive restarts. One cookie per name; a new cookie replaces the stored one of that name.
 */
public class PersistentCookieStore {

	private static final String PREFS_NAME = "CookiePrefsFile";
	private SharedPreferences prefs;

	public PersistentCookieStore(Context context) {
		prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public void addCookie(Cookie cookie) {
		try {
			JSONObject json = new JSONObject();
			json.put("name", cookie.getName());
			json.put("value", cookie.getValue());
			json.put("domain", cookie.getDomain());
			json.put("path", cookie.getPath());
			// Cookies without an expiry date are stored without the key, so on read they are never
			// treated as expired.
			if (cookie.getExpiryDate() != null) {
				json.put("expiry", cookie.getExpiryDate().getTime());
			}
			// The cookie name is the preference key, so a later cookie with the same name
			// overwrites the earlier one even when its domain or path differs.
			prefs.edit().putString(cookie.getName(), json.toString()).commit();
		} catch (Exception e) {
			Log.e("PersistentCookieStore", "" + e);
		}
	}

	/** The stored cookies that have not expired; an empty list when none. */
	public List<Cookie> getCookies() {
		List<Cookie> cookies = new ArrayList<Cookie>();
		Date now = new Date();
		// Every preference in the file is read as a cookie. An entry that is not a JSON string
		// throws, is logged and skipped, and the other entries still load.
		for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
			try {
				JSONObject json = new JSONObject((String) entry.getValue());
				BasicClientCookie cookie = new BasicClientCookie(json.getString("name"),
						json.optString("value", null));
				cookie.setDomain(json.optString("domain", null));
				cookie.setPath(json.optString("path", null));
				if (json.has("expiry")) {
					cookie.setExpiryDate(new Date(json.getLong("expiry")));
				}
				// All cookies are compared against one timestamp taken before the loop, so they
				// are judged at the same instant.
				if (!cookie.isExpired(now)) {
					cookies.add(cookie);
				}
			} catch (Exception e) {
				Log.e("PersistentCookieStore", "" + e);
			}
		}
		return cookies;
	}
}
