/*
 * Lets the user pick one video source for a single article and queue it for caching through the
 * bound DownloadManagers service. The article and an "mp4" JSON array string come from the
 * launching intent. A list of downloading and completed entries from DownloadDB decides whether
 * the article is already cached (hasDown). The one-row adapter toggles the selection (isChoce),
 * and SelectRate sets the source index (selectRate). Tapping the bottom bar builds a DownLoad from
 * the chosen JSON entry, adds it to the service queue and opens UserDownloadIngActivity; onResume
 * binds the service and onPause unbinds it.
 */
package com.ixnevex.newsmodule.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.assembly.views.SelectRate;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.model.OnDownloadProcessListener;
import com.ixnevex.newsmodule.service.DownloadManagers;
import com.ixnevex.newsmodule.utils.DownloadDB;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class VideoDownloadActivity extends BaseBackActivity4NoDetail implements
		View.OnClickListener {
	PositiveAdapter mPositiveAdapter;
	ListView mDownLoadList;
	SelectRate mSelectRate;
	ArticleItem mArticleItem;
	DownloadDB mDownloadDB;
	String mp4Data;
	TextView tx_selectrate, tx_begin_catch;
	LinearLayout mSendToDown;
	int selectCount = 0;
	/**
	 * Index into the mp4 JSON array, or -1 when SelectRate reports no entries; starting at 0 means
	 * the first entry is used if the picker is never opened.
	 */
	int selectRate = 0;

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor)
			throws Exception {

	}

	/**
	 * Holds bindService's result from bindServices and is set true again on connection; onPause
	 * reads it to decide whether to unbind.
	 */
	boolean isConnect = false;
	DownloadManagers mDownloadService;

	/**
	 * mDownloadService stays null until the service connects, and onDownLoad returns without
	 * queuing while it is null.
	 */
	private ServiceConnection conn = new ServiceConnection() {

		public void onServiceDisconnected(ComponentName name) {
			mDownloadService = null;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			mDownloadService = ((DownloadManagers.DownLoadServiceBinder) service)
					.getService();
			// Progress callbacks reach this screen but are ignored.
			mDownloadService
					.setOnDownloadProcessListener(new OnDownloadProcessListener() {

						@Override
						public void onProcess(String id, long total, long len,
								String url) {

						}
					});
			isConnect = true;

		}
	};

	@Override
	protected void moreClicked() {
		super.moreClicked();

		Intent intent = new Intent(VideoDownloadActivity.this,
				UserDownloadEditActivity.class);

		startActivity(intent);
	}

	@Override
	public int getLayoutResID() {

		return R.layout.aappfactory_activity_video_down;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle(R.string.video_dowload_catch);
		setBackTxType(true);
		mDownloadDB = new DownloadDB(this);
		// mArticleItem must be present because initView dereferences it at once; mp4Data may be
		// null and is only checked in onDownLoad.
		mArticleItem = getIntent().getParcelableExtra("data");
		mp4Data = getIntent().getStringExtra("mp4");

		// initView must run before the adapter is set, since it assigns mDownLoadList and the
		// hasDown and isChoce flags that getView reads.
		initView();

		mPositiveAdapter = new PositiveAdapter();

		mDownLoadList.setAdapter(mPositiveAdapter);

	}

	ArrayList<DownLoad> mHaveDown;

	private void initView() {
		mHaveDown = new ArrayList<DownLoad>();
		mHaveDown.addAll(mDownloadDB.getDownLoadData("downloading"));
		mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));

		// Ids are matched as text: the article id followed by the catalog id, so id 12 with
		// catalog 3 gives "123".
		hasDown = checkIsDownload(mArticleItem.getId()
				+ "" + mArticleItem.getCatalogId());
		// The selection starts equal to hasDown, so an article already in the list starts out
		// selected.
		isChoce = checkIsDownload(mArticleItem.getId()
				+ "" + mArticleItem.getCatalogId());

		tx_begin_catch = findViewById(R.id.tx_begin_catch);

		mDownLoadList = findViewById(R.id.download_list);
		mSelectRate = findViewById(R.id.view_selecrate);
		tx_selectrate = findViewById(R.id.tx_selectrate);
		mSendToDown = findViewById(R.id.bottoms);
		mSendToDown.setOnClickListener(this);
		tx_selectrate.setOnClickListener(this);

		// The listener is installed before setRatear, so any selection reported while the data is
		// applied updates selectRate and the label.
		mSelectRate
				.setOnRateSelectListener(new SelectRate.OnRateSelectListener() {

					@Override
					public void onSelectCode(int code) {
						selectRate = code;
						if (code == -1) {
							tx_selectrate.setText("没有视频资源");
						} else {
							// A non-negative code indexes mSelectRate.mData, and the label shows
							// that entry's "title".
							tx_selectrate.setText(mSelectRate.mData.get(code).item
									.optString("title"));
						}
					}
				});
		mSelectRate.setRatear(mp4Data);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Binding happens on every resume and is paired with the unbind in onPause.
		bindServices();
		// The download list and both flags are rebuilt so an item queued before leaving shows as
		// downloaded on return.
		mHaveDown.clear();
		mHaveDown.addAll(mDownloadDB.getDownLoadData("downloading"));
		mHaveDown.addAll(mDownloadDB.getDownLoadData("downloadcomplete"));
		hasDown = checkIsDownload(mArticleItem.getId()
				+ "" + mArticleItem.getCatalogId());
		isChoce = checkIsDownload(mArticleItem.getId()
				+ "" + mArticleItem.getCatalogId());
		mPositiveAdapter.notifyDataSetChanged();

		// The bottom label is reset to its unselected text and colour even when isChoce is still
		// true.
		tx_begin_catch.setText("开始缓存");
		tx_begin_catch.setTextColor(getResources().getColor(
				R.color.lbscity_noraml_color));
	}

	private void bindServices() {
		Intent intent = new Intent(this, DownloadManagers.class);
		isConnect = bindService(intent, conn, Context.BIND_AUTO_CREATE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Unbind whatever onResume bound, connected yet or not.
		if (isConnect) {
			unbindService(conn);
		}
	}

	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// Scales by screen density and adds 0.5 before truncating to round to nearest: 3 dp at
		// density 1.5 gives 4.5 + 0.5 = 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tx_selectrate) {
			showRate();
		} else if (id == R.id.bottoms) {
			onDownLoad();
		}
	}

	/**
	 * Shows the source picker above its siblings with an enter animation.
	 */
	private void showRate() {
		mSelectRate.setVisibility(View.VISIBLE);
		mSelectRate.bringToFront();
		Animation animation = AnimationUtils.loadAnimation(
				getApplicationContext(), R.anim.show_audio_program_animation);
		mSelectRate.startAnimation(animation);
	}

	boolean isChoce = false;

	/**
	 * The guards run in order: no source, article already queued or cached, then nothing happens
	 * unless the row is selected.
	 */
	private void onDownLoad() {
		if (selectRate == -1) {
			Toast.makeText(VideoDownloadActivity.this, "没视频资源", Toast.LENGTH_SHORT).show();
			return;
		}

		if (checkIsDownload(mArticleItem.getId()
				+ "" + mArticleItem.getCatalogId())) {
			Toast.makeText(VideoDownloadActivity.this, "您已缓存该视频，或您已经添加到缓存队列",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (isChoce) {

			mSelectData = new ArrayList<DownLoad>();

			DownLoad item = new DownLoad();
			item.setNames(mArticleItem.getTitle() + "");
			item.setXjName(mArticleItem.getTitle() + mArticleItem.getId()
					+ mArticleItem.getCatalogId());
			item.setId(mArticleItem.getId() + "" + mArticleItem.getCatalogId());
			item.setIsXj("0");
			item.setXjID("");
			try {
				// A null string is reported before parsing; a malformed string only prints the
				// stack trace and returns.
				if (mp4Data == null) {
					Toast.makeText(this, "该资源无效！", Toast.LENGTH_SHORT).show();
					return;
				}
				JSONArray array = new JSONArray(mp4Data);
				if (array.length() > 0) {
					// When selectRate is a valid index that entry's url is used; otherwise the
					// first entry is used but the rate still records selectRate, e.g. length 2
					// with selectRate 3 takes index 0 and stores rate "3".
					if (array.length() >= selectRate + 1) {
						item.setUrl(array.getJSONObject(selectRate).optString(
								"url"));
						item.setTypes("1");
						item.setRate(selectRate + "");
						item.setTagId("");
					} else {
						item.setUrl(array.getJSONObject(0).optString("url"));
						item.setTypes("1");
						item.setRate(selectRate + "");
						item.setTagId("");
					}
				} else {
					Toast.makeText(this, "没有可用的MP4资源", Toast.LENGTH_SHORT).show();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}
			// Without a connected service this returns with no message and no navigation.
			if (mDownloadService != null && item != null) {
				mDownloadService.addQueue(item);
				Toast.makeText(VideoDownloadActivity.this, "已添加到下载队列中", Toast.LENGTH_SHORT)
						.show();
				mHaveDown.clear();
				// The list is reloaded from DownloadDB after queuing, so it reflects what the
				// database now holds.
				mHaveDown.addAll(mDownloadDB
						.getDownLoadData("downloading"));
				mHaveDown.addAll(mDownloadDB
						.getDownLoadData("downloadcomplete"));
			} else {
				return;
			}
			mPositiveAdapter.notifyDataSetChanged();

			Intent intent = new Intent(this, UserDownloadIngActivity.class);
			startActivity(intent);
		}
	}

	ArrayList<DownLoad> mSelectData;

	/**
	 * Shows exactly one row, the current article; getItem and getItemId carry no data.
	 */
	class PositiveAdapter extends BaseAdapter {
		LayoutInflater mInflater;

		public PositiveAdapter() {
			mInflater = LayoutInflater.from(getApplicationContext());
		}

		public int getCount() {

			return 1;
		}

		public Object getItem(int position) {

			return null;
		}

		public long getItemId(int position) {

			return 0;
		}

		class ViewHolder {
			Button btn_positive;
			ImageButton img_chocie_tag, img_isdown_tag;
			TextView typeTag;

		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(
						R.layout.item_video_down_select, null);
				holder.btn_positive = convertView
						.findViewById(R.id.btn_positive);
				holder.img_chocie_tag = convertView
						.findViewById(R.id.img_chocie_tag);
				holder.typeTag = convertView
						.findViewById(R.id.tx_type_tag);
				holder.img_isdown_tag = convertView
						.findViewById(R.id.img_isdown_tag);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.btn_positive.setText(mArticleItem.getTitle());
			// Three looks: already downloaded shows the filled style with the downloaded badge;
			// selected shows the bordered style with the check mark; otherwise the pressed style
			// with neither mark.
			if (hasDown == true) {
				holder.img_isdown_tag.setVisibility(View.VISIBLE);

				holder.btn_positive
						.setBackgroundResource(R.drawable.btn_yellow_style);
				holder.btn_positive.setTextColor(0xfff88b38);
				holder.img_chocie_tag.setVisibility(View.GONE);
			} else {
				if (isChoce) {
					holder.img_chocie_tag.setVisibility(View.VISIBLE);
					holder.btn_positive
							.setBackgroundResource(R.drawable.btn_yellow_bored_style);
					holder.btn_positive.setTextColor(0xfff88b38);
				} else {
					holder.btn_positive
							.setBackgroundResource(R.drawable.btn_yellow_bored_pressed_style);
					holder.btn_positive.setTextColor(getResources().getColor(
							R.drawable.text_yellow_bored_pressed_style));
					holder.img_chocie_tag.setVisibility(View.GONE);

				}
				holder.img_isdown_tag.setVisibility(View.GONE);

			}
			holder.btn_positive.setTag(position);
			// Each tap flips isChoce; the bottom label changes only while the article is not
			// downloaded, and notifyDataSetChanged redraws the row in its new look.
			holder.btn_positive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (isChoce) {
						isChoce = false;
					} else {
						isChoce = true;
					}
					if (hasDown == false) {
						if (isChoce == true) {
							tx_begin_catch.setTextColor(0xfff88b38);
							tx_begin_catch.setText("开始缓存（1）");
						} else {
							tx_begin_catch.setText("开始缓存");
							tx_begin_catch.setTextColor(getResources().getColor(
									R.color.lbscity_noraml_color));
						}
					} 
					notifyDataSetChanged();
				}
			});

			return convertView;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Linear scan with string equality; an empty list gives false.
	 */
	private boolean checkIsDownload(String id) {
		boolean isDown = false;
		for (int i = 0; i < mHaveDown.size(); i++) {
			if (mHaveDown.get(i).getId().equals(id)) {
				isDown = true;
				break;
			}
		}
		return isDown;
	}

	private void setSelectCount() {
		// The count in brackets is added only when positive: 2 gives the label followed by "(2)",
		// 0 gives the plain label.
		tx_begin_catch.setText("开始缓存" + (selectCount > 0 ? "(" + selectCount + ")" : ""));
	}
	/**
	 * True when the article's combined id is in mHaveDown; it is recomputed only in initView and
	 * onResume.
	 */
	boolean hasDown;
}
