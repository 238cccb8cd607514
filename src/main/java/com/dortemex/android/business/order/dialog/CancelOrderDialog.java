/*
 * Shows a bottom-sheet dialog that sends the user to an order-cancellation web page, in one of two
 * modes chosen by the flag that newInstance stores. In whole-order mode it lists cancel reasons
 * and styles Next as inactive until a reason is tapped. Next then opens the page with type whole
 * and the chosen reason. In partial mode it lists the order items and offers two buttons that open
 * the page with type part, with or without cancelling the linked services. The matching setData
 * overload must be called before the views bind, because bindViews reads the lists and ids that
 * setData stores.
 */
package com.dortemex.android.business.order.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.dialog.adapter.OrderListCancelReasonAdapter;
import com.dortemex.android.business.order.dialog.adapter.OrderListServiceAdapter;
import com.dortemex.android.business.order.model.OrderCancelReasonModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.business.order.orderservice.IBusinessOrderService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dialog.THDialogHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * 取消订单 - 选择部分取消 还是 全部取消
 */
public class CancelOrderDialog extends BaseDialog {
    private Button btnNext;
    private RecyclerView serviceList;
    //原因选择区
    private RecyclerView reasonList;
    /**
     * Looked up lazily in bindData; while it is null, openCancelWebPage builds the URL but opens
     * nothing.
     */
    private IBusinessOrderService orderService;
    private List<OrderItemModel> orderItems;
    private List<OrderCancelReasonModel> cancelReasons;
    /**
     * Copied from the isAllCancel argument in bindData and used by bindViews to pick the mode it
     * builds.
     */
    private boolean allCancel;
    private String orderId;
    private String orderItemId;
    //是否选择过取消原因
    private boolean reasonSelected = false;
    //当前选中的条目位置
    private int selectedPosition = -1;


