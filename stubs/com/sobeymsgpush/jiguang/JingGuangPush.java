// Stand-in for the JPush (Jiguang) wrapper: no push server exists here, so initialising does nothing.
package com.sobeymsgpush.jiguang;

import android.content.Context;

public class JingGuangPush {
    public static void initJGPush(Context context) {
    }
}
