/*
 * Binds tool-grid cards from AppModuleInfo: name and icon for every card, plus a red dot that is
 * fetched over HTTP each time a card with one of two module codes is bound. Before each request, a
 * new token object is stored in the red-dot view's tag under the R.id.redPoint key. The response
 * callbacks compare that tag with the token they captured and drop the result if they differ. This
 * matters because RecyclerView recycles holders while requests are still running. Cards with any
 * other code clear the tag, which invalidates any pending callback, and hide the dot.
 */
package com.dortemex.android.business.homepage.adapter;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.initconfig.BusinessApplicationManager;
import com.dortemex.android.business.homepage.model.AppModuleInfo;
import com.dortemex.android.business.homepage.model.HomePageServiceManageRedPointModel;
import com.dortemex.android.business.homepage.service.IBusinessHomepageService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomePageGrid3Adapter extends BaseQuickAdapter<AppModuleInfo, BaseViewHolder> {

    public HomePageGrid3Adapter(List<AppModuleInfo> data) {
        super(R.layout.homepage_item_grid3_tool, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, AppModuleInfo item) {
        helper.setText(R.id.tvName, item.getName());

        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.ivIcon), item.getIcon());

        // The comparison uses getCodeWithoutXj. A null or unknown code falls through to the
        // default branch, because the constant string is on the left of equals.
        if ("shop_function_equipment_management".equals(item.getCodeWithoutXj())) {
            //设备管理红点逻辑
            loadEquipmentRedPoint(helper);
        } else if ("SERVICEMANAGE".equals(item.getCodeWithoutXj())) {
            //服务管理红点逻辑
            loadServiceManageRedPoint(helper);
        } else {
            //其他卡片默认不展示红点
            helper.getView(R.id.redPoint).setTag(R.id.redPoint, null);
            // The tag is set to null on the line above so that a response still pending from this
            // view's previous binding fails its token check and changes nothing.
            helper.getView(R.id.redPoint).setVisibility(View.GONE);
        }
    }

    /**
     * 请求设备管理红点状态并刷新红点
     */
    private void loadEquipmentRedPoint(BaseViewHolder helper) {
        // The token is a fresh Object per bind and is compared by identity, so no two bindings can
        // ever match each other's token.
        final Object token = new Object();
        helper.getView(R.id.redPoint).setTag(R.id.redPoint, token);
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + mContext.getResources().getString(R.string.show_device_red_point))
                .loading(false)
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int responseCode, String message, String fullMessage) {
                        // A mismatch means the holder has been rebound, or cleared, since this
                        // request was sent. The result would belong to another card, so it is
                        // ignored.
                        if (helper.getView(R.id.redPoint).getTag(R.id.redPoint) != token) {
                            return;
                        }
                        helper.getView(R.id.redPoint).setVisibility(View.GONE);
                    }

                    @Override
                    public void success(Boolean response) {
                        if (helper.getView(R.id.redPoint).getTag(R.id.redPoint) != token) {
                            return;
                        }
                        // The dot shows only for a non-null TRUE. For null or false it is hidden.
                        // The null check has to come first, because `response == true` unboxes the
                        // Boolean.
                        if (response != null && response == true) {
                            helper.getView(R.id.redPoint).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.redPoint).setVisibility(View.GONE);
                        }
                    }
                })
                .build()
                .postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(null, true));
    }

    /**
     * 请求服务管理红点状态并刷新红点
     */
    private void loadServiceManageRedPoint(BaseViewHolder helper) {
        final Object token = new Object();
        helper.getView(R.id.redPoint).setTag(R.id.redPoint, token);
        // The dot is hidden right away so that a recycled view does not keep showing the previous
        // card's dot while this request is pending.
        helper.getView(R.id.redPoint).setVisibility(View.GONE);
        Map<String, Object> mapJson = new HashMap<>(1);
        // If no IBusinessHomepageService is registered, shopId is left out and the request is
        // posted with an empty map.
        IBusinessHomepageService service = THServiceManager.get(IBusinessHomepageService.class);
        if (service != null) {
            mapJson.put("shopId", service.getShopId());
        }
        // BusinessApplicationManager.isLanHu() chooses which of the two path resources to use.
        // Both paths sit under the shop gateway host.
        THHttpPlatFormRequest
                .builder(null,
                        BusinessApplicationManager.isLanHu() ?
                                AppConfig.getShopGateWayHost() + mContext.getResources().getString(R.string.business_homepage_query_required_product_count_lan_hu) :
                                AppConfig.getShopGateWayHost() + mContext.getResources().getString(R.string.business_homepage_query_required_product_count)
                ).loading(false)
                .params(mapJson)
                .response(new THHttpPlatFormResponse<HomePageServiceManageRedPointModel>() {
                    @Override
                    public void failed(int responseCode, String message, String fullMessage) {
                        if (helper.getView(R.id.redPoint).getTag(R.id.redPoint) != token) {
                            return;
                        }
                        helper.getView(R.id.redPoint).setVisibility(View.GONE);
                    }

                    @Override
                    public void success(HomePageServiceManageRedPointModel response) {
                        if (helper.getView(R.id.redPoint).getTag(R.id.redPoint) != token) {
                            return;
                        }
                        // The dot is driven by getRequiredOfflineCount(). For example, a count of
                        // 2 shows the dot, while 0, or a null response, hides it.
                        if (response != null && response.getRequiredOfflineCount() > 0) {
                            helper.getView(R.id.redPoint).setVisibility(View.VISIBLE);
                        } else {
                            helper.getView(R.id.redPoint).setVisibility(View.GONE);
                        }
                    }
                }).build().postBody();
    }
}
