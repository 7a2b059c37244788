// Stands in for the location SDK wrapper com.baiduloc_androidsdklibs.utils.BaiduLocationUtils.
// The fix comes from a setting, the system properties "location.address", "location.latitude" and
// "location.longitude"; with no address set the request fails. Like the SDK, it answers later on
// the main thread, and dispose() drops an answer not yet given.
package com.baiduloc_androidsdklibs.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public class BaiduLocationUtils {

    public interface BaiduLocationListener {
        void getLocationSuccess(BaiduLocationModel baiduLocationModel);

        void getLocationFailed();
    }

    public static class BaiduLocationModel {
        /** 1 is a fix. */
        public int status;
        public String address;
        public String latitude;
        public String longitude;
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable pending;

    public void start(Context context, final BaiduLocationListener listener) {
        dispose();
        pending = new Runnable() {
            @Override
            public void run() {
                pending = null;
                String address = System.getProperty("location.address");
                if (TextUtils.isEmpty(address)) {
                    listener.getLocationFailed();
                    return;
                }
                BaiduLocationModel model = new BaiduLocationModel();
                model.status = 1;
                model.address = address;
                model.latitude = System.getProperty("location.latitude");
                model.longitude = System.getProperty("location.longitude");
                listener.getLocationSuccess(model);
            }
        };
        handler.post(pending);
    }

    public void dispose() {
        if (pending != null)
            handler.removeCallbacks(pending);
        pending = null;
    }
}
