/*
 * Declares one service call that opens any screen from a router URL string, with a caller-chosen
 * request code.
 */
package com.dortemex.android.platform.input.service;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IPlatformInputService {

    void goAnyActivityByRouterUrl(Activity activity, @NonNull String routerUrl, int requestCode);

}
