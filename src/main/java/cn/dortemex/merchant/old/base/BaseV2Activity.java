/*
 * Offers two POST helpers that report failure through HttpCallback with code 10002 when offline;
 * otherwise each builds an ApiRequest with asyncNum 0, attaches the callback and hands it to the
 * inherited loadData.
 */
package cn.dortemex.merchant.old.base;

import android.os.Bundle;
import android.text.TextUtils;

import cn.dortemex.merchant.old.base.callback.HttpCallback;
import cn.dortemex.merchant.old.net.request.ApiRequest;

import com.lidroid.xutils.http.RequestParams;
import com.tencent.matrix.trace.core.AppMethodBeat;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.log.AppLog;

public abstract class BaseV2Activity extends OldTuhuShopBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.i("==============" + getLocalClassName() + "  extends BaseV2Activity ==============");
    }

    public void doPostRequest(String url, RequestParams requestParams, boolean flage, boolean isDialog, HttpCallback callback) {
        boolean checkNetWork = NetworkUtils.checkNet(this);
        if (!checkNetWork) {
            // The offline callback is wrapped, so an exception it throws is printed rather than
            // propagated; doPostJsonRequest makes the same call without this guard.
            try {
                callback.failed(10002, "您的网络已断开");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // The method string is fixed to POST here, and asyncNum is always 0 in both helpers.
        ApiRequest request = new ApiRequest(0, url, "POST", requestParams, flage,
                isDialog, userAgent);

        request.setHttpResponse(callback);
        loadData(request);
    }

    /**
     * 请求新业务逻辑的封装
     *
     * @param JsonTag  操作名字，为空时默认 postData
     * @param callBack 回调函数
     */
    public void doPostJsonRequest(String url, String JsonTag, Object requestParams, boolean useCache, boolean isDialog, boolean ajaxShowError, HttpCallback callBack) {
        boolean checkNetWork = NetworkUtils.checkNet(this);
        if (!checkNetWork) {
            callBack.failed(10002, "您的网络已断开");
            return;
        }

        String postTag = JsonTag;
        if(TextUtils.isEmpty(JsonTag)){
            postTag = "postData";
        }

        // The tag goes in the slot where the form helper passes "POST", using the eight-argument
        // ApiRequest constructor that also takes ajaxShowError.
        ApiRequest request = new ApiRequest(0, url, postTag, requestParams, useCache,
                isDialog, ajaxShowError, userAgent);
        request.setHttpResponse(callBack);
        loadData(request);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        AppMethodBeat.at(this,hasFocus);
    }

}
