/*
 * Implements the IOrderDispatch service. Order dispatch and Tmall installation go to helper
 * classes, and order detail opens as a Flutter page through FlutterBoost. showOrderChannelDialog
 * parses a JSON array of channels into a picker dialog, and its clicks pass through
 * onChannelClicked. For type-9 channels the dialog queries that channel's orders, and
 * handleChannelMessage routes the reply to a list dialog, a detail page, or a toast.
 */
package com.dortemex.android.business.order.dispatchimpl;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.idlefish.flutterboost.FlutterBoost;
import com.idlefish.flutterboost.FlutterBoostRouteOptions;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.detail.OrderInstallHelper;
import com.dortemex.android.business.order.dialog.ChannelOrderDialog;
import com.dortemex.android.business.order.dialog.OrderChannelDialog;
import com.dortemex.android.business.order.model.OrderChannelModel;
import com.dortemex.android.business.order.repository.OrderDispatchRepository;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.lib.util.transfer.ActionCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.order.IDispatchCallBack;
import com.dortemex.android.platform.dispatch.order.IOrderDispatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.dortemex.android.business.order.model.ChannelOrderItem;
import com.dortemex.android.business.order.model.OrderChannelResponse;

@ThServiceDeclare(api = IOrderDispatch.class)
public class OrderDispatchImpl implements IOrderDispatch {

    /**
     * Handles the reply to the channel-order query and always returns false. A message with what
     * == 1 and an OrderChannelResponse with data is treated as success. More than one order opens
     * a list dialog, and exactly one order with an order number opens its detail page. A success
     * message with no usable data does nothing and leaves the dialog open. Any other or null
     * message shows obj as a toast, when present, and dismisses the dialog. data is the
     * one-element list holding the clicked channel.
     */
    private static boolean handleChannelMessage(OrderChannelDialog dialog, List<OrderChannelModel> data, Message msg) {
        if (ObjectUtil.checkNotNull(msg) && msg.what == 1) {
            if (ObjectUtil.checkNotNull(dialog) && ObjectUtil.checkNotNull(dialog.getAct()) && ObjectUtil.checkNotNull(msg.obj)
                    && msg.obj instanceof OrderChannelResponse && ObjectUtil.checkNotNull(((OrderChannelResponse) msg.obj).getData())) {
                if (((OrderChannelResponse) msg.obj).getData().size() > 1) {
                    ChannelOrderDialog channelDialog = ChannelOrderDialog.newInstance(dialog.getAct());
                    channelDialog.setParentDialog(dialog);
                    channelDialog.setContextAndData(dialog.getAct(), ((OrderChannelResponse) msg.obj).getData(), data.get(0).getServiceCode());
                    // The list dialog keeps a reference to the channel dialog as its parent, and
                    // the channel dialog stays open underneath it.
                    channelDialog.show("orderChannelOrderDetail", dialog.getAct().getSupportFragmentManager());

                } else if (((OrderChannelResponse) msg.obj).getData().size() == 1 && ObjectUtil.checkNotNull(((ChannelOrderItem) ((OrderChannelResponse) msg.obj).getData().get(0)).getOrderNo())) {
                    Bundle bundle = new Bundle();

                    if (ObjectUtil.checkNotNull(data.get(0).getServiceCode())) {
                        bundle.putString("serviceCode", data.get(0).getServiceCode());
                    }
                    bundle.putString("orderNo", ((ChannelOrderItem) ((OrderChannelResponse) msg.obj).getData().get(0)).getOrderNo());
                    // The channel dialog is dismissed before routing to /order/detail with the
                    // service code, when present, and the order number.
                    dialog.dismiss();

                    RouterHelper.goActivityByRouterWithBundle("/order/detail", bundle);
                }
            }
        } else {

            if (ObjectUtil.checkNotNull(dialog) && ObjectUtil.checkNotNull(dialog.getAct()) && ObjectUtil.checkNotNull(msg) && ObjectUtil.checkNotNull(msg.obj)) {
                ToastUtil2.getInstance().showCommonToast(dialog.getAct(), String.valueOf(msg.obj));
            }
            if (dialog != null) {
                dialog.dismiss();
            }

        }
        return false;
    }

