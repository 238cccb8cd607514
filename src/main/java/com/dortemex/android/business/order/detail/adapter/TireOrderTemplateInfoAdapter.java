/*
 * Binds TireOrderTemplateModel rows as "name：value" pairs in a BaseQuickAdapter list. Only the row
 * whose name equals the from_quotation string resource gets a click action. That action parses the
 * row value as an integer quotation id and opens the quotation detail, as a Flutter route when
 * newOfferOrder is set or through IBusinessOrderService otherwise. Services are looked up in
 * THServiceManager at click time. Parse failures are printed and reported to
 * ITrackUsabilityDispatch when that service is present.
 */
package com.dortemex.android.business.order.detail.adapter;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.TireOrderTemplateModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class TireOrderTemplateInfoAdapter extends BaseQuickAdapter<TireOrderTemplateModel, BaseViewHolder> {

    public TireOrderTemplateInfoAdapter() {
        super(R.layout.item_tire_template_info);
    }

    /**
     * Chooses which quotation-detail route a click opens. It is read when the row is tapped, not
     * when it is bound, so setting it any time before the tap takes effect.
     */
    private boolean newOfferOrder = false;

    public void setNewOfferOrder(boolean newOfferOrder) {
        this.newOfferOrder = newOfferOrder;
    }

    @Override
    protected void convert(BaseViewHolder helper, final TireOrderTemplateModel item) {
        if (ObjectUtil.checkNotNull(item)) {
            // Only a row whose name exactly matches the from_quotation string gets a listener; all
            // other rows are bound as plain text.
            if (ObjectUtil.checkNotNull(mContext) && mContext.getString(R.string.from_quotation).equals(item.getItemName())) {
                try {
                    helper.itemView.setOnClickListener(v -> goToQuotationDetail(item, v));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                    }
                }
            }

            // The full-width colon is appended to the name, so a name "Order" shows as "Order："
            // beside its value.
            helper.setText(R.id.tv_info_title, item.getItemName() + "：");
            helper.setText(R.id.tv_info_value, item.getItemValue());
        }
    }

    /**
     * Opens a Flutter page from a route url; the query parameter "thRequestCodeForFlutter"
     * is used as the request code, all other query parameters are passed as arguments.
     */
    private void openFlutterPage(String url) {
        // For example, "/page?id=5&thRequestCodeForFlutter=7" gives page name "/page", arguments
        // {id=5} and request code 7.
        Uri routerValue = Uri.parse(url);
        String path = routerValue.getPath();
        Map<String, Object> map = new HashMap<>();
        Set<String> names = routerValue.getQueryParameterNames();
        // Stays -1 when the request-code parameter is absent, empty or not an integer; the parse
        // error is only printed.
        int requestCode = -1;
        if (names != null) {
            for (String name : names) {
                if ("thRequestCodeForFlutter".equals(name)) {
                    String value = routerValue.getQueryParameter(name);
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            requestCode = Integer.parseInt(value);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The request-code parameter is consumed here and is never copied into the
                    // arguments map.
                    continue;
                }
                map.put(name, routerValue.getQueryParameter(name));
            }
        }
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
                .pageName(path)
                .arguments(map)
                .opaque(false)
                .requestCode(requestCode)
                .build();
        FlutterBoost.instance().open(options);
    }

    @SensorsDataInstrumented
    private void goToQuotationDetail(TireOrderTemplateModel item, View v) {
        // Navigation happens only when IBusinessOrderService is available and the row value is
        // present. The click is still tracked at the end either way.
        if (ObjectUtil.checkNotNull(THServiceManager.get(IBusinessOrderService.class)) && ObjectUtil.checkNotNull(item.getItemValue())) {
            try {
            // The value must parse as an int. For example, "1024" opens the detail for id 1024,
            // while "Q1024" throws NumberFormatException, which is printed and reported instead of
            // navigating.
            if (newOfferOrder) {

                IBusinessFlutterBaseDispatch iBusinessFlutterBaseDispatch = THServiceManager.get(IBusinessFlutterBaseDispatch.class);
                if (iBusinessFlutterBaseDispatch != null) {
                    iBusinessFlutterBaseDispatch.startFlutterPage("/th_flutter_router/businessQuotation/detail?offerOrderId=" + Integer.parseInt(item.getItemValue()));
                }

            } else {
                THServiceManager.get(IBusinessOrderService.class).goQuotationDetail(Integer.parseInt(item.getItemValue()));
            }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e,"");
                }
            }

        }
        // Sits outside the try block, so the analytics click event is sent even when navigation is
        // skipped or parsing fails.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
