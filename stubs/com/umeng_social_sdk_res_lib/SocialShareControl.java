// Stand-in for the share library's SocialShareControl. No platform is reached: a share only
// records (and logs) what would be sent.
package com.umeng_social_sdk_res_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SocialShareControl {
    public static SHARE_MEDIA lastPlatform;
    public static SocialShareInfo lastShareInfo;

    /** The SDK would register the app keys of the platforms here. */
    public static void initAppKey(Context context) {
        Log.i("SocialShareControl", "init " + context.getPackageName());
    }

    public static void share(Activity activity, SHARE_MEDIA platform, SocialShareInfo info) {
        lastPlatform = platform;
        lastShareInfo = info;
        Log.i("SocialShareControl", platform + ": " + info.title + " | " + info.content + " | "
                + info.url + " | " + info.imageUrl);
    }

    /** The platforms answer here; the stand-in has nothing pending. */
    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
