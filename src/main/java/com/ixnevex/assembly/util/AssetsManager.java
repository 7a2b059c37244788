/*
 * Reads a whole text file from the app's assets into a String.
 */
package com.ixnevex.assembly.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class AssetsManager {
    /**
     * The whole asset file as UTF-8 text, or "" when it can't be read.
     */
    public static String getTextFromAssetsFile(Context context, String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buf)) > 0)
                out.write(buf, 0, n);
            in.close();
            return out.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            // A missing asset and an empty one both give "", so callers cannot tell them apart.
            return "";
        }
    }
}
