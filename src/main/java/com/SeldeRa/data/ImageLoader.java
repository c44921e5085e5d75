/*
 * Checks a shared in-memory cache first and shows a hit at once. On a miss it starts a new thread
 * for that call, which downloads and decodes the image, caches it, and posts the display back to
 * the activity's UI thread. Two requests for the same uncached URL each download it. The cache is
 * static, so every instance shares it.
 */
package com.SeldeRa.data;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from URLs off the UI thread and keeps them in memory. Callers tag the view with the
 * URL first; a bitmap is set only while the view is still tagged with its URL, so a recycled row
 * never shows another row's image.
 */
public class ImageLoader {

	/**
	 * sizeOf is not overridden, so the LruCache counts entries: it holds at most 60 bitmaps
	 * whatever their size, evicting the least recently used.
	 */
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(60);

	public ImageLoader(Context context) {
	}

	/** progress, when given, is hidden once the image is set. */
	public void DisplayImage(final String url, final Activity activity, final ImageView imageView,
			final ProgressBar progress) {
		Bitmap cached = cache.get(url);
		if (cached != null) {
			show(url, cached, imageView, progress);
			return;
		}
		new Thread() {
			public void run() {
				final Bitmap bitmap = download(url);
				// A failed download or decode leaves the view and the progress bar as they were
				// and caches nothing, so the next call tries again.
				if (bitmap == null) {
					return;
				}
				cache.put(url, bitmap);
				activity.runOnUiThread(new Runnable() {
					public void run() {
						show(url, bitmap, imageView, progress);
					}
				});
			}
		}.start();
	}

	private static void show(String url, Bitmap bitmap, ImageView imageView, ProgressBar progress) {
		if (url.equals(imageView.getTag())) {
			imageView.setImageBitmap(bitmap);
			if (progress != null) {
				progress.setVisibility(View.GONE);
			}
		}
	}

	private static Bitmap download(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// The 30-second connect and read limits stop a stalled server from holding a download
			// thread indefinitely.
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			InputStream is = conn.getInputStream();
			// decodeStream returns null for data it cannot decode, and DisplayImage treats that
			// the same as a failed download.
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			is.close();
			conn.disconnect();
			return bitmap;
		} catch (Exception e) {
			Log.e("ImageLoader", url + ": " + e);
			return null;
		}
	}
}
