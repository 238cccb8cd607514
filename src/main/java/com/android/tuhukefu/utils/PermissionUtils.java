package com.android.tuhukefu.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions of the chat screen: runs the action at once when every permission is held,
 * otherwise shows the reason and asks; the answer comes back through onRequestMorePermissionsResult.
 */
public class PermissionUtils {

    public interface PermissionCallback {
        boolean onHasPermission();
    }

    public interface ResultCallback {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permissions);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permissions);
    }

    private PermissionUtils() {
    }

    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, String reason,
                                                      int requestCode, PermissionCallback callback) {
        if (activity == null) {
            return;
        }
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onHasPermission();
            }
            return;
        }
        if (reason != null && !reason.isEmpty()) {
            Toast.makeText(activity, reason, Toast.LENGTH_SHORT).show();
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
    }

    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, ResultCallback callback) {
        if (activity == null || callback == null) {
            return;
        }
        List<String> missing = missing(activity, permissions);
        if (missing.isEmpty()) {
            callback.onHasPermission();
            return;
        }
        String[] denied = missing.toArray(new String[0]);
        for (String permission : denied) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                callback.onUserHasAlreadyTurnedDown(denied);
                return;
            }
        }
        callback.onUserHasAlreadyTurnedDownAndDontAsk(denied);
    }

    private static List<String> missing(Activity activity, String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }
}
