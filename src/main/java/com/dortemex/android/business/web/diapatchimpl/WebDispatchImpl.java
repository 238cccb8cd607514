/*
 * Service implementation of IWebDispatch, declared through ThServiceDeclare, that routes
 * web-related requests into this module. goJsFunc and handleEWIntent pass straight to
 * SecondCheckWebActivity and EwInitializer. goToH5KnowledgeDocPage turns docs, pids and car
 * details into a knowledge-page URL and opens it through RouterHelper.
 */
package com.dortemex.android.business.web.diapatchimpl;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.main.ew.EwInitializer;
import com.dortemex.android.business.web.main.h5.SecondCheckWebActivity;
import com.dortemex.android.lib.util.service.ThServiceDeclare;
import com.dortemex.android.platform.dispatch.web.IWebDispatch;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Logger2;

@ThServiceDeclare(api = IWebDispatch.class)
public class WebDispatchImpl implements IWebDispatch {
    
    @Override
    public void goJsFunc() {
        SecondCheckWebActivity.goJsFunc();
    }
    
    @Override
    public void goToH5KnowledgeDocPage(Activity activity, JSONObject carInfo, List<String> docs, List<String> pids, @NonNull String from, String wxType) {
        // Null or empty docs and pids are left out, so with no input at all params is sent as the
        // empty object {}.
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        if (docs != null && docs.size() > 0) {
            object.put("docs", docs);
        }
        if (pids != null && pids.size() > 0) {
            object.put("pids", pids);
        }
        
        if (carInfo != null) {
            com.alibaba.fastjson.JSONObject temp = new com.alibaba.fastjson.JSONObject();
            // Copies carInfo from the org.json type into a fastjson object key by key. A key whose
            // get throws is logged and skipped, and the remaining keys are still copied.
            for (Iterator ir = carInfo.keys(); ir.hasNext(); ) {
                String key = (String) ir.next();
                try {
                    temp.put(key, carInfo.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            com.alibaba.fastjson.JSONObject carInfos = JSON.parseObject(carInfo.toString());
            object.put("carInfo", temp);
        }
        String url = AppConfig.getH5Host() + "/lanhuBase/knowledge-base/#/knowledgeDetail?isEntrance=true";
        // When this WebBusinessConfig check returns true, the mfeBase path replaces the lanhuBase
        // one. The query string that follows is the same for both.
        if (WebBusinessConfig.isZhuQueYUN()) {
            url = AppConfig.getH5Host() + "/mfeBase/knowledge-base/#/knowledgeDetail?isEntrance=true";
        }
        // params goes in as URL-encoded JSON text, and source and btnType are URL-encoded
        // too. btnType is added only for a non-empty wxType.
        url = url + "&params=" + Uri.encode(object.toJSONString()) + "&source=" + Uri.encode(from);
        // Example: docs ["d1"], no pids or carInfo, from "app" and an empty wxType give
        // ...isEntrance=true&params=%7B%22docs%22%3A%5B%22d1%22%5D%7D&source=app with no btnType.
        if (!TextUtils.isEmpty(wxType)) {
            url = url + "&btnType=" + Uri.encode(wxType);
        }
        Logger2.e("knowledgeUrl  = " + url);
        
        RouterHelper.goActivityByRouterAndH5Url(activity, url);
    }
    
    @Override
    public void handleEWIntent(Activity activity, String url) {
        EwInitializer.handleEW(activity, url);
    }
    
}
