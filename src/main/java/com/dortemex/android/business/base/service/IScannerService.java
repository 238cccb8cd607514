/*
 * Declares a service that opens a scanning screen from an Activity. Its overloads differ in
 * whether a title or a scanner string comes first, and in which optional hint, flash, album,
 * scanner title, sensors page or graph settings they pass.
 */
package com.dortemex.android.business.base.service;

import android.app.Activity;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IScannerService {


    /**
     * 打开扫码界面
     * @param activity
     * @param requestCode
     */
    void openScanner(Activity activity, int requestCode, String title);

    void openScanner(Activity activity, int requestCode, String title, String hint);

    void openScanner(Activity activity, int requestCode, String title, String hint, boolean enableFlash, boolean enableAlbum);

    /**
     * Differs from the (Activity, int, String, String) overload only by argument order, so
     * swapping requestCode and the string selects the other overload.
     */
    void openScanner(Activity activity,  String scanner, int requestCode, String hint);

    void openScanner(Activity activity,  String scanner, int requestCode, String hint, boolean enableFlash);

    void openScanner(Activity activity, String scanner, int requestCode, String hint, boolean enableFlash, String scannerTitle, String sensorsPage);

    void openScanner(Activity activity, int requestCode, String title, String hint, boolean enableFlash, boolean enableAlbum, String scannerTitle);

    void openScanner(Activity activity, String scanner, int requestCode, String hint, boolean enableFlash, boolean enableAlbum, String scannerTitle, String sensorsPage);

    void openScanner(Activity activity, int requestCode, String title, String hint, boolean enableFlash, boolean enableAlbum, boolean enableGraph);
}
