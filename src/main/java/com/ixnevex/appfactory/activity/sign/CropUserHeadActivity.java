/*
 * Shows the image whose Uri arrives under the "data" extra in place of the hidden form inputs. On
 * submit it uploads a centre-cropped, downscaled JPEG of that image as Base64. Only after the
 * server accepts does it save the returned avatar on the stored user and close.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;

/**
 * Shows the picked image (Uri under "data"); submit crops its centre square, uploads it as the
 * avatar and stores the avatar url the server answers.
 */
public class CropUserHeadActivity extends UserFormActivity {
    /**
     * Longest side of the uploaded square in pixels; smaller images are not enlarged.
     */
    static final int SIZE = 200;
    private Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_avatar);
        Uri image = getIntent().getParcelableExtra("data");
        bitmap = BitmapUtil.loadUri(this, image);
        input1.setVisibility(View.GONE);
        input2.setVisibility(View.GONE);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(bitmap);
        ((ViewGroup) input1.getParent()).addView(preview, 0, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    }

    @Override
    protected void submit(String value1, String value2) {
        // For an 800x600 image side is 600, the crop starts at x 100, y 0 and is scaled to
        // 200x200; a 150x300 image is cropped at y 75 and kept at 150x150.
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createScaledBitmap(square, Math.min(side, SIZE), Math.min(side, SIZE), true)
                .compress(Bitmap.CompressFormat.JPEG, 90, out);
        // NO_WRAP keeps the Base64 text on one line.
        DataInvokeUtil.uploadAvatar(userInfo.getUserid(), Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP),
                reply(), new BaseMessageReciver());
    }

    @Override
    protected void done(JSONObject data) {
        userInfo.setAvatar(data.optString("avatar"));
        userInfo.save(this);
        finish();
    }
}
