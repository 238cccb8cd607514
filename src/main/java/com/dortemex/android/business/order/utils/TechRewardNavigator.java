/*
 * Asks the shop gateway for technician rewards on a list of order ids and, when rewards come back,
 * opens the daily-envelope H5 page with those ids in its query string. The four public entry
 * points post the same request and build the same URL but differ in what follows.
 * getTechRewardByOrder falls back to navigateByTaskStatus, which queries task finish status and
 * may open the page with that status attached. getTechRewardByOrderForFlutter finishes the
 * activity after navigating, getTechRewardByOrderNew reports true or false and forwards a request
 * code, and onlyGetTechRewardByOrder does nothing further when there is no reward. Results arrive
 * through the request library's success and failed callbacks, and no state is kept between calls
 * besides the constant path field.
 */
package com.dortemex.android.business.order.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.utils.model.TechOrderRewardModel;
import com.dortemex.android.business.order.utils.model.TechTaskFinishStatusModel;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dispatch.listener.IDispatchNotResultCallback;
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import logging.Logger2;

public class TechRewardNavigator {
    /**
     * Hash route of the daily-envelope page, appended to AppConfig.getH5Host() in every URL this
     * class builds.
     */
    final String dailyEnvelopePath = "/tech-operation/#/dailyEnvelope";

