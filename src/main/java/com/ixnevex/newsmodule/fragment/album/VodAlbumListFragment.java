/*
 * Shows a catalog's album content as an expandable list with two fixed groups, video then audio,
 * loaded through AlbumListDataInvoker. doRefresh and onLoadMore set isLoading and pageNum, then
 * getNewsListData requests that page. The inner callback's success rebuilds groupLabel and
 * childGropData, hands them to the adapter and expands groups. Its fault rolls back the page and
 * decides whether to show the empty view. The catalog id and item come from fragment arguments, or
 * else from the saved-state bundle, and are written back under the same keys. The first load
 * starts from onResume while attached is false.
 */
package com.ixnevex.newsmodule.fragment.album;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.AlbumListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.view.floatwin.FloatButtonGroup;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.album.vod.VodAlbumNewsListItemAdapter;
import com.ixnevex.newsmodule.fragment.BaseExpandListFragment;
import com.ixnevex.newsmodule.utils.AlbumListDataInvoker;
import com.ixnevex.newsmodule.utils.LBSRefreshLocation;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class VodAlbumListFragment
		extends
		BaseExpandListFragment<VodAlbumNewsListItemAdapter, List<String>, Map<String, List<CatalogItem>>, String, CatalogItem> {

	protected String catalogID;

	protected CatalogItem catalogItem;

	protected Bundle arguments = null;

	protected AlbumListDataInvoker dataInvoker;

	protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;

	/**
	 * The first onRefresh goes straight to doRefresh even for a location-bound catalog; later ones
	 * start a location refresh instead.
	 */
	boolean isFirst = true;

	public void CatalogListContentPagerFragment() {

	}

	protected void initDataInvoker() {
		dataCallback = new BaseAlbumListDataInvokeCallBack();
		dataInvoker = new AlbumListDataInvoker(dataCallback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			// Kept only as a fallback: initView reads it when getFragmentArguments() returns null.
			this.arguments = savedInstanceState;
		}
		// These collections are handed to the adapter in initView; LinkedHashMap keeps insertion
		// order, so keys iterate video then audio, matching groupLabel.
		this.childGropData = new LinkedHashMap<>();
		this.groupLabel = new ArrayList<>();
		initDataInvoker();
	}

	@Override
	public void initView() {
		attached = false;
		isLoading = false;
		pageNum = 1;
		mLoadingView = findViewById(R.id.mLoadingView);
		mCatalogContentItemListView = Utility.findViewById(mRootView,
				R.id.mCatalogContentItemListView);
		mCatalogContentItemListView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Returning true consumes the group click, so tapping a header never
						// collapses or expands it; expansion is driven only by success.
						return true;
					}
				});
		mCatalogContentItemListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				CatalogItem ci = adaptor.getChild(groupPosition, childPosition);
				if (ci != null) {
					NewsItemClickUtils.OpenItemNewsHandle(getActivity(),
							ci.getCatalogStyle(), ci, catalogItem);
				}

				// Returning false leaves the click unconsumed, so the list's own child-click
				// handling still runs after the item is opened.
				return false;
			}

		});
		mEmptyContent = findViewById(R.id.mEmptyContent);
		adaptor = new VodAlbumNewsListItemAdapter(getActivity());
		adaptor.setBaseExpandableListParents(groupLabel);
		adaptor.setBaseExpandableLisChilds(childGropData);

		// Fragment arguments take precedence over the saved-state bundle stored in onCreate.
		if (getFragmentArguments() != null) {
			arguments = getFragmentArguments();
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		} else if (arguments != null) {
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		}
		adaptor.catalogItem = catalogItem;
		addLBSChosoeHeader(catalogItem);
		mCatalogContentItemListView.addHeaderView(headerViewContainer);
		componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
		// Load-more stays off until a success reports result.more.
		mCatalogContentItemListView.setPullLoadEnable(false);
		mCatalogContentItemListView.setPullRefreshEnable(true);
		mCatalogContentItemListView.setAdapter(adaptor);
		mCatalogContentItemListView.setXListViewListener(this);
		// Tapping the empty view is a retry: it swaps to the loading view and refreshes.
		mEmptyContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mEmptyContent.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				onRefresh();
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dataInvoker != null) {
			dataInvoker.destory();
			dataInvoker = null;
		}
		attached = false;
		if (componetContainer != null) {
			componetContainer.dispose();
		}
		componetContainer = null;
	}

	@Override
	public void onResume() {
		if(emptyTipsText == null){
			emptyTipsText = Utility.findViewById(mRootView, R.id.emptyTipsText);
		}
		super.onResume();
		if (!attached) {
			attached = true;
			onRefresh();
		}
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_ablum_list;
	}


	@Override
	public void onRefresh() {
		// The location refresh is chosen only when the catalog has an LBS item and this is not the
		// first refresh.
		if (catalogItem != null && catalogItem.getLbsItem() != null &&  !isFirst) {
			new LBSRefreshLocation(this).start(getActivity());
		} else {
			isFirst = false;
			doRefresh();
		}
	}

	@Override
	public final void doRefresh() {
		super.doRefresh();
		// isLoading blocks overlapping requests; it is cleared in success or fault.
		if (!this.isLoading) {
			this.isLoading = true;
			pageNum = 1;
			if (mCatalogContentItemListView != null) {
				mCatalogContentItemListView.setRefreshTime(null);
				getNewsListData();
			}
		}
	}
	protected void getNewsListData() {

		// Pages hold 20 items; pageNum is 1 after doRefresh and is raised by onLoadMore.
		dataInvoker.getArticleListById(catalogID, pageNum, 20);
	}

	@Override
	public void onLoadMore() {
		if (!isLoading) {
			isLoading = true;
			// For example, page 1 becomes 2 before the request; a fault brings it back to 1.
			pageNum++;
			getNewsListData();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString("id", catalogID);
		outState.putParcelable("catalog", catalogItem);
		super.onSaveInstanceState(outState);
	}

	public abstract class BaseDataInvokeCallBack<T>
			implements
			DataInvokeCallBack<T> {

		@Override
		public void fault(Object object) {
			isLoading = false;
			pageNum--;
			mLoadingView.setVisibility(View.GONE);
			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();
			// Checks the size of the child map, which counts groups, so after a success has stored
			// both groups a later failure keeps the list visible.
			if (adaptor != null
					&& (adaptor.getBaseExpandableLisChilds() == null
					|| adaptor.getBaseExpandableLisChilds().size() == 0)) {
				mEmptyContent.setVisibility(View.VISIBLE);
			} else {
				mEmptyContent.setVisibility(View.GONE);
			}
		}
	}

	public class BaseAlbumListDataInvokeCallBack extends BaseDataInvokeCallBack<AlbumListData> {

		@Override
		public void success(AlbumListData result) {
			if (adaptor != null) {
				isLoading = false;
				mCatalogContentItemListView.setPullLoadEnable(result.more);
				// Whether the float window shows depends on the "data" object of the raw response.
				JSONObject data = result.orginData.optJSONObject("data");
				if (FloatButtonGroup.haveFloatField(data)) {
					initFloatWin(data);
				} else {
					hideFloatWin();
				}

				// Only the first page clears the adapter's collections and refreshes the component
				// header with result.componentItems.
				if (pageNum == 1) {
					if(adaptor.getBaseExpandableListParents() != null){
						adaptor.getBaseExpandableListParents().clear();
					}
					if(adaptor.getBaseExpandableLisChilds() != null){
						adaptor.getBaseExpandableLisChilds().clear();
					}
					componetContainer.updateComponent(result.componentItems);
				}

				// Both groups are rebuilt from this result alone, so each page's result replaces
				// what the lists showed.
				childGropData.clear();
				groupLabel.clear();
				adaptor.groupOpend = result.isOpenedGroup();
				String modelName = getResources().getString(
						R.string.vodalbum_video);
				groupLabel.add(modelName);
				childGropData.put(modelName, result.videoList);
				modelName = getResources().getString(R.string.vodalbum_audio);
				groupLabel.add(modelName);
				childGropData.put(modelName, result.audioList);
				adaptor.setBaseExpandableListParents(groupLabel);
				adaptor.setBaseExpandableLisChilds(childGropData);
				adaptor.notifyDataSetChanged();

				mLoadingView.setVisibility(View.GONE);
				mCatalogContentItemListView.stopLoadMore();
				mCatalogContentItemListView.stopRefresh();

				// The empty view appears only when both the video and the audio lists are empty.
				if (result.videoList.isEmpty() && result.audioList.isEmpty()) {
					mEmptyContent.setVisibility(View.VISIBLE);
				} else {
					mEmptyContent.setVisibility(View.GONE);
				}
				for (int i = 0; i < adaptor.getGroupCount(); i++) {
					if(adaptor.getChildrenCount(i)>0){//目录有数据才会打开目录。
						mCatalogContentItemListView.expandGroup(i);
					}
				}
			}
		}
	}
}
