/*
 * Lets a technician or customer confirm a pre-check report by signature, either by showing a
 * signature that already exists or by capturing a new one on a drawing pad. onCreate reads the
 * receive and check ids, the status, the sign type and any passed signature URL from the Intent.
 * It then either fetches the stored signature from the server or picks the view from the passed
 * URL. The code switches between signImageView and signPaintView, and saveSignature keys off that
 * choice: a visible image means there is nothing new to save. Saving waits for storage permission,
 * writes the drawn bitmap to a file, hands it to ImageCompressor and returns the resulting path to
 * the caller through setResult.
 */
package cn.dortemex.merchant.shop_dispatch.arrive.precheck_v2;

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
import com.dortemex.android.business.checkcar.threecheck.BaseSignActivity;

import com.lidroid.xutils.http.RequestParams;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import app.image.compress.ImageCompressor;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback;
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper;
import com.dortemex.android.midlib.lanhu.track.TrackHelper;
import com.dortemex.android.midlib.lanhu.util.UrlConfig;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.login.CurrentLoginInfo;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;

/**
 * 预检报告签字确认
 */
public class PreCheckSignActivity extends BaseSignActivity implements View.OnClickListener {

    /**
     * 预检状态
     */
    private int preCheckStatus;

    /**
     * 签字类型 0:拒绝预检确认签字，1:技师签字，2:客户签字
     */
    private int signType;
    /**
     * 用于存储签字信息的图片
     */
    private Bitmap signBitmap;

    /**
     * 显示已经签字的版面
     */
    private ImageView signImageView;

    /**
     * Drawing pad for a new signature; saveSignature checks isHasdraw on it and exports its
     * strokes as PNG bytes.
     */
    private PaintView signPaintView;

    /**
     * Starts as the Intent's signature extra and is overwritten by a non-empty value from either
     * loader; saveSignature uses it as a file path and deletes that file before compressing the
     * new one.
     */
    private String signatureUrl;

