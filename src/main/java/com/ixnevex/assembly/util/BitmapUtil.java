package com.ixnevex.assembly.util;

import android.graphics.Bitmap;

public class BitmapUtil {
    /**
     * @return bitmap scaled to width x height (each at least 1 px)
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }
}
