package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Path;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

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
                Bitmap bitmap = null;
                try {
                    InputStream in = url.startsWith("http") ? new URL(url).openStream()
                            : getContext().getContentResolver().openInputStream(Uri.parse(url));
                    try {
                        bitmap = BitmapFactory.decodeStream(in);
                    } finally {
                        in.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final Bitmap loaded = bitmap;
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
