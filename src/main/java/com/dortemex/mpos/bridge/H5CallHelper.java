/*
 * Lets H5 pages call native code through handlers registered on a WLWebView. Each Event pairs an
 * event name with a ReqListener. Registration wraps it in a JsHandler, which decodes the page's
 * data, calls the listener and sends back the result only when it reports SUCCESS. Events are
 * collected with initEventsBox() and addEvent() and registered together by startBatchRegister(),
 * or registered one at a time by registerOneEvent(). setLocalStorage builds a javascript: URL that
 * stores a value, its params and a five-minute expiry in the page's localStorage.
 */
package com.dortemex.mpos.bridge;

import com.dortemex.mpos.utils.WLStrUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ##注意事项
 * 统一的数据格式
 {
 "expire":long,//已1970-1-1-0:0:0为基准
 "params":{
 key1:value1,
 key2:value2
 },
 "value":
 }
 */
public class H5CallHelper {
    /*
     *        单例模式之------类内部加载解决方案
     */
    private H5CallHelper() {
    }

    /**
     * The holder class is loaded on the first call, and class initialization guarantees that
     * exactly one instance is created.
     */
    public static final H5CallHelper getInstance() {
        return SingletonHolder.getInstance();
    }

    private static class SingletonHolder {
        private static final H5CallHelper INSTANCE = new H5CallHelper();

        static H5CallHelper getInstance() {
            return INSTANCE;
        }
    }

    /**
     * 将JSONObject转换成map对象
     *
     * @param jsonObject
     */
    private static Map<String, Object> processJson(JSONObject jsonObject) {
        // Each key maps to its raw opt() value, so nested objects stay JSONObject and a JSON null
        // stays JSONObject.NULL.
        Iterator<String> it = jsonObject.keys();
        Map<String, Object> params = new HashMap<>();
        while (it.hasNext()) {
            String key = it.next();
            params.put(key, jsonObject.opt(key));
        }
        return params;
    }


    /**
     * Android C端处理结果
     */
    public static enum STATUSCODE {
        /**
         * SUCCESS is the only constant, so a JsHandler replies automatically only for it.
         */
        SUCCESS(200, "正常");

        private int value;
        private String desc;

        private STATUSCODE(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }
    }

    /**
     * Android C端返回对象
     */
    public static class Result {
        public STATUSCODE statusCode;//返回码
        public Object retData;//返回内容
    }

    public interface CommonParamKey {
    }

    public interface ParamKey {
        String KEY_CODE = "code";
        String KEY_MSG = "msg";
        String KEY_RESULT_UNION = "result";
        String kEY_PARAMS = "params";
        String KEY_PAY_WAY = "payWay";
        String KEY_PAY_WAY_UNION = "payway";
    }

    /**
     * H5请求类型
     */
    public interface TuhuScan {
        //扫码
        String THP_SCAN = "thp_scan";
    }

    public interface TuhuPayLoading {
        //正在支付
        String THP_LOADING = "thp_loading";
    }

    public interface TuhuPay {
        //支付结果
        String THP_PAY = "thp_pay";
    }

    public interface TuhuPayUnion {
        //银联支付
        String THP_UNION_PAY = "thp_inform";
    }

    public interface TuhuOrderDetail {
        //订单详情
        String THP_ORDER = "thp_orderDetail";
    }

    /**
     * Null until initEventsBox() runs; startBatchRegister iterates it directly, so initEventsBox()
     * must be called first.
     */
    List<Event> eventList;//一组监听事件

    public H5CallHelper addEvent(Event event) {
        // Events added before initEventsBox() are dropped without any error.
        if (eventList != null) {
            eventList.add(event);
        }
        return this;
    }

    public H5CallHelper initEventsBox() {
        // Replaces any earlier list, discarding events already queued, and returns the singleton
        // so calls chain, as in initEventsBox().addEvent(a).addEvent(b).
        eventList = new ArrayList();
        return getInstance();
    }

    /**
     * 注册一个H5入口
     *
     * @param webView 注册的载体
     * @param event
     */
    public void registerOneEvent(WLWebView webView, Event event) {
        // Unlike startBatchRegister, nothing is null-checked here, so the event, its name and its
        // listener must all be non-null.
        String eventName = event.eventName;
        ReqListener listener = event.listener;
        webView.registerHandler(eventName, new JsHandler(eventName, listener));
    }

    public String setLocalStorage(String key, JSONObject params, JSONObject o) throws JSONException {
        // The expiry is now plus 300000 ms; a call at 1000000 ms stores 1300000.
        long expire = System.currentTimeMillis() + 5 * 60 * 1000;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("expire", expire);
        jsonObject.put("params", params);
        jsonObject.put("value", o);
        // The key goes in verbatim between single quotes and the JSON text as a JavaScript object
        // literal; for key "k" the result starts
        // javascript:localStorage.setItem('k',JSON.stringify({.
        return "javascript:localStorage.setItem('" + key + "',JSON.stringify(" + jsonObject.toString() + "));";
    }

    /**
     * 一次注册多个入口
     *
     * @param webView
     */
    public void startBatchRegister(WLWebView webView) {
        // Null events, and events with a null name or listener, are skipped; with a null webView
        // nothing is registered.
        Iterator<Event> iterator = eventList.iterator();
        while (iterator.hasNext()) {
            Event eb = iterator.next();
            if (webView != null && eb != null) {
                if (eb.eventName != null && eb.listener != null) {
                    webView.registerHandler(eb.eventName, new JsHandler(eb.eventName, eb.listener));
                }
            }
        }
    }

    /**
     * H5与Android原生交互事件
     */
    public interface ReqListener {
        /**
         * @param eventType
         * @param params
         * @param function
         * @return
         */
        Result doRequest(String eventType, String params, CallBackFunction function);
    }

    /**
     * H5调用约定抽象类
     */
    static class JsHandler implements BridgeHandler {

        private String mType;
        private ReqListener mListener;

        public JsHandler(String type, ReqListener listener) {
            this.mType = type;
            this.mListener = listener;
        }

        @Override
        public void handler(String data, CallBackFunction function) {
            // With null data the listener is never called and no reply is sent.
            if (data != null) {
                String params = WLStrUtil.decodeUrlFromJs(data);
                Result result = mListener.doRequest(mType, params, function);
                // The listener also receives function and may reply itself; the automatic reply
                // here sends retData.toString() and only for a non-null SUCCESS result.
                if (result != null && result.statusCode == STATUSCODE.SUCCESS) {
                    String info = result.retData.toString();
                    function.onCallBack(info);
                }
            }
        }
    }

    public static class Event {
        ReqListener listener;
        String eventName;

        public Event(String eventName, ReqListener listener) {
            this.listener = listener;
            this.eventName = eventName;
        }
    }
}
