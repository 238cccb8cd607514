/*
 * Asks the server which of the given purchase orders can be paid together and, when it reports at
 * least one merged group, shows a bottom popup confirming a combined payment. show posts the order
 * numbers, and its success handler either calls back with null or builds the popup through
 * showPayDialog. showPayDialog fills the order list via bindMergeOrders and fillOrderItem and
 * splits the total price into whole and fractional parts. The pay button hands back the order
 * numbers from the server's response in one JSON object and closes the popup, while the close
 * cross dismisses without calling back. The dialog field is shared by both buttons and the reentry
 * guard, and is reset to null whenever either button closes the popup.
 */
package com.dortemex.android.business.purchase.dialog;

import android.app.Activity;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.dialog.modal.DialogMergeOrderMadol;
import com.dortemex.android.business.purchase.dialog.modal.MergeOrderModal;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.elrodex.JsonCallback;
import app.purchase.PurchaseOrder;

public class MergeOrderPayDialog {

    /**
     * Host activity, used to inflate views, read resources and colours, convert dp to pixels, show
     * the popup and, on close, possibly finish itself.
     */
    private Activity activity;

    /**
     * Content of the most recently built popup, replaced on each showPayDialog call and read by
     * the "query more" click to append single orders.
     */
    private View dialogView;

    /**
     * Current popup, or null before the first show and after either button closes it;
     * showPayDialog checks it to avoid opening a second popup over a visible one.
     */
    private BottomPopup dialog;

    public MergeOrderPayDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * @Description: 组合查询请求参数
     * @return: java.lang.String
     */
    private String appendStringResource(String url, int resId, Activity activity) {
        // Plain concatenation: the result is the host followed directly by the resource text, so
        // any path separator must already be in one of them.
        return url + activity.getResources().getString(resId);
    }

    /**
     * Binds one order to an inflated row and appends it at full width with the given bottom margin
     * in dp (0 for merged-group rows, 12 for single orders). The order must have at least one
     * item, since the name shown is the first item's pname.
     */
    private void fillOrderItem(LinearLayout container, View view, PurchaseOrder purchaseOrder, int bottomMargin) {
        TextView tvCompany = view.findViewById(R.id.tv_company);
        TextView tvOrderName = view.findViewById(R.id.tv_company_time_name);
        TextView tvMergeOrderName = view.findViewById(R.id.tv_merge_order_name);
        TextView tvMergeOrderPrice = view.findViewById(R.id.tv_merge_order_price);
        TextView tvMergeOrderNum = view.findViewById(R.id.tv_merge_order_num);


        tvCompany.setText(purchaseOrder.getSupplier());
        tvOrderName.setText(purchaseOrder.getDisplayTime());
        tvMergeOrderName.setText(purchaseOrder.getItemList().get(0).getPname());

        tvMergeOrderPrice.setText(FormatUtils.formatPrice(purchaseOrder.getTotalPrice() + "", purchaseOrder.getCurrency()));

        // Shows the total item count and the freight priced in the order's currency, e.g. a total
        // of 3 gives "共 3 件 (运费" followed by the formatted freight and ")".
        tvMergeOrderNum.setText("共 " + purchaseOrder.getTotalNum() + " 件 (运费" + FormatUtils.formatPrice(purchaseOrder.getFreight() + "", purchaseOrder.getCurrency()) + ")");

        LinearLayout.LayoutParams orderItemParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // dp2px converts the margin to pixels for the device's density, so 12 dp becomes 36 px at
        // density 3.
        orderItemParam.setMargins(0, 0, 0, QMUIDisplayHelper.dp2px(activity, bottomMargin));
        container.addView(view, orderItemParam);
    }

