/*
 * Serves as the X5 chrome client for a BridgeWebView. It relays progress and titles to the view's
 * listener, swaps the page for a full-screen custom view and back, reroutes pop-up windows to a
 * new H5 activity, and answers page file inputs. A file request stores the page's callback in the
 * web view's uploadMessageArray or uploadMessage, then shows a menu whose camera, gallery and file
 * items each start an activity for result on the host context. When a choice cannot go on,
 * answerPendingUpload returns null to the stored callback and clears it.
 */
package com.dortemex.android.business.web.main.h5;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.web.jsbridge.BridgeWebView;

import java.io.File;

import permission.PermissionBuilder;

public class ChooserWebChromeClient extends WebChromeClient {
  /**
   * Built on the first chooser request and reused for every later one.
   */
  private QMUIDialog chooserDialog;
  private BridgeWebView webView;
  private Context context;
  /**
   * Non-null only while a full-screen view replaces the web view; onHideCustomView uses it as its
   * guard.
   */
  private View customView;

  /**
   * With this form, context and webView stay null, so the progress, title and chooser callbacks
   * return early; onCreateWindow uses it for pop-up views.
   */
  public ChooserWebChromeClient() {
  }

  public ChooserWebChromeClient(Context context, BridgeWebView webView) {
    this.context = context;
    this.webView = webView;
  }

