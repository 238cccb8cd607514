/*
 * Gives platform code the application context, API environment name, top activity, debug flag and
 * URL-based navigation.
 */
package com.dortemex.android.platform.dispatch.base;

import android.app.Activity;
import android.content.Context;

public interface IBusinessBaseDispatch {
    Context getApplicationContext();

    String getInitApiEnvironmentName();

    Activity getTopActivity();

    boolean isDebug();

    void openActivity(String url);
}
