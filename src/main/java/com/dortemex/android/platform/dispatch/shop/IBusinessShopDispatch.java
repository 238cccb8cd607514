package com.dortemex.android.platform.dispatch.shop;

import android.app.Activity;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.listener.IShopResponsiblePersonInfoCallBack;

/**
 * Shop services other parts call.
 */
public interface IBusinessShopDispatch {
    void getResponsiblePersonInfo(IShopResponsiblePersonInfoCallBack callBack);

    String getShopAddress();

    void getShopBasicInfo(Activity naviActivity, boolean isDialog, boolean canCancelDialog, IDispatchTwoResultCallback<Boolean, String> callBack);

    void getShopCommentDetailMore(Activity naviActivity, boolean isDialog, boolean canCancelDialog, IDispatchTwoResultCallback<Boolean, String> callBack);

    String getShopObtainLatitude();

    String getShopObtainLongitude();

    void getShopStatus(Activity naviActivity, boolean isDialog, boolean canCancelDialog, IDispatchTwoResultCallback<String, String> callBack);

    void shopDBManagerInit(String dbName);

    void showOneButtonDialog(Activity activity, String content, String btnText);

    void showSelectWithDrawDialog(Activity context);

    void updateShopData();
}
