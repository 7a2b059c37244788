/*
 * Builds a VideoView in code as the whole screen, points it at the file path passed in the "path"
 * extra and starts playing at once; playback is stopped when the activity is destroyed.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.VideoView;

/** Plays the downloaded video file at the "path" extra. */
public class DownloadPlayActivity extends Activity {
	VideoView mVideoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mVideoView = new VideoView(this);
		setContentView(mVideoView);
		mVideoView.setVideoPath(getIntent().getStringExtra("path"));
		mVideoView.start();
	}

	@Override
	protected void onDestroy() {
		mVideoView.stopPlayback();
		super.onDestroy();
	}
}
