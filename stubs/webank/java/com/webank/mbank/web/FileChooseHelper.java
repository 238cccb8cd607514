// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.app.Activity;
import android.content.Intent;

/** Opens the system file picker for a page's file input. */
public class FileChooseHelper {
    public static final int REQUEST_CODE = 0x3A1;
    private final Activity activity;

    public FileChooseHelper(Activity activity) {
        this.activity = activity;
    }

    public void choose(String mimeType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType == null || mimeType.length() == 0 ? "*/*" : mimeType);
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }
}
