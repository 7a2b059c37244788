// Stand-in for the RongCloud IM toolkit: no IM server exists here, so initialising does nothing.
package io.rong.toolkit.utils;

import android.content.Context;

public class RongYunUtils {
    public static void init(Context context) {
    }
}