  @Override
  public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
    return super.onConsoleMessage(consoleMessage);
  }

  @Override
  public boolean onCreateWindow(
      final WebView view,
      final boolean isDialog,
      final boolean isUserGesture,
      final Message resultMsg) {

    final WebView newWebView = new WebView(view.getContext());

    newWebView.setWebChromeClient(new ChooserWebChromeClient());


    // Any URL the pop-up tries to load goes to the router as a new H5 page, with that URL as all
    // three environment URLs; returning true stops the pop-up itself from loading it, and nothing
    // opens when this client has no context.
    final WebViewClient webViewClient = new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setTitle("");
        if(ChooserWebChromeClient.this.context!=null) {
          RouterHelper.goActivityByRouterWithH5Config((Activity) ChooserWebChromeClient.this.context, Uri.parse("/h5/commonOrigin"), h5Config);
        }
        return true;
      }
    };

    newWebView.setWebViewClient(webViewClient);

    // The WebView passes a transport in the message; setting the new view on it and sending the
    // message completes the window creation, and returning true reports that a window was
    // supplied.
    final WebView.WebViewTransport transport
        = (WebView.WebViewTransport) resultMsg.obj;

    transport.setWebView(newWebView);

    resultMsg.sendToTarget();

    return true;
  }

  @Override
  public void onHideCustomView() {
    super.onHideCustomView();
    if (customView == null) {
      return;
    }
    // Puts the web view back into the parent the full-screen view took over, then clears
    // customView so a repeated hide call returns early.
    ViewGroup parent = ((ViewGroup) customView.getParent());
    parent.removeView(customView);
    parent.addView(webView);
    customView = null;
    exitFullscreenFlags();
  }

  @Override
  public void onProgressChanged(WebView webView, int i) {
    if (this.webView == null) {
      return;
    }
    if (this.webView.progressAndTitleListener != null) {
      this.webView.progressAndTitleListener.onProgressChanged(webView, i);
    }
  }

  @Override
  public void onReceivedTitle(WebView webView, String s) {
    if (this.webView == null) {
      return;
    }
    if (this.webView.progressAndTitleListener != null) {
      String title = s;
      // Pages whose URL contains this host get a fixed title instead of the one the page reports.
      if (webView.getUrl().contains("yy.com")) {
        // YY页面标题特殊化
        title = "yy直播间";
      }
      this.webView.progressAndTitleListener.onReceivedTitle(webView, title);
    }
  }

  @Override
  public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback customViewCallback) {
    super.onShowCustomView(view, customViewCallback);
    // The web view is removed before the custom view is added, so the parent shows only the
    // full-screen content, on a black background.
    ViewGroup parent = ((ViewGroup) webView.getParent());
    parent.removeView(webView);
    view.setBackgroundColor(webView.getContext().getResources().getColor(R.color.black));
    parent.addView(view);
    customView = view;
    enterFullscreenFlags();
  }

  @TargetApi(21)
  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    // The callback stays on the web view until a result or answerPendingUpload delivers a value;
    // without a webView it is never stored.
    if (this.webView != null) {
      this.webView.uploadMessageArray = filePathCallback;
    }

    showChooser(joinAcceptTypes(fileChooserParams.getAcceptTypes()));
    return true;
  }

  @Override
  public void openFileChooser(final ValueCallback<Uri> valueCallback, String acceptType, String capture) {
    if (this.webView != null) {
      this.webView.uploadMessage = valueCallback;
    }

    showChooser(acceptType);
  }

  private String joinAcceptTypes(final String[] acceptTypes) {
    StringBuilder builder = new StringBuilder();
    for (String type : acceptTypes) {
      builder.append(type);
      builder.append(";");
    }
    builder.deleteCharAt(builder.length() - 1);
    return builder.toString();
  }

  private void showChooser(final String acceptType) {
    if (context == null) {
      return;
    }
    if (chooserDialog == null) {
      chooserDialog = new QMUIDialog.MenuDialogBuilder(context)
              .setTitle("请选择上传方式")
              .addItem("拍照", (dialog, index) -> {
                if (context == null) {
                  return;
                }
                // With camera permission already granted the capture starts now; otherwise only a
                // permission request is sent with REQUEST_CODE_CAMERA and no capture starts here.
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                  launchCamera();
                } else {
                  ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA}, REQUEST_CODE_CAMERA);
                }
                chooserDialog.dismiss();
              })
              .addItem("相册", (dialog, index) -> {
                chooserDialog.dismiss();
                // Hosts that are not a FragmentActivity skip the storage permission request and
                // open the gallery directly; a denied request answers the pending upload with
                // null.
                if (context instanceof FragmentActivity) {
                  PermissionBuilder.init((FragmentActivity) context)
                          .permissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                          .request((allGranted, grantedList, deniedList) -> {
                            if (allGranted) {
                              openGallery(acceptType);
                            } else {
                              answerPendingUpload();
                            }
                          });
                } else {
                  openGallery(acceptType);
                }
              })
              .addItem("文件", (dialog, index) -> {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                ((Activity) context).startActivityForResult(Intent.createChooser(intent, "选择文件"), REQUEST_CODE_CAMERA);
                chooserDialog.dismiss();
              })
              .create();
      // Dismissing the menu without a choice releases the page's file input with a null result.
      chooserDialog.setOnCancelListener(dialog -> {
        // 处理取消状态的回调
        answerPendingUpload();
      });
    }
    chooserDialog.show();
  }
  private void openGallery(String acceptType) {
    if (context == null) {
      return;
    }
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    ((Activity) context).startActivityForResult(intent, REQUEST_CODE_GALLERY);
  }
  /**
   * Saves the photo as <millis>.jpg in a browser-photos folder under the app's external pictures
   * directory and asks the camera app to write there.
   */
  private void launchCamera() {
    try {
      if (context == null) {
        return;
      }
      Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // 创建用来保存照片的文件
      File photoStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
      // getExternalFilesDir returns null when storage is unavailable, and then no camera is
      // launched and the pending upload is answered with null.
      if(photoStorageDir==null){
        answerPendingUpload();
        return;
      }
      File chooserFile = new File(photoStorageDir.getAbsolutePath() + File.separator + "browser-photos");
      chooserFile.mkdirs();
      if (webView == null) {
        return;
      }
      // The full photo path is kept in webView.pageTitle, so it outlives this call; the camera
      // writes to the URI built from it.
      webView.pageTitle = chooserFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".jpg";
      Uri photoURI = FileUtils2.getFileUri(context, webView.pageTitle);
      takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
      ((Activity) context).startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA_PHOTO);
    } catch (Exception e) {
      e.printStackTrace();
      answerPendingUpload();
    }
  }

  /**
   * Both the multi-file and the single-file callbacks are answered and cleared, so whichever form
   * the page used is released.
   */
  private void answerPendingUpload() {
    if (webView != null && webView.uploadMessageArray != null) {
      webView.uploadMessageArray.onReceiveValue(null);
      webView.uploadMessageArray = null;
    }
    if (webView != null && webView.uploadMessage != null) {
      webView.uploadMessage.onReceiveValue(null);
      webView.uploadMessage = null;
    }
  }

  private void exitFullscreenFlags() {
    //取消全屏设置
    WindowManager.LayoutParams attrs = ((Activity) webView.getContext()).getWindow().getAttributes();
    // Only the fullscreen bit is cleared from the window flags, and the others keep their values.
    attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
    ((Activity) webView.getContext()).getWindow().setAttributes(attrs);
    ((Activity) webView.getContext()).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  private void enterFullscreenFlags() {
    //设置全屏
    ((Activity) webView.getContext()).getWindow().setFlags(
        WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  public static final int REQUEST_CODE_GALLERY = 7001;
  public static final int REQUEST_CODE_CAMERA_PHOTO = 7002;
  public static final int REQUEST_CODE_CAMERA = 7003;
}
