package com.ixnevex.newsmodule.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.newsmodule.model.DownLoad;
import com.ixnevex.newsmodule.model.OnDownloadProcessListener;
import com.ixnevex.newsmodule.utils.DownloadDB;
import com.ixnevex.newsmodule.utils.TransferTools;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;

/**
 * The offline video queue. The queue is kept in the "downloading" table; its first item is
 * downloaded (one at a time) into the cache path of TransferTools, then moved to
 * "downloadcomplete", and the next one starts. A link that answers 404 or is not http ends as
 * tagId "-1", another refusal by the server as "-2"; a lost connection pauses the queue with
 * errInfo. The service keeps itself started while it downloads.
 */
public class DownloadManagers extends Service {
	private final IBinder mBinder = new DownLoadServiceBinder();
	private final ArrayList<DownLoad> mQueues = new ArrayList<DownLoad>();
	private DownloadDB mDownloadDB;
	private OnDownloadProcessListener mProcessListener;
	private OnPauseListner mPauseListener;
	private boolean pausing = false;

	/** The current download, null while nothing has been started. */
	public HttpHandler<File> handler;
	/** Why the queue paused by itself, "" when it did not. */
	public String errInfo = "";

	public interface OnPauseListner {
		void OnPause();

		void OnResum();
	}

	public class DownLoadServiceBinder extends Binder {
		public DownloadManagers getService() {
			return DownloadManagers.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mDownloadDB = new DownloadDB(this);
		mQueues.addAll(mDownloadDB.getDownLoadData("downloading"));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			handler.cancel();
		}
	}

	public void setOnDownloadProcessListener(OnDownloadProcessListener listener) {
		mProcessListener = listener;
	}

	public void setOnPauseListner(OnPauseListner listener) {
		mPauseListener = listener;
	}

	public ArrayList<DownLoad> getQueues() {
		return new ArrayList<DownLoad>(mQueues);
	}

	/** Queues item (kept in "downloading") and starts it when nothing downloads. */
	public void addQueue(DownLoad item) {
		mDownloadDB.insert(item, "downloading");
		mQueues.add(item);
		if (handler == null) {
			toDownLoad();
		}
	}

	/**
	 * Starts the queue when it has items and no download was started yet; a queue paused before
	 * stays paused, so that resuming has a handler to look at.
	 */
	public void checkIsDownLoad() {
		if (handler == null && mQueues.size() > 0) {
			toDownLoad();
			if (new ConfiguRation(this).getShardBoolean("isPause", false)) {
				onDownloadPause();
			}
		}
	}

	/** Removes item from the queue and deletes its partial file; stops it when it is downloading. */
	public void deleteIngDown(DownLoad item) {
		for (int i = 0; i < mQueues.size(); i++) {
			if (mQueues.get(i).getId().equals(item.getId())) {
				if (i == 0 && handler != null) {
					handler.cancel();
				}
				mQueues.remove(i);
				break;
			}
		}
		mDownloadDB.deleteData(item, "downloading");
		mDownloadDB.delectSdData(item);
	}

	/** Downloads the first queued item, continuing its file when part of it is there. */
	public void toDownLoad() {
		if (handler != null) {
			handler.cancel();
		}
		if (mQueues.size() == 0) {
			handler = null;
			stopSelf();
			return;
		}
		startService(new Intent(this, DownloadManagers.class));
		final DownLoad item = mQueues.get(0);
		String path = TransferTools.getCachePath(item.getUrl() + item.getNames() + item.getId());
		handler = new HttpUtils().download(item.getUrl(), path, true, false, new RequestCallBack<File>() {
			@Override
			public void onStart() {
				process("-2", 0, 0, item.getUrl());
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				process(item.getId(), total, current, item.getUrl());
			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				finish(item);
			}

			@Override
			public void onCancelled() {
				if (pausing) {
					pausing = false;
					if (mPauseListener != null) {
						mPauseListener.OnPause();
					}
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				int code = error.getExceptionCode();
				if (code == 404 || !item.getUrl().startsWith("http")) {
					item.setTagId("-1");
				} else if (code > 0) {
					item.setTagId("-2");
				} else {
					errInfo = "网络连接失败，已暂停";
					onDownloadPause();
					return;
				}
				mDownloadDB.delectSdData(item);
				finish(item);
			}
		});
	}

	private void finish(DownLoad item) {
		mQueues.remove(item);
		mDownloadDB.deleteData(item, "downloading");
		mDownloadDB.insert(item, "downloadcomplete");
		process("-1", 0, 0, item.getUrl());
		toDownLoad();
	}

	private void process(String id, long total, long current, String url) {
		if (mProcessListener != null) {
			mProcessListener.onProcess(id, total, current, url);
		}
	}

	/** Stops the current download; the pause listener hears OnPause once it has stopped. */
	public void onDownloadPause() {
		if (handler != null) {
			pausing = true;
			handler.cancel();
		}
	}

	/** Continues the queue where it stopped. */
	public void onDownloadResum() {
		errInfo = "";
		toDownLoad();
		if (mPauseListener != null) {
			mPauseListener.OnResum();
		}
	}
}
