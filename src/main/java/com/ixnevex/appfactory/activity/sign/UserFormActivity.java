/*
 * Base of the sign-in and profile edit screens, all built on one layout with two inputs and a
 * submit button. A click passes both inputs to the subclass's submit, which sends its request with
 * a callback from reply(). That callback routes the server's answer to done or to a toast.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.ToastUtil;

import org.json.JSONObject;

/**
 * A sign-in or profile edit form: up to two inputs and a submit button. The subclass sends the
 * request in submit(); a reply with state true reaches done() with its "data", otherwise the
 * server's message (or a failure notice) is shown.
 */
public abstract class UserFormActivity extends Activity {
    protected EditText input1;
    protected EditText input2;
    /**
     * Loaded once in onCreate; subclasses read the user id from it and save their changes back to
     * it.
     */
    protected UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_form);
        input1 = findViewById(R.id.form_input1);
        input2 = findViewById(R.id.form_input2);
        userInfo = UserInfo.getUserInfo(this);
        findViewById(R.id.form_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first input is trimmed; the second, used for passwords, is passed as
                // typed.
                submit(input1.getText().toString().trim(), input2.getText().toString());
            }
        });
    }

    protected abstract void submit(String value1, String value2);

    protected abstract void done(JSONObject data);

    /**
     * Builds a new callback for each request, bound to this activity.
     */
    protected LoadNetworkBack<BaseMessageReciver> reply() {
        return new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                if (result.state) {
                    // The argument is null when the reply has no "data" object; done receives it
                    // as is.
                    done(result.orginData.optJSONObject("data"));
                } else {
                    Toast.makeText(UserFormActivity.this, result.orginData.optString("message"), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void Failure(Object result) {
                ToastUtil.show(UserFormActivity.this, R.string.sign_failed);
            }

            @Override
            public void otherData(String result) {
                ToastUtil.show(UserFormActivity.this, R.string.sign_failed);
            }
        };
    }
}
