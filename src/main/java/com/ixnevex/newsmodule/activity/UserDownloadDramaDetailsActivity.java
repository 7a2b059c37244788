/*
 * Shows the completed downloads of one group, named by the "name" intent extra, and lets the user
 * play, swipe-delete or multi-select and delete them. onCreate loads mCompleteDownLoad from the
 * "downloadcomplete" table of DownloadDB before initView builds the adapter, so the first layout
 * already has the stored rows. The adapter reads that list directly, and every delete rebuilds it
 * from the database instead of removing items in place. Each entry's isChoce flag is the selection
 * state shared by row taps, select-all and delete, and totalSelect turns it into the delete button
 * label after each change.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.utils.DownloadDB;
import com.ixnevex.newsmodule.utils.TransferTools;

import java.util.ArrayList;

/**
 * 选集缓存详情页面
 */
public class UserDownloadDramaDetailsActivity extends BaseBackActivity implements View.OnClickListener {
	/**
	 * Created in onCreate before any list work, since loading, deleting and reloading all go
	 * through it.
	 */
	DownloadDB mDownLoadDb;

	SwipeMenuListView mDownLoadList;
	/**
	 * Backing list for the adapter; positions from the list callbacks and the play button tag
	 * index straight into it, so it must always match what is on screen.
	 */
	ArrayList<DownLoad> mCompleteDownLoad = new ArrayList<>();

	DownLoadListAdapter mDownLoadListAdapter;

	/**
	 * Bottom bar holding the select-all and delete buttons; shown only while in edit mode.
	 */
	RelativeLayout bottoms;
	TextView tx_delet, tx_select_all;

	/**
	 * isEdit decides whether row taps change selection and whether check icons are shown;
	 * isSelectAll only drives the select-all toggle and its label.
	 */
	boolean isEdit = false, isSelectAll = false;

