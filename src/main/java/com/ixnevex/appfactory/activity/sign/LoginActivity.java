/*
 * Signs in with a mobile and password through the shared form. On success the reply data is saved
 * as the signed-in user, the login broadcast goes out with that user, and the screen closes.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.InputType;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

/**
 * Sign in with mobile and password; the user is stored and the sign-in broadcast sent.
 */
public class LoginActivity extends UserFormActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sign_in);
        input1.setInputType(InputType.TYPE_CLASS_PHONE);
        input1.setHint(R.string.sign_mobile);
        input2.setHint(R.string.sign_password);
    }

    @Override
    protected void submit(String mobile, String password) {
        // The base form trims the mobile but passes the password exactly as typed.
        DataInvokeUtil.userLogin(mobile, password, reply(), new BaseMessageReciver());
    }

    @Override
    protected void done(JSONObject data) {
        UserInfo user = UserInfo.saveLogin(this, data);
        LoginBrodcast.sendLoginStatusBorad(user, this);
        finish();
    }
}
