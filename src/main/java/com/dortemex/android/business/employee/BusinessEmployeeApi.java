/*
 * Wraps the shop gateway endpoints used by the employee screens as one-shot HTTP calls. Each
 * public method builds its URL from the gateway host plus a path held in a string resource. Some
 * methods also fill a fastjson body. Each sets the loading-dialog flags and reduces the platform
 * response to a two-value callback: true with the body, or false with the message. The exception
 * is the phone lookup at the end, which reports a numeric code instead of a boolean. The single
 * instance holds no state, so calls are independent and can be made in any order.
 */
package com.dortemex.android.business.employee;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

public class BusinessEmployeeApi {


    public static final String MODULE_NAME="business_employee";

    /**
     * Holder idiom: INSTANCE is created the first time get() touches this nested class, which the
     * JVM does once and thread-safely, so getInstance needs no locking.
     */
    private static class InstanceHolder {
        private static final BusinessEmployeeApi INSTANCE = new BusinessEmployeeApi();

        static BusinessEmployeeApi get() {
            return INSTANCE;
        }
    }

    /**
     * Returns the one shared instance; the class has no instance fields, so sharing it across
     * screens carries nothing from one call to the next.
     */
    public static BusinessEmployeeApi getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Fetches the withdrawal accounts with an HTTP GET and no body. hasLoading and isCanCancel
     * only control the loading dialog. The listener may be null. It receives (true, raw response
     * body) or (false, server message); the failure code and extra argument are dropped.
     */
    public void getAccounts(Activity activity,boolean hasLoading,boolean isCanCancel,IDispatchTwoResultCallback<Boolean, String> listener) {
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.tech_get_withdraw_account)).loading(hasLoading)
                .loadingCanCancel(isCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        if (null != listener) {
                            listener.callback(true,s);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        if (null != listener) {
                            listener.callback(false,msg);
                        }
                    }

                }).build().get();
    }

    /**
     * Posts an empty body to the brand list endpoint. The result comes back as a raw string for
     * the caller to parse; ShopBrandIntegralActivity reads it as a JSON array of brands.
     */
    public void getAllBrands(Activity activity,boolean hasLoading,boolean isCanCancel,IDispatchTwoResultCallback<Boolean, String> listener) {
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.get_all_point_brand)).loading(hasLoading)
                .loadingCanCancel(isCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        if (null != listener) {
                            listener.callback(true,s);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        if (null != listener) {
                            listener.callback(false,msg);
                        }
                    }

                }).build().postBody();
    }

    /**
     * Requests the coupon rules for one brand. The body carries ownType and brandId as given.
     * shopId is added only when the employee service is registered, so without it the request goes
     * out with two keys. Example: userType "Shop", brandId "7" and shop id "S1" give
     * {ownType:"Shop", brandId:"7", shopId:"S1"}.
     */
    public void getAllCoupons(Activity activity,boolean hasLoading,boolean isCanCancel,String userType,String brandId,IDispatchTwoResultCallback<Boolean, String> listener) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("ownType", userType);
        jsonObject.put("brandId", brandId);

        IBusinessEmployeeService serviceManager = THServiceManager.get(IBusinessEmployeeService.class);
        if (serviceManager != null) {
            jsonObject.put("shopId", serviceManager.getShopId());
        }
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.get_all_point_ticket_rule)).loading(hasLoading)
                .loadingCanCancel(isCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        if (null != listener) {
                            listener.callback(true,s);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        if (null != listener) {
                            listener.callback(false,msg);
                        }
                    }

                }).build().postBody(jsonObject);
    }

    /**
     * Posts with no body, the same as getAllBrands; only the path resource differs.
     */
    public void getCouponInstruction(Activity activity,boolean hasLoading,boolean isCanCancel,IDispatchTwoResultCallback<Boolean, String> listener) {
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.get_coupon_instruction)).loading(hasLoading)
                .loadingCanCancel(isCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        if (null != listener) {
                            listener.callback(true,s);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        if (null != listener) {
                            listener.callback(false,msg);
                        }
                    }

                }).build().postBody();
    }

    /**
     * Sends mobile and brandId unchanged. Unlike getAllCoupons, no shopId is added here, even when
     * the service is available.
     */
    public void getCouponsCount(Activity activity,boolean hasLoading,boolean isCanCancel,String brandId,String mobile,IDispatchTwoResultCallback<Boolean, String> listener) {
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("mobile", mobile);
        jsonObject.put("brandId", brandId);

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.get_user_promotion_count)).loading(hasLoading)
                .loadingCanCancel(isCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        if (null != listener) {
                            listener.callback(true,s);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        if (null != listener) {
                            listener.callback(false,msg);
                        }
                    }

                }).build().postBody(jsonObject);
    }

    /**
     * Body keys are brandId, ownType and ownerId; the parameter brandOwnerId is sent under the key
     * ownerId. Whether the owner is a shop or a technician is decided entirely by the ownType the
     * caller passes.
     */
    public void getPointBalanceAndSkillInfo(Activity activity,boolean hasLoading,boolean isCanCancel,String brandId,String ownType,String brandOwnerId,IDispatchTwoResultCallback<Boolean, String> listener ) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("brandId", brandId);
        jsonObject.put("ownType", ownType);
        jsonObject.put("ownerId", brandOwnerId);

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.get_point_balance_and_skill_info)).loading(hasLoading)
                .loadingCanCancel(isCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        if (null != listener) {
                            listener.callback(true,s);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        if (null != listener) {
                            listener.callback(false,msg);
                        }
                    }

                }).build().postBody(jsonObject);
    }

    /**
     * brandId is an int here, so it goes into the JSON as a number, while the other methods send
     * brandId as a string. shopId is added only when the service exists; status and type are
     * passed through unchanged.
     */
    public void getShopPromotionCount(int brandId, String promotionsStatus, String promotionsType, Activity activity,boolean hasLoading,boolean isCanCancel,IDispatchTwoResultCallback<Boolean, String> listener) {

        IBusinessEmployeeService serviceManager = THServiceManager.get(IBusinessEmployeeService.class);
        JSONObject jsonObject = new JSONObject();

        if (serviceManager != null) {
            jsonObject.put("shopId", serviceManager.getShopId());
        }
        jsonObject.put("brandId", brandId);
        jsonObject.put("status", promotionsStatus);
        jsonObject.put("type", promotionsType);

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.get_shop_promotion_count)).loading(hasLoading)
                .loadingCanCancel(isCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        if (null != listener) {
                            listener.callback(true,s);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        if (null != listener) {
                            listener.callback(false,msg);
                        }
                    }

                }).build().postBody(jsonObject);
    }


    /**
     * Looks up an account by phone number. Unlike the other methods, the listener takes an Integer
     * code instead of a boolean. Success reports the fixed code 10000 with the body, and failure
     * reports the server's own code with its message. Callers can therefore tell the two outcomes
     * apart only by the code value.
     */
    public void isTuhuUserExist(Activity activity,boolean hasLoading,boolean isCanCancel,String phoneNo,IDispatchTwoResultCallback<Integer, String> listener) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("phoneNo", phoneNo);

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() +
                BaseApplication.getInstance().getResources().getString(R.string.is_tuhu_user_exist)).loading(hasLoading)
                .loadingCanCancel(isCanCancel)
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String s) {
                        if (null != listener) {
                            listener.callback(10000,s);
                        }
                    }

                    @Override
                    public void failed(int code, String msg, String arg) {
                        if (null != listener) {
                            listener.callback(code,msg);
                        }
                    }

                }).build().postBody(jsonObject);
    }
}
