/*
 * Collects a handwritten signature on a full-screen page, turns it into an image file, compresses
 * and uploads it, and returns the uploaded URL to the caller. onCreate reads the "type" and
 * "checkId" extras. They decide the title, the pad hint and whether passed and attention item
 * counts are fetched: type 2 is the customer flow, any other value the quality inspector flow.
 * Saving runs after storage permission is granted, and its steps go in this order: the PaintView's
 * PNG bytes are decoded at half size, written to a generated path, handed to ImageCompressor, and
 * the compressed file goes to uploadSignature. On upload success the local file is deleted and
 * RESULT_OK carries "signUrl"; a failed upload shows a toast and also deletes the file.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.qualitycheck_v2;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.watcher.HomeKeyWatcher;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionUtils;
import com.dortemex.android.midlib.lanhu.upload.UploadManager;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.file.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONObject;

public class QualityCheckSignActivity extends BaseV2Activity {

    /**
     * Read from the "type" extra; 2 selects the customer flow, and anything else, including the
     * default 0, selects the inspector flow.
     */
    private int checkType = 0;
    /**
     * Sent as the only query parameter when loading item counts in the customer flow.
     */
    private String checkId;
    private ImageView backBtn, signImageView;
    private TextView titleTv, passedItemTextView, attentionTextview;
    private PaintView signView;
    private View clearbtn, saveBtn;
    /**
     * Half-size decode of the drawn signature, kept as a field so the write step that follows the
     * decode can encode it to the file.
     */
    private Bitmap bitmap;
    private LinearLayout attentionLayout, noticeLayout;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(1);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_quality_check_sign);
        // Any exception during setup is only printed, so a failure here leaves the page showing
        // with whatever views were wired up before it.
        try {
            checkType = getIntent().getIntExtra("type", 0);
            checkId = getIntent().getStringExtra("checkId");
            // initViews must run before initClicks, because the listeners and title text use the
            // views it looks up and the checkType read just above.
            initViews();
            initClicks();
            registerHomeKeyReceiver();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A back key press closes the page through finishTransparent, and the event is still passed on
     * to the base class handling.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initClicks() {
        backBtn.setOnClickListener(v -> onBackClick(v));
        // The title follows the same rule as the hint: type 2 asks for the customer's signature,
        // any other type asks for the inspector's.
        titleTv.setText(checkType == 2 ? "质检单确认（客户签字）" : "质检单确认（质检员签字）");
        saveBtn.setOnClickListener(v -> onSaveClick(v));
        clearbtn.setOnClickListener(v -> onClearClick(v));
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onSaveClick(View v) {
        // Saving only proceeds from the permission callback; if the user refuses, nothing happens
        // and the drawn signature stays on screen.
        PermissionUtils.requestStorage(this, new PermissionCallback() {
            @Override public void onHasPermission() {
                saveSignature();
            }

            @Override public void onUserCancelPermission(String... permission) {

            }
        });

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onClearClick(View v) {
        clearSignature();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * A grant reported by the base class for request code 10 also starts saving, so a grant that
     * arrives this way reaches saveSignature as well.
     */
    @Override protected void onPermissionGranted(int requestCode, String[] permissions) {
        switch (requestCode) {
            case 10:
                //获取权限成功
                saveSignature();
                break;
        }
        super.onPermissionGranted(requestCode, permissions);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        clearbtn = findViewById(R.id.tv_clean);
        saveBtn = findViewById(R.id.bt_save);
        titleTv = (TextView) findViewById(R.id.tv_title);
        backBtn = (ImageView) findViewById(R.id.back);
        signImageView = (ImageView) findViewById(R.id.signImageView);
        signView = (PaintView) findViewById(R.id.paintView);

        passedItemTextView = (TextView) findViewById(R.id.tv_passed);
        attentionTextview = (TextView) findViewById(R.id.tv_attention_count);
        attentionLayout = (LinearLayout) findViewById(R.id.ll_attention);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_notice);

        // Only the customer flow shows the attention and notice sections and asks the server for
        // counts; otherwise both are hidden and no request is made.
        if (checkType == 2) {
            attentionLayout.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.VISIBLE);
            loadItemCounts();
        } else {
            attentionLayout.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
        }

        signView.setHintText(checkType == 2 ? "请客户签字" : "请质检员签字");

    }

    /**
     * Form GET to the shop gateway with checkId. Missing keys read as 0 through optInt, so a body
     * of {"passedItemCount":8} shows 8 passed and 0 attention items; a failure only shows the
     * server message.
     */
    private void loadItemCounts() {
        HashMap<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        doGetFormRequest(getApi(AppConfig.getShopGateWayHost(), R.string.quality_item_count),
                params, true, false, new ResponseCallback() {
                    @Override public void success(NetResponse message) {
                        JSONObject jsonObject = message.getJsonObject();
                        if (jsonObject != null) {
                            int attentionCount = jsonObject.optInt("attentionCount");
                            int passedCount = jsonObject.optInt("passedItemCount");
                            passedItemTextView.setText("合格项目：" + passedCount + "个");
                            attentionTextview.setText("注意项目：" + attentionCount + "个");
                        }
                    }

                    @Override public void failed(int errCode, String errMsg) {
                        showToast(errMsg);
                    }
                });
    }

    /**
     * Watches for Home presses while the page is open; each press or long press shows a warning
     * and sets homeKeyPressed. The watcher is stopped in onDestroy.
     */
    private void registerHomeKeyReceiver() {
        homeKeyWatcher = new HomeKeyWatcher(this);
        homeKeyWatcher.setOnHomeBtnPressListener(new HomeKeyWatcher.OnHomeKeyListener() {
            @Override public void onHomeBtnPress() {
                showToast("请不要按Home键离开本页面！");
                homeKeyPressed = true;
            }

            @Override public void onHomeBtnLongPress() {
                showToast("请不要按Home键离开本页面！");
                homeKeyPressed = true;
            }
        });
        homeKeyWatcher.start();
    }

    private HomeKeyWatcher homeKeyWatcher;
    protected boolean homeKeyPressed;
    protected long elapsedTime;

    /**
     * clear signature.
     */
    private void clearSignature() {
        signImageView.setVisibility(View.GONE);
        signView.setVisibility(View.VISIBLE);
        signView.clear(true);
        signView.setHasdraw(false);
        signView.setIscandraw(true);
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The null check covers a setup failure in onCreate that stopped before the watcher was
        // created.
        if (homeKeyWatcher != null) {
            homeKeyWatcher.stop();

        }
    }

    private void saveSignature() {
        byte[] bit = signView.saveBmpToPngByte();
        // Size is logged in whole kilobytes by integer division, e.g. 51,300 bytes / 1024 gives
        // 50kb.
        AppLog.i("bit.length " + bit.length / 1024 + "kb");
        // While the preview image is showing, saving just closes the page, without uploading or
        // setting a result.
        if (signImageView.getVisibility() == View.VISIBLE) {
            finish();
            return;
        }
        // An untouched pad stops here with a prompt, before any file is created.
        if (!signView.isHasdraw()) {
            showToast("请签名");
            return;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 2 keeps every other pixel in each direction, so an 800×400 signature
        // decodes to 400×200, a quarter of the memory.
        opts.inSampleSize = 2;
        opts.inJustDecodeBounds = false;

        if (signView.isHasdraw()) {
            bitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length, opts);
        }
        // A null or empty path means no file location could be made, so the save stops with a
        // failure toast.
        String jpgPath = FileUtils.generatePath(this, "arrive", ".jpg");
        if (TextUtils.isEmpty(jpgPath)) {
            showToast("保存图片失败");
            return;
        }
        File file = new File(jpgPath);
        FileOutputStream fos = null;
        boolean written = false;
        try {
            fos = new FileOutputStream(file);
            // compress returns false when encoding fails, and an exception also leaves written
            // false; both end in the failure toast below.
            written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);

        } catch (Exception e) {
            e.printStackTrace();

        }
        // The stream is closed whether or not compress threw; only a fully written image goes on
        // to ImageCompressor.
        if (fos != null) {
            try {
                fos.flush();
                fos.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        if (!written) {
            showToast("保存图片失败");
            return;
        }

        // Compression finishes in a callback, whose output path is passed to uploadSignature; that
        // path is deleted after the upload ends either way.
        ImageCompressor.compress(Bitmap.Config.ARGB_8888, file, jpgPath, (success, signUrl) -> {
            AppLog.i("signUrl = " + signUrl);
            uploadSignature(signUrl);
        });
    }

    /**
     * Uploads the compressed image as an image-type shop order file without refreshing the token.
     * A loading indicator is shown first and dismissed in both the success and the failure
     * callback; progress reports are ignored.
     */
    private void uploadSignature(final String filePath) {
        loading();
        UploadManager.startNotRefreshToken(filePath, new UploadManager.UploadCallback() {
            @Override public void Progress(long current, long total) {

            }

            @Override public void success(UploadResultResponse uploadResultResponse) {
                dismissLoading();
                FileUtils.deleteFile(filePath);
                AppLog.e("签字图片:" + uploadResultResponse.getUrl());
                Intent intent = new Intent();
                intent.putExtra("signUrl", uploadResultResponse.getUrl());
                // The result always carries type 2, whatever checkType this page was opened with.
                intent.putExtra("type", 2);
                setResult(RESULT_OK, intent);
                finishTransparent();
            }

            @Override public void failed(String message) {
                dismissLoading();
                showToast(message);
                FileUtils.deleteFile(filePath);
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);

    }

}
