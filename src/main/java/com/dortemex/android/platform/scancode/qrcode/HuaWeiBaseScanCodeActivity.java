/*
 * Abstract scan screen that embeds a ScannerWithEventTrack camera view, beeps and vibrates on
 * every decode, and reports each result through trackStatusElement. onCreate sets the layout,
 * requests camera permission, runs the overridable initTitleBar, then configScannerGun.
 * configScannerGun posts the scanner setup to run after the viewfinder has been laid out. The
 * scanner calls back handleDecode through ScannerResult. handleDecode stores the text in
 * Stringresult and then calls either decodeFailed or the subclass's onHandleDecode. Lifecycle
 * callbacks are forwarded to the scanner, but onStart and onResume are forwarded only after the
 * posted setup has set scannerStarted.
 */
package com.dortemex.android.platform.scancode.qrcode;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.scancode.R;
import com.dortemex.android.platform.scancode.huawei.Scanner;
import com.dortemex.android.platform.scancode.huawei.ScannerResult;
import com.dortemex.android.platform.scancode.huawei.ScannerWithEventTrack;
import com.dortemex.android.platform.scancode.qrcode.view.ViewfinderView;
import permission.PermissionBuilder;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;

import java.io.IOException;

import logging.Logger2;

public abstract class HuaWeiBaseScanCodeActivity extends FragmentActivity implements ScannerResult {
    /**
     * Both flags stay false until the posted setup runs, so a decode before then neither beeps nor
     * vibrates.
     */
    public boolean playBeep;
    public boolean vibrate;
    /**
     * Fraction of full volume, applied to both the left and right channel.
     */
    public static final float BEEP_VOLUME = 0.10f;
    private static final long VIBRATE_DURATION = 200L;
    public MediaPlayer mediaPlayer;
    public AudioManager audioService;
    /**
     * Rewinds after each beep so the next start() plays the sound from the beginning again.
     */
    private final MediaPlayer.OnCompletionListener beepListener = mediaPlayer -> mediaPlayer.seekTo(0);
    public Intent intent;
    /**
     * Last decoded text, written by handleDecode before onHandleDecode runs so subclasses can read
     * it there.
     */
    public String Stringresult;
    public LinearLayout ll_input;
    public LinearLayout ll_resume;
    public ViewfinderView viewfinderView;
    public ButtonBgUi bt_resume;
    public LinearLayout ll_flash;
    public ImageView iv_camera_flash;
    public TextView tv_flash;
    public View titleBarView;

    public ScannerWithEventTrack scanner;
    /**
     * Reset in onResume and after each successful decode; handleDecode measures the 20 s overtime
     * window from it.
     */
    private long startTime;
    /**
     * True only once the scanner view has been added to a container and started.
     */
    private boolean scannerStarted;

