/*
 * Shows a bottom popup asking for a reason for a CAR_WASH_PAUSE or LEAVE_WITHOUT_CONSUME operation
 * on one record, then posts the chosen reason. The caller builds the object and calls
 * getReasonsByCode, which fetches the reason list for the operation code. A non-empty list opens
 * showReasonDialog, whose rows and confirm button feed onReasonItemChildClick and onConfirmClick.
 * Confirm closes the popup and passes a key/value array to postOperation, which sends a non-empty
 * reply to the callback. The selected row is held by the adapter, and typed free text is held in
 * selectedReason, which the text watcher, the row handler and confirm all share.
 */
package com.dortemex.android.business.welcome.dialog;

import android.app.Activity;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.adapter.ArriveShopDetailReasonListAdapter;
import com.dortemex.android.business.welcome.arrive.model.ArriveStopWorkOrLeaveTagModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * desc   :  操作按钮代码  停止施工         operation：CAR_WASH_PAUSE<br/>
 *                       客户离店         operation：LEAVE_WITHOUT_CONSUME<br/>
 */
public class ArriveShopLeaveReasonDialog {

    /**
     * Label of the extra free-text row that is appended only for LEAVE_WITHOUT_CONSUME.
     */
    private final String otherReason = "其他";
    /**
     * Held weakly so the activity can be collected while a request is still pending; every entry
     * point and response handler checks both the reference and its target, and it logs and stops
     * if either is null.
     */
    private WeakReference<Activity> activityRef;
    private String operation;
    private String recId;
    /**
     * Text typed into the free-text row while that row is selected. It is reset to "" each time a
     * popup is built, and it is sent only when the free-text row is the confirmed choice.
     */
    private String selectedReason;

    /**
     * Receives the server's reply string after a successful post; it may be null, in which case
     * the reply is dropped.
     */
    private IDispatchOneResultCallback<String> callback;

    /**
     * Only stores its arguments; nothing is requested or shown until getReasonsByCode is called.
     */
    public ArriveShopLeaveReasonDialog(Activity activity, String operation, String recId, IDispatchOneResultCallback<String> callback) {
        activityRef = new WeakReference<>(activity);
        this.operation = operation;
        this.recId = recId;
        this.callback = callback;
    }

