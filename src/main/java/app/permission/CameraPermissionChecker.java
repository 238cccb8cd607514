/*
 * Decides whether the camera is usable by opening it and then reading a private mHasPermission
 * flag through reflection. If the flag cannot be read, the result counts as granted. If opening or
 * setting up the camera throws, the answer depends on whether the device has a camera at all. The
 * camera is released on both paths.
 */
package app.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

import java.lang.reflect.Field;

public class CameraPermissionChecker implements PermissionChecker2 {

    private Context context;

    public CameraPermissionChecker(Context context) {
        this.context = context;
    }

    /**
     * Returns true when the field is absent, is not accessible, or its read throws.
     */
    private boolean readHasPermissionField(Camera camera) {
        try {
            Field field = camera.getClass().getDeclaredField("mHasPermission");
            field.setAccessible(true);
            return (Boolean) field.get(camera);
        } catch (Throwable e) {
            return true;
        }
    }

    @Override
    public boolean checkPermission() {
        Camera camera = null;
        boolean hasPermission;
        try {
            camera = Camera.open();
            // Writing the camera's own parameters back to it exercises the opened device; a throw
            // here sends control to the fallback.
            camera.setParameters(camera.getParameters());
            hasPermission = readHasPermissionField(camera);
        } catch (Throwable e) {
            // 打开或设置相机失败时，按设备是否具备相机来判断
            try {
                // A device without a camera gets true, while a device that has one but failed to
                // open gets false.
                return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
            } finally {
                if (camera != null)
                    camera.release();
            }
        }
        camera.release();
        return hasPermission;
    }
}
