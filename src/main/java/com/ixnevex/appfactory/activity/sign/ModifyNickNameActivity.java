/*
 * Edits the nickname in the first input, prefilled with the stored value, and saves it to the
 * stored user only once the server accepts it.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.view.View;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

/**
 * Changes the signed-in user's nickname on the server, then in the stored user.
 */
public class ModifyNickNameActivity extends UserFormActivity {
    /**
     * Kept from submit because done does not read the nickname from the reply data.
     */
    private String nickname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.profile_nickname);
        input1.setText(userInfo.getNickname());
        input2.setVisibility(View.GONE);
    }

    @Override
    protected void submit(String value1, String value2) {
        nickname = value1;
        DataInvokeUtil.modifyNickName(userInfo.getUserid(), nickname, reply(), new BaseMessageReciver());
    }

    @Override
    protected void done(JSONObject data) {
        userInfo.setNickname(nickname);
        userInfo.save(this);
        finish();
    }
}