    /**
     * 设置按钮状态
     */
    private void updateSubmitButton() {
        // This only changes the look of the button; the Next click handler checks reasonSelected
        // itself. It must run after bindViews has assigned btnNext, and again after each
        // selection.
        if (reasonSelected) {
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_btn_can_add_project_submit));
            btnNext.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnNext.setBackground(getResources().getDrawable(R.drawable.bg_btn_next_submit));
            btnNext.setTextColor(getResources().getColor(R.color.tuHu_color_BAC1CF));
        }
    }

    /**
     * 打开取消订单的网页，不一并取消关联服务
     */
    private void openCancelPage(String otype, String oreason) {
        // Passes false so the page is told not to cancel the linked services as well.
        openCancelWebPage(otype, oreason, false);
    }

    /**
     * 打开取消订单的网页
     *
     * @param otype           取消类型
     * @param oreason         取消原因
     * @param isCancelService 是否一并取消关联服务
     */
    private void openCancelWebPage(String otype, String oreason, boolean isCancelService) {
        // Non-debug builds always use this host. Debug builds replace it when apiEnvironmentCode
        // matches one of the three cases, and keep it for any other code.
        String targetUrl = "https://h5.shop.example";
        if (AppConfig.isDebug) {
            switch (AppConfig.apiEnvironmentCode) {
                case 30:
                    targetUrl = "https://h5-work.shop.example";
                    break;
                case 49:
                    targetUrl = "https://h5-test.shop.example";
                    break;
                case 50:
                    targetUrl = "https://h5-ut.shop.example";
                    break;
                default:
                    break;
            }
        }
        // Each parameter is added only when it is non-empty. Example: orderId A1, orderItemId B2,
        // type whole and reason "x y" give
        // …/shoph5-order/#/cancelOrder?orderId=A1&orderItemId=B2&type=whole&reason=x+y&cancelService=false.
        StringBuilder cStringBuilder = new StringBuilder(targetUrl + "/shoph5-order/#/cancelOrder");
        if (!TextUtils.isEmpty(orderId)) {
            cStringBuilder.append("?orderId=").append(orderId);
        }
        if (!TextUtils.isEmpty(orderItemId)) {
            cStringBuilder.append("&orderItemId=").append(orderItemId);
        }
        if (!TextUtils.isEmpty(otype)) {
            cStringBuilder.append("&type=").append(otype);
        }
        try {
            if (!TextUtils.isEmpty(oreason)) {
                // URLEncoder uses form encoding, so spaces become + and non-ASCII reason text is
                // escaped as UTF-8 bytes.
                cStringBuilder.append("&reason=").append(URLEncoder.encode(oreason, "utf-8"));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Always added, so the page receives true or false even when every other parameter was
        // skipped.
        cStringBuilder.append("&cancelService=").append(isCancelService);
        // Without the order service or an attached activity, nothing is opened and no error is
        // reported.
        if (orderService != null && getActivity() != null) {
            orderService.goWebActivity(getActivity(), cStringBuilder.toString());
        }
    }

    /**
     * Builds the reason list only when setData supplied reasons. Otherwise the list stays empty,
     * no item can be tapped, and Next never becomes active.
     */
    private void setupReasonList() {
        if (cancelReasons != null) {
            reasonList.setLayoutManager(new LinearLayoutManager(getActivity()));
            OrderListCancelReasonAdapter adapter = new OrderListCancelReasonAdapter(cancelReasons);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Stores the tapped index so the Next handler can read the matching reason.
                    // Every row is then refreshed so that the previous selection is cleared on
                    // screen.
                    selectedPosition = position;
                    reasonSelected = true;
                    ((OrderListCancelReasonAdapter)adapter).setSelectedPos(selectedPosition);
                    adapter.notifyDataSetChanged();
                    updateSubmitButton();
                }
            });
            reasonList.setAdapter(adapter);
        }
    }

    public static CancelOrderDialog newInstance(boolean isAllCancel) {
        CancelOrderDialog dialog = new CancelOrderDialog();
        Bundle b = new Bundle();
        b.putBoolean("isAllCancel", isAllCancel);
        // Whole-order mode takes 80% of the screen height and partial mode 50%, truncated to int.
        // A 2000-pixel screen gives 1600 or 1000 pixels.
        int height = isAllCancel ? (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext())*0.8) : (int) (ScreenUtils2.getScreenHeight(DeviceIdHelper.getApplicationContext())*0.5);
        dialog.configs(-1, R.layout.business_order_dialog_associated_service, -1, height, BaseDialog.LayoutIndexs.Bottom, b);
        return dialog;
    }

    /**
     * Both modes share one layout. Each branch shows its own views and hides the other mode's
     * views by setting their visibility, rather than removing them.
     */
    private void bindViews(final ViewHolder holder) {
        btnNext = (Button) holder.getView(R.id.btn_next);
        serviceList = (RecyclerView) holder.getView(R.id.rv_service_list);
        reasonList = (RecyclerView) holder.getView(R.id.rv_cancel_reason_list);
        if (allCancel) {
            holder.setText(R.id.tv_title, "请选择整单取消的原因");
            holder.setVisibility(R.id.btn_cancel_service, View.GONE);
            holder.setVisibility(R.id.btn_cancel_service_and_project, View.GONE);
            reasonList.setVisibility(View.VISIBLE);
            serviceList.setVisibility(View.GONE);
            btnNext.setVisibility(View.VISIBLE);
            holder.setClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Once a reason is picked, closing asks for confirmation. Confirming dismisses
                    // both the prompt and this dialog, while the other button dismisses only the
                    // prompt.
                    if (reasonSelected) {
                        THDialogHelper.showDialog(getActivity(), "提示", "关闭将不保留已编辑内容", false,
                                "继续返回", (dialog) -> {
                                    dialog.dismiss();
                                    dismiss();
                                }, "取消", (dialog) -> {
                                    dialog.dismiss();
                                });
                    } else {
                        dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Applies the inactive style at first bind, since reasonSelected starts false.
            updateSubmitButton();
            setupReasonList();
            holder.setClickListener(R.id.btn_next, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Taps made before any reason is chosen are ignored. After a choice,
                    // selectedPosition indexes cancelReasons, the same list the adapter shows.
                    if (reasonSelected) {
                        openCancelPage("whole", cancelReasons.get(selectedPosition).getReason());
                        dismiss();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            holder.setText(R.id.tv_title, "本商品有关联服务项目,是否一并取消");
            holder.setVisibility(R.id.btn_cancel_service, View.VISIBLE);
            holder.setVisibility(R.id.btn_cancel_service_and_project, View.VISIBLE);
            serviceList.setVisibility(View.VISIBLE);
            reasonList.setVisibility(View.GONE);
            btnNext.setVisibility(View.GONE);
            // Without items the service list stays empty, but both cancel buttons still work.
            if (orderItems != null) {
                serviceList.setLayoutManager(new LinearLayoutManager(getActivity()));
                OrderListServiceAdapter adapter = new OrderListServiceAdapter(orderItems);
                serviceList.setAdapter(adapter);
            }
            holder.setClickListener(R.id.iv_close, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.setClickListener(R.id.btn_cancel_service, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The page is opened with type part and an empty reason, which the non-empty
                    // check leaves out of the URL. The two buttons differ only in the
                    // cancelService flag they pass.
                    dismiss();
                    openCancelWebPage("part", "", false);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.setClickListener(R.id.btn_cancel_service_and_project, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    dismiss();
                    openCancelWebPage("part", "", true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

        }
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        if (holder == null) {
            return;
        }
        // Fetched once per dialog instance and reused on later binds.
        if (orderService == null) {
            orderService = THServiceManager.get(IBusinessOrderService.class);
        }
        // Must run before bindViews, which branches on allCancel. The value is the flag that
        // newInstance put in the bundle.
        allCancel = getOtherData().getBoolean("isAllCancel");
        bindViews(holder);
    }

    /**
     * Partial-mode data: the order items shown in the service list. The two overloads differ in
     * parameter order and in the type of list they take.
     */
    public void setData(String orderId, List<OrderItemModel> orderItems, String orderItemId) {
        this.orderId = orderId;
        this.orderItems = orderItems;
        this.orderItemId = orderItemId;
    }

    /**
     * Whole-order data: the reasons the user picks from. The list must not change after binding,
     * because selectedPosition indexes it directly.
     */
    public void setData(String orderId, String orderItemId, List<OrderCancelReasonModel> cancelReasons) {
        this.orderId = orderId;
        this.orderItemId = orderItemId;
        this.cancelReasons = cancelReasons;
    }


}
