/*
 * Shows a list of customer phone numbers for a car check, a dispatch task or a pick-up/drop-off
 * order, and sends a check link to the number the user selects. onCreateView reads the launch
 * arguments and sets up the list and the button. onLazyLoad then calls getData, which loads the
 * numbers into the adapter, and a click on the confirm button passes the chosen number to
 * sendVerifyCode. confirmType, and for car checks also checkType, choose which gateway endpoint
 * and request form (GET query or JSON POST body) each call uses. After a successful send, a
 * one-second tick on the main handler keeps the button disabled while it counts down, then enables
 * it again.
 */
package com.dortemex.android.business.checkcar.threecheck.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.service.IBusinessBaseService;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck.constant.CarCheckEnum;
import com.dortemex.android.business.checkcar.threecheck.adapter.TakeSendCarCustomerTelAdapter;
import com.dortemex.android.business.checkcar.threecheck.model.TakeSendCarPhoneModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.MainHandlerUtil;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 接送车 确认发送页面
 */

public class TakeSendCarConfirmFragment extends BaseFragment2 implements View.OnClickListener {

    private RecyclerView recyclerView;
    private THButton confirmButton;

    /**
     * Holds the phone rows and the selected row index, which is -1 when nothing is selected;
     * onClick reads both.
     */
    private TakeSendCarCustomerTelAdapter adapter;

    private String recId;//接送车id
    private String paramId;//检测id或者派单id
    private String checkType;//检测类型
    /**
     * The same value picks the list request in getData and the send request in sendVerifyCode. Any
     * value other than 1, 2 or 3 makes getData return without a request and makes sendVerifyCode
     * send nothing.
     */
    private int confirmType;//类型 1:车检传递，2：派单传递，3：接送车

