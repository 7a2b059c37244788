package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.assembly.util.BitmapUtil;

/**
 * Round image view that shows defaultRes until the image at a url (http, file or content) loads.
 */
public class CircularImageViewX extends ImageView {
    /** When true only urls ending in an image suffix are loaded. */
    public boolean checkFilesuffix = true;
    public int defaultBackGroundColor;
    public int defaultRes;
    private String url;
    private final Path clip = new Path();

    public CircularImageViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setDefaultRes() {
        setBackgroundColor(defaultBackGroundColor);
        if (defaultRes != 0) {
            setImageResource(defaultRes);
        }
    }

    public void load(final String url) {
        this.url = url;
        if (TextUtils.isEmpty(url) || (checkFilesuffix && !url.toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|webp)$"))) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap loaded = url.startsWith("http") ? BitmapUtil.loadUrl(url)
                        : BitmapUtil.loadUri(getContext(), Uri.parse(url));
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A later load call wins over a slower earlier one.
                        if (loaded != null && url.equals(CircularImageViewX.this.url)) {
                            setImageBitmap(loaded);
                        }
                    }
                });
            }
        }.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(clip);
        super.onDraw(canvas);
    }
}
