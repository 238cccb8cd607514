/*
 * Runs the automatic last-transaction query for a scan-code payment. It reconnects and queries the
 * server until a reply settles the result or the retry limit in AipGlobalParams.LAST_QUERY_NUMBER
 * is reached. Callers set the order number, old trace, old transaction type and business code
 * through the setters, which write into the shared sendTradeData before the query is sent.
 * completeTrade and failTrade share queryCount, so server retries and connection retries draw from
 * one budget. When the settled code is "00", it builds an OrderInfo, stores it through OrderDao
 * and passes it to doOrderNotice with the objects supplied in the extra map; other codes go to
 * BaseTrade.completeTrade.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.call.AipCallParams;
import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.OrderDao;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.core.model.PayInfo;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.CommonUtil;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.network.SSLSocketOperator;

import java.io.InputStream;
import java.text.ParseException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码交易的自动末笔查询流程
 *
 */
public class AutoLastQueryOrderScanTrade extends BaseTrade {

    // 附加数据
    private String addJsonString = null;

    /**
     * Order number sent as order_no in the request JSON; it is set through setOrder_no before the
     * query runs.
     */
    private String orderNo;

    private AIPReaderInterface reader;

    public static OrderInfo lastOrderInfo;

    /**
     * Retries used so far. Both completeTrade and failTrade increment it and compare it with
     * AipGlobalParams.LAST_QUERY_NUMBER, so the two paths share one limit.
     */
    protected int queryCount;

    private PayInfo payInfo = null;

    /**
     * Caller-supplied values read in completeTrade: transactionType as a numeric string, pan, and
     * the request_org, listener_org and insStream_org objects forwarded to doOrderNotice. Each is
     * cast when read, so a value of the wrong type fails with ClassCastException.
     */
    private Map<String, Object> extra;

