/*
 * Purchase home screen that builds its layout once, routes taps on inquiry-status and
 * purchase-order-status entries to the matching list, and shows badge counts fetched from two
 * gateway endpoints. Inquiry entries first ask FunctionSwitchManager for a feature switch
 * asynchronously; the boolean it returns picks between an in-app router URL and a web page on the
 * host from QplFreightRuleHelper. Purchase-order entries open PurchaseOrderListActivity with an
 * "index" extra that selects its tab. Counts load in onLazyLoad and again on each resume after the
 * first, with hasResumed keeping the two from both firing on the first resume.
 */
package com.dortemex.android.business.purchase.purchase.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.purchase.PurchaseOrderListActivity;
import com.dortemex.android.business.purchase.purchase.model.QPLSubscriptModel;
import com.dortemex.android.business.purchase.service.IBusinessPurchaseService;
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.android.platform.util.THHttpRequestParamsExpansionHelper;

import java.net.URLEncoder;

import logging.Logger2;

/**
 * 采购主页
 */
public class PurchaseMainFragment extends BaseFragment2 implements View.OnClickListener {

    /**
     * 待报价提醒数量
     */
    private TextView offerCountView;

    /**
     * 已报价提醒数量
     */
    private TextView offeredCountView;

    /**
     * 待付款提醒数量
     */
    private TextView payCountView;

    /**
     * 待发货提醒数量
     */
    private TextView deliverCountView;

    /**
     * 待收货提醒数量
     */
    private TextView receiveCountView;
    /**
     * Cached root view; onCreateView returns it unchanged on later calls, so listeners and badge
     * fields are bound only on the first call.
     */
    private View fragmentView;
    /**
     * Web path of the inquiry list, appended to the H5 host in the non-router branch, with an
     * optional status query added after it.
     */
    private String inquiryListPath = "/ew/inquiry3/#/InquiryList";
    /**
     * Router URL prefix; openInquiryListPage appends a URL-encoded path after "path=".
     */
    private String enhancedWebUrlPrefix = "tuhushop:///common/enhancedWebView?id=qpl&path=";
    /**
     * Switch key queried on each inquiry tap; a true result selects the router branch, false the
     * web page.
     */
    private String switchRouterKey = "switch-replace-inquiry-router";
    /**
     * Stays false until the first onResume, so that resume only sets it and leaves the first fetch
     * to onLazyLoad; later resumes, such as returning from an order list, refetch the counts.
     */
    private boolean hasResumed = false;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and binds only when no view is cached yet; a recreated view hierarchy reuses
        // the earlier view and its badge state.
        if (fragmentView == null) {
            fragmentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_purchase_main, null);
            fragmentView.findViewById(R.id.tv_whole).setOnClickListener(this);
            fragmentView.findViewById(R.id.tv_wait_offer).setOnClickListener(this);
            fragmentView.findViewById(R.id.tv_offered).setOnClickListener(this);
            fragmentView.findViewById(R.id.tv_closed).setOnClickListener(this);
            fragmentView.findViewById(R.id.tv_wait_pay).setOnClickListener(this);
            fragmentView.findViewById(R.id.tv_wait_deliver).setOnClickListener(this);
            fragmentView.findViewById(R.id.tv_wait_receive).setOnClickListener(this);
            fragmentView.findViewById(R.id.tv_finished).setOnClickListener(this);

            offerCountView = fragmentView.findViewById(R.id.tv_offer_count);
            offeredCountView = fragmentView.findViewById(R.id.tv_offered_count);
            payCountView = fragmentView.findViewById(R.id.tv_pay_count);
            deliverCountView = fragmentView.findViewById(R.id.tv_deliver_count);
            receiveCountView = fragmentView.findViewById(R.id.tv_receive_count);

