/*
 * Barcode scanning screen whose title, hints and outcome depend on the "type" extra. Each onResume
 * posts a setup task 500 ms later. The task binds the views and inflates the camera preview stub
 * once. It then opens the camera either at once, when the surface still exists, or later from
 * surfaceCreated. The inherited decode handler delivers results to handleDecode, which beeps and
 * vibrates. For a scanned order number or OBD code it returns the text to the caller; for a
 * detector code it opens the detector detail screen. onPause cancels any pending setup, stops
 * decoding and closes the camera, and any posted OperationResult event closes the screen.
 */
package com.dortemex.android.business.order.scan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.scancode.qrcode.BaseScanActivity;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.lib.scancode.qrcode.decoding.CaptureActivityHandler;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.lib.scancode.qrcode.view.ViewfinderView;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.platform.dialog.ProgressHUD;

import java.io.IOException;
import java.util.Vector;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import logging.Logger2;
import permission.PermissionBuilder;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;

/**
 * 扫码界面
 */

public class MipcaActivityCapture extends BaseScanActivity implements SurfaceHolder.Callback {

    /**
     * 本次的扫描类型
     */
    private int scanType;

    /**
     * Values expected in the "type" extra; any other value matches no case, so titles stay unset
     * and back or link taps do nothing.
     */
    public static final int TAG_SCAN_FAST_CODE = 3; //扫描单号
    public static final int TAG_SCAN_OBD = 5; //扫描OBD报告二维码

    public static final int TAG_SCAN_XDC = 6; //获取检测仪详情


    /**
     * Notified on every decode and shut down in onDestroy.
     */
    private InactivityTimer inactivityTimer;
    private MediaPlayer mediaPlayer;
    /**
     * Recomputed on each initScan: false whenever the ringer is not in normal mode.
     */
    private boolean playBeep;
    private boolean vibrate;

    protected SurfaceView previewView;
    protected View previewParent;

    /**
     * Tracks whether the preview surface exists between surfaceCreated and surfaceDestroyed, and
     * decides how initScan starts the camera.
     */
    private boolean hasSurface;
    /**
     * Left null and passed as is to CaptureActivityHandler, as is characterSet.
     */
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    /**
     * Applied to both left and right channels of the beep.
     */
    private static final float beepVolume = 0.10f;
    private static final long vibrateDuration = 200L;

    /**
     * Also marks the first resume: while null, onResume looks up the stub and shows the progress
     * dialog.
     */
    private ViewStub vbView;
    private SurfaceHolder surfaceHolder;
    private View topBarView;

    private TextView changeOrderNoView;
    private String resultText;

    private AudioManager audioManager;

    private LinearLayout llResume;
    private ButtonBgUi btResume;
    private ProgressHUD progressHud;
    /**
     * Rebuilt on every resume and kept so onPause can cancel it before it runs.
     */
    private Runnable setupRunnable;