    public void getTechRewardByOrder(Activity activity, ArrayList<String> orderIdList, IDispatchNotResultCallback onResult) {
        // Posts {"orderIdList": [...]} to the reward endpoint. A non-null reward list with a live
        // activity opens the envelope page; otherwise, or when the request fails, control passes
        // to navigateByTaskStatus with the same ids and callback, so onResult is reached only
        // through that second request.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderIdList", orderIdList);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.Order_API_getTechRewardByOrder)).response(new THHttpPlatFormResponse<List<TechOrderRewardModel>>() {
            @Override
            public void success(List<TechOrderRewardModel> response) {
                // The URL is host + path + "?isEntrance=true" + "&orderIdList=" + the URL-encoded
                // JSON array; for ids A1 and B2 the array ["A1","B2"] is encoded as
                // %5B%22A1%22%2C%22B2%22%5D.
                if (ObjectUtil.checkNotNull(response) && activity != null) {
                    final StringBuilder stringBuilder = new StringBuilder(AppConfig.getH5Host());
                    stringBuilder.append(dailyEnvelopePath).append("?isEntrance=true");
                    // The orderIdList parameter is left out when ObjectUtil.checkNotNull rejects
                    // the list; if encoding throws, the key has already been appended and keeps an
                    // empty value.
                    if (ObjectUtil.checkNotNull(orderIdList)) {
                        stringBuilder.append("&orderIdList=");
                        try {
                            stringBuilder.append(java.net.URLEncoder.encode(JSON.toJSONString(orderIdList), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger2.i("getTechRewardByOrder url " + stringBuilder);
                    // Opens the built URL through the router with request code -1, the same flags
                    // every method here passes.
                    RouterHelper.goActivityByRouterAndH5Url(activity, stringBuilder.toString(), true, true, -1);
                } else {
                    // A rejected reward response and a failed request both fall through to the
                    // task-status check.
                    navigateByTaskStatus(activity, orderIdList, onResult);
                }
            }

            @Override
            public void failed(int errorCode, String code, String message) {
                navigateByTaskStatus(activity, orderIdList, onResult);
            }
        }).build().postBody(jsonObject);
    }

    private void navigateByTaskStatus(Activity activity, ArrayList<String> orderIdList, IDispatchNotResultCallback onResult) {
        // Posts with no body to the task-finish-status endpoint; only a response whose sysPop is 1
        // opens the envelope page, and every other outcome, including a null response or a failed
        // request, calls onResult if one was given.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.Order_API_getTechTaskFinishStatus)).response(new THHttpPlatFormResponse<TechTaskFinishStatusModel>() {
            @Override
            public void success(TechTaskFinishStatusModel response) {
                if (response != null && response.getSysPop() == 1) {
                    final StringBuilder stringBuilder = new StringBuilder(AppConfig.getH5Host());
                    stringBuilder.append(dailyEnvelopePath).append("?isEntrance=true");
                    if (ObjectUtil.checkNotNull(orderIdList)) {
                        stringBuilder.append("&orderIdList=");
                        try {
                            stringBuilder.append(java.net.URLEncoder.encode(JSON.toJSONString(orderIdList), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    // The whole task-status response is serialized to JSON and URL-encoded into a
                    // taskStatus parameter, so the page receives both the order ids and the
                    // status; the key is appended even when encoding fails.
                    try {
                        stringBuilder.append("&taskStatus=");
                        stringBuilder.append(URLEncoder.encode(JSON.toJSONString(response), "UTF-8"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Logs the full URL, including encoded ids and task status, before opening it
                    // with request code -1.
                    Logger2.i("getTechRewardByOrder url " + stringBuilder);
                    RouterHelper.goActivityByRouterAndH5Url(activity, stringBuilder.toString(), true, true, -1);
                } else {
                    if (onResult != null) {
                        onResult.callback();
                    }
                }
            }

            @Override
            public void failed(int errorCode, String code, String message) {
                if (onResult != null) {
                    onResult.callback();
                }
            }
        }).build().postBody();
    }

    /**
     * 跳转后关闭当前页面
     */
    public void getTechRewardByOrderForFlutter(Activity activity, ArrayList<String> orderIdList, IDispatchNotResultCallback onResult) {
        // Unlike getTechRewardByOrder there is no task-status fallback: a rejected response or a
        // failed request calls onResult directly.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderIdList", orderIdList);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.Order_API_getTechRewardByOrder)).response(new THHttpPlatFormResponse<List<TechOrderRewardModel>>() {
            @Override
            public void success(List<TechOrderRewardModel> response) {

                if (ObjectUtil.checkNotNull(response) && activity != null) {
                    final StringBuilder stringBuilder = new StringBuilder(AppConfig.getH5Host());
                    stringBuilder.append(dailyEnvelopePath).append("?isEntrance=true");
                    if (ObjectUtil.checkNotNull(orderIdList)) {
                        stringBuilder.append("&orderIdList=");
                        try {
                            stringBuilder.append(java.net.URLEncoder.encode(JSON.toJSONString(orderIdList), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger2.i("getTechRewardByOrder url " + stringBuilder);
                    RouterHelper.goActivityByRouterAndH5Url(activity, stringBuilder.toString(), true, true, -1);

                    // The calling activity is finished right after navigation is requested, so the
                    // flow leaves this screen.
                    if (activity != null) {
                        activity.finish();
                    }
                } else {
                    if (onResult != null) {
                        onResult.callback();
                    }
                }
            }

            @Override
            public void failed(int errorCode, String code, String message) {
                // The failure is logged with the server's code string before onResult runs.
                Logger2.e(String.format("OrderRewardUtil getTechRewardByOrder failed: %s", code));

                if (onResult != null) {
                    onResult.callback();
                }
            }
        }).build().postBody(jsonObject);
    }

    public void getTechRewardByOrderNew(Activity activity, ArrayList<String> orderIdList, IDispatchOneResultCallback<Boolean> onResult, int requestCode) {
        // Reports through onResult whether the envelope page was opened, and forwards requestCode
        // to the router in place of the -1 the other methods use.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderIdList", orderIdList);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.Order_API_getTechRewardByOrder)).response(new THHttpPlatFormResponse<List<TechOrderRewardModel>>() {
            @Override
            public void success(List<TechOrderRewardModel> response) {
                if (ObjectUtil.checkNotNull(response) && activity != null) {
                    final StringBuilder stringBuilder = new StringBuilder(AppConfig.getH5Host());
                    stringBuilder.append(dailyEnvelopePath).append("?isEntrance=true");
                    if (ObjectUtil.checkNotNull(orderIdList)) {
                        stringBuilder.append("&orderIdList=");
                        try {
                            stringBuilder.append(java.net.URLEncoder.encode(JSON.toJSONString(orderIdList), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger2.i("getTechRewardByOrder url " + stringBuilder);
                    RouterHelper.goActivityByRouterAndH5Url(activity, stringBuilder.toString(), true, true, requestCode);

                    if (onResult != null) {
                        // true is sent right after navigation is requested, not after the page
                        // closes.
                        onResult.callback(true);
                    }
                } else {
                    if (onResult != null) {
                        onResult.callback(false);
                    }
                }
            }

            @Override
            public void failed(int errorCode, String code, String message) {
                if (onResult != null) {
                    // A failed request reports false, the same as a rejected response, so callers
                    // cannot tell the two apart.
                    onResult.callback(false);
                }
            }
        }).build().postBody(jsonObject);
    }


    /**
     * 单纯获取奖励
     */
    public void onlyGetTechRewardByOrder(Activity activity, ArrayList<String> orderIdList) {
        JSONObject jsonObject = new JSONObject();
        // Takes no callback: it navigates only on a non-null reward list with a live activity,
        // ignores any other response and only logs a failure.
        jsonObject.put("orderIdList", orderIdList);
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.Order_API_getTechRewardByOrder)).response(new THHttpPlatFormResponse<List<TechOrderRewardModel>>() {
            @Override
            public void success(List<TechOrderRewardModel> response) {
                if (ObjectUtil.checkNotNull(response) && activity != null) {
                    final StringBuilder stringBuilder = new StringBuilder(AppConfig.getH5Host());
                    stringBuilder.append(dailyEnvelopePath).append("?isEntrance=true");
                    if (ObjectUtil.checkNotNull(orderIdList)) {
                        stringBuilder.append("&orderIdList=");
                        try {
                            stringBuilder.append(java.net.URLEncoder.encode(JSON.toJSONString(orderIdList), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    Logger2.i("getTechRewardByOrder url " + stringBuilder);
                    RouterHelper.goActivityByRouterAndH5Url(activity, stringBuilder.toString(), true, true, -1);
                }
            }

            @Override
            public void failed(int errorCode, String code, String message) {
                Logger2.e(String.format("OrderRewardUtil getTechRewardByOrder failed: %s", code));
            }
        }).build().postBody(jsonObject);
    }
}