    /**
     * These two labels are only given text for a customer signature (signType 2).
     */
    private TextView nameTextView;
    private TextView tipTextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView below, because Android rejects
        // window features once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_three_check_sign);
        // Any exception during setup is only printed, and the remaining steps are skipped, but the
        // tracking call after the catch still runs.
        try {
            // recId and checkId are not declared here; both loaders later send them as query
            // parameters.
            recId = getIntent().getStringExtra("receiveId");
            signatureUrl = getIntent().getStringExtra("signature");
            // Absent extras default to 0, so a caller that omits preCheckStatus always takes the
            // passed-URL branch, and an absent signType selects the refuse-pre-check case.
            preCheckStatus = getIntent().getIntExtra("preCheckStatus", 0);
            signType = getIntent().getIntExtra("signType", 0);
            checkId = getIntent().getIntExtra("checkId", 0);
            tipTextView = findViewById(com.example.lib_dialog.R.id.tv_tip);
            nameTextView = findViewById(com.example.lib_dialog.R.id.tv_name);
            signImageView = findViewById(R.id.signImageView);
            signPaintView = findViewById(com.example.lib_dialog.R.id.paintView);
            initTitleView();
            // back, save and clear are not declared here; they are wired after initTitleView, and
            // all three route to onClick below.
            back.setOnClickListener(this);
            save.setOnClickListener(this);
            clear.setOnClickListener(this);

            AppLog.i("signature  " + signatureUrl);
            // Only a started pre-check (status above 0) with no passed URL fetches a stored
            // signature; e.g. status 1, signType 2 and an empty URL call loadCustomerSignature.
            // signType 0 fetches nothing, and neither view is toggled here.
            if (preCheckStatus > 0 && TextUtils.isEmpty(signatureUrl)) {

                /**
                 * 技师签字
                 */
                if (signType == 1) {
                    loadTechnicianSignature();
                }
                /**
                 * 客户签字
                 */
                else if (signType == 2) {
                    loadCustomerSignature();
                }
            }
            /// 直接使用传入的签字url
            else {
                // An empty URL shows the blank pad, while a non-empty one shows that image
                // read-only, so pressing save will just close the screen.
                if (TextUtils.isEmpty(signatureUrl)) {
                    signImageView.setVisibility(View.GONE);
                    signPaintView.setVisibility(View.VISIBLE);
                } else {
                    signImageView.setVisibility(View.VISIBLE);
                    signPaintView.setVisibility(View.GONE);
                    ImageLoaderUtils.INSTANCE.displayIcon(signImageView, signatureUrl);
                }
            }


            /**
             * 设置标题相关
             */
            if (signType == 1) {
                // Each sign type gets its own title; any signType other than 0, 1 or 2 leaves the
                // layout's title unchanged.
                tv_title.setText("预检报告确认（技师签字）");
                signPaintView.setHintText("请技师签字");

            } else if (signType == 2) {
                // For a customer signature, the inherited status field is assigned before
                // initCheckInfo is called, and the two info labels are filled.
                status = "CheckFirst";// 预检中，默认使用"CheckFirst"
                initCheckInfo();
                tv_title.setText("预检报告确认（客户签字）");
                signPaintView.setHintText("请客户签字");
                nameTextView.setText("您的爱车在预检中发现：");
                tipTextView.setText("请确认已知晓预检内容后签字：");
            } else if (signType == 0) {
                tv_title.setText("拒绝预检（客户签字）");

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //神策埋点
        TrackHelper.trackShowElement("before_check_loaded_show","/welcome/arriveShopDetail",
                "到店详情 - 预检签字页加载","showElement");
    }


    /////region 获取技师签字照片

    private void loadTechnicianSignature() {
        // Sends shopId from the current login together with recId and checkId to the
        // technician-signature API; the callback then chooses the pad or the image from
        // Data.CheckPersonSignature.
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        requestParams.addQueryStringParameter("recId", recId);
        requestParams.addQueryStringParameter("checkId", String.valueOf(checkId));

        doPostRequest(getApi(UrlConfig.getShopBaseUrl(), R.string.API_GetTechnicianSignature), requestParams, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                JSONObject data = null;
                try {
                    data = response.body.optJSONObject("Data");
                    // A JSON null or an empty string both leave the pad visible; only a non-empty
                    // value is kept in signatureUrl and displayed. If Data itself is absent, data
                    // is null, the call throws, and the catch leaves the views as they were.
                    if (data.isNull("CheckPersonSignature")) {
                        signImageView.setVisibility(View.GONE);
                        signPaintView.setVisibility(View.VISIBLE);
                    } else {
                        signatureUrl = data.optString("CheckPersonSignature");
                        if (TextUtils.isEmpty(signatureUrl)) {
                            signImageView.setVisibility(View.GONE);
                            signPaintView.setVisibility(View.VISIBLE);
                        } else {
                            signImageView.setVisibility(View.VISIBLE);
                            signPaintView.setVisibility(View.GONE);
                            ImageLoaderUtils.INSTANCE.displayIcon(signImageView, signatureUrl);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(int error, String message) {
                // A failed request only shows the message; both views keep their earlier
                // visibility.
                showToast(message);
            }
        });

    }


    /**
     * 获取客户签字 CustomerSignature
     */
    private void loadCustomerSignature() {
        // Same flow as loadTechnicianSignature, but against the customer-signature API and reading
        // Data.CustomerSignature.
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("shopId", CurrentLoginInfo.getInstance().getShopId());
        requestParams.addQueryStringParameter("recId", recId);
        requestParams.addQueryStringParameter("checkId", String.valueOf(checkId));

        doPostRequest(getApi(UrlConfig.getShopBaseUrl(), R.string.API_GetCustomerSignature), requestParams, true, false, new ResponseCallback() {
            @Override
            public void success(NetResponse response) {
                JSONObject data = null;
                try {
                    data = response.body.optJSONObject("Data");
                    if (data.isNull("CustomerSignature")) {
                        signImageView.setVisibility(View.GONE);
                        signPaintView.setVisibility(View.VISIBLE);
                    } else {
                        signatureUrl = data.optString("CustomerSignature");
                        if (TextUtils.isEmpty(signatureUrl)) {
                            signImageView.setVisibility(View.GONE);
                            signPaintView.setVisibility(View.VISIBLE);
                        } else {
                            signImageView.setVisibility(View.VISIBLE);
                            signPaintView.setVisibility(View.GONE);
                            ImageLoaderUtils.INSTANCE.displayIcon(signImageView, signatureUrl);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void failed(int error, String message) {
                showToast(message);
            }
        });

    }
    /////endregion


    /**
     * 重置签字板
     */
    private void resetSignPad() {
        // Returns to drawing mode: it hides any loaded signature and wipes the strokes. It also
        // clears the drawn flag, so save asks for a signature again, and re-enables drawing.
        signImageView.setVisibility(View.GONE);
        signPaintView.setVisibility(View.VISIBLE);
        signPaintView.clear(true);
        signPaintView.setHasdraw(false);
        signPaintView.setIscandraw(true);
    }


    /**
     * 按钮点击事件类。返回、重写、保存
     *
     * @param v 点击的view对象
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:     ///返回按钮的id
                finishTransparent();
                break;
            case R.id.clear:    ///重写按钮的id
                resetSignPad();
                break;
            case R.id.save:     ///保存按钮的id
                // Saving waits for storage permission: saveSignature runs only from
                // onHasPermission, and a refusal does nothing, leaving the screen open.
                PermissionHelper.requestStorage(this, new PermissionCallback() {
                    @Override
                    public void onHasPermission() {
                        saveSignature();
                    }

                    @Override
                    public void onUserCancelPermission(String... permissions) {
                    }
                });
                break;
        }
        // Click tracking is reported after the switch for every click, whichever button it was.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * 保存签字图片，并回传给调用方
     */
    private void saveSignature() {
        // A visible image means an existing signature is on screen, so no file is written and the
        // screen closes through finishTransparent.
        if (signImageView.getVisibility() == View.VISIBLE) {
            finishTransparent();
            return;
        }
        // An untouched pad stops here with a prompt, so no blank image is produced.
        if (!signPaintView.isHasdraw()) {
            showToast("请先签名");
            return;
        }
        byte[] bit = signPaintView.saveBmpToPngByte();
        // Integer division truncates, e.g. 3000 bytes is logged as 2kb.
        AppLog.i("bit.length " + bit.length / 1024 + "kb");
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // inSampleSize 2 decodes at half width and half height, a quarter of the pixels; a
        // 1000x500 export becomes a 500x250 bitmap.
        opts.inSampleSize = 2;
        opts.inJustDecodeBounds = false;
        if (signPaintView.isHasdraw()) {
            signBitmap = BitmapFactory.decodeByteArray(bit, 0, bit.length, opts);
        }
        String path = FileUtils2.generatePath(this, "arrive", ".jpg");

        // An empty path from generatePath means there is no target file, so saving stops with a
        // failure toast.
        if (TextUtils.isEmpty(path)) {
            showToast("保存图片失败");
            return;
        }
        File file = new File(path);
        FileOutputStream fileOutputStream = null;
        boolean written = false;

        // written starts false and becomes true only if compress reports success; an exception
        // while opening or writing leaves it false.
        try {
            fileOutputStream = new FileOutputStream(file);
            written = signBitmap.compress(Bitmap.CompressFormat.PNG, 90, fileOutputStream);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The stream is flushed and closed outside the write try, and a failure while closing also
        // counts as a failed save.
        if (fileOutputStream != null) {
            try {
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
                written = false;
            }
        }
        if (!written) {
            showToast("保存图片失败");
            return;
        }

        // Before compressing, any file at the old signatureUrl path is deleted; errors here are
        // printed and do not stop the save.
        try {
            /// 先删除图片源文件
            if (!TextUtils.isEmpty(signatureUrl)) {
                File currentSignatureImagefile = new File(signatureUrl);
                if (currentSignatureImagefile.exists()) {
                    currentSignatureImagefile.delete();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The new file and its path go to ImageCompressor with finishWithSignUrl as the callback,
        // so the screen ends only when compression reports back.
        ImageCompressor.compress(Bitmap.Config.ARGB_8888, file, path, this::finishWithSignUrl);

    }

    /**
     * 完成供调用方使用
     *
     * @param isSuccess 成功与否
     * @param signUrl   签字的url , 本地图片要确保已经执行压缩
     */
    private void finishWithSignUrl(boolean isSuccess, String signUrl) {

        AppLog.i("signUrl = " + signUrl);
        Intent intent = new Intent();

        // The result is RESULT_OK, carrying signUrl and a fixed type of 2, whatever isSuccess
        // holds.
        intent.putExtra("signUrl", signUrl);

        intent.putExtra("type", 2);

        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onPermissionResult(int requestCode, String[] permissionsArray) {
        // When the request code equals the char '\n', the save is run again; the base handler
        // still runs afterwards for every code.
        if (requestCode == '\n') {
            saveSignature();
        }
        super.onPermissionResult(requestCode, permissionsArray);
    }
}
