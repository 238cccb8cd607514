/*
 * Lets a user record a customer's refusal of an online check by SMS verification. onCreateView
 * builds the view once, loads the customer phone list into the adapter, and wires three steps:
 * picking a phone enables sending, sending a code starts a 60-second resend countdown, and
 * submitting posts the typed code. The handlers share state through canSendSms, phoneSelected and
 * the adapter's checked position, and checkId from the arguments goes into every request.
 */
package com.dortemex.android.business.checkcar.online2.fragment;

import android.app.Activity;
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
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.config.CheckCarConfig;
import com.dortemex.android.business.checkcar.config.ShopUrlManager;
import com.dortemex.android.business.checkcar.online2.adapter.OnlineCheckSmsMsgAdapterV2;
import com.dortemex.android.business.checkcar.online2.model.OnlineRefuseMsgV2;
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

/**
 * 上检客户拒绝
 */
public class OnlineCheckRefuseFragment extends BaseFragment2 {
    /**
     * Cached inflated view; once set, later onCreateView calls return it without rebuilding the
     * list or reloading data.
     */
    View rootView;
    private NestedRecycleView recyclerView;
    private EditText smsCodeInput;
    private THButton sendSmsButton;
    private THButton submitButton;
    /**
     * Same list instance is handed to the adapter through setNewData, so loadRefuseMsgList fills
     * it in place instead of replacing it.
     */
    List<OnlineRefuseMsgV2> refuseMsgList;
    OnlineCheckSmsMsgAdapterV2 msgAdapter;
    /**
     * Cleared after a send succeeds and set again in SmsCodeCountDownTimer.onFinish, so clicks
     * during the countdown send nothing.
     */
    boolean canSendSms = true;
    private SmsCodeCountDownTimer countDownTimer;
    /**
     * Set on the first item click and never cleared; the submit handler refuses to post until it
     * is true.
     */
    private boolean phoneSelected;
    /**
     * Read from the fragment arguments in onCreate, so the fragment must be created with a
     * "checkId" argument before any request runs.
     */
    private String checkId;