            TextView tvMore = fragmentView.findViewById(R.id.tv_check_all);
            LinearLayout inquiryLayout = fragmentView.findViewById(R.id.ll_inquiry);
            // When inquiry is disabled in AppConfig, the inquiry block is set to GONE so it takes
            // no space in the layout.
            if (!AppConfig.inquiryEnabled) {
                inquiryLayout.setVisibility(View.GONE);
            }
            tvMore.setOnClickListener(this);
        }
        return fragmentView;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Built for every tap but only started by the purchase-order branches; REORDER_TO_FRONT
        // brings an existing order list instance forward instead of stacking a new one.
        Intent intent = new Intent(getActivity(), PurchaseOrderListActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        if (view.getId() == R.id.tv_whole) {
            SensorBuryData.trackClickElement("enquirylist_type_click", "/qpl/home", "采购平台 - 询价列表 - 全部", "clickElement");
            // Fetched before the switch query; if it is null and the switch returns false, the web
            // branch does nothing.
            IBusinessPurchaseService purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
            // The callback receives the switch state later, so navigation happens only after the
            // query answers.
            FunctionSwitchManager.getInstance().queryFunctionState(switchRouterKey, (result) -> {
                openInquiryListOrWeb(purchaseService, result);
            });
        } else if (view.getId() == R.id.tv_wait_offer) {
            SensorBuryData.trackClickElement("enquirylist_type_click", "/qpl/home", "采购平台 - 询价列表 - 待报价", "clickElement");
            FunctionSwitchManager.getInstance().queryFunctionState(switchRouterKey, (result) -> {
                openNotQuotedList(result);
            });
        } else if (view.getId() == R.id.tv_offered) {
            SensorBuryData.trackClickElement("enquirylist_type_click", "/qpl/home", "采购平台 - 询价列表 - 已报价", "clickElement");
            FunctionSwitchManager.getInstance().queryFunctionState(switchRouterKey, (result) -> {
                openQuotedList(result);
            });
        } else if (view.getId() == R.id.tv_closed) {
            SensorBuryData.trackClickElement("enquirylist_type_click", "/qpl/home", "采购平台 - 询价列表 - 已关闭", "clickElement");
            FunctionSwitchManager.getInstance().queryFunctionState(switchRouterKey, (result) -> {
                openClosedList(result);
            });
        } else if (view.getId() == R.id.tv_check_all) {
            SensorBuryData.trackClickElement("purchaselist_type_click", "/qpl/home", "采购平台 - 采购单列表 - 查看全部", "clickElement");
            // Tab index mapping used by the branches below: 0 all, 1 awaiting payment, 2 awaiting
            // delivery, 3 awaiting receipt, 4 finished.
            intent.putExtra("index", 0);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_wait_pay) {
            SensorBuryData.trackClickElement("purchaselist_type_click", "/qpl/home", "采购平台 - 采购单列表 - 待付款", "clickElement");
            intent.putExtra("index", 1);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_wait_deliver) {
            SensorBuryData.trackClickElement("purchaselist_type_click", "/qpl/home", "采购平台 - 采购单列表 - 待发货", "clickElement");
            intent.putExtra("index", 2);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_wait_receive) {
            SensorBuryData.trackClickElement("purchaselist_type_click", "/qpl/home", "采购平台 - 采购单列表 - 待收货", "clickElement");
            intent.putExtra("index", 3);
            startActivity(intent);
        } else if (view.getId() == R.id.tv_finished) {
            SensorBuryData.trackClickElement("purchaselist_type_click", "/qpl/home", "采购平台 - 采购单列表 - 已完成", "clickElement");
            intent.putExtra("index", 4);
            startActivity(intent);
            openTransparent();
        }
        // Runs after every branch, including taps whose id matches none of them.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 提醒数量
     */
    private void loadInquiryNum() {
        // GET request; only the pending-quote count is used from the model, and failures are
        // ignored, so the badge keeps whatever state it had.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Inquiry_Num)).response(new THHttpPlatFormResponse<QPLSubscriptModel>() {
            @Override
            public void success(QPLSubscriptModel subscriptModel) {
                // A null model leaves the badge untouched rather than hiding it.
                if (subscriptModel != null) {
                    setBadgeCount(offerCountView, subscriptModel.getPendingQuoteNum());
                }
            }

            @Override
            public void failed(int code, String msg, String desc) {

            }
        }).build().get();
    }


    /**
     * 提醒数量
     */
    private void loadPurchaseCounts() {
        // POST request whose body is an empty JSONObject expanded by the helper with common
        // parameters; the response fills the three purchase-order badges.
        THHttpPlatFormRequest.builder(null, AppConfig.getShopGateWayHost() + getResources().getString(R.string.API_QPL_Get_Pur_Num)).response(new THHttpPlatFormResponse<QPLSubscriptModel>() {
            @Override
            public void failed(int code, String msg, String desc) {
                // Failure is only logged; the three badges keep their previous state.
                Logger2.d(msg);
            }

            @Override
            public void success(QPLSubscriptModel subscription) {
                // As with the inquiry count, a null model changes no badge.
                if (subscription != null) {
                    setBadgeCount(payCountView, subscription.getPendingPaymentNum());
                    setBadgeCount(deliverCountView, subscription.getToDeliveryNum());
                    setBadgeCount(receiveCountView, subscription.getToInStockNum());
                }
            }
        }).build().postBody(THHttpRequestParamsExpansionHelper.getExpandedParams(new JSONObject(), true));
    }

    /**
     * Initial load of both badge groups; the two requests are independent and may finish in either
     * order.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();

        loadInquiryNum();
        loadPurchaseCounts();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume so the counts are not fetched twice alongside onLazyLoad.
        if (hasResumed) {
            loadInquiryNum();
            loadPurchaseCounts();
        }
        hasResumed = true;
    }

    // 跳转询价列表页面
    private void openInquiryListPage(String reqParams) {
        // The path and its query are encoded together so the status stays inside the path value,
        // e.g. "?status=QUOTED" gives "%2FInquiryList%3Fstatus%3DQUOTED" after "path=".
        String url = enhancedWebUrlPrefix + URLEncoder.encode("/InquiryList" + reqParams);
        RouterHelper.goActivityByRouter(url);
    }

    /**
     * isRouter true opens the router page with no status filter; false opens the web list through
     * the purchase service when that service exists.
     */
    private void openInquiryListOrWeb(IBusinessPurchaseService purchaseService, boolean isRouter) {
        if (isRouter) {
            openInquiryListPage("");
        } else {
            if (purchaseService != null) {
                String url = QplFreightRuleHelper.getInstance().getH5HostV2() + inquiryListPath;
                purchaseService.goWebActivity(getActivity(), url, "", true);
            }
        }
    }

    /**
     * Same two-way choice as openInquiryListOrWeb, with the status filter NOT_QUOTED added to
     * either URL.
     */
    private void openNotQuotedList(boolean isRouter) {
        if (isRouter) {
            openInquiryListPage("?status=NOT_QUOTED");
        } else {
            IBusinessPurchaseService purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
            if (purchaseService != null) {
                String url = QplFreightRuleHelper.getInstance().getH5HostV2() + inquiryListPath + "?status=NOT_QUOTED";
                purchaseService.goWebActivity(getActivity(), url, "", true);
            }
        }
    }

    /**
     * Same two-way choice, filtering by status QUOTED in both the router and web URLs.
     */
    private void openQuotedList(boolean isRouter) {
        if (isRouter) {
            openInquiryListPage("?status=QUOTED");
        } else {
            IBusinessPurchaseService purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
            if (purchaseService != null) {
                String url = QplFreightRuleHelper.getInstance().getH5HostV2() + inquiryListPath + "?status=QUOTED";
                purchaseService.goWebActivity(getActivity(), url, "", true);
            }
        }
    }

    /**
     * Same two-way choice, filtering by status CLOSE in both the router and web URLs.
     */
    private void openClosedList(boolean isRouter) {
        if (isRouter) {
            openInquiryListPage("?status=CLOSE");
        } else {
            IBusinessPurchaseService purchaseService = THServiceManager.get(IBusinessPurchaseService.class);
            if (purchaseService != null) {
                String url = QplFreightRuleHelper.getInstance().getH5HostV2() + inquiryListPath + "?status=CLOSE";
                purchaseService.goWebActivity(getActivity(), url, "", true);
            }
        }
    }

    /**
     * Shows the count capped at "99+" and hides the badge for zero or negative values, e.g. 0
     * gives GONE, 5 gives "5" and 150 gives "99+".
     */
    private void setBadgeCount(TextView textView, int count) {
        if (count > 0) {
            textView.setVisibility(View.VISIBLE);
            // Caps the text so large counts keep the badge short; only values above 99 are
            // replaced.
            String badgeText = count > 99 ? "99+" : String.valueOf(count);
            textView.setText(badgeText);
        } else {
            textView.setVisibility(View.GONE);
        }
    }
}