    /**
     * Each run lowers countdownSeconds by one. While the count stays above zero, the runnable
     * reposts itself for one second later and shows the remaining seconds on a disabled button.
     * When the count reaches zero it stops reposting and enables the button. Example: starting
     * from 60, the first direct call shows 59 at once, and the tick that brings the count to 0,
     * about 59 seconds later, restores the button.
     */
    private Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            countdownSeconds--;
            if (countdownSeconds > 0){
                MainHandlerUtil.getHandler().postDelayed(this, 1000);
                updateConfirmButton(false);
            }else {
                updateConfirmButton(true);
            }
        }
    };
    /**
     * Seconds left before a resend is allowed. Each successful send sets it to 60, and
     * updateConfirmButton reads it for the label.
     */
    private int countdownSeconds = 0;//倒计时时间，秒

    /**
     * 获取手机号列表
     */
    private void getData() {
        // The pick-up/drop-off list is fetched with a JSON POST body, while the other two types
        // use GET query parameters.
        if (confirmType == 3){
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("recId", recId);//接送车id
            IBusinessBaseService service = THServiceManager.get(IBusinessBaseService.class);
            if (service != null) {
                // The shop id is only added when the service is registered; otherwise the body
                // carries just recId.
                jsonObject.put("shopId", service.getShopId());//门店id
            }
            String api = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_receipt_get_check_phone_list);
            THHttpPlatFormRequest.<List<TakeSendCarPhoneModel>>builder(getActivity(), api)
                    .response(new THHttpPlatFormResponse<List<TakeSendCarPhoneModel>>() {
                        @Override
                        public void failed(int code, String message, String exceptionMessage) {
                            showToast(message);
                        }

                        @Override
                        public void success(List<TakeSendCarPhoneModel> data) {
                            // A null result leaves the current list, possibly empty, unchanged.
                            if (data != null) {
                                adapter.setNewData(data);
                            }
                        }
                    })
                    .build().postBody(jsonObject);
        }else {
            Map<String, String> params = new HashMap<>(1);
            String api;
            if (confirmType == 1) {//车检
                params.put("checkId", paramId);//检测id
                // Version-two online checks go to the aggregation endpoint with the CONFIRM scene;
                // every other check type uses the older endpoint.
                if (TextUtils.equals(checkType, CarCheckEnum.ONLINE_CHECK_V2.getCode())){
                    api = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_aggregation_sms_check_phone_list);//V2接口检测类型
                    params.put("sceneType", "CONFIRM");
                }else {
                    api = getApi(AppConfig.getShopGateWayHost(), R.string.car_check_sms_check_phone_list);//接口检测类型
                }
            } else if (confirmType == 2) {//派单
                params.put("taskId", paramId);//质检派单id
                api = getApi(AppConfig.getShopGateWayHost(), R.string.send_car_sms_check_phone_list);
            } else { //出错
                // An unknown confirmType sends no request, so the list stays empty.
                return;
            }
            // This mapping covers both car checks and dispatch tasks: the version-two code is sent
            // as the plain online-check code, and any other value is passed through unchanged,
            // null included.
            if (TextUtils.equals(checkType, CarCheckEnum.ONLINE_CHECK_V2.getCode())){
                params.put("checkType", CarCheckEnum.ONLINE_CHECK.getCode());//检测类型
            }else {
                params.put("checkType", checkType);//检测类型
            }
            THHttpPlatFormRequest.<List<TakeSendCarPhoneModel>>builder(getActivity(), api)
                    .response(new THHttpPlatFormResponse<List<TakeSendCarPhoneModel>>() {
                        @Override
                        public void failed(int code, String message, String exceptionMessage) {
                            showToast(message);
                        }

                        @Override
                        public void success(List<TakeSendCarPhoneModel> data) {
                            if (data != null) {
                                adapter.setNewData(data);
                            }
                        }
                    })
                    .build().get(params);
        }


    }

    /**
     * The bundle keys written here must match the keys onCreateView reads back; note that recId is
     * stored under "receiveId".
     */
    public static TakeSendCarConfirmFragment getInstance(String recId, String paramId, int confirmType, String checkType) {
        TakeSendCarConfirmFragment fragment = new TakeSendCarConfirmFragment();
        Bundle args = new Bundle();
        args.putString("receiveId", recId);
        args.putString("paramId", paramId);
        args.putString("checkType", checkType);
        args.putInt("confirmType", confirmType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 更新按钮文字
     * @param isEnable 是否可用
     */
    private void updateConfirmButton(boolean isEnable){
        // When disabled, the label embeds the remaining seconds, so 59 gives "59s后重发". When
        // enabled, it shows the fixed send text.
        confirmButton.setText(isEnable ? "确认发送链接" : String.format("%ss后重发", countdownSeconds));
        // Both the widget's own enable state and the View enabled flag are set. setEnabled(false)
        // is what stops the View from delivering clicks to onClick during the countdown.
        confirmButton.setButtonEnable(isEnable);
        confirmButton.setEnabled(isEnable);
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TakeSendCarCustomerTelAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(8.0F, Decoration.BOTTOM_NEED_TOP_SPACE));
        // Tapping a row makes it the single selection that onClick will send to.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the row that is already selected does nothing. Otherwise the whole list
                // is redrawn so that every row can reflect the new index.
                if (TakeSendCarConfirmFragment.this.adapter.getCurrentIndex() != position){
                    TakeSendCarConfirmFragment.this.adapter.setCurrentIndex(position);
                    TakeSendCarConfirmFragment.this.adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 发送检测链接
     * @param phone 手机号
     */
    private void sendVerifyCode(String phone) {
        // Each confirmType branch builds its own request, and every success path starts the same
        // 60-second countdown.
        if (confirmType == 1){//车检
            if (TextUtils.equals(checkType, CarCheckEnum.ONLINE_CHECK_V2.getCode())){//V2接口发送
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("checkId", paramId);
                jsonObject.put("phone", phone);
                // As in getData, a version-two check is sent as the plain online-check code with
                // the CONFIRM scene.
                jsonObject.put("checkType", CarCheckEnum.ONLINE_CHECK.getCode());//检测类型
                jsonObject.put("sceneType", "CONFIRM");
                String api = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_aggregation_send_check_url);

                THHttpPlatFormRequest.<Boolean>builder(getActivity(), api)
                        .response(new THHttpPlatFormResponse<Boolean>() {
                            @Override
                            public void failed(int code, String message, String exceptionMessage) {
                                showToast(message);
                            }

                            @Override
                            public void success(Boolean data) {
                                // The toast and countdown follow any success callback, whatever
                                // the Boolean value in data is.
                                showToast("发送成功");

                                //开启倒计时
                                countdownSeconds = 60;
                                // The first tick runs at once, so the button is disabled and shows
                                // 59 before the reply handler returns.
                                countdownRunnable.run();
                            }
                        })
                        .build().postBody(jsonObject);
            }else {
                Map<String, String> params = new HashMap<>(3);
                params.put("checkId", paramId);//检测id
                params.put("phone", phone);//检测电话
                // The older endpoint receives checkType unchanged.
                params.put("checkType", checkType);//质检类型
                String api = getApi(AppConfig.getShopGateWayHost(), R.string.car_check_send_check_url);

                THHttpPlatFormRequest.<Boolean>builder(getActivity(), api)
                        .response(new THHttpPlatFormResponse<Boolean>() {
                            @Override
                            public void failed(int code, String message, String exceptionMessage) {
                                showToast(message);
                            }

                            @Override
                            public void success(Boolean data) {
                                showToast("发送成功");
                                //开启倒计时
                                countdownSeconds = 60;
                                countdownRunnable.run();
                            }
                        })
                        .build().get(params);
            }
        }else if (confirmType == 2){//派单
            Map<String, String> params = new HashMap<>(3);
            // Dispatch sends the number under "sendPhone" rather than "phone", and passes
            // checkType without the version-two mapping used in getData.
            params.put("taskId", String.valueOf(paramId));//派车ID
            params.put("sendPhone", phone);
            params.put("checkType", checkType);//接口检测类型
            String api = getApi(AppConfig.getShopGateWayHost(), R.string.send_car_send_check_url);
            THHttpPlatFormRequest.<Boolean>builder(getActivity(), api)
                    .response(new THHttpPlatFormResponse<Boolean>() {
                        @Override
                        public void failed(int code, String message, String exceptionMessage) {
                            showToast(message);
                        }

                        @Override
                        public void success(Boolean data) {
                            showToast("发送成功");

                            //开启倒计时
                            countdownSeconds = 60;
                            countdownRunnable.run();
                        }
                    })
                    .build().get(params);
        }else if (confirmType == 3){//接送车
            JSONObject jsonObject = new JSONObject();
            // The pick-up/drop-off send needs only the order id and the phone, posted as a JSON
            // body.
            jsonObject.put("recId", recId);
            jsonObject.put("phone", phone);//检测电话
            String api = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_receipt_send_check_msg);//接送车发送车检

            THHttpPlatFormRequest.<Boolean>builder(getActivity(), api)
                    .response(new THHttpPlatFormResponse<Boolean>() {
                        @Override
                        public void failed(int code, String message, String exceptionMessage) {
                            showToast(message);
                        }

                        @Override
                        public void success(Boolean data) {
                            showToast("发送成功");

                            //开启倒计时
                            countdownSeconds = 60;
                            countdownRunnable.run();
                        }
                    })
                    .build().postBody(jsonObject);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ftsclrc_confirm_send) {//确认发送
            // An index of -1 means no row has been tapped yet, so the user is asked to choose one.
            if (adapter.getCurrentIndex() != -1){
                TakeSendCarPhoneModel model = adapter.getData().get(adapter.getCurrentIndex());
                // The number is picked in this order: the encrypted tel first, then phoneNumber,
                // and customerPhone only when phoneNumber is missing.
                if (ObjectUtil.checkNotNull(model.getUserEncryptTel())){
                    sendVerifyCode(model.getUserEncryptTel());
                }else {
                    sendVerifyCode(ObjectUtil.checkNull(model.getPhoneNumber()) ? model.getCustomerPhone() : model.getPhoneNumber());
                }
            }else {
                showToast("请选择一个手机号");
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout parameters declared on its root are not
        // applied.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_take_send_car_long_range_confirm, null);
        if (view != null) {
            recyclerView = view.findViewById(R.id.recyclerView);
            confirmButton = view.findViewById(R.id.btn_ftsclrc_confirm_send);
            confirmButton.setOnClickListener(this);
        }
        // Without arguments, the id and type fields keep their defaults, and confirmType 0 makes
        // both requests do nothing.
        if (getArguments() != null) {
            recId = getArguments().getString("receiveId");
            paramId = getArguments().getString("paramId");
            checkType = getArguments().getString("checkType");
            confirmType = getArguments().getInt("confirmType");
        }
        // initView must run after the views are found, because it configures recyclerView and
        // creates the adapter that getData and onClick use.
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending tick stops the countdown from touching the button after the
        // fragment is destroyed.
        MainHandlerUtil.getHandler().removeCallbacks(countdownRunnable);
    }

    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        // getData depends on the adapter and on the argument fields set in onCreateView, so it
        // must run after them.
        getData();
    }
}
