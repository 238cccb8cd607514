package com.dortemex.android.platform.scancode.qrcode;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.scancode.qrcode.BaseScanActivity;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.lib.scancode.qrcode.decoding.CaptureActivityHandler;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.lib.scancode.qrcode.view.ViewfinderView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.scancode.R;

import java.io.IOException;
import java.util.Vector;

import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;
import logging.Logger2;
import permission.PermissionBuilder;
import permission.PermissionRequester;

/**
 * Camera (zxing) scan screen. Subclasses set up the title bar and call initView, then
 * CameraManager2.init, hasSurface = false and a new InactivityTimer in onCreate; each decoded
 * text is put in Stringresult before onHandleDecode runs. Tracking goes through
 * trackStatusElement, which each subclass implements.
 */
public abstract class BaseScanCodeActivity extends BaseScanActivity implements SurfaceHolder.Callback {
    public static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    private long lastScanTime;
    public boolean hasSurface;
    public InactivityTimer inactivityTimer;
    public MediaPlayer mediaPlayer;
    public boolean playBeep;
    public boolean vibrate;
    public String characterSet;
    public Vector<BarcodeFormat> decodeFormats;
    public LinearLayout ll_input;
    public LinearLayout ll_resume;
    public LinearLayout ll_flash;
    public ButtonBgUi bt_resume;
    public ViewStub vb_view;
    public AudioManager audioService;
    public String Stringresult;
    public Intent intent;
    public ImageView iv_camera_flash;
    public TextView tv_flash;
    public View titleBarView;
    public View view;
    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public LoadingDialog dialog;
    private final Runnable startScanningRunnable = this::startScanning;

