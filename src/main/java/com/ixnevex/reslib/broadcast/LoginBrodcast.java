/*
 * Passes the login state between screens as an app-local broadcast. sendLoginStatusBorad picks
 * SignIn or SignOut from the user. A registered receiver turns that action back into a call on its
 * UserInfoChanged listener. The listener must be set before broadcasts arrive.
 */
package com.ixnevex.reslib.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnevex.reslib.interfaces.IUserInfo;

/**
 * Tells the registered screen that the user signed in ("SignIn", with the user) or out ("SignOut").
 */
public class LoginBrodcast extends BroadcastReceiver {
    public static final String SignIn = "SignIn";
    public static final String SignOut = "SignOut";
    public UserInfoChanged userInfoChanged;

    public interface UserInfoChanged {
        void userSignIn(IUserInfo userinfo);

        void userSignOut();
    }

    public static void sendLoginStatusBorad(IUserInfo userInfo, Context context) {
        Intent intent = new Intent();
        // A null user and a user that is not logged in both send SignOut, which carries no extra.
        if (userInfo != null && userInfo.isLogin()) {
            intent.setAction(SignIn);
            // IUserInfo extends Serializable, so the user rides as a serializable extra and
            // onReceive reads it back with getSerializableExtra.
            intent.putExtra("userinfo", userInfo);
        } else {
            intent.setAction(SignOut);
        }
        // Limits delivery to receivers inside this app's own package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver registered without a listener drops every broadcast.
        if (userInfoChanged == null) {
            return;
        }
        // Any action other than SignIn or SignOut is ignored.
        if (SignIn.equals(intent.getAction())) {
            userInfoChanged.userSignIn((IUserInfo) intent.getSerializableExtra("userinfo"));
        } else if (SignOut.equals(intent.getAction())) {
            userInfoChanged.userSignOut();
        }
    }
}