    /**
     * Wires the pay button and fills ll_order with every merged group in server order: the group's
     * selected orders, then its related orders, then a 12 dp grey separator.
     */
    private void bindMergeOrders(View dialogView, final DialogMergeOrderMadol madol, final JsonCallback callback) {

        LinearLayout ll = dialogView.findViewById(R.id.ll_order);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        THButton thButton = dialogView.findViewById(R.id.thbutton_gopay);
        thButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject obj = new JSONObject();
                // The order numbers are read from the response model at click time, not taken from
                // the list passed to show, and include the single orders even if the user never
                // expanded them.
                obj.put("orderNoList", collectOrderNos(madol));
                callback.success(obj);
                // Calls back before dismissing; clearing the field afterwards lets a later
                // showPayDialog build a fresh popup.
                dialog.dismiss();
                dialog = null;
            }
        });

        for (int index = 0; index < madol.getMergeOrderList().size(); index++) {
            MergeOrderModal mergeOrder = madol.getMergeOrderList().get(index);
            List<PurchaseOrder> selectedOrderInfoList = mergeOrder.getSelectedOrderInfoList();
            List<PurchaseOrder> purchaseOrders = mergeOrder.getMergedOrderInfoList();
            //添加已选订单
            for (int i = 0; i < selectedOrderInfoList.size(); i++) {
                PurchaseOrder purchaseOrder = selectedOrderInfoList.get(i);
                // Inflating with the container as parent but not attaching gives the row layout
                // params from its XML; fillOrderItem then replaces them with its own.
                View view = layoutInflater.inflate(R.layout.business_purchase_layout_order_item, ll, false);
                fillOrderItem(ll, view, purchaseOrder, 0);
            }
            //添加关联订单
            for (int i = 0; i < purchaseOrders.size(); i++) {
                PurchaseOrder purchaseOrder = purchaseOrders.get(i);
                View view = layoutInflater.inflate(R.layout.business_purchase_layout_order_item_relation, ll, false);
                TextView tvCompany = view.findViewById(R.id.tv_company);

                // Only the first related row shows the group header with the count, e.g. 3 related
                // orders give "3个关联订单", plus a 10 dp spacer.
                if (i == 0) {
                    view.findViewById(R.id.ll_relation_orders).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.tv_relation_orders)).setText(purchaseOrders.size() + "个关联订单");
                    view.findViewById(R.id.view_10dp).setVisibility(View.VISIBLE);
                }
                // The last related row hides its bottom line so the separator added below stands
                // alone; with one related order, that single row both shows the header and hides
                // the line.
                if (i == purchaseOrders.size() - 1) {
                    view.findViewById(R.id.view_bottom_line).setVisibility(View.GONE);
                }

                TextView tvOrderName = view.findViewById(R.id.tv_company_time_name);
                TextView tvMergeOrderName = view.findViewById(R.id.tv_merge_order_name);
                TextView tvMergeOrderPrice = view.findViewById(R.id.tv_merge_order_price);
                TextView tvMergeOrderNum = view.findViewById(R.id.tv_merge_order_num);

                tvCompany.setText(purchaseOrder.getSupplier());
                tvOrderName.setText(purchaseOrder.getDisplayTime());
                tvMergeOrderName.setText(purchaseOrder.getItemList().get(0).getPname());

                tvMergeOrderPrice.setText(FormatUtils.formatPrice(purchaseOrder.getTotalPrice() + "", purchaseOrder.getCurrency()));

                tvMergeOrderNum.setText("共 " + purchaseOrder.getTotalNum() + " 件 (运费" + FormatUtils.formatPrice(purchaseOrder.getFreight() + "", purchaseOrder.getCurrency()) + ")");

                // Added without params, so the row keeps the ones taken from its XML during
                // inflation.
                ll.addView(view);
            }
            //添加分割线
            View line = new View(activity);
            // Context.getColor(int) exists only from API 23; on older devices the separator gets
            // no background and stays a transparent 12 dp gap.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                line.setBackgroundColor(activity.getColor(R.color.gray100));
            }
            LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, QMUIDisplayHelper.dp2px(activity, 12));
            ll.addView(line, lineParam);
        }
    }

    /**
     * @Description: 显示合单支付信息
     * @return: void
     */
    private void showPayDialog(final DialogMergeOrderMadol madol, final JsonCallback callback) {
        // A null or hidden dialog falls through and a new popup is built; a visible one makes this
        // call do nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        dialogView = inflater.inflate(R.layout.business_purchase_dialog_merge_pay, null);
        bindMergeOrders(dialogView, madol, callback);

        // Single orders are not listed up front; a "query more" row shows their count and expands
        // them on tap, or is hidden when there are none.
        if (madol.getSingleOrderList().size() > 0) {
            final LinearLayout ll_query_more = dialogView.findViewById(R.id.ll_query_more);
            final RelativeLayout rl_query_more = dialogView.findViewById(R.id.rl_query_more);
            ll_query_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends after the merged groups already in ll_order; hiding the row right
                    // after means the expansion can happen only once.
                    fillSingleOrders(dialogView, madol);
                    rl_query_more.setVisibility(View.GONE);
                }
            });
            ((TextView) dialogView.findViewById(R.id.tv_other_order)).setText("查看其他 " + madol.getSingleOrderList().size() + " 个已选订单");
        } else {
            RelativeLayout rl_query_more = dialogView.findViewById(R.id.rl_query_more);
            rl_query_more.setVisibility(View.GONE);
        }

        TextView totalPriceInt = dialogView.findViewById(R.id.tv_price_int);
        TextView totalPriceFloat = dialogView.findViewById(R.id.tv_price_float);
        try {
            // Locale.US fixes the decimal separator as a dot so the split below works under any
            // device locale; "#.##" keeps at most two decimals and drops trailing zeros.
            DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.US));
            String[] priceStr = decimalFormat.format(madol.getTotalPrice()).split("\\.");
            //填充金额
            totalPriceInt.setText(priceStr[0]);
            // Pads a one-digit fraction to two, e.g. 12.5 formats as "12.5", splits into "12" and
            // "5", and shows "12" and ".50"; 12.34 shows "12" and ".34".
            if (priceStr[1].length() == 1) {
                totalPriceFloat.setText("." + priceStr[1] + "0");
            } else {
                totalPriceFloat.setText("." + priceStr[1]);
            }
        } catch (Exception e) {
            // Any exception while filling the price is printed and the popup is still built and
            // shown.
            e.printStackTrace();
        }


        dialog = new BottomPopup();
        dialog.setTitleText("确认支付");
        dialog.setTitleTextSize(18);
        // The popup takes 80% of the screen height and can't be dismissed by back or by tapping
        // outside, so only the cross or the pay button closes it.
        dialog.setBottomPopupHeightPercent(0.8);
        dialog.setBottomPopupCancelable(false);
        dialog.setBottomPopupCanceledOnTouchOutside(false);
        dialog.setRightBtnType(THBottomPopupRightBtnType.CROSS);
        // Closing by the cross never calls the callback.
        dialog.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
                // When hosted by the Flutter dialog router activity, matched by exact class name,
                // closing also finishes that activity; any other host stays open.
                if (ObjectUtil.checkNotNull(activity) && "com.dortemex.business.flutter.FlutterDialogRouterActivity".equals(activity.getClass().getName())) {
                    activity.finish();
                }
            }
        });
        dialog.setCustomView(dialogView);
        dialog.show(activity);
    }

    /**
     * @return: void
     * @Description: 填充其他单个订单
     */
    private void fillSingleOrders(View dialogView, DialogMergeOrderMadol madol) {

        // Same container the merged groups were added to, so single orders appear below the last
        // group's separator.
        LinearLayout ll = dialogView.findViewById(R.id.ll_order);

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        for (int i = 0; i < madol.getSingleOrderList().size(); i++) {
            PurchaseOrder purchaseOrder = madol.getSingleOrderList().get(i);
            View view = layoutInflater.inflate(R.layout.business_purchase_layout_order_item, ll, false);

            fillOrderItem(ll, view, purchaseOrder, 12);

        }
    }

    /**
     * Order numbers are gathered group by group, selected before related, then all single orders;
     * null lists are skipped and duplicates are kept.
     */
    private List<String> collectOrderNos(DialogMergeOrderMadol madol) {
        List<String> orderNoList = new ArrayList<>();
        List<MergeOrderModal> mergeOrderList = madol.getMergeOrderList();
        //合单中已选订单和关联订单的订单号
        for (int i = 0; i < mergeOrderList.size(); i++) {
            MergeOrderModal mergeOrderModal = mergeOrderList.get(i);
            List<PurchaseOrder> selectedOrderInfoList = mergeOrderModal.getSelectedOrderInfoList();
            if (selectedOrderInfoList != null) {
                for (int j = 0; j < selectedOrderInfoList.size(); j++) {
                    orderNoList.add(selectedOrderInfoList.get(j).getQplOrderNo());
                }
            }
            List<PurchaseOrder> mergedOrderInfoList = mergeOrderModal.getMergedOrderInfoList();
            if (mergedOrderInfoList != null) {
                for (int j = 0; j < mergedOrderInfoList.size(); j++) {
                    orderNoList.add(mergedOrderInfoList.get(j).getQplOrderNo());
                }
            }
        }

        //单个订单
        List<PurchaseOrder> singleOrderList = madol.getSingleOrderList();
        if (singleOrderList != null && !singleOrderList.isEmpty()) {
            for (int i = 0; i < singleOrderList.size(); i++) {
                orderNoList.add(singleOrderList.get(i).getQplOrderNo());
            }
        }

        return orderNoList;
    }

    /**
     * Posts the order numbers as {"orderNoList": [...]} behind a loading indicator the user can't
     * cancel; the callback later receives either null or the JSON built by the pay button.
     */
    public void show(List<String> orderNoList, final JsonCallback callback) {
        JSONObject obj = new JSONObject();
        obj.put("orderNoList", orderNoList);
        THHttpPlatFormRequest.builder(activity, appendStringResource(AppConfig.getShopGateWayHost(), R.string.business_purchase_merge_order, activity))
                .loading(true)
                .loadingCanCancel(false)
                .response(new THHttpPlatFormResponse<DialogMergeOrderMadol>() {
                    @Override
                    public void success(DialogMergeOrderMadol madol) {
                        // A null response or one with no merged group skips the dialog and calls back
                        // with null; any other response goes on to the dialog.
                        if (madol == null || madol.getMergeOrderList() == null || madol.getMergeOrderList().isEmpty()) {
                            callback.success(null);
                        } else {
                            try {
                                // Exceptions while building the popup are printed and swallowed,
                                // so in that case the callback is not called.
                                showPayDialog(madol, callback);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void failed(int errorCode, String errorMsg, String message) {
                        // On failure only a toast with errorMsg is shown; the callback is not
                        // invoked.
                        Toaster.builder(activity, errorMsg).build().show();
                    }
                })
                .build()
                .postBody(obj);
    }
}
