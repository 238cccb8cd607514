/*
 * Collects a customer's handwritten signature confirming a vehicle delivery check report and
 * submits it against the record passed in by the caller. onCreate makes the window full screen,
 * fills the three summary counts from the intent and starts the home-key watcher. The save button
 * first asks for storage permission. It then decodes the drawing at half size, writes it to a
 * generated file, compresses that file and uploads it. Finally it posts the uploaded URL with
 * recId and ignoreFirstCheck. Only a successful post returns RESULT_OK and closes the screen,
 * while each failure step shows a toast and leaves the pad as it is.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.homekey.HomeKeyWatcher;
import cn.dortemex.merchant.shop_dispatch.arrive.deliver_car_report.model.DeliverCarReportCheckItemModel;

import com.alibaba.fastjson.JSONObject;
import com.melnonor.viewbguilib.ButtonBgUi;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.midlib.lanhu.upload.UploadManager;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.thbase.lanhu.AppConfig;
import com.dortemex.android.thbase.lanhu.file.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

public class DeliverCarReportSignActivity extends BaseV2Activity {
    /**
     * Read from the "recId" extra in initViews and sent unchanged in the submit payload; stays
     * null when the intent has no extras.
     */
    private String recId;
    private Bitmap signBitmap;
    private ImageView signedImageView;
    private PaintView paintView;
    /**
     * Set to true by both home-key callbacks registered in registerHomeListener.
     */
    protected boolean homeKeyPressed;
    private HomeKeyWatcher homeKeyListener;
    /**
     * Starts empty so the summary loop in initViews runs zero times when the intent carries no
     * extras.
     */
    private ArrayList<DeliverCarReportCheckItemModel> checkItems = new ArrayList<>();
    /**
     * Taken from the "ignoreFirstCheck" extra, defaulting to 0 when absent, and forwarded as-is to
     * the submit request.
     */
    private int ignoreFirstCheck;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView adds content, so this call has
        // to stay above the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置全屏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                , WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_three_check_sign);
        // Must follow setContentView because initViews looks up views in this layout.
        initViews();
        registerHomeListener();
    }

    /**
     * Builds the JSON body {recId, signUrl, ignoreFirstCheck} and posts it to the shop gateway
     * host plus a path held in a string resource. On success the caller receives RESULT_OK and
     * this screen finishes. On failure the server message is toasted and the screen stays open so
     * the signature can be saved again.
     */
    private void submitSign(String signUrl) {
        JSONObject object = new JSONObject();
        object.put("recId", recId);
        object.put("signUrl", signUrl);
        object.put("ignoreFirstCheck", ignoreFirstCheck);
        doPostJsonRequestV2(AppConfig.getShopGateWayHost() + getResources().getString(R.string.three_check_submit_check), object, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                setResult(RESULT_OK);
                DeliverCarReportSignActivity.this.finish();
            }

            @Override
            public void failed(int i, String s) {
                showToast(s);
            }
        });
    }

    private void initViews( ) {
        if (getIntent().getExtras() != null) {
            // The list arrives as a serializable extra; a missing key yields null, which is
            // replaced below so the loop stays safe.
            checkItems = (ArrayList<DeliverCarReportCheckItemModel>) getIntent().getExtras().get("totalItemList");
            if (checkItems == null) {
                checkItems  = new ArrayList<>();
            }
            recId = getIntent().getExtras().getString("recId");
            ignoreFirstCheck = getIntent().getExtras().getInt("ignoreFirstCheck", 0);
        }
        ImageView backBtn = (ImageView) findViewById(R.id.back);
        ButtonBgUi clearBtn = (ButtonBgUi) findViewById(R.id.btn_clear);
        ButtonBgUi saveBtn = (ButtonBgUi) findViewById(R.id.btn_save);

        TextView titleText = (TextView) findViewById(R.id.tv_title);
        titleText.setText("交车报告确认（客户签字）");

        TextView normalText = (TextView) findViewById(R.id.rl_sec_unnormal);
        TextView abnormalText = (TextView) findViewById(R.id.rl_fir_unnormal);
        TextView ignoreText = (TextView) findViewById(R.id.tv_fir_ignore);
        TextView bottomSignText = (TextView) findViewById(R.id.tv_tip);
        bottomSignText.setText("请确认已知晓检查报告内容后签字：");

        TextView bottomSignHintText = (TextView) findViewById(R.id.tv_tip_bottom);

        TextView bottomNameText = (TextView) findViewById(R.id.tv_name);
        bottomNameText.setText("您的爱车在检查中发现：");

        LinearLayout sucLayout = (LinearLayout) findViewById(R.id.ll_fir_sucess);
        TextView ignored = (TextView) findViewById(R.id.tv_sec_ignore);
        sucLayout.setVisibility(View.VISIBLE);
        bottomSignText.setVisibility(View.VISIBLE);
        bottomSignHintText.setVisibility(View.VISIBLE);

        // The secondary ignore link behaves exactly like the back button and leaves with a
        // transparent finish.
        ignored.setOnClickListener(v -> {
            onCancelClick(v);
        });
        backBtn.setOnClickListener(v -> {
            onBackClick(v);
        });
        saveBtn.setOnClickListener(v -> {
            onSignClick(v);
        });
        clearBtn.setOnClickListener(v -> {
            onClearClick(v);
        });

        signedImageView = (ImageView) findViewById(R.id.img_signed);
        paintView = (PaintView) findViewById(R.id.paintView);

        // Each item's code picks which of three summary lines it fills. For example, code
        // "abnormal", name "X" and value 3 puts "X:3个" into abnormalText. Unknown codes are
        // skipped, and a repeated code overwrites the earlier text. A null code would throw, since
        // switching on a null String raises NullPointerException.
        for (DeliverCarReportCheckItemModel itemModel : checkItems) {
            switch (itemModel.getCode()) {
                case "noCheck":
                    ignoreText.setText(itemModel.getItemName() + ":" + itemModel.getItemValue() + "个");
                    break;
                case "abnormal":
                    abnormalText.setText(itemModel.getItemName() + ":" + itemModel.getItemValue() + "个");
                    break;
                case "normal":
                    normalText.setText(itemModel.getItemName() + ":" + itemModel.getItemValue() + "个");
                    break;
            }
        }
    }

    private void onCancelClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSignClick(View view) {
        // The save runs only once storage permission is granted; cancelling does nothing, so the
        // drawn signature stays on the pad.
        PermissionHelper.requestStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                saveSignature();
            }

            @Override
            public void onUserCancelPermission(String... permissions) {
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onClearClick(View view) {
        clearSignature();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Hides the preview, shows the pad again, wipes it and resets its flags, so isHasdraw stays
     * false until the user draws anew.
     */
    private void clearSignature() {
        signedImageView.setVisibility(View.GONE);
        paintView.setVisibility(View.VISIBLE);
        paintView.clear(true);
        paintView.setHasdraw(false);
        paintView.setIscandraw(true);
    }

    private void saveSignature() {
        // The drawing is exported before any check; the log uses integer division, so 5000 bytes
        // prints as "4kb".
        byte[] bit = paintView.saveBmpToPngByte();
        AppLog.i("bit.length " + bit.length / 1024 + "kb");
        // A visible preview image means no new drawing is involved, so the screen returns
        // RESULT_OK directly without uploading anything.
        if (signedImageView.getVisibility() == View.VISIBLE) {
            setResult(RESULT_OK);
            finish();
            return;
        }
        // An untouched pad stops the flow with a prompt to sign.
        if (!paintView.isHasdraw()) {
            showToast("请签名");
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 采样压缩，宽高各缩小一半
        options.inSampleSize = 2;
        // With inSampleSize 2 each side is halved, so an 800x400 drawing decodes to 400x200, a
        // quarter of the pixels.
        options.inJustDecodeBounds = false;
        if (paintView.isHasdraw()) {
            signBitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length, options);
        }

        String path = FilePathUtil.generatePath(this, "arrive", ".jpg");
        // An empty path means no file location could be produced, so the save stops here.
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
            return;
        }
        File file = new File(path);
        FileOutputStream out = null;
        boolean saved = false;
        try {
            out = new FileOutputStream(file);
            // compress returns false when it cannot write; an exception also leaves saved false,
            // and both cases are reported below.
            saved = signBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing sits in its own try so the stream is still flushed and closed after a failed
        // write.
        try {
            if (out != null) {
                out.flush();
                out.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!saved) {
            showToast("保存图片失败");
            return;
        }
        // The compressor's callback hands the resulting path to onPictureCompressed, which starts
        // the upload.
        ImageCompressor.compress(Bitmap.Config.ARGB_8888, file, path, (success, path1) -> onPictureCompressed(success, path1));
    }

    private void onPictureCompressed(boolean success, String signUrl) {
        AppLog.i("signUrl = " + signUrl);
        uploadSignature(signUrl);
    }

    private void uploadSignature(String signUrl) {
        // The loading indicator stays up until one of the upload callbacks dismisses it.
        loading();
        UploadManager.startNotRefreshToken(signUrl, new UploadManager.UploadCallback() {

            @Override
            public void success(UploadResultResponse response) {
                dismissLoading();
                // The remote URL returned by the upload, not the local path, is what gets
                // submitted.
                submitSign(response.getUrl());
            }

            @Override
            public void failed(String errorMessage) {
                dismissLoading();
                showToast(errorMessage);
            }

            @Override
            public void Progress(long finished, long total) {

            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
    }

    @Override
    protected void onPermissionResult(int requestCode, String[] result) {
        switch (requestCode) {
            // A permission result with request code 10 reruns the save; other codes only reach the
            // superclass handler.
            case 10:
                saveSignature();
                break;
        }
        super.onPermissionResult(requestCode, result);
    }

    //======================= 重写home键监听，防止突破APP操作 ===========================
    private void registerHomeListener() {
        homeKeyListener = new HomeKeyWatcher(this);
        // Both a press and a long press show the same warning toast and set homeKeyPressed.
        homeKeyListener.setOnHomeBtnPressListener(new HomeKeyWatcher.HomeKeyListener() {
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
        // Started here and stopped in onDestroy, so the watcher lives exactly as long as this
        // activity.
        homeKeyListener.start();
    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back finishes with the transparent transition, and the event is still passed on to
            // the superclass afterwards.
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the watcher exists only if onCreate reached registerHomeListener.
        if (homeKeyListener != null) {
            homeKeyListener.stop();
        }
    }
}
