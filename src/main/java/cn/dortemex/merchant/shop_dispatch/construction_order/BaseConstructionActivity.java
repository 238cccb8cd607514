/*
 * Shared loader for construction-order screens. getData shows a loading view and sends a form GET
 * carrying receiveId to the shop gateway's construction check item path. It parses the reply into
 * a CheckMainModel and passes it to the subclass's loadMainData. Subclasses must set receiveId
 * before calling getData; carInfo is a public field that subclasses fill and read.
 */
package cn.dortemex.merchant.shop_dispatch.construction_order;

import android.view.View;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.CheckMainModel;
import cn.dortemex.merchant.shop_dispatch.construction_order.model.ConstructionCarInfo;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.callback.ResponseCallback;
import com.dortemex.android.midlib.lanhu.net.NetResponse;
import com.dortemex.android.thbase.lanhu.AppConfig;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseConstructionActivity extends BaseV2Activity {
    public ConstructionCarInfo carInfo;
    public String receiveId;

    /**
     * 数据
     */
    public void getData() {
        showLoadingView();

        Map<String, String> params = new HashMap<>();
        params.put("receiveId", receiveId);
        doGetFormRequest(
                AppConfig.getShopGateWayHost() + getString(R.string.construction_check_item),
                params, viewLoadFinished, false,
                new ResponseCallback() {
                    @Override
                    public void failed(int code, String msg) {
                        // On failure the loading view becomes an error view whose retry button
                        // runs the whole getData request again with the same receiveId.
                        failedLoadView("获取施工单数据失败", msg, "点击重试", v -> retryLoad(v));
                    }

                    @Override
                    public void success(NetResponse response) {
                        CheckMainModel model = JSONObject.parseObject(response.getStringValue(), CheckMainModel.class);
                        // A null parse result skips loadMainData, but finishLoadView still runs
                        // after it, so the loading view closes either way.
                        if (model != null) {
                            loadMainData(model);
                        }
                        finishLoadView();
                    }

                    // 点击重试，重新加载数据
                    private void retryLoad(View view) {
                        // The outer getData is called explicitly because this code runs inside the
                        // anonymous callback; the click is then reported to the analytics helper.
                        BaseConstructionActivity.this.getData();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
    }

    public abstract void loadMainData(CheckMainModel model);
}
