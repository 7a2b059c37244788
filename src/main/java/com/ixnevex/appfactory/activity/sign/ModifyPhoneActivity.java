/*
 * Sends a new mobile for the stored user id; a successful reply only sets RESULT_OK and closes,
 * leaving the stored user unchanged here. A refused or failed request keeps the form open with a
 * toast and sets no result.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

/**
 * Changes the mobile on the server and answers RESULT_OK, upon which the profile signs the user out.
 */
public class ModifyPhoneActivity extends UserFormActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_mobile);
        input1.setInputType(InputType.TYPE_CLASS_PHONE);
        input1.setHint(R.string.sign_new_mobile);
        input2.setVisibility(View.GONE);
    }

    @Override
    protected void submit(String mobile, String value2) {
        DataInvokeUtil.modifyMobile(userInfo.getUserid(), mobile, reply(), new BaseMessageReciver());
    }

    @Override
    protected void done(JSONObject data) {
        // The caller gets RESULT_OK only on success; backing out leaves the default cancelled
        // result.
        setResult(RESULT_OK);
        finish();
    }
}
