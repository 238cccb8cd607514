package com.android.tuhukefu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import java.io.File;

/** Screen width (cached once read) and the camera hand-off of the chat screen. */
public class ScreenUtils2 {

    private static int cachedWidth;

    private ScreenUtils2() {
    }

    public static int getWidth(Context context) {
        if (cachedWidth <= 0 && context != null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            cachedWidth = metrics.widthPixels;
        }
        return cachedWidth;
    }

    /** Reads the width again, as after a rotation or window change. */
    public static void resetCacheWidth(Activity activity) {
        cachedWidth = 0;
        getWidth(activity);
    }

    /** Starts the camera app writing its picture to the given file. */
    public static void openCamera(Fragment fragment, File file, int requestCode) {
        Context context = fragment.getContext();
        if (context == null || file == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri uri;
        try {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            fragment.startActivityForResult(intent, requestCode);
        }
    }
}
