/*
 * Shows the single customer a welcoming search found, passed in as a serialized user model under
 * the "userInfo" extra. The header shows the name and a phone view whose call action asks
 * PrivateNumberUtil for a number to dial. Tapping the header opens that phone's order list.
 * Meanwhile the user's cars are loaded by userId from the shop gateway into a list adapter, and
 * failures are shown as toasts.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.welcoming.adapter.WelcomeSearchUserCarAdapter;
import com.dortemex.android.business.welcome.welcoming.model.WelcomeGreetUserInfoModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.tool.widget.HidePhoneView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WelcomeSearchSingleUserResultActivity extends TuhuShopBaseActivity {
    /**
     * Stays null if the extra is missing or cannot be cast; then the header stays blank, the
     * header tap does nothing and the car query is sent without a userId.
     */
    private WelcomeGreetUserInfoModel userInfo;
    /**
     * Created in initView before the car query is sent, so a successful response can fill it.
     */
    private WelcomeSearchUserCarAdapter userCarAdapter;

    /**
     * 拨号操作
     */
    private void dialVirtualNumber() {
        // Passes the encrypted and the plain phone numbers with the fixed arguments
        // "arrivalRecord" and 3.
        PrivateNumberUtil privateNumberUtil = new PrivateNumberUtil();
        privateNumberUtil.getVirtualNumByDecrypt(this, userInfo.getUserEncryptTel(), userInfo.getMobile(), "arrivalRecord", 3);
    }

    /**
     * 用户信息栏点击跳转
     */
    @SensorsDataInstrumented
    private void onUserInfoClick(View v) {
        // Without userInfo the tap is only tracked; otherwise it opens the order list for this
        // phone, passing the plain, encrypted and masked numbers.
        if (ObjectUtil.checkNotNull(userInfo)) {
            Intent intent = new Intent(this, WelcomingOrderListWithPhone.class);
            intent.putExtra("phone", userInfo.getMobile());
            intent.putExtra("userEncryptTel", userInfo.getUserEncryptTel());
            intent.putExtra("userMaskTel", userInfo.getMobileMask());
            startActivity(intent);
            openTransparent();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查询用户的车辆信息
     */
    private void queryUserCarInfo() {
        Map<String, String> params = new HashMap<>();
        // userId is added only when userInfo is present.
        if (ObjectUtil.checkNotNull(userInfo)) {
            params.put("userId", userInfo.getUserId());
        }
        final String requestUrl = AppConfig.getShopGateWayHost() + getResources().getString(R.string.welcome_query_user_car_info_by_user_id);

        // Sends a GET request with a loading indicator and parses the response as a list of car
        // models.
        THHttpPlatFormRequest.builder(this, requestUrl)
                .params(params)
                .loading(true)
                .response(new THHttpPlatFormResponse<List<CarBrandModel>>() {
                    @Override
                    public void failed(int code, String message, final String path) {
                        // The server's failure message is shown as a toast.
                        WelcomeSearchSingleUserResultActivity.this.showToast(message);
                    }

                    @Override
                    public void success(List<CarBrandModel> carBrandModelList) {
                        // A null list, or an adapter that does not exist yet, counts as missing
                        // data and is reported to the usability tracker if that service is
                        // registered. An empty list is still passed to the adapter.
                        if (ObjectUtil.checkNotNull(carBrandModelList) && ObjectUtil.checkNotNull(userCarAdapter)) {
                            //返回业务数据，设置相关数据
                            userCarAdapter.setNewData(carBrandModelList);
                        } else {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null)
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(requestUrl, "迎客-车辆数据查询数据缺失");
                        }
                    }
                }).build().get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_search_single_user_result);

        // initData must come first because the title bar, the views and the query all read
        // userInfo. initView creates the adapter before queryUserCarInfo so the response has
        // somewhere to go.
        initData();
        initTitleBar();
        initView();
        queryUserCarInfo();
    }


    private void initData() {
        if (getIntent().getExtras() != null) {
            try {
                // An extra of the wrong type throws a cast exception, which is caught here and
                // leaves userInfo null.
                userInfo = (WelcomeGreetUserInfoModel) getIntent().getExtras().getSerializable("userInfo");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initTitleBar() {
        View titleView = findViewById(R.id.view_awssur_title_bar);
        TitleBarViews titleBarViews = new TitleBarViews(titleView);
        titleBarViews.titleView.setText("查询到1位车主");
        titleBarViews.backContainer.setVisibility(View.VISIBLE);
        titleBarViews.backContainer.setOnClickListener(v -> {
            finishTransparent();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white);
    }

    private void initView() {
        TextView tv_customer_name = findViewById(R.id.tv_awssur_customer_name);
        HidePhoneView hpv_tel = findViewById(R.id.hpv_awssur_tel);
        RecyclerView rv_car_list = findViewById(R.id.rv_awssur_car_list);
        rv_car_list.setLayoutManager(new LinearLayoutManager(this));
        userCarAdapter = new WelcomeSearchUserCarAdapter();
        rv_car_list.setAdapter(userCarAdapter);
        // The name and the phone view are filled only when userInfo exists; the phone view's call
        // action goes through dialVirtualNumber.
        if (ObjectUtil.checkNotNull(userInfo)) {
            tv_customer_name.setText(userInfo.getUserName());
            hpv_tel.setPhoneNo(userInfo.getUserEncryptTel(), userInfo.getMobile(), userInfo.getMobileMask());
            hpv_tel.setCusUserId(userInfo.getUserId());
            hpv_tel.isOrderDetail(true);
            hpv_tel.setCallPhoneListener(() -> dialVirtualNumber());
            hpv_tel.setPageName("迎客搜索");
        }
        // The click listener is bound even without userInfo; onUserInfoClick checks for it.
        findViewById(R.id.ll_awssur_user_info).setOnClickListener(v -> onUserInfoClick(v));
    }
}
