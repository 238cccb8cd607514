package com.dortemex.android.thbase.lanhu.login;

import com.dortemex.android.business.login.userinfo.UserSession;

/**
 * The logged-in account under the name the older screens use. The session is kept by
 * {@link UserSession}; this hands out that one instance, so both names read and write the same
 * stored fields.
 */
public final class CurrentLoginInfo {

    private CurrentLoginInfo() {
    }

    public static UserSession getInstance() {
        return UserSession.getInstance();
    }
}
