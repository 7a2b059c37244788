package com.ixnevex.assembly.app;

import android.app.Application;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;

/**
 * Base application: logs every uncaught exception before the previous handler ends the process,
 * and makes the font named by {@link #getFontPath()} (a file in assets) the default typeface.
 */
public abstract class ExceptionApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("ExceptionApplication", "uncaught in " + t.getName(), e);
                if (previous != null)
                    previous.uncaughtException(t, e);
            }
        });
        initFont();
    }

    protected void initFont() {
        String fontPath = getFontPath();
        if (TextUtils.isEmpty(fontPath))
            return;
        try {
            Typeface typeface = Typeface.createFromAsset(getAssets(), fontPath);
            // Typeface.create(null, style), which a TextView without a typeface uses, starts from this field.
            Field field = Typeface.class.getDeclaredField("sDefaultTypeface");
            field.setAccessible(true);
            field.set(null, typeface);
        } catch (Exception e) {
            Log.w("ExceptionApplication", "font " + fontPath + " not applied", e);
        }
    }

    /**
     * @return the asset path of the app font, or empty for the system font
     */
    protected abstract String getFontPath();
}
