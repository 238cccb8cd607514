/*
 * Hosts a bridged web page in an activity with a title bar, and wires three JavaScript handlers:
 * one that opens a native route, one that sends a single location fix back to the page, and one
 * that logs out. createView picks the page address, sets up the back button, registers the
 * handlers and applies video options, in that order. The static fields weakWebView,
 * submitCallbackUrl, mFrom and exportUrl are shared with static goJsFunc, which steps the page
 * back and, one second later, calls the page's stored submit handler. Photos returned from
 * activity results are compressed and handed to the web view's pending file-upload callbacks,
 * which are cleared after one delivery.
 */
package cn.dortemex.merchant.second_car;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.main.h5.BaseH5Activity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.event.FinishEvent;
import com.dortemex.android.business.base.router.Router;
import com.dortemex.android.business.base.router.RouterNavigation;
import com.dortemex.android.business.login.manager.LoginManager;
import app.permission2.PermissionResultListener;
import permission.PermissionRequester;

import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.jsbridge.BridgeWebView;
import com.dortemex.android.midlib.lanhu.jsbridge.JsCallback;
import com.dortemex.android.midlib.lanhu.location.LocationClient;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.takephoto.util.FilePathResolver;

import java.io.File;
import java.lang.ref.WeakReference;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SecondCheckWebActivity extends BaseH5Activity {

  /**
   * Set from the "from" flag of the last goPage request; when true, goJsFunc moves the web view
   * back one page before the delayed callback. Being static, it outlives this instance.
   */
  public static boolean mFrom = false;
  /**
   * Callback of the most recent location request; each new request overwrites it, so only the
   * latest caller gets coordinates.
   */
  private JsCallback jsCallback;

  @Override
  public void createView() {
    ARouter.getInstance().inject(this);

    mWebView = findViewById(R.id.wb);
    // The weak reference lets static goJsFunc and takePhotoNow reach the current page without
    // holding the activity.
    weakWebView = new WeakReference<>(mWebView);
    mProgressBar = findViewById(R.id.pb);
    View titleBarView = findViewById(R.id.viewTitleBar);
    mTitleBarViewController = new MessageInboxViewHolder(titleBarView);
    // Sets h5Url and exportUrl, so it must run before anything reads them.
    checkGuideIfNeeded();
    requestHasGuide();
    buildCarInfoJson();

    startVideoRecord();
  }

  /**
   * Debug builds ignore the intent and choose a host from AppConfig.envType: below 50, the value
   * 49 selects the test host and every other value the dev host, while 50 or above selects the
   * remaining host. For example, envType 49 with isDebug true gives the test host. Release builds
   * take the "URL" extra, which is null when absent.
   */
  private void checkGuideIfNeeded() {
    if (AppConfig.isDebug) {
      if (AppConfig.envType < 50) {
        if (AppConfig.envType == 0) {
          h5Url = "https://usedcar-h5.dev.example/ClinchDealApp/#/";
        } else if (AppConfig.envType == 49) {
          h5Url = "https://usedcar-h5.test.example/ClinchDealApp/#/";
        } else {
          h5Url = "https://usedcar-h5.dev.example/ClinchDealApp/#/";
        }
      } else {
        h5Url = "https://usedcar-h5-ut.example/ClinchDealApp/#/";
      }
    } else {
      h5Url = this.getIntent().getStringExtra("URL");
    }

    // exportUrl mirrors h5Url so static readers see the current address.
    exportUrl = h5Url;
  }

  private void requestHasGuide() {
    mTitleBarViewController.backButton.setVisibility(View.VISIBLE);
    mTitleBarViewController.backButton.setOnClickListener(this::onMediaClick);
    mTitleBarViewController.menuButton.setVisibility(View.GONE);

  }


  /**
   * The finish request goes out before the click is reported to analytics.
   */
  private void onMediaClick(View v) {
    backAndFinishActivity();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  /**
   * When mFrom is false, or no page is reachable, only the delayed callback is scheduled. The post
   * targets the main looper, so the callback runs on the UI thread whatever thread calls this.
   */
  public static void goJsFunc() {
    if (mFrom && weakWebView != null && weakWebView.get() != null) {
      weakWebView.get().goBack();
    }
    // call the page's submit callback after one second
    new Handler(Looper.getMainLooper()).postDelayed(SecondCheckWebActivity::takePhotoNow, 1000);
  }

  /**
   * Does nothing until a goPage request has stored a handler name. The page is called with null
   * data, and its reply goes to trackTab.
   */
  private static void takePhotoNow() {
    if (weakWebView != null && weakWebView.get() != null && submitCallbackUrl != null) {
      weakWebView.get().callHandler(submitCallbackUrl, null, data -> trackTab(data));
    }
  }

  private static void trackTab(String data) {
    AppLog.d("data");
    SensorsDataAutoTrackHelper.trackTabHost(data);
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_used_car_web;
  }

  /**
   * These handler names are what the page calls: goPage, location and appQuit.
   */
  private void buildCarInfoJson() {

    mWebView.registerHandler("goPage", (data, function) -> handleTakeFlawPhoto(data, function));
    mWebView.registerHandler("location", (data, function) -> recognizePlate(data, function));
    mWebView.registerHandler("appQuit", (data, function) -> prepareScanCamera(data, function));
  }

  private static String submitCallbackUrl;
  public static String exportUrl;

  /**
   * Expects URL-encoded JSON with a "params" object. params.url.Android is opened as a route at
   * once, params.submitcallback.Android is stored for takePhotoNow, params.reportdetailurl becomes
   * h5Url and exportUrl, and params.from sets mFrom. Example: params {url:{Android:X}, from:true}
   * opens X, sets mFrom to true and clears submitCallbackUrl. A missing "params" or "url" throws,
   * which is caught, leaving every stored field unchanged.
   */
  private void handleTakeFlawPhoto(String data, JsCallback function) {

    try {
      String decode = URLDecoder.decode(data, "UTF-8");
      JSONObject jsonObject = new JSONObject(decode);
      String url = jsonObject.optJSONObject("params").getJSONObject("url").optString("Android");
      AppLog.d("url" + url);
      Router.goActivityByRouter(Uri.parse(url));

      JSONObject submitCallback = jsonObject.optJSONObject("params").optJSONObject("submitcallback");
      // With no submitcallback the stored name becomes null, so takePhotoNow then does nothing.
      submitCallbackUrl = submitCallback != null ? submitCallback.optString("Android") : null;

      h5Url = jsonObject.optJSONObject("params").optString("reportdetailurl");
      exportUrl = h5Url;
      mFrom = jsonObject.optJSONObject("params").optBoolean("from");

    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * The callback is stored first so requestTakePhoto can answer whether permission is already held
   * or arrives later through onPermissionAllowed2.
   */
  private void recognizePlate(String data, JsCallback function) {
    try {
      jsCallback = function;
      PermissionRequester.requestLocation(this, new PermissionResultListener() {
        @Override
        public void onHasPermission() {
          AppLog.i("已经有网络定位授权");

          try {
            requestTakePhoto();
          } catch (Exception e) {
            e.printStackTrace();
          }

        }

        // On denial the page gets no reply.
        @Override
        public void onUserCancelPermission(String... lackPermissions) {

        }
      });


    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * On successful logout it clears stored login data and opens the user-type route with
   * FLAG_ACTIVITY_CLEAR_TOP. It then posts FinishEvent so subscribers such as
   * SpecialFunctionMainActivity close, and finishes this screen. On failure the second string is
   * shown as a toast and the screen stays open.
   */
  private void prepareScanCamera(String data, JsCallback function) {

    THServiceManager.get(ILoginDispatch.class).logout(this, new ILoginCallback() {
      @Override
      public void success() {
        LoginManager.getInstance().clearAll(false);
        RouterNavigation router = new RouterNavigation(SecondCheckWebActivity.this, "/login/selectUserType");
        router.setFlag(SecondCheckWebActivity.this, Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Router.goActivityByRouterNavigation(router);
        showToast("退出成功");
        EventBus.getDefault().post(new FinishEvent());
        finishTransparent();
      }

      @Override
      public void failed(int i, String s, String s1) {
        showToast(s);
      }
    });
  }

  public static WeakReference<BridgeWebView> weakWebView;

  /**
   * Requests one fix. On success the latitude and longitude strings go to jsCallback as JSON such
   * as {"Latitude":"…","Longitude":"…"}, and the city values are not used. On error only a log
   * line is written, and the page gets no reply.
   */
  private void requestTakePhoto() {

    LocationClient.getOneShotClient(this, new LocationClient.LocationListener() {
      @Override
      public void onLocationOK(String citycode, String cityname, String cityLevel, String Latitude, String Longitude) {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("Latitude", Latitude);
        jsonObject.put("Longitude", Longitude);
        if (jsCallback != null) {
          jsCallback.onCallBack(jsonObject.toJSONString());
        }
      }

      @Override
      public void onLocationError() {
        AppLog.i("定位失败");
      }
    }).getLocation();


  }


  @Override
  protected void onPermissionAllowed2(int requestCode, String[] permissions) {
    // Only request code 6 triggers the location reply; other codes are ignored here.
    if (requestCode == 6) {
      AppLog.e("网络定位权限已经打开");
      requestTakePhoto();
    }
  }

  /**
   * Applies only when the X5 extension is present; otherwise the web view keeps its default video
   * behaviour.
   */
  private void startVideoRecord() {
    if (mWebView.getX5WebViewExtension() != null) {
      Bundle data = new Bundle();

      data.putBoolean("standardFullScreen", false);
      data.putBoolean("supportLiteWnd", true);
      data.putInt("DefaultVideoScreen", 2);

      mWebView.getX5WebViewExtension().invokeMiscMethod("setVideoParams", data);
    }
  }

  /**
   * A non-OK result, or one carrying no data, answers the pending chooser with null so the page is
   * not left waiting. An OK result with any other request code leaves the chooser untouched.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (resultCode == Activity.RESULT_OK) {
      switch (requestCode) {
        // The returned URI is resolved to a file path under "used_car" and compressed in place,
        // since input and output paths are the same.
        case 7001:
          if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
              String path = new FilePathResolver(this, "used_car").getPath(uri);
              ImageCompressor.compress(path, path, (boolean isSuccess, String newPath) -> sendLocalFile(path, isSuccess, newPath));
            } else {
              sendUriResult(null);
            }

          } else {
            sendUriResult(null);
          }
          break;
        // Uses the path BridgeWebView stored in capturedImagePath, again compressed in place.
        case 7002:
          if (!TextUtils.isEmpty(BridgeWebView.capturedImagePath)) {
            ImageCompressor.compress(BridgeWebView.capturedImagePath, BridgeWebView.capturedImagePath, (boolean isSuccess, String path) -> sendBridgeFile(isSuccess, path));
          } else {
            sendUriResult(null);
          }

          break;
        default:
          break;
      }
    } else {
      sendUriResult(null);
    }
  }

  /**
   * Replies with the URI of path whatever isSuccess is; compression writes to that same path.
   */
  private void sendLocalFile(String path, boolean isSuccess, String newPath) {
    sendUriResult(Uri.fromFile(new File(path)));
  }

  private void sendBridgeFile(boolean isSuccess, String path) {

    // Adds the image to the device album before replying.
    FileUtils2.insertIntoAlbum(this, BridgeWebView.capturedImagePath);

    sendUriResult(Uri.fromFile(new File(BridgeWebView.capturedImagePath)));
  }

  /**
   * Serves both upload styles, one taking a single Uri and one taking a Uri array. A null result
   * is passed as null to the array style, not as an array holding null. Each callback is cleared
   * after use, so one result answers one chooser.
   */
  private void sendUriResult(Uri photoUri) {
    if (mWebView.getmUploadMessage() != null) {
      mWebView.getmUploadMessage().onReceiveValue(photoUri);
      mWebView.setmUploadMessage(null);
    }
    if (mWebView.getUploadMessage() != null) {
      if (photoUri == null) {
        mWebView.getUploadMessage().onReceiveValue(null);
      } else {
        mWebView.getUploadMessage().onReceiveValue(new Uri[]{photoUri});
      }
      mWebView.setUploadMessage(null);
    }

  }

  /**
   * The back key walks web history first and finishes the activity only when there is none. A back
   * key-down is consumed even when mWebView is null.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
      if (mWebView != null) {
        if (!mWebView.canGoBack()) {
          finishTransparent();
        } else {
          mWebView.goBack();
        }
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // Passed on so the web view can complete permission requests it started itself.
    mWebView.requestPermission(requestCode, permissions, grantResults);
  }

  @Override
  protected void onDestroy() {
    if (null != mWebView) {
      mWebView.onDestroy();
      mWebView = null;
    }
    super.onDestroy();
  }
}
