/*
 * An H5 page that hands the car brand model, passed in the intent extra "carBrandModel", to web
 * content. It does this through a "getCarInfo" JavaScript bridge handler.
 */
package cn.dortemex.merchant.adaptation;

import android.os.Bundle;

import cn.dortemex.merchant.main.h5.CommonH5Activity;

import com.alibaba.fastjson.JSONObject;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.midlib.lanhu.jsbridge.JsCallback;
import com.dortemex.android.thbase.lanhu.model.CarBrandModel;

/**
 * 金属喷漆适应图H5页
 *
 */
public class AdaptationMetalSprayH5Activity extends CommonH5Activity {


    private CarBrandModel carBrandModel2;

    @Override
    public void createView() {
        super.createView();

        // Registered after super.createView(), which is where the parent is expected to set up
        // mWebView.
        mWebView.registerHandler("getCarInfo", (data, function) -> prepareScanCamera(data, function));

    }

    private void prepareScanCamera(String data, JsCallback function) {
        try {

            // Reply shape: appVersion, success always true, an empty msg, and the model under
            // data. Data is null if no model was passed.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("appVersion", AppConfig.appVersion);
            jsonObject.put("success", true);
            jsonObject.put("msg", "");
            jsonObject.put("data", carBrandModel2);
            function.onCallBack(jsonObject.toJSONString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void checkGuideIfNeeded() {
        super.checkGuideIfNeeded();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Reads the model stored under "carBrandModel" and casts it. If that key is absent,
            // the field stays null.
            carBrandModel2 = (CarBrandModel) extras.get("carBrandModel");
        }
    }

}
