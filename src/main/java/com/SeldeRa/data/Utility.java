/*
 * Static helpers shared by the screens. checkInternetConection is consulted by both postData and
 * downloadFile before they touch the network. The rest cover form POSTs that carry selected login
 * cookies, a JSON cache in VersionDBAdapter keyed by name, toasts and dialogs, list sizing, id
 * joining, recursive deletion, cached file downloads and a rotating banner. The banner code keeps
 * one index shared by its tap handler and its timer, so a tap always acts on the banner currently
 * shown.
 */
package com.SeldeRa.data;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.SeldeRa.GridHome;
import com.SeldeRa.PersistentCookieStore;
import com.SeldeRa.R;
import com.SeldeRa.SettingClassActivity;
import com.SeldeRa.VersionDBAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class Utility {

	/**
	 * Milliseconds between banners: 5000 ms, so each banner stays up for five seconds.
	 */
	private static final long BANNER_DELAY = 5000;

	/**
	 * True only when an active network exists and reports itself connected; any exception while
	 * asking counts as offline.
	 */
	public static boolean checkInternetConection(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			return info != null && info.isConnected();
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * POSTs params as a UTF-8 form with the stored login cookies (attendee_id, event_id,
	 * organization_id). Returns the body, or "" when offline or on any failure.
	 */
	public static String postData(Context context, String url, List<NameValuePair> params) {
		if (!checkInternetConection(context)) {
			return "";
		}
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();
			// Only these three cookies are copied into the new client; anything else in the stored
			// cookie jar is not sent.
			for (Cookie cookie : new PersistentCookieStore(context).getCookies()) {
				String name = cookie.getName();
				if (name.equals("attendee_id") || name.equals("event_id") || name.equals("organization_id")) {
					httpClient.getCookieStore().addCookie(cookie);
				}
			}
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(httpPost);
			HttpEntity entity = response.getEntity();
			// An empty body and a failed request both give "", so callers cannot tell the two
			// apart.
			return entity == null ? "" : EntityUtils.toString(entity, "UTF-8");
		} catch (Exception e) {
			Log.e("postData", url + ": " + e);
			return "";
		}
	}

	/** The JSON cached under key, "" when none. */
	public static String getJSONStringFromDB(String key, Context context) {
		// The finally block closes the adapter on both the normal and the failing path.
		VersionDBAdapter dhelper = new VersionDBAdapter(context);
		try {
			dhelper.open();
			return dhelper.selectAll(key);
		} catch (Exception e) {
			Log.e("getJSONStringFromDB", "" + e);
			return "";
		} finally {
			dhelper.close();
		}
	}

	public static void saveJSONInDB(Context context, String key, String json) {
		VersionDBAdapter dhelper = new VersionDBAdapter(context);
		// Exceptions from open or insert reach the caller.
		dhelper.open();
		dhelper.insert(key, json);
		dhelper.close();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showMessage(Context context, String title, String message) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setPositiveButton(context.getString(R.string.ok), null).show();
	}

	/** Makes a ListView as tall as all its rows, so it can sit inside a ScrollView. */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int height = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh, with no recycled view, and measured with no size limit, so
			// the sum is the rows' natural height.
			View item = adapter.getView(i, null, listView);
			item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			height += item.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows: three 100 px rows with 2 px dividers give
		// 300 + 2*2 = 304. An empty adapter gives 0.
		params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
		listView.setLayoutParams(params);
	}

	/** The attendees' ids joined by "," (no trailing comma). */
	public static StringBuilder changeIntivtedAttendeeIntoString(List<AttendeesData> attendees) {
		List<String> ids = new ArrayList<String>();
		for (AttendeesData attendee : attendees) {
			ids.add(attendee.getAttendee_id());
		}
		// Ids "4" and "9" give "4,9"; an empty list gives an empty builder.
		return new StringBuilder(TextUtils.join(",", ids));
	}

	public static void deleteRecursive(File file) {
		// listFiles returns null for a plain file, so the loop runs only for directories.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		// Children are deleted first because a directory must be empty before File.delete can
		// remove it; the false return is not checked.
		file.delete();
	}

	/**
	 * Saves the resource at url as /sdcard/<BASE_FOLDER>/<U>-<ownerId>.<type> (the path the callers
	 * give the viewers), where U is the url's last path segment without its extension. Returns 0
	 * when external storage is not mounted, 1 when downloaded, 2 when the file was already there,
	 * 3 when the download failed and 4 when there is no connection.
	 */
	public static int downloadFile(Context context, String name, String url, String type, String ownerId) {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return 0;
		}
		// A url ending ".../docs/guide.pdf" with ownerId "12" and type "pdf" gives "guide-12.pdf";
		// the url's own extension is dropped and type supplies the new one.
		String fileName = url.substring(url.lastIndexOf("/") + 1, url.lastIndexOf(".")) + "-" + ownerId + "." + type;
		File folder = new File("/sdcard/" + ConstantData.BASE_FOLDER);
		File file = new File(folder, fileName);
		// Checked before connectivity, so an already downloaded file is reported as 2 even when
		// offline.
		if (file.exists()) {
			return 2;
		}
		if (!checkInternetConection(context)) {
			return 4;
		}
		// Data is written to a .part file and renamed only when complete, so an interrupted
		// download never leaves a file under the final name that the exists check would accept.
		File part = new File(folder, fileName + ".part");
		try {
			folder.mkdirs();
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Any status other than 200 returns 3 before any file is created.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return 3;
			}
			InputStream is = conn.getInputStream();
			OutputStream os = new FileOutputStream(part);
			Utils.CopyStream(is, os);
			os.close();
			is.close();
			return part.renameTo(file) ? 1 : 3;
		} catch (Exception e) {
			Log.e("downloadFile", name + " " + url + ": " + e);
			// Removes whatever partial data was written so that the next call starts over.
			part.delete();
			return 3;
		}
	}

	/**
	 * Shows the banners of GridHome.BannerListElement in turn in webView, changing every few
	 * seconds while the view is attached. A tap on a tel: link dials, a .pdf link opens a viewer,
	 * any other opens the current banner's goto_url in SettingClassActivity.
	 */
	public static void startBannerShow(final WebView webView, final Context context) {
		final List<BannerData> banners = GridHome.BannerListElement;
		if (banners == null || banners.isEmpty()) {
			webView.setVisibility(View.GONE);
			return;
		}
		// A one-element array lets the anonymous classes below change the index, and the tap
		// handler and the timer read the same value.
		final int[] current = { 0 };
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Matches "tel:" or ".pdf" anywhere in the url, not only as the scheme or the
				// suffix.
				if (url.indexOf("tel:") > -1) {
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
				} else if (url.indexOf(".pdf") > -1) {
					context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} else {
					Intent intent = new Intent(context, SettingClassActivity.class);
					intent.putExtra("loginPage", false);
					// Uses the banner on screen, not the tapped url; showBanner links each page to
					// that same goto_url.
					intent.putExtra("bannerGotoUrl", banners.get(current[0]).getGoto_url());
					context.startActivity(intent);
				}
				// Returning true keeps the WebView itself from navigating, so the banner page
				// stays loaded.
				return true;
			}
		});
		final Handler handler = new Handler(Looper.getMainLooper());
		final Runnable next = new Runnable() {
			public void run() {
				// With one banner nothing is rescheduled, so that banner stays up and the timer
				// stops.
				if (banners.size() < 2) {
					return;
				}
				// Wraps around, so with three banners the index goes 0, 1, 2, 0.
				current[0] = (current[0] + 1) % banners.size();
				showBanner(webView, banners.get(current[0]));
				// Reposts itself, so one posted instance keeps the rotation going until it is
				// removed.
				handler.postDelayed(this, BANNER_DELAY);
			}
		};
		webView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
			public void onViewAttachedToWindow(View v) {
				// Removing first keeps a repeated attach from starting a second chain, which would
				// rotate twice as fast.
				handler.removeCallbacks(next);
				handler.postDelayed(next, BANNER_DELAY);
			}

			public void onViewDetachedFromWindow(View v) {
				// Stops the rotation while the view is off screen; reattaching restarts it with a
				// full delay.
				handler.removeCallbacks(next);
			}
		});
		showBanner(webView, banners.get(0));
		// The attach listener sees only later attaches, so a view that is already attached needs
		// its first post here.
		if (webView.isAttachedToWindow()) {
			handler.postDelayed(next, BANNER_DELAY);
		}
	}

	private static void showBanner(WebView webView, BannerData banner) {
		String img = "<img src=\"" + banner.getImage_url() + "\" style=\"width:100%\" />";
		// An empty goto_url leaves the image unlinked, so tapping it loads nothing and the click
		// handler is never reached.
		if (!banner.getGoto_url().equals("")) {
			img = "<a href=\"" + banner.getGoto_url() + "\">" + img + "</a>";
		}
		webView.loadDataWithBaseURL(null, "<html><body style=\"margin:0\">" + img + "</body></html>",
				"text/html", "UTF-8", null);
	}
}
