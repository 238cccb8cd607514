/*
 * Bottom dialog for cancelling a reservation: it fetches cancel reason options from the shop
 * gateway, lets the user pick one, and posts the pick as the cancel remark. newInstance puts the
 * reservation id in the bundle. setData must supply the host Activity and callback before showing,
 * since binding casts that context to Activity to start the request. The root only becomes visible
 * once the options arrive; a failed fetch toasts and dismisses. The selected row index lives in
 * the adapter, and the submit result reaches the caller only through the callback.
 */
package com.dortemex.android.business.welcome.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ReverseCancelReasonOptionModel;
import com.dortemex.android.business.welcome.dialog.adapter.ReverseCancelOptionAdapter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.List;

public class ReverseCancelReasonDialog extends BaseDialog {
    /**
     * Read from the bundle on bind; an empty string when the key is absent.
     */
    private String reserveId;
    /**
     * Holds both the option list and the selected index used on confirm.
     */
    private ReverseCancelOptionAdapter reasonAdapter;

    private LinearLayout rootLayout;

    private Context context;

    private IDispatchTwoResultCallback<Boolean, String> callback;

    public static ReverseCancelReasonDialog newInstance(String reserveId) {
        ReverseCancelReasonDialog reverseCancelReasonDialog = new ReverseCancelReasonDialog();
        Bundle bundle = new Bundle();
        bundle.putString("reserveId", reserveId);
        reverseCancelReasonDialog.configs(ViewGroup.LayoutParams.MATCH_PARENT, R.layout.business_welcome_layout_reverse_cancel_reason_dialog,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, BaseDialog.LayoutIndexs.Bottom,
                bundle);
        return reverseCancelReasonDialog;
    }

    @Override
    public void bindData(ViewHolder viewHolder) {
        if (viewHolder != null) initViewData(viewHolder);
    }

    private void initViewData(ViewHolder viewHolder) {
        reserveId = getOtherData().getString("reserveId", "");
        RecyclerView recycleView = viewHolder.getView(R.id.rv_cancel_reason);
        TextView cancelTv = viewHolder.getView(R.id.tv_cancel);
        rootLayout = viewHolder.getView(R.id.ll_root_layout);
        cancelTv.setOnClickListener(v -> onCancelClick(v));

        TextView confirmTv = viewHolder.getView(R.id.tv_confirm);
        confirmTv.setOnClickListener(v -> onConfirmClick(v));

        // The layout manager uses the host context from setData, so setData must come first.
        recycleView.setLayoutManager(new LinearLayoutManager(context));
        recycleView.setAdapter(reasonAdapter = new ReverseCancelOptionAdapter());
        reasonAdapter.setOnItemClickListener((adapter, view, position) -> onReasonItemClick(adapter, view, position));
        // Options are requested as soon as the dialog binds; no callback is passed, since results
        // go straight into the adapter.
        loadCancelReasons((Activity) this.context, reserveId, null);
    }

    /**
     * 请求取消预约理由
     */
    private void loadCancelReasons(Activity activity, String reserveId, final IDispatchTwoResultCallback<Boolean, String> callback) {
        String url = AppConfig.getShopGateWayHost() + "/shop-reserve/shop-reserve-app/cancel-reason-options";

        THHttpPlatFormRequest<List<ReverseCancelReasonOptionModel>> mShopListRequest =
                THHttpPlatFormRequest.builder(activity, url)
                        .loadingCanCancel(true)
                        .response(new THHttpPlatFormResponse<List<ReverseCancelReasonOptionModel>>() {
                            @Override
                            public void success(List<ReverseCancelReasonOptionModel> response) {
                                // The root becomes visible only here, so the content shows once
                                // options are loaded.
                                rootLayout.setVisibility(View.VISIBLE);
                                reasonAdapter.setNewData(response);
                            }

                            @Override
                            public void failed(int code, String message, String detail) {
                                rootLayout.setVisibility(View.INVISIBLE);
                                ToastUtil2.getInstance().showLong(getHostContext(), message);
                                dismiss();
                            }
                        })
                        .build();
                
        mShopListRequest.get();
    }

    /**
     * 提交取消预约
     */
    private void submitCancel(Activity activity, String remark, String reserverId, final IDispatchTwoResultCallback<Boolean, String> callback) {
        // Fields go as a fastjson object body through postBody, unlike the params map the remark
        // dialog uses.
        String url = AppConfig.getShopGateWayHost() + "/shop-reserve/shop-reserve-app/reserve-cancel-app";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("reserveId", reserverId);
        jsonObject.put("remark", remark);

        THHttpPlatFormRequest<Boolean> mShopListRequest =
                THHttpPlatFormRequest.builder(activity, url)
                        .loadingCanCancel(true)
                        .response(new THHttpPlatFormResponse<Boolean>() {
                            // Neither branch dismisses or toasts; closing the dialog and telling
                            // the user is left to the callback's owner.
                            @Override
                            public void success(Boolean response) {
                                if (callback != null) {
                                    // The server's Boolean is ignored; any success response
                                    // reports true.
                                    callback.callback(true, "预约取消成功");
                                }
                            }

                            @Override
                            public void failed(int code, String message, String detail) {
                                if (callback != null) {
                                    callback.callback(false, message);
                                }
                            }
                        })
                        .build();

        mShopListRequest.postBody(jsonObject);
    }


    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View view) {
        if (reasonAdapter != null) {
            int pos = reasonAdapter.getSelectPos();
            List<ReverseCancelReasonOptionModel> data = reasonAdapter.getData();
            // Confirm does nothing beyond tracking until a valid row is selected: any index
            // outside 0..size-1, such as -1, is skipped.
            if (pos > -1 && pos < data.size()) {
                ReverseCancelReasonOptionModel option = data.get(pos);
                if (option != null) {
                    // The option's desc text is sent as the remark.
                    submitCancel((Activity) this.context, option.getDesc(), reserveId, callback);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onReasonItemClick(BaseQuickAdapter adapter, View view, int position) {
        List<ReverseCancelReasonOptionModel> data = reasonAdapter.getData();
        // Tapping the row already selected, or an out-of-range position, changes nothing. For
        // example, with row 2 selected, tapping row 2 skips the refresh, while tapping row 0 moves
        // the selection.
        if (position > -1 && position < data.size() && reasonAdapter.getSelectPos() != position) {
            reasonAdapter.setSelectPos(position);
            // The whole list is refreshed so the previously selected row redraws as well.
            reasonAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must be called before show: the context is cast to Activity on bind and on confirm.
     */
    public void setData(Activity activity, IDispatchTwoResultCallback<Boolean, String> callback) {
        this.context = activity;
        this.callback = callback;
    }

    private Context getHostContext() {
        return context;
    }

}
