/*
 * Runs a camera scan screen whose wording and result handling depend on the integer "type" extra:
 * an order number scan, an OBD report scan or a tester result scan. The first resume shows a
 * loading dialog; every resume then waits 500 ms before building the views, inflating the camera
 * preview once and starting the scan, and onPause cancels that pending step and releases the
 * camera. The camera is opened either at once, when the preview surface still exists, or later
 * from surfaceCreated, and a CaptureActivityHandler is created only after a successful open.
 * handleDecode, which receives each decoded result, beeps and vibrates, then either returns the
 * text to the caller or opens a tester detail page.
 */
package cn.dortemex.merchant.common.scancode;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import cn.dortemex.merchant.R;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.event.FinishPageEvent;
import app.permission2.PermissionResultListener;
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
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.dialog.LoadingDialog;
import com.dortemex.android.platform.dispatch.checkcar.ICheckCarDispatch;

import java.io.IOException;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Scan screen that is also the SurfaceHolder callback of its own preview, so surface state and
 * camera opening stay in one place.
 */
public class MipcaActivityCapture extends BaseScanActivity implements SurfaceHolder.Callback {

  // 扫描单号
  public static final int TAG_SCAN_FAST_CODE = 3;
  // OBD报告
  public static final int TAG_SCAN_OBD = 5;
  // 检测仪管理
  public static final int TAG_SCAN_XDC = 6;
  /**
   * Set only once, when the ViewStub is first inflated in initCameraViews.
   */
  protected SurfaceView previewView;

  protected View previewLayout;
  private TextView changeOrderNoText;
  /**
   * Read from the "type" intent extra, with -1 when it is missing; any value other than 3, 5 or 6
   * falls into the default branches, where no title is set and nothing is done.
   */
  private int captureType;
  private View topBar;
  private LinearLayout resumeLayout;
  private ButtonBgUi resumeButton;

  /**
   * True between surfaceCreated and surfaceDestroyed; initScan uses it to choose between opening
   * the camera at once and waiting for the callback.
   */
  private boolean hasSurface;
  private Vector<BarcodeFormat> decodeFormats;
  private String characterSet;
  private InactivityTimer inactivityTimer;
  private MediaPlayer beepPlayer;
  private boolean playBeep;
  private static final float BEEP_VOLUME = 0.10f;
  private boolean vibrate;
  private static final long VIBRATE_DURATION = 200L;

