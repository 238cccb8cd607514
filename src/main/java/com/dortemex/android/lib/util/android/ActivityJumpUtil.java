/*
 * Starts an activity of a given class from an Activity and can copy a Bundle into the Intent
 * extras. Every overload passes its arguments to the five-argument version.
 */
package com.dortemex.android.lib.util.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;

public class ActivityJumpUtil {

    public static void jumpActivity(@NonNull Activity mContext, Class<?> targetActivityClazz,  Bundle bundle) {
        // -1 means no Intent flags are set, and a result code of 0 means a plain startActivity.
        jumpActivity(mContext, targetActivityClazz, bundle, -1, 0);
    }


    public static void jumpActivity(@NonNull Activity mContext, Class<?> targetActivityClazz,  Bundle bundle, int resultCode) {
        // The value named resultCode becomes the request code for startActivityForResult. No flags
        // are set.
        jumpActivity(mContext, targetActivityClazz, bundle, -1, resultCode);
    }


    /**
     * requestCode 大于0时作为Intent的flags, resultCode 大于0时以startActivityForResult启动
     */
    public static void jumpActivity(@NonNull Activity mContext, Class<?> targetActivityClazz,  Bundle bundle, int requestCode, int resultCode) {
        Intent intent = new Intent(mContext, targetActivityClazz);
        if (requestCode > 0) {
            // setFlags replaces any existing flags instead of adding to them.
            intent.setFlags(requestCode);
        }

        if (bundle != null) {
            intent.putExtras(bundle);
        }


        // Zero or negative values start the activity without asking for a result. Positive values
        // come back as the request code in onActivityResult.
        if (resultCode>0) {
            mContext.startActivityForResult(intent, resultCode);
        }
        else {
            mContext.startActivity(intent);
        }

    }

}
