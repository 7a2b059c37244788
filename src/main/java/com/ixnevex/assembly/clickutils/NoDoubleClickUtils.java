package com.ixnevex.assembly.clickutils;

/**
 * Tells a repeated tap within 1000 ms of the last accepted one.
 */
public class NoDoubleClickUtils {
    private static long lastClickTime;

    public synchronized static boolean isDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 1000) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
