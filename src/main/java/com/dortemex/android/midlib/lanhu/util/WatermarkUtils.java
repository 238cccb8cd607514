package com.dortemex.android.midlib.lanhu.util;

import android.app.Activity;

import com.dortemex.android.platform.takephoto.util.PhotoUtil;

/**
 * Taking or picking a photo (with the time watermark when asked) under the name the older screens
 * use; the work is {@link PhotoUtil}'s. folderName names the folder the photos are kept in.
 */
public class WatermarkUtils extends PhotoUtil {

    public WatermarkUtils(Activity activity, String folderName) {
        super(activity, folderName);
    }
}
