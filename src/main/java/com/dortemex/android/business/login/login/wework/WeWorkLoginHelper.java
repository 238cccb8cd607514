package com.dortemex.android.business.login.login.wework;

import com.dortemex.android.platform.wework.DefaultWeWorkLogin;

import app.wework.WeWorkAuthConfig;

/**
 * WeCom login of the older login page for a user type ("0" or the shop's), with the WeCom app the current login
 * page uses for that type.
 */
public class WeWorkLoginHelper extends DefaultWeWorkLogin {

    public WeWorkLoginHelper(String userType) {
        super(new WeWorkAuthConfig(userType));
    }
}
