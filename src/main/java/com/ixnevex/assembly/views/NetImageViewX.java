package com.ixnevex.assembly.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * NetImageView that, while checkFilesuffix is set, loads only urls ending in an image suffix.
 */
public class NetImageViewX extends NetImageView {
    public boolean checkFilesuffix = true;

    public NetImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void load(String url) {
        if (checkFilesuffix && url != null && !url.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp|bmp)$"))
            url = null;
        super.load(url);
    }
}