    /**
     * Channel type 9 starts an asynchronous query for that channel's orders, keyed by service code
     * and the logged-in shop id. Every other type is handed to the caller's callback along with
     * the dialog.
     */
    private static void onChannelClicked(List<OrderChannelModel> data, OrderChannelDialog dialog, IDispatchCallBack callBack, final int position) {
        // 渠道类型为9时先查询该渠道的订单，单个订单直接进入详情，多个订单展示订单列表
        if (ObjectUtil.checkNotNull(data)) {
            if (ObjectUtil.checkNotNull(data.get(position)) && data.get(position).getChannelType() == 9) {
                HashMap<String, String> map = new HashMap<>();
                if (ObjectUtil.checkNotNull(data.get(position).getServiceCode())) {
                    map.put("serviceCode", data.get(position).getServiceCode());
                }
                if (THServiceManager.get(ILoginDispatch.class) != null) {
                    map.put("shopId", THServiceManager.get(ILoginDispatch.class).getShopId());
                }
                // subList(position, position + 1) passes only the clicked channel. For position 2
                // it holds data[2], so data.get(0) inside handleChannelMessage refers to that
                // channel.
                dialog.hasMultiOrders(map, (android.os.Message msg) -> handleChannelMessage(dialog, data.subList(position, position + 1), msg));

            } else {
                if (callBack != null) {
                    // The channel type is passed as its string form, e.g. 3 becomes "3".
                    callBack.click(dialog, data.get(position).getChannelType().toString());
                }

            }
        }
    }

    @Override
    public void dispatchToOrder(Activity activity,
                                String orderNo,
                                String attachmentUrl,
                                final IDispatchOneResultCallback<Boolean> resultCallback) {
        OrderDispatchRepository.dispatchToOrder(activity,
                orderNo,
                attachmentUrl,
                resultCallback);
    }

    /**
     * 订单安装
     */
    @Override
    public void installTMallOrder(Activity activity,
                                  String orderNo,
                                  String orderNumber,
                                  String serviceCode,
                                  final IDispatchOneResultCallback<Boolean> resultCallback) {
        OrderInstallHelper.installTMallOrder(
            activity,
            orderNo,
            orderNumber,
            serviceCode,
            new ActionCallback() {
                @Override
                public void doAction(Object o) {
                    // Only Boolean results reach resultCallback. Any other result, or a null
                    // callback, means nothing is reported back.
                    if (resultCallback != null && o instanceof Boolean) {
                        resultCallback.callback((Boolean) o);
                    }
                }
            });
    }

    /**
     * 打开flutter订单详情页
     */
    @Override
    public void openFlutterOrderDetail(String orderNo,
                                       String orderNumber,
                                       String serviceCode) {
        // The Flutter page receives orderNumber under the key orderId and serviceCode under the
        // key code.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("orderNo", orderNo);
        params.put("orderId", orderNumber);
        params.put("code", serviceCode);
        FlutterBoostRouteOptions options = new FlutterBoostRouteOptions.Builder()
            .pageName("/th_flutter_router/businessOrder/detail")
            .arguments(params)
            .requestCode(-1)
            .opaque(false)
            .build();
        FlutterBoost.instance()
                .open(options);
    }

    /**
     * 展示订单渠道弹窗
     */
    @Override
    public void showOrderChannelDialog(Context context, String serviceCodes, IDispatchCallBack callBack) {
        // Any exception, such as malformed JSON from parseArray, is printed, and no dialog is
        // shown.
        try {
            OrderChannelDialog dialog = OrderChannelDialog.newInstance(context);
            List<OrderChannelModel> data = JSON.parseArray(serviceCodes, OrderChannelModel.class);
            // The dialog is shown only when context is a FragmentActivity, because showing it
            // needs that activity's support FragmentManager.
            if (context != null && context instanceof FragmentActivity && ObjectUtil.checkNotNull(data)) {
                // The first channel's service code is passed as the dialog's initial code.
                dialog.setContextAndData((FragmentActivity) context, data, data.get(0).getServiceCode());
                // Clicks are routed to onChannelClicked with the same parsed list, so position
                // indexes into that list.
                dialog.setOnItemClickListener(position -> onChannelClicked(data, dialog, callBack, position));
                dialog.show("orderChannelDialog", ((FragmentActivity) context).getSupportFragmentManager());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
