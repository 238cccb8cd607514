/*
 * Serves IOrderShowDispatchEmployeeDialogListener by showing an employee dispatch dialog for one
 * order and finishing the host activity once that dialog reports it has closed. The shorter
 * overload uses EmployeeDispatchDialog, records no event, and always finishes on dismissal. The
 * longer overload first records a tracking event, then uses DispatchEmployeeDialog. On dismissal
 * it picks one of three follow-ups from the success flag and the install status: open a
 * tech-reward flow, ask Flutter to refresh order detail, or just finish.
 */
package com.dortemex.android.business.order.dispatchimpl;

import android.app.Activity;

import kotlin.jvm.functions.Function1;

import com.dortemex.android.business.order.employeeDispatch.DispatchEmployeeDialog;
import com.dortemex.android.business.order.employeeDispatch.EmployeeDispatchDialog;
import com.dortemex.android.business.order.utils.TechRewardNavigator;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.order.IOrderShowDispatchEmployeeDialogListener;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

@ThServiceDeclare(api = IOrderShowDispatchEmployeeDialogListener.class)
public class IOrderShowDispatchEmployeeDialogImpl implements
        IOrderShowDispatchEmployeeDialogListener {
    /**
     * This is the Flutter service path used to refresh order detail after a fully successful
     * dispatch. It is also readable through the package-private getter.
     */
    private static String updateDetailPath = "/businessOrder/detail/update";

    /**
     * Sends a sensor event carrying the logged-in user's mobile, the current time as yyyy-MM-dd
     * HH:mm:ss, and a message with the order number. A null orderNos is formatted as the text
     * "null". A JSONException is printed and swallowed, so tracking never stops the dialog from
     * showing.
     */
    private void trackDispatchEvent(String eventName, String orderNos) {
        try {
            JSONObject reqJson = new JSONObject();
            reqJson.put("userTel", THServiceManager.get(ILoginDispatch.class).getMobile());
            reqJson.put("errorTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(System.currentTimeMillis())));
            reqJson.put("msg", String.format("订单派工 orderNos is %s", orderNos));
            SensorBuryData.track(eventName, reqJson);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShowDispatchEmployeeDialog(final Activity activity,
                                             boolean needRemind,
                                             boolean canDismiss,
                                             final String orderNo) {

        EmployeeDispatchDialog dialog = EmployeeDispatchDialog.newInstance();
        // The second and third arguments are fixed at 0 and false; only canDismiss and orderNo
        // come from the caller.
        dialog.setData(activity, 0, false, canDismiss, orderNo);
        // The result is ignored here, so the activity is finished whether or not dispatch
        // succeeded.
        dialog.setDispatchDialogDismissCallback(new IDispatchOneResultCallback<Boolean>() {
            @Override
            public void callback(Boolean isAllSuccess) {
                //弹窗关闭后销毁activity
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onShowDispatchEmployeeDialog(final Activity activity,
                                             boolean needRemind,
                                             boolean canDismiss,
                                             final String orderNo,
                                             final String installStatus,
                                             final String orderSubmit) {
        // With no order number, only an event without the order number is recorded. No dialog is
        // shown and the activity is left open.
        if (ObjectUtil.checkNull(orderNo)) {
            trackDispatchEvent("show_dispatch_employee_without_orderNo", null);
            return;
        }
        trackDispatchEvent("show_dispatch_employee", orderNo);
        DispatchEmployeeDialog dialog = DispatchEmployeeDialog.newInstance();
        dialog.setData(activity, 0, false, canDismiss, orderNo);
        dialog.setDispatchDialogDismissCallback(new IDispatchOneResultCallback<Boolean>() {
            @Override
            public void callback(Boolean isAllSuccess) {
                // installStatus must equal exactly "3Installed". Calling equals on the literal
                // means a null status simply fails the check and falls through to the other
                // branches.
                if (isAllSuccess && "3Installed".equals(installStatus)) {
                    TechRewardNavigator techRewardNavigator = new TechRewardNavigator();
                    ArrayList<String> orderNos = new ArrayList<>();
                    if (ObjectUtil.checkNotNull(orderNo)) {
                        // Every "TH" substring is stripped, e.g. "TH12345" becomes "12345". In
                        // this branch the activity is finished only inside the navigator's
                        // callback, not right away.
                        orderNos.add(orderNo.replace("TH", ""));
                        techRewardNavigator.getTechRewardByOrderForFlutter(activity, orderNos, new IDispatchNotResultCallback() {
                            @Override
                            public void callback() {
                                //弹窗关闭后销毁activity
                                if (activity != null) {
                                    activity.finish();
                                }
                            }
                        });
                    }
                } else if (isAllSuccess) {
                    /**
                     * 这里调用Flutter接口进行执行操作,更新订单详情.
                     */
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("orderNo", orderNo);
                    try {
                        // Boolean.valueOf gives true only for "true" in any letter case. A null
                        // orderSubmit or any other text becomes false.
                        params.put("orderSubmit", Boolean.valueOf(orderSubmit));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The Flutter call's result is discarded. The activity is finished right after
                    // the request is sent, without waiting for a reply.
                    ThfCommonPlugin.Companion.getFlutterServicesResult(updateDetailPath, params, new Function1<Object, Unit>() {
                        @Override
                        public Unit invoke(Object o) {
                            return null;
                        }
                    });
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    //弹窗关闭后销毁activity
                    if (activity != null) {
                        activity.finish();
                    }
                }
            }
        });
        dialog.show();
    }

    static String getUpdateDetailPath() {
        return updateDetailPath;
    }
}
