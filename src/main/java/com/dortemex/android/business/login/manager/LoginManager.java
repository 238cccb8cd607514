package com.dortemex.android.business.login.manager;

import com.dortemex.android.business.login.userinfo.UserSession;

/**
 * Older entry to the logged-in user's data. The session is kept by {@link UserSession}; this hands
 * out that one instance, so both names read and write the same stored fields.
 */
public final class LoginManager {

    private LoginManager() {
    }

    public static UserSession getInstance() {
        return UserSession.getInstance();
    }
}