  private Toast toast = null;
  private String resultText;
  /**
   * Also serves as a first-resume marker: while it is null, onResume looks it up and shows the
   * loading dialog.
   */
  private ViewStub viewStub;
  private LoadingDialog loadingDialog;
  private AlertDialog.Builder alertDialog;
  private SurfaceHolder surfaceHolder;
  private AudioManager audioManager;
  /**
   * Held in a field so that onPause can remove the exact instance that onResume posted.
   */
  private final Runnable initCameraViewsRunnable = () -> initCameraViews();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Called before super.onCreate so the orientation hook is in place before the base activity
    // sets itself up.
    ActivityHookUtil.hookOrientation(this);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_capture);
    // Registration is paired with the unregister in onDestroy; a FinishPageEvent posted while this
    // screen is alive closes it.
    EventBus.getDefault().register(this);
    captureType = getIntent().getIntExtra("type", -1);
    CameraManager2.init(getApplication());
    hasSurface = false;
    // Shut down in onDestroy and told of activity on every decode.
    inactivityTimer = new InactivityTimer(this);
  }

  @Subscribe
  public void onEventMainThread(FinishPageEvent event) {
    finishTransparent();
  }

  private void initViews() {

    viewfinderView = findViewById(R.id.viewfinder_view);
    changeOrderNoText = findViewById(R.id.change_orderNo);
    resumeLayout = findViewById(R.id.ll_resume);
    resumeButton = findViewById(R.id.bt_resume);

    switch (captureType) {
      case TAG_SCAN_FAST_CODE:
        changeOrderNoText.setText("改用文字输入");
        break;
      case TAG_SCAN_OBD:
        changeOrderNoText.setText("");
        resumeButton.setText("将二维码放入框内，即可自动扫描");
        break;
      case TAG_SCAN_XDC:
        changeOrderNoText.setText("");
        resumeButton.setText("将二维码放入框内，即可自动扫描");
        break;
      default:
        break;
    }

    DisplayMetrics dm = getResources().getDisplayMetrics();
    int width = dm.widthPixels;
    int height = DensityUtils2.getRealHeight(getApplicationContext());
    RelativeLayout.LayoutParams params =
        (RelativeLayout.LayoutParams) resumeLayout.getLayoutParams();
    // The top margin pushes the hint block below the scan frame: with width 1080 and real height
    // 2340 it is 540 + 780 = 1320 px plus dip2px(30.0f).
    params.setMargins(0, width / 2 + height / 3 + DensityUtils2.dip2px(30.0f), 0, 0);
    resumeLayout.setVisibility(View.VISIBLE);
  }

  private void setupChangeOrderClick() {

    // Only the order-number type closes the screen on this tap; for the other types the tap is
    // only tracked.
    changeOrderNoText.setOnClickListener(
        new View.OnClickListener() {
          private Intent intent;

          @Override
          public void onClick(View v) {
            if (captureType == TAG_SCAN_FAST_CODE) {
              finishTransparent();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
          }
        });
  }

  private void setupTopBar() {

    topBar = findViewById(R.id.topbar);
    MessageInboxViewHolder topBarHolder = new MessageInboxViewHolder(topBar);
    switch (captureType) {
      case TAG_SCAN_FAST_CODE:
        topBarHolder.titleText.setText("扫描单号");
        break;
      case TAG_SCAN_OBD:
        topBarHolder.titleText.setText("请扫码OBD报告上的二维码");
        break;
      case TAG_SCAN_XDC:
        topBarHolder.titleText.setText("扫描检测仪检测结果二维码");
        break;
      default:
        break;
    }
    topBarHolder.rootLayout.setBackgroundColor(Color.TRANSPARENT);

    topBarHolder.titleText.setVisibility(View.VISIBLE);
    topBarHolder.backButton.setVisibility(View.VISIBLE);
    // The back arrow follows the same rule as the hardware back key in onKeyDown.
    topBarHolder.backButton.setOnClickListener(v -> onBackClicked(v));
  }

  private void onBackClicked(View v) {

    switch (captureType) {
      case TAG_SCAN_FAST_CODE:
      case TAG_SCAN_OBD:
      case TAG_SCAN_XDC:
        finishTransparent();
        break;
      default:
        break;
    }
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  @Override
  public void onResume() {
    super.onResume();

    if (viewStub == null) {
      viewStub = findViewById(R.id.vbview);
      // The dialog covers the delay until initScan dismisses it.
      loadingDialog = LoadingDialog.show(this, "请稍后...", true, true, null);
      loadingDialog.show();
    }
    // Posted on every resume, so views and listeners are set up again each time; the 500 ms delay
    // lets the window settle before the camera work starts.
    viewStub.postDelayed(initCameraViewsRunnable, 500l);
  }

  private void initCameraViews() {
    initViews();
    setupChangeOrderClick();
    setupTopBar();
    if (viewStub != null) {
      // A ViewStub can be inflated only once, so later resumes reuse the preview that was already
      // inflated.
      if (previewLayout == null) {
        previewLayout = viewStub.inflate();
        previewView = previewLayout.findViewById(R.id.preview_view);
        surfaceHolder = previewView.getHolder();
      }
      initScan();
    } else {
      // Reached only if the stub was not found in onResume, in which case no scan is started.
      AppLog.e("scan", "vb_view ==  null");
    }
  }

  /** 初始化扫描，二维码、一维码通用 */
  public void initScan() {
    viewfinderView.setVisibility(View.VISIBLE);
    topBar.setVisibility(View.VISIBLE);
    changeOrderNoText.setVisibility(View.VISIBLE);
    if (hasSurface) {
      // activity在paused时但不会stopped,因此surface仍旧存在；
      // surfaceCreated()不会调用，因此在这里初始化camera
      openCamera(surfaceHolder);
      AppLog.i("initScan", "initCamera");
    } else {
      // 等待surface回调后再初始化camera
      surfaceHolder.addCallback(this);
      // Until surfaceCreated fires, no camera is opened and no decode handler exists.
      surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
      AppLog.i("initScan", "hasSurface = false ");
    }
    // Both are reset to null after a direct open, so a handler created later from surfaceCreated
    // gets null formats and a null charset.
    decodeFormats = null;
    characterSet = null;

    playBeep = true;
    if (audioManager == null) {
      audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
    }
    // Silent and vibrate ringer modes turn the sound off; vibration is still turned on below.
    if (audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
      playBeep = false;
    }
    initBeepSound();
    vibrate = true;
    // Without the isDestroyed check, dismissing could be attempted on a window that is already
    // gone.
    if (!this.isDestroyed() && loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    if (viewStub != null) {
      // Stops a camera setup from running after the screen has left the foreground when pause
      // comes within the 500 ms delay.
      viewStub.removeCallbacks(initCameraViewsRunnable);
    }
    releaseCamera();
  }

  private void releaseCamera() {
    if (handler != null) {
      // The handler is stopped and cleared before the driver closes, so the next openCamera builds
      // a fresh one.
      handler.quitSynchronously();
      handler = null;
    }
    CameraManager2.get().closeDriver();
  }

  @Override
  protected void onDestroy() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    inactivityTimer.shutdown();
    if (beepPlayer != null) {
      // Set to null after release so a later initBeepSound would create a new player.
      beepPlayer.release();
      beepPlayer = null;
    }
    EventBus.getDefault().unregister(this);
    super.onDestroy();
  }

  @Override
  public void handleDecode(Result result, Bitmap barcode) {
    inactivityTimer.onActivity();
    playBeepAndVibrate();
    resultText = result.getText();
    // An empty decode gives a short toast and leaves the screen open.
    if (resultText.equals("")) {
      showToast("Scan failed!");
    } else {
      switch (captureType) {
        case TAG_SCAN_FAST_CODE:
        case TAG_SCAN_OBD:
          Intent resultIntent = new Intent();
          resultIntent.putExtra("result", resultText);
          // The caller gets the scanned text under the "result" key with RESULT_OK.
          this.setResult(RESULT_OK, resultIntent);
          finishTransparent();
          break;
        case TAG_SCAN_XDC:
          // Unlike the other two types, the screen stays open behind the detail page.
          openXdcDetail(resultText);
          break;
        default:
          break;
      }
    }
  }

  private void openXdcDetail(String resultText) {
    if (TextUtils.isEmpty(resultText)) {
      showToast("请重新扫描二维码");
      return;
    }
    ICheckCarDispatch iCheckCarDispatch = THServiceManager.get(ICheckCarDispatch.class);
    Bundle bundle = new Bundle();
    bundle.putString("Code", resultText);
    // The page is opened with the code and hasData set to false, using request code 0.
    bundle.putBoolean("hasData", false);
    iCheckCarDispatch.goXDCDetailActivity(this, bundle, 0);
  }

  private void openCamera(SurfaceHolder surfaceHolder) {
    try {
      CameraManager2.get().openDriver(surfaceHolder);
    } catch (IOException ioe) {
      // A failed open returns before any handler is created, so no decoding runs until the next
      // resume or surface creation.
      return;
    } catch (RuntimeException e) {
      return;
    }
    if (handler == null) {
      handler = new CaptureActivityHandler(MipcaActivityCapture.this, decodeFormats, characterSet);
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    // The guard keeps a repeated callback from opening the camera a second time.
    if (!hasSurface) {
      hasSurface = true;
      openCamera(holder);
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Makes the next initScan register the callback and wait instead of opening the camera
    // directly.
    hasSurface = false;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {}

  private void initBeepSound() {
    // The player is built at most once per instance and only while sound is allowed.
    if (playBeep && beepPlayer == null) {
      setVolumeControlStream(AudioManager.STREAM_MUSIC);
      beepPlayer = new MediaPlayer();
      beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
      beepPlayer.setOnCompletionListener(onCompletionListener);
      AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
      try {
        beepPlayer.setDataSource(
            file.getFileDescriptor(), file.getStartOffset(), file.getLength());
        // The descriptor is closed once the player has its data source, since it is no longer
        // needed.
        file.close();
        beepPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
        beepPlayer.prepare();
      } catch (IOException e) {
        // With the player cleared, playBeepAndVibrate skips the sound but still vibrates.
        beepPlayer = null;
        try {
          file.close();
        } catch (IOException ignored) {
        }
      }
    }
  }

  private void playBeepAndVibrate() {
    try {
      if (playBeep && beepPlayer != null) {
        beepPlayer.start();
      }
      if (vibrate) {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(VIBRATE_DURATION);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  private static void rewindPlayer(MediaPlayer mediaPlayer) {
    mediaPlayer.seekTo(0);
  }

  /**
   * Rewinding after each playback lets the next start play the beep from the beginning.
   */
  private final MediaPlayer.OnCompletionListener onCompletionListener =
      mediaPlayer -> rewindPlayer(mediaPlayer);

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
      switch (captureType) {
        case TAG_SCAN_FAST_CODE:
        case TAG_SCAN_OBD:
        case TAG_SCAN_XDC:
          finishTransparent();
          break;
        default:
          break;
      }
    }
    // The key is still passed to the base class after the finish call, so an unknown type gets the
    // default back handling.
    return super.onKeyDown(keyCode, event);
  }

  private void showMessageDialog(String msg) {
    showAlertDialog(
        "",
        msg,
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
            // Confirming the message starts the scan again.
            initScan();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          }
        });
  }

  @Override
  public void requestCameraPermission() {
    PermissionRequester.requestCamera(
        this,
        new PermissionResultListener() {
          @Override
          public void onHasPermission() {
            // Both callbacks only log or ignore the result; no scan is started from here.
            AppLog.e("onHasPermission 已经相机授权");
          }

          @Override
          public void onUserCancelPermission(String... permissions) {}
        });
  }

  /** 显示toast */
  public void showToast(String text) {
    showToastWithDuration(text, Toast.LENGTH_SHORT);
  }

  /** 显示toast */
  public void showLongToast(String text) {
    showToastWithDuration(text, Toast.LENGTH_LONG);
  }

  /** 显示toast */
  private void showToastWithDuration(String text, int duration) {
    // Nothing is shown for empty text or while the activity is finishing; the duration is passed
    // through to showShort.
    if (!TextUtils.isEmpty(text) && !isFinishing()) {
      ToastUtil2.getInstance().showShort(this, text, duration);
    }
  }

  /** 获取网络请求url用于拼接 */
  public String getApi(String host, int urlapi) {
    // Appends the string resource with id urlapi directly to host, with no separator added.
    return host + getResources().getString(urlapi);
  }

  public void finishTransparent() {
    finish();
    // finish is called before the transition helper so that the exit animation applies to this
    // closing activity.
    UiHelper.finishTransparent(this);
  }

  public void finishWithAlphaTransparent() {
    finish();
    UiHelper.alphaFinishTransparent(this);
  }

  public void openTransparent() {
    UiHelper.openTransparent(this);
  }

  protected void showAlertDialog(
      String title, String msg, DialogInterface.OnClickListener posLsner) {
    try {
      if (isFinishing()) {
        return;
      }
      // One builder is reused across calls, so a title set earlier stays when a later call passes
      // an empty title.
      if (alertDialog == null) {
        alertDialog = new AlertDialog.Builder(this);
      }
      if (!TextUtils.isEmpty(title)) {
        alertDialog.setTitle(title);
      }
      alertDialog.setMessage(msg);
      alertDialog.setPositiveButton("我知道了", posLsner);
      // The negative button has an empty label and only dismisses the dialog.
      alertDialog.setNegativeButton(
          "",
          (dialog, which) -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
          });
      alertDialog.show();
    } catch (Exception e) {
      // Errors while building or showing the dialog are printed and otherwise ignored.
      e.printStackTrace();
    }
  }
}