    /**
     * Rewinds after each play so the prepared player can beep again on the next decode.
     */
    private final MediaPlayer.OnCompletionListener beepListener = mp -> mp.seekTo(0);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_scancode_scan_activity);
    }

    /**
     * @param str             text of the hint button below the scan frame; empty hides it
     * @param isFlash         shows the flash-light toggle above the hint
     * @param onInputListener shows the manual-input entry when given
     */
    public void initView(String str, boolean isFlash, View.OnClickListener onInputListener) {
        viewfinderView = findViewById(R.id.viewfinder_view);
        ll_resume = findViewById(R.id.ll_resume);
        bt_resume = findViewById(R.id.bt_resume);
        ll_flash = findViewById(R.id.ll_flash);
        iv_camera_flash = findViewById(R.id.iv_camera_flash);
        tv_flash = findViewById(R.id.tv_flash);
        // ll_input is looked up only when a listener is given, and stays null otherwise.
        if (onInputListener != null) {
            ll_input = findViewById(R.id.ll_input);
            ll_input.setVisibility(View.VISIBLE);
            ll_input.setOnClickListener(onInputListener);
        }

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = DensityUtils2.getRealHeight(getApplicationContext());
        // ll_resume's parent must be a RelativeLayout. The row sits below the scan frame.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_resume.getLayoutParams();
        int margin = width / 2 + height / 3 + DensityUtils2.dip2px(30);
        params.setMargins(0, margin, 0, 0);

        if (TextUtils.isEmpty(str)) {
            ll_resume.setVisibility(View.GONE);
        } else {
            ll_resume.setVisibility(View.VISIBLE);
            bt_resume.setText(str);
        }
        showFlash(margin, isFlash);
    }

    private void showFlash(int margin, boolean isFlash) {
        if (!isFlash) {
            return;
        }
        // The flash row sits 100 dp above the hint row.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_flash.getLayoutParams();
        params.setMargins(0, margin - DensityUtils2.dip2px(100), 0, 0);
        ll_flash.setVisibility(View.VISIBLE);
        ll_flash.setOnClickListener(v -> {
            try {
                String flashStatus = getFlashStatus();
                Logger2.i("闪光灯 flashStatus =" + flashStatus);
                // The light is switched on as torch, so only an explicit "off" turns it on; any
                // other state (torch, on, no camera yet) turns it off.
                if (TextUtils.equals(flashStatus, Camera.Parameters.FLASH_MODE_OFF)) {
                    openCameraLight();
                    iv_camera_flash.setImageResource(R.drawable.platform_scancode_icon_camera_light_click);
                    tv_flash.setTextColor(getResources().getColor(R.color.platform_scancode_color_head_colors));
                } else {
                    closeCameraFlash();
                    iv_camera_flash.setImageResource(R.drawable.platform_scancode_icon_camera_light_normal);
                    tv_flash.setTextColor(getResources().getColor(R.color.platform_scancode_color_white));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Null while the camera is not open.
     */
    private String getFlashStatus() {
        if (CameraManager2.get() == null || CameraManager2.get().getCamera() == null) {
            return null;
        }
        try {
            return CameraManager2.get().getCamera().getParameters().getFlashMode();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void openCameraLight() {
        try {
            if (CameraManager2.get() != null && CameraManager2.get().getCamera() != null) {
                Camera.Parameters parameters = CameraManager2.get().getCamera().getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                CameraManager2.get().getCamera().setParameters(parameters);
            }
        } catch (Exception e) {
            showToast("打开闪光灯异常");
            throw new RuntimeException(e);
        }
    }

    private void closeCameraFlash() {
        try {
            if (CameraManager2.get() != null && CameraManager2.get().getCamera() != null) {
                Camera.Parameters parameters = CameraManager2.get().getCamera().getParameters();
                parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                CameraManager2.get().getCamera().setParameters(parameters);
            }
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The preview stub is looked up once; the waiting dialog shows on the first resume only and
        // is closed by initScan.
        if (vb_view == null) {
            vb_view = findViewById(R.id.vbview);
            dialog = LoadingDialog.show(this, "请稍后...", true, true, null);
            dialog.show();
        }
        // Scanning starts 500 ms after resume.
        viewfinderView.postDelayed(startScanningRunnable, 500);
        lastScanTime = System.currentTimeMillis();
    }

    private void startScanning() {
        if (vb_view == null) {
            Logger2.e("scan", "vb_view ==  null");
            return;
        }
        // A ViewStub inflates only once, so the surface is kept for later resumes.
        if (view == null) {
            view = vb_view.inflate();
            surfaceView = view.findViewById(R.id.preview_view);
            surfaceHolder = surfaceView.getHolder();
        }
        initScan();
        CameraManager2.get().openAutoFocus();
    }

    public void initScan() {
        viewfinderView.setVisibility(View.VISIBLE);
        titleBarView.setVisibility(View.VISIBLE);
        // With a live surface the camera opens here; otherwise surfaceCreated opens it.
        if (hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        // Null lets the decode handler pick its own formats and charset.
        decodeFormats = null;
        characterSet = null;
        playBeep = true;
        if (audioService == null) {
            audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        }
        // Silent or vibrate ringer mode turns the beep off; vibration stays on.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        initBeepSound();
        vibrate = true;
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        viewfinderView.removeCallbacks(startScanningRunnable);
        CameraManager2.get().closeAutoFocus();
        // The decode handler quits before the driver closes; the next open builds a fresh one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager2.get().closeDriver();
    }

    @Override
    protected void onDestroy() {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        // Set before onHandleDecode because subclasses read the result from this field.
        Stringresult = result.getText();
        if (TextUtils.isEmpty(Stringresult)) {
            showToast("扫描失败");
            decodeFailed();
            trackStatusElement("scan_fail", "/order/takeDelivery", "扫码 - 二维码/条形码 - 失败", "elementStatus");
        } else {
            // More than 20000 ms after the last resume or delivered decode, a result is tracked as
            // overtime instead of success. It is still delivered.
            if (System.currentTimeMillis() - lastScanTime > 20000) {
                trackStatusElement("scan_overtime", "/order/takeDelivery", "扫码 - 二维码/条形码 - 20s超时", "elementStatus");
            } else {
                trackStatusElement("scan_success", "/order/takeDelivery", "扫码 - 二维码/条形码 - 成功", "elementStatus");
            }
            onHandleDecode();
            lastScanTime = System.currentTimeMillis();
        }
    }

    public abstract void onHandleDecode();

    public abstract void trackStatusElement(String event, String url, String status, String elementStatus);

    /**
     * A subclass that stays open after a decode calls this to scan again; the preview restarts
     * after one second.
     */
    public void beginNextScan() {
        Logger2.i("准备下一次扫码");
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        if (handler != null) {
            handler.sendEmptyMessageDelayed(R.id.restart_preview, 1000L);
        }
    }

    /**
     * Hook for empty results. It does nothing by default.
     */
    public void decodeFailed() {
    }

    /**
     * If the driver fails to open no handler is created, and decoding waits for a later open.
     */
    private void initCamera(SurfaceHolder holder) {
        try {
            CameraManager2.get().openDriver(holder);
        } catch (IOException | RuntimeException e) {
            return;
        }
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initBeepSound() {
        // Created once; a failed load leaves it null so decodes go on without sound.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private void playBeepSoundAndVibrate() {
        try {
            if (playBeep && mediaPlayer != null) {
                mediaPlayer.start();
            }
            if (vibrate) {
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(VIBRATE_DURATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Finishes with the transparent transition but still passes the key on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    public String getTrackUrl() {
        return "";
    }

    public String getTrackPrefixName() {
        return "";
    }

    @Override
    public void requestCameraPermission() {
        PermissionRequester.requestCamera(this, new PermissionResultListener() {
            @Override
            public void onHasPermission() {
                Logger2.e("onHasPermission 已经相机授权");
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
                finishTransparent();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                new PermissionsCallback() {
                    @Override
                    public void permissionsAllowed(int requestCode, String[] allowPermissions) {
                        Logger2.e("permissionsAllowed= " + allowPermissions);
                    }

                    @Override
                    public void permissionsDenied(int requestCode, String[] deniedPermissions) {
                        Logger2.e("permissionDenied= " + deniedPermissions);
                        // Only request code 4 closes the screen on denial.
                        if (requestCode == 4) {
                            showToast("相机权限未开启，不能使用此功能");
                            finishTransparent();
                        }
                    }
                });
    }

    public void showToast(String msg) {
        if (!TextUtils.isEmpty(msg) && !isFinishing()) {
            ToastUtil2.getInstance().showShort(this, msg, Toast.LENGTH_SHORT);
        }
    }

    public void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    public void finishWithAlphaTransparent() {
        finish();
        UiHelper.alphaFinishTransparent(this);
    }
}
