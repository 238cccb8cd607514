/*
 * Runs card and mobile payments for delivery items through an on-device payment service, records
 * each outcome locally, then uploads it. A server query (standard, quick, merged or split) returns
 * bill JSON. beginPay turns that JSON into a signed request bundle, calls MyService.pay, stores
 * the result and calls upload, whose formatUploadData writes the fields to be sent into the bill
 * JSON. The field data carries that bill JSON between beginPay, reUpload,
 * queryOrderInfoAndShowTransaction and formatUploadData, so one of the first three must set it
 * before an upload; beginPay also sets mergeMoney for merged payments. When a payment is reported
 * as already made or as a duplicate order, reUpload rebuilds the upload from stored pay data or
 * from an order query to the service. The class also handles reversals of paid items, a daily
 * settlement printout, and balance and order queries.
 */
package com.chinaums.commondhjt.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.chinaums.commondhjt.DataBase.ItemDao;
import com.chinaums.commondhjt.DataBase.PerferctDao;
import com.chinaums.commondhjt.DataBase.ShopDao;
import com.chinaums.commondhjt.Exception.MergeSizeException;
import com.chinaums.commondhjt.Exception.NoShopIdException;
import com.chinaums.commondhjt.aidl.MyService;
import com.chinaums.commondhjt.bean.HistoryBean;
import com.chinaums.commondhjt.bean.PerferctInfo;
import com.chinaums.commondhjt.bean.SumInfo;
import com.chinaums.commondhjt.model.ArtificialSendCallback;
import com.chinaums.commondhjt.model.AutoQuickPayCallBack;
import com.chinaums.commondhjt.model.BalanceQueryCallBack;
import com.chinaums.commondhjt.model.CancelCallback;
import com.chinaums.commondhjt.model.DHJTCallBack;
import com.chinaums.commondhjt.model.MergeCallback;
import com.chinaums.commondhjt.model.QueryCallBack;
import com.chinaums.commondhjt.model.ServerParams;
import com.chinaums.commondhjt.model.UnionpayInterface;
import com.chinaums.commondhjt.model.upload.UploadTask;
import com.chinaums.commondhjt.net.HttpAsyncConnection;
import com.chinaums.commondhjt.utils.CommonUtils;
import com.chinaums.commondhjt.utils.MyLog;
import com.chinaums.commondhjt.utils.SignUtil;
import com.chinaums.commondhjt.view.ReActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps one payment's working state in data and mergeMoney, so an instance carries one payment at
 * a time. A second payment started before the first one's upload is prepared replaces the bill
 * JSON that the upload fills in.
 */
public class UnionPayDao implements UnionpayInterface {

    /**
     * Failure codes placed under ERROR_CODE in failure bundles. CODE_PAY_ERROR is used when the
     * service rejects a payment for any reason other than a duplicate order, CODE_QUERY_ERROR when
     * a reversal cannot read the stored payment result, and CODE_SIGN_FAIL when signing a pay or
     * cancel request fails. ERROR_MSG holds the accompanying text for the last two.
     */
    public static final int CODE_PAY_ERROR = 1;//支付失败
    public static final int CODE_QUERY_ERROR = 2;  //查询失败
    public static final int CODE_SIGN_FAIL = 3; //签名失败
    //增加失败码的bundle key
    public static final String ERROR_CODE = "errorCode";
    public static final String ERROR_MSG = "errorMsg";


    /**
     * Bill JSON of the payment in progress. beginPay sets it from the query response, and reUpload
     * and queryOrderInfoAndShowTransaction set it from stored query data. formatUploadData then
     * adds the upload fields to it in place, so its contents are whatever the latest of those
     * calls left.
     */
    private JSONObject data;
    private String Tag = "UnionPayDao";
    private Context mCtx;
    private ItemDao mItemDao;
    private ShopDao mShopDao;
    private PerferctDao mPerDao;
    /**
     * Merged total, read from mergemoney by beginPay when signForType is 2. formatUploadData later
     * replaces the upload money with it, so it has to belong to the same merged payment that is
     * being uploaded.
     */
    private BigDecimal mergeMoney;
    private LogisticsDao mLogisticsDao;

    /**
     * The context builds the four DAOs and is later used to start ReActivity and to create request
     * parameters. The handler field is initialised during construction with the looper of the
     * current thread, so the object has to be created on a thread that has a Looper.
     */
    public UnionPayDao(Context ctx) {
        mCtx = ctx;
        mItemDao = new ItemDao(mCtx);
        mShopDao = new ShopDao(mCtx);
        mLogisticsDao = new LogisticsDao(mCtx);
        mPerDao = new PerferctDao(mCtx);
    }

    /***
     * @param payType 支付类型
     * @param itemId 单号
     * @param callBack 回调
     */
    @Override
    public void payInNormal(int payType, String itemId, DHJTCallBack callBack) {
        // Standard payment keyed by item id alone; signForType 0 selects the standard server query
        // in queryOrder.
        ContentValues values = new ContentValues();
        values.put("itemid", itemId);
        queryOrder(payType, 0, values, callBack);
    }

    /***
     * 普通支付
     * @param payType 支付类型
     */
    public void payInNormal(final int payType, ContentValues qureyParams, final DHJTCallBack callBack) {
        // Caller-supplied query parameters go to the standard query unchanged and must include
        // itemid.
        queryOrder(payType, 0, qureyParams, callBack);
    }





    /***
     * @param payType 支付类型
     * @param orderId 单号
     * @param money 支付金额
     * @param params 除了单号 支付金额以外的其他数据
     * @param callBack 回调接口
     * @param memoDatas memo字段 组成部分
     */
    @Override
    public void payInQuick(int payType, String orderId, float money, ContentValues params, DHJTCallBack callBack, Map<String, String> memoDatas) {
        // Quick payment (signForType 1). The float amount becomes a string, e.g. 12.5f gives
        // "12.5". The parseMemo result goes under memo, which queryOrder copies into the request
        // as userMemo and beginPay then appends to the payment memo. params is added last, so any
        // itemid, money or memo key it holds replaces the value set here.
        ContentValues qureyParams = new ContentValues();
        qureyParams.put("itemid", orderId);
        qureyParams.put("money", money + "");
        qureyParams.put("memo", parseMemo(memoDatas));
        if (params != null) {
            qureyParams.putAll(params);
        }
        queryOrder(payType, 1, qureyParams, callBack);

    }

    public void payInQuick(final int payType, String orderId, float money, ContentValues params, DHJTCallBack callBack, String memo) {
        ContentValues qureyParams = new ContentValues();
        qureyParams.put("itemid", orderId);
        qureyParams.put("money", money + "");
        // Unlike the map overload, this one stores the memo under userMemo. beginPay copies that
        // key from cv into the stored pay data. The memo key read by the quick query stays absent
        // unless params supplies it, so the payment memo is then just the seqno.
        qureyParams.put("userMemo", memo);
        if (params != null) {
            qureyParams.putAll(params);
        }
        queryOrder(payType, 1, qureyParams, callBack);
    }

    /**
     * 将用户自定义的 键值对  转换为银联支付要求的格式
     *
     * @param memoDatas
     * @return 银联支付平台要求的格式
     */
    private String parseMemo(Map<String, String> memoDatas) {
        // Encodes the map as "sum", the entry count in two digits, then for each entry its
        // 3-character key, the value length in two digits, and the value. For {"abc": "xy"} the
        // result is "sum01abc02xy". Entries follow the key-set iteration order of the map. A
        // length of 100 or more prints three digits, because the "00" pattern sets only a minimum.
        // A null or empty map gives "".
        String memo = "";
        if (memoDatas == null || memoDatas.size() == 0) {
            return "";
        }
        DecimalFormat format = new DecimalFormat("00");
        Set<String> keys = memoDatas.keySet();
        int num = 0;
        for (String key : keys) {
            String value = memoDatas.get(key);
            // Any key that is not exactly three characters aborts the whole memo with a
            // RuntimeException, which reaches the caller of payInQuick before any query is made.
            if (key.length() != 3) {
                throw new RuntimeException(key + "参数不合法，键长必须为3");
            }
            num++;
            // The length comes from getLength, so a Chinese character counts double: {"abc": "中a"}
            // is written as "abc03中a".
            int size = getLength(value);
            memo += key;
            memo += format.format(size);
            memo += value;
        }
        memo = "sum" + format.format(num) + memo;
        return memo;
    }

