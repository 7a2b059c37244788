/*
 * Downloads an APK from the intent's url extra into the app's files directory and acts on it when
 * done. In the default mode it shows a progress notification, updates it while loading, and on
 * success opens the system installer for the file through a FileProvider URI. When isWifi is true
 * it downloads without a notification and only sends a broadcast on success. Either outcome
 * cancels the notification and stops the service, as do a null intent and a missing or empty url.
 */
package com.ixnevex.assembly.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.RemoteViews;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.ixnevex.assemblyl.R;

import java.io.File;

public class UpdateDownloadService extends Service {
	private Context mContext = this;
	/**
	 * Read from each start intent and checked again in the download callbacks, so the notification
	 * views are only touched in the mode that created them.
	 */
	boolean isWifi = false;

	/**
	 * The same id posts, refreshes and cancels the single progress notification.
	 */
	private final static int NOTIFY_ID = 0;
	private Binder serviceBinder = new DownLoadServiceBinder();
	private NotificationManager mNotificationManager;
	private Notification mNotification;
	String appName = "";
	RemoteViews contentView = null;

	private HttpHandler handler;

	@Override
	public IBinder onBind(Intent arg0) {
		return serviceBinder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (null != intent) {
			String url;
			try {
				url = intent.getStringExtra("url");
				isWifi=intent.getBooleanExtra("isWifi",false);
			} catch (Exception e) {
				e.printStackTrace();
				stopSelf();
				return super.onStartCommand(intent, flags, startId);
			}
			if (null != url && !url.equals("")) {
				if (!isWifi) {
					setUpNotification();
				}
				toDownLoad(url);
			} else {
				stopSelf();
			}
		} else {
			try {
				stopSelf();
			} catch (Exception e) {
				e.printStackTrace();
				stopSelf();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}

	public class DownLoadServiceBinder extends Binder {
		public UpdateDownloadService getService() {
			return UpdateDownloadService.this;
		}
	}

	String apkPath;

	private void setUpNotification() {
		mNotification = new Notification();
		mNotification.flags = Notification.FLAG_ONGOING_EVENT;
		PackageManager pm = mContext.getPackageManager();
		try {
			// If the label lookup fails, appName stays empty and the notification texts below
			// start without it.
			appName = (String) pm.getApplicationLabel(pm.getApplicationInfo(getPackageName(), 0));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mNotification.when = System.currentTimeMillis();

		contentView = new RemoteViews(mContext.getPackageName(),
				R.layout.download_notification_layou);
		Notification.Builder builder = new Notification.Builder(
				getApplicationContext());
		mNotification = builder
				.setAutoCancel(false)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentText("下载中")
				.setContentTitle("下载")
				.setWhen(System.currentTimeMillis())
				.setTicker(appName + "APP 正在下载")
				.setContent(contentView).build();

		mNotification.tickerText = appName + "APP 正在下载";
		mNotification.icon = R.drawable.img_down_icon;
		mNotification.contentView = contentView;

		contentView.setTextViewText(R.id.tx_names, appName + "下载中....0%");
		// Determinate bar with a maximum of 100, matching the percentage computed in onLoading.
		contentView.setProgressBar(R.id.process_jindu, 100, 0, false);

		mNotificationManager.notify(NOTIFY_ID, mNotification);

	}

	private void toDownLoad(String url) {
		HttpUtils http = new HttpUtils();
		apkPath = getFilesDir().getAbsolutePath() + "/updateapks/update.apk";
		File file = new File(apkPath);
		// Removing any earlier file means each download writes a fresh update.apk at the same
		// fixed path.
		if (file.exists()) {
			file.delete();
		}
		handler = http.download(url, apkPath, true, false,  new RequestCallBack<File>() {
			@Override
			public void onStart() {
				super.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if(!isWifi){
					// Float division avoids integer truncation: 512 of 2048 bytes gives 0.25 * 100
					// = 25, while integer division would stay at 0 until the end.
					int rate = (int) (current * 1f / (total * 1f) * 100);
					Log.i("test", "onLoading:rate===>?" + rate);
					contentView.setTextViewText(R.id.tx_names,
							appName + "下载中.." + rate + "%");
					contentView.setProgressBar(R.id.process_jindu, 100, rate, false);
					mNotificationManager.notify(NOTIFY_ID, mNotification);
				}else {
					Log.i("test", "onLoading:rate===>?"+"total:"+total+"  current:?"+current);

				}

			}

			@Override
			public void onSuccess(ResponseInfo<File> responseInfo) {
				if(!isWifi) {
					Intent i = new Intent();
					i.setAction(Intent.ACTION_VIEW);
					// NEW_TASK is needed to start an activity from a service context, and the read
					// grant lets the installer open the content URI.
					i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					// The authority is the package name plus .fileprovider, so it must match the
					// FileProvider declared for the app.
					i.setDataAndType(FileProvider.getUriForFile(mContext, getPackageName() + ".fileprovider", new File(apkPath)), "application/vnd.android.package-archive");
					mContext.startActivity(i);
				}else {
					//下载完成就广播
					Intent i = new Intent("com.ixnevex.chinalmcloud.updateapps");
					sendBroadcast(i);
				}
				// Runs in both modes; in the broadcast mode no notification was posted, so there
				// is nothing to remove.
				mNotificationManager.cancel(NOTIFY_ID);
				stopSelf();
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// A failed download neither retries nor notifies anyone; it only clears the
				// notification and stops the service.
				mNotificationManager.cancel(NOTIFY_ID);
				stopSelf();
			}
		});
	}
}
