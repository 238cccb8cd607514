/*
 * Runs a card payment through a card reader, then uses the same socket for a second pass that
 * uploads the matching order record and prints a receipt. The isOnlineTrade flag selects the pass:
 * true sends sendTradeData as GBK fastjson text, and false sends a UTF-8 order message with an MD5
 * sign code, after keeping a copy in OrderDao. Each pass follows the same path: sendMacRequest,
 * then the reader's MAC, then send with a two-byte length header, then onDataReceived.
 * onDataReceived splits off the server MAC and moves on to onTradeSucceeded or the EMV completion
 * callbacks. completeTrade clears the flag after a successful payment and starts the cycle again
 * for the order. Order-pass outcomes end in onPrint, mostly through printReceipt, which reports
 * tradeResult and releases the connection.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.core.model.OrderDao;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.core.model.OrderSharedPrefereces;
import com.norvedex.core.model.PayInfo;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.norvedex.utils.Md5Util;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Overrides the payment hooks of PbocConsumeTrade. serverCode, tradeResult, sendTradeData,
 * receivedTradeData, mac, transCode and the listeners used below are inherited, and both passes
 * share them.
 */
public class PosTradeFlow extends PbocConsumeTrade {
    // 订单存根
    private String orderNo;
    //订单类型
    private  String  orderType;
    // 支付信息
    private PayInfo payInfo = null;
    // 嵌入支付软件-> 可选字段
    private String addtnlData = null;
    // true: 交易阶段, false: 订单上送阶段
    private boolean isOnlineTrade = true;

    /**
     * Holds the order fields saved to OrderDao during the order pass. It is created once in the
     * constructor and refilled on each order-pass sendMacRequest.
     */
    private OrderInfo orderInfo = null;
    /**
     * Only the order-pass branch of sendMacRequest creates this, so the order branch of
     * completeTrade depends on that call having run first when it deletes the saved record.
     */
    private OrderDao orderDao = null;
    // 用于记录是否需要手工匹配, true:需要手工匹配
    private  boolean needManualMatch = false;

    /**
     * Passed as the index argument of setPrintContent for every receipt that printReceipt builds.
     */
    public static final int PRINT_START_INDEX= 0;  //打印机开始打印位置
    /**
     * Timeout handed to reader.print: 60 * 1000 = 60000 milliseconds.
     */
    public static final int PRINT_TIMEOUT_MS = 60 * 1000;

    /**
     * Set to true when printReceipt starts a print job; nothing in this class sets it back.
     */
    public Boolean printing = false;

    /**
     * Chosen from the factory by device name. It computes MACs, prints receipts, and is handed to
     * the TC upload.
     */
    private AIPReaderInterface reader;

    /**
     * Passes the connection and device settings to the base class, then picks the reader
     * implementation that matches the name in deviceInfo.
     */
    public PosTradeFlow(String host, int port, String cert, String certPassword, int timeout, AIPDeviceInfo deviceInfo, Context context, Handler connectHandler) {
        super(host,port,cert,certPassword, timeout,deviceInfo,context,connectHandler);

        orderInfo = new OrderInfo();
        reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
    }

    /**
     * Turns a server reply code into tradeResult. In the payment pass, "00" switches to the order
     * pass and sends the order, and any other code reports the result at once. In the order pass,
     * the reply decides whether the receipt carries the order number or the manual-match note.
     */
    @Override
    protected void completeTrade(String returnCode) {
        serverCode = new ServerCode();
        String hintInfo = serverCode.getCodeDesc(returnCode);

        // A new result is built on each call, so the order-pass result replaces the payment-pass
        // one while reusing the card, amount and reference fields of receivedTradeData.
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(returnCode);
        tradeResult.setPayPan(CommonUtil.formatCard(receivedTradeData.getPan()));
        tradeResult.setAmount(receivedTradeData.getAmount());
        tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
        tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());

        tradeResult.setInvoice(receivedTradeData.getInvoice());
        tradeResult.setTrace(String.valueOf(receivedTradeData.getTrace()));