    /**
     * Entry point. It sends a GET with the operation as "code" and shows a cancelable loading
     * indicator. A failed call only shows the server message as a toast.
     */
    public void getReasonsByCode() {
        if (activityRef == null) {
            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - getReasonsByCode - mWeakReference为空");
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - getReasonsByCode - mWeakReference.get()为空");
            return;
        }

        Map<String, String> params = new HashMap<>();
        // 施工暂停     ：CAR_WASH_PAUSE
        // 客户未到店消耗 ：LEAVE_WITHOUT_CONSUME
        params.put("code", operation);
        THHttpPlatFormRequest
                .builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_arrive_shop_detail_get_reasons_by_code))
                .params(params)
                .loading(true)
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<List<String>>() {
                    @Override
                    public void failed(int code, String msg, String fullMessageUnEncode) {
                        if (activityRef == null) {
                            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - getReasonsByCode - failed - mWeakReference为空");
                            return;
                        }
                        Activity activity = activityRef.get();
                        if (activity == null) {
                            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - getReasonsByCode - failed - mWeakReference.get()为空");
                            return;
                        }
                        ToastUtil2.getInstance().showShort(activity, msg);
                    }

                    @Override
                    public void success(List<String> s) {
                        // A null or empty list opens no popup and shows no message, so the call
                        // ends without visible effect.
                        if (s != null && s.size() > 0) {
                            showReasonDialog(s);
                        }
                    }
                })
                .build().get();
    }

    private void showReasonDialog(List<String> reasonList) {
        if (activityRef == null) {
            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - showReasonDialog - mWeakReference为空");
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - showReasonDialog - mWeakReference.get()为空");
            return;
        }
        if (ObjectUtil.checkNull(reasonList)) {
            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - showReasonDialog - reasonList为空");
            return;
        }
        View rootView = LayoutInflater.
                from(activity).
                inflate(R.layout.business_welcome_arrive_shop_detail_reason_popup, null);
        THButton btn = rootView.findViewById(R.id.btn_bwasdrp_button);
        THNoticeBar noticeBar = rootView.findViewById(R.id.nb_bwasdrp_notice);
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_bwasdrp_reason_list);
        // Clears free text from an earlier popup, so a new free-text row starts with the confirm
        // button disabled.
        selectedReason = "";

        BottomPopup popup = new BottomPopup();
        // Resize mode shrinks the popup window when the keyboard opens, so the free-text field
        // stays visible while typing.
        popup.setWindowSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        ArriveShopDetailReasonListAdapter adapter = new ArriveShopDetailReasonListAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setEditTextWatcher(new ArriveShopDetailReasonListAdapter.OtherReasonTextWatcher() {
            @Override
            public void beforeTextChanged(int position, CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(int position, CharSequence s, int start, int before, int count) {
                // Only the currently selected row may change the button. Text typed into an
                // unselected free-text row leaves it alone. The button state is read from s here
                // because afterTextChanged, which updates selectedReason, runs later.
                if (position == adapter.getSelectPos()) {
                    if (s.length() > 0) {
                        btn.setText("确认选择");
                        btn.setButtonEnable(true);
                    } else {
                        btn.setText("请选择客户离店原因");
                        btn.setButtonEnable(false);
                    }
                }
            }

            @Override
            public void afterTextChanged(int position, Editable s) {
                // Stores the text only for the selected row. Text typed before that row is
                // selected is not kept and must be retyped.
                if (position == adapter.getSelectPos()) {
                    selectedReason = s.toString();
                }
            }
        });

        // The adapter reference captured here is the concrete adapter, which gives typed access to
        // getSelectPos and setSelectPos; adapter1 is the same object passed back as the base type.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> onReasonItemChildClick(adapter, btn, recyclerView, adapter1, view, position));
        popup.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        popup.setRightBtnClick(v -> {
            popup.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Each server reason becomes a type-0 row in server order, so a row position equals its
        // index in reasonList; onConfirmClick relies on this.
        List<ArriveStopWorkOrLeaveTagModel> tempList = new ArrayList<>();
        for (String str : reasonList) {
            tempList.add(new ArriveStopWorkOrLeaveTagModel(0, str));
        }
        // Any other operation sets no title and no button text, and adds no free-text row. For
        // example, with reasons ["A","B"] under LEAVE_WITHOUT_CONSUME, the rows are A(0), B(0) and
        // the free-text row(1) at position 2.
        if ("CAR_WASH_PAUSE".equals(operation)) {
            popup.setTitleText("暂停施工原因");
            btn.setText("请选择暂停施工原因");
            noticeBar.setNoticeBarText(activity.getResources().getString(R.string.business_welcome_stop_work_notice));
            noticeBar.setVisibility(View.VISIBLE);
        } else if ("LEAVE_WITHOUT_CONSUME".equals(operation)) {
            popup.setTitleText("客户离店原因");
            btn.setText("请选择客户离店原因");
            noticeBar.setVisibility(View.GONE);
            // 1: item with free text input
            tempList.add(new ArriveStopWorkOrLeaveTagModel(1, otherReason));
        } else {
            noticeBar.setVisibility(View.GONE);
        }
        // Starts with nothing selected (-1) and the confirm button disabled; onConfirmClick treats
        // -1 as "no choice".
        btn.setButtonEnable(false);
        adapter.setSelectPos(-1);
        adapter.setNewData(tempList);
        btn.setOnClickListener((v) -> onConfirmClick(adapter, btn, reasonList, popup, v));
        popup.setCustomView(rootView);
        popup.show(activity);
    }

    /**
     * Handles taps on either row layout, one id per row type. It marks the row selected and
     * redraws all rows so only that row shows as selected.
     */
    private void onReasonItemChildClick(ArriveShopDetailReasonListAdapter adapter, THButton btn, RecyclerView recyclerView, BaseQuickAdapter adapter1, View view, int position) {
        int i = view.getId();
        if (i == R.id.rv_bwasdrpi_reason_item || i == R.id.rv_bwasdrpoi_reason_item) {
            adapter.setSelectPos(position);
            adapter.notifyDataSetChanged();
            if (btn == null) {
                return;
            }
            // The free-text row enables confirm only if text was already typed while it was
            // selected; any type-0 row enables confirm at once.
            if ("LEAVE_WITHOUT_CONSUME".equals(operation) && 1 == adapter.getItemViewType(position)) {
                if (selectedReason.length() > 0) {
                    btn.setText("确认选择");
                    btn.setButtonEnable(true);
                } else {
                    btn.setText("请选择客户离店原因");
                    btn.setButtonEnable(false);
                }
                // Scrolls to the free-text row so its input field comes into view after it is
                // selected.
                recyclerView.smoothScrollToPosition(adapter.getSelectPos());
            } else {
                btn.setButtonEnable(true);
                btn.setText("确认选择");
            }
        }
    }

    /**
     * Builds one key/value entry from the selection. Free text uses key CustomCancelReason; a
     * listed leave reason uses CancelReason; a pause uses PauseReason.
     */
    @SensorsDataInstrumented
    private void onConfirmClick(ArriveShopDetailReasonListAdapter adapter, THButton btn, List<String> reasonList, BottomPopup popup, View v) {
        String reason = "";
        String key = "CancelReason";
        JSONArray paramsArray = new JSONArray();
        // With no selection, the click sends nothing and keeps the popup open. It is still
        // tracked. A disabled button takes no tap.
        if (adapter != null && adapter.getSelectPos() > -1 && btn.isButtonEnable()) {
            if ("LEAVE_WITHOUT_CONSUME".equals(operation) && 1 == adapter.getItemViewType(adapter.getSelectPos())) {
                reason = selectedReason;
                key = "CustomCancelReason";
            } else {
                int position = adapter.getSelectPos();
                // The bounds check leaves reason empty for any position outside reasonList. For
                // example, position 1 of ["A","B"] sends {"key":"CancelReason","value":"B"}.
                if (position >= 0 && position < reasonList.size()) {
                    reason = reasonList.get(position);
                }
            }
            logging.Logger2.i("选中的项目有：" + reason);
            JSONObject paramsObject = new JSONObject();
            // An operation other than the two known codes leaves the array empty but still closes
            // the popup and posts.
            if ("CAR_WASH_PAUSE".equals(operation)) {
                paramsObject.put("key", "PauseReason");
                paramsObject.put("value", reason);
                paramsArray.add(paramsObject);
            } else if ("LEAVE_WITHOUT_CONSUME".equals(operation)) {
                paramsObject.put("key", key);
                paramsObject.put("value", reason);
                paramsArray.add(paramsObject);
            }
            popup.dismiss();
            postOperation(paramsArray);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    /**
     * Posts recId, operation and extParams as the JSON body. No loading indicator is set here,
     * unlike the reason fetch.
     */
    private void postOperation(JSONArray paramsArray) {
        if (activityRef == null) {
            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - doOperations - mWeakReference为空");
            return;
        }
        Activity activity = activityRef.get();
        if (activity == null) {
            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - doOperations - 为空");
            return;
        }
        JSONObject data = new JSONObject();
        data.put("recId", recId);
        data.put("operation", operation);
        if (ObjectUtil.checkNotNull(paramsArray)) {
            data.put("extParams", paramsArray);
        }
        THHttpPlatFormRequest
                .builder(activity, AppConfig.getShopGateWayHost() + activity.getResources().getString(R.string.welcome_arrive_shop_detail_operation))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void failed(int code, String msg, String fullMessageUnEncode) {
                        if (activityRef == null) {
                            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - doOperations - failed - mWeakReference为空");
                            return;
                        }
                        Activity activity = activityRef.get();
                        if (activity == null) {
                            logging.Logger2.e("ArriveShopLeaveWithoutConsumeReasonDialog - doOperations - failed - mWeakReference.get()为空");
                            return;
                        }
                        ToastUtil2.getInstance().showShort(activity, msg);
                    }

                    @Override
                    public void success(String data) {
                        // A null reply is only logged; the callback runs only for a non-null reply
                        // and a non-null callback.
                        if (ObjectUtil.checkNull(data)) {
                            logging.Logger2.e("新版到店记录详情 - 操作按钮 接口返回为空");
                            return;
                        }
                        if (ObjectUtil.checkNotNull(callback)) {
                            callback.callback(data);
                        }
                    }
                })
                .build()
                .postBody(data);
    }
}
