/*
 * Opens the knowledge article H5 page through the router, with a JSON payload describing what to
 * show. goRepoFilter fixes the flags and forwards to openKnowledgeList. That method builds the
 * payload, points all three H5Config URLs at one address carrying the source parameters, and
 * routes to "/h5/commonOrigin" with both in a Bundle.
 */
package com.dortemex.android.business.base.toolkit;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.model.knowledge.KnowledgeDocDetail;
import com.dortemex.android.business.base.router.RouterNavigation;

import java.util.List;

public class KnowledgeNavigator {

    private static void openKnowledgeList(Activity activity, List<KnowledgeDocDetail> docs, String type,
                                          CarBrandModel carModel, String orderId,
                                          boolean isWithBar, boolean isSearch, String sourceFrom, String sourceFromCode) {
        // The outer object wraps the whole payload under "knowledgeInfo", and its JSON text goes
        // into the Bundle under the same key.
        JSONObject jsonObject = new JSONObject();
        JSONObject knowledgeJson = new JSONObject();
        knowledgeJson.put("isWithBar", isWithBar);
        knowledgeJson.put("isSearch", isSearch);
        // An empty or null type or orderId, and a null or empty docs list, are left out of the
        // payload instead of being sent as empty values.
        if (!TextUtils.isEmpty(type)) {
            knowledgeJson.put("type", type);
        }
        if (!TextUtils.isEmpty(orderId)) {
            knowledgeJson.put("orderId", orderId);
        }

        if (docs != null && docs.size() > 0) {
            knowledgeJson.put("docs", docs);
        }

        if (carModel != null) {
            JSONObject carInfoJson = new JSONObject();
            carInfoJson.put("brand", carModel.getBrand());
            carInfoJson.put("vehicle", carModel.getVehicle());
            carInfoJson.put("paiLiang", carModel.getU_PaiLiang());
            carInfoJson.put("nian", carModel.getU_Nian());
            carInfoJson.put("carSalesName", carModel.getSalesName());
            knowledgeJson.put("carInfo", carInfoJson);
        }

        jsonObject.put("knowledgeInfo", knowledgeJson);

        // sourceFrom and sourceFromCode are appended as given, so a null value becomes the text
        // "null" in the query.
        String knowledgeH5Host = AppConfig.getKnowledgeHost() + "/h5/#/article?sourceFrom=" + sourceFrom + "&sourceFromCode=" + sourceFromCode;
        H5Config h5Config = new H5Config();
        h5Config.setReleaseUrl(knowledgeH5Host);
        h5Config.setWorkUrl(knowledgeH5Host);
        h5Config.setUtUrl(knowledgeH5Host);
        h5Config.setNeedBar(false);

        Bundle bundle = new Bundle();
        bundle.putSerializable("H5Config", h5Config);
        bundle.putString("knowledgeInfo", jsonObject.toJSONString());

        RouterNavigation navigation = new RouterNavigation("/h5/commonOrigin");
        navigation.setBundle(bundle);
        navigation.openRouter();
    }

    /**
     * Shows the bar, turns search off and sends no car info.
     */
    public static void goRepoFilter(Activity activity, List<KnowledgeDocDetail> docs, String type, String orderId, String sourceFrom, String sourceFromCode) {
        openKnowledgeList(activity, docs, type, null, orderId, true, false, sourceFrom, sourceFromCode);
    }

}
