/*
 * Checks through the Camera2 API whether the device has at least one front-facing camera. It scans
 * each camera id and returns on the first match. The negated check only inverts that result.
 */
package app.camera;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;

import androidx.annotation.RequiresApi;

public class CameraUtils {

    private CameraUtils() {
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public static boolean canFindFrontCamera(final Context context) {
        try {
            final CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
            // A camera whose LENS_FACING is null is skipped rather than counted.
            for (final String cameraId : manager.getCameraIdList()) {
                final CameraCharacteristics chars = manager.getCameraCharacteristics(cameraId);
                final Integer facing = chars.get(CameraCharacteristics.LENS_FACING);
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    return true;
                }
            }
        } catch (final Exception e) {
            // Any failure, such as a camera access error or a null service, is printed and
            // reported as no front camera.
            e.printStackTrace();
        }
        return false;
    }

    public static boolean cannotFindFrontCamera(final Context context) {
        return !canFindFrontCamera(context);
    }
}
