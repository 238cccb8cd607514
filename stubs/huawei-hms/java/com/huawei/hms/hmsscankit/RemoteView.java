// Stand-in for the Huawei scan kit (com.huawei.hms), which the registry does not serve. There is no
// camera here: the scan view reads the codes in the picture file that the setting camera.picture names
// (the lens sees nothing when it is unset); still pictures are read and QR pictures made with ZXing.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.SparseArray;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzer;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.huawei.hms.mlsdk.common.MLFrame;

/** The camera scan view: while it scans, it reads the codes in the picture before the lens. */
public class RemoteView extends FrameLayout {

    /** The setting that names the picture file before the camera's lens. */
    private static final String LENS_PICTURE = "camera.picture";

    private final int scanTypes;
    private OnResultCallback callback;
    private boolean lightOn;
    private boolean paused;
    private boolean resumed;

    RemoteView(Context context, int scanTypes) {
        super(context);
        this.scanTypes = scanTypes;
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    public boolean getLightStatus() {
        return lightOn;
    }

    public void switchLight() {
        lightOn = !lightOn;
    }

    public void pauseContinuouslyScan() {
        paused = true;
    }

    public void resumeContinuouslyScan() {
        paused = false;
        look();
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
        resumed = true;
        look();
    }

    public void onPause() {
        resumed = false;
    }

    public void onStop() {
    }

    public void onDestroy() {
        callback = null;
        lightOn = false;
    }

    /** Reads the picture before the lens on the next frame; a picture with a code is reported once per scan. */
    private void look() {
        post(() -> {
            String file = System.getProperty(LENS_PICTURE);
            if (!resumed || paused || callback == null || file == null) {
                return;
            }
            Bitmap picture = BitmapFactory.decodeFile(file);
            SparseArray<HmsScan> found = new HmsScanAnalyzer(new HmsScanAnalyzerOptions.Creator()
                    .setHmsScanTypes(scanTypes).create()).analyseFrame(MLFrame.fromBitmap(picture));
            if (found.size() > 0) {
                callback.onResult(new HmsScan[]{found.valueAt(0)});
            }
        });
    }

    public static class Builder {

        private Context context;
        private int scanTypes;

        public Builder setContext(Activity activity) {
            this.context = activity;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder enableReturnBitmap() {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            scanTypes = format;
            for (int f : formats) {
                scanTypes |= f;
            }
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context, scanTypes);
        }
    }
}
