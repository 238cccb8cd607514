/*
 * Reads the WX_APP_ID entry from the application's manifest meta-data and keeps it in one static
 * instance. init must run before getInstance, which returns null until then; each init replaces
 * the instance and reads the value again.
 */
package com.dortemex.mpos.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaLoader {

    private static final String WX_APP_ID = "WX_APP_ID";

    private String wx_app_id;

    static MetaLoader mInstance;

    private MetaLoader(Context c) {
        try {
            ApplicationInfo ai = c.getPackageManager().getApplicationInfo(
                    c.getPackageName(), PackageManager.GET_META_DATA);
            wx_app_id = ai.metaData.getString(WX_APP_ID);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static MetaLoader getInstance() {
        if (null != mInstance) {
            return  mInstance;
        } else {
            return null;
        }
    }

    public static void init(Context c) {
        mInstance = new MetaLoader(c);
    }


    public String getWx_app_id() {
        return wx_app_id;
    }

}
