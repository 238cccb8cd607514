/*
 * Lets a customer refuse an online check by SMS code verification. On creation it loads the phone
 * numbers tied to the check id. The user picks one number, which enables sending the code, and
 * each send starts a 60-second lock-out before another send is allowed. The trimmed code, the
 * check id and the refuse way are then submitted. A successful verification closes the host
 * activity, while a failure shows a dialog and keeps the page. The sendEnabled flag and the
 * countdown timer are shared by the send handler, its response and the timer callbacks.
 */
package com.dortemex.android.business.checkcar.online.fragment;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online.adapter.OnlineCheckSmsMsgAdapter;
import com.dortemex.android.business.checkcar.online.model.ContactInfoModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.recyelerview.NestedRecycleView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OnlineCheckRefuseFragment extends BaseFragment2 {
    View rootView;
    private THButton sendCodeButton;
    private THButton submitButton;
    private EditText codeEditText;
    private NestedRecycleView phoneRecyclerView;
    List<ContactInfoModel> phoneList;
    OnlineCheckSmsMsgAdapter phoneAdapter;
    /**
     * Set to false while the resend countdown runs and back to true when it finishes; the send
     * button's handler ignores taps while it is false.
     */
    boolean sendEnabled = true;

    private SmsCountDownTimer countDownTimer;
    private String checkId;

    private void submitRefuse() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);
        jsonObject.put("msgCode", codeEditText.getText().toString().trim());
        jsonObject.put("refuseWay", "App");

        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(R.string.refuse_check_v2))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean isSubmit) {
                        // Only an explicit FALSE is a verification failure. TRUE, and also a null
                        // result, take the success path.
                        if (Boolean.FALSE.equals(isSubmit)) {
                            THDialogHelper.showOneButtonDialog(getActivity(),
                                    "", "验证失败", "我知道了",
                                    false, BaseDialog::dismiss);
                            return;
                        }
                        THDialogHelper.showOneButtonDialog(getActivity(),
                                "", "验证成功",
                                "我知道了", false, baseDialog -> dismissAndFinish(baseDialog));
                    }

                    @Override
                    public void failed(int errorCode, String msg, String typeCode) {
                        THDialogHelper.showOneButtonDialog(getActivity(),
                                "", msg, "我知道了",
                                false, BaseDialog::dismiss);
                    }

                    // The dialog is dismissed first, and the activity is finished only if the
                    // fragment is still attached.
                    private void dismissAndFinish(BaseDialog baseDialog) {
                        baseDialog.dismiss();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                })
                .build()
                .postBody(jsonObject);
    }

    private void loadPhoneList() {
        Map param = new HashMap<>();
        // When ObjectUtil.checkNotNull rejects the check id, the query sends an empty string
        // instead.
        param.put("checkId", ObjectUtil.checkNotNull(checkId)?checkId:"");

        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(R.string.refuse_phone_list))
                .response(new THHttpPlatFormResponse<List<ContactInfoModel>>() {
                    @Override
                    public void success(List<ContactInfoModel> phones) {
                        if (phones != null) {
                            // The adapter was given this same list instance, so changing its
                            // contents in place updates the adapter's data. A null response keeps
                            // the old entries but still refreshes.
                            phoneList.clear();
                            phoneList.addAll(phones);
                        }
                        phoneAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void failed(int errorCode, String msg, String typeCode) {
                        showToast(msg);
                    }
                })
                .build()
                .get(param);
    }

    private void onPhoneSelected(BaseQuickAdapter adapter, View view, int position) {
        // The send button is enabled only on the first selection, while nothing is checked yet; it
        // stays enabled after that.
        if (phoneAdapter.getCheckedPos() == -1) {
            sendCodeButton.setButtonEnable(true);
            sendCodeButton.setEnabled(true);
        }
        SensorBuryData.trackClickElement("phoneNum_select_click", "/onlineCheck/refuse", "上检客户拒绝 - 选择号码", "clickElement");

        // The whole list is refreshed so that the previously checked row redraws as unchecked.
        phoneAdapter.setCheckedPos(position);
        phoneAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is dereferenced without a check, so the fragment must be created with an
        // arguments bundle.
        checkId = getArguments().getString("checkId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // rootView是空的时候才创建页面和绑定事件
            if (rootView == null) {
                // Inflated without a parent, and skipped when the view already exists, so
                // returning to this fragment reuses the same views, listeners and loaded phone
                // list.
                rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_online_check_refuse_send_msg, null);
                codeEditText = rootView.findViewById(R.id.et_sms_code);
                phoneRecyclerView = rootView.findViewById(R.id.recyclerView);
                sendCodeButton = rootView.findViewById(R.id.btn_focrsm_send_sms);
                submitButton = rootView.findViewById(R.id.btn_focrsm_submit);
                // Sending stays disabled until a phone number is selected.
                sendCodeButton.setEnabled(false);

                phoneAdapter = new OnlineCheckSmsMsgAdapter();
                phoneList = new ArrayList<>();
                phoneAdapter.setNewData(phoneList);
                phoneAdapter.setOnItemClickListener((QuickAdapter, view, pos) -> {
                    onPhoneSelected(QuickAdapter, view, pos);
                });

                phoneRecyclerView.setLayoutManager((new LinearLayoutManager(getActivity())));
                phoneRecyclerView.setAdapter(phoneAdapter);

                sendCodeButton.setOnClickListener(view -> {
                    // 神策记录事件
                    SensorBuryData.trackClickElement("sent_authCode_click", "/onlineCheck/refuse", "上检客户拒绝 - 发送验证码", "");
                    if (sendEnabled) {
                        sendSmsCode();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });
                codeEditText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Only updates the submit button's enabled look; the click handler checks
                        // the trimmed text again before submitting.
                        boolean enabled = codeEditText.getText().toString().trim().length() > 0;
                        submitButton.setButtonEnable(enabled);

                    }
                });
                submitButton.setOnClickListener(view -> {
                    // 神策记录事件
                    SensorBuryData.trackClickElement("submit_click", "/onlineCheck/refuse", "上检客户拒绝 - 确认提交", "clickElement");
                    if (codeEditText.getText().toString().trim().length() > 0) {
                        submitRefuse();
                    } else {
                        showToast("请输入验证码");
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                });

                // The phone list is requested only when the view is first built.
                loadPhoneList();
            }
        } catch (Exception ex) {
            // Any failure while building the view is logged and reported, and the method still
            // returns rootView, which may be null if inflation failed.
            ex.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
            }
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops tick and finish callbacks from touching the button after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void sendSmsCode() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("checkId", checkId);

        try {
            // With nothing selected, checkedPos is -1 and get(-1) throws. The exception is
            // reported and the method returns without sending a request.
            jsonObject.put("phoneNumber", phoneAdapter.getData().get(phoneAdapter.getCheckedPos()).getPhoneNumber());
            jsonObject.put("type", phoneAdapter.getData().get(phoneAdapter.getCheckedPos()).getType());
        } catch (Exception ex) {
            ex.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ex, "");
            }
            return;
        }


        THHttpPlatFormRequest
                .builder(getActivity(), AppConfig.getShopGateWayHost() + getString(R.string.refuse_check_msg_by_phone))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean isSend) {
                        if (isSend) {
                            sendEnabled = false;
                            sendCodeButton.setButtonEnable(false);
                            // A 60-second countdown that ticks every second; the button stays
                            // disabled until onFinish runs.
                            countDownTimer = new SmsCountDownTimer(60 * 1000, 1000);
                            countDownTimer.start();
                        } else {
                            showToast("发送验证码失败");
                        }
                    }

                    @Override
                    public void failed(int errorCode, String msg, String typeCode) {
                        showToast(msg);
                    }

                })
                .build()
                .postBody(jsonObject);
    }

    /**
     * Inner class, so its callbacks reach the fragment's send button and sendEnabled flag
     * directly.
     */
    class SmsCountDownTimer extends CountDownTimer {

        SmsCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {
                sendCodeButton.setText("重新发送验证码");
                sendCodeButton.setButtonEnable(true);
                sendEnabled = true;
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            try {
                // Integer division drops the fraction; for example, 59,400 ms left shows as 59.
                sendCodeButton.setText((millisUntilFinished / 1000) + "s后重发");
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }

        }
    }
}
