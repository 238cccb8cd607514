/*
 * Shows a purchase-inquiry board with three counters: new deliveries, new offers and new
 * after-sale complaints. handleLogic binds the views, tracks a show event and fetches the counts.
 * Each later refresh repeats the fetch. A successful response fills the three model fields by
 * their codes, writes the counts and attaches the click handlers. Each handler routes to its
 * model's URL through funClickListener, or only logs when the listener or the model is missing.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.PurchaseSurveyModel;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.List;

import logging.Logger2;

/**
 * 询价采购看板View
 */
public class HomePageInquiryPurchaseView extends HomePageBaseView {
    private LinearLayout sendLayout, enquiryLayout, afterSaleLayout;
    private AppCompatTextView sendNumText, enquiryNumText, afterSaleNumText;
    /**
     * The models keep their value across refreshes. If a later response lacks a code, the earlier
     * model and its URL stay in use.
     */
    private PurchaseSurveyModel deliveryModel, offerModel, afterSaleModel;

    public HomePageInquiryPurchaseView(@NonNull Context context) {
        super(context);
    }

    public HomePageInquiryPurchaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageInquiryPurchaseView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    int getLayoutId() {
        return R.layout.homepage_layout_inquiry_purchase_view;
    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void handleLogic() {
        super.handleLogic();
        sendLayout = findViewById(R.id.llSend);
        sendNumText = findViewById(R.id.tvSendNum);
        enquiryLayout = findViewById(R.id.llEnquiry);
        enquiryNumText = findViewById(R.id.tvEnquiryNum);
        afterSaleLayout = findViewById(R.id.llAfterSale);
        afterSaleNumText = findViewById(R.id.tvAfterSaleNum);
        // The show event is tracked each time handleLogic runs, not on refresh.
        SensorBuryData.trackShowElement("show_purchase_view",
                "/app/home",
                "询价采购", "");
        getPurchaseNum();
    }


    @Override
    public void refreshData() {
        getPurchaseNum();
    }

    //获取询价采购数据
    private void getPurchaseNum() {
        // The request is a GET to the shop gateway host plus a path from a string resource,
        // expecting a list of survey entries.
        THHttpPlatFormRequest request =
                THHttpPlatFormRequest.builder(
                                null,
                                AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_purchase_num))
                        .response(new THHttpPlatFormResponse<List<PurchaseSurveyModel>>() {
                            // A failure is ignored, so the counters and click targets keep
                            // whatever a previous success set.
                            @Override
                            public void failed(int code, String message, String detailMessage) {
                            }

                            @Override
                            public void success(List<PurchaseSurveyModel> list) {
                                // Entries are matched by code. Codes other than the three known
                                // ones are skipped, and if a code repeats, the last entry wins.
                                for (PurchaseSurveyModel m : list) {
                                    if (TextUtils.equals(m.getCode(), "newOffer")) {
                                        offerModel = m;
                                    } else if (TextUtils.equals(m.getCode(), "newDelivery")) {
                                        deliveryModel = m;
                                    } else if (TextUtils.equals(m.getCode(), "afterSale")) {
                                        afterSaleModel = m;
                                    }
                                }

                                if (deliveryModel != null) {
                                    // Counts are written with String.valueOf. A counter whose
                                    // model has never arrived keeps the text from the layout.
                                    sendNumText.setText(String.valueOf(deliveryModel.getCount()));
                                }
                                if (offerModel != null) {
                                    enquiryNumText.setText(String.valueOf(offerModel.getCount()));
                                }
                                if (afterSaleModel != null) {
                                    afterSaleNumText.setText(String.valueOf(afterSaleModel.getCount()));
                                }

                                // Click handlers are attached only after the first successful
                                // response, so taps before then do nothing. Later successes simply
                                // replace them.
                                sendLayout.setOnClickListener(view -> onSendClick(view));
                                enquiryLayout.setOnClickListener(view -> onOfferClick(view));
                                afterSaleLayout.setOnClickListener(view -> onAfterSaleClick(view));
                            }

                        })
                        .build();
        request.get();
    }

    @SensorsDataInstrumented
    private void onSendClick(View view) {
        // The click is tracked before routing and again by trackViewOnClick at the end, whether or
        // not routing happens.
        SensorBuryData.trackClickElement("home_function_click",
                "/app/home",
                "询价采购 - 新送达", "");
        // Routing needs both the listener and a received delivery model; otherwise only a debug
        // log line is written.
        if (funClickListener != null && deliveryModel != null) {
            funClickListener.clickRouter(deliveryModel.getUrl());
        } else {
            Logger2.d("询价采购-新送达, ClickListener or newDeliveryModel is Null");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onOfferClick(View view) {
        // Tracked under the label "采购速览 - 新报价", and then routed to the offer model's URL when both
        // it and the listener exist.
        SensorBuryData.trackClickElement("home_function_click",
                "/app/home",
                "采购速览 - 新报价", "");
        if (funClickListener != null && offerModel != null) {
            funClickListener.clickRouter(offerModel.getUrl());
        } else {
            Logger2.d("询价采购-新报价, ClickListener or newOfferModel is Null");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onAfterSaleClick(View view) {
        SensorBuryData.trackClickElement("home_function_click",
                "/app/home",
                "新投诉", "");
        // Same rule as the other counters: route to the after-sale URL only when the listener and
        // the model are both present.
        if (funClickListener != null && null != afterSaleModel) {
            funClickListener.clickRouter(afterSaleModel.getUrl());
        } else {
            Logger2.d("询价采购-新投诉, ClickListener or newAfterSaleModel is Null");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