    /**
     * Empty text shows a toast and keeps scanning. If no IBusinessOrderService is registered
     * nothing happens and the screen stays open. Otherwise the code is passed under "Code" with
     * hasData false and request code 0, and this screen finishes.
     */
    private void goXdcDetail(String resultText) {
        if (TextUtils.isEmpty(resultText)) {
            showToast("请重新扫描二维码");
            return;
        }
        IBusinessOrderService iBusinessOrderService = THServiceManager.get(IBusinessOrderService.class);
        if (iBusinessOrderService != null) {
            Bundle bundle = new Bundle();
            bundle.putString("Code", resultText);
            bundle.putBoolean("hasData", false);
            iBusinessOrderService.goXDCDetailActivity(this, bundle, 0);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is hooked before super.onCreate so it applies while the activity is being
        // created.
        ActivityHookUtil.hookOrientation(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        EventBus.getDefault().register(this);
        // -1 is the default when the extra is absent and matches none of the TAG constants.
        scanType = getIntent().getIntExtra("type", -1);
        // The camera manager must be initialised before initCamera calls CameraManager2.get().
        CameraManager2.init(getApplication());
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);
    }

    /**
     * 初始化扫码
     */
    public void initScan() {
        // Runs only from the setup task, after initView and initTitleBar have bound these views;
        // earlier it would hit null fields.
        viewfinderView.setVisibility(View.VISIBLE);
        topBarView.setVisibility(View.VISIBLE);
        changeOrderNoView.setVisibility(View.VISIBLE);

        if (hasSurface) {
            // The activity was paused but not stopped, so the surface still
            // exists. Therefore
            // surfaceCreated() won't be called, so init the camera here.
            initCamera(surfaceHolder);
            Logger2.i("initScan", "initCamera");
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
            // The surfaceCreated callback then calls initCamera. addCallback can run again on
            // later resumes, so surfaceCreated checks hasSurface.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
            Logger2.i("initScan", "hasSurface = false ");
        }
        // Reset on every initScan, so the handler is always built with null formats and charset.
        decodeFormats = null;
        // 一般不指定编码格式
        characterSet = null;

        playBeep = true;
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        // Silent or vibrate ringer mode disables the beep only; vibrate is still set to true
        // below.
        if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player at most once; later calls reuse it while it is non-null.
        initBeepSound();
        vibrate = true;

        // Closes the progress dialog shown on the first resume, once the scan view is ready. The
        // isDestroyed guard avoids touching the window after destruction.
        if(!this.isDestroyed() && progressHud!= null){
            if(progressHud != null && progressHud.isShowing()){
                progressHud.dismiss();

            }
        }

    }

    @Override
    protected void onDestroy() {
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        // Never null here, because onCreate always creates it.
        inactivityTimer.shutdown();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Pairs with the registration in onCreate; without it the bus would keep a reference to
        // the destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(OperationResult operationResult) {
        // Any OperationResult posted while the screen is alive closes it, whatever the scan type.
        finishTransparent();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Cancels a setup task still waiting for its 500 ms delay, so the camera is not reopened
        // after the pause. stop() then releases the camera.
        if (vbView != null) {
            vbView.removeCallbacks(setupRunnable);
        }
        stop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume shows the progress dialog; later resumes reuse the stub and go
        // straight to the delayed setup.
        if (null == vbView) {
            vbView = (ViewStub) findViewById(R.id.vbview);
            progressHud = ProgressHUD.show(this, "请稍后...", true, null);
            progressHud.show();
        }

        setupRunnable = new Runnable() {
            @Override
            public void run() {
                initView();
                initListener();
                initTitleBar();
                if (vbView != null) {
                    // A ViewStub can be inflated only once, and a second inflate throws
                    // IllegalStateException. previewParent therefore guards the inflation on every
                    // resume after the first.
                    if (previewParent == null) {// 防止重复加载
                        previewParent = vbView.inflate();
                        previewView = (SurfaceView) previewParent.findViewById(R.id.preview_view);
                        surfaceHolder = previewView.getHolder();
                    }

                    initScan();
                } else {
                    Logger2.e("scan", "vb_view ==  null");
                }
            }
        };
        // Setup always starts 500 ms after resume.
        vbView.postDelayed(setupRunnable, 500);

    }

    private void initView() {
        viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
        changeOrderNoView = (TextView) findViewById(R.id.change_orderNo);
        llResume = findViewById(R.id.ll_resume);
        btResume =  findViewById(R.id.bt_resume);

        // Only the OBD and detector types change the hint on btResume; a fast-code scan keeps the
        // layout's text.
        switch (scanType) {
            case TAG_SCAN_FAST_CODE:
                changeOrderNoView.setText("改用文字输入");
                break;
            case TAG_SCAN_OBD:
                changeOrderNoView.setText("");
                btResume.setText("将二维码放入框内，即可自动扫描");
                break;
            case TAG_SCAN_XDC://扫描检测仪的二维码
                changeOrderNoView.setText("");
                btResume.setText("将二维码放入框内，即可自动扫描");
                break;
        }
        // 调节布局
        int mCropWidth = getResources().getDisplayMetrics().widthPixels;
        int  mHeight = DensityUtils2.getRealHeight(getApplicationContext());
        RelativeLayout.LayoutParams lps = (RelativeLayout.LayoutParams) llResume.getLayoutParams();
        // Places the hint below the scan frame. The top margin is a third of the real screen
        // height, plus half the screen width, plus 30 dp, all with integer division. Example: at
        // 1080 by 2340 px this gives 780 + 540 = 1320 px plus 30 dp.
        lps.setMargins(0, (mHeight/ 3) + (mCropWidth / 2) + DensityUtils2.dip2px(30f), 0, 0);
        llResume.setVisibility(View.VISIBLE);

    }

    private void initTitleBar() {
        topBarView = findViewById(R.id.topbar);
        TitleBarViews titleBarViews = new TitleBarViews(topBarView);
        switch (scanType) {
            case TAG_SCAN_FAST_CODE:
                titleBarViews.titleView.setText("扫描单号");
                break;
            case TAG_SCAN_OBD:
                titleBarViews.titleView.setText("请扫码OBD报告上的二维码");
                break;

            case TAG_SCAN_XDC:
                titleBarViews.titleView.setText("扫描检测仪检测结果二维码");
                break;
        }

        // The bar is made transparent so the camera preview shows behind it.
        titleBarViews.rootContainer.setBackgroundColor(Color.TRANSPARENT);
        titleBarViews.titleView.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setVisibility(View.VISIBLE);

        // The back arrow closes the screen only for the three known types; for other values it
        // does nothing.
        titleBarViews.backContainer.setOnClickListener(v -> {
            switch (scanType) {
                case TAG_SCAN_FAST_CODE:
                case TAG_SCAN_OBD:
                case TAG_SCAN_XDC:
                    finishTransparent();
                    break;
                default:
                    break;
            }
        });
    }

    private void initListener() {
        changeOrderNoView.setOnClickListener(new View.OnClickListener() {
            Intent intent;

            @Override
            public void onClick(View v) {
                // Only fast-code scans close on the text-input link. No result is set, so the
                // caller gets Activity.RESULT_CANCELED.
                switch (scanType) {
                    case TAG_SCAN_FAST_CODE:
                        finishTransparent();
                        break;
                    default:
                        break;
                }

            }
        });

    }

    /**
     * finish() comes before the exit transition that UiHelper applies.
     */
    public void finishTransparent() {
        finish();
        UiHelper.finishTransparent(this);
    }

    public void finishWithAlphaTransparent(){
        finish();
        UiHelper.alphaFinishTransparent(this);
    }

    @Override
    public void requestCameraPermission() {
        // Neither outcome changes the screen; a grant is only logged and a denial is ignored.
        PermissionRequester.requestCamera(this, new PermissionResultListener() {
            @Override
            public void onUserCancelPermission(String... denyPermissions) {

            }

            @Override
            public void onHasPermission() {
                Logger2.e("onHasPermission 已经相机授权");
            }
        });
    }

    public void openTransparent() {
        UiHelper.openTransparent(this);
    }

    /**
     * 处理扫描结果
     */
    @Override
    public void handleDecode(Result result, Bitmap barcode) {
        // Resets the inactivity timer and gives feedback before the text is examined, so an empty
        // result still beeps.
        inactivityTimer.onActivity();
        playBeepSoundAndVibrate();
        resultText = result.getText();
        // Empty text shows a toast and leaves the screen open.
        if (resultText.equals("")) {
            showToast("Scan failed!");
        } else {
            switch (scanType) {
                case TAG_SCAN_FAST_CODE:
                case TAG_SCAN_OBD:
                    // Fast-code and OBD scans return the text under the "result" extra with
                    // RESULT_OK and then close.
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("result", resultText);
                    this.setResult(Activity.RESULT_OK, resultIntent);
                    finishTransparent();
                    break;
                case TAG_SCAN_XDC:
                    goXdcDetail(resultText);
                    break;
            }

        }
    }

    /**
     * 初始化相机
     */
    private void initCamera(SurfaceHolder surfaceHolder) {
        try {
            CameraManager2.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            // If the camera cannot be opened, no handler is created, so nothing is decoded; the
            // error is logged and a message is shown.
            Logger2.e("scan", "openDriver failed: " + ioe);
            showToast("相机打开失败");
            return;
        } catch (RuntimeException e) {
            Logger2.e("scan", "openDriver failed: " + e);
            showToast("相机打开失败");
            return;
        }
        // The handler is created only when none exists. stop() sets it to null, so each resume
        // after a pause builds a fresh one.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Prevents a second camera start when several callbacks are registered or the callback
        // repeats.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Cleared so the next initScan waits for surfaceCreated instead of opening the camera on a
        // dead surface.
        hasSurface = false;

    }


    /**
     * 初始化声音
     */
    private void initBeepSound() {
        // If the ringer later returns to normal while the player is still null, it is created
        // then.
        if (playBeep && mediaPlayer == null) {
            setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                // The raw resource is read through its offset and length within the package file.
                // The descriptor is closed once the data source is set.
                mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(),
                        file.getLength());
                file.close();
                mediaPlayer.setVolume(beepVolume, beepVolume);
                mediaPlayer.prepare();
            } catch (IOException e) {
                // If loading fails the player is dropped, and playBeepSoundAndVibrate then skips
                // the sound.
                mediaPlayer = null;
                try {
                    file.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each playback so the next decode plays the beep from the start.
            mediaPlayer.seekTo(0);
        }
    };

    /** 播放audio、vibrate */
    private void playBeepSoundAndVibrate() {
        // Any exception from the player or vibrator is only printed, so handleDecode carries on to
        // process the result.
        try {
            if (playBeep && mediaPlayer != null) {
                mediaPlayer.start();
            }
            if (vibrate) {
                Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
                vibrator.vibrate(vibrateDuration);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The decode handler is quit first and the camera closed after it, so no decode is still
     * running when the driver closes.
     */
    private void stop() {
        // 停止扫描
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }

        // 关闭相机
        CameraManager2.get().closeDriver();
    }

    public String getApi(String domain, int apiKey) {
        // Returns the domain followed by the text of the string resource apiKey.
        return domain + getResources().getString(apiKey);
    }

    public void showToast(String text) {
        showToast(text, Toast.LENGTH_SHORT);
    }

    public void showLongToast(String text) {
        showToast(text, Toast.LENGTH_LONG);
    }

    private void showToast(String text, int duration) {
        // Empty text is dropped, and no toast is shown once the activity is finishing.
        if (!TextUtils.isEmpty(text) && !isFinishing()) {
            ToastUtil2.getInstance().showShort(this, text, duration);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Known types finish with the transparent transition, and the event is still passed on to
        // super afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (scanType) {
                case TAG_SCAN_FAST_CODE:
                case TAG_SCAN_OBD:
                case TAG_SCAN_XDC:
                    finishTransparent();
                    break;
                default:
                    break;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Both permission outcomes are handled with empty callbacks, so the results only reach
        // PermissionBuilder.
        PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
            @Override
            public void permissionsAllowed(int requestCode, String[] permissions) {

            }
            @Override
            public void permissionsDenied(int requestCode, String[] permissions) {
            }
        });
    }
}