    /**
     * Counts each char in the range U+4E00 to U+9FA5 as 2 and every other char as 1, so "中a" gives
     * 3. A character outside the Basic Multilingual Plane is two chars and therefore also counts
     * 2.
     */
    private int getLength(String value) {
        int size = 0;
        for (int i = 0; i < value.length(); i++) {
            String temp = value.substring(i, i + 1);
            if (temp.matches("[\u4e00-\u9fa5]")) {
                size += 2;
            } else {
                size++;
            }
        }
        return size;
    }

    /***
     * 合并出单
     * @param payType
     * @param itemidList
     * @param callBack
     */
    @Override
    public void payInMerge(int payType, List<String> itemidList, DHJTCallBack callBack) {
        // Merged payment with no extra query parameters; the flow continues in the list overload
        // of queryOrder.
        queryOrder(payType, 2, itemidList, null, callBack);
    }

    /**
     * Merged payment path. The item list and extra params go to mergequery. On success the
     * response is reported through querySuccess and then paid with signForType 2, whose amount
     * beginPay takes from mergemoney.
     */
    public void queryOrder(final int payType, final int signForType, List<String> itemidList, ContentValues params, final DHJTCallBack callBack) {
        try {
            // A MergeSizeException is printed and reported to callBack through onFail.
            mLogisticsDao.mergequery(itemidList, params, new MergeCallback() {
                @Override
                public void onSuccess(String content) {
                    callBack.querySuccess(content);
                    String merOrderId = "";
                    String itemid = null;
                    try {
                        JSONObject object = new JSONObject(content);
                        itemid = object.getString("vitemid");
                        // The merged response uses the keys vitemid and merOrderId, not the
                        // mer_order_id key of the single-item queries. An empty merOrderId falls
                        // back to vitemid. If the response cannot be parsed, itemid stays null and
                        // merOrderId stays "".
                        merOrderId = "".equals(object.optString("merOrderId")) ? itemid : object.optString("merOrderId");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }


                    //发起支付
                    beginPay(content, signForType, payType, itemid, merOrderId, null, callBack);

                }

                @Override
                public void onFail(String msg) {
                    // Query failures are wrapped in a Bundle under the key message, the same shape
                    // used for the MergeSizeException below.
                    Bundle bundle = new Bundle();
                    bundle.putString("message", msg);
                    callBack.onFail(bundle);
                }

                @Override
                public void onNetError() {
                    callBack.onNetError();
                }


                // These running-total and merged-id notifications are ignored, because beginPay
                // reads mergemoney from the final response.
                @Override
                public void onTotalMoney(float totalMoney) {
                }

                @Override
                public void onMergeItemId(String itemId) {
                }
            });
        } catch (MergeSizeException e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putString("message", e.getMessage());
            callBack.onFail(bundle);
        }

    }

    /***
     * @param payType 支付类型
     * @param signForType 使用标志 0标准 1快捷
     * @param cv 查询参数，须含 itemid
     * @param callBack
     */