    public AutoLastQueryOrderScanTrade(String host, int port, String cert,
                                       String certPassword, int timeout, AIPDeviceInfo deviceInfo,
                                       Context context, Handler proHandler, Map<String, Object> extra) {
        super(host, port, cert, certPassword, timeout, deviceInfo, context,
                proHandler);
        logTag = "AllipayAutoLastQueryOrderScanTrade";
        queryCount = 0;
        this.extra = extra;
        reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName())
                .getAIPReaderInstance();
    }

    /**
     * Assembles the order record's JSON from the server reply in receivedTradeData, plus orderNo
     * and optional extra data. A JSONException is only printed, so the object is returned with
     * whatever keys were put before the failure.
     */
    private JSONObject buildRequestJson() {

        JSONObject jobj_main = new JSONObject();
        try {

            jobj_main.put("merchant_id", receivedTradeData.getMerchant_id());
            jobj_main.put("terminal_id", receivedTradeData.getTerminal_id());
            jobj_main.put("order_type", receivedTradeData.getOld_trans_type());
            jobj_main.put("order_no", orderNo);
            // addtnl_data is added only when addJsonString is non-blank, and it must be valid JSON
            // text. Otherwise the parse throws JSONException and the later pay_info key is never
            // added.
            if (addJsonString != null && addJsonString.trim().length() != 0)
                jobj_main.put("addtnl_data", new JSONObject(addJsonString));
            // pay_info is serialized by fastjson and then parsed back into an org.json object, so
            // it nests as an object rather than as a quoted string.
            jobj_main.put("pay_info", new JSONObject(buildPayInfoJson()));

            if (AipGlobalParams.isLog)
                Log.i(logTag, jobj_main.toString());
        } catch (JSONException e) {

            e.printStackTrace();
        }

        return jobj_main;
    }

    /**
     * Fills a new PayInfo from sendTradeData and receivedTradeData and serializes it with
     * fastjson; each call replaces the payInfo field.
     */
    private String buildPayInfoJson() {
        String jsonString = new String();

        payInfo = new PayInfo();

        payInfo.setTrans_amt(sendTradeData.getAmount());
        payInfo.setCurrcy_code(AipGlobalParams.MONEYTYPE);
        payInfo.setCard_no("0000000000000000000");
        payInfo.setExp_date(sendTradeData.getExpire_date());
        payInfo.setReference(receivedTradeData.getRetriRefNum());
        payInfo.setBank_code(receivedTradeData.getBank_id());
        payInfo.setIns_id_cd(receivedTradeData.getAcq_bank_id());
        payInfo.setTrans_code("1011");
        payInfo.setMerchant_id(receivedTradeData.getMerchant_id());
        payInfo.setTerminal_id(receivedTradeData.getTerminal_id());
        payInfo.setBatch_no(String.valueOf(receivedTradeData.getlBatchNo()));
        payInfo.setTerm_ssn(String.valueOf(receivedTradeData.getInvoice()));
        payInfo.setMcht_name(receivedTradeData.getMerchant_name());
        // Date and time are joined without a separator, so an eight-character date and a
        // six-character time give one fourteen-character value, the same layout that onGetDateTime
        // splits apart.
        String tradeDateTime = String.valueOf(receivedTradeData.getPos_date())
                + receivedTradeData.getPos_time();
        payInfo.setTrans_datetime(tradeDateTime);

        jsonString = JSON.toJSONString(payInfo);

        return jsonString;
    }

    @Override
    protected void completeTrade(String json) {
        // The result is settled when json is null, when it is non-blank, or when the count reaches
        // the limit; only a non-null blank reply under the limit reconnects. Because ||
        // short-circuits, queryCount++ runs only in that last case. With a limit of 3, blank
        // replies at counts 0, 1 and 2 reconnect, and the fourth blank reply settles.
        if (json == null || json.trim().length() != 0
                || queryCount++ >= AipGlobalParams.LAST_QUERY_NUMBER) {

            tradeResult = new TradeResult();
            tradeResult.setTransactionType(sendTradeData.getOld_trans_type());
            tradeResult
                    .setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
            tradeResult.setServerReturnCode(receivedTradeData.getReturn_code());
            serverCode = new ServerCode();
            // des is the description that ServerCode gives for json; when it is blank, the raw
            // json text is used for both descriptions instead.
            String des = serverCode.getCodeDesc(json);
            tradeResult.setNeedLastQuery(false);
            tradeResult.setTraceNumber(sendTradeData.getTrace());
            tradeResult.setResultDescription(receivedTradeData.getReturn_describe());

            // Replaces the transaction type set above with the caller's value from extra; it must
            // be a numeric string, or parseInt throws NumberFormatException.
            tradeResult.setTransactionType(Integer.parseInt((String) extra
                    .get("transactionType")));
            tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
            tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
            tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
            tradeResult.setMerchant_name(receivedTradeData.getMerchant_name());
            // 交易类型
            tradeResult.setOld_trans_type(receivedTradeData.getOld_trans_type());
            // 来自于外部
            tradeResult.setPayPan(CommonUtil.formatCard((String) extra
                    .get("pan")));
            tradeResult.setAmount(receivedTradeData.getAmount());
            tradeResult.setBank_id(receivedTradeData.getBank_id());
            tradeResult.setTrace(String.valueOf(receivedTradeData.getTrace()));
            if (des != null && des.trim().length() != 0) {
                tradeResult.setFailedDescription(des);
                tradeResult.setResultDescription(des);
            } else {
                tradeResult.setFailedDescription(json);
                tradeResult.setResultDescription(json);
            }
            // A non-blank pay_msg takes priority over json: its characters at positions 2 and 3
            // become the code tested below, so it must have at least four characters. For example,
            // "AB00CD" yields "00".
            String pay_msg = receivedTradeData.getPay_msg();
            if (pay_msg != null && pay_msg.trim().length() != 0) {
                json = pay_msg.substring(2, 4);
            }
            // 记录订单
            if (json.equalsIgnoreCase("00")) {
                OrderInfo orderInfo = new OrderInfo();
                JSONObject obj_json = buildRequestJson();
                orderInfo.setJsonString(obj_json.toString());
                orderInfo.setRetriRefNum(receivedTradeData.getRetriRefNum());
                orderInfo.setAmount(CommonUtil.recoverAmount(receivedTradeData.getAmount()));
                String Rq = "";
                // Host date yyyyMMdd and time HHmmss are reformatted to yyyy/MM/dd HH:mm:ss; a
                // ParseException is only printed, and the trade time is then left blank.
                try {
                    Rq = DateUtils2.formatDate(
                            DateUtils2.convertStringToDate(receivedTradeData.getHost_date(),
                                    "yyyyMMdd"), "yyyy/MM/dd")
                            + " "
                            + DateUtils2.formatDate(
                            DateUtils2.convertStringToDate(receivedTradeData.getHost_time(),
                                    "HHmmss"), "HH:mm:ss");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                orderInfo.setTrade_time(Rq);
                orderInfo.setMember_no(receivedTradeData.getMember_no());
                orderInfo.setPos_sn(AipGlobalParams.POSSN);
                orderInfo.setBusiness_code(receivedTradeData.getBusiness_code());
                // 卡号
                orderInfo.setPan(receivedTradeData.getPan());
                orderInfo.setTrade_date(receivedTradeData.getHost_date());

                OrderDao orderdao = new OrderDao(context);

                orderdao.addData(orderInfo);

                super.doOrderNotice(
                        (AipCallParams) extra.get("request_org"),
                        (TradeListeners.TradeEventListener) extra.get("listener_org"),
                        tradeResult, (InputStream) extra.get("insStream_org"),
                        orderInfo);

            } else {
                super.completeTrade(json);
            }
        } else {

            //查询
            connect();
        }
    }

    @Override
    protected boolean requiresServerMac() {
        return true;
    }

    /**
     * Connection failures retry with a fresh SSLSocketOperator while queryCount is below the
     * limit, using the same counter as completeTrade. The listener must be set again on the new
     * operator so its callbacks reach this trade. Once the limit is reached, a communication-error
     * result with no server code is built before BaseTrade.failTrade runs.
     */
    @Override
    protected void failTrade(String err) {
        if (queryCount++ < AipGlobalParams.LAST_QUERY_NUMBER) {
            logDebug("Try Times:" + queryCount + " Timeout:" + timeout);
            // 已经连接失败掉了，需要创建新的连接
            socketOperator = new SSLSocketOperator(host, port, cert,
                    certPassword, timeout);
            socketOperator.setSocketOperatorListener(this);
            connect();
            return;
        }
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult
                .setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(null);
        tradeResult.setResultDescription("交易失败");
        tradeResult.setFailedDescription(err);
        tradeResult.setNeedLastQuery(false);
        super.failTrade(err);
    }

    public String getAddJsonString() {
        return addJsonString;
    }

    public String getOrder_no() {
        return orderNo;
    }

    /**
     * Splits the POS clock string after its eighth character into date and time, then starts the
     * query; the string must hold at least eight characters.
     */
    @Override
    public void onGetDateTime(String dateTime) {
        if (progressListener != null)
            progressListener.onTradeProgress("获取POS时间成功");
        // 获取日期和时间成功
        sendTradeData.setPos_date(dateTime.substring(0, 8));
        sendTradeData.setPos_time(dateTime.substring(8));
        this.connect();
    }

    public void setAddJsonString(String addJsonString) {
        this.addJsonString = addJsonString;
    }

    /**
     * Keeps the code both in the inherited field and in sendTradeData.
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
        sendTradeData.setBusiness_code(businessCode);
    }

    public void setOldTrace(int oldTrace) {
        sendTradeData.setOld_trace(oldTrace);
    }

    public void setOldTransactionType(int oldTransactionType) {
        sendTradeData.setOld_trans_type(oldTransactionType);
    }

    public void setOrder_no(String order_no) {
        this.orderNo = order_no;
    }
}
