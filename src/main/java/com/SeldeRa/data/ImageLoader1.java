/*
 * Wraps a private ImageLoader and forwards each call with no progress bar, so nothing is hidden
 * when the image arrives.
 */
package com.SeldeRa.data;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * The three-argument form of ImageLoader, used for event logos and maps.
 */
public class ImageLoader1 {

	private ImageLoader loader;

	public ImageLoader1(Context context) {
		loader = new ImageLoader(context);
	}

	public void DisplayImage(String url, Activity activity, ImageView imageView) {
		loader.DisplayImage(url, activity, imageView, null);
	}
}
