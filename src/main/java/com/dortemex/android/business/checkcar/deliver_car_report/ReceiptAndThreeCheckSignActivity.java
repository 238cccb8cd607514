/*
 * Customer signature screen for confirming the merged reports, built on the inherited signboard
 * activity. getData reads the order id recId from the intent extras and the file-deletion mode
 * from MMKV, and onPostInit restyles the inherited views. After the base class uploads the
 * signature image, onUploadSuccess posts its URL with recId to the shop gateway. A successful
 * reply returns RESULT_OK to the caller and closes the screen. Whether the upload succeeds or
 * fails, the local file named by the upload tag is then deleted.
 */
package com.dortemex.android.business.checkcar.deliver_car_report;

import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.signboard.TuhuBaseSignActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

/**
 * 接车单签名
 */
public class ReceiptAndThreeCheckSignActivity extends TuhuBaseSignActivity {

    /**
     * Order id taken from the "recId" extra and sent with the signature URL; it stays null when
     * the activity starts without extras.
     */
    private String recId;
    /**
     * When true the signature file is deleted on a worker thread; when false it is deleted inline.
     */
    private boolean deleteUploadedFile;

    @Override
    protected void onBack() {
        super.onBack();
        finishTransparent();
    }

    @Override
    protected LayoutType getLayoutType() {
        return LayoutType.NORMAL;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();

        setPaintText("请客户签字");
        titleView.setText("合并确认（客户签字）");
        // The counter and both tips are hidden, so only the notice bar shown below remains.
        countLayout.setVisibility(View.GONE);
        tip.setVisibility(View.GONE);
        tip2.setVisibility(View.GONE);
        saveButton.getDelegate().setBackgroundColor(Color.parseColor("#1B88EE"));
        backButton.setImageResource(R.drawable.business_base_back_gray);
        // The back button wraps its width and stands 32dp tall; the cast assumes it sits in a
        // RelativeLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
        params.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, getResources().getDisplayMetrics());
        int leftRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        // leftRightPadding (6dp) is applied to top and bottom, and the existing left and right
        // padding is kept.
        backButton.setPadding(backButton.getPaddingLeft(), leftRightPadding, backButton.getPaddingRight(), leftRightPadding);

        bbslsNoticeLayout.setVisibility(View.VISIBLE);
        bbslsNoticeText.setText("“签字并提交”代表您认可我们的服务成果以及过程中可能产生的预检、上检、质检、交车报告。");
        // Underlines the go-detail text so it reads as a link.
        bbslsNoticeGoDetail.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        bbslsNoticeGoDetail.getPaint().setAntiAlias(true);
    }

    @Override
    protected void getData() {
        super.getData();
        // Defaults to true when the "openChildDeleteFile" key has never been stored.
        deleteUploadedFile = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            recId = bundle.getString("recId");
        }
    }

    @Override
    protected void onUploadFailed(String msg, String tag) {
        super.onUploadFailed(msg, tag);
        // Loading is dismissed and the message shown, and the screen stays open.
        dismissLoading();
        showToast(msg);
        //删除自动生成的签字文件
        if(deleteUploadedFile){
            FileUtils2.deleteFileInWorkerThread(tag,null );
        }else {
            FileUtils2.deleteFile(tag);
        }
    }

    @Override
    protected void onUploadSuccess(UploadResultResponse response, String tag) {
        super.onUploadSuccess(response, tag);
        // Loading closes before the binding request starts, so no indicator shows while that
        // request runs.
        dismissLoading();
        //绑签名至工单
        submitSignature(response.getUrl());

        //删除自动生成的签字文件
        if (deleteUploadedFile){
            FileUtils2.deleteFileInWorkerThread(tag,null );
        }else {
            FileUtils2.deleteFile(tag);
        }

    }

    /**
     * Posts {recId, signUrl} as a JSON body to the gateway host plus the path from the string
     * resource. A failure only toasts the server description and leaves the screen open; a success
     * reports RESULT_OK and finishes.
     */
    private void submitSignature(String url) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("recId", recId);
        jsonObject.put("signUrl", url);

        THHttpPlatFormRequest.builder(ReceiptAndThreeCheckSignActivity.this,
                AppConfig.getShopGateWayHost() + getResources().getString(R.string.business_check_car_receipt_submit_signature)
        ).response(new THHttpPlatFormResponse<Boolean>() {
            @Override
            public void failed(int code, String des, String extra) {
                showToast(des);
            }

            @Override
            public void success(Boolean data) {
                setResult(RESULT_OK);
                finish();
            }
        }).build().postBody(jsonObject);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes the screen transparently, and the event still goes to
        // super.onKeyDown afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finishTransparent();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void permissionAllowed(int requestCode, String[] permissions) {
        // A grant for request code 10 triggers save() before the base class handles the grant.
        if (requestCode == 10){
            save();
        }
        super.permissionAllowed(requestCode, permissions);
    }
}
