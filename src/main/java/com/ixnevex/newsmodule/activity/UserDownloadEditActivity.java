/*
 * Edit screen for all completed downloads, where each entry is either a single video (getIsXj()
 * equals "0") or a group of videos under one group name. Selection is always active: every row tap
 * flips isChoce, select-all sets all flags, and totalSelect turns the count into the delete label.
 * Both the multi-select delete and the swipe delete pick deleteData for single entries and
 * deleteGroup for groups, then reload the whole list from the "downloadcomplete" table. Group rows
 * get their count and total size from database queries made each time the row is bound, and the
 * header action just closes the screen.
 */
package com.ixnevex.newsmodule.activity;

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
import android.widget.TextView;
import android.widget.Toast;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixnevex.assembly.common.MD5Encoder;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.utils.DownloadDB;
import com.ixnevex.newsmodule.utils.TransferTools;

import java.util.ArrayList;

/**
 * 用户下载编辑状态页面
 */
public class UserDownloadEditActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
	DownloadDB mDownLoadDb;

	SwipeMenuListView mDownLoadList;
	/**
	 * Backing list read directly by the adapter and the click handlers; after any delete it is
	 * rebuilt from the database.
	 */
	ArrayList<DownLoad> mCompleteDownLoad = new ArrayList<>();

	DownLoadListAdapter mDownLoadListAdapter;

	TextView tx_delet, tx_select_all;

	/**
	 * Tracks the select-all toggle so the same button alternates between selecting and clearing
	 * all rows.
	 */
	boolean isSelectAll = false;

	@Override
	public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

	}

	/**
	 * The header action here cancels editing by closing the screen instead of toggling a mode.
	 */
	@Override
	protected void moreClicked() {
		super.moreClicked();
		finish();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_downedit;
	}

	/**
	 * Counts chosen entries and updates the delete button: 2 chosen shows "删除(2)" in the highlight
	 * color, 0 shows the gray plain label.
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
	 * For each chosen entry it calls delectSdData, then removes the row as a single video or as a
	 * whole group. The list is reloaded once after the loop, so indexes stay valid while
	 * iterating.
	 */
	private void deletSelect() {
		boolean anyDeleted = false;
		for (int i = 0; i < mCompleteDownLoad.size(); i++) {
			DownLoad item = mCompleteDownLoad.get(i);
			if (item.isChoce) {
				anyDeleted = true;
				mDownLoadDb.delectSdData(mCompleteDownLoad.get(i));
				if (mCompleteDownLoad.get(i).getIsXj().equals("0"))
					mDownLoadDb.deleteData(mCompleteDownLoad.get(i), "downloadcomplete");
				else
					mDownLoadDb.deleteGroup(mCompleteDownLoad.get(i), "downloadcomplete");
			}
		}
		if (anyDeleted) {
			mCompleteDownLoad.clear();
			mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadData("downloadcomplete"));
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
		setTitle(R.string.dowload_catch);
		setMoreText(R.string.cancel);
		mDownLoadDb = new DownloadDB(UserDownloadEditActivity.this);
		// Loads every completed entry, both single videos and groups, for the first layout.
		mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadData("downloadcomplete"));
		initView();
	}

	private void initView() {
		mDownLoadList = findViewById(R.id.download_list);
		tx_delet = findViewById(R.id.tx_delet);
		tx_select_all = findViewById(R.id.tx_select_all);
		tx_select_all.setOnClickListener(this);
		tx_delet.setOnClickListener(this);
		initListBuild();

		mMoreText.setOnClickListener(moreClickListener);
	}

	/**
	 * Builds a one-item swipe menu, so index 0 in the click callback is the delete action.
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
						// Only entries without a failure tag ("-1" or "-2") get their cached .mp4
						// removed; its name is the MD5 of url + names + id.
						if (!mCompleteDownLoad.get(position).getTagId().equals("-1") && !mCompleteDownLoad.get(position).getTagId().equals("-2")) {
							FileUtil.delFile(Environment.getExternalStorageDirectory().getAbsolutePath() + "/appfactory/videocach/" + MD5Encoder.encode(mCompleteDownLoad.get(position).getUrl()
									+ mCompleteDownLoad.get(position).getNames() + mCompleteDownLoad.get(position).getId()) + ".mp4");
						}
						// Single entries and group entries are removed from the table by different
						// calls.
						if (mCompleteDownLoad.get(position).getIsXj().equals("0"))
							mDownLoadDb.deleteData(mCompleteDownLoad.get(position), "downloadcomplete");
						else mDownLoadDb.deleteGroup(mCompleteDownLoad.get(position), "downloadcomplete");
						mCompleteDownLoad.clear();
						mCompleteDownLoad.addAll(mDownLoadDb.getDownLoadData("downloadcomplete"));
						mDownLoadListAdapter.notifyDataSetChanged();
						Toast.makeText(UserDownloadEditActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
						totalSelect();
						break;
				}
				// false : close the menu; true : not close the menu
				return false;
			}
		});
		mDownLoadListAdapter = new DownLoadListAdapter();
		mDownLoadList.setAdapter(mDownLoadListAdapter);
		// There is no separate edit mode on this screen, so every tap toggles the row's selection.
		mDownLoadList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				DownLoad item = mCompleteDownLoad.get(position);
				if (item.isChoce)
					item.isChoce = false;
				else
					item.isChoce = true;
				totalSelect();
				mDownLoadListAdapter.notifyDataSetChanged();

			}
		});

	}

	/**
	 * Converts dp to pixels, rounding to the nearest pixel: 90dp at density 1.5 gives 135 + 0.5 =
	 * 135.5, which casts to 135.
	 */
	public int dip2px(float dpValue) {
		final float scale = getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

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
		}

	}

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
		 * Binds one row through the cached ViewHolder. A single entry shows its own name, "1个视频"
		 * and its file size. A group entry shows the group name, a count from the database and the
		 * summed size of its members.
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

			if (item.isChoce)
				holder.img_isSelect.setImageResource(R.drawable.download_select);
			else holder.img_isSelect.setImageResource(R.drawable.download_no_select);
			holder.tx_names.setText(item.getNames());
			if (item.getIsXj().equals("0")) {
				holder.tx_video_num.setText("1个视频");
				TransferTools.checkFileSize(holder.tx_video_size, item.getUrl() + item.getNames() + item.getId());
			} else {
				holder.tx_names.setText(item.getXjName());
				long sizes = 0;
				// These queries run on every bind of a group row. With three members of 10, 20 and
				// 30 bytes, sizes ends at 60 and that total goes to setTextSizes.
				ArrayList<DownLoad> groupItems = mDownLoadDb.getDownLoadGroupData("downloadcomplete", item.getXjName());
				holder.tx_video_num.setText(mDownLoadDb.getDownLoadGroupCount("downloadcomplete", item.getXjName()) + "个视频");
				for (int i1 = 0; i1 < groupItems.size(); i1++) {
					DownLoad groupItem = groupItems.get(i1);
					sizes = sizes + TransferTools.getFileSize(groupItem.getUrl() + groupItem.getNames() + groupItem.getId());
				}
				TransferTools.setTextSizes(holder.tx_video_size, sizes);
			}
			return view;
		}

		class ViewHolder {
			ImageView img_isSelect;
			TextView tx_names;
			TextView tx_video_num, tx_toPlay;
			TextView tx_video_size;
		}
	}
}
