/*
 * Runs a camera barcode/QR scanning screen as an abstract activity that subclasses finish by
 * handling each decoded text in onHandleDecode. onResume shows a loading dialog on the first
 * resume, then posts startScanning after 500 ms. startScanning inflates the preview stub once and
 * calls initScan. initScan either opens the camera driver at once, when a surface already exists,
 * or waits for surfaceCreated; opening the driver creates the CaptureActivityHandler. onPause
 * cancels any pending start and releases the handler and driver, so every resume repeats the
 * sequence. The flags hasSurface and forbidScan, the handler and lastScanTime are shared across
 * these callbacks.
 */
package com.dortemex.android.midlib.lanhu.scan.scancode;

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
import android.util.DisplayMetrics;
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

import com.alibaba.fastjson.JSONArray;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lidroid.xutils.util.LogUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.permission2.PermissionResultListener;
import app.permission2.PermissionsCallback;
import permission.PermissionBuilder;
import permission.PermissionRequester;

import com.dortemex.android.lib.scancode.qrcode.BaseScanActivity;
import com.dortemex.android.lib.scancode.qrcode.camera.CameraManager2;
import com.dortemex.android.lib.scancode.qrcode.decoding.CaptureActivityHandler;
import com.dortemex.android.lib.scancode.qrcode.decoding.InactivityTimer;
import com.dortemex.android.lib.scancode.qrcode.view.ViewfinderView;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.android.ActivityHookUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.R;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.sensor.bury.SensorTracker;

import java.io.IOException;
import java.util.Vector;

/** 二维码扫描基类 */
public abstract class BaseScanV2Activity extends BaseScanActivity implements SurfaceHolder.Callback {
  /**
   * Vibration length in milliseconds for each decode, used by playBeepAndVibrate.
   */
  private static final long vibrateMillis = 200L;
  /**
   * Set on every resume and after every non-empty decode; handleDecode measures the time since
   * then to tag a scan as overtime.
   */
  private long lastScanTime;
  /**
   * Set true by surfaceCreated and false by surfaceDestroyed; initScan uses it to choose between
   * opening the camera now and waiting for the surface callback.
   */
  public boolean hasSurface;
  /**
   * handleDecode and beginNextScan call onActivity on this directly, while onDestroy shuts it down
   * only when it is non-null.
   */
  public InactivityTimer inactivityTimer;
  /**
   * Created lazily by initBeep, set back to null if preparing the sound fails, and released in
   * onDestroy.
   */
  public MediaPlayer mediaPlayer;
  /**
   * Reset to true on each initScan and cleared when the ringer is silent or vibrate; it gates both
   * creating and starting the beep player.
   */
  public boolean playBeep;

  /**
   * Applied to both the left and right channels of the beep player.
   */
  public static final float BEEP_VOLUME = 0.10f;

