/*
 * Checks and asks for Android runtime permissions through two flows that share the list set by
 * permissions() or permission(). request() reports at once when nothing is missing. Otherwise it
 * adds a view-less RequestFragment that asks the system, passes the granted and denied lists to a
 * RequestCallback and then removes itself. checkAndSet() calls the PermissionResultListener's
 * onHasPermission() when all are granted; otherwise it either shows a rationale dialog, or shows a
 * tip snackbar and asks through ActivityCompat with the set request code. That second answer
 * reaches the activity, which passes it to the static onRequestPermissionsResult; that method
 * dismisses the tip and picks between permissionsAllowed, a no-permission hint dialog and
 * permissionsDenied.
 */
package permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;
import com.dortemex.android.lib.permission.onresult.helper.PermissionChecker2;
import com.dortemex.android.lib.permission.onresult.helper.PermissionDialogHelper;
import permission2.PermissionTipUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Each with() or init() call gives a fresh instance, so settings never carry over from one request
 * to the next.
 */
public class PermissionBuilder
{
    private static PermissionChecker2 snackBar;
    /**
     * Context for every permission check and for ActivityCompat.requestPermissions; request() also
     * casts it to FragmentActivity to reach its fragment manager.
     */
    private Activity activity;
    /**
     * permissions() and permission() both write this field, so the later call wins; a null list
     * counts as all granted on both flows, with nothing asked.
     */
    private String[] permission;
    /**
     * Sent only by the checkAndSet() flow and stays 0 unless requestCode() is called; request()
     * uses the fragment's own code instead.
     */
    private int requestCode;
    private String prompt;
    /**
     * Read only by the checkAndSet() flow; request() takes its own RequestCallback.
     */
    private PermissionResultListener callback;

    private PermissionBuilder(Activity activity) {
        this.activity = activity;
    }

    /**
     * Accepts any Activity, but request() then needs it to be a FragmentActivity; checkAndSet()
     * works with a plain Activity.
     */
    public static PermissionBuilder with(Activity activity) {
        return new PermissionBuilder(activity);
    }

    /**
     * Start of the chained form: init(activity).permissions(...).request(callback).
     */
    public static PermissionBuilder init(FragmentActivity activity) {
        return new PermissionBuilder(activity);
    }

    public PermissionBuilder permissions(String... permissions) {
        this.permission = permissions;
        return this;
    }

    /**
     * Asks for the permissions set by permissions() and reports once: all granted, the granted
     * ones and the denied ones. Already granted permissions are reported at once without a
     * system dialog.
     */
    public void request(RequestCallback callback) {
        // Splits the asked permissions by their current state, keeping the asked order in both
        // lists.
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        if (permission != null) {
            for (String p : permission) {
                if (ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED) {
                    granted.add(p);
                } else {
                    denied.add(p);
                }
            }
        }
        // Nothing missing, including a null or empty list, reports true at once with no fragment
        // or system dialog; e.g. {CAMERA} already granted gives (true, [CAMERA], []).
        if (denied.isEmpty()) {
            if (callback != null) {
                callback.onResult(true, granted, denied);
            }
            return;
        }
        // The full list, not only the denied part, goes to the fragment, so the final result
        // covers every asked permission.
        FragmentManager fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permission;
        fragment.callback = callback;
        // Runs the add synchronously rather than queueing it, and the state-loss variant still
        // commits after the activity has saved its state.
        fragmentManager.beginTransaction().add(fragment, RequestFragment.TAG).commitNowAllowingStateLoss();
    }

