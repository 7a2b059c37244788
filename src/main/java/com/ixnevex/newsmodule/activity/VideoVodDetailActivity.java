package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A video news item ("data"): its title and video link, and the download action, which opens
 * VideoDownloadActivity with the item and its rates ("mp4": the video link as the one rate).
 */
public class VideoVodDetailActivity extends Activity {
	ArticleItem mArticleItem;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mArticleItem = getIntent().getParcelableExtra("data");
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setText(mArticleItem.getTitle() + "\n" + mArticleItem.getVideo());
		root.addView(title);
		Button download = new Button(this);
		download.setText(R.string.video_download);
		download.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(VideoVodDetailActivity.this, VideoDownloadActivity.class);
				intent.putExtra("data", mArticleItem);
				intent.putExtra("mp4", getMp4Data());
				startActivity(intent);
			}
		});
		root.addView(download);
		setContentView(root);
	}

	/** The rates as a JSON array of {"title", "url"}, null when the item has no video. */
	private String getMp4Data() {
		if (TextUtils.isEmpty(mArticleItem.getVideo())) {
			return null;
		}
		try {
			JSONObject rate = new JSONObject().put("title", getString(R.string.video_rate_default))
					.put("url", mArticleItem.getVideo());
			return new JSONArray().put(rate).toString();
		} catch (Exception e) {
			return null;
		}
	}
}
