package com.ixnevex.assembly.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;

import java.lang.reflect.Method;

public class Utility {

    public static <T extends View> T findViewById(View root, int id) {
        return root.findViewById(id);
    }

    /**
     * Calls a method by name on target or any of its superclasses, whatever its visibility.
     * Returns the result, or null when target is null, the method is missing or it throws.
     */
    public static Object invokeMethod(Object target, String name, Object[] args, Class[] types) {
        for (Class<?> c = target == null ? null : target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Method method = c.getDeclaredMethod(name, types);
                method.setAccessible(true);
                return method.invoke(target, args);
            } catch (NoSuchMethodException e) {
                // look in the superclass
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Makes a request url sendable: trims it and escapes the spaces.
     */
    public static String replaceUrl(String url) {
        return url == null ? null : url.trim().replace(" ", "%20");
    }

    public static void copyText(String text, Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
