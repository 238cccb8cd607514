/*
 * Decides through up to three chained network calls whether the person with a given ID number has
 * work experience, and reports the answer to a RequestCallback. checkWorkExperience posts the ID
 * number. A non-empty work record list ends the run with onSuccess. Otherwise queryExternalInfo
 * runs, and a non-null techId from it leads to queryExternalExperience. onError is raised only
 * when the chain finds nothing: no external info, a null techId, or an empty experience list. Any
 * request failure, or a null first response, ends the run with onSuccess(""). Each step rebuilds
 * the shop id the same way.
 */
package com.dortemex.android.business.employee.information.function;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.employee.R;
import com.dortemex.android.business.employee.information.model.Experience;
import com.dortemex.android.business.employee.information.model.ShopEmployeeExternalExperienceInfo;
import com.dortemex.android.business.employee.information.model.ShopEmployeeExternalInfo;
import com.dortemex.android.business.employee.information.model.ShopEmployeeWorkExperienceModel;
import com.dortemex.android.business.employee.service.IBusinessEmployeeService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import request.callback.RequestCallback;

import java.util.HashMap;
import java.util.List;

/**
 * isHaveWorkExperience may be invoked on any instance. The run happens on a fresh checker, so the
 * receiving instance's own callback field is never set by it.
 */
public class ExperienceChecker {

    /**
     * Each isHaveWorkExperience call runs on its own checker instance, so pending responses report
     * to the callback of the run that sent them.
     */
    private RequestCallback callback;

    /**
     * 查询是否存在工作经历
     */
    private void checkWorkExperience(Activity activity, String idNumber, String shopId) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("idNumber", idNumber);
        if (ObjectUtil.checkNotNull(shopId)) {
            jsonObject.put("shopId", shopId);
        } else {
            // When shopId fails ObjectUtil.checkNotNull, the shop id comes from the registered
            // IBusinessEmployeeService. With no service registered, the key is left out and the
            // request is sent without it.
            IBusinessEmployeeService businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
            if (businessEmployeeService != null) {
                jsonObject.put("shopId", businessEmployeeService.getShopId());
            }
        }

        // The endpoint is the shop gateway host joined with a path from a string resource, which
        // is why an Activity is needed. Unlike the two later calls, this one sets no loading flag.
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.queryWorkExperiences))
                .response(new THHttpPlatFormResponse<ShopEmployeeWorkExperienceModel>() {
                    @Override
                    public void failed(int code, String message, String data) {
                        // A failed request resolves as success with an empty string, so this step
                        // never raises onError.
                        callback.onSuccess("");
                    }

                    @Override
                    public void success(ShopEmployeeWorkExperienceModel shopEmployeeWorkExperienceModel) {
                        if (shopEmployeeWorkExperienceModel != null) {
                            List<Experience> list = shopEmployeeWorkExperienceModel.getWorkRecordList();
                            // Only a non-null, non-empty work record list counts as experience
                            // here. A null or empty list moves on to the external lookup, which
                            // gets the caller's original shopId and so repeats the shop id
                            // fallback.
                            if (list != null && list.size() > 0) {
                                callback.onSuccess("");
                            } else {
                                queryExternalInfo(activity, idNumber, shopId);
                            }
                        } else {
                            callback.onSuccess("");
                        }
                    }
                }).build().postBody(jsonObject);
    }


    /**
     * 查询外部经历
     */
    private void queryExternalExperience(Activity activity, String shopId, String techId) {
        // Initial capacity 2 fits the at most two entries, techId and shopId.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("techId", techId);
        if (ObjectUtil.checkNotNull(shopId)) {
            params.put("shopId", shopId);
        } else {
            IBusinessEmployeeService businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
            if (businessEmployeeService != null) {
                params.put("shopId", businessEmployeeService.getShopId());
            }
        }

        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.API_getExternalExperience)).loading(true)
                .response(new THHttpPlatFormResponse<List<ShopEmployeeExternalExperienceInfo>>() {
                    @Override
                    public void failed(int code, String msg, String status) {
                        callback.onSuccess("");
                    }

                    @Override
                    public void success(List<ShopEmployeeExternalExperienceInfo> shopEmployeeExternalInfo) {
                        // A null or empty list is the one outcome of this step that calls onError.
                        // Any entry, whatever its content, counts as experience.
                        if (shopEmployeeExternalInfo != null && shopEmployeeExternalInfo.size() > 0) {
                            callback.onSuccess("");
                        } else {
                            callback.onError();
                        }
                    }
                }).build().postBody(params);
    }

    /**
     * 查询外部信息
     */
    private void queryExternalInfo(Activity activity, String idNumber, String shopId) {
        // Uses the same idNumber and shopId parameters as the first step, but sends them as a GET
        // query instead of a posted body.
        HashMap<String, String> params = new HashMap<>(2);
        params.put("idNumber", idNumber);
        if (ObjectUtil.checkNotNull(shopId)) {
            params.put("shopId", shopId);
        } else {
            IBusinessEmployeeService businessEmployeeService = THServiceManager.get(IBusinessEmployeeService.class);
            if (businessEmployeeService != null) {
                params.put("shopId", businessEmployeeService.getShopId());
            }
        }
        THHttpPlatFormRequest.builder(activity, AppConfig.getShopGateWayHost() + activity.getString(R.string.API_getExternalInfo)).loading(true)
                .response(new THHttpPlatFormResponse<ShopEmployeeExternalInfo>() {
                    @Override
                    public void failed(int code, String msg, String status) {
                        callback.onSuccess("");
                    }

                    @SuppressLint("UseCompatLoadingForDrawables")
                    @Override
                    public void success(ShopEmployeeExternalInfo shopEmployeeExternalInfo) {
                        if (shopEmployeeExternalInfo != null) {
                            // Only a non-null techId continues the chain. A null body or a null
                            // techId ends the run with onError, while a failed request still ends
                            // it with onSuccess.
                            if (shopEmployeeExternalInfo.getTechId() != null) {
                                queryExternalExperience(activity, shopId, shopEmployeeExternalInfo.getTechId());
                            } else {
                                callback.onError();
                            }
                        } else {
                            callback.onError();
                        }
                    }
                }).build().get(params);
    }

    /**
     * 是否有工作经历
     */
    public void isHaveWorkExperience(Activity activity, String idNumber, String shopId, RequestCallback callback) {
        // With a null callback no request is sent at all, since every outcome of the chain is
        // reported only through the callback.
        if (callback == null) {
            return;
        }
        // The callback is set before the first request is built, because every response handler
        // reads it.
        ExperienceChecker run = new ExperienceChecker();
        run.callback = callback;
        run.checkWorkExperience(activity, idNumber, shopId);

    }

}
