/*
 * Offers one-call helpers that each ask for a fixed set of Android permissions with its own
 * request code and a hint string resource. All of them go through request(), which runs
 * PermissionBuilder's checkAndSet() flow. The codes used here (3, 4, 5, 6, 9, 10, 11, 12) differ
 * from one another, so the activity that forwards results to
 * PermissionBuilder.onRequestPermissionsResult can tell them apart. When everything is already
 * granted, the listener gets onHasPermission at once and no result follows.
 */
package permission;

import android.Manifest;
import android.app.Activity;

import androidx.annotation.NonNull;

import com.dortemex.android.lib.permission.R;
import com.dortemex.android.lib.util.android.StorageUtils;
import com.dortemex.android.lib.util.ToastUtil2;

import app.permission2.PermissionResultListener;

/**
 * 权限申请工具类
 */

public class PermissionRequester {

    /**
     * 封装常用权限及权限组的申请
     * 需要更多权限的申请可以使用统一封装的申请权限 api
     */

    //摄像录音
    public static void requestMedia(@NonNull Activity activity, PermissionResultListener callback) {
        // Four permissions go out in one request under code 3, so their result is reported
        // together.
        request(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO},
                3,
                activity.getString(R.string.lib_permission_video_record),
                callback);
    }

    //打电话
    public static void requestCallPhone(@NonNull Activity activity, PermissionResultListener callback) {
        // Without a SIM card nothing is requested and the listener is never called; only the toast
        // below reaches the user.
        if (StorageUtils.ishasSimCard(activity)) {
            request(activity,
                    new String[]{Manifest.permission.CALL_PHONE},
                    9,
                    activity.getString(R.string.lib_permission_call_phone_hint),
                    callback);
        } else {
            ToastUtil2.getInstance().showCenterToast(activity, "当前手机无SIM卡，不能拨打电话！");
        }
    }

    //相机
    public static void requestCamera(@NonNull Activity activity, PermissionResultListener callback) {
        request(activity,
                new String[]{Manifest.permission.CAMERA},
                4,
                activity.getString(R.string.lib_permission_take_photo_hint),
                callback);
    }

    //相机保存
    public static void requestCameraStorage(@NonNull Activity activity, PermissionResultListener callback) {
        // Defaults to code 5; the overload lets a screen pick another code, which then has to
        // differ from the other codes that screen handles.
        requestCameraStorage(activity, 5, callback);
    }

    public static void requestCameraStorage(@NonNull Activity activity, int requestCode, PermissionResultListener callback) {
        request(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                requestCode,
                activity.getString(R.string.lib_permission_take_photo_save_hint),
                callback);
    }

    //读写保存
    public static void requestStorage(@NonNull Activity activity, PermissionResultListener callback) {
        // Code 10; these two storage permissions also appear in requestMedia, requestCameraStorage
        // and requestStorageLocation.
        request(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                10,
                activity.getString(R.string.lib_permission_save_file_hint),
                callback);
    }

    //读取日历
    public static void requestCalendar(@NonNull Activity activity, PermissionResultListener callback) {
        request(activity,
                new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR},
                12,
                activity.getString(R.string.lib_permission_calendar_hint),
                callback);
    }

    //定位
    public static void requestLocation(@NonNull Activity activity, PermissionResultListener callback) {
        // Lists coarse before fine location; requestStorageLocation lists them the other way
        // round.
        request(activity,
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION},
                6,
                activity.getString(R.string.lib_permission_location_hint),
                callback);
    }

    //读写定位
    public static void requestStorageLocation(@NonNull Activity activity, PermissionResultListener callback) {
        request(activity,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                11,
                activity.getString(R.string.lib_permission_storage_location_hint),
                callback);
    }


    //发起请求
    public static void request(Activity activity, String[] permissions, int requestCode, String rationaleHint, PermissionResultListener callback) {
        // The setters run before checkAndSet(), which reads them; rationaleHint becomes the prompt
        // of the rationale dialog.
        PermissionBuilder.with(activity).permission(permissions).requestCode(requestCode).permissionCallBack(rationaleHint, callback).checkAndSet();
    }
}