    /**
     * Result of request(): allGranted is true only when every asked permission is granted.
     */
    public interface RequestCallback {
        /**
         * grantedList and deniedList split the asked permissions between them.
         */
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    /**
     * Invisible fragment that asks the system for the permissions and removes itself after the
     * answer.
     */
    public static class RequestFragment extends Fragment {
        static final String TAG = "PermissionBuilderRequest";
        /**
         * The result handler never compares request codes, as each instance sends one request from
         * onCreate.
         */
        private static final int REQUEST_CODE = 1;
        /**
         * Set by request() just before the add; these plain fields are not kept when the system
         * recreates the fragment, which onCreate checks for.
         */
        String[] permissions;
        RequestCallback callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                // Recreated by the system without a pending request.
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            // Fragment.requestPermissions routes the answer to this fragment's
            // onRequestPermissionsResult rather than the activity's.
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            // A permission with no matching result entry counts as denied; e.g. {CAMERA,
            // RECORD_AUDIO} with {GRANTED, DENIED} gives granted [CAMERA], denied [RECORD_AUDIO],
            // allGranted false.
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            // An empty answer (request cancelled) counts as denied.
            boolean allGranted = permissions.length > 0 && denied.isEmpty();
            if (callback != null) {
                callback.onResult(allGranted, granted, denied);
            }
            // Removes itself after every answer, so no fragment stays behind.
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    //权限判断
    public boolean hasPermissions(Context context, String... permissions) {
        // Null or empty input counts as granted; null entries are skipped and the first missing
        // permission returns false, e.g. {CAMERA, null} with CAMERA granted gives true.
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (permission != null) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //权限判断
    private boolean checkPermissionsGranted(Activity activity, String... permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        for (String permission : permissions) {
            if (permission != null) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    //权限判断
    private boolean shouldShowRationale(Activity activity, String... permissions) {
        // True as soon as any single permission wants a rationale; null or empty input gives
        // false.
        if (permissions != null && permissions.length > 0) {
            for (String permission : permissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    return true;
                }
            }
        }
        return false;
    }

    //权限请求
    public void checkAndSet() {
        // Reads the fields set earlier in the chain, so permission(), requestCode() and
        // permissionCallBack() must come before this call.
        boolean hasPermission = checkPermissionsGranted(activity, permission);
        if (hasPermission) {
            if (callback != null) {
                callback.onHasPermission();
            }
        } else {
            requestWithRationale();
        }
    }

    private void requestWithRationale() {
        // One permission needing a rationale sends the whole list, with the request code, prompt
        // and listener, to the dialog.
        if (shouldShowRationale(activity, permission)) {
            PermissionDialogHelper.showRequestPermissionRationaleDialog(activity, permission, this.requestCode, prompt, callback);
        } else {
            //显示以组为单位的提示
            PermissionTipUtil.showSnackBar(activity, permission);
            // The snackbar shown just before stays up during the system dialog until the static
            // onRequestPermissionsResult dismisses it.
            ActivityCompat.requestPermissions(activity, permission, this.requestCode);
        }
    }

    //权限请求回调入口(调用者调用)
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionsCallback callback, boolean isShowDialog) {
        //收到回调则取消提示
        PermissionTipUtil.dismissSnackBar();

        // flag stays true unless a result is not granted; the loop stops at the first such entry
        // and keeps its name, e.g. {GRANTED, DENIED, DENIED} for {CAMERA, RECORD_AUDIO,
        // CALL_PHONE} picks RECORD_AUDIO.
        boolean flag = true;
        String permission = "";
        if (grantResults.length > 0) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    permission = permissions[i];
                    break;
                }
            }

            // The request code is passed on, not checked, so one handler serves every code.
            if (flag) {
                callback.permissionsAllowed(requestCode, permissions);
            } else if (isShowDialog) {
                PermissionDialogHelper.showNoPermissionHintDialog(activity, requestCode, permission, callback);
            } else {
                callback.permissionsDenied(requestCode, permissions);
            }
        } else if (isShowDialog) {
            // An empty answer, as when the request is cancelled, is never reported as allowed.
            PermissionDialogHelper.showNoPermissionHintDialog(activity, requestCode, "", callback);
        } else {
            callback.permissionsDenied(requestCode, permissions);
        }
    }

    //权限请求回调入口 显示提示窗(调用者调用)
    public static void onRequestPermissionsResult(Activity activity, int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, PermissionsCallback callback) {
        // Shows the no-permission hint dialog on denial by default.
        onRequestPermissionsResult(activity, requestCode, permissions, grantResults, callback, true);
    }

    public PermissionBuilder permission(String[] permission) {
        this.permission = permission;
        return this;
    }

    /**
     * prompt is used only when a rationale dialog is shown.
     */
    public PermissionBuilder permissionCallBack(String prompt, PermissionResultListener permissionResultListener) {
        this.prompt = prompt;
        this.callback = permissionResultListener;
        return this;
    }

    /**
     * Comes back unchanged to the static onRequestPermissionsResult through the activity.
     */
    public PermissionBuilder requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

}
