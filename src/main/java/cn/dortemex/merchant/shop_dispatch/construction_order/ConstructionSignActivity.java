/*
 * Lets a technician sign on a full-screen drawing pad, then sends that signature to the
 * construction signature endpoint. A save click asks for storage permission, and the granted path
 * calls saveSignature. That method turns the pad into a half-scale PNG file and hands it to
 * ImageCompressor, whose callback uploads it through uploadSignature. The uploaded URL and the
 * intent's workProcessId are then posted by submitSignature. A successful post sets RESULT_OK and
 * closes the page, with a confirm dialog first when the server reports error items. Clear resets
 * the pad, and a home-key watcher started in onCreate warns the user and raises homeKeyPressed.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.home.HomeKeyWatcher;
import cn.dortemex.merchant.shop_dispatch.arrive.BaseSignActivity;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.midlib.lanhu.track.TrackUtils;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtils;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.upload.UploadHelper;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;

public class ConstructionSignActivity extends BaseSignActivity {
  private TextView tvName;
  private PaintView paintView;
  private ImageView signedImage;

  /**
   * Half-scale decode of the pad's PNG bytes, assigned in saveSignature just before it is
   * compressed to the output file.
   */
  private Bitmap bitmap;

  private HomeKeyWatcher homeKeyWatcher;

  /**
   * Set to true by both home-key listeners; nothing in this class resets it.
   */
  protected boolean homeKeyPressed;
  protected long signTime;

  /**
   * Work process the signature belongs to; it is 0 when the intent carries no "workProcessId"
   * extra, and it is sent unchanged in submitSignature.
   */
  private int workProcessId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // The title feature is requested before setContentView, as Android requires window features to
    // be set before content is added.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    setContentView(R.layout.activity_three_check_sign);
    workProcessId = getIntent().getIntExtra("workProcessId", 0);
    initViews();
    // The watcher is started only after the views exist, because its listeners call showToast.
    initHomeKeyWatcher();
  }

  private void initViews() {
    initTitleView();
    back.setOnClickListener(ConstructionSignActivity.this::onBackClick);
    save.setOnClickListener(this::onSaveClick);
    clear.setOnClickListener(this::onClearClick);
    signedImage = findViewById(R.id.signedImage);
    paintView = findViewById(R.id.paintView);
    tvName = findViewById(R.id.tv_name);
    tv_title.setText("施工报告确认（技师签字）");
    paintView.setHintText("技师签字");
  }


  private void onBackClick(View v) {
    finishTransparent();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }


  /**
   * Writing the signature file needs storage access, so saving runs only from the permission
   * callback; if the user cancels, nothing is saved and the page stays open.
   */
  private void onSaveClick(View v) {
    PermissionUtils.requestStorage(ConstructionSignActivity.this, new PermissionCallback() {
      @Override
      public void onHasPermission() {
        saveSignature();
      }

      @Override
      public void onUserCancelPermission(String... lackPermission) {

      }
    });

    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }

  private void onClearClick(View v) {
    clearSignature();
    SensorsDataAutoTrackHelper.trackViewOnClick(v);
  }


  /**
   * Hides the preview of an earlier signature and shows an empty pad that accepts input again;
   * resetting the has-drawn flag makes saveSignature reject the save until new strokes are made.
   */
  private void clearSignature() {
    signedImage.setVisibility(View.GONE);
    paintView.setVisibility(View.VISIBLE);
    paintView.clear(true);
    paintView.setHasdraw(false);
    paintView.setIscandraw(true);
  }



  private void saveSignature() {
    // The bytes are taken before any checks so their size can be logged; integer division
    // truncates, e.g. 1536 bytes logs as "1kb".
    byte[] bit = paintView.saveBmpToPngByte();
    AppLog.i(
        "bit.length " + bit.length / 1024
            + "kb");
    // When the earlier signature preview is showing, the page returns RESULT_OK without uploading
    // anything new.
    if (signedImage.getVisibility() == View.VISIBLE) {
      setResult(Activity.RESULT_OK);
      finish();
      return;
    }

    if (!paintView.isHasdraw()) {
      showToast("请签名");
      return;
    }

    BitmapFactory.Options options = new BitmapFactory.Options();
    // A sample size of 2 halves each side, so an 800x400 pad decodes to 400x200, a quarter of the
    // pixels.
    options.inSampleSize = 2;
    options.inJustDecodeBounds = false;
    if (paintView.isHasdraw()) {

      bitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length, options);
    }
    String mPhotoPath = FileUtils.generatePath(this, "arrive", ".jpg");
    if (TextUtils.isEmpty(mPhotoPath)) {
      showToast("保存图片失败");
    } else {
      File mphoto = new File(mPhotoPath);
      FileOutputStream fos = null;
      boolean saved = false;
      try {
        fos = new FileOutputStream(mphoto);
        // PNG is lossless, so Bitmap.compress ignores the quality value of 90 here; saved stays
        // false if the stream could not be opened or compress fails.
        saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
      } catch (Exception e) {
        e.printStackTrace();
      }

      // Flush and close are tried separately from the write, and a failure there also marks the
      // file as not saved.
      if (fos != null) {
        try {
          fos.flush();
          fos.close();
        } catch (Exception e) {
          saved = false;
          e.printStackTrace();
        }
      }
      // A failed write stops here with a toast, before compression or upload starts.
      if (!saved) {
        showToast("保存图片失败");
        return;
      }

      // Compresses the file in place, since the source and target path are the same, and continues
      // asynchronously in onCompressed.
      ImageCompressor
          .compress(Bitmap.Config.ARGB_8888, mphoto, mPhotoPath,
              this::onCompressed);

    }
  }

  /**
   * The finish flag is not checked; whatever path the compressor reports is uploaded.
   */
  private void onCompressed(boolean finish, String pathImage) {
    AppLog.i("signUrl = " + pathImage);
    uploadSignature(pathImage);
  }

  private void initHomeKeyWatcher() {
    //监听Home按键
    homeKeyWatcher = new HomeKeyWatcher(this);
    homeKeyWatcher.setOnHomeBtnPressListener(new HomeKeyWatcher.HomeKeyListener() {
      @Override
      public void onHomeBtnPress() {
        showToast("请不要按Home键离开本页面！");
        homeKeyPressed = true;
      }

      @Override
      public void onHomeBtnLongPress() {
        showToast("请不要按Home键离开本页面！");
        homeKeyPressed = true;
      }
    });
    homeKeyWatcher.start();
  }


  /**
   * Shows the loading indicator until either callback fires. On success the returned URL goes on
   * to submitSignature, and on failure the upload's message is shown while the page stays open for
   * another save. Progress updates are ignored.
   */
  private void uploadSignature(String pathImage) {
    loading();
    UploadHelper.startNotRefreshToken(pathImage, new UploadHelper.UploadCallback() {
      @Override
      public void Progress(long progress, long max) {

      }

      @Override
      public void success(UploadResultResponse response) {
        dismissLoading();
        submitSignature(response.getUrl());
      }

      @Override
      public void failed(String msg) {
        dismissLoading();
        showToast(msg);
      }
    }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
  }

  /**
   * Posts {signatureUrl, workProcessId} to the shop gateway host plus the construction_signature
   * path.
   */
  private void submitSignature(String url) {
    TrackUtils
            .trackClickElement("sent_click", "/constructProcess/addUnusual", "施工单 - 异常项 - 技师签字提交", "clickElement");
    JSONObject jsonObject = new JSONObject();
    jsonObject.put("signatureUrl", url);
    jsonObject.put("workProcessId", workProcessId);


    doPostJsonRequestV2(
            AppConfig.getShopGateWayHost() + getString(R.string.construction_signature),
            jsonObject,
            true,
            false,
            new ResponseCallback() {
              @Override
              public void success(NetResponse response) {
                // A true data.existsErrorItem shows data.msg in a dialog and finishes only after
                // the user confirms; otherwise the page finishes with RESULT_OK at once.
                if (response.json.optJSONObject("data").optBoolean("existsErrorItem")) {
                  ConstructionSignActivity.this.showConfirmDialog("提示", response.json.optJSONObject("data").optString("msg"), this::onConfirm);
                } else {
                  Intent intent = new Intent();
                  setResult(Activity.RESULT_OK, intent);
                  finishTransparent();
                }
              }

              // The confirm path returns the same RESULT_OK as the direct path, so the caller
              // cannot tell from the result whether error items were reported.
              private void onConfirm(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finishTransparent();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
              }

              @Override
              public void failed(int errorCode, String message) {
                // Only the message is shown; the page stays open so the user can save again.
                showToast(message);

              }
            });
  }

  @Override
  protected void onPermissionsGranted(int requestCode, String[] permissions) {
    // 10: storage permission requested for saving the signature
    if (requestCode == 10) {
      saveSignature();
    }
    super.onPermissionsGranted(requestCode, permissions);
  }
}
