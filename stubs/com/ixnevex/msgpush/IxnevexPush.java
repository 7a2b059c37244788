// Stand-in for the vendor's own push SDK (com.ixnevex.msgpush): no push server exists here; it only
// keeps whether the app initialised and registered.
package com.ixnevex.msgpush;

import android.content.Context;

public class IxnevexPush {
    public static boolean inited;
    public static boolean registered;

    public static void init(Context context) {
        inited = true;
    }

    public static void registerPush(Context context) {
        registered = inited;
    }
}
