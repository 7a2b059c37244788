package com.ixnevex.assembly.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ixnevex.assembly.util.BitmapUtil;

/**
 * Image view that shows its default (background colour plus defaultDrawable or defaultRes) until
 * the image at a url loads on a background thread; a failed load leaves the default.
 */
public class NetImageView extends ImageView {
    public int defaultBackGroundColor;
    public int defaultRes;
    public Drawable defaultDrawable;
    public ImgLoadingComplete completeListener;
    private String url;

    public interface ImgLoadingComplete {
        void onComplete();

        void loadFailed();
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDefaultRes() {
        setBackgroundColor(defaultBackGroundColor);
        if (defaultDrawable != null) {
            setImageDrawable(defaultDrawable);
        } else if (defaultRes != 0) {
            setImageResource(defaultRes);
        }
    }

    public void load(final String url) {
        this.url = url;
        if (TextUtils.isEmpty(url)) {
            failed();
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final Bitmap loaded = BitmapUtil.loadUrl(url);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A later load call (a reused list row) wins over a slower earlier one.
                        if (!url.equals(NetImageView.this.url))
                            return;
                        if (loaded == null) {
                            failed();
                        } else {
                            setImageBitmap(loaded);
                            if (completeListener != null)
                                completeListener.onComplete();
                        }
                    }
                });
            }
        }.start();
    }

    private void failed() {
        if (completeListener != null)
            completeListener.loadFailed();
    }
}
