/*
 * Sends the old and new passwords for the stored user id and only closes on success; nothing about
 * the password is stored on the device.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.InputType;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

/**
 * Changes the password: the server refuses a wrong old password.
 */
public class RestPswActivity extends UserFormActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_password);
        // Only the first input is masked here; the second keeps the input type the shared layout
        // gives it.
        input1.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        input1.setHint(R.string.sign_old_password);
        input2.setHint(R.string.sign_new_password);
    }

    @Override
    protected void submit(String oldPassword, String newPassword) {
        // oldPassword arrives trimmed by the base form, newPassword exactly as typed.
        DataInvokeUtil.modifyPassword(userInfo.getUserid(), oldPassword, newPassword, reply(), new BaseMessageReciver());
    }

    @Override
    protected void done(JSONObject data) {
        finish();
    }
}
