// Stand-in for the RongCloud IM toolkit: no IM server exists here; it only keeps that it was initialised.
package io.rong.toolkit.utils;

import android.content.Context;

public class RongYunUtils {
    public static boolean inited;

    public static void init(Context context) {
        inited = true;
    }
}
