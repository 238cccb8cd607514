/*
 * Captures a signature on a full-screen pad, saves it as an image file, runs it through a
 * compressor, uploads it and returns the uploaded URL to the caller. The "signReason" extra picks
 * the mode: 0 for a technician signing, 1 for a customer confirming the check report, 2 for a
 * customer refusing the check, and each mode sets its own title and pad hint. Save asks for
 * storage permission, then goes saveSignature, then the compressor callback onSignatureCompressed,
 * then uploadSignature, which sets the result. A home key watcher started in onCreate and stopped
 * in onDestroy warns the user and sets homeKeyPressed.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.onlinecheck_v3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.watcher.HomeKeyWatcher;
import cn.dortemex.merchant.shop_dispatch.arrive.BaseSignActivity;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.midlib.lanhu.track.TrackUtil;
import com.dortemex.android.midlib.lanhu.upload.UploadManager;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.thbase.lanhu.file.FileUtil;

import java.io.File;
import java.io.FileOutputStream;

public class OnlineCheckSignActivity extends BaseSignActivity {

    private PaintView paintView;
    private ImageView signImage;
    private TextView nameText;
    private Bitmap signBitmap;
    /**
     * Set to true by either home key callback and never reset in this class.
     */
    protected boolean homeKeyPressed;
    private HomeKeyWatcher homeKeyWatcher;
    private int signReason;
    protected long startTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_three_check_sign);

        // Missing extra gives 0, so the page falls back to technician mode.
        signReason = getIntent().getIntExtra("signReason", 0);
        recId = getIntent().getStringExtra("receiveId");

        setupViews();

        setupHomeKeyWatcher();

        TrackUtil.trackShowElement("loaded_show", "/Sign", "签字页面 - 加载", "");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Closes the page on the back key press but still passes the event to super, so default
        // back handling also runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void setupViews() {
        // Runs before listeners are attached to back, save and clear.
        initTitleView();
        back.setOnClickListener(v -> onBackClick(v));
        save.setOnClickListener(v -> onSaveClick(v));
        // The clear button does not open a report: its handler wipes the pad through clearSignPad.
        clear.setOnClickListener(v -> onWatchReportClick(v));

        signImage = findViewById(R.id.img_sign);
        paintView = findViewById(com.example.lib_dialog.R.id.paintView);
        nameText = findViewById(com.example.lib_dialog.R.id.tv_name);



        // Any signReason other than 0, 1 or 2 leaves the title and hint as the layout sets them.
        if (signReason == 0) {
            tv_title.setText("上检报告确认（技师签字）");
            paintView.setHintText("请技师签字");
        } else if (signReason == 1) {
            // Mode 1 is the only mode that sets status and loads the check info into the page.
            status = "CheckSecond";
            //初始化上检报告信息

            initCheckInfo();
            paintView.setHintText("请客户签字");

            nameText.setText("您的爱车在上检中发现：");
            tv_tip.setText("请确认已知晓上检内容后签字：");
            tv_title.setText("上检报告确认（客户签字）");

        } else if (signReason == 2) {
            tv_title.setText("拒绝上检（客户签字）");
            paintView.setHintText("请客户签字");
        }
    }

    private void onBackClick(View view) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onSaveClick(View view) {
        // saveSignature only runs once permission is granted; if the user cancels, nothing is
        // saved and the page stays open.
        PermissionHelper.requestStorage(this, new PermissionCallback() {
            @Override
            public void onHasPermission() {
                saveSignature();
            }

            @Override
            public void onUserCancelPermission(String... permission) {
            }
        });
        // The click is tracked at once, without waiting for the permission result.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onWatchReportClick(View view) {
        clearSignPad();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void setupHomeKeyWatcher() {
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

    private void clearSignPad() {
        // Hides any signature image already shown and resets the drawn flag, so the next save
        // requires a new drawing.
        signImage.setVisibility(View.GONE);
        paintView.setVisibility(View.VISIBLE);
        paintView.clear(true);
        paintView.setHasdraw(false);
        paintView.setIscandraw(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (homeKeyWatcher != null) {
            homeKeyWatcher.stop();
        }
    }

    /**
     * 保存签名图片并上传
     */
    private void saveSignature() {
        // The pad is exported before any check, so its size is logged even when the save stops
        // early.
        byte[] bit = paintView.saveBmpToPngByte();
        AppLog.i("bit.length " + bit.length / 1024 + "kb");
        // When a signature image is visible, the page returns RESULT_OK with no data and skips
        // saving and uploading.
        if (signImage.getVisibility() == View.VISIBLE) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }

        if (!paintView.isHasdraw()) {
            showToast("请签名");
            return;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decodes at half width and half height, for example an 800x400 pad becomes a 400x200
        // bitmap, which cuts pixel count to a quarter.
        options.inSampleSize = 2;// 图片长宽缩小为1/2
        options.inJustDecodeBounds = false;
        // 签字图片转换
        if (paintView.isHasdraw()) {
            signBitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length, options);
        }
        String path = FileUtil.generatePath(this, "arrive", ".jpg");
        // An empty path ends the save with a toast, and nothing is written or uploaded.
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
        } else {
            File file = new File(path);
            FileOutputStream out = null;
            boolean written = false;
            try {
                out = new FileOutputStream(file);
                written = signBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The stream is closed whether or not compress threw, and the file is handed to the
            // compressor only if it was written completely.
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    written = false;
                }
            }
            // A failed write or close deletes the partial file and stops here, so the compressor
            // and upload never see a broken image.
            if (!written) {
                showToast("保存图片失败");
                FileUtil.deleteFile(path);
                return;
            }
            // Compression runs with a callback; the upload starts only from onSignatureCompressed.
            ImageCompressor.compress(Bitmap.Config.ARGB_8888, file, path,
                    (compressed, outPath) -> onSignatureCompressed(compressed, outPath));
        }
    }

    /**
     * 签字图片压缩任务结束
     *
     * @param compressed
     * @param path       压缩文件的路径
     */
    private void onSignatureCompressed(boolean compressed, String path) {
        AppLog.i("signUrl = " + path);
        // The compressed flag is not checked, so the file at path is uploaded whether or not
        // compression succeeded.
        uploadSignature(path);
    }

    private void uploadSignature(final String path) {
        // The loading indicator shown here is dismissed in both success and failure.
        loading();

        UploadManager.startNotRefreshToken(path, new UploadManager.UploadCallback() {
            @Override
            public void success(UploadResultResponse response) {
                OnlineCheckSignActivity.this.dismissLoading();
                // The local file is deleted on both outcomes, so each save attempt writes a fresh
                // file.
                FileUtil.deleteFile(path);
                AppLog.e("签字图片:" + response.getUrl());

                Intent intent = new Intent();

                // The caller receives type 2 and the remote URL under "signUrl" together with
                // RESULT_OK.
                intent.putExtra("type", 2);
                intent.putExtra("signUrl", response.getUrl());
                setResult(Activity.RESULT_OK, intent);
                finishTransparent();
            }

            @Override
            public void failed(String msg) {
                // On failure the page stays open with the pad intact, so the user can press save
                // again.
                dismissLoading();
                showToast(msg);
                FileUtil.deleteFile(path);
            }

            @Override
            public void Progress(long lastWriteBytes, long fileTotalBytes) {

            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.shoporder);
    }

    @Override
    protected void onPermissionResult(int requestCode, String[] permissions) {
        // A result for request code 10 reruns saveSignature before the base class handles the
        // result.
        if (requestCode == 10) {
            saveSignature();
        }
        super.onPermissionResult(requestCode, permissions);
    }
}