    /**
     * Creates the scanner if none was set, shows the viewfinder and title bar, and defers scanner
     * start and sound setup to a posted task.
     */
    private void configScannerGun(Bundle savedInstanceState) {
        if (scanner == null) {
            scanner = new ScannerWithEventTrack() {
            };
        }

        viewfinderView = findViewById(R.id.viewfinder_view);
        viewfinderView.setVisibility(View.VISIBLE);
        // titleBarView is assigned by initTitleBar, which onCreate calls just before this method;
        // reversing that order would dereference null here.
        titleBarView.setVisibility(View.VISIBLE);

        // Scanner setup waits until the viewfinder has been laid out so its visible rect is known
        viewfinderView.post(() -> {
            Rect rect = new Rect();
            // The viewfinder's on-screen bounds become the scan area handed to intScan.
            viewfinderView.getGlobalVisibleRect(rect);

            scanner.intScan(savedInstanceState, this, rect, Scanner.ScannerType.ALL);
            scanner.setScannerResult(this);
            FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            FrameLayout contentView = findViewById(R.id.fl_scan_layout);
            // If the layout has no fl_scan_layout, the scanner view goes into the activity's root
            // content frame instead.
            if (contentView == null) {
                contentView = findViewById(android.R.id.content);
            }
            // If neither container is found, the scanner is never started and scannerStarted stays
            // false, so later onStart and onResume calls do not touch it.
            if (contentView != null) {
                contentView.addView(scanner.getScannerView(), layout);
                scanner.onStart();
                scanner.onResume();
                scannerStarted = true;
            }

            playBeep = true;
            if (audioService == null) {
                audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
            }
            // In silent or vibrate ringer mode the beep is turned off; vibration is still enabled
            // below.
            if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
                playBeep = false;
            }
            initBeepSound();
            vibrate = true;
        });
    }

    /**
     * Prepares the player once from R.raw.beep; on IOException mediaPlayer is left null, so later
     * decodes skip the sound but still vibrate.
     */
    private void initBeepSound() {
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                // The asset descriptor is closed once setDataSource returns, and the catch below
                // closes it again if the data source call failed.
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

    protected void initTitleBar() {
        titleBarView = findViewById(R.id.topbar);
    }

    /**
     * Binds the overlay controls and positions the resume row and flash button from the screen
     * size; a null onInputListener leaves the manual input row hidden and unbound.
     */
    public void initView(String str, boolean isFlash, View.OnClickListener onInputListener) {
        viewfinderView = findViewById(R.id.viewfinder_view);
        ll_resume = findViewById(R.id.ll_resume);
        bt_resume = findViewById(R.id.bt_resume);
        ll_flash = findViewById(R.id.ll_flash);
        iv_camera_flash = findViewById(R.id.iv_camera_flash);
        tv_flash = findViewById(R.id.tv_flash);

        if (onInputListener != null) {
            ll_input = findViewById(R.id.ll_input);
            ll_input.setVisibility(View.VISIBLE);
            ll_input.setOnClickListener(onInputListener);
        }

        int width = getResources().getDisplayMetrics().widthPixels;
        int height = DensityUtils2.getRealHeight(getApplicationContext());
        // The cast requires ll_resume's parent to be a RelativeLayout; any other parent throws
        // ClassCastException.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_resume.getLayoutParams();
        // Example with width 1080, real height 2340 and dip2px(30) returning 90: margin = 780 +
        // 540 + 90 = 1410 px from the top.
        int margin = (height / 3) + (width / 2) + DensityUtils2.dip2px(30);
        params.setMargins(0, margin, 0, 0);

        // A null or empty str hides the resume row entirely; otherwise str becomes the button
        // text.
        if (TextUtils.isEmpty(str)) {
            ll_resume.setVisibility(View.GONE);
        } else {
            ll_resume.setVisibility(View.VISIBLE);
            bt_resume.setText(str);
        }
        // The same margin is passed on so the flash button is positioned relative to the resume
        // row.
        showFlash(margin, isFlash);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.platform_huawei_scancode_scan_activity);
        requestCameraPermission();
        // Must run before configScannerGun, which makes titleBarView visible.
        initTitleBar();
        configScannerGun(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // A failing scanner teardown is caught so the media player is still released and
        // super.onDestroy still runs.
        try {
            if (scanner != null) {
                scanner.onDestroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity is finished here, and the key event still goes on to super.onKeyDown.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (scanner != null) {
            scanner.onPause();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults,
                new PermissionsCallback() {
                    @Override
                    public void permissionsAllowed(int requestCode, String[] allowPermissions) {
                        Logger2.e("permissionsAllowed= " + allowPermissions);
                    }

                    @Override
                    public void permissionsDenied(int requestCode, String[] deniedPermissions) {
                        Logger2.e("permissionDenied= " + deniedPermissions);
                        // Only a denial with request code 4 shows the camera message and closes
                        // the screen; other denials are only logged.
                        if (requestCode == 4) {
                            showToast("相机权限未开启，不能使用此功能");
                            finishTransparent();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The overtime window restarts whenever the screen returns to the foreground.
        startTime = System.currentTimeMillis();
        // On the first resume the posted setup has not yet set scannerStarted, so the scanner is
        // started only by the setup's own onStart and onResume calls.
        if (scanner != null && scannerStarted) {
            scanner.onResume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (scanner != null && scannerStarted) {
            scanner.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stop and pause are forwarded whenever a scanner exists, even if it was never started.
        if (scanner != null) {
            scanner.onStop();
        }
    }

    public void beginNextScan() {
        Logger2.i("准备下一次扫码");
        if (scanner != null) {
            scanner.resumeScan();
        }
    }

    /**
     * A grant is only logged; if the user cancels the request, the screen closes.
     */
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

    /**
     * Both finish methods call finish() first and then apply a UiHelper exit transition; they
     * differ only in which transition they use.
     */
    public void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    public void finishWithAlphaTransparent() {
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

    @Override
    public void handleDecode(String returnStr, Bitmap barcodeBitmap) {
        playBeepSoundAndVibrate();
        Stringresult = returnStr;
        if (TextUtils.isEmpty(returnStr)) {
            showToast("扫描失败");
            decodeFailed();
            trackStatusElement("scan_fail", "/order/takeDelivery", "扫码 - 二维码/条形码 - 失败", "elementStatus");
        } else {
            // The comparison is strict: if startTime was set at resume and a code decodes 25000 ms
            // later, scan_overtime is tracked, while a decode at exactly 20000 ms counts as
            // success. Either way onHandleDecode still runs.
            if (System.currentTimeMillis() - startTime > 20000) {
                trackStatusElement("scan_overtime", "/order/takeDelivery", "扫码 - 二维码/条形码 - 20s超时", "elementStatus");
            } else {
                trackStatusElement("scan_success", "/order/takeDelivery", "扫码 - 二维码/条形码 - 成功", "elementStatus");
            }
            onHandleDecode();
            // Restarting the clock here means a later scan in the same session is timed from this
            // decode.
            startTime = System.currentTimeMillis();
        }
    }

    /**
     * Does nothing when isFlash is false; otherwise it places ll_flash dip2px(100) above the
     * resume row's margin and makes it toggle the torch.
     */
    protected final void showFlash(int margin, boolean isFlash) {
        if (isFlash) {
            margin = margin - DensityUtils2.dip2px(100);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_flash.getLayoutParams();
            params.setMargins(0, margin, 0, 0);
            ll_flash.setVisibility(View.VISIBLE);
            ll_flash.setOnClickListener(v -> {
                try {
                    if (scanner != null) {
                        scanner.showFlash();
                        // The status is read after the toggle, so the icon and text color reflect
                        // the new torch state.
                        boolean value = scanner.getFlashStatus();
                        Logger2.i("闪光灯 flashStatus =" + value);
                        if (value) {
                            iv_camera_flash.setImageResource(R.drawable.platform_scancode_icon_camera_light_click);
                            tv_flash.setTextColor(getResources().getColor(R.color.platform_scancode_color_head_colors));
                        } else {
                            iv_camera_flash.setImageResource(R.drawable.platform_scancode_icon_camera_light_normal);
                            tv_flash.setTextColor(getResources().getColor(R.color.platform_scancode_color_white));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }
    }

    /**
     * Exceptions from playback or the vibrator are swallowed, so decode handling in handleDecode
     * always continues.
     */
    private void playBeepSoundAndVibrate() {
        try {
            if (playBeep && mediaPlayer != null) {
                mediaPlayer.start();
            }
            if (vibrate) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(VIBRATE_DURATION);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hook called only for null or empty decode results; it does nothing by default.
     */
    public void decodeFailed() {

    }

    /**
     * Called only for non-empty results, after Stringresult is set and the outcome has been
     * tracked.
     */
    public abstract void onHandleDecode();

    public void showToast(String msg) {
        // Empty messages are dropped, and so are messages sent while the activity is finishing, as
        // after a permission denial.
        if (!TextUtils.isEmpty(msg) && !isFinishing()) {
            ToastUtil2.getInstance().showShort(HuaWeiBaseScanCodeActivity.this, msg, Toast.LENGTH_SHORT);
        }
    }

    public String getTrackUrl(){
        return "";
    }
    public String getTrackPrefixName(){
        return "";
    }
    /**
     * Called with an event key, a page path, a readable label and the literal "elementStatus".
     */
    public abstract void trackStatusElement(String event, String url, String status, String elementStatus);
}
