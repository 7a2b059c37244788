// Stand-in for the JPush (Jiguang) wrapper: no push server exists here; it only keeps that it was initialised.
package com.sobeymsgpush.jiguang;

import android.content.Context;

public class JingGuangPush {
    public static boolean inited;

    public static void initJGPush(Context context) {
        inited = true;
    }
}