  /**
   * Passed with decodeFormats into the CaptureActivityHandler constructor; initScan resets both to
   * null.
   */
  public String characterSet;
  public boolean vibrate;
  public Vector<BarcodeFormat> decodeFormats;
  public LinearLayout ll_input, ll_resume, ll_flash;
  public TextView tv_types;
  public ButtonBgUi bt_resume;
  /**
   * A null value marks the first resume: onResume looks the stub up only then, so the loading
   * dialog appears just once.
   */
  public ViewStub vb_view;
  public AudioManager audioService;
  /**
   * Text of the latest decode, set before onHandleDecode runs so subclasses can read it there.
   */
  public String Stringresult;
  public Intent intent;
  /**
   * When true, onResume and onPause skip all camera work.
   */
  public boolean forbidScan = false;
  public ImageView iv_camera_flash;
  public View titleBarView;
  public View view;
  public SurfaceView surfaceView;
  public SurfaceHolder surfaceHolder;
  public LoadingDialog dialog;
  /**
   * Kept as one instance so that onPause can remove exactly the runnable that onResume posted; a
   * new method reference would be a different object and removeCallbacks would not match it.
   */
  private final Runnable startScanningRunnable = this::startScanning;
  public TextView tv_flash,tv_change;
  public QMUIRoundLinearLayout qrb_input,qrb_record;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    ActivityHookUtil.hookOrientation(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_common_scan);
  }

  /**
   * Binds the scan views, shows the manual-input entry only when a listener is given, and places
   * the resume row below the scan frame. The resume row is hidden when resumespanned is empty;
   * otherwise it shows that text on its button.
   */
  public void initView(
      String resumespanned, boolean flash, final View.OnClickListener inputOnClickListener) {
    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    ll_resume = (LinearLayout) findViewById(R.id.ll_resume);
    bt_resume = (ButtonBgUi) findViewById(R.id.bt_resume);
    ll_flash = (LinearLayout) findViewById(R.id.ll_flash);
    iv_camera_flash = (ImageView) findViewById(R.id.iv_camera_flash);
    tv_flash = (TextView) findViewById(R.id.tv_flash);
    if (inputOnClickListener != null) {
      ll_input = (LinearLayout) findViewById(R.id.ll_input);
      ll_input.setVisibility(View.VISIBLE);
      ll_input.setOnClickListener(inputOnClickListener);
    }

    // 适配
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int screenWidth = dm.widthPixels;
    // 整个屏幕的高度
    int screenHeight = DensityUtils2.getRealHeight(getApplicationContext());
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) ll_resume.getLayoutParams();
    // 扫码框的高度加底部margin position
    int margin = screenWidth / 2 + screenHeight / 3 + DensityUtils2.dip2px(30f);

    // Edits the existing RelativeLayout params in place rather than assigning new ones.
    layoutParams.setMargins(0, margin, 0, 0); // 请参考此变量设置msg的位置
    if (TextUtils.isEmpty(resumespanned)) {
      ll_resume.setVisibility(View.GONE);
    } else {
      ll_resume.setVisibility(View.VISIBLE);
      bt_resume.setText(resumespanned);
    }
    layoutFlashButton(margin, flash);
  }

  /**
   * Variant of initView that always shows the resume row, offsets it by 20 dp instead of 30 dp,
   * and adds optional record and input buttons, each shown only when its listener is non-null.
   */
  public void initNewView(
      boolean flash,
      final View.OnClickListener inputOnClickListener,
      final View.OnClickListener recordOnClickListener) {
    viewfinderView = (ViewfinderView) findViewById(R.id.viewfinder_view);
    ll_flash = (LinearLayout) findViewById(R.id.ll_flash);
    iv_camera_flash = (ImageView) findViewById(R.id.iv_camera_flash);
    tv_flash = (TextView) findViewById(R.id.tv_flash);
    ll_resume = (LinearLayout) findViewById(R.id.ll_resume);
    ll_resume.setVisibility(View.VISIBLE);

    if (recordOnClickListener != null) {
      qrb_record = findViewById(R.id.qrb_record);
      qrb_record.setVisibility(View.VISIBLE);
      qrb_record.setOnClickListener(recordOnClickListener);
    }

    if (inputOnClickListener != null) {
      qrb_input = findViewById(R.id.qrb_input);
      qrb_input.setVisibility(View.VISIBLE);
      qrb_input.setOnClickListener(inputOnClickListener);
    }
    // 适配
    DisplayMetrics dm = getResources().getDisplayMetrics();
    int screenWidth = dm.widthPixels;
    // 整个屏幕的高度
    int screenHeight = DensityUtils2.getRealHeight(getApplicationContext());
    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) ll_resume.getLayoutParams();
    // 扫码框的高度加底部margin position
    int margin = screenWidth / 2 + screenHeight / 3 + DensityUtils2.dip2px(20f);

    layoutParams.setMargins(0, margin, 0, 0); // 请参考此变量设置msg的位置
    layoutFlashButton(margin, flash);
  }

  /**
   * Only when flash is true, places the flash toggle 100 dp above the given margin and wires its
   * click; otherwise the flash row is left untouched. Example: a margin of 1410 px at density 3
   * gives 1410 - 300 = 1110 px.
   */
  private void layoutFlashButton(int margin, boolean flash) {
    // 适配
    if (flash) {
      int margin1 = margin - DensityUtils2.dip2px(100f);
      RelativeLayout.LayoutParams layoutParams1 =
          (RelativeLayout.LayoutParams) ll_flash.getLayoutParams();
      layoutParams1.setMargins(0, margin1, 0, 0); // 请参考此变量设置msg的位置

      ll_flash.setVisibility(View.VISIBLE);
      ll_flash.setOnClickListener(
          view -> {
            try {

              String flashStatus = getFlashStatus();
              AppLog.i("闪光灯 flashStatus =" + flashStatus);

              // OFF turns on the torch. ON closes the flash and leaves the text color as it is.
              // Every other value, including TORCH after a first tap and null when the camera is
              // not open, closes the flash and resets the icon and text color.
              if (TextUtils.equals(flashStatus, Camera.Parameters.FLASH_MODE_OFF)) {
                openCameraLight();
                iv_camera_flash.setImageResource(R.drawable.midlib_icon_camera_light_click);
                tv_flash.setTextColor(getResources().getColor(R.color.th_lanhu_head_colors));
              } else if (TextUtils.equals(flashStatus, Camera.Parameters.FLASH_MODE_ON)) {
                iv_camera_flash.setImageResource(R.drawable.midlib_icon_camera_light_normal);
                closeCameraFlash();
              } else {

                closeCameraFlash();
                iv_camera_flash.setImageResource(R.drawable.midlib_icon_camera_light_normal);
                tv_flash.setTextColor(getResources().getColor(R.color.th_color_white));
              }
            } catch (Exception e) {
              e.printStackTrace();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
          });
    }
  }

  /**
   * Shows the channel label 60 dp below the same scan-frame baseline used by initView; with the
   * example numbers this is 540 + 780 + 180 = 1500 px.
   */
  public void initChannelType(String value) {
    tv_types = (TextView) findViewById(R.id.tv_types);
    tv_types.setVisibility(View.VISIBLE);
    // 适配
    DisplayMetrics dm = getResources().getDisplayMetrics();
    // 屏幕宽度
    int width = dm.widthPixels;
    // 整个屏幕的高度
    int height = DensityUtils2.getRealHeight(getApplicationContext());

    RelativeLayout.LayoutParams layoutParams =
        (RelativeLayout.LayoutParams) tv_types.getLayoutParams();
    // 扫码框的高度加底部margin position
    layoutParams.setMargins(
        0, width / 2 + height / 3 + DensityUtils2.dip2px(60f), 0, 0); // 请参考此变量设置msg的位置
    tv_types.setText(value);
  }

  /** 获取闪关灯状态 */
  public String getFlashStatus() {
    // Stays null when getParameters throws, so callers receive null both when the camera is not
    // open and when a read fails.
    String flashMode = null;
    // 相机未初始化时返回 null
    if (CameraManager2.get() == null || CameraManager2.get().getCamera() == null) {
      return null;
    }

    try {
      flashMode = CameraManager2.get().getCamera().getParameters().getFlashMode();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return flashMode;
  }

  /** 打开相机闪光灯 */
  public void openCameraLight() {
    try {

      if (CameraManager2.get() == null) {
        return;
      }
      if (CameraManager2.get().getCamera() != null) {
        android.hardware.Camera.Parameters parameters = CameraManager2.get().getCamera().getParameters();
        parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_TORCH);
        CameraManager2.get().getCamera().setParameters(parameters);
      }

    } catch (Exception e) {
      showToast("打开闪光灯异常");
    }
  }

  /** 关闭闪光灯 */
  public void closeCameraFlash() {
    try {

      if (CameraManager2.get() == null) {
        return;
      }
      if (CameraManager2.get().getCamera() != null) {
        Camera.Parameters parameters = CameraManager2.get().getCamera().getParameters();
        parameters.setFlashMode(android.hardware.Camera.Parameters.FLASH_MODE_OFF);
        CameraManager2.get().getCamera().setParameters(parameters);
      }

    } catch (Exception e) {

    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (forbidScan) {
      return;
    }
    // First-resume path: look up the stub and show a cancelable loading dialog that initScan
    // dismisses.
    if (vb_view == null) {
      vb_view = findViewById(R.id.vbview);

      dialog = LoadingDialog.show(this, "请稍后...", true, true, null);
      dialog.show();
    }
    // The 500 ms delay is posted on the viewfinder, so an onPause within that window cancels the
    // start through removeCallbacks.
    viewfinderView.postDelayed(
        startScanningRunnable,
        500);

    // 开启时记录时间
    lastScanTime = System.currentTimeMillis();
  }

  /**
   * A ViewStub can be inflated only once, so the inflated view is kept and later resumes reuse the
   * same SurfaceView and holder. When vb_view is null, which happens when forbidScan was true on
   * the first resume, nothing starts and an error is logged.
   */
  private void startScanning() {
    if (vb_view != null) {
      if (view == null) {
        view = vb_view.inflate();
        surfaceView = view.findViewById(R.id.preview_view);
        surfaceHolder = surfaceView.getHolder();
      }
      initScan();
      CameraManager2.get().openAutoFocus();

    } else {
      AppLog.e("scan", "vb_view ==  null");
    }
  }

  /**
   * Requires surfaceHolder, viewfinderView and titleBarView to be set before it runs. Sound
   * settings are re-read on every call, so a ringer change between resumes takes effect.
   */
  public void initScan() {
    viewfinderView.setVisibility(View.VISIBLE);
    titleBarView.setVisibility(View.VISIBLE);
    if (hasSurface) {
      initCameraDriver(surfaceHolder);
      AppLog.i("initScan", "initCamera");
    } else {
      // Install the callback and wait for surfaceCreated() to init the camera.
      surfaceHolder.addCallback(this);
      // Push-buffer type is needed only on old Android versions; newer ones set it automatically.
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      AppLog.i("initScan", "hasSurface = false ");
    }
    decodeFormats = null;
    characterSet = null;
    playBeep = true;
    if (audioService == null) {
      audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
    }
    if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
      playBeep = false;
    }
    initBeep();
    vibrate = true;
    // 相机初始化之后关闭等待dialog
    if (!isFinishing()) {
      if (dialog != null && dialog.isShowing()) {
        dialog.dismiss();
      }
    }
  }

  @Override
  public void onPause() {
    // Order matters: the pending start is removed first so it cannot reopen the camera after it is
    // released below.
    super.onPause();
    if (!forbidScan) {
      viewfinderView.removeCallbacks(startScanningRunnable);
      CameraManager2.get().closeAutoFocus();
      releaseCamera();
    }
  }

  /**
   * Stops the decode handler before closing the driver and nulls it, so initCameraDriver builds a
   * fresh handler on the next resume.
   */
  private void releaseCamera() {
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
    if (mediaPlayer != null) {
      mediaPlayer.release();
      mediaPlayer = null;
    }
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    super.onDestroy();
  }

  @Override
  public void handleDecode(Result rawResult, Bitmap barcode) {
    inactivityTimer.onActivity();
    playBeepAndVibrate();
    Stringresult = rawResult.getText();

    if (TextUtils.isEmpty(Stringresult)) {
      showToast("扫描失败");
      decodeFailed();
      SensorTracker.trackStatusElement(
              "scan_fail", "/order/takeDelivery", "扫码 - 二维码/条形码 - 失败", "elementStatus");
    } else {
      if (System.currentTimeMillis() - lastScanTime > 20000) {
        SensorTracker.trackStatusElement(
                "scan_overtime", "/order/takeDelivery", "扫码 - 二维码/条形码 - 20s超时", "elementStatus");
      } else {
        SensorTracker.trackStatusElement(
                "scan_success", "/order/takeDelivery", "扫码 - 二维码/条形码 - 成功", "elementStatus");
      }

      onHandleDecode();
      //扫描成功 更新扫描时间
      lastScanTime = System.currentTimeMillis();
    }
  }

  /**
   * Called only for non-empty results, after Stringresult is set; scanning resumes only if the
   * subclass calls beginNextScan or restartPreviewAfterDelay.
   */
  public abstract void onHandleDecode();

  /**
   * Resets the inactivity timer and restarts the preview one second later.
   */
  public void beginNextScan() {
    AppLog.i("准备下一次扫码");

    inactivityTimer.onActivity();
    // 延迟1秒重新开始预览
    restartPreviewAfterDelay(1000L);
  }

  /**
   * Empty by default; subclasses may override it to react to an empty decode.
   */
  public void decodeFailed() {
  }

  /**
   * Does nothing when no handler exists, as when the camera failed to open or has been released.
   */
  public void restartPreviewAfterDelay(long delayMS) {
    if (handler != null) {
      handler.sendEmptyMessageDelayed(R.id.restart_preview, delayMS);
    }
  }

  /**
   * If opening fails, the method returns before the handler is created, so no decoding runs and
   * restartPreviewAfterDelay stays a no-op. An existing handler is kept rather than replaced.
   */
  private void initCameraDriver(SurfaceHolder surfaceHolder) {
    try {
      CameraManager2.get().openDriver(surfaceHolder);
    } catch (IOException ioe) {
      return;
    } catch (RuntimeException e) {
      return;
    }
    if (handler == null) {
      handler = new CaptureActivityHandler(this, decodeFormats, characterSet);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // Guard so repeated surfaceCreated calls open the driver only once per surface.
    if (!hasSurface) {
      hasSurface = true;
      initCameraDriver(holder);
    }
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Cleared so the next initScan waits for a new surface instead of using a destroyed one.
    hasSurface = false;
  }

  /** When the beep has finished playing, rewind to queue up another one. */
  private final MediaPlayer.OnCompletionListener beepCompletionListener =
      (mp) -> {
        // Seeking back to 0 lets the next start() replay the beep from its beginning.
        rewindPlayer(mp);
      };

  /**
   * Builds the player once on the music stream, which is also what the volume keys control on this
   * screen. On an IOException the player is set to null and the descriptor is still closed, so
   * playback is silently skipped.
   */
  private void initBeep() {
    if (!playBeep) {
      return;
    }
    if (mediaPlayer == null) {
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      mediaPlayer = new MediaPlayer();
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      mediaPlayer.setOnCompletionListener(beepCompletionListener);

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

  /**
   * Any failure from the player or vibrator is caught so that decode handling continues.
   */
  private void playBeepAndVibrate() {
    try {
      if (playBeep && mediaPlayer != null) {
        mediaPlayer.start();
      }
      if (vibrate) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(vibrateMillis);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void rewindPlayer(MediaPlayer mediaPlayer) {
    mediaPlayer.seekTo(0);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // Back press runs the transparent finish, and the event still goes to the superclass
    // afterwards.
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      finishTransparent();
    }
    return super.onKeyDown(keyCode, event);
  }

  /**
   * 单点事件神策数据统计
   * @param elementId 唯一标识
   * @param elementName 元素名称
   */
  public final void onClickTrack(String elementId, String elementName) {
      // The element name is prefixed with getTrackPrefixName(); both the prefix and the URL are
      // empty unless a subclass overrides them.
      SensorTracker.trackClickElement(elementId, getTrackUrl(), getTrackPrefixName() + elementName, "clickElement");
  }

  /**
   * 曝光事件神策数据统计
   * @param elementId 唯一标识
   * @param elementName 元素名称
   */
  public final void onShowTrack(String elementId, String elementName) {
      SensorTracker.trackShowElement(elementId, getTrackUrl(), getTrackPrefixName() + elementName, "showElement");
  }

  public String getTrackUrl() {
    return "";
  }

  public String getTrackPrefixName() {
    return "";
  }

  /**
   * 请求相机权限
   */
  @Override
  public void requestCameraPermission() {

    // A refusal by the user closes the screen; a granted permission is only logged.
    PermissionRequester.requestCamera(this, new PermissionResultListener() {
      @Override
      public void onHasPermission() {
        // 拥有权限时调用
        AppLog.e("onHasPermission 已经相机授权");
      }

      @Override
      public void onUserCancelPermission(String... permission) {
        // 用户拒绝请求时调用
        finishTransparent();
      }


    });

  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    // Every denial is logged, but only request code 4 shows the toast and closes the screen.
    PermissionBuilder.onRequestPermissionsResult(this, requestCode, permissions, grantResults, new PermissionsCallback() {
      @Override
      public void permissionsAllowed(int requestCode, String[] permissions) {
        AppLog.e( "permissionsAllowed= " + JSONArray.toJSONString(permissions));

      }

      @Override
      public void permissionsDenied(int requestCode, String[] permissions) {
        LogUtils.e( "permissionDenied= " + JSONArray.toJSONString(permissions));

        if (requestCode == 4) {

          showToast("相机权限未开启，不能使用此功能");

          finishTransparent();

        }

      }
    });

  }
  /** 弹出提示信息 */
  public void showToast(String msg) {
    // Skips empty messages and activities that are finishing.
    if (TextUtils.isEmpty(msg) || isFinishing()) {
      return;
    }
    ToastUtil2.getInstance().showShort(this, msg, Toast.LENGTH_SHORT);
  }

  public void finishTransparent() {
    // Calls finish() first, then the UiHelper exit transition; finishWithAlphaTransparent below
    // uses the alpha variant.
    finish();
    UiHelper.finishTransparent(this);
  }

  public void finishWithAlphaTransparent() {
    finish();
    UiHelper.alphaFinishTransparent(this);
  }
}
