package com.ixnevex.reslib.interfaces;

import java.io.Serializable;

/**
 * The signed-in user as the login broadcast carries it.
 */
public interface IUserInfo extends Serializable {
    boolean isLogin();

    String getAvatar();
}