	/**
	 * Group name used for the first load and for every reload after a delete; when it is null the
	 * list stays empty.
	 */
	String xjName;

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

	}

	/**
	 * Toggles edit mode from the header action. Leaving edit mode clears every isChoce flag and
	 * resets the select-all toggle, so the next edit session starts with nothing chosen.
	 */
	@Override
	protected void moreClicked() {
		super.moreClicked();
		if (isEdit) {
			mMoreText.setText(R.string.edit);
			isEdit = false;
			isSelectAll = false;
			tx_select_all.setText("全选");
			selectAll(false);
		} else {
			isEdit = true;
			mMoreText.setText(R.string.cancel);
		}
		bottoms.setVisibility(isEdit ? View.VISIBLE : View.GONE);
		mDownLoadListAdapter.notifyDataSetChanged();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_downedit;
	}

	/**
	 * Counts entries whose isChoce is set and updates the delete button: with 3 chosen it reads
	 * "删除(3)" in the highlight color, with 0 it falls back to the gray plain label.
	 */
	private int totalSelect() {
		int selectedCount = 0;
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			DownLoad item = mCompleteDownLoad.get(i);
			if (item.isChoce)
				selectedCount++;
		}
		if (selectedCount > 0) {
			tx_delet.setTextColor(0xfff88b38);
			tx_delet.setText("删除(" + selectedCount + ")");
		} else {
			tx_delet.setTextColor(getResources().getColor(R.color.libs_gray_999));
			tx_delet.setText("删除");
		}
		return selectedCount;
	}

	/**
	 * Deletes every chosen entry from storage and from the completed table. The list is not
	 * changed inside the loop, so index i stays valid for all entries; the reload happens only
	 * once afterwards.
	 */
	private void deletSelect() {
		boolean anyDeleted = false;
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			DownLoad item = mCompleteDownLoad.get(i);
			if (item.isChoce) {
				anyDeleted = true;
				mDownLoadDb.delectSdData(mCompleteDownLoad.get(i));
				mDownLoadDb.deleteData(mCompleteDownLoad.get(i), "downloadcomplete");
			}
		}
		// With nothing chosen no reload is done, but the label is still refreshed below.
		if (anyDeleted) {
			mCompleteDownLoad.clear();
			mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadGroupData("downloadcomplete", xjName));
			mDownLoadListAdapter.notifyDataSetChanged();
		}
		totalSelect();
	}

	private void selectAll(boolean isSelect) {
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			DownLoad item = mCompleteDownLoad.get(i);
			item.isChoce = isSelect;
		}
		totalSelect();
		mDownLoadListAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("选集缓存");
		setMoreText("编辑");
		xjName = getIntent().getStringExtra("name");
		mDownLoadDb = new DownloadDB(UserDownloadDramaDetailsActivity.this);
		if (xjName != null)
			mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadGroupData("downloadcomplete", xjName));

		initView();
	}

	private void initView() {
		bottoms = findViewById(R.id.bottoms);
		mDownLoadList = findViewById(R.id.download_list);
		tx_delet = findViewById(R.id.tx_delet);
		tx_select_all = findViewById(R.id.tx_select_all);
		tx_select_all.setOnClickListener(this);
		tx_delet.setOnClickListener(this);
		initListBuild();
		bottoms.setVisibility(View.GONE);

		mMoreText.setOnClickListener(moreClickListener);
	}

	/**
	 * Sets up a swipe menu with a single delete item, so index 0 in the click callback is always
	 * that item.
	 */
	private void initListBuild() {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xff, 0x00, 0x00)));
				// set item width
				deleteItem.setWidth(dip2px(90));
				// set item title
				deleteItem.setTitle("删除");
				// set item title fontsize
				deleteItem.setTitleSize(18);
				// set item title font color
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		mDownLoadList.setMenuCreator(creator);
		mDownLoadList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				switch (index) {
					case 0:
						// A swipe delete acts on the swiped row whatever its isChoce flag, then
						// reloads from the database; the label is refreshed because the removed
						// row may have been counted as chosen.
						mDownLoadDb.delectSdData(mCompleteDownLoad.get(position));
						mDownLoadDb.deleteData(mCompleteDownLoad.get(position), "downloadcomplete");
						mCompleteDownLoad.clear();
						mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadGroupData("downloadcomplete", xjName));
						mDownLoadListAdapter.notifyDataSetChanged();
						Toast.makeText(UserDownloadDramaDetailsActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						totalSelect();
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
		mDownLoadListAdapter = new DownLoadListAdapter();
		mDownLoadList.setAdapter(mDownLoadListAdapter);
		mDownLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Outside edit mode a row tap does nothing; in edit mode it flips that row's
				// selection.
				if (isEdit) {
					DownLoad item = mCompleteDownLoad.get(position);
					if (item.isChoce)
						item.isChoce = false;
					else
						item.isChoce = true;
					totalSelect();
					mDownLoadListAdapter.notifyDataSetChanged();
				}
			}
		});

	}

	/**
	 * Converts dp to pixels, adding 0.5 before the int cast so the value rounds to the nearest
	 * pixel: 90dp at density 2.75 gives 247.5 + 0.5 = 248.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Handles the delete button, the select-all toggle and the per-row play buttons, told apart by
	 * view id.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tx_delet) {
			deletSelect();
		} else if (id == R.id.tx_select_all) {
			if (isSelectAll)
				isSelectAll = false;
			else
				isSelectAll = true;
			tx_select_all.setText(isSelectAll ? "取消全选" : "全选");
			selectAll(isSelectAll);
		} else if (id == R.id.tx_toPlay) {
			// The tag is the row position stored by getView, and only rows that are not marked
			// failed get a listener.
			int position = (int) v.getTag();
			Intent intent = new Intent(UserDownloadDramaDetailsActivity.this, DownloadPlayActivity.class);
			// The file name is the MD5 of url + names + id, the same concatenation that getView
			// passes to TransferTools.checkFileSize for the size label.
			intent.putExtra("path", Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/"
					+ MD5Encoder.encode(mCompleteDownLoad.get(position).getUrl() + mCompleteDownLoad.get(position).getNames() + mCompleteDownLoad.get(position).getId()) + ".mp4");
			startActivity(intent);
		}

	}

	/**
	 * Adapter that reads mCompleteDownLoad by position; getItem and getItemId are not used,
	 * because the click handlers index the list themselves.
	 */
	class DownLoadListAdapter extends BaseAdapter {
		@Override
		public int getCount() {

			return mCompleteDownLoad.size();
		}

		@Override
		public Object getItem(int i) {
			return null;
		}

		@Override
		public long getItemId(int i) {
			return 0;
		}

		/**
		 * Reuses recycled rows through ViewHolder. A tagId of "-1" or "-2" marks a failed entry,
		 * which shows a failure message and no size; other rows show the size and become playable.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			DownLoad item = mCompleteDownLoad.get(i);
			ViewHolder holder;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_download_edit, null);
				holder.img_isSelect = view.findViewById(R.id.img_isSelect);
				holder.tx_names = view.findViewById(R.id.tx_names);
				holder.tx_video_num = view.findViewById(R.id.tx_video_num);
				holder.tx_video_size = view.findViewById(R.id.tx_video_size);
				holder.tx_toPlay = view.findViewById(R.id.tx_toPlay);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tx_toPlay.setVisibility(View.VISIBLE);

			if (item.isChoce)
				holder.img_isSelect.setImageResource(R.drawable.download_select);
			else holder.img_isSelect.setImageResource(R.drawable.download_no_select);

			holder.img_isSelect.setVisibility(isEdit ? View.VISIBLE : View.GONE);
			// Recycled rows may still carry the listener of an earlier playable row, so it is
			// cleared first and set again only in the playable branch.
			holder.tx_toPlay.setOnClickListener(null);
			if (item.getTagId().equals("-1")) {
				holder.tx_video_num.setText("缓存失败，视频链接无效");
				holder.tx_video_size.setVisibility(View.GONE);
			} else if (item.getTagId().equals("-2")) {
				holder.tx_video_num.setText("下载失败。");
				holder.tx_video_size.setVisibility(View.GONE);
			} else {
				holder.tx_video_size.setVisibility(View.VISIBLE);
				holder.tx_video_num.setText("1个视频");
				holder.tx_toPlay.setTag(i);
				holder.tx_toPlay.setOnClickListener(UserDownloadDramaDetailsActivity.this);
				TransferTools.checkFileSize(holder.tx_video_size, item.getUrl() + item.getNames() + item.getId());
			}
			holder.tx_names.setText(item.getNames());
			return view;
		}

		/**
		 * Caches the row's child views so they are looked up only when a row is first inflated.
		 */
		class ViewHolder {
			ImageView img_isSelect;
			TextView tx_names;
			TextView tx_video_num, tx_toPlay;
			TextView tx_video_size;
		}
	}
}
