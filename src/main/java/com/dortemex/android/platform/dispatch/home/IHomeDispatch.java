/*
 * Home hooks to check a function state and handle a cash click.
 */
package com.dortemex.android.platform.dispatch.home;

import android.app.Activity;

public interface IHomeDispatch {
    boolean judgeFunctionState(Activity activity);

    void clickCash(Activity activity);

}
