package com.dortemex.android.thbase.lanhu.user;

import com.dortemex.android.business.login.userinfo.UserSession;

/**
 * The logged-in user under the name the older screens use. The session is kept by
 * {@link UserSession}; this hands out that one instance, so both names read and write the same
 * stored fields.
 */
public final class UserManager {

    private UserManager() {
    }

    public static UserSession getInstance() {
        return UserSession.getInstance();
    }
}
