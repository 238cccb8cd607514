package com.dortemex.android.platform.dispatch.order;

import android.app.Activity;
import android.content.Context;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

/**
 * Order services other parts call.
 */
public interface IOrderDispatch {
    void dispatchToOrder(Activity activity, String orderNo, String attachmentUrl, IDispatchOneResultCallback<Boolean> resultCallback);

    void installTMallOrder(Activity activity, String orderNo, String orderNumber, String serviceCode, IDispatchOneResultCallback<Boolean> resultCallback);

    void openFlutterOrderDetail(String orderNo, String orderNumber, String serviceCode);

    void showOrderChannelDialog(Context context, String serviceCodes, IDispatchCallBack callBack);
}
