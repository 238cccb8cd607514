/*
 * Base activity that fetches construction order check data for receiveId and passes the parsed
 * CheckMainModel to subclasses through loadMainData. getData shows the loading view, sends a GET
 * request with receiveId as its only parameter, and on failure shows an error view whose button
 * calls getData again. On success it forwards a non-null model and then ends the loading state.
 * Subclasses must set receiveId before calling getData.
 */
package com.dortemex.android.business.checkcar.constructionorder;

import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.constructionorder.model.CheckMainModel;
import com.dortemex.android.business.checkcar.constructionorder.model.ConstructionCarInfo;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseConstructionActivity extends TuhuShopBaseActivity {
    /**
     * Sent as the receiveId query parameter. If it is null, the null is placed in the map as is.
     */
    public String receiveId;
    public ConstructionCarInfo carInfo;

    public void getData() {
        showLoadingView();
        Map map = new HashMap();
        map.put("receiveId", receiveId);
        // The URL is the shop gateway host followed by the construction_check_item string
        // resource. Unlike PreCheckApiConfig, there is no host override here.
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.construction_check_item))
                .loading(viewLoadFinished)
                .response(new THHttpPlatFormResponse<CheckMainModel>() {
                    @Override
                    public void failed(int errorCode, String message, String requestId) {
                        failedLoadView("获取施工单数据失败", message, "点击重试", view -> {
                            // Each retry tap runs the whole request again, with the loading view
                            // and response handling included, so retries can repeat without limit.
                            getData();
                        });
                    }

                    @Override
                    public void success(CheckMainModel checkMainModel) {
                        // A null model skips loadMainData but still falls through to
                        // finishLoadView, so the screen leaves the loading state with nothing
                        // loaded.
                        if (checkMainModel != null) {
                            loadMainData(checkMainModel);
                        }

                        finishLoadView();
                    }
                })
                .build()
                .get(map);
    }

    /**
     * Called only with a non-null model from a successful response, before finishLoadView runs.
     */
    public abstract void loadMainData(CheckMainModel checkMainModel);
}
