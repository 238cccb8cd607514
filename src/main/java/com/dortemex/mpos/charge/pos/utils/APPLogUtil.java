/*
 * Sends one operation-log entry to the reception host's LogRecordAll endpoint as a fire-and-forget
 * POST. The entry is built as JSON from the caller's fields plus shop, employee and device data
 * held in Constant. It is wrapped with fixed query-style parameters, which are then copied into
 * the body of a second request. When Constant.isLogin is set, those parameters are signed by
 * EncryptUtil.getSignature with Constant.sign and the result is added as token. Delivery goes
 * through Constant.getLogHttpUtils, and the reply is only parsed.
 */
package com.dortemex.mpos.charge.pos.utils;

import android.os.Build;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class APPLogUtil {

    /**
     * 日志类型(String) 操作内容(String) 操作页面(String)
     * @param LogType
     * @param OperationContent
     * @param TriggerPage
     */
    public static void saveLog(String LogType,String OperationContent,String TriggerPage){
        // Passes empty strings for the request and response fields, so both keys are still present
        // in the JSON.
        saveLog(LogType, OperationContent, TriggerPage,"","");
    }

    /**
     * @param LogType
     * @param OperationContent
     * @param TriggerPage
     * @param Request     请求URL-请求参数
     * @param Response     响应code-响应message
     */
    public static void saveLog(String LogType,String OperationContent,String TriggerPage,String Request,String Response){
        String APP_VERSION = Constant.appversion;
        String mobiletype =android.os.Build.MODEL;
        String userAgent = "TuHu_Shop_Android_"+APP_VERSION+"_"+mobiletype;
        JSONObject requestJsonObject = new JSONObject();
        try {
            requestJsonObject.put("ShopId",Constant.ShopID);
            // With an employee logged in as EmployeeInfo "X" and appversion "1.2" this yields
            // "AX-1.2", otherwise "A-1.2"; the same string is sent again as the Channel parameter.
            requestJsonObject.put("AppChannel","A"+(Constant.isEmployeeLogin?Constant.EmployeeInfo:"")+"-"+Constant.appversion);
            requestJsonObject.put("EquipmentType",mobiletype);
            if(Constant.isEmployeeLogin){
                requestJsonObject.put("Operator",Constant.ShopID+"_"+Constant.EmployeeInfo);
            }else{
                requestJsonObject.put("Operator",Constant.ShopID);
            }
            requestJsonObject.put("LogType",LogType);
            requestJsonObject.put("OperationContent",OperationContent);
            requestJsonObject.put("TriggerPage",TriggerPage);

            requestJsonObject.put("request",Request);
            requestJsonObject.put("response",Response);

        } catch (JSONException e1) {
            e1.printStackTrace();
            // If building the JSON fails, nothing is sent.
            return;
        }
        // This object only collects the parameters; they are read back as a list below and
        // re-added to params_send as body fields of the POST.
        RequestParams params = new RequestParams();
        params.addHeader("user-agent",userAgent);
        params.addQueryStringParameter("apiVersion", "17");
        params.addQueryStringParameter("umengChannel", MposConfig.APP_CHANNEL);
        params.addQueryStringParameter("requesttime", String.valueOf(System.currentTimeMillis()));
        params.addQueryStringParameter("Channel","A"+(Constant.isEmployeeLogin?Constant.EmployeeInfo:"")+"-"+Constant.appversion);
        params.addQueryStringParameter("jsondata",requestJsonObject.toString());
        List<NameValuePair> list = params.getQueryStringParams();
        RequestParams params_send = new RequestParams();
        params_send.addHeader("user-agent", userAgent);
        HashMap<String, String> map = new HashMap<>();
        String url = MposConfig.getReceptionHost() +"LogRecordAll";
        // The signing map holds the URL with https rewritten to http, while the request itself
        // goes to url unchanged.
        map.put("url", url.replace("https://", "http://"));
        if (list != null) {
            for (NameValuePair param : list) {
                if (param.getName() != null && param.getValue() != null) {
                    // Pairs with a null name or value are left out of both the signing map and the
                    // body, so both carry the same parameters, the map adding only url.
                    map.put(param.getName().toLowerCase(),
                            param.getValue());
                    params_send.addBodyParameter(param.getName(),
                            param.getValue());
                }
            }
        }
        if (Constant.isLogin) {
            try {
                // An IOException from the MD5 step is printed and the request still goes out
                // without a token.
                params_send.addBodyParameter("token",
                        EncryptUtil.getSignature(map, Constant.sign));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The send is asynchronous, and failures are dropped with no retry and no report to the
        // caller.
        Constant.getLogHttpUtils().send(HttpRequest.HttpMethod.POST, url,
                params_send, new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        try {
                            // Any parse error in the reply is printed and otherwise ignored.
                            JSONObject jsonObject = new JSONObject(responseInfo.result.toString());
                            int code = jsonObject.optInt("Code");
                            if (10000 == code) {
                                int data = jsonObject.optInt("Data");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
