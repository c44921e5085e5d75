/*
 * Plays the video at the videoUrl extra in a VideoView that fills the screen, with a
 * MediaController for play, pause and seek. Playback starts as soon as the activity is created.
 */
package com.SeldeRa;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/** Plays the video at the "videoUrl" extra (3gp/mp4 resources) full screen, with media controls. */
public class VideoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		VideoView video = new VideoView(this);
		setContentView(video);
		video.setMediaController(new MediaController(this));
		// Uri.parse throws on a null string, so callers must always pass videoUrl.
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("videoUrl")));
		video.requestFocus();
		video.start();
	}
}
