/*
 * Implements IBusinessShopDispatch and is registered under that interface by @ThServiceDeclare.
 * Network lookups are handed to ShopService together with the current shop id. Location reads come
 * from ShopLocation, and responsible-person data comes from ResponsiblePersonCache. updateShopData
 * ties these together: it fetches basic shop info and writes the returned address and position
 * into ShopLocation on a background thread. The shop id is not stored here; it is looked up from
 * IBusinessShopService on every request.
 */
package com.dortemex.android.business.shop.dispatchimpl;

import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.model.homepage.Shop;
import com.dortemex.android.business.shop.ShopService;
import com.dortemex.android.business.shop.shop.tools.BusinessShopWithDraw;
import com.dortemex.android.business.shop.shop.tools.ResponsiblePersonCache;
import com.dortemex.android.business.shop.shop.tools.ShopLocation;
import com.dortemex.android.business.shop.shopservice.IBusinessShopService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;
import com.dortemex.android.platform.dispatch.listener.IShopResponsiblePersonInfoCallBack;
import com.dortemex.android.platform.dispatch.shop.IBusinessShopDispatch;

import app.db.DBManager;

@ThServiceDeclare(api = IBusinessShopDispatch.class)
public class BusinessShopDispatchImpl implements IBusinessShopDispatch {

    /**
     * 获取责任人信息
     *
     * @param callBack 负责人信息及负责人电话回调
     */
    @Override
    public void getResponsiblePersonInfo(final IShopResponsiblePersonInfoCallBack callBack) {
        // The cache lookup runs even when callBack is null; only the forwarding step is skipped.
        // The name and the phone are taken from the cached info object and passed as separate
        // arguments.
        ResponsiblePersonCache.getInstance().getResponsiblePersonInfo(responsiblePersonInfo -> {
            if (callBack != null) {
                callBack.responsiblePerson(responsiblePersonInfo.getEmployeeName(), responsiblePersonInfo.getResponsiblePersonTel());
            }
            // The callback type expects a return value, so the lambda returns null after
            // forwarding.
            return null;
        });
    }

    /**
     * 获取门店 地址
     *
     * @return 门店 地址
     */
    @Override
    public String getShopAddress() {
        // Returns what ShopLocation currently holds; updateShopData in this class is one place
        // that writes it.
        return ShopLocation.Companion.getAddress();
    }

    /**
     * 获取门店基础信息
     *
     * @param naviActivity    接口返回进行弹窗需要
     * @param isDialog        是否loading
     * @param canCancelDialog 用户是否能取消弹窗
     * @param callBack        获取门店基础信息结果回调
     */
    @Override
    public void getShopBasicInfo(Activity naviActivity, boolean isDialog, boolean canCancelDialog, final IDispatchTwoResultCallback<Boolean, String> callBack) {
        // The shop id is resolved at call time through currentShopId, so if IBusinessShopService
        // is not available the request is sent with an empty id.
        ShopService.getInstance().getShopBasic(currentShopId(), naviActivity, isDialog, canCancelDialog, callBack);
    }

    /**
     * 获取门店评论详情接口
     *
     * @param naviActivity    接口返回进行弹窗需要
     * @param isDialog        是否loading
     * @param canCancelDialog 用户是否能取消弹窗
     * @param callBack        获取门店评论详情结果回调
     */
    @Override
    public void getShopCommentDetailMore(Activity naviActivity, boolean isDialog, boolean canCancelDialog, IDispatchTwoResultCallback<Boolean, String> callBack) {
        ShopService.getInstance().getShopCommentDetailMore(currentShopId(), naviActivity, isDialog, canCancelDialog, callBack);

    }

    /**
     * 获取门店 纬度
     *
     * @return 门店 纬度
     */
    @Override
    public String getShopObtainLatitude() {
        return ShopLocation.Companion.obtainLatitude();
    }

    /**
     * 获取门店 经度
     *
     * @return 门店 经度
     */
    @Override
    public String getShopObtainLongitude() {
        return ShopLocation.Companion.obtainLongitude();
    }

    /**
     * 获取门店 状态
     *
     * @param naviActivity    接口返回进行弹窗需要
     * @param isDialog        是否loading
     * @param canCancelDialog 用户是否能取消弹窗
     * @param callBack        获取门店 状态
     */
    @Override
    public void getShopStatus(Activity naviActivity, boolean isDialog, boolean canCancelDialog, IDispatchTwoResultCallback<String, String> callBack) {
        ShopService.getInstance().getShopStatus(currentShopId(), naviActivity, isDialog, canCancelDialog, callBack);
    }

    /**
     * 初始化DB
     *
     * @param dbName 数据库名称
     */
    @Override
    public void shopDBManagerInit(String dbName) {
        DBManager.init(BaseApplication.getInstance(), dbName);
    }

    /**
     * 展示单按钮弹窗
     */
    @Override
    public void showOneButtonDialog(Activity activity, String content, String btnText) {
        // The listener exits the app through IBusinessShopService when that service is registered;
        // otherwise it does nothing further.
        THDialogHelper.showOneButtonDialog(activity, "", content, btnText, false, dialog -> {
            //退出应用
            IBusinessShopService back = THServiceManager.get(IBusinessShopService.class);
            if (back != null) {
                back.exitApp();
            }
        });
    }

    /**
     * 展示 申请提现弹窗
     *
     * @param context 页面
     */
    @Override
    public void showSelectWithDrawDialog(Activity context) {
        new BusinessShopWithDraw().showSelectWithDrawDialog(context);
    }

    /**
     * 获取门店信息 更新本地地址及经纬度
     */
    @Override
    public void updateShopData() {
        // Requests basic info with no activity, no loading dialog and no cancel option, so it can
        // run without a screen. The callback receives a success flag and the shop as a JSON
        // string.
        getShopBasicInfo(null, false, false, (success, shopJson) -> {
            // A new thread is started for each callback, and both the JSON parsing and the
            // ShopLocation writes run on it.
            new Thread(() -> {
                if (success) {
                    Log.i("ShopDispatch", "updateShopData");
                    Shop shop = JSON.parseObject(shopJson, Shop.class);

                    if (shop != null) {
                        // Address and position are each overwritten only when they pass
                        // ObjectUtil.checkNotNull; a field that fails the check keeps its
                        // previously stored value.
                        if (ObjectUtil.checkNotNull(shop.getAddress())) {
                            ShopLocation.Companion.setAddress(shop.getAddress());
                        }
                        if (ObjectUtil.checkNotNull(shop.getPosition())) {
                            ShopLocation.Companion.setPosition(shop.getPosition());
                        }
                    }
                } else {
                    // On failure the address and position are both cleared to empty strings rather
                    // than left at their last values.
                    ShopLocation.Companion.setAddress("");
                    ShopLocation.Companion.setPosition("");
                }
            }).start();
        });
    }

    /**
     * Looks up IBusinessShopService on each call and falls back to an empty string when no
     * implementation is registered; all three ShopService requests in this class get their shop id
     * here.
     */
    private String currentShopId() {
        IBusinessShopService back = THServiceManager.get(IBusinessShopService.class);
        if (back != null) {
            return back.getShopId();
        }
        return "";
    }
}
