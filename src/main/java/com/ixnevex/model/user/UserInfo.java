/*
 * Keeps the signed-in user in a private SharedPreferences file and rebuilds it from there when
 * asked. saveLogin turns a sign-in reply into an instance and writes it. getUserInfo reads every
 * stored key back into a fresh instance. loginOut empties the file, so the defaults come back.
 * Setters change only the instance until save is called. Writes use apply, so they reach disk in
 * the background while later reads in the same process already see them.
 */
package com.ixnevex.model.user;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevex.reslib.interfaces.IUserInfo;

import org.json.JSONObject;

/**
 * The user stored on the device. A signed-out user has isLogin false and empty fields.
 */
public class UserInfo implements IUserInfo {
    /**
     * Name of the preferences file; every read and write goes through prefs with this name.
     */
    private static final String PREFS = "UserInfo";
    private boolean isLogin;
    private String userid = "";
    private String nickname = "";
    private String mobile = "";
    private String avatar = "";

    public static UserInfo getUserInfo(Context context) {
        SharedPreferences sp = prefs(context);
        UserInfo userInfo = new UserInfo();
        // Missing keys fall back to the same signed-out values the field initialisers use.
        userInfo.isLogin = sp.getBoolean("isLogin", false);
        userInfo.userid = sp.getString("userid", "");
        userInfo.nickname = sp.getString("nickname", "");
        userInfo.mobile = sp.getString("mobile", "");
        userInfo.avatar = sp.getString("avatar", "");
        return userInfo;
    }

    public static boolean isLogin(Context context) {
        return prefs(context).getBoolean("isLogin", false);
    }

    public static void loginOut(Context context) {
        // Clears every key, not only isLogin, so a later getUserInfo returns a signed-out user
        // with all fields empty.
        prefs(context).edit().clear().apply();
    }

    /**
     * Stores the user the server answered a sign-in with ("id", "nickname", "mobile", "avatar").
     */
    public static UserInfo saveLogin(Context context, JSONObject user) {
        UserInfo userInfo = new UserInfo();
        userInfo.isLogin = true;
        // optString gives an empty string for a missing key, so a reply without, for example,
        // "mobile" stores an empty mobile.
        userInfo.userid = user.optString("id");
        userInfo.nickname = user.optString("nickname");
        userInfo.mobile = user.optString("mobile");
        userInfo.avatar = user.optString("avatar");
        userInfo.save(context);
        return userInfo;
    }

    public void save(Context context) {
        // Writes all five values in one edit and overwrites what is stored; isLogin is written
        // too, so saving an instance whose flag is false marks the device signed out.
        prefs(context).edit().putBoolean("isLogin", isLogin).putString("userid", userid)
                .putString("nickname", nickname).putString("mobile", mobile)
                .putString("avatar", avatar).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public boolean isLogin() {
        // Reports this instance's flag, not the stored one; the static isLogin(Context) reads the
        // file instead.
        return isLogin;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
