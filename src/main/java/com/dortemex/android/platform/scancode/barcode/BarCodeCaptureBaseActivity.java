/*
 * Runs a camera barcode scanner built on ZXing result types. onCreate sets up the camera manager,
 * timers and gesture detector; onResume then posts a delayed message that inflates the preview
 * SurfaceView and opens the camera. initCamera2 opens the camera, either at once when a surface
 * already exists or from surfaceCreated once the holder callback fires, and it creates the
 * CaptureActivityHandler that runs decoding. The tag field selects the phase: only TAG_SCAN opens
 * or releases the camera on resume and pause, while TAG_INPUT_FAST only records that a surface
 * exists. Subclasses supply the views, the loading dialog, the permission request and
 * onCameraError.
 */
package com.dortemex.android.platform.scancode.barcode;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.lib.util.service.LogUtil;
import com.dortemex.android.platform.scancode.R;
import com.dortemex.android.platform.scancode.barcode.camera.CameraManager;

import java.io.IOException;
import java.util.Collection;
import java.util.Map;

/**
 * Listens for double taps so a tap on the viewfinder can trigger focus, and for surface callbacks
 * so opening the camera can wait until the preview surface exists.
 */
public abstract class BarCodeCaptureBaseActivity extends FragmentActivity implements
        GestureDetector.OnDoubleTapListener, SurfaceHolder.Callback {

    public static final String TAG = BarCodeCaptureBaseActivity.class.getSimpleName();
    /**
     * 初始化阶段
     */
    protected static final int TAG_NONE = 0;
    /**
     * 条码输入流程
     */
    protected static final int TAG_INPUT_FAST = 1;
    /**
     * 扫描流程
     */
    protected static final int TAG_SCAN = 2;

    /**
     * Delay before the preview restarts after a result is confirmed; restartPreviewAfterDelay also
     * adds it to scanTime.
     */
    public static final long BULK_MODE_SCAN_DELAY_MS = 1000L;

    private final String packagePrefix = "package:";
    public InactivityTimer inactivityTimer;
    public ViewfinderView viewfinderView;
    public CaptureActivityHandler handler;
    public Result savedResultToShow;    //记录最近一次扫到的二维码
    public CameraManager cameraManager;
    public ScanFromWebPageManager scanFromWebPageManager;
    public IntentSource source;
    public Collection<BarcodeFormat> decodeFormats;
    public Map<DecodeHintType, ?> decodeHints;
    public String characterSet;
    /**
     * Holds a start timestamp in milliseconds until handleDecode replaces it with the elapsed
     * time, e.g. resumed at 10,000 and decoded at 12,500 gives 2,500.
     */
    public long scanTime;
    public AmbientLightManager ambientLightManager;
    public BeepManager beepManager;
    /**
     * True between surfaceCreated and surfaceDestroyed; onCameraResume uses it to choose between
     * opening the camera itself and waiting for the callback.
     */
    public boolean hasSurface;

    /**
     * 界面布局
     */
    public ViewStub vb_view;
    public View titleBar;

    /**
     * Left null here; when a subclass sets it, it is shown on resume and dismissed when the
     * delayed message 110 is handled.
     */
    public Dialog dialog;

    public String scanResult;
    public String logContent;
    public InputMethodManager imm;


    public SurfaceHolder surfaceHolder;
    protected SurfaceHolder initialSurfaceHolder;   //首次holder

    /**
     * Cached so the ViewStub is inflated at most once, since a ViewStub removes itself from its
     * parent when inflated and cannot be inflated again.
     */
    private View inflatedView;
    private SurfaceView surfaceView;


    /**
     * 当前阶段tag
     */
    public int tag;

    GestureDetector gestureDetector;
    protected int screenwidth;
    /**
     * Preview area size, computed on the first camera resume only if still null, so a subclass can
     * set it beforehand.
     */
    protected Point point;
    /**
     * Top offset passed to the camera manager; stays 0 unless a subclass sets it.
     */
    protected int previewAreaTop;

    ViewfinderView getViewfinderView() {
        return viewfinderView;
    }

    public Handler getHandler() {
        return handler;
    }

    CameraManager getCameraManager() {
        return cameraManager;
    }


    /**
     * tag and cameraManager are set before initViews, so subclass view setup can use them; the
     * permission request comes after the dialog has been built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tag = TAG_SCAN;
        cameraManager = new CameraManager(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
        ambientLightManager = new AmbientLightManager(this);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        initViews();

        initGestureDetector();
        initDialog();
        requestCameraPermission();
    }

    protected void initViews() {
    }

    /**
     * Builds the waiting dialog that onResume shows until the camera is resumed.
     */
    protected void initDialog() {
        showLoadingDialog();
    }

    protected void showLoadingDialog() {
    }

    /**
     * Asks for the camera permission; subclasses open the camera with {@link #initCamera} once it is granted.
     */
    protected void requestCameraPermission() {
    }

    /**
     * Overridable hook; the base version opens the camera directly through the final initCamera2.
     */
    protected void initCamera(SurfaceHolder surfaceHolder) {
        initCamera2(surfaceHolder);
    }

    protected void finishPage() {
        finishScan();
    }

    protected void finishScan() {
        finish();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // A new BeepManager is built on each start because onStop clears the field.
        beepManager = new BeepManager(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Only the scan phase resumes the camera, and the work is deferred 500 ms through message
        // 110 while the dialog is shown; removing earlier 110 messages first keeps at most one
        // pending.
        if (tag == TAG_SCAN) {
            if (vb_view == null) {
                LogUtil.e(TAG, "==========TAG_SCAN========onResume()    vb_view == null");
                vb_view = findViewById(R.id.vb_view);
            } else {
                LogUtil.e(TAG, "==========TAG_SCAN========onResume()");
            }
            if (null != dialog) {
                dialog.show();
            }
            mHandler.removeMessages(110);
            mHandler.sendEmptyMessageDelayed(110, 500);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.e(TAG, "==================onPause()");
        // Dropping the pending message stops a resume that has not run yet from opening the camera
        // after the pause.
        mHandler.removeMessages(110);
        hideSoftInput();
        if (tag == TAG_SCAN) {
            try {
                // Failures while releasing the camera are printed and ignored so the pause itself
                // completes.
                onCameraPause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void hideSoftInput() {
        // The focused view is required because the window token for hiding the keyboard comes from
        // it.
        if (null != imm && imm.isActive() && getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * handleMessage runs on the main thread.
     */
    public Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 110) {
                try {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // Exceptions are printed rather than thrown so a camera failure in the delayed
                    // message does not crash the main thread.
                    onCameraResume();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    };

    public void onCameraResume() {
        LogUtil.i(TAG, "onCameraResume");

        // The default preview area is the full screen width by three quarters of it, e.g. width
        // 1080 gives 1080 x 810.
        if (null == point) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenwidth = dm.widthPixels;
            point = new Point(screenwidth, (screenwidth * 3) / 4);
        }

        cameraManager.setPreviewArea(point);
        cameraManager.setPreviewAreaTop(previewAreaTop);

        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        viewfinderView.setCameraManager(cameraManager);

        // Touches go to the gesture detector and are consumed by returning true, which is what
        // lets double taps reach onDoubleTap.
        viewfinderView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                return true;
            }
        });

        // Cleared so initCamera2 builds a fresh CaptureActivityHandler for this resume.
        handler = null;
        viewfinderView.setVisibility(View.VISIBLE);


        // onCameraResume is public, so vb_view is looked up here too in case onResume did not set
        // it.
        if (null == vb_view) {
            vb_view = findViewById(R.id.vb_view);
        }

        if (inflatedView == null) {
            inflatedView = vb_view.inflate();
        }
        if (surfaceView == null) {
            LogUtil.e(TAG, "onCameraResume\tsurfaceView    开始创建 ");
            surfaceView = inflatedView.findViewById(R.id.preview_view);
        } else {
            LogUtil.e(TAG, "onCameraResume\tsurfaceView    已经存在 ");
        }
        surfaceHolder = surfaceView.getHolder();

        if (hasSurface) {
            LogUtil.e(TAG, "hasSurface  存在Surface");
            // The activity was paused but not stopped, so the surface still exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera2(surfaceHolder);
        } else {
            LogUtil.e(TAG, "hasSurface  不存在Surface  surfaceCreated 中初始化相机 ");
            // Install the callback and wait for surfaceCreated() to init the camera.
            surfaceHolder.addCallback(this);
            // setType is deprecated and ignored on newer Android versions; it only matters on
            // older ones.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        if (null != beepManager) {
            beepManager.updatePrefs();
        }
        ambientLightManager.start(cameraManager);
        inactivityTimer.onResume();
        // Decode settings are reset, so the next initCamera2 passes null formats and character set
        // to CaptureActivityHandler; scanTime starts counting from here.
        source = IntentSource.NONE;
        decodeFormats = null;
        characterSet = null;
        scanTime = System.currentTimeMillis();

    }

    /**
     * Only double taps are used: every single-gesture callback returns false, and the activity
     * itself is registered as the double-tap listener.
     */
    private void initGestureDetector() {
        gestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }
        });
        gestureDetector.setOnDoubleTapListener(this);
    }


    /**
     * Releases in order: the decode handler first, quitting synchronously before the driver
     * closes, then the timer and light sensor, then the surface callback, and the camera driver
     * last.
     */
    protected void onCameraPause() {
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (ambientLightManager != null) {
            ambientLightManager.stop();
        }

        if (hasSurface) {
            if (surfaceView != null && surfaceHolder != null) {
                LogUtil.e("onCameraPause()", "=============== onCameraPause()       surfaceHolder.removeCallback");
                // Removing the callback stops later surface events from reaching surfaceCreated
                // and reopening the camera.
                surfaceHolder.removeCallback(this);
            }
        }

        if (null != cameraManager) {
            cameraManager.closeDriver();
        }
        LogUtil.e(TAG, "=============== onCameraPause()  hasSurface = " + hasSurface);
    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        LogUtil.e("onStop", "==================onStop hasSurface = " + hasSurface);
        // Also releases the camera when onPause skipped it because tag was not TAG_SCAN;
        // beepManager is dropped here and rebuilt in onStart.
        if (null != cameraManager) {
            try {
                cameraManager.stopPreview();
                cameraManager.closeDriver();
                beepManager = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        System.gc();
        super.onStop();
    }


    public void showDialog(String msg) {
        // The dialog cannot be cancelled, so the confirm button, which starts the next scan, is
        // the only way to close it.
        new AlertDialog.Builder(this)
                .setCancelable(false)
                .setMessage(msg)
                .setPositiveButton("确定", (dialog, id) -> onDialogConfirmed(dialog, id))
                .create()
                .show();
    }

    /**
     * Dismisses, schedules the next scan, then reports the click to the analytics helper.
     */
    private void onDialogConfirmed(DialogInterface dialog, int id) {
        dialog.dismiss();
        beginNextScan();
        SensorsDataAutoTrackHelper.trackDialog(dialog, id);
    }


    /**
     * Resets the inactivity timer and restarts the preview after BULK_MODE_SCAN_DELAY_MS.
     */
    public void beginNextScan() {
        inactivityTimer.onActivity();
        restartPreviewAfterDelay(BULK_MODE_SCAN_DELAY_MS);
    }


    /**
     * Called when opening the camera throws an I/O or runtime error; subclasses decide how to
     * report it.
     */
    protected abstract void onCameraError();


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back exits the scanner and still falls through to default handling; focus and camera
        // keys are consumed; volume keys switch the torch and are consumed so the volume stays
        // unchanged.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                exitScanner();
                break;
            case KeyEvent.KEYCODE_FOCUS:
            case KeyEvent.KEYCODE_CAMERA:
                // Handle these events so they don't launch the Camera app
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (cameraManager != null) {
                    cameraManager.setTorch(true);
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (cameraManager != null) {
                    cameraManager.setTorch(false);
                }
                return true;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }


    // Hands the saved result to the decode handler, or keeps it until the handler exists.
    private void showSavedResult(Bitmap barcode, Result result) {
        // With a handler, a non-null result replaces the saved one and is posted as
        // decode_succeeded; a null result instead flushes any result saved earlier, and the field
        // is cleared either way.
        if (handler == null) {
            savedResultToShow = result;
        } else {

            if (result != null) {
                savedResultToShow = result;
            }
            if (savedResultToShow != null) {
                Message message = Message.obtain(handler, R.id.decode_succeeded, savedResultToShow);
                handler.sendMessage(message);
            }
            savedResultToShow = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil.i(TAG, "=============================surfaceCreated==================");

        if (holder == null) {
            LogUtil.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        } else {

            int NowTag = tag;

            // hasSurface keeps the camera from being opened twice, since surfaceChanged calls back
            // into this method.
            if (NowTag == TAG_SCAN) {
                if (!hasSurface) {
                    hasSurface = true;
                    LogUtil.i(TAG, "=============================surfaceCreated   tag == TAG_SCAN   initCamera!");
                    initialSurfaceHolder = holder;   //首次holder
                    initCamera2(holder);
                }
            } else if (NowTag == TAG_INPUT_FAST) {
                LogUtil.i(TAG, "=============================surfaceCreated      TAG_INPUT_FAST !");
                // In the input phase the surface is only marked present, so a later onCameraResume
                // opens the camera directly instead of waiting for this callback.
                hasSurface = true;
            }
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing the flag makes the next onCameraResume register the callback and wait rather
        // than open the camera.
        hasSurface = false;
        LogUtil.i(TAG, "==============  surfaceDestroyed " + hasSurface + "");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil.i(TAG, "==============  surfaceChanged =============== " + width + ", " + height);
        if (hasSurface) {
            // Re-enters surfaceCreated with the stored holder; in the scan phase hasSurface is
            // already true, so the camera is not reopened.
            surfaceCreated(surfaceHolder);
        }
    }


    /**
     * 收到扫码输入后处理流程
     */
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
        LogUtil.i("handleDecode", "handleDecode " + rawResult.getText() + " BarcodeFormat = " + rawResult.getBarcodeFormat());

        // A result without text is ignored, leaving scanResult and scanTime unchanged.
        if (rawResult.getText()==null) {
            return;
        }

        scanResult = rawResult.getText();
        scanTime = System.currentTimeMillis() - scanTime;
        // beepManager is null between onStop and the next onStart.
        if (null != beepManager) {
            beepManager.playBeepSoundAndVibrate();
        }


    }

    /**
     * Final so that subclasses hook in through initCamera, while this stays the one routine that
     * opens the camera and builds the decode handler.
     */
    protected final void initCamera2(SurfaceHolder surfaceHolder) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // Returning early when already open absorbs surface callbacks that arrive after
        // onCameraResume opened the camera.
        if (cameraManager.isOpen()) {
            LogUtil.e(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // Creating the handler starts the preview, which can also throw a
            // RuntimeException.
            LogUtil.i(TAG, "initCamera() 相机初始化好了CaptureActivityHandler");
            if (handler == null) {
                handler = new CaptureActivityHandler(this, decodeFormats,
                        decodeHints, characterSet, cameraManager);
            }
        } catch (IOException ioe) {
            LogUtil.e(TAG, ioe.toString());
            handleCameraError();
        } catch (RuntimeException e) {
            LogUtil.e(TAG, "Unexpected error initializing camera:  " + e.getMessage());
            handleCameraError();
        }
    }



    private void handleCameraError() {
        onCameraError();
    }

    /**
     * Posts restart_preview to the decode handler; with no handler nothing is posted, yet scanTime
     * still moves BULK_MODE_SCAN_DELAY_MS ahead, whatever delayMS is.
     */
    public void restartPreviewAfterDelay(long delayMS) {
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
        }
        scanTime = System.currentTimeMillis() + BULK_MODE_SCAN_DELAY_MS;
    }

    /**
     * Relies on onCameraResume having set viewfinderView.
     */
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }


    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    /**
     * Focuses the camera and consumes the event.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        LogUtil.i(TAG, "onDoubleTap  aotoFocus");
        if (null != cameraManager) {
            cameraManager.aotoFocus();
        }
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }


    /**
     * Back-key path; subclasses can override it to add cleanup before finishing.
     */
    protected void exitScanner() {
        finish();
    }

}
