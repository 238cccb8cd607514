/*
 * Builds monitoring events for the cashier POS flow and appends each one, as a map, to the shared
 * list WLRequestParams.data, where it waits for whatever later sends that list. Public helpers
 * such as payEventAccount wrap their arguments in a Request or Response object. The overloads turn
 * that object into JSON, and the private addInfoEvent or addErrorEvent then assemble the event map
 * on an RxJava io thread. Each map starts from WLRequestParams.initParams and gains event_action,
 * event_type, level and a metadata map holding trackId and the JSON. The WebView and page-load
 * methods instead build their maps on the calling thread, and every public method locks on the
 * AccountSender class.
 */
package com.dortemex.mpos.monitor;

import com.dortemex.mpos.app.PayInit;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.mpos.utils.GsonUtils;
import com.dortemex.mpos.utils.WLDevice;
import com.dortemex.mpos.utils.WLStrUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Action;

/**
 * 类AccountSender的实现描述：收银台mpos的信息采集上报类
 *  采集的数据存入WLRequestParams.data中
 */
public final class AccountSender {

    private static List<Map<String, Object>> pointer;

    //定义上报信息的通用方法
    private static synchronized void addInfoEvent(String actionName, String req, String resp) {
        //1、在io线程中组装上报数据
        Observable.empty().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnComplete(new Action() {

            // run is the doOnComplete action: Observable.empty emits nothing and completes at once
            // on the io thread picked by subscribeOn, so this body runs once per call, off the
            // caller's thread and outside the class lock held by the synchronized method.
            @Override
            public void run() {
                // initParams returns a fresh map for each event with the shared device and app
                // fields, and the event-specific keys below are added on top of it.
                Map<String, Object> param = WLRequestParams.initParams(PayInit.getContext());
                //收银台mpos类型的上报事件主要在此处配置event_action字段
                param.put("event_action", actionName);
                // The values cashier_event and info are what set this path apart from
                // addErrorEvent, which writes cashier_error and error; the rest of the map is
                // built the same way.
                param.put("event_type", "cashier_event");
                param.put("level", "info");
                Map<String, Object> metaData = new HashMap<>();
                metaData.put("sourcePlatform", "cashier");
                // A null track id becomes an empty string, so metadata always carries the trackId
                // key.
                metaData.put("trackId", PayInit.getTrackId() == null ? "" : PayInit.getTrackId());
                // A blank req or resp is left out of metadata rather than stored empty; the public
                // overloads pass null for the side they don't have, so addInfoEvent(name, Request)
                // yields only req.
                if (WLStrUtil.isNotBlank(req)) {
                    metaData.put("req", req);
                }
                if (WLStrUtil.isNotBlank(resp)) {
                    metaData.put("resp", resp);
                }
                //默认上报收银台的版本号和pos的设备类型
                metaData.put("sdkVersion", "2.9.9");
                // Joins a fixed prefix with the device serial, so a serial S123 gives "mpos |
                // S123".
                metaData.put("posType", "mpos | " + WLDevice.getSerialNumber());
                param.put("metadata", metaData);

                // The list is a CopyOnWriteArrayList, so no lock is needed to append; because each
                // event is added from its own io task, two quick calls may land in the list in
                // either order.
                WLRequestParams.data.add(param);
            }
        }).subscribe(new Observer<Object>() {
            // Keeps the handle received in onSubscribe so that onComplete can dispose it.
            Disposable d;

            @Override
            public void onSubscribe(Disposable d) {
                this.d = d;
            }

            @Override
            public void onNext(Object o) {
            }

            // If building the map throws, the error arrives here and is dropped: the event never
            // reaches data and the caller is not told.
            @Override
            public void onError(Throwable e) {
            }

            // observeOn delivers this on a further io hop, after run has already appended the map.
            @Override
            public void onComplete() {
                //2、取消订阅
                d.dispose();
            }
        });
    }
    //定义上报信息的通用方法
    private static synchronized void addErrorEvent(String actionName, String req, String resp) {
        //1、在io线程中组装上报数据
        Observable.empty().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).doOnComplete(new Action() {

            // Same steps as the info path; only event_type and level differ, and the insertion
            // order of posType and sdkVersion does not matter in a HashMap.
            @Override
            public void run() {
                Map<String, Object> param = WLRequestParams.initParams(PayInit.getContext());
                //收银台mpos类型的上报事件主要在此处配置event_action字段
                param.put("event_action", actionName);
                // cashier_error with level error marks the event as a failure; exceptionAccount is
                // the only shown helper that takes this path.
                param.put("event_type", "cashier_error");
                param.put("level", "error");
                Map<String, Object> metaData = new HashMap<>();
                metaData.put("sourcePlatform", "cashier");
                metaData.put("trackId", PayInit.getTrackId() == null ? "" : PayInit.getTrackId());
                if (WLStrUtil.isNotBlank(req)) {
                    metaData.put("req", req);
                }
                if (WLStrUtil.isNotBlank(resp)) {
                    metaData.put("resp", resp);
                }
                //默认上报收银台的版本号和pos的设备类型
                metaData.put("posType", "mpos | " + WLDevice.getSerialNumber());
                metaData.put("sdkVersion", "2.9.9");
                param.put("metadata", metaData);

                WLRequestParams.data.add(param);
            }
        }).subscribe(new Observer<Object>() {
            // Holds the subscription so onComplete can release it, as in the info path.
            Disposable d;

            @Override
            public void onSubscribe(Disposable d) {
                this.d = d;
            }

            @Override
            public void onNext(Object o) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                //2、取消订阅
                d.dispose();
            }
        });
    }


    /**
     * The Response is turned into JSON by GsonUtils and stored under metadata resp; req is null
     * and is therefore omitted.
     */
    public static synchronized void addInfoEvent(String actionName, Response postData) {
        addInfoEvent(actionName, null, GsonUtils.toJson(postData));
    }

    public static synchronized void addErrorEvent(String actionName, Response postData) {
        addErrorEvent(actionName, null, GsonUtils.toJson(postData));
    }

    /**
     * The Request JSON goes under metadata req, with resp omitted.
     */
    public static synchronized void addInfoEvent(String actionName, Request req) {
        addInfoEvent(actionName, GsonUtils.toJson(req), null);
    }

    public static synchronized void addErrorEvent(String actionName, Request req) {
        addErrorEvent(actionName, GsonUtils.toJson(req), null);
    }

    /**
     * Both objects are serialized; either side is left out if its JSON comes out blank.
     */
    public static synchronized void addInfoEvent(String actionName, Request postData, Response respData) {
        addInfoEvent(actionName, GsonUtils.toJson(postData), GsonUtils.toJson(respData));
    }

    public static synchronized void addErrorEvent(String actionName, Request postData, Response respData) {
        addErrorEvent(actionName, GsonUtils.toJson(postData), GsonUtils.toJson(respData));
    }





    //上报参数被封装到对象中，应用时可以按照自己规划的流程构建并传递
    public final static class Request {
        //上报数据的介绍
        String desc;
        //入参数据
        String req;
        //辅助排查参数
        String lnum;
        //辅助排查参数，流水号
        String orderNo;
        /**
         * The timestamp is taken when the object is constructed on the caller's thread, not when
         * the event map is assembled later on the io thread.
         */
        String addtime = WLDateUtil.getDateTime(new Date());

        /**
         * Only desc gets a placeholder; req, lnum and orderNo stay null until the setters fill
         * them.
         */
        public Request() {
            desc = "this is request data";
        }

        public String getReq() {
            return req;
        }

        public Request(String req, String desc, String lnum) {
            this.req = req;
            this.desc = desc;
            this.lnum = lnum;
        }

        public Request(String req, String desc, String lnum, String orderNo) {
            this.req = req;
            this.desc = desc;
            this.lnum = lnum;
            this.orderNo = orderNo;
        }

        /**
         * Leaves req null, which is why helpers like payEventAccount pack their whole message into
         * desc.
         */
        public Request(String desc, String lnum) {
            this.desc = desc;
            this.lnum = lnum;
        }

        public void setReq(String req) {
            this.req = req;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLnum(String lnum) {
            this.lnum = lnum;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }
    }

    /**
     * Mirrors Request with resp in place of req; the overloads store its JSON under metadata resp
     * instead of req.
     */
    public final static class Response {

        //出参数据
        String resp;
        //描述上报数据的基本情况
        String desc;
        //辅助排查参数
        String lnum;
        //辅助排查参数，流水号
        String orderNo;
        /**
         * Like Request.addtime, this records the construction moment, before the asynchronous
         * assembly.
         */
        String addtime = WLDateUtil.getDateTime(new Date());

        public Response(String resp, String desc, String lnum) {
            this.resp = resp;
            this.desc = desc;
            this.lnum = lnum;
        }

        public Response(String resp, String desc, String lnum, String orderNo) {
            this.resp = resp;
            this.desc = desc;
            this.lnum = lnum;
            this.orderNo = orderNo;
        }

        /**
         * Used by the helpers that pack all detail into desc, such as exceptionAccount and
         * settleEventResultAccount, leaving resp null.
         */
        public Response(String desc, String lnum) {
            this.desc = desc;
            this.lnum = lnum;
        }

        public String getResp() {
            return resp;
        }

        /**
         * The no-arg form sets only a placeholder desc; resp must be supplied through setResp.
         */
        public Response() {
            desc = "this is respose data";
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setLnum(String lnum) {
            this.lnum = lnum;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public void setResp(String resp) {
            this.resp = resp;
        }
    }

    //action事件列表
    //1.连接设备
    public static String MPOS_CONNECT_DEVICE = "cashier_pos_connect";
    //2.选择设备
    public static String MPOS_SELECT_DEVICE = "cashier_pos_select_dev";
    //3.开始支付
    public static String MPOS_PAY_START = "cashier_pos_pay";
    //4.开始冲正
    public static String MPOS_PAY_VOID = "cashier_pos_void";
    //5.冲正结果
    public static String MPOS_PAY_VOID_RESULT = "cashier_pos_void_result";
    //6.开始结算
    public static String MPOS_PAY_SETTLE = "cashier_pos_settle";
    //7.结算结果
    public static String MPOS_PAY_SETTLE_RESULT = "cashier_pos_settle_result";
    //8.开始扫码
    public static String MPOS_SCANNER_START = "cashier_pos_scan";
    //9.扫码结果
    public static String MPOS_SCANNER_RESULT = "cashier_pos_scan_result";
    //10.开始刷卡
    public static String MPOS_SWIPE_START = "cashier_pos_swipe";
    //11.刷卡结果回调
    public static String MPOS_SWIPE_RESULT = "cashier_pos_swipe_result";
    //12.逻辑异常
    public static String MPOS_LOGIC_ERROR = "cashier_logic_error";
    //13.通知业务方最终结果
    public static String MPOS_NOC_BUS = "cashier_pos_inform";
    //14.上报pos状态
    public static String MPOS_POST_RESULT = "cashier_pos_result";
    //15.管理界面返回按钮点击触发的orderno
    public static String MPOS_RETURNBTN_CANEL_ORDERNO = "cashier_mpos_returnbtn_cancel_orderno";

    //16.js调用native的上报点
    public static String MPOS_JS_INVOKE = "cashier_pos_js_invoke_native";
    //17.native调用js
    public static String MPOS_NATIVE_INVOKE = "cashier_pos_native_invoke_js";

    //18.yunpay上报点
    public static String MPOS_YUN_PAY_SUCCESS = "cashier_pos_yunpay_success";
    //19.yunpay上报点
    public static String MPOS_YUN_PAY_FAILURE = "cashier_pos_yunpay_failure";
    //20.yunpay异常
    public static String MPOS_YUN_PAY_ERROR = "cashier_pos_yunpay_error";

    //21.重试触发操作
    public static String MPOS_RETRY_START = "cashier_mpos_retry_start";
    //22.重试doBiz操作
    public static String MPOS_RETRY_DOBIZ = "cashier_mpos_retry_doBiz";
    //23.重试doAfterFailBiz操作
    public static String MPOS_RETRY_AFTERDOBZ = "cashier_mpos_retry_doAfterFailBiz";
    //24.刷卡按钮点击
    public static String MPOS_SWPIE_BTN_CLICK = "cashier_pos_swipe_btn_click";
    //25.tl签购单点了清除
    public static String MPOS_TL_SIGN_CLEARBTN_CLICK = "cashier_pos_tlSign_clearbtn_click";
    //26.tl签购单点了下一步
    public static String MPOS_TL_SIGN_NEXTBTN_CLICK = "cashier_pos_tlSign_nextbtn_click";
    //27.sy签购单点了清除
    public static String MPOS_SY_SIGN_CLEARBTN_CLICK = "cashier_pos_sySign_clearbtn_click";
    //28.sy签购单点了下一步
    public static String MPOS_SY_SIGN_NEXTBTN_CLICK = "cashier_pos_sySign_nextbtn_click";
    //29.超时异常
    public static String MPOS_TIMEOUT_ERROR = "cashier_pos_timeout_error";

    /**
     * 开始支付事件的上报
     *
     * @param orderNo  流水号
     * @param mposType mpos类型
     * @param lnum     关键字
     */
    public synchronized static void payEventAccount(String orderNo, String mposType, String lnum) {
        // With orderNo A1 and mposType tl, desc becomes "ordernum is: A1 mpos type is: tl" and req
        // stays null.
        addInfoEvent(MPOS_PAY_START, new Request(
                "ordernum is: " + orderNo + " " + "mpos type is: " + mposType, lnum));
    }

    /**
     * 选择设备关键事件的上报
     *
     * @param mposType mpos类型
     * @param orderNo  流水号
     * @param lnum     关键字
     */
    public synchronized static void selectDevicesEventAccount(String mposType, String orderNo, String lnum) {
        // desc is the order number, a comma, then the type, e.g. "A1,mpos类型 is tl".
        addInfoEvent(MPOS_SELECT_DEVICE, new Request(orderNo + "," + "mpos类型 is " + mposType, lnum));
    }

    /**
     * 连接设备关键事件的上报
     *
     * @param orderNo   订单流水
     * @param status    连接的结果
     * @param msg       辅助参数
     * @param mposType  mops类型
     * @param lnum      关键字
     */
    public synchronized static void conncectPosEventAccount(String orderNo, String status, String msg, String mposType, String lnum) {
        // resp carries the order and msg, while desc joins the type straight onto the status text:
        // type tl and status true give "tlconnect is succcess:true".
        addInfoEvent(MPOS_CONNECT_DEVICE, new Response("orderno is:" + orderNo + "--- msg is:" + msg, mposType + "connect is succcess:" + status, lnum));
    }

    /**
     * mops事件出现异常时上报的日志
     *
     * @param name    异常类型
     * @param message 异常msg
     * @param lnum    异常重要参数
     */
    public synchronized static void exceptionAccount(String name, String message, String lnum) {
        // Name and message are joined into desc, e.g. "exception type is IO errorMsg is closed",
        // and sent on the error path.
        addErrorEvent(MPOS_LOGIC_ERROR, new Response("exception type is " + name + " errorMsg is " + message, lnum));
    }

    /**
     * 支付通知上报
     * @param orderNo 流水号
     * @param lnum 关键字
     */
    public synchronized static void informBusAccount(String orderNo, String lnum){
        // The order number is placed in the resp field with a fixed desc, so the Response JSON
        // carries it as resp.
        addInfoEvent(MPOS_NOC_BUS, new Response(orderNo, "通知业务方最终结果", lnum));
    }

    /**
     * mops结算结果上报点
     *
     * @param actionType 操作类型
     * @param orderNo    订单流水
     * @param mposType   mops类型
     * @param respCode   结算结果的返回码
     * @param lnum       关键字
     */
    public synchronized static void settleEventResultAccount(String actionType, String orderNo, String mposType, String respCode, String lnum) {
        // Every detail is packed into one desc string with the type prefixed directly before
        // "doSettle action", so resp stays null.
        addInfoEvent(MPOS_PAY_SETTLE_RESULT, new Response(mposType + "doSettle action ,the orderno is:" + orderNo
                + "--- ActionType is:" + actionType + "---结算结果的rescode is:" + respCode, lnum));
    }

    /**
     * mops冲正结果上报点
     *
     * @param actionType 操作类型
     * @param orderNo    订单流水
     * @param mposType   mops类型
     * @param respCode   冲正结果的返回码
     * @param lnum       关键字
     */
    public synchronized static void doVoidResultEventAccount(String actionType, String orderNo, String mposType, String respCode, String lnum) {
        // Same layout as the settle result, with doVoid and the void response code in the text.
        addInfoEvent(MPOS_PAY_VOID_RESULT, new Response(mposType + "doVoid action ,the orderno is:" + orderNo
                + "--- ActionType is:" + actionType + "---冲正结果的rescode is:" + respCode, lnum));
    }

    /**
     * mops结算事件的上报
     *
     * @param status    状态
     * @param orderNo   订单流水
     * @param mposType  mops类型
     * @param lnum     关键字
     */
    public synchronized static void settleEventAccount(String status, String orderNo, String mposType, String lnum) {
        // The status is appended after "msg is:"; the trailing empty string does not change the
        // text.
        addInfoEvent(MPOS_PAY_SETTLE, new Response(mposType + "doSettle action ,the orderno is:" + orderNo + "--- msg is:" + status + "", lnum));
    }

    /**
     * mops冲正事件的上报
     * @param status    状态
     * @param orderNo   订单流水
     * @param mposType  mops类型
     * @param lnum      关键字
     */
    public synchronized static void doVoidEventAccount(String status, String orderNo, String mposType, String lnum) {
        // Same layout as settleEventAccount with doVoid in place of doSettle.
        addInfoEvent(MPOS_PAY_VOID, new Response(mposType + "doVoid action ,the orderno is:" + orderNo + "--- msg is:" + status + "", lnum));
    }

    //刷卡/插卡

    /**
     * mops刷卡关键事件的上报
     * @param mposType mops类型
     * @param reqData 请求的数据
     * @param lnum 关键字
     *
     */
    public synchronized static void swipeEventAccount(String mposType, String reqData, String lnum) {
        // reqData is kept as the Request's req string, so it ends up nested as a string value
        // inside the request JSON.
        addInfoEvent(MPOS_SWIPE_START, new Request(reqData, "mpos类型 is " + mposType, lnum));
    }

    /**
     * mops刷卡关键事件结果收集上报
     * @param mposType mops类型
     * @param respData 返回数据
     * @param lnum 关键字
     */
    public synchronized static void swipeResultlEventAccount(String mposType, String respData, String lnum) {
        // respData is kept as the Response's resp string, nested inside the response JSON.
        addInfoEvent(MPOS_SWIPE_RESULT, new Response(respData, "mpos类型 is " + mposType, lnum));
    }

    //扫码

    /**
     * mops调用扫码关键事件的上报
     * @param lnum 关键字
     */
    public synchronized static void scanEventAccount(String lnum) {
        // Only a fixed start message and lnum are recorded; no order number is passed.
        addInfoEvent(MPOS_SCANNER_START, new Request("开始扫码", lnum));
    }

    /**
     *  mops支付上报关键事件结果收集
     * @param respData 服务端返回数据
     * @param mposType mops类型
     * @param posStatus pos上报状态
     * @param lnum 关键字
     */
    public synchronized static void postResult(String respData, String mposType, String posStatus, String lnum) {
        // The server data is stored as resp and the pos status is appended to the type in desc.
        addInfoEvent(MPOS_POST_RESULT, new Response(respData, "mpos type is:" + mposType + " pos上报状态：" + posStatus, lnum));
    }

    //调用js方接口

    /**
     * mops js调用native接口时关键事件的上报
     * @param methodParams 接口的入参
     * @param methodName 接口名称
     * @param mPosType mops类型
     * @param lnum 关键字
     */
    public synchronized static void postJsInvokeNative(String methodParams, String methodName, String mPosType, String lnum) {
        // desc combines the payway and method name, e.g. "payway:tl func:pay"; the parameters go
        // in req.
        addInfoEvent(MPOS_JS_INVOKE, new Request(methodParams, "payway:" + mPosType +" func:" + methodName, lnum));
    }

    //native调用js

    /**
     * mops native调用js接口时关键事件的上报
     * @param methodParams 接口的入参
     * @param methodName 接口名称
     * @param lnum 关键字
     */
    public synchronized static void postNativeInvokeJs(String methodParams, String methodName, String lnum) {
        // No payway is passed here, so desc starts with " func:" and the method name.
        addInfoEvent(MPOS_NATIVE_INVOKE, new Request(methodParams, " func:" + methodName, lnum));
    }

    //后台返回html相关错误信息

    /**
     * mops 服务端返回html相关错误信息上报
     * @param location URL请求的地址
     * @param err 服务端错误信息
     * @param errorCode 错误码
     */
    public synchronized static void postErrorForWebView(String location, String err, String errorCode) {
        // Unlike the Rx helpers, this map is built and appended on the calling thread while
        // holding the class lock, and it carries msg and status but no sdkVersion or posType.
        Map<String, Object> param = WLRequestParams.initParams(PayInit.getContext());
        //收银台mpos类型的上报事件主要在此处配置event_action字段
        param.put("event_action", "cashier_webview_error");
        param.put("event_type", "cashier_error");

        Map<String, Object> metaData = new HashMap<>();
        metaData.put("msg", err);
        metaData.put("req", location);
        metaData.put("status", errorCode);
        metaData.put("sourcePlatform", "cashier");
        metaData.put("trackId", PayInit.getTrackId() == null ? "" : PayInit.getTrackId());
        param.put("metadata", metaData);
        param.put("level", "error");

        //拿到制作好的参数，调用上报存储器的接口，上报数据；
        WLRequestParams.data.add(param);
    }

    /**
     * mops 接口请求错误信息上报
     * @param location URL请求的地址
     * @param err 服务端错误信息
     * @param errorCode 错误码
     */
    public synchronized static void postHttpErrorForWebView(String location, String err, String errorCode) {
        // Produces the same keys, event_action and event_type as postErrorForWebView, so entries
        // from the two methods can be told apart only by their values.
        Map<String, Object> param = WLRequestParams.initParams(PayInit.getContext());
        //收银台mpos类型的上报事件主要在此处配置event_action字段
        param.put("event_action", "cashier_webview_error");
        param.put("event_type", "cashier_error");

        Map<String, Object> metaData = new HashMap<>();
        metaData.put("msg", err);
        metaData.put("req", location);
        metaData.put("status", errorCode);
        metaData.put("sourcePlatform", "cashier");
        metaData.put("trackId", PayInit.getTrackId() == null ? "" : PayInit.getTrackId());
        param.put("metadata", metaData);
        param.put("level", "error");

        //拿到制作好的参数，调用上报存储器的接口，上报数据；
        WLRequestParams.data.add(param);
    }

    //上报WebView资源加载情况

    /**
     * mops 上报WebView资源加载情况
     * @param resourceUrl URL请求的地址
     */
    public synchronized static void postLoadResource(String resourceUrl) {
        // The URL is stored as metadata req without a blank check, so a null URL is put as a null
        // value.
        Map<String, Object> param = WLRequestParams.initParams(PayInit.getContext());
        //收银台mpos类型的上报事件主要在此处配置event_action字段
        param.put("event_action", "cashier_resource_load");
        param.put("event_type", "cashier_event");
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("sourcePlatform", "cashier");
        metaData.put("trackId", PayInit.getTrackId() == null ? "" : PayInit.getTrackId());
        metaData.put("req", resourceUrl);
        param.put("metadata", metaData);

        param.put("level", "info");

        //拿到制作好的参数，调用上报存储器的接口，上报数据；
        WLRequestParams.data.add(param);
    }

    /**
     * mops 页面开始加载
     */
    public synchronized static void postLoadStart() {
        // Page start and page finish both use event_action cashier_get_info; only the msg text
        // separates them.
        Map<String, Object> param = WLRequestParams.initParams(PayInit.getContext());
        //收银台mpos类型的上报事件主要在此处配置event_action字段
        param.put("event_action", "cashier_get_info");
        param.put("event_type", "cashier_event");
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("msg", "页面开始加载onPageStart");
        metaData.put("sourcePlatform", "cashier");
        metaData.put("trackId", PayInit.getTrackId() == null ? "" : PayInit.getTrackId());
        param.put("metadata", metaData);

        param.put("level", "info");
        //拿到制作好的参数，调用上报存储器的接口，上报数据；
        WLRequestParams.data.add(param);
    }

    /**
     * mops 页面加载结束
     */
    public synchronized static void postLoadOver() {
        // Differs from postLoadStart only in the msg text stored in metadata.
        Map<String, Object> param = WLRequestParams.initParams(PayInit.getContext());
        //收银台mpos类型的上报事件主要在此处配置event_action字段
        param.put("event_action", "cashier_get_info");
        param.put("event_type", "cashier_event");
        Map<String, Object> metaData = new HashMap<>();
        metaData.put("sourcePlatform", "cashier");
        metaData.put("trackId", PayInit.getTrackId() == null ? "" : PayInit.getTrackId());
        metaData.put("msg", "页面开始加载onPageFinish");
        param.put("metadata", metaData);

        param.put("level", "info");
        //拿到制作好的参数，调用上报存储器的接口，上报
        WLRequestParams.data.add(param);
    }
}