    public void queryOrder(final int payType, final int signForType, final ContentValues cv, final DHJTCallBack callBack) {
        // The item id is trimmed before it is used for payment and recovery. cv must contain
        // itemid, since it is read with get().toString(). signForType 0 uses the standard query
        // and 1 the quick query; any other value does nothing and calls no callback.
        final String itemid = cv.get("itemid").toString().trim();
        MyLog.e(Tag, "支付查询参数:" + cv);
        if (signForType == 0) {
            //标准查询
            mLogisticsDao.query(cv, new QueryCallBack() {
                @Override
                public void onSuccess(String content) {
                    callBack.querySuccess(content);
                    // Standard path: mer_order_id from the response becomes the merchant order id,
                    // or the item id when that key is empty.
                    String merOrderId = itemid;
                    String queryData = content;
                    try {
                        JSONObject object = new JSONObject(content);
                        merOrderId = "".equals(object.optString("mer_order_id")) ? itemid : object.optString("mer_order_id");
                        // payType and signForType are added only to the saved copy.
                        // formatUploadData reads them back from the stored query data to fill
                        // paytype and type in the upload.
                        object.put("payType", payType);
                        object.put("signForType", signForType);
                        queryData = object.toString();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    //存入查询数据
                    mPerDao.updateItemInfo(ServerParams.getInstance()._employeeID, cv.get("itemid").toString(), 1, "querydata", queryData);

                    //发起支付
                    try {
                        // The payment request is the raw response plus cv's memo under userMemo;
                        // when cv has no memo, put with null removes the key. If building it
                        // fails, the raw content is paid with cv null, so beginPay then stores a
                        // null memo.
                        JSONObject object = new JSONObject(content);
                        object.put("userMemo", cv.get("memo"));
                        beginPay(object.toString(), signForType, payType, itemid, merOrderId, cv, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                        beginPay(content, signForType, payType, itemid, merOrderId, null, callBack);
                    }


                }

                @Override
                public void onFail(String msg) {
                    callBack.queryFail(msg);
                    // A query refused because the item is already paid is not treated as final.
                    // After queryFail has been sent, reUpload tries to complete the upload from
                    // stored or re-queried payment data.
                    if (msg.contains("已完成缴费")) {
                        reUpload(itemid,callBack);
                    }

                }

                @Override
                public void onNetError() {
                    callBack.onNetError();
                }


            });
        } else if (signForType == 1) {
            //快捷查询
            mLogisticsDao.quickquery(cv, new QueryCallBack() {
                @Override
                public void onSuccess(String content) {
                    callBack.querySuccess(content);
                    String merOrderId = itemid;
                    JSONObject object = null;
                    try {
                        object = new JSONObject(content);
                        // Quick path: when mer_order_id is missing, getOutTradeNo generates the
                        // merchant order id from the current day as yyyyMMdd, a dash and the item
                        // id.
                        merOrderId = "".equals(object.optString("mer_order_id")) ? getOutTradeNo(itemid) : object.optString("mer_order_id");
                        object.put("payType", payType);
                        object.put("signForType", signForType);
                        // The chosen id is written back into the saved query data so that
                        // queryOrderInfoAndShowTransaction, which looks up the service by
                        // mer_order_id, uses the same id that was paid under.
                        object.put("mer_order_id", merOrderId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //存入查询数据
                    mPerDao.updateItemInfo(ServerParams.getInstance()._employeeID, cv.get("itemid").toString(), 1, "querydata", object.toString());


                    //发起支付
                    JSONObject payRequest = null;
                    try {
                        payRequest = new JSONObject(content);
                        // Builds the request the same way as the standard path. The fallback
                        // payment still passes cv, so beginPay can keep cv's userMemo in the
                        // stored pay data.
                        payRequest.put("userMemo", cv.get("memo"));
                        beginPay(payRequest.toString(), signForType, payType, itemid, merOrderId, cv, callBack);
                    } catch (Exception e) {
                        e.printStackTrace();
                        beginPay(content, signForType, payType, itemid, merOrderId, cv, callBack);
                    }

                }

                @Override
                public void onFail(String msg) {
                    callBack.queryFail(msg);
                    //如果查询失败，考虑 交易是否成功了 ，如果成功了 联网获取数据
                    if (msg.contains("已完成缴费")) {
                        // As in the standard path, a refusal because the item is already paid
                        // leads to reUpload after queryFail.
                        reUpload(itemid,callBack);
                    }


                }

                @Override
                public void onNetError() {
                    callBack.onNetError();
                }
            });

        }
    }

    /***
     * 发起支付
     */
    public void beginPay(String content, final int signForType, int payType, final String itemid, String merOrderId, ContentValues cv, final DHJTCallBack callBack) {
        // Builds the request bundle from the bill JSON, signs it, calls the payment service, and
        // on the result stores pay data and either uploads or recovers. signForType selects the
        // amount: 2 uses mergemoney, 4 uses cv's money, and other values use money plus carriage.
        // cv may be null except for signForType 4, where its money and itemid are read.
        MyLog.i(Tag, "开始支付：" + content);
        Bundle bd = new Bundle();
        BigDecimal money = null;
        BigDecimal carriage = null;
        try {
            // Kept in the shared field data so that formatUploadData, run after a successful
            // payment, adds the upload fields to this same bill.
            data = new JSONObject(content);
            if (signForType == 2) {
                mergeMoney = new BigDecimal(data.getString("mergemoney"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // A missing or empty carriage counts as 0. getString throws when the key is absent,
            // and the catch also sets 0.
            money = new BigDecimal(data.getString("money"));
            String strcarriage = data.getString("carriage");
            if (strcarriage == null || strcarriage.isEmpty()) {
                carriage = new BigDecimal("0");
            } else {
                carriage = new BigDecimal(strcarriage);
            }
        } catch (Exception e) {
            carriage = new BigDecimal("0");
        }
        BigDecimal sum = null;
        if (signForType == 2) {
            try {
                sum = new BigDecimal(data.getString("mergemoney"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            if (signForType == 4) {
                sum = new BigDecimal(cv.getAsString("money"));
            } else {
                sum = money.add(carriage);
            }
        }
        // Converts yuan to fen: money "12.30" plus carriage "5" gives 17.30, sent as 1730.
        // longValue drops anything below one fen, so 0.005 becomes 0.
        long amountInFen = sum.multiply(new BigDecimal(100)).longValue(); //单位 分
        bd.putString("amount", "" + amountInFen);

        // Both ids are read in one try. A missing liquidate_tenantno therefore also leaves
        // pay_posno null, and both fall back to the session's shop and mobile ids below.
        String pay_tenantno = null;
        String pay_posno = null;
        try {
            pay_tenantno = data.getString("liquidate_tenantno");
            pay_posno = data.getString("liquidate_posno");
        } catch (JSONException e) {
            MyLog.log(e);
        }


        String memAddr = "vanisagreatman";

        bd.putString("merOrderId", merOrderId);
        bd.putString("merOrderDesc", memAddr);
        bd.putString("operator", CommonUtils.substring(ServerParams.getInstance()._employeeID, 12));// 操作员，截取至12位
        String phoneNumber = data.optString("mobile"); //获取手机号码
        bd.putString("consumerPhone", phoneNumber);
        bd.putString("salesSlipType", "1");
        String payTypestr = "";
        // Maps service pay types: 2 becomes BANKCARD, 88 becomes POSMPAY, and any other value
        // sends an empty string.
        if (payType == 2) {
            payTypestr = "BANKCARD";
        } else if (payType == 88) {
            payTypestr = "POSMPAY";
        }

        bd.putString("payType", payTypestr);

        // The bill's seqno becomes the payment memo and is put back on the service result, so the
        // upload can read it.
        final String outTradeNo = data.optString("seqno");
        bd.putBoolean("isShowOrderInfo", false); //不显示订单信息

        //如果自己设了小票，用自己的商户号和设备号
        if (!TextUtils.isEmpty(pay_tenantno)) {
            bd.putString("billsMID", pay_tenantno);
        } else {
            bd.putString("billsMID", ServerParams.getInstance()._shopID_for_mpos);//商户号
        }
        if (!TextUtils.isEmpty(pay_posno)) {
            bd.putString("billsTID", pay_posno);
        } else {
            bd.putString("billsTID", ServerParams.getInstance()._mobileID_for_mpos);//设备号

        }
        bd.putString("memo", outTradeNo);
        // For quick payments userMemo is appended to seqno. optString gives "" when userMemo is
        // absent, which leaves just the seqno.
        if(signForType==1){
            bd.putString("memo", outTradeNo+data.optString("userMemo"));
        }
        MyLog.i(Tag, "支付请求参数====" + bd.toString());
        // Captured before signing, this yyyyMMdd string is the date stored with the pay data.
        // reUpload treats stored pay data without a date as unreadable.
        final String date = new SimpleDateFormat("yyyyMMdd").format(System.currentTimeMillis());
        final Bundle args = bd;
        // The signature from SignUtil is added under sign to this same bundle, and only then is
        // the payment started, so pay is never called on this path without a signature.
        SignUtil.getUtil().sign(bd, new HttpAsyncConnection.CallbackListener() {
            @Override
            public void callBack(String data) {
                args.putString("sign", data);
                new MyService().pay(args, new MyService.MyListener() {
                    @Override
                    public void umsServiceResult(Bundle data) {
                        String extra = "";
                        Set<String> keys = data.keySet();
                        for (String key : keys) {
                            extra += key + ":" + data.getString(key) + ",";
                        }
                        MyLog.i(Tag, "支付插件返回参数：" + extra);
                        // seqno and memo are put on the result bundle before it is stored and
                        // passed to the callback, so both reach the upload and the caller.
                        data.putString("seqno", outTradeNo);
                        data.putString("memo", args.getString("memo"));
                        if ("success".equals(data.getString("payStatus"))) {
                            JSONObject object = new JSONObject();
                            try {
                                // All result values are copied into a map and serialised with Gson
                                // into the result string. formatUploadData, reUpload and
                                // continueCancel parse that string back as JSON.
                                Map<String,Object> dataMap=new HashMap<>();
                                for(String key:data.keySet()){
                                    dataMap.put(key,data.get(key));
                                }
                                Gson gson = new Gson();
                                object.put("result", gson.toJson(dataMap));
                                object.put("date", date);
                                object.put("payType", payType);
                                object.put("signForType", signForType);
                                object.put("itemid", itemid);
                                object.put("seqno", outTradeNo);
                                object.put("memo", cv != null ? cv.getAsString("userMemo") : null);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            //存入支付数据
                            mPerDao.updateItemInfo(ServerParams.getInstance()._employeeID, itemid, 2, "paydata", object.toString());

                            MyLog.e(Tag, "支付成功，开始上送");
                            //支付成功开始上送
                            if (signForType == 4) {
                                upload(cv.getAsString("itemid"), callBack);
                            } else {
                                upload(itemid, callBack);
                            }
                            // upload prepares the send data on this thread and starts UploadTask
                            // before the caller receives onSuccess.
                            callBack.onSuccess(data);


                        } else {
                            // 支付失败 ，如果是商户订单号重复 ，重新上送
                            String message = data.getString("resultInfo");
                            // A duplicate merchant order id is handled by reUpload, which recovers
                            // the earlier payment instead of reporting a failure.
                            if ("商户订单号重复".equals(message)) {
                                reUpload(itemid, callBack);
                            } else {
                                MyLog.e(Tag, "支付失败，且失败原因不是商户订单号重复");
                                JSONObject object = new JSONObject();
                                try {
                                    object.put("result", content);
                                    object.put("signForType", signForType);
                                    object.put("payType", payType);
                                    object.put("itemid", itemid);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                                // Any other failure marks the item with status 3 and returns the
                                // service bundle with ERROR_CODE set to CODE_PAY_ERROR.
                                mPerDao.updateItemStatus(ServerParams.getInstance()._employeeID, itemid, 3);

                                //支付失败（非订单重复）
                                data.putInt(ERROR_CODE, CODE_PAY_ERROR);
                                callBack.onFail(data);
                            }
                        }

                    }
                });

            }

            // A signing failure reports CODE_SIGN_FAIL with the error text, and no payment is
            // attempted.
            @Override
            public void onFail(String error, Throwable msg) {
                // 签名失败
                Bundle bundle = new Bundle();
                bundle.putInt(ERROR_CODE, CODE_SIGN_FAIL);
                bundle.putString(ERROR_MSG, error);
                callBack.onFail(bundle);
                msg.printStackTrace();
            }
        });
    }

    /**
     * 已经支付过了，是重复下单了
     * 方案：重新生单 上送
     */
    private void reUpload(final String itemid, DHJTCallBack callBack) {
        // Recovers an already-paid item. If local pay data exists and shows success (payStatus
        // "success" or payState "1"), it opens the result screen, uploads and reports onSuccess.
        // Otherwise, or if any stored data cannot be read, it falls back to
        // queryOrderInfoAndShowTransaction. With no local record at all it returns without calling
        // the callback.
        MyLog.e(Tag, "根据单号重新生成上送数据并上送" + itemid);
        // 查询数据
        PerferctInfo bean = mPerDao.getBillDataByItemId(ServerParams.getInstance()._employeeID, itemid);
        if (bean == null) return;
        String result = bean.payData;
        if (result == null || "".equals(result)) {
            MyLog.e(Tag, "未查询到本地");
            queryOrderInfoAndShowTransaction(itemid, callBack);
        } else {
            //查询本地数据
            MyLog.e(Tag, "查询到本地支付数据：" + result);
            try {
                // The stored query data becomes the shared bill JSON that formatUploadData fills
                // in during the upload.
                JSONObject queryObject = new JSONObject(mPerDao.getBillDataByItemId(ServerParams.getInstance()._employeeID, itemid).queryData);
                JSONObject object = new JSONObject(result);
                data = queryObject;
                JSONObject payobject=new JSONObject(object.optString("result"));
                String paystatus = payobject.optString("payStatus");
                String printstatus = payobject.optString("payState");
                // Read only to force a JSONException when the stored pay data has no date, which
                // sends the flow to the service query in the catch below.
                object.getString("date");
                if ("success".equals(paystatus)||"1".equals(printstatus)) {
                    MyLog.e(Tag, "本地查询结果，支付成功");
                    Bundle b = new Bundle();
                    b.putString("orderId",payobject.getString("orderId"));
                    b.putString("billsMID",payobject.getString("billsMID"));
                    b.putString("billsTID",payobject.getString("billsTID"));
                    // The result screen receives just the service order id and the merchant and
                    // terminal ids from the stored result.
                    showDialog(b);
                    Bundle bundle = new Bundle();
                    Iterator<String> keys = payobject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next().toString();
                        String value = payobject.getString(key);
                        bundle.putString(key, value);
                    }
                    // Uploaded with no callback, so only onSuccess below informs the caller,
                    // passing every stored result field as a string.
                    upload(itemid, null); //上送
                    if (callBack != null) {
                        callBack.onSuccess(bundle);
                    }
                } else {
                    MyLog.e(Tag, "本地查询结果，支付失败");
                    queryOrderInfoAndShowTransaction(itemid, callBack);
                }
            } catch (Exception e) { //本地数据损坏
                MyLog.e(Tag, "查询本地数据时，出现异常");
                e.printStackTrace();
                queryOrderInfoAndShowTransaction(itemid, callBack);
            }
        }
    }

    /***
     * 从本地提取数据 上送
     *
     * @param itemid
     */
    public void upload(String itemid, DHJTCallBack callBack) {
        // Builds and saves the send data, then starts the upload task. Any exception while
        // building, such as a missing or non-numeric amount, is logged and stops here; no
        // UploadTask is started and the callback is not called.
        try {
            formatUploadData(itemid);
        } catch (Exception e) {
            MyLog.e("上送时，发生异常","" + e.getMessage());
            return;
        }

        //上送数据
        new UploadTask(mCtx, itemid,callBack).start();
    }

    /*根据 单号  获取上送格式*/
    private void formatUploadData(String itemid) {

        // Reads the item's stored query and pay data and writes the upload fields into the shared
        // data, which the caller has already loaded with the bill JSON. The finished JSON is saved
        // as senddata in PerferctDao, and also saved through ShopDao together with the voucher
        // number.
        MyLog.e("初始化上送数据","");
        MyLog.e("订单号"+itemid,"");
        MyLog.e(" 员工号："+ServerParams.getInstance()._employeeID,"");
        MyLog.e("数据库对象："+mPerDao,"");
        PerferctInfo bean;
        String paydatetime = null;
        try {
            bean = mPerDao.getBillDataByItemId(ServerParams.getInstance()._employeeID, itemid);
        } catch (Exception e) {
            MyLog.e("上送时，发生异常",e.getMessage());
            return;
        }
        //参数 查询返回的
        JSONObject queryObject = null;
        try {
            queryObject = new JSONObject(bean.queryData);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //支付返回的数据
        JSONObject payObject = null;
        try {
            payObject = new JSONObject(bean.payData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // result holds the Gson string of the service result bundle, written by beginPay or by
        // queryOrderInfoAndShowTransaction.
        String result = payObject.optString("result");

        //支付返回的数据
        JSONObject object = null;
        try {
            object = new JSONObject(result);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // dealDate arrives as yyyy-MM-dd HH:mm:ss and is rewritten as the 14-digit yyyyMMddHHmmss.
        // Without dealDate, the result's paydatetime is used unchanged. A parse failure leaves
        // paydatetime null.
        String datetime = object.optString("dealDate");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date;
        if (TextUtils.isEmpty(datetime)) {
            paydatetime = object.optString("paydatetime");
        } else {
            try {
                date = format.parse(datetime);
                paydatetime = compactFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }



        String voucherno = object.optString("voucherNo");//凭证号
        String refno = object.optString("refId");//参考号
        String cardno = object.optString("pAccount");//卡号
        String orderid = object.optString("orderId");//交易流水号
        String merOrderId = object.optString("merOrderId");//商户订单号
        String tenantno = object.optString("billsMID"); //商户号
        String posno = object.optString("billsTID");//设备号
        String remark = object.optString("memo");
        String seqno = object.optString("seqno");
        String memo = object.optString("memo");

        // payType and signForType come from the stored query data, where queryOrder added them.
        // optInt gives 0 when either is absent.
        int payType = queryObject.optInt("payType");
        int signForType = queryObject.optInt("signForType");
        int type = signForType;//使用的signForType


        // A respInfo of 交易成功 forces payStatus to success; otherwise the service's payStatus is
        // copied.
        String respInfo = object.optString("respInfo");
        if ("交易成功".equals(respInfo)) {
            try {
                data.put("payStatus", "success");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                data.put("payStatus", object.optString("payStatus"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        try {
            // Amount is in fen; dividing by 100 gives yuan with two decimals, so "1730" becomes
            // "17.30". A missing Amount makes BigDecimal throw NumberFormatException. The
            // JSONException catch does not handle it, so upload stops.
            String amount = object.optString("Amount"); //单位 分
            DecimalFormat df = new DecimalFormat("0.00");
            BigDecimal v = new BigDecimal(amount);
            String strmoney = df.format(v.divide(new BigDecimal("100")));
            data.put("money", strmoney);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            data.put("voucherid", voucherno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("refno", refno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            data.put("cardno", cardno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("orderid", orderid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The trading day is taken from dealDate as yyyyMMdd. If dealDate is missing or cannot
            // be parsed, the catch leaves any date already in the bill untouched.
            SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMMdd");
            String strdate = dayFormat.format(format.parse(datetime));
            data.put("date", strdate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            data.put("paydatetime", paydatetime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The pay type is sent as two digits: 2 becomes "02", and 88 stays "88".
            DecimalFormat decimalFormat=new DecimalFormat("00");
            data.put("paytype", decimalFormat.format(payType));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // type and sign4Type both carry the signForType value.
        try {
            data.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // Every upload built here is marked status "3", whatever the payment path.
            data.put("status", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("itemid", itemid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("merOrderId", merOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("billsMID", tenantno);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("billsTID", posno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            data.put("sign4Type", signForType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            data.put("memo", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            data.put("seqno", seqno);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Merged payments replace the per-item money with the total held in mergeMoney, formatted
        // as 0.00 through its float value; 45.5 gives "45.50".
        if (signForType == 2) { //合并
            try {
                data.put("money", new DecimalFormat("0.00").format(mergeMoney.floatValue()));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (signForType == 4) {
            try {
                // Split payments replace the service's refId with a fresh yyMMddHHmmss timestamp
                // as refno, and also add the employee id.
                data.put("refno", new SimpleDateFormat("yyMMddHHmmss").format(System.currentTimeMillis()));
                data.put("employeeid", ServerParams.getInstance()._employeeID);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        MyLog.i(Tag, "上送参数：" + data.toString());
        // Saved under senddata for this employee and item before upload starts the UploadTask.
        mPerDao.saveData(ServerParams.getInstance()._employeeID, itemid, "senddata", data.toString());


        //存上送数据
        boolean result_save = mShopDao.savePayOkBillData(ServerParams.getInstance()._employeeID, itemid, voucherno, data.toString());
        MyLog.i(Tag, "支付数据保存结果" + result_save);



    }


    /***
     * 联网查询订单信息，保存并上送
     *
     * @param itemid
     */
    private void queryOrderInfoAndShowTransaction(String itemid, final DHJTCallBack callBack) {
        // Asks the payment service for the order by merchant order id. On success it stores the
        // returned data as pay data, uploads it, and hands the result to handler. The stored query
        // data becomes the shared bill JSON for that upload. A failed query goes straight to
        // callBack.onFail with the service bundle.
        PerferctInfo bean = mPerDao.getBillDataByItemId(ServerParams.getInstance()._employeeID, itemid);
        String querydata = bean.queryData;
        MyLog.d("dhjt",querydata);
        JSONObject object = null;
        try {
            object = new JSONObject(querydata);
            data = object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        final JSONObject finalQueryResult = object;
        // The lookup uses mer_order_id from the stored query data; on the quick path that key
        // holds the id beginPay sent, including a generated one.
        final String merOrderId = finalQueryResult.optString("mer_order_id");

        final String seqno = finalQueryResult.optString("seqno");
        final Bundle bundle = new Bundle();
        bundle.putString("orderId", "");
        bundle.putString("merOrderId", merOrderId);
        bundle.putString("billsMID", ServerParams.getInstance()._shopID_for_mpos); // 商户号
        bundle.putString("billsTID", ServerParams.getInstance()._mobileID_for_mpos); // 设备号

        MyLog.i("查询数据：",bundle.toString());
        new MyService().queryOrderInfo(bundle, new MyService.MyListener() {
            @Override
            public void umsServiceResult(Bundle data) {
                String extra = "";
                Set<String> keys = data.keySet();
                for (String key : keys) {
                    extra += key + ":" + data.getString(key) + ",";
                }
                MyLog.i("查询订单信息结果","查询订单信息结果"+extra);
                // On resultStatus success the service data is taken as the payment result, and
                // seqno from the stored query is added to it.
                if ("success".equals(data.getString("resultStatus"))) {
                    data.putString("seqno", seqno);
                    String transdate = data.getString("dealDate");
                    SimpleDateFormat shortDayFormat = new SimpleDateFormat("yyMMdd");
                    SimpleDateFormat dealDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    Date date = null;
                    // The stored date defaults to today and is replaced by dealDate's day when
                    // that parses. It is a six-digit yyMMdd, unlike the yyyyMMdd date that
                    // beginPay stores.
                    String dateText = shortDayFormat.format(System.currentTimeMillis());
                    try {
                        date = dealDateFormat.parse(transdate);
                        dateText = shortDayFormat.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    JSONObject object = new JSONObject();
                    try {
                        Map<String,Object> map=new HashMap<>();
                        for(String key:data.keySet()){
                            map.put(key,data.get(key));
                        }
                        Gson gson = new Gson();
                        // Stored in the same shape as beginPay's pay data, with the result bundle
                        // as a Gson string, so formatUploadData can read either.
                        object.put("result", gson.toJson(map));
                        object.put("date", dateText);
                        object.put("payType", finalQueryResult.optInt("payType"));
                        object.put("signForType", finalQueryResult.optInt("signForType"));
                        object.put("itemid", itemid);
                        object.put("seqno", finalQueryResult.optString("seqno"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    //存入支付数据
                    mPerDao.updateItemInfo(ServerParams.getInstance()._employeeID, itemid, 2, "paydata", object.toString());
                    //联网 上送 刷新
                    upload(itemid, null);

                    // The caller receives every service field, plus payStatus and printStatus
                    // copied from the service's payState and printState keys.
                    Bundle resultBundle = new Bundle();
                    resultBundle.putAll(data);
                    resultBundle.putString("payStatus", data.getString("payState"));
                    resultBundle.putString("printStatus", data.getString("printState"));

                    // handleMessage expects exactly this two-element array, with the bundle first
                    // and the callback second.
                    Object[] objects = new Object[]{resultBundle, callBack}; //传递出去

                    // The result is posted to the handler, which passes it to the callback and
                    // starts the result screen from the looper this object was created on.
                    Message message = handler.obtainMessage();
                    message.obj = objects;
                    handler.sendMessage(message);
                } else {
                    // This failure is reported directly from the service listener, without going
                    // through handler.
                    callBack.onFail(data);
                }
            }
        });
    }

    /**
     * Bound to the looper of the thread that constructed this object. handleMessage calls
     * onSuccess and then opens the result screen on that looper, in that order.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only queryOrderInfoAndShowTransaction posts to this handler, each time with
            // Object[]{Bundle, DHJTCallBack}; any other obj would fail the casts.
            Object[] objects = (Object[]) msg.obj;
            Bundle data = (Bundle) objects[0];
            DHJTCallBack callBack = (DHJTCallBack) objects[1];
            callBack.onSuccess(data);
            showDialog(data);
        }
    };

    private void showDialog(Bundle data) {
        Intent intent = new Intent(mCtx, ReActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when mCtx is not an Activity, such as an
        // application or service context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("params", data);
        mCtx.startActivity(intent);
    }

    /**
     * 取消交易
     */

    @Override
    public void cancelTransaction(int type, String scanValue, CancelCallback callback) {
        //Type Integer 单号：1  小票：2
        switch (type) {
            // Type 1 treats scanValue as an item id and type 2 as a voucher number. Any other type
            // returns without calling the callback.
            case 1:
                cancelByItemId(scanValue, callback);
                break;
            case 2:
                cancelByVoucherId(scanValue, callback);
                break;
        }
    }

    public void cancelTransaction(int type, String scanValue, ContentValues cv, CancelCallback callback) {
        //Type Integer 单号：1  小票：2
        switch (type) {
            case 1:
                cancelByItemId(scanValue, callback);
                break;
            case 2:
                cancelByVoucherId(scanValue, callback);
                break;
        }
    }

    private void cancelByItemId(String itemId, CancelCallback callback) {
        // Only an item with a local record in status 4 and readable pay data can be reversed;
        // every other case gets cancelNOT. A reversal in progress sets status 8 and a failed one
        // restores 4, so the same item cannot be reversed twice at once.
        PerferctInfo bean = mPerDao.getBillDataByItemId(ServerParams.getInstance()._employeeID, itemId);
        if (bean == null) {
            callback.cancelNOT(); //不允许冲正
            return;
        }
        int status = bean.status;
        if (status != 4) {
            callback.cancelNOT(); //不允许冲正
        } else {
            try {
                JSONObject epos = new JSONObject(bean.payData);
                //开始冲正
                continueCancel(itemId, epos, callback);
            } catch (JSONException e) {
                e.printStackTrace();
                callback.cancelNOT(); //不允许冲正
            }
        }
    }


    /***
     * 开始冲正
     *
     * @param itemId
     * @param epos
     * @param callback
     */
    private void continueCancel(final String itemId, final JSONObject epos, final CancelCallback callback) {
        //开始使用插件冲正
        final Bundle params = new Bundle();
        // epos is the stored pay data. signForType sits at its top level, while the service result
        // needed for the reversal is the JSON string under result.
        final int type = epos.optInt("signForType");
        MyLog.i("UnionPayDao", "epos信息：" + epos.toString());
        final String pay_tenantno = epos.optString("liquidate_tenantno");
        final String pay_posno = epos.optString("liquidate_posno");
        JSONObject jsonObject;
        try {
            // If the stored result string is not valid JSON, the reversal stops with
            // CODE_QUERY_ERROR before anything is signed.
            jsonObject = new JSONObject(epos.getString("result"));
        } catch (JSONException e1) {
            e1.printStackTrace();
            Bundle b = new Bundle();
            b.putInt(ERROR_CODE, CODE_QUERY_ERROR);
            b.putString(ERROR_MSG,"读取本地数据失败");
            callback.onCancelFail(b);
            return;
        }
        // The reversal request names the original service order id, memo, operator, and merchant
        // and terminal ids, all taken from that result. The operator is read from the key
        // Operator, with a capital O.
        params.putString("orderId", jsonObject.optString("orderId"));
        params.putString("memo", jsonObject.optString("memo"));
        params.putString("operator", jsonObject.optString("Operator"));
        params.putString("billsMID", jsonObject.optString("billsMID"));
        params.putString("billsTID", jsonObject.optString("billsTID"));
        SignUtil.getUtil().sign(params, new HttpAsyncConnection.CallbackListener() {
            @Override
            public void callBack(String data) {
                params.putString("sign", data);

                //修改状态
                mPerDao.updateItemStatus(ServerParams.getInstance()._employeeID, itemId, 8);
                // Status 8 is set after signing succeeds and before the service is called.
                // VanMposCallback then moves it to 7 on success or back to 4 on failure.
                new MyService().cancelTransaction(params, new VanMposCallback(itemId, type, epos, callback));
            }

            @Override
            public void onFail(String error, Throwable msg) {
                // 签名失败
                Bundle bundle = new Bundle();
                bundle.putInt(ERROR_CODE, CODE_SIGN_FAIL);
                bundle.putString(ERROR_MSG,error);
                callback.onCancelFail(bundle);
            }
        });
    }

    /**
     * 将银联查询回来或者支付回来的的数据，转换为Json格式
     *
     * @param data
     * @return
     */
    private JSONObject bundleToJson(Bundle data) {

        // Copies each non-null, non-empty value as a string. Keys whose value is null or prints as
        // "" are left out.
        JSONObject obj = new JSONObject();
        Set<String> ketList = data.keySet();
        for (String key : ketList) {
            try {
                if (data.get(key) != null && data.get(key).toString().length() > 0) {
                    obj.put(key, "" + data.get(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return obj;
    }

    public void payInSplit(final int payType, ContentValues cv, final DHJTCallBack callBack) {
        // Split payment: splitQuery must return a memo JSON with cansplit "true". The bill part is
        // then paid with signForType 4, for the amount in cv's money, under the item id base + "_"
        // + bill_seq; "A1" and "2" give "A1_2". Any parsing error, or a bill that cannot be split,
        // is reported through queryFail.
        MyLog.i(Tag, "分笔支付查询参数：" + cv.toString());
        mLogisticsDao.splitQuery(cv, new QueryCallBack() {
            @Override
            public void onSuccess(String content) {
                MyLog.i(Tag, "分笔查询返回参数：" + content);
                callBack.querySuccess(content);
                JSONObject jo;
                try {
                    jo = new JSONObject(content);
                    // memo is itself a JSON string inside the response, so it is parsed a second
                    // time.
                    JSONObject joMemo = new JSONObject(jo.getString("memo"));
                    String istrue = joMemo.optString("cansplit");
                    if ("true".equals(istrue)) {
                        String item = jo.getString("bill_seq");
                        String itemId = cv.getAsString("itemid").concat("_").concat(item);
                        String merOrderId = "".equals(jo.optString("mer_order_id")) ? itemId : jo.optString("mer_order_id");
                        //发起支付
                        beginPay(content, 4, payType, cv.getAsString("itemid").concat("_").concat(item), merOrderId, cv, callBack);
                    } else {
                        callBack.queryFail("该订单不能分笔支付");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.queryFail("服务器数据解析失败");
                }
            }

            @Override
            public void onFail(String msg) {
                MyLog.i(Tag, "分笔查询失败：" + msg);
                callBack.queryFail(msg);
            }

            @Override
            public void onNetError() {
                MyLog.i(Tag, "网络请求失败");
                callBack.onNetError();
            }
        });


    }

    /***
     * 快捷冲正查询
     *
     * @param itemid
     * @param cv
     * @param callback
     */
    public void quickCancelQuery(String itemid, ContentValues cv, final QueryCallBack callback) {
        // Posts a quickcancel request for the item to the server URL and passes the raw response
        // text to onSuccess without checking its code. A missing shop id stops with onFail asking
        // the user to log in again. Entries in cv are added last and override itemid and
        // employeeid.
        ContentValues params = null;
        try {
            params = ServerParams.getInstance().createParams(DHJTManager.getInstance().getContext(), "quickcancel");
        } catch (NoShopIdException e) {
            e.printStackTrace();
            callback.onFail("请重新登录");
            return;
        }
        params.put("itemid", itemid);
        params.put("employeeid", ServerParams.getInstance()._employeeID);
        if (cv != null) {
            params.putAll(cv);
        }
        new HttpAsyncConnection().post(ServerParams.getInstance().url, params, new HttpAsyncConnection.CallbackListener() {
            @Override
            public void callBack(String data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFail(String error, Throwable msg) {
                callback.onFail(error);
            }
        });
    }

    public void payOrder(String merOrderId, final float money, final int payType, String memo, String
            operator, final AutoQuickPayCallBack callback) {
        // Direct payment with no server query, no local storage and no upload; the service result
        // goes straight to callback.
        final Bundle bd = new Bundle();
        bd.putString("billsMID", ServerParams.getInstance()._shopID_for_mpos);//商户号
        bd.putString("billsTID", ServerParams.getInstance()._mobileID_for_mpos);//设备号
        DecimalFormat decimalFormat = new DecimalFormat("##");
        // new BigDecimal(float) keeps the float's binary value. So 12.34f is
        // 12.340000152587890625, times 100 gives 1234.0000152…, and the "##" pattern rounds it to
        // "1234".
        BigDecimal bigDecimal = new BigDecimal(money).multiply(new BigDecimal(100));
        bd.putString("amount", decimalFormat.format(bigDecimal));
        bd.putString("memo", memo);
        bd.putString("merOrderId", merOrderId);
        bd.putString("operator", operator);
        // isShowOrderInfo is passed as the string "true" here, whereas beginPay passes a boolean
        // false.
        bd.putString("isShowOrderInfo", "true");
        // 88 is sent as POSMPAY; 2 and every other value are sent as BANKCARD.
        if (payType == 2) {
            bd.putString("payType", "BANKCARD");
        } else if (payType == 88) {
            bd.putString("payType", "POSMPAY");
        } else { //卡支付
            bd.putString("payType", "BANKCARD");
        }
        SignUtil.getUtil().sign(bd, new HttpAsyncConnection.CallbackListener() {
            @Override
            public void callBack(String data) {
                bd.putString("sign", data);
                new MyService().pay(bd, new MyService.MyListener() {
                    @Override
                    public void umsServiceResult(Bundle data) {

                        String payStatus = data.getString("payStatus");
                        String printStatus = data.getString("printStatus");
                        // A successful payment is reported through onSuccess whether or not
                        // printing succeeded. Only a payStatus other than success counts as a
                        // failure, reported with the service's resultInfo.
                        if ("success".equals(payStatus) && !"success".equals(printStatus)) {
                            callback.onSuccess(data);
                        } else if ("success".equals(payStatus)) {
                            callback.onSuccess(data);
                        } else {
                            String resultInfo = data.getString("resultInfo");
                            callback.onFail("支付失败:" + resultInfo);
                        }
                    }
                });
            }

            @Override
            public void onFail(String error, Throwable msg) {
                if (callback != null) {
                    callback.onFail(error);
                }
            }
        });
    }

    public void balanceQuery(final BalanceQueryCallBack callBack) {
        // Queries the balance for the session's merchant and terminal ids. resultStatus success
        // calls onQuerySuccess with the service bundle; anything else calls onFail with
        // resultInfo.
        Bundle bd = new Bundle();
        bd.putString("billsMID", ServerParams.getInstance()._shopID_for_mpos);
        bd.putString("billsTID", ServerParams.getInstance()._mobileID_for_mpos);
        new MyService().balanceQuery(bd, new MyService.MyListener() {
            @Override
            public void umsServiceResult(Bundle data) {
                if ("success".equals(data.getString("resultStatus"))) {
                    if (callBack != null) {
                        callBack.onQuerySuccess(data);
                    }
                } else {
                    callBack.onFail(data.getString("resultInfo"));
                }
            }
        });
    }


    public void printBalance(final String date, final DHJTCallBack callBack) {
        ContentValues params = null;
        try {
            // Fetches the day's transaction list with request P099 and prints a settlement slip;
            // date must be yyyyMMdd, the format printHistory parses. Errors are reported through
            // onFail with a message. A successful print is not reported to callBack and is only
            // logged.
            params = ServerParams.getInstance().createParams(mCtx, "P099");
        } catch (NoShopIdException e) {
            e.printStackTrace();
            Bundle bundle = new Bundle();
            bundle.putString("message", "请重新登录");
            callBack.onFail(bundle);
            return;
        }
        params.put("employeeid", ServerParams.getInstance()._employeeID);
        params.put("trans_date", date);//查询日期
        // Page 0 with 10000 records per page asks for the whole day in one response.
        params.put("pageno", 0);   // 一页显示所有交易
        params.put("countperpage", 10000);
        new HttpAsyncConnection().post(ServerParams.getInstance().url, params, new HttpAsyncConnection.CallbackListener() {
            @Override
            public void callBack(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String code = object.optString("code");
                    // code must be present and equal to 0. A missing or zero totalcount is
                    // reported as no transactions for the date.
                    if (!"".equals(code) && Integer.parseInt(code) == 0) {
                        String totalcountstr = object.optString("totalcount");
                        if ("".equals(totalcountstr) || Integer.parseInt(totalcountstr) == 0) {
                            //当前账户无交易信息
                            Bundle bundle = new Bundle();
                            bundle.putString("message", "当前日期无交易记录");
                            callBack.onFail(bundle);
                            return;
                        }
                        // recordarray is mapped onto HistoryBean objects with Gson. A TypeToken is
                        // needed because the generic list type is erased at runtime.
                        JSONArray array = object.getJSONArray("recordarray");

                        Type type = new TypeToken<List<HistoryBean>>() {
                        }.getType();
                        Gson gson = new Gson();
                        List<HistoryBean> list = gson.fromJson(array.toString(), type);
                        BigDecimal sumamt0201 = new BigDecimal("0"),
                                sumamt0202 = new BigDecimal("0"),
                                sumamt0101 = new BigDecimal("0");
                        SumInfo info;
                        // Without suminfo, the totals are counted here. pay_type "02" with
                        // trans_type "01" is a card sale, "02" with "02" is a card void, and
                        // pay_type "01" is cash. Other records are counted only in totalNum.
                        if ("".equals(object.optString("suminfo"))) {
                            //无汇总信息时本地统计
                            info = new SumInfo();
                            int num0201 = 0, num0202 = 0, num0101 = 0;
                            for (HistoryBean item : list) {
                                String pay_type = item.pay_type;
                                if ("02".equals(pay_type)) {
                                    //刷卡消费
                                    String trans_type = item.trans_type;//如果是消费
                                    if ("01".equals(trans_type)) {
                                        num0201++;
                                        sumamt0201 = sumamt0201.add(new BigDecimal(item.amount));
                                    } else if ("02".equals(trans_type)) {
                                        //撤销
                                        num0202++;
                                        sumamt0202 = sumamt0202.add(new BigDecimal(item.amount));
                                    }
                                } else if ("01".equals(pay_type)) {
                                    //现金
                                    num0101++;
                                    sumamt0101 = sumamt0101.add(new BigDecimal(item.amount));
                                }
                            }
                            info.amt0101 = sumamt0101.toString();
                            info.amt0201 = sumamt0201.toString();
                            info.amt0202 = sumamt0202.toString();
                            // The net total is card sales minus voids plus cash: sales 100.00,
                            // voids 30.00 and cash 20.00 give 90.00.
                            info.totalAmt = (sumamt0201.subtract(sumamt0202).add(sumamt0101)).toString();
                            // totalNum counts every record in the list, including voids and
                            // records of other types.
                            info.totalNum = list.size() + "";
                            info.num0101 = num0101 + "";
                            info.num0201 = num0201 + "";
                            info.num0202 = num0202 + "";

                        } else {
                            String summaryinfo = object.optString("suminfo");
                            // A server-provided suminfo is used as it stands instead of counting
                            // the records.
                            info = new Gson().fromJson(summaryinfo, SumInfo.class);
                        }
                        printHistory(list, info, date);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("message", "数据查询失败");
                        callBack.onFail(bundle);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Bundle bundle = new Bundle();
                    bundle.putString("message", "数据解析失败");
                    callBack.onFail(bundle);
                }
            }

            @Override
            public void onFail(String error, Throwable msg) {
                Bundle bundle = new Bundle();
                bundle.putString("message", error);
                callBack.onFail(bundle);
            }
        });
    }

    private void printHistory(List<HistoryBean> history, SumInfo info, String date) {
        Bundle bd = new Bundle();
        bd.putString("billsMID", ServerParams.getInstance()._shopID_for_mpos);//商户号
        bd.putString("billsTID", ServerParams.getInstance()._mobileID_for_mpos);//设备号
        String dateStr = date;
        try {
            // The yyyyMMdd date is shown as yyyy-MM-dd; a date that cannot be parsed is printed as
            // given.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
            dateStr = sdf.format(format.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        DecimalFormat df = new DecimalFormat("0.00");

        String cardTrade = "";
        String cashTrade = "";
        int num = 0;
        // Builds the detail lines. Card sales show voucher, S, card number and amount; voids show
        // C with the amount in parentheses. Cash lines are numbered from 1 and show the amount.
        for (HistoryBean item : history) {
            String pay_type = item.pay_type;
            if ("02".equals(pay_type)) {
                //刷卡消费
                String vouch_type = item.trans_type;//如果是消费
                if ("01".equals(vouch_type)) {
                    cardTrade += String.format("*text l %s S %s %s\n", item.vouch_no, item.card_no, df.format(new BigDecimal(item.amount)));
                } else if ("02".equals(vouch_type)) {
                    //撤销
                    cardTrade += String.format("*text l %s C %s (%s)\n", item.vouch_no, item.card_no, df.format(new BigDecimal(item.amount)));
                }
            } else if ("01".equals(pay_type)) {
                //现金
                num++;
                String s = df.format(new BigDecimal(item.amount));

                cashTrade += String.format("*text l %s                    %s \n", num + "", s);
            }
        }

        final String shopAddress = "商户名称(MERCHANT NAME):\n";
        final String shopAddressValue = ServerParams.getInstance()._siteName;
        final String shopId = "商户号(MERCHANT ID):\n";
        final String shopIdValue = ServerParams.getInstance()._shopID_for_mpos;

        final String mobileId = "终端号(TERMINAL ID):\n";
        final String mobileIdValue = ServerParams.getInstance()._mobileID_for_mpos;

        final String employeeId = "操作员编号(OPERATOR):\n";
        final String employeeIdValue = ServerParams.getInstance()._employeeID;

        final String createDate = "打单日期/时间(DATE/TIME):\n";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        final String createDateValue = formatter.format(System.currentTimeMillis());

        final String orderSummary = "交易日期(DATE):" + dateStr + "\n";
        final String itemSummary = "交易总计\n";
        final String itemList = "交易类型TYPE 笔数SUM 金额AMT\n";
        final String tradeDetail = "刷卡交易明细\n";
        final String tradeList = "凭证号    类型     卡号   金额\n";

        final String cashList = "现金交易明细 \n";
        final String numList = "序号NO               金额AMT\n";
        String expColumns =
                "!hz n !yspace 6 *feedline 4 *image c 384*68 #ums*feedline 1*line "
                        + "*text l " + "结算总计单:" + "\n" //表头
                        + "*text l " + shopAddress
                        + "*text l " + shopAddressValue + "\n"
                        + "*text l " + shopId
                        + " *text l " + shopIdValue + "\n"
                        + "*text l " + mobileId
                        + "*text l " + mobileIdValue + "\n"
                        + "*text l " + employeeId
                        + "*text l " + employeeIdValue + "\n"
                        + "*text l " + createDate
                        + "*text l " + createDateValue + "\n"
                        + "*text l " + orderSummary + "*feedline 3 "

                        + "*text l " + itemSummary + "*feedline 2"
                        + "*line "
                        + "*text l " + itemList
                        + "*feedline 1 "
                        + "*line "

                        + "*text l 刷卡消费         " + info.num0201 + "      " + df.format(new BigDecimal(info.amt0201)) + "\n"
                        + "*text l 现金消费         " + info.num0101 + "      " + df.format(new BigDecimal(info.amt0101)) + "\n"
                        + "*text l 刷卡撤销         " + info.num0202 + "      " + "(" + df.format(new BigDecimal(info.amt0202)) + ")" + "\n"
                        + "*feedline 1 "
                        + "*line "
                        + "*text l 合计             " + info.totalNum + "     " + df.format(new BigDecimal(info.totalAmt)) + "\n"

                        + "*feedline 1"
                        + "*line "
                        + "*feedline 2 "

                        + "*text l " + tradeDetail
                        + "*line "
                        + "*text l " + tradeList
                        + "*text l VOUCHER   TYPE     CARD   AMT\n"
                        + "*line "
                        + cardTrade
                        + "*feedline 3 "
                        + "*line "
                        + "*text l 合计                    " + df.format(new BigDecimal(info.amt0201).subtract(new BigDecimal(info.amt0202))) + "\n"
                        + "*line "
                        + "*feedline 3 "
                        + "*text l " + cashList
                        + "*feedline 1 "
                        + "*line "
                        + "*text l " + numList
                        + "*feedline 1"
                        + "*line "
                        + cashTrade
                        + "*feedline 3 "
                        + "*line "
                        + "*text l 合计                 " + df.format(new BigDecimal(info.amt0101)) + "\n"
                        + "*feedline 1 *line "
                        + "*feedline 5 *text l  \n";
        // The slip is a single command string for printBill, built from *text, *line, *feedline
        // and *image commands. It holds a header with merchant, terminal, operator and print time,
        // a totals table from info, card detail with the card net total (sales minus voids), then
        // cash detail with the cash total. Every amount in info must be a numeric string, because
        // each one is passed to BigDecimal.
        bd.putString("message", expColumns);
        new MyService().printBill(bd, new MyService.MyListener() {
            @Override
            public void umsServiceResult(Bundle data) {
                // The print outcome is only logged and is not returned to any caller.
                MyLog.d("dhjt", data + "");
            }
        });
    }

    public void queryUmsOrderInfo(String merOrderId, final ArtificialSendCallback callback) {
        // Looks up an order on the payment service by merchant order id, sending an empty orderId.
        // resultStatus success goes to callback.success and anything else to fail; with a null
        // callback the result is ignored.
        Bundle data = new Bundle();
        data.putString("billsMID", ServerParams.getInstance()._shopID_for_mpos); // mpos商户号
        data.putString("billsTID", ServerParams.getInstance()._mobileID_for_mpos); // mpos设备号
        data.putString("merOrderId", merOrderId);
        data.putString("orderId", "");
        new MyService().queryOrderInfo(data, new MyService.MyListener() {
            @Override
            public void umsServiceResult(Bundle data) {
                if (callback != null) {
                    if ("success".equals(data.getString("resultStatus"))) {
                        callback.success(data);
                    } else {
                        callback.fail(data);
                    }
                }
            }
        });
    }

    private void cancelByVoucherId(String scanValue, final CancelCallback callback) {
        // The voucher number is mapped back to its item id through ShopDao, which formatUploadData
        // gives the voucher number when saving. The reversal then goes through the same status
        // checks as cancelByItemId.
        String item = mShopDao.getItemIdByVoucherId(ServerParams.getInstance()._employeeID, scanValue);
        cancelByItemId(item, callback);
    }

    public String getOutTradeNo(String itemid) {
        // Builds the default merchant order id for quick payments: the current day as yyyyMMdd in
        // the default locale, a dash, then the item id. Item "A1" gives eight digits followed by
        // "-A1".
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);
        StringBuffer buffer = new StringBuffer(key);
        return buffer.append("-" + itemid).toString().trim();


    }

    @Override
    public void payInMerge(int payType, List<String> itemidList, ContentValues params, DHJTCallBack callBack) {
        // Works like the three-argument overload, but also sends params with the merged query.
        queryOrder(payType, 2, itemidList, params, callBack);
    }

    /**
     * Receives the service's reversal result for one item. It keeps the item id, the signForType
     * of the original payment, the stored pay data and the caller's callback, since the follow-up
     * upload needs all four.
     */
    public class VanMposCallback implements MyService.MyListener {


        public int type;
        public JSONObject billdata;
        public CancelCallback callback;
        private final String itemId;

        public VanMposCallback(String itemId, int type, JSONObject billdata, CancelCallback callback) {
            this.type = type;
            this.billdata = billdata;
            this.callback = callback;
            this.itemId = itemId;
        }

        @Override
        public void umsServiceResult(Bundle data) {
            // When cancelStatus is success, every result field is saved as cancelsenddata together
            // with type and billdata. The caller then gets onCancelSuccess, the status becomes 7
            // and the reversal upload starts. onCancelSuccess therefore arrives before the upload
            // outcome, which comes later as a second callback.
            if ("success".equals(data.getString("cancelStatus"))) {
                //保存返回数据
                JSONObject object = new JSONObject();
                for (String key : data.keySet()) {
                    try {
                        object.put(key, data.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                //存冲正数据
                try {
                    JSONObject cancelData = new JSONObject();
                    cancelData.put("type", type);
                    cancelData.put("billdata", billdata);
                    cancelData.put("result", object.toString());
                    mPerDao.saveData(ServerParams.getInstance()._employeeID, itemId, "cancelsenddata", cancelData.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                //插件冲正成功回调
                callback.onCancelSuccess(data);
                //修改状态
                mPerDao.updateItemStatus(ServerParams.getInstance()._employeeID, itemId, 7);
                //开始补充上送逻辑
                beginUploadCancel(type, data, billdata, callback);

            } else {
                // A failed reversal puts the item back to status 4, so it can be reversed again.
                mPerDao.updateItemStatus(ServerParams.getInstance()._employeeID, itemId, 4);
                callback.onCancelFail(data);
            }
        }


        /***
         * 根据冲正回调 发起上送数据
         *
         * @param type
         * @param data
         * @param billdata
         * @param callback
         */
        private void beginUploadCancel(int type, Bundle data, JSONObject billdata, final CancelCallback callback) {
            // Builds the reversal upload from the service result and the stored pay data. dealDate
            // is converted to yyyyMMddHHmmss and used for both paydatetime and canceldatetime. The
            // request type comes from CommonUtils.getCancelType for the original signForType. A
            // missing shop id ends with onCancelFail, with the text under the key error rather
            // than ERROR_MSG.
            String datetime = data.getString("dealDate");
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat compactFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            Date date = null;
            try {
                date = format.parse(datetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String paydatetime = compactFormat.format(date);
            ContentValues params = null;
            String cancelType = CommonUtils.getCancelType(type);
            try {
                params = ServerParams.getInstance().createParams(mCtx, cancelType);
            } catch (NoShopIdException e) {
                e.printStackTrace();
                Bundle bundle = new Bundle();
                bundle.putString("error", "本地参数获取失败！（需要重新登录）");
                if (callback != null) {
                    callback.onCancelFail(bundle);
                }
                return;
            }
            JSONObject result = null;
            try {
                result = new JSONObject(billdata.optString("result"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            params.put("employeeid", ServerParams.getInstance()._employeeID);
            params.put("paydatetime", paydatetime);
            params.put("sendCount", "0");
            params.put("cardno", data.getString("pAccount"));
            params.put("cancelrefno", data.getString("refId")); //原参考号
            params.put("osType", "01");
            params.put("cancelposno", data.getString("voucherNo")); //原系统流水号
            params.put("itemid", itemId);
            // Amount is in fen, so "1730" is sent as money "17.30".
            params.put("money", new DecimalFormat("0.00").format(new BigDecimal(data.getString("Amount")).divide(new BigDecimal(100))));
            params.put("carriage", billdata.optString("carriage"));

            //参考号
            if ("DhjtPlugin".equals(DHJTManager.getInstance().getAppname())){
                // The reference number is the stored id_ref when the app name is DhjtPlugin;
                // otherwise it is a new yyMMddHHmmss timestamp.
                params.put("refno", billdata.optString("id_ref"));
            }else {
                params.put("refno", new SimpleDateFormat("yyMMddHHmmss").format(System.currentTimeMillis()));
            }
            params.put("posno", data.getString("voucherNo")); //系统流水号
            params.put("canceldatetime", paydatetime);
            // canceldate is the liqDate of the original payment result stored in billdata.
            params.put("canceldate", result.optString("liqDate"));
            params.put("seqno", billdata.optString("seqno"));

            MyLog.d("dhjt", params + "");
            new HttpAsyncConnection().post(ServerParams.getInstance().url, params, new HttpAsyncConnection.CallbackListener() {
                @Override
                public void callBack(String result) {
                    // A response that cannot be parsed or has no code stays at -1 and is reported
                    // as reversed but not uploaded.
                    int code = -1;
                    try {
                        JSONObject obj = new JSONObject(result);
                        code = obj.getInt("code");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (code == 0) {
                        String itemId = null;
                        try {
                            // billdata is marked status "02" and written back through ShopDao
                            // under the itemid recorded in the pay data. The local item then gets
                            // status 5.
                            billdata.put("status", "02");
                            itemId = billdata.getString("itemid");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        mShopDao.updateData(ServerParams.getInstance()._employeeID, itemId, billdata.toString());
                        //上送成功
                        mPerDao.updateItemStatus(ServerParams.getInstance()._employeeID, itemId, 5);
                        callback.onCancelAndUploadSuccess(result);
                    } else {
                        callback.onCancelSuccessButUplaodFail(result);
                    }
                }

                @Override
                public void onFail(String error, Throwable msg) {
                    // A network failure after a successful reversal reaches the caller as
                    // onNetError.
                    callback.onNetError();
                }
            });


        }
    }
}
