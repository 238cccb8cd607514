/*
 * Collects a customer's signature to confirm tire storage, on top of a base signing activity.
 * getData injects orderId and tireNum from the Intent, and onPostInit sets the texts and
 * visibility. When the base class reports a signature upload, the local image is deleted and the
 * returned URL is posted with orderId to the storage-commit API. A successful post opens the
 * payment screen for the order and closes this one. The detail action instead opens a web
 * tire-check page and closes this screen.
 */
package com.dortemex.android.business.order.tire;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.signboard.TuhuBaseSignActivity;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.business.order.pay.OrderPaymentActivityV2;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.upload.model.UploadResultResponse;

import java.util.HashMap;
import java.util.Map;

@Route(path = "/order/tireStorageSign")
public class TireStorageSignActivity extends TuhuBaseSignActivity {
    /**
     * Null until getData calls RouterHelper.inject; the commit request and the detail URL both
     * read it.
     */
    @Autowired
    String orderId;
    @Autowired
    String tireNum;


    /**
     * Posts orderId and userSignUrl as the body. On failure it only shows the message and the
     * screen stays open. On success orderId is passed as both orderNo and orderId with
     * ShopOrderAuditing 0, and finish takes this screen off the back stack.
     */
    private void submitSignature(String url) {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        params.put("userSignUrl", url);
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.order_storage_commit))
                .params(params)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int status, String message, String details) {
                        showToast(message);
                    }

                    @Override
                    public void success(String data) {
                        showToast("签字提交成功,存胎确认成功");
                        Intent intent = new Intent(TireStorageSignActivity.this, OrderPaymentActivityV2.class);
                        intent.putExtra("orderNo", orderId);
                        intent.putExtra("orderId", orderId);
                        intent.putExtra("ShopOrderAuditing", 0);
                        startActivity(intent);
                        UiHelper.alphaOpenTransparent(TireStorageSignActivity.this);
                        finish();
                    }
                }).build().postBody();
    }

    /**
     * Shows only the count container and the storage tag, and hides every name, count and flag
     * view inside it.
     */
    private void showSignedState() {
        countLayout.setVisibility(View.VISIBLE);
        nameView.setVisibility(View.GONE);
        attentionCount.setVisibility(View.GONE);
        abnormalCountFlag.setVisibility(View.GONE);
        abnormalCount.setVisibility(View.GONE);
        attentionCountFlag.setVisibility(View.GONE);
        confirmNumFlag.setVisibility(View.GONE);
        confirmNum.setVisibility(View.GONE);
        uncheckCountFlag.setVisibility(View.GONE);
        uncheckCount.setVisibility(View.GONE);
        tireStorageTag.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onShowDetail() {
        super.onShowDetail();
        // Values are inserted as they are, without URL encoding, so orderId "123" and tireNum "4"
        // give host + "/shoph5-machine/#/tireStorage/tireCheck?orderId=123&tireNum=4", and a null
        // field becomes the text "null".
        String getOrderUrl = String.format("%s/shoph5-machine/#/tireStorage/tireCheck?orderId=%s&tireNum=%s", getShopH5Host(), orderId, tireNum);
        //保障不为null
        if (THServiceManager.get(IBusinessOrderService.class) != null) {
            THServiceManager.get(IBusinessOrderService.class).goWebActivity(this, getOrderUrl);
        }
        finish();
    }

    @Override
    protected LayoutType getLayoutType() {
        return LayoutType.NORMAL;
    }

    @Override
    protected void onPostInit() {
        super.onPostInit();
        // Each base view is touched only if it is non-null.
        if (ObjectUtil.checkNotNull(tip)) {
            tip.setVisibility(View.VISIBLE);
        }
        if (ObjectUtil.checkNotNull(tip2)) {
            tip2.setVisibility(View.VISIBLE);
        }
        if (ObjectUtil.checkNotNull(countLayout)) {
            countLayout.setVisibility(View.VISIBLE);
        }
        if (ObjectUtil.checkNotNull(saveButton)) {
            saveButton.setText("提交确认存胎");
        }
        if (ObjectUtil.checkNotNull(titleView)) {
            titleView.setText("轮胎寄存确认（客户签字）");
        }
        setPaintText("请客户签字");
        if (ObjectUtil.checkNotNull(tip)) {
            tip.setText("请确认已知晓轮胎寄存检查内容后签字：");
        }
        if (ObjectUtil.checkNotNull(tip2)) {
            tip2.setText("该报告完成后，可在红虎APP内查看");
        }
        if (ObjectUtil.checkNotNull(tireStorageTag)) {
            tireStorageTag.setText("轮胎寄存检查完毕，具体可查看详情");
        }
        // Runs last so its visibility choices win over the settings above.
        showSignedState();
    }


    @Override
    protected void getData() {
        super.getData();
        // Injection runs after super.getData, so orderId and tireNum are unset during the base
        // class's part of it.
        RouterHelper.inject(this);
    }

    @Override
    protected void onUploadFailed(String reason, String errorCode) {
        super.onUploadFailed(reason, errorCode);
        showToast(reason);
    }

    @Override
    protected void onUploadSuccess(UploadResultResponse data, String fileName) {
        super.onUploadSuccess(data, fileName);
        // The local image is deleted even when no URL comes back; an empty URL means nothing is
        // submitted and no message is shown here.
        FileUtils2.deleteFile(fileName);
        String url = data.getUrl();
        if (!TextUtils.isEmpty(url)) {
            submitSignature(url);
        }
    }

    @Override
    public String getTrackPrefixName() {
        return "轮胎寄存检查签字 - ";
    }

    @Override
    public String getTrackUrl() {
        return "/order/tireStorageSign";
    }
}
