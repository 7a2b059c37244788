// Stands in for the video player SDK's Tools class (only the time formatting the app calls).
package com.ixnevex.cloud.ijkplayersdk.untils;

import java.util.Locale;

public class Tools {
    /** Seconds as mm:ss, or hh:mm:ss from one hour on. */
    public static String convertTimeFormat(int seconds) {
        int h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.US, "%02d:%02d:%02d", h, m, s)
                : String.format(Locale.US, "%02d:%02d", m, s);
    }
}
