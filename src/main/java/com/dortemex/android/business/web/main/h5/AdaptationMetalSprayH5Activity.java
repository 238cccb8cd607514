/*
 * Web page activity that answers the page's getCarInfo bridge call with the app's version name and
 * the car brand model passed in the intent extras. initData stores the model, and the handler
 * registered in createView reads the field at the moment the page calls.
 */
package com.dortemex.android.business.web.main.h5;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;

import com.dortemex.android.business.base.model.CarBrandModel;
import com.dortemex.android.lib.web.jsbridge.JsCallback;

@Route(path = "/h5/AdaptationMetalSpray")
public class AdaptationMetalSprayH5Activity extends CommonH5Activity {

    private CarBrandModel carBrandModel2;

    @Override
    public void createView() {
        super.createView();

        // 获取车系信息
        mWebView.registerHandler("getCarInfo", (data, cb) -> handleGetCarInfo(data, cb));
    }

    /**
     * 获取页面传入参数
     */
    private void handleGetCarInfo(String data, final JsCallback cb) {
        try {
            JSONObject object = new JSONObject();
            object.put("appVersion", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            object.put("success", true);
            object.put("msg", "");
            object.put("data", carBrandModel2);
            cb.onCallBack(object.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initData() {
        super.initData();

        // 车系信息
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            // Without extras carBrandModel2 stays null, so the reply's data field is null.
            return;
        }

        carBrandModel2 = (CarBrandModel) bundle.get("carBrandModel");

    }
}
