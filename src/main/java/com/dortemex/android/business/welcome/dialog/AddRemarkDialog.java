/*
 * Shows a bottom dialog for typing a remark against a record id and posting it to the shop
 * gateway. newInstance stores the id in the dialog's bundle and fixes layout and size. setData
 * must then supply the host Activity and the result callback, because confirm casts that context
 * to Activity and every toast uses it. On bind the dialog reads the id back and wires cancel,
 * confirm and a live character counter. Confirm rejects an empty remark with a toast; otherwise
 * submitRemark posts recId and remark, and on success hands both the remark and the server
 * response to the callback before dismissing.
 */
package com.dortemex.android.business.welcome.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.HashMap;
import java.util.Map;

public class AddRemarkDialog extends BaseDialog {
    private AppCompatEditText inputEditText;

    private LinearLayout rootLayout;

    private TextView textNumView;

    /**
     * Host set by setData, not the dialog's own context; null until setData runs.
     */
    private Context context;

    private String recId;

    /**
     * Receives the submitted remark first and the server response second.
     */
    private IDispatchTwoResultCallback<String, String> callback;

    /**
     * Full width, wrap-content height, anchored to the bottom. The id travels in the bundle so
     * bindData can read it back.
     */
    public static AddRemarkDialog newInstance(String recId) {
        AddRemarkDialog addRemarkDialog = new AddRemarkDialog();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        addRemarkDialog.configs(ViewGroup.LayoutParams.MATCH_PARENT, R.layout.business_welcome_layout_add_remark_dialog,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, BaseDialog.LayoutIndexs.Bottom,
                bundle);
        return addRemarkDialog;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        // Views are only wired when a holder is supplied; a null holder leaves the dialog with no
        // listeners.
        if (viewHolder != null) initViewData(viewHolder);
    }

    private void initViewData(ViewHolder viewHolder) {
        if (getOtherData() != null) {
            // A bundle without the key yields an empty id, not null.
            recId = getOtherData().getString("recId", "");
        }
        TextView cancelTv = viewHolder.getView(R.id.tv_cancel);
        rootLayout = viewHolder.getView(R.id.ll_root_layout);
        cancelTv.setOnClickListener(v -> onCancelClick(v));
        inputEditText = viewHolder.getView(R.id.et_input);
        textNumView = viewHolder.getView(R.id.tv_text_num);

        TextView confirmTv = viewHolder.getView(R.id.tv_confirm);
        confirmTv.setOnClickListener(v -> onConfirmClick(v));

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows length over a fixed 200. For example, typing "abc" gives
                // "3/200", and clearing the field gives "0/200".
                textNumView.setText(TextUtils.isEmpty(s.toString()) ? "0/200" : s.toString().length()+"/200");
            }
        });




    }



    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        Editable text = inputEditText.getText();
        if (text != null) {
            String remark = text.toString();
            // Only truly empty text is refused; a remark made of spaces alone passes and is
            // submitted.
            if (TextUtils.isEmpty(remark)) {
                ToastUtil2.getInstance().showShort(context, "备注内容不能为空");
            } else {
                // The cast needs setData to have passed an Activity, since the request builder
                // takes that Activity.
                submitRemark((Activity) this.context, remark, recId, callback);
            }
        } else  {
            ToastUtil2.getInstance().showShort(context, "备注内容不能为空");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * 提交备注
     */
    private void submitRemark(Activity activity, String remark, String recId, final IDispatchTwoResultCallback<String, String> callback) {
        // Fields go through the builder's params map rather than a body object.
        Map<String, Object> map = new HashMap<>();
        map.put("recId",recId);
        map.put("remark",remark);
        // The path comes from a string resource appended to the gateway host.
        String url = AppConfig.getShopGateWayHost() + getString(R.string.welcome_submit_remark);

        THHttpPlatFormRequest<String> mShopListRequest =
                THHttpPlatFormRequest.builder(activity, url)
                        .loadingCanCancel(true)
                        .params(map)
                        .response(new THHttpPlatFormResponse<String>() {
                            @Override
                            public void success(String response) {
                                if (callback != null) {
                                    callback.callback(remark, response);
                                }
                                // The callback runs before dismiss; the toast then uses the stored
                                // host context, since the dialog is already closing.
                                dismiss();
                                ToastUtil2.getInstance().showShort(getHostContext(), "新增成功", 0);
                            }

                            @Override
                            public void failed(int code, String message, String detail) {
                                // On failure the dialog stays open and keeps the typed text.
                                ToastUtil2.getInstance().showShort(getHostContext(), message);
                            }
                        })
                        .build();

        mShopListRequest.postBody();
    }

    /**
     * Must be called before the dialog is shown.
     */
    public void setData(Activity activity, IDispatchTwoResultCallback<String, String> callback) {
        this.context = activity;
        this.callback = callback;
    }

    private Context getHostContext() {
        return context;
    }

}