    /**
     * 提交验证码
     */
    private void submitRefuseSmsCode() {
        // Posts the check id, the trimmed typed code and refuseWay "App". On a true result, the
        // dialog's button returns RESULT_OK to the host activity and finishes it. On failure, the
        // server message is shown, and a false result shows a failure message.
        JSONObject object = new JSONObject();
        object.put("checkId", checkId);
        object.put("msgCode", smsCodeInput.getText().toString().trim());
        object.put("refuseWay", "App");
        THHttpPlatFormRequest.THHttpPlatFormRequestBuilder builder = THHttpPlatFormRequest.builder(getActivity(), ((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).getRefundOnlineCheck())
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        THDialogHelper.showOneButtonDialog(getActivity(),
                                "", message, "我知道了", false, BaseDialog::dismiss);
                    }

                    @Override
                    public void success(Boolean result) {
                        // Null counts as failure too, since Boolean.TRUE.equals matches only a
                        // true value.
                        if (!Boolean.TRUE.equals(result)) {
                            THDialogHelper.showOneButtonDialog(getActivity(),
                                    "", "验证失败", "我知道了", false, BaseDialog::dismiss);
                            return;
                        }
                        THDialogHelper.showOneButtonDialog(getActivity(),
                                "", "验证成功", "我知道了", false, dialog -> dismissAndFinish(dialog));
                    }

                    // The activity check covers a fragment that is detached by the time the dialog
                    // is tapped; without an activity there is nothing to return a result to.
                    private void dismissAndFinish(BaseDialog dialog) {
                        dialog.dismiss();
                        if (getActivity() != null) {
                            getActivity().setResult(Activity.RESULT_OK);
                            getActivity().finish();
                        }
                    }
                });
        // The swimlane header is added only when the same manager reports the lane open, and it
        // must be added before build() so the request carries it.
        if (((ShopUrlManager) CheckCarConfig.getInstance().getUrlManager(1)).isOpenSwimLane()) {
            builder.addHeader("orion_swimlane", "zhuque-online-check");
        }
        builder.build().postBody(object);
    }

    /**
     * 加载客户电话数据列表
     */
    private void loadRefuseMsgList() {
        // The list query uses the same check id and the fixed ONLINE_CHECK / REJECT pair that
        // sendRefuseSmsCode sends, so the listed phones belong to that send request.
        Map<String, Object> map = new HashMap<>();
        map.put("checkId", checkId);
        map.put("checkType", "ONLINE_CHECK");
        map.put("sceneType", "REJECT");
        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_aggregation_sms_check_phone_list))
                .response(new THHttpPlatFormResponse<List<OnlineRefuseMsgV2>>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(List<OnlineRefuseMsgV2> onlineRefuseMsgModels) {
                        // A null body keeps the current rows; the adapter is notified either way.
                        if (onlineRefuseMsgModels != null) {
                            refuseMsgList.clear();
                            refuseMsgList.addAll(onlineRefuseMsgModels);
                        }
                        msgAdapter.notifyDataSetChanged();
                    }
                })
                .build().get(map);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkId = getArguments().getString("checkId");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        try {
            // Built only on the first call; the click handlers and loadRefuseMsgList use
            // msgAdapter and refuseMsgList, which are created here first.
            if (rootView == null) {
                // Inflated with no parent, so the layout root gets no layout params from
                // container.
                rootView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_online_check_refuse_send_msg, null);
                smsCodeInput = rootView.findViewById(R.id.et_sms_code);
                recyclerView = rootView.findViewById(R.id.recyclerView);
                sendSmsButton = rootView.findViewById(R.id.btn_focrsm_send_sms);
                submitButton = rootView.findViewById(R.id.btn_focrsm_submit);
                // Sending stays off until a phone is picked; the item click handler turns it on.
                sendSmsButton.setEnabled(false);

                msgAdapter = new OnlineCheckSmsMsgAdapterV2();
                refuseMsgList = new ArrayList<>();
                msgAdapter.setNewData(refuseMsgList);
                msgAdapter.setOnItemClickListener((adapter, view, position) -> {
                    SensorBuryData.trackClickElement("phoneNum_select_click", "/onlineCheckV2/refuse", "上检客户拒绝 - 选择号码", "clickelement");
                    phoneSelected = true;
                    // A checked position of -1 means nothing was picked yet, so the send button is
                    // switched on only by the first pick; later picks just move the check mark.
                    if (msgAdapter.getCheckedPos() == -1) {
                        sendSmsButton.setButtonEnable(true);
                        sendSmsButton.setEnabled(true);
                    }
                    msgAdapter.setCheckedPos(position);
                    msgAdapter.notifyDataSetChanged();

                    submitButton.setButtonEnable(true);
                });
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(msgAdapter);

                // 发送验证码
                sendSmsButton.setOnClickListener((v) -> {
                    SensorBuryData.trackClickElement("sent_authCode_click", "/onlineCheckV2/refuse", "上检客户拒绝 - 发送验证码", "");
                    // Clicks during the countdown are tracked but send nothing.
                    if (canSendSms) {
                        sendRefuseSmsCode();
                    }
                });
                smsCodeInput.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {

                    }
                });

                // 确认提交，需要先校验选择客户
                submitButton.setOnClickListener((v) -> {
                    SensorBuryData.trackClickElement("submit_click", "/onlineCheckV2/refuse", "上检客户拒绝 - 确认提交", "clickElement");
                    // The phone is checked before the code, so with neither set the user is asked
                    // for the phone first.
                    if (!phoneSelected) {
                        showToast("请选择到店手机号");
                        return;
                    }
                    // Trim makes a code of only spaces count as empty.
                    if (smsCodeInput.getText().toString().trim().length() <= 0) {
                        showToast("请输入验证码");
                        return;
                    }
                    if (smsCodeInput.getText().toString().trim().length() > 0 && phoneSelected) {
                        submitRefuseSmsCode();
                    }
                });
                // Started last, after the adapter and its list exist, because the success callback
                // writes into them.
                loadRefuseMsgList();
            }
        } catch (Exception e) {
            // A setup failure is printed and reported to ITrackUsabilityDispatch when that service
            // is registered; rootView is returned as far as it was built, null if inflation
            // failed.
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending onTick and onFinish calls from touching the button after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * 发送验证码
     */
    private void sendRefuseSmsCode() {
        JSONObject object = new JSONObject();
        object.put("checkId", checkId);
        object.put("checkType", "ONLINE_CHECK");
        object.put("sceneType", "REJECT");
        OnlineRefuseMsgV2 onlineRefuseMsgModel;
        try {
            // Uses the checked row; with a checked position of -1 the get throws, the catch
            // reports it and no request is sent.
            onlineRefuseMsgModel = msgAdapter.getData().get(msgAdapter.getCheckedPos());
            // Prefers getUserEncryptTel when ObjectUtil.checkNotNull passes for it, otherwise
            // falls back to getPhoneNumber.
            object.put("phone", ObjectUtil.checkNotNull(onlineRefuseMsgModel.getUserEncryptTel()) ? onlineRefuseMsgModel.getUserEncryptTel() : onlineRefuseMsgModel.getPhoneNumber());
            object.put("type", msgAdapter.getData().get(msgAdapter.getCheckedPos()).getType());
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            return;
        }

        THHttpPlatFormRequest.builder(getActivity(), AppConfig.getShopGateWayHost() + getString(R.string.business_check_car_aggregation_send_check_url))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(Boolean result) {
                        // Only a true result starts the lock: the button is disabled and the timer
                        // begins; a false result leaves sending available.
                        if (result) {
                            canSendSms = false;
                            sendSmsButton.setButtonEnable(false);
                            // 1000 * 60 ms is 60 s in total, with onTick about once every 1000 ms.
                            countDownTimer = new SmsCodeCountDownTimer(1000 * 60, 1000);
                            countDownTimer.start();
                        } else {
                            showToast("发送验证码失败");
                        }
                    }
                }).build().postBody(object);
    }


    /**
     * Drives the resend label and re-enables sending; it touches fragment views directly, which is
     * why onDestroy cancels it.
     */
    class SmsCodeCountDownTimer extends CountDownTimer {
        SmsCodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            try {
                // The label becomes a resend prompt and canSendSms returns to true, so the next
                // click sends again.
                sendSmsButton.setText("重新发送验证码");
                sendSmsButton.setButtonEnable(true);
                canSendSms = true;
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
                // Integer division truncates: 42500 ms left shows "42s后重发".
                sendSmsButton.setText((millisUntilFinished / 1000) + "s后重发");
            } catch (Exception e) {
                e.printStackTrace();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }
    }
}
