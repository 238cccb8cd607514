/*
 * Shows a confirmation page for a second-hand car order and posts it to the shop backend. onCreate
 * sets up the title bar, reads the car, customer, order channel and recId from the launching
 * intent, then fills the views from those fields, so the intent must be read before the views are
 * bound. The install type sent with the order is the first usable one in the channel's install
 * type list. Pressing save builds a JSON body and posts it. A success response is shown in a
 * dialog whose button closes the page, while a failure shows the message as a toast.
 */
package com.dortemex.android.business.welcome.create;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.ApiUrlProvider;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.create.model.WelcomeInstallTypeModel;
import com.dortemex.android.business.welcome.create.model.WelcomeOrderChannelTypeListModel;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.midlib.lanhu.ExpandedParamsHelper;
import com.dortemex.android.midlib.lanhu.widget.HidePhoneView;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.customer.CustomerModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class
SecondCarRecommendActivity extends BaseV2Activity {

    private CarBrandModel carBrand;
    private CustomerModel customer;
    private WelcomeOrderChannelTypeListModel orderChannel;
    /**
     * Value of the first install type whose usable flag is set; it stays null when no entry is
     * usable, and is sent as OrderInstallType either way.
     */
    private String installType;
    /**
     * Defaults to an empty string when the extra is absent, but stays null when the intent carries
     * no extras bundle at all.
     */
    private String recId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second_car_recommend_tc);
        requestHasGuide();
        // Must run before the view binding below, which reads carBrand and customer.
        parseIntentData();
        checkGuideIfNeeded();
    }

    private void checkGuideIfNeeded() {
        QMUIRoundButton qrbCarPlate = findViewById(R.id.qrb_car_plate);
        TextView tvCarName = findViewById(R.id.tv_customer_name);
        HidePhoneView hpvPhone = findViewById(R.id.hpvPhone);
        TextView tvVehicle = findViewById(R.id.tv_vehicle);
        ButtonBgUi btSave = findViewById(R.id.bt_save);

        // Plate and vehicle type come from the car extra; name, phone and user id come from the
        // customer, which may be a blank model.
        qrbCarPlate.setText(carBrand.getCarNumber());
        tvCarName.setText(customer.getUserName());
        hpvPhone.setPhoneNo(customer.getUserTel());
        hpvPhone.setCusUserId(customer.getUserID());
        hpvPhone.setPageName("二手车创建");
        tvVehicle.setText(carBrand.getCarType());

        btSave.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View v) {
        submitOrder();
        // The request only starts here; its result arrives later in the callback.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void requestHasGuide() {
        View view = findViewById(R.id.view_title_bar_ref);
        MessageInboxViewHolder header = new MessageInboxViewHolder(view);
        header.titleView.setText("确认订单");
        header.backView.setVisibility(View.VISIBLE);
        header.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(header.titleBarView, R.color.th_color_white);
    }

    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void parseIntentData() {
        Intent intent = getIntent();
        if (intent.getExtras() != null) {
            carBrand = (CarBrandModel) intent.getExtras().get("car");
            customer = (CustomerModel) intent.getExtras().get("user");
            orderChannel = (WelcomeOrderChannelTypeListModel) intent.getExtras().get("orderChannel");
            recId = intent.getExtras().getString("recId", "");
        }
        // A missing customer is replaced by a blank model, so the getters used for the views and
        // the request body have an object to call on.
        if (customer == null) {
            customer = new CustomerModel();
        }
        List<WelcomeInstallTypeModel> installTypeModels = orderChannel.getInstallTypeModel().getInstallType();
        // Takes the first usable entry in list order. For example, with entries [A unusable, B
        // usable, C usable], installType becomes B's value.
        for (WelcomeInstallTypeModel welcomeInstallTypeModel : installTypeModels) {
            if (welcomeInstallTypeModel.getIsUserable()) {
                installType = welcomeInstallTypeModel.getInstallTypeValue();
                break;
            }
        }
    }

    private void submitOrder() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("OrderInstallType", installType);
        jsonObject.put("UserName", customer.getUserName());
        jsonObject.put("UserId", customer.getUserID());
        jsonObject.put("UserTel", customer.getUserTel());
        jsonObject.put("OrderType", orderChannel.getOrderType());
        jsonObject.put("ChannelType", orderChannel.getChannelType());
        jsonObject.put("RecId", recId);
        // Sent as an empty array; this page adds no order lines.
        jsonObject.put("OrderList", new ArrayList<>());
        // The shop id comes from the login service registered with THServiceManager.
        jsonObject.put("ShopId", THServiceManager.get(ILoginDispatch.class).getShopId());
        // The endpoint is the create-order string resource resolved against the new shop base URL,
        // and the body is the JSON object after ExpandedParamsHelper adds its expanded parameters.
        ApiRequestBuilder.builder(this, getApi(ApiUrlProvider.getNewShopBaseUrl(), R.string.welcome_create_order_for_second_car)).response(new ResponseCallback<String>() {

            @Override
            public void success(String response) {
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(response);
                    // optString returns an empty string for a missing Code or Desc, so the dialog
                    // still opens.
                    showMsgDialog(jsonObject.optString("Code"),
                            jsonObject.optString("Desc"),
                            null,
                            "我知道了",
                            null,
                            (dialog, which) -> onAcknowledgeDialogClick(dialog, which));
                } catch (JSONException e) {
                    // A body that is not valid JSON only logs the stack trace; no dialog appears
                    // and the page stays open.
                    e.printStackTrace();
                }
            }

            private void onAcknowledgeDialogClick(DialogInterface dialog, int which) {
                // Acknowledging the result dialog closes the page whatever Code was returned.
                finishTransparent();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);

            }

            @Override
            public void failed(int code, String msg, String errorCode) {
                // A failure leaves the page open, so save can be pressed again.
                showToast(msg);
            }
        }).build().postBody(ExpandedParamsHelper.getExpandedParams(jsonObject, true));
    }
}