        if (isOnlineTrade) {
            // Cleared before any branch runs, so the next reply on this flow is treated as the
            // order upload.
            isOnlineTrade = false;
            if (returnCode.equals("00")) {
                // 说明交易成功
                socketOperator.setSocketOperatorListener(this);
                if (null != progressListener) {
                    progressListener.onTradeProgress("向订单平台发送订单信息");
                }
                // The order preferences are cleared before the new order is sent and saved through
                // OrderDao.
                OrderSharedPrefereces osp = new OrderSharedPrefereces(context);
                osp.clearData();
                // Starts the order cycle: a new trace, a MAC over the order message, and then
                // send.
                sendMacRequest();
            } else if (returnCode.equalsIgnoreCase("96") || returnCode.indexOf("卡片拒绝") != -1) {
                // 说明交易需要做冲正处理
                tradeResult.setNeedVoid(true);
                // Code "96", or a reply that contains the card-declined text, is flagged for
                // reversal, and the raw code becomes the description instead of the hint looked up
                // from ServerCode.
                tradeResult.setResultDescription(returnCode);
                tradeResult.setFailedDescription(null);
                // Both failure branches clear the global busy flag and disconnect before the
                // listener is told.
                AipGlobalParams.isTradeProcess = false;
                disconnect();
                if (null != tradeFinishListener) {
                    tradeFinishListener.onTradeResult(tradeResult);
                }
            } else {
                // Any other code needs no reversal and shows the description that ServerCode
                // looked up.
                tradeResult.setNeedVoid(false);
                tradeResult.setResultDescription(hintInfo);
                tradeResult.setFailedDescription(null);
                AipGlobalParams.isTradeProcess = false;
                disconnect();
                if (null != tradeFinishListener) {
                    tradeFinishListener.onTradeResult(tradeResult);
                }
            }
        } else {
            // 订单上送结果
            tradeResult.setTransactionType(926);
            // Every order-pass result carries type 926. host_ret_code comes from the order reply,
            // which onDataReceived copies in.
            String hostReturnCode = receivedTradeData.getHost_ret_code();
            // A "00" reply with host code "0000" keeps the order number. Any other host code
            // clears it and sets manual matching, so the receipt drops the order lines and shows
            // the note under the amount.
            if (returnCode.equals("00")) {
                // 说明交易成功
                if (hostReturnCode.equals("0000")) {
                    needManualMatch = false;
                } else {
                    orderNo = "";
                    needManualMatch = true;
                }
                // On success the host date and time go into the result, and the saved order record
                // is then deleted by its reference number.
                tradeResult.setTradedate(receivedTradeData.getHost_date());
                tradeResult.setTradetime(receivedTradeData.getHost_time());
                // 删除保存的JSON串
                orderDao.deleteData(receivedTradeData.getRetriRefNum());
                tradeResult.setResultDescription(hintInfo);
                // 根据是否需要手工匹配来进行打印存根
                printReceipt();
                // The return keeps the failure fields below from overwriting the success result.
                return;
            }
            // A reply other than "00" leaves needManualMatch as it was, uses the server's
            // return_describe as the description, and prints without the order number.
            tradeResult.setNeedVoid(false);
            tradeResult.setFailedDescription(null);
            tradeResult.setResultDescription(receivedTradeData.getReturn_describe());
            // 根据是否需要手工匹配来进行打印存根
            orderNo = "";
            // printReceipt ends in onPrint, which reports tradeResult through onTradeResult.
            printReceipt();
        }
    }

    /**
     * Reports a communication failure. For an IC card the EMV session is stopped first and the
     * report is left to onEMVStop, with the hint kept in failedDesc.
     */
    @Override
    protected void failTrade(String hintInfo) {
        // emvAborted means only the first call in a session stops EMV; after it is set, a later
        // call falls through to the report.
        if (!emvAborted && cardType == AIPReaderListeners.CardType.IC_CARD) {
            emvAborted = true;
            failedDesc = hintInfo;
            emvStop();
            return;
        }
        // 927 marks a failed payment pass and 926 a failed order pass.
        tradeResult = new TradeResult();
        if (isOnlineTrade) {
            tradeResult.setTransactionType(927);
        } else {
            tradeResult.setTransactionType(926);
        }
        tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(null);
        // In the order pass the payment has already gone through, so the texts say only that
        // saving the order failed.
        if (isOnlineTrade) {
            tradeResult.setResultDescription("交易失败");
            tradeResult.setFailedDescription("交易失败,"+ hintInfo);    // 失败描述，开发人员可参见
        } else {
            tradeResult.setFailedDescription("交易已成功,发往订单保存数据失败,"+ hintInfo);
            tradeResult.setResultDescription("交易已成功,发往订单保存数据失败");    //错误描述
        }

        // Reversal is requested only for a payment-pass failure whose hint mentions a send or
        // receive failure. Other hints clear the flag, and an order-pass send or receive failure
        // leaves it unset.
        if (hintInfo.indexOf("发送数据失败")==-1 && hintInfo.indexOf("接收数据失败")==-1) {
            tradeResult.setNeedVoid(false);
        } else {
            if (isOnlineTrade) {
                tradeResult.setNeedVoid(true);
            }
        }

        tradeResult.setTraceNumber(sendTradeData.getTrace());
        AipGlobalParams.isTradeProcess = false;

        // Payment-pass failures end here and drop the listeners. Order-pass failures still print a
        // receipt, without an order number and with the manual-match note, and onPrint then
        // reports tradeResult again through onTradeResult.
        if (isOnlineTrade) {
            disconnect();
            if (null != tradeFinishListener) {
                tradeFinishListener.onTradeFailed(tradeResult);
            }
            clearListeners();
        } else {
            disconnect();
            if (null != tradeFinishListener) {
                tradeFinishListener.onTradeFailed(tradeResult);
            }
            orderNo = "";
            needManualMatch = true;
            // 根据是否需要手工匹配来进行打印存根
            printReceipt();
        }
    }

    /**
     * Prepares the next outgoing message and asks the reader for its MAC. MD5 is taken over the
     * message text and folded to 8 bytes for calculateMac; the reader's answer goes to onCalcMac
     * and errors go to proError. In the order pass it also records the order in OrderDao.
     */
    @Override
    protected void sendMacRequest() {
        // Each call advances the global trace by one and uses that value as both trace and
        // invoice, so the order upload goes out under a new trace.
        AipGlobalParams.TRACE = ++AipGlobalParams.TRACE;
        try {
            sendTradeData.setInvoice(AipGlobalParams.TRACE);
            sendTradeData.setTrace(AipGlobalParams.TRACE);
            MessageDigest digest = MessageDigest.getInstance("md5");
            byte[] md5bytes;
            // The payment pass hashes GBK bytes and the order pass hashes UTF-8 bytes, the same
            // encodings send uses for the same text.
            if (isOnlineTrade) {
                md5bytes = digest.digest(buildSendString().getBytes("GBK"));
            } else {
                md5bytes = digest.digest(buildSendString().getBytes("UTF-8"));
                // 保存订单相关信息
                orderInfo.setJsonString(buildRequestJson().toString());
                orderInfo.setRetriRefNum(receivedTradeData.getRetriRefNum());
                String amount = CommonUtil.recoverAmount(receivedTradeData.getAmount());
                orderInfo.setAmount(amount);
                String dateStr = receivedTradeData.getHost_date();
                String timeStr = receivedTradeData.getHost_time();
                // The host date "yyyyMMdd" and time "HHmmss" are reformatted to "yyyy/MM/dd
                // HH:mm:ss"; a value that fails to parse ends in the ParseException branch.
                dateStr = DateUtils2.formatDate(DateUtils2.convertStringToDate(dateStr, "yyyyMMdd"), "yyyy/MM/dd");
                timeStr = DateUtils2.formatDate(DateUtils2.convertStringToDate(timeStr, "HHmmss"), "HH:mm:ss");
                String trade_time = dateStr + " " + timeStr;
                orderInfo.setTrade_time(trade_time);
                orderInfo.setMember_no(sendTradeData.getMember_no());
                orderInfo.setPos_sn(AipGlobalParams.POSSN);
                orderInfo.setBusiness_code(businessCode);
                orderInfo.setPan(sendTradeData.getPan());
                orderInfo.setTrade_date(receivedTradeData.getHost_date());

                orderDao = new OrderDao(context);
                orderDao.addData(orderInfo);
            }
            // MD5前后两半异或得到8字节MAC输入
            byte[] data = new byte[8];
            // Folds the 16-byte digest into 8 bytes: byte i is digest[i] XOR digest[i+8], so for
            // example 0x12 and 0x34 give 0x26.
            for (int i = 0; i < 8; i++) {
                data[i] = (byte) (md5bytes[8 + i] ^ md5bytes[i]);
            }
            if (AipGlobalParams.isLog) {
                logDebug("md5:" + HexUtil.byteArray2HexString(md5bytes));
                logDebug("明文:" + HexUtil.byteArray2HexString(data));
            }
            // macStage is reset to 0 before the reader is asked for the MAC.
            this.macStage = 0;
            // The two byte flags and the 8-byte block go to MacParamFactory, and the result
            // arrives asynchronously through the listener.
            reader.calculateMac(MacParamFactory.createCalculateMacParam((byte) 0x01, (byte) 0x00, data),
                    new AIPReaderListeners.CalcMacListener() {
                        @Override
                        public void onCalcMacSucc(byte[] mac) {
                            PosTradeFlow.this.onCalcMac(mac);
                        }

                        @Override
                        public void onError(int errorCode, String message) {
                            PosTradeFlow.this.proError(errorCode,message);
                        }
                    });
        } catch (NoSuchAlgorithmException e) {
            Log.e(logTag, "生成MD5异常", e);
            onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, "getBytes(\"UTF-8\")异常", e);
            onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
        } catch (ParseException e) {
            // A host date or time that does not parse is reported with the same code as an
            // encoding error.
            onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
        }
    }

    /**
     * Runs after a reply is accepted. An IC payment reply goes to the card through emvComplete and
     * continues in onEMVStop. An IC order reply goes straight to completeTrade with the stored
     * return code, and other card types go to afterOnTransferSuccess.
     */
    @Override
    protected void onTradeSucceeded() {
        if (cardType == AIPReaderListeners.CardType.IC_CARD) {
            if (isOnlineTrade) {
                emvComplete();
            } else {
                completeTrade(receivedTradeData.getReturn_code());
            }
        } else {
            afterOnTransferSuccess();
        }
    }

    /**
     * Frames and sends the current message: the text, then the MAC if there is one, behind a
     * two-byte big-endian length.
     */
    @Override
    protected void send() {
        if (null != progressListener) {
            progressListener.onTradeProgress("发送数据");
        }
        String codeSet;
        if (isOnlineTrade) {
            codeSet ="GBK";
        } else {
            codeSet = "UTF-8";
        }
        byte[] send;
        try {
            // mac holds the reader's result from the last MAC request; when it is null the text is
            // sent alone.
            byte[] macData = mac;
            if (macData != null) {
                // Only the payment-pass MAC sets transCode, the first 8 hex digits that the
                // receipt prints, so the order pass does not replace it.
                if (isOnlineTrade) {
                    transCode = StringUtil.bytesToHexString(macData, macData.length).substring(0, 8);
                }
                if (AipGlobalParams.isLog) {
                    logDebug("MAC:" + StringUtil.bytesToHexString(macData, macData.length));
                }
                // buildSendString runs again here, and its text is what the MAC computed in
                // sendMacRequest was taken over. In the payment pass each run stamps the batch
                // number again.
                byte[] append = buildSendString().getBytes(codeSet);
                int macLen = macData.length;
                int sendLen = append.length;
                send = new byte[macLen + sendLen];
                System.arraycopy(append, 0, send, 0, sendLen);
                System.arraycopy(macData, 0, send, sendLen, macLen);
            } else {
                logDebug("MAC is NULL");
                send = buildSendString().getBytes(codeSet);
            }
            if (AipGlobalParams.isLog) {
                logDebug("send json: " + buildSendString());
            }
            // 两字节长度头
            byte[] head = new byte[]{
                    (byte) ((send.length >> 8) & 0xFF),
                    (byte) (send.length & 0xFF)
            };
            // The length counts the text plus the MAC. For example, 300 bytes gives the header
            // 0x01 0x2C, and only the low 16 bits are kept.
            byte[] command = new byte[send.length + head.length];
            System.arraycopy(head, 0, command, 0, head.length);
            System.arraycopy(send, 0, command, head.length, send.length);
            socketOperator.send(command);
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, "待发送的数据格式错误", e);
            onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
        }
    }

    /**
     * Parses a reply framed as 2 header bytes, a body, and an 8-byte MAC. The body is decoded as
     * ISO8859-1 so each byte becomes one char; chosen fields are then turned back into bytes and
     * decoded again.
     */
    @Override
    public void onDataReceived(byte[] data) {
        Log.i(logTag, "接收数据成功");
        try {
            // Body length is the total minus 8 MAC bytes and 2 header bytes. A 110-byte reply
            // gives a body at offsets 2 to 101 and the MAC at 102 to 109. Below 10 bytes the size
            // is negative and the catch reports it.
            int len = data.length-8-2;
            byte[] copy = new byte[len];

            //存放MAC码的地方
            expectedMac = new byte[8];
            System.arraycopy(data, data.length-8, expectedMac, 0, expectedMac.length);
            //拷贝去除MAC码后的数据
            System.arraycopy(data, 2, copy, 0, len);
            if (isOnlineTrade) {
                String jsonStr = new String(copy, "ISO8859-1");
                if (AipGlobalParams.isLog) {
                    logDebug("receive json: " + jsonStr);
                }
                // The payment reply replaces receivedTradeData entirely.
                receivedTradeData = JSON.parseObject(jsonStr, JsonTradeData.class);

                // The ISO8859-1 round trip restores the raw bytes of the field. The merchant name
                // is then read as UTF-8, and the trans, bank and return texts as GBK.
                if (null != receivedTradeData.getMerchant_name()) {
                    byte[] merchantNameT = receivedTradeData.getMerchant_name().getBytes("ISO8859-1");
                    String merchantName = new String(merchantNameT, "UTF-8");
                    logDebug("merchantNameBytes:" + HexUtil.byte2hex(merchantNameT));
                    logDebug("merchantName:" + merchantName);
                    receivedTradeData.setMerchant_name(merchantName);
                }

                if (null != receivedTradeData.getTrans_name()) {
                    byte[] transNameT = receivedTradeData.getTrans_name().getBytes("ISO8859-1");
                    if (AipGlobalParams.isLog) {
                        logDebug("transNameBytes:" + HexUtil.byte2hex(transNameT));
                    }
                    String transName = new String(transNameT, "GBK");
                    if (AipGlobalParams.isLog) {
                        logDebug("transName:" + transName);
                    }
                    receivedTradeData.setTrans_name(transName);
                }
                if (null != receivedTradeData.getBank_name()) {
                    byte[] bankNameT = receivedTradeData.getBank_name().getBytes("ISO8859-1");
                    if (AipGlobalParams.isLog) {
                        logDebug("bankNameBytes:" + HexUtil.byte2hex(bankNameT));
                    }
                    String bankName = new String(bankNameT, "GBK");
                    if (AipGlobalParams.isLog) {
                        logDebug("bankName:" + bankName);
                    }
                    receivedTradeData.setBank_name(bankName);
                }
                if (null != receivedTradeData.getReturn_describe()) {
                    byte[] returnDescribeT = receivedTradeData.getReturn_describe().getBytes("ISO8859-1");
                    logDebug("returnDescribeBytes:" + HexUtil.byte2hex(returnDescribeT));
                    String returnDescribe = new String(returnDescribeT, "GBK");
                    logDebug("returnDescribe:" + returnDescribe);
                    receivedTradeData.setReturn_describe(returnDescribe);
                }
            } else {
                String jsonStr = new String(copy, "ISO8859-1");
                if (AipGlobalParams.isLog) {
                    logDebug("receive json: " + jsonStr);
                }
                // The order reply is read with org.json and does not replace receivedTradeData.
                // Only trans_name, return_describe and host_ret_code are copied in, so the card,
                // amount and return code from the payment reply stay for the result and the
                // receipt.
                JSONObject jsonObject = new JSONObject(jsonStr);
                // The two text fields are taken from the new reply only when the payment reply
                // already had them; getString throws if the key is missing, which ends in the
                // catch.
                if (receivedTradeData.getTrans_name() != null) {
                    byte[] transNameT = jsonObject.getString("trans_name").getBytes("ISO8859-1");
                    if (AipGlobalParams.isLog) {
                        logDebug("transNameBytes:" + HexUtil.byte2hex(transNameT));
                    }
                    String transName = new String(transNameT, "GBK");
                    if (AipGlobalParams.isLog) {
                        logDebug("transName:" + transName);
                    }
                    receivedTradeData.setTrans_name(transName);
                }
                if (null != receivedTradeData.getReturn_describe()) {
                    byte[] returnDescribeT = jsonObject.getString("return_describe").getBytes("ISO8859-1");
                    logDebug("returnDescribeBytes:" + HexUtil.byte2hex(returnDescribeT));
                    String returnDescribe = new String(returnDescribeT, "GBK");
                    logDebug("returnDescribe:" + returnDescribe);
                    receivedTradeData.setReturn_describe(returnDescribe);
                }
                // host_ret_code must be present; completeTrade checks it for "0000".
                receivedTradeData.setHost_ret_code(jsonObject.getString("host_ret_code"));
            }

            if (null != progressListener) {
                progressListener.onTradeProgress("接收成功");
            }
            // When server MAC checking is on, the stripped body goes to calculateServerMac;
            // otherwise onTradeSucceeded runs at once.
            if (requiresServerMac()) {
                calculateServerMac(copy);
            } else {
                onTradeSucceeded();
            }
        } catch (Exception e) {
            Log.e(logTag, "接收数据出错", e);
            // Any failure in parsing, decoding or sizing becomes error FF000008.
            onTradeFailed2(ErrorCodes.getErrorDesc("FF000008"));
        }

    }

    /**
     * Runs when the reader's EMV session ends, either after failTrade aborted it or after
     * emvComplete.
     */
    @Override
    public void onEMVStop() {
        // The aborted path builds a failure result. Types 900 and 910 never need reversal, 901 and
        // 902 need it when failedDesc mentions a send or receive failure, and any other type needs
        // none.
        if (emvAborted) {
            // 说明EMV交易异常终止
            disconnect();
            finishTrade();
            tradeResult = new TradeResult();
            tradeResult.setTransactionType(tradeType);
            tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
            tradeResult.setServerReturnCode(null);
            tradeResult.setResultDescription("交易失败");
            tradeResult.setFailedDescription(failedDesc);
            int type = tradeType;
            if (type == 900) {
                tradeResult.setNeedVoid(false);
            } else if (type == 901 || type == 902 || type == 910) {
                tradeResult.setTraceNumber(sendTradeData.getTrace());
                if (failedDesc.indexOf("发送数据失败")!=-1 || failedDesc.indexOf("接收数据失败")!=-1) {
                    tradeResult.setNeedVoid(true);
                } else {
                    tradeResult.setNeedVoid(false);    //说明交易不需要做冲正处理
                }
                if (tradeType == 910) {
                    tradeResult.setNeedVoid(false);
                }
            } else {
                tradeResult.setNeedVoid(false);
            }

            if (null != tradeFinishListener) {
                tradeFinishListener.onTradeFailed(tradeResult);
            }

            // In the order pass the payment had succeeded, so onPrint also reports tradeResult
            // through onTradeResult; this path prints no receipt.
            if (!isOnlineTrade) {
                needManualMatch = true;
                // 根据是否需要手工匹配来进行打印存根
                onPrint();
            }
            clearListeners();
            return;
        }

        // With no completion result the trade goes on to afterOnTransferSuccess. When response DOL
        // data is present, a TC upload runs first.
        if (emvCompleteResult == null) {
            afterOnTransferSuccess();
        } else {
            if (emvCompleteResult.getResponDOL() != null) {
                // 有响应数据时上送TC/脚本
                responDol = emvCompleteResult.getResponDOL();
                JsonTradeData receivedDataCopy = (JsonTradeData)receivedTradeData.clone();
                // The upload gets the clone rather than receivedTradeData itself, and its results
                // come back to onEmvTcUploadFailed and onEmvTcUploadSuccess of this flow.
                EmvTcUploadTrade tcUploadTrade = new EmvTcUploadTrade(reader, socketOperator,
                        receivedDataCopy, sendTradeData.getPan(),
                        responDol, new EmvTcUploadTrade.UploadListener2() {
                    @Override
                    public void onEmvTcUploadFailed(String msg) {
                        PosTradeFlow.this.onEmvTcUploadFailed(msg);
                    }

                    @Override
                    public void onEmvTcUploadSuccess(String returnCode) {
                        PosTradeFlow.this.onEmvTcUploadSuccess(returnCode);
                    }
                });
                tcUploadTrade.setMember_no(memberNo);
                tcUploadTrade.setOnTradeProgressListener(progressListener);
                tcUploadTrade.start();
            } else {
                // With no DOL data, a "00" reply the card approved finishes normally. A "00" reply
                // the card declined goes to completeTrade with the FF00020C description as its
                // code. Any reply other than "00" also goes to afterOnTransferSuccess.
                if (receivedTradeData.getReturn_code().equalsIgnoreCase("00")) {
                    if (emvCompleteResult.getAc() == MPosAIPEMVCompleteResult.AC.AC_APPROVE) {
                        logDebug("onEMVComplete AC.AC_APPROVE NO EMVData");
                        afterOnTransferSuccess();
                    } else {
                        logDebug("onEMVComplete AC.AC_DENIAL");
                        completeTrade(ErrorCodes.getErrorDesc("FF00020C"));
                    }
                } else {
                    afterOnTransferSuccess();
                }
            }
        }
    }

    /**
     * Makes the same decision as the no-DOL case of onEMVStop, but uses FF00020E for a card
     * decline. Missing reply data goes straight to afterOnTransferSuccess, and in the order pass
     * the connection is closed first.
     */
    @Override
    public void onEmvTcUploadSuccess(String hintInfo) {
        if (!isOnlineTrade) {
            disconnect();
        }
        logDebug("TC/脚本上送成功");
        if (receivedTradeData != null) {
            if (receivedTradeData.getReturn_code().equalsIgnoreCase("00")) {
                if (emvCompleteResult.getAc() == MPosAIPEMVCompleteResult.AC.AC_APPROVE) {
                    afterOnTransferSuccess();
                } else {
                    logDebug("onEMVComplete AC.AC_DENIAL");
                    completeTrade(ErrorCodes.getErrorDesc("FF00020E"));
                }
            } else {
                afterOnTransferSuccess();
            }
        } else {
            afterOnTransferSuccess();
        }
    }

    /**
     * Splits the reader's datetime: the first 8 characters become pos_date and the rest pos_time,
     * so 14 characters give 8 and 6. It then waits for a magnetic or IC card.
     */
    @Override
    public void onGetDateTime(String datetime) {
        if (null != progressListener) {
            progressListener.onTradeProgress("获取POS时间成功");
        }
        sendTradeData.setPos_date(datetime.substring(0, 8));
        sendTradeData.setPos_time(datetime.substring(8));
        waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD);
    }

    /**
     * Last step after printing or when printing is skipped: clears the global busy flag, closes
     * the connection, finishes the trade, reports tradeResult, and drops the listeners.
     */
    @Override
    public void onPrint() {
        AipGlobalParams.isTradeProcess = false;
        disconnect();
        finishTrade();
        if (null != tradeFinishListener) {
            tradeFinishListener.onTradeResult(tradeResult);
        }
        clearListeners();
    }

    /**
     * Builds and prints the whole receipt again once paper is loaded.
     */
    @Override
    public void onPutPaperComplete() {
        printReceipt();
    }

    /**
     * Raw JSON text that buildRequestJson parses into addtnl_data when it is not blank.
     */
    public void setAddJsonString(String addJsonString) {
        this.addtnlData = addJsonString;
    }

    // APP版本号
    public void setApp_ver(String app_ver) {
        sendTradeData.setApp_ver(app_ver);
    }

    // 订单支付相关接口
    public void setOrder_no(String order_no) {
        // Used as order_no only when no order number was set through setOrder_num; completeTrade
        // and failTrade may blank it.
        this.orderNo = order_no;
    }

    // 订单申请号
    public void setOrder_num(String order_num) {
        // Stored on sendTradeData; when set, it takes priority over setOrder_no for order_no.
        sendTradeData.setOrder_number(order_num);
    }

    public void setOrder_type(String order_type) {
        // Sent as order_type in the order JSON.
        this.orderType = order_type;
    }

    /**
     * Appends the receipt lines to printGroup in print order, mostly a normal-font label followed
     * by a ZOME2X2 value line. The orderNo argument, not the field, decides the order-number
     * lines.
     */
    public void setPrintContent(ArrayList<MPosAIPPrintLine> printGroup, int index ,String orderNo) {
        // The first two lines use the fixed index values 1 and 2, each with a copy label; every
        // later line uses the caller's index.
        printGroup.add(
                new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) 1, "商户存根"));
        printGroup.add(
                new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) 2, "持卡人存根"));
        printGroup.add(
                new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)index, "logo1"));
        printGroup.add(
                new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "商户名称(MERCHANT NAME):"));
        String merchantNameStr = null;
        if (receivedTradeData.getMerchant_name() != null) {
            int length = receivedTradeData.getMerchant_name().length();
            // Names longer than 12 characters are split at 12 over two lines, so 20 characters
            // print as 12 and then 8. A null name prints only the label.
            if (length > 24 / 2) {
                String firstLine = receivedTradeData.getMerchant_name().substring(0, 12);
                String secondLine = receivedTradeData.getMerchant_name().substring(12, length);
                printGroup.add(
                        new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index, firstLine));
                printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2,(byte)index, secondLine));
            } else {
                merchantNameStr = receivedTradeData.getMerchant_name();
                printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index, merchantNameStr));
            }
        }
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "商户编码(MERCHANT NO):"));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index, receivedTradeData.getMerchant_id()));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index,"终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
        // The terminal id and a fixed operator number 0001 share one line.
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index,receivedTradeData.getTerminal_id() + "     "+ "0001"));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "卡号(CARD NO):"));
        String cardInfo = CommonUtil.formatCard(receivedTradeData.getPan());
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index, cardInfo));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "发卡机构(ISSUER):        收单机构(ACQUIRE):"));
        String orgmsg = receivedTradeData.getBank_name() + "     " + receivedTradeData.getAcq_bank_id();
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index, orgmsg));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "交易类别(TRANS TYPE):"));
        // tips stays empty unless needManualMatch is set, and it is printed under the amount.
        String tips = "";
        if (needManualMatch) {
            tips = "(需手动匹配收款)";
        }
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index, receivedTradeData.getTrans_name()));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "日期/时间(DATE/TIME):"));
        // If the host date or time does not parse, this value line is skipped and the rest of the
        // receipt still prints.
        try {
            String dateStr = receivedTradeData.getHost_date();
            String timeStr = receivedTradeData.getHost_time();
            dateStr = DateUtils2.formatDate(DateUtils2.convertStringToDate(dateStr,"yyyyMMdd"), "yyyy/MM/dd");
            timeStr = DateUtils2.formatDate(DateUtils2.convertStringToDate(timeStr,"HHmmss"), "HH:mm:ss");
            printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index, dateStr + " " + timeStr));
        }catch (ParseException e) {
            logDebug("日期转换错误");
            e.printStackTrace();
        }
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "有效期(EXP DATE):"));
        String expStr = receivedTradeData.getExpire_date();
        // The expiry needs at least 4 characters and prints as the first two, a slash, then the
        // next two, so "2512" gives "25/12".
        if (expStr != null && expStr.length() >= 4) {
            printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index,expStr.substring(0, 2) + "/" + expStr.substring(2, 4)));
        }
        // A blank order number, as completeTrade and failTrade leave it, drops both order lines.
        if (!orderNo.trim().equals("")) {
            printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index,"订单号(ORDER NUMBER):") );
            printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index,orderNo) );
        }
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "批次号(BATCH NO):        凭证号(VOUCHER NO):"));
        // Batch number from the request and trace from the reply, each formatted to width 6.
        String content = FormatUtils.intForString(sendTradeData.getlBatchNo(), 6) + "       " + FormatUtils.intForString(receivedTradeData.getTrace(), 6);
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index,content));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index,"参考号(REFER NO):"));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)index,receivedTradeData.getRetriRefNum()));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index, "金额(AMOUNT):"));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.ZOME2X2, (byte)index,"RMB " + CommonUtil.recoverAmount(receivedTradeData.getAmount())));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.ZOME2X2, (byte)index, tips));

        printGroup.add(
                new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL,(byte)index, "持卡人签名(CARDHOLDER SIGNATURE)"));
        // 无电子签名时留空白行
        if (getSignJbgImage().length == 0) {
            // The same line object is added twice, which gives two blank lines.
            MPosAIPPrintTextLine tt = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)index,
                    "                ");
            printGroup.add(tt);
            printGroup.add(tt);
        } else {
            printGroup.add(new MPosAIPPrintElecSignCache(MPosAIPPrintLine.AlignPosition.MID, (byte)index, getSignJbgImage()));
        }
        // transCode comes from the payment-pass MAC that send set.
        printGroup.add(
                new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.RIGHT, MPosAIPPrintLine.Font.NORMAL, (byte)index, transCode.toUpperCase()));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)index, "本人确认以上交易，同意将其记入本卡账户"));
        printGroup.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL,(byte)index, "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE GOODS SERVICES"));
    }

    /**
     * Sets the starting pass; completeTrade sets it to false itself after a successful payment.
     */
    public void setTrade(boolean isOnlineTrade) {
        this.isOnlineTrade = isOnlineTrade;
    }

    public void setTrans_code(String trans_code) {
        // Stored on sendTradeData and serialized with it in the payment pass.
        sendTradeData.setTrans_code(trans_code);
    }

    /**
     * Prints only when the saved device capability allows it; otherwise onPrint runs at once. A
     * successful print leads to onPrint and an error leads to proError.
     */
    private void printReceipt() {
        if (AipSharedPreferences.getInstance(this.getContext()).getMPosDeviceInfo().getCapability().isSupportPrint()) {
            int startIndex = PosTradeFlow.PRINT_START_INDEX;
            this.printing = true;
            this.paperListener.requestPrint();
            ArrayList<MPosAIPPrintLine> printGroup = new ArrayList<MPosAIPPrintLine>();
            //此处可以修改打印联数
            int printCount = AipSharedPreferences.getInstance(context).getPageCount();
            setPrintContent(printGroup, startIndex, orderNo);
            reader.print(printCount, printGroup, PosTradeFlow.PRINT_TIMEOUT_MS, new AIPReaderListeners.PrintListener() {
                @Override
                public void onError(int i, String hintInfo) {
                    PosTradeFlow.this.proError(i, hintInfo);
                }

                @Override
                public void onPrintSucc() {
                    PosTradeFlow.this.onPrint();
                }
            });
        } else {
            logDebug("不支持打印");
            this.onPrint();
        }
    }

    /*
    　*　业务所需数据JSON
      */
    private JSONObject buildRequestJson() {
        // Builds the order body from the ids in the payment reply, the order type and number,
        // optional addtnl_data, and a pay_info object. A JSONException is only printed, so the
        // object may come back holding just the fields put so far.
        JSONObject paramJson = new JSONObject();
        try {
            paramJson.put("merchant_id", receivedTradeData.getMerchant_id());
            paramJson.put("terminal_id", receivedTradeData.getTerminal_id());
            paramJson.put("order_type", orderType);
            // An order number set through setOrder_num is used first; otherwise the orderNo field
            // is sent.
            if(sendTradeData.getOrder_number()  ==  null){
                paramJson.put("order_no",orderNo);
            }else{
                paramJson.put("order_no",sendTradeData.getOrder_number());
            }
            if(addtnlData !=null && addtnlData.trim().length() !=0)
                paramJson.put("addtnl_data", new JSONObject(addtnlData));
            // pay_info goes through fastjson text and is then parsed by org.json; each call
            // rebuilds payInfo.
            paramJson.put("pay_info", new JSONObject(buildPayInfoJson()));
            if (AipGlobalParams.isLog) {
                Log.i(logTag,paramJson.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paramJson;
    }
    // 构建发向服务器发送的字符串
    private String buildSendString() {
        // Payment pass: all of sendTradeData via fastjson, after stamping the global batch number.
        // Order pass: an outer object whose mall_order_json holds json_data and sign_code, plus
        // request fields copied from sendTradeData.
        String buildString = new String();
        if (isOnlineTrade) {
            sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
            buildString = JSON.toJSONString(sendTradeData);
        } else {
            JSONObject jsonObject = new JSONObject();
            JSONObject requestOutJson = new JSONObject();
            try {
                // 构建 消费交易数据
                jsonObject.put("json_data", buildRequestJson());

                // sign_code is the MD5 of a second build of the request JSON with a space after
                // "{", ":" and "," and before "}", so {"a":1,"b":2} becomes { "a": 1, "b": 2 }.
                // These characters inside values are spaced too, while json_data keeps the compact
                // form.
                String requestJsonStr = buildRequestJson().toString()
                        .replace("{", "{ ")
                        .replace(":", ": ")
                        .replace(",", ", ")
                        .replace("}", " }");

                byte[] requestJsonBytes = HexUtil.getUTF8BytesFromGBKString(requestJsonStr);
                String requestJson_md5 = Md5Util.toMd5(requestJsonBytes);
                if (AipGlobalParams.isLog) {
                    Log.i(logTag,requestJson_md5);
                }
                jsonObject.put("sign_code", requestJson_md5);
                requestOutJson.put("mall_order_json", jsonObject);

                requestOutJson.put("pos_date",sendTradeData.getPos_date());
                requestOutJson.put("pos_time",sendTradeData.getPos_time());
                requestOutJson.put("psam_no",sendTradeData.getPsam_no());
                requestOutJson.put("business_code",sendTradeData.getBusiness_code());
                requestOutJson.put("os_category",sendTradeData.getOs_category());
                requestOutJson.put("tradeOrinKey",sendTradeData.getTradeOrinKey());
                // trans_type is fixed at 926, the code order-pass results also carry, and
                // old_trace repeats the current trace.
                requestOutJson.put("trans_type",926);
                requestOutJson.put("tradeOrin",sendTradeData.getTradeOrin());
                requestOutJson.put("trace",sendTradeData.getTrace());
                requestOutJson.put("amount",sendTradeData.getAmount());
                requestOutJson.put("pan",sendTradeData.getPan());
                requestOutJson.put("old_trace",sendTradeData.getTrace());
                requestOutJson.put("member_no",sendTradeData.getMember_no());

                buildString = requestOutJson.toString();

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return buildString;
    }

    // 构建支付信息JSON
    private String buildPayInfoJson() {
        // Serializes a new PayInfo with fastjson. Amount, card and expiry come from the request;
        // reference, bank, batch, invoice and merchant data come from the payment reply;
        // trans_code is fixed at "1011".
        String result = new String();
        payInfo = new PayInfo();
        payInfo.setTrans_amt(sendTradeData.getAmount());
        payInfo.setCurrcy_code(AipGlobalParams.MONEYTYPE);
        payInfo.setCard_no(sendTradeData.getPan());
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
        // trans_datetime is pos_date followed by pos_time from the payment reply, so 8 and 6
        // characters give 14.
        String tempString = String.valueOf(receivedTradeData.getPos_date())+receivedTradeData.getPos_time();
        payInfo.setTrans_datetime(tempString);
        result = JSON.toJSONString(payInfo);
        return result;
    }

}
