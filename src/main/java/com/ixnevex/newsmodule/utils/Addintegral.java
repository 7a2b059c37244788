/*
 * Sends an integral request for the signed-in user without waiting for any result. All three
 * callbacks are empty, so success and failure leave no trace and the caller gets nothing back.
 */
package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.assembly.interfaces.IJsonParsable;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.util.DataInvokeUtil;

/**
 * Credits the signed-in user with integral for an action (type 2: reading a link news page). No
 * user, no request.
 */
public class Addintegral {
    public static void addintegral(Context context, int type) {
        UserInfo userInfo = UserInfo.getUserInfo(context);
        if (!userInfo.isLogin()) {
            return;
        }
        // The BaseMessageReciver parses the reply, which is then dropped.
        DataInvokeUtil.addIntegral(userInfo.getUserid(), type, new LoadNetworkBack<IJsonParsable>() {
            @Override
            public void Suceess(IJsonParsable result) {
            }

            @Override
            public void Failure(Object result) {
            }

            @Override
            public void otherData(String result) {
            }
        }, new BaseMessageReciver());
    }
}
