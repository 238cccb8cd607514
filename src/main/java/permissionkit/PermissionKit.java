package permissionkit;

import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runtime permission request in three steps: init with the screen, name the permissions, request
 * with a callback that gets whether all were granted and the granted and denied lists. Permissions
 * already held are reported as granted without asking again.
 */
public class PermissionKit {

    private static final String FRAGMENT_TAG = "permissionkit.PermissionKit";
    private static final int REQUEST_CODE = 0x5A1;

    private final FragmentActivity activity;
    private final List<String> permissions = new ArrayList<>();

    private PermissionKit(FragmentActivity activity) {
        this.activity = activity;
    }

    public static PermissionKit init(@NonNull FragmentActivity activity) {
        return new PermissionKit(activity);
    }

    public PermissionKit permissions(String... permissions) {
        if (permissions != null) {
            this.permissions.addAll(Arrays.asList(permissions));
        }
        return this;
    }

    public void request(@NonNull RequestCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
                granted.add(permission);
            } else {
                missing.add(permission);
            }
        }
        if (missing.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onResult(missing.isEmpty(), granted, missing);
            return;
        }
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        fragment.ask(granted, missing, callback);
    }

    /**
     * Result of a request: allGranted is true only when every named permission is held.
     */
    public interface RequestCallback {
        void onResult(boolean allGranted, List<String> grantedList, List<String> deniedList);
    }

    /**
     * Headless fragment that asks the system and hands the answer to the pending callback.
     */
    public static class RequestFragment extends Fragment {
        private List<String> alreadyGranted = new ArrayList<>();
        private RequestCallback pending;

        void ask(List<String> alreadyGranted, List<String> missing, RequestCallback callback) {
            this.alreadyGranted = alreadyGranted;
            this.pending = callback;
            requestPermissions(missing.toArray(new String[0]), REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            List<String> granted = new ArrayList<>(alreadyGranted);
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(permissions[i]);
                } else {
                    denied.add(permissions[i]);
                }
            }
            RequestCallback callback = pending;
            pending = null;
            callback.onResult(denied.isEmpty(), granted, denied);
        }
    }
}
