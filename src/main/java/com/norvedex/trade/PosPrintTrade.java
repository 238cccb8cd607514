/*
 * Builds, sends and prints one trade on a card-reader POS terminal. start() begins a location
 * step, and onSendPositionResult then hands control to the base flow. onGetDateTime stamps the POS
 * date and time. sendMacRequest gives the request a new trace number, MD5-hashes its JSON, folds
 * the digest to 8 bytes and has the reader compute a MAC; send() then frames the JSON plus MAC
 * with a two-byte length prefix. A "00" reply makes completeTrade fill the TradeResult and print a
 * receipt, and the trade is closed on print success or on a print error, while other failures go
 * through failTrade, which notifies listeners and releases the connection.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.util.ArrayList;

/**
 * 实现Pos打印流程的类
 */
public class PosPrintTrade extends BaseTrade {

    /**
     * Print timeout in milliseconds (60,000), handed to reader.print for each receipt.
     */
    private static final int PRINT_TIMEOUT = 60 * 1000;
    /**
     * Indent given to buildPrintLines, which casts it to a byte on each text line.
     */
    private static final int DEFAULT_INDENT = 0;

    /**
     * Set to true by printReceipt before the printer is called, so proError can tell a print-stage
     * error from a trade error.
     */
    private Boolean printing = false;

    /**
     * Reader instance chosen from the device name in the constructor; it serves both MAC
     * calculation and printing.
     */
    private AIPReaderInterface reader;

    /**
     * 设置业务代码
     */
    public void setBusinessCode(String businessCode) {
        // Stored both on the trade and in sendTradeData, so the JSON that is MAC'd and sent
        // carries the business code.
        this.businessCode = businessCode;
        sendTradeData.setBusiness_code(businessCode);
    }

    /**
     * 原参考号
     */
    public void setOldRetriRefNum(String oldRetriRefNum) {
        // Written into sendTradeData, so it must be set before sendMacRequest, because the MAC
        // digest covers the JSON of sendTradeData as it is at that moment.
        sendTradeData.setOldRetriRefNum(oldRetriRefNum);
    }

    /**
     * 原流水
     */
    public void setOldTraceNum(int oldTrace) {
        // Same rule as the other setters: set it before sendMacRequest so that the MAC covers it.
        sendTradeData.setOld_trace(oldTrace);
    }

    /**
     * 卡号
     */
    public void setPan(String pan) {
        // Card number goes into sendTradeData; failTrade also reports it from here as the pay PAN.
        sendTradeData.setPan(pan);
    }

    /**
     * PosPrintTrade 构造函数，按设备信息获取读卡器实例
     *
     * @param deviceInfo     设备信息
     */
    public PosPrintTrade(String serverIP, int serverPort, String cert, String certPassword,
                         int timeout, AIPDeviceInfo deviceInfo, Context context, Handler handler) {
        super(serverIP, serverPort, cert, certPassword, timeout, deviceInfo, context, handler);

        // Reader factory is looked up by the device name, so the trade talks to the reader type
        // matching deviceInfo.
        this.reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
    }

    @Override
    public void start() {
        // Does not call super.start() directly; the base flow starts only in onSendPositionResult,
        // after the location request answers.
        startLocation("02");
        if (progressListener != null) {
            progressListener.onTradeProgress("设备认证中");
        }
    }

    @Override
    public void onGetDateTime(String dateStr) {
        if (progressListener != null)
            progressListener.onTradeProgress("获取POS时间成功");

        // The first eight characters become the POS date and the rest the POS time, so dateStr
        // shorter than eight characters throws StringIndexOutOfBoundsException.
        sendTradeData.setPos_date(dateStr.substring(0, 8));
        sendTradeData.setPos_time(dateStr.substring(8));

        // Called only after both timing fields are set, so any request built from sendTradeData
        // afterwards carries them.
        requestSignOrReceipt();
    }

    @Override
    public void onPutPaperComplete() {
        // After paper is loaded, printing restarts from printReceipt, which rebuilds all lines and
        // calls the reader again.
        printReceipt();
    }

    @Override
    public void proError(int statusCode, String statusMessage) {
        // Converted to lowercase hex without leading zeros and compared case-insensitively, e.g.
        // 36401 gives "8e31", which matches "8E31".
        String state = Integer.toHexString(statusCode);
        if ("8E31".equalsIgnoreCase(state)) {
            // This trade is passed to the paper listener; once paper is loaded, onPutPaperComplete
            // reprints.
            paperListener.requestPaper(this);
        } else {
            // While printing, errors do not fail the trade: status 3 is treated like print success
            // via onPrint, and any other status closes the trade.
            if (printing) {
                if (statusCode == 3) {
                    onPrint();
                } else {
                    // Any other print error: an approved trade keeps its server result, and the
                    // trade closes with "00".
                    if (tradeResult != null) {
                        if (tradeResult.getServerReturnCode().equals("00"))
                            super.completeTrade("00");
                        else
                            super.completeTrade("00");
                    } else
                        super.completeTrade("00");
                }
            } else {
                // Outside the print stage the base class handles the error.
                super.proError(statusCode, statusMessage);
            }
        }
    }


    @Override
    protected void completeTrade(String serverCode) {

        // A fresh TradeResult is built on every call, replacing any earlier one.
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(serverCode);

        // Trace comes from sendTradeData, which sendMacRequest set from the global counter.
        tradeResult.setTraceNumber(sendTradeData.getTrace());

        this.serverCode = new ServerCode();
        // Description may be null or blank for unknown codes; the failure branch falls back to the
        // raw code.
        String description = this.serverCode.getCodeDesc(serverCode);

        tradeResult.setAmount(receivedTradeData.getAmount());
        tradeResult.setPayPan(CommonUtil.formatCard(receivedTradeData.getPan()));
        // Only "00" (ignoring case) counts as success; every other code, including blank, takes
        // the failure branch.
        if (serverCode.equalsIgnoreCase("00")) {
            // 成功交易
            tradeResult.setInvoice(sendTradeData.getTrace());
            tradeResult.setTradedate(receivedTradeData.getHost_date());
            tradeResult.setTradetime(receivedTradeData.getHost_time());
            tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
            tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
            tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
            tradeResult.setPosSN(AipGlobalParams.POSSN);
            tradeResult.setBank_id(receivedTradeData.getBank_id());
            tradeResult.setBank_name(receivedTradeData.getBank_name());
            tradeResult.setExpire_date(receivedTradeData.getExpire_date());
            // Numeric batch and trace values are turned into strings by concatenating them with
            // "".
            tradeResult.setlBathch_no(receivedTradeData.getlBatchNo() + "");
            tradeResult.setOld_trace(receivedTradeData.getOld_trace() + "");
            tradeResult.setMerchant_name(receivedTradeData.getMerchant_name());

            tradeResult.setTrace(receivedTradeData.getTrace() + "");
            tradeResult.setAuthNumber("");
            tradeResult.setNeedVoid(false);

            tradeResult.setResultDescription(description);
            tradeResult.setFailedDescription(null);
            // Success does not call super.completeTrade here: printReceipt ends in onPrint or
            // proError, which close the trade with "00".
            printReceipt();
        } else {
            // 失败交易
            if (serverCode.trim().length() == 0) {
                // 返回码为空时需查询上笔交易
                tradeResult.setNeedLastQuery(true);
            }
            // With no mapped text, the raw server code is used as both the failed and the result
            // description.
            if (description == null || description.trim().length() == 0) {
                tradeResult.setFailedDescription(serverCode);
                tradeResult.setResultDescription(serverCode);
            } else {
                tradeResult.setFailedDescription(description);
                tradeResult.setResultDescription(description);
            }
            // The signature image is attached to the failed result before the base class completes
            // the trade.
            tradeResult.setSignPage(getSignJbgImage());
            super.completeTrade(serverCode);
        }

    }

    @Override
    protected void failTrade(String description) {

        // failTrade builds an error result with no server code; the description decides whether a
        // last-trade query is needed.
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(null);
        tradeResult.setPayPan(sendTradeData.getPan());
        tradeResult.setResultDescription("交易失败");
        tradeResult.setFailedDescription(description);
        // On a send or receive failure the server's outcome is unknown, so the result asks for a
        // last-trade query and keeps the signature; other failures do not.
        if ((description.indexOf("发送数据失败") != -1)
                || (description.indexOf("接收数据失败") != -1)) {
            tradeResult.setSignPage(getSignJbgImage());
            tradeResult.setNeedLastQuery(true);
        } else {
            tradeResult.setNeedLastQuery(false);
        }
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        // The global in-progress flag is cleared before the connection is closed.
        AipGlobalParams.isTradeProcess = false;

        // 关闭连接，释放资源
        disconnect();

        finishTrade();

        // 通知监听器，交易结果
        if (tradeFinishListener != null) {
            tradeFinishListener.onTradeFailed(tradeResult);
        }

        clearListeners();
    }

    @Override
    protected void send() {
        if (progressListener != null)
            progressListener.onTradeProgress("发送数据");
        // fastjson serialises the whole sendTradeData, including the trace and batch set in
        // sendMacRequest.
        String sendStr = JSON.toJSONString(sendTradeData);

        logDebug("send json: " + sendStr);

        byte[] sends;
        try {
            if (this.mac != null) {
                // The MAC is hex-encoded and its first 8 hex characters (4 bytes) become
                // transCode, which buildPrintLines prints on the receipt; this needs a MAC of at
                // least 4 bytes.
                String sMac = StringUtil.bytesToHexString(this.mac,
                        this.mac.length);
                transCode = sMac.substring(0, 8);
                logDebug("MAC:" + sMac);
                logDebug("transCode:" + transCode);
                // Body layout: the UTF-8 JSON bytes followed directly by the raw MAC bytes.
                sends = new byte[this.mac.length
                        + sendStr.getBytes("UTF-8").length];
                System.arraycopy(sendStr.getBytes("UTF-8"), 0, sends, 0,
                        sendStr.getBytes("UTF-8").length);
                System.arraycopy(this.mac, 0, sends,
                        sendStr.getBytes("UTF-8").length, this.mac.length);
            } else {
                logDebug("MAC is NULL");
                sends = sendStr.getBytes("UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            Log.e(logTag, "待发送的数据格式错误", e);
            onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
            return;
        }

        // 封装
        byte[] head = new byte[2];
        // Two-byte big-endian length of the body, e.g. 300 bytes gives 0x01 0x2C; only the low 16
        // bits of the length are encoded.
        head[0] = (byte) ((sends.length >> 8) & 0xff);
        head[1] = (byte) (sends.length & 0xff);
        byte[] send = new byte[sends.length + 2];
        System.arraycopy(head, 0, send, 0, 2);
        System.arraycopy(sends, 0, send, 2, sends.length);
        // The framed bytes (length header plus body) go to the socket in one call.
        socketOperator.send(send);

    }

    @Override
    protected void sendMacRequest() {
        logDebug("calculateMac");
        try {
            // The global TRACE is pre-incremented and used as both invoice and trace, so each MAC
            // request uses up a new number even if the trade later fails.
            sendTradeData.setInvoice(++AipGlobalParams.TRACE);
            sendTradeData.setTrace(AipGlobalParams.TRACE);
            sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
            String forMac = new String();
            // JSON is taken only after trace, invoice and batch are set, so the digest covers
            // them.
            forMac = JSON.toJSONString(sendTradeData);
            String md5 = ""; // md5计算后16进制字符串
            // MD5 yields 16 bytes; the loop below reads bytes 0 to 15.
            MessageDigest md = MessageDigest.getInstance("md5");
            byte[] f = md.digest(forMac.getBytes("UTF-8"));
            byte[] clear = new byte[8]; // 被传递MAC计算模块的明文
            // 将前8个字节与后8个字节异或
            for (int j = 0; j < clear.length; j++) {
                clear[j] = (byte) (f[j] ^ f[j + clear.length]);
            }
            md5 = HexUtil.byteArray2HexString(f);
            logDebug("md5:" + md5);
            logDebug("明文:" + HexUtil.byteArray2HexString(clear));

            macStage = 0;
            //调用sdk计算mac请求
            reader.calculateMac(MacParamFactory.createCalculateMacParam(
                    (byte) 1,
                    (byte) 0, clear), new AIPReaderListeners.CalcMacListener() {
                @Override
                public void onError(int i, String s) {
                    onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
                }

                @Override
                public void onCalcMacSucc(byte[] bytes) {
                    PosPrintTrade.this.onCalcMac(bytes);
                }
            });
        } catch (NoSuchAlgorithmException nse) {
            Log.e(logTag, "生成MAC异常", nse);
            onTradeFailed2(ErrorCodes.getErrorDesc("FF000002"));
            return;
        } catch (UnsupportedEncodingException e2) {
            // Encoding failure fails the trade with FF000001, the same code send() uses for its
            // encoding error.
            Log.e(logTag, "getBytes(\"GBK\")异常", e2);
            onTradeFailed2(ErrorCodes.getErrorDesc("FF000001"));
            return;
        }
    }

    /**
     * POS打印成功
     */
    public void onPrint() {
        // Print success, a print error while printing, or a device without a printer all end here
        // or in an equal call, closing the trade with "00".
        super.completeTrade("00");
    }

    @Override
    public void onSendPositionResult(MemberShip.RequestResult result) {
        // The location result is not inspected; the base start runs either way.
        super.start();
    }

    /**
     * 请求打印
     */
    private void printReceipt() {
        // Printer capability comes from the stored device info; without a printer, onPrint
        // completes the trade at once.
        if (AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportPrint()) {//当设备支持打印
            // Set before the print call so that errors reported by the reader are handled by the
            // print branch of proError.
            printing = true;
            paperListener.requestPrint();
            ArrayList<MPosAIPPrintLine> linesData = new ArrayList<MPosAIPPrintLine>();

            buildPrintLines(linesData, DEFAULT_INDENT); //创建打印数据

            // Copy count comes from preferences and is passed straight to the reader.
            int copy = AipSharedPreferences.getInstance(context).getPageCount();
            reader.print(copy, linesData, PRINT_TIMEOUT, new AIPReaderListeners.PrintListener() {
                @Override
                public void onError(int i, String s) {
                    PosPrintTrade.this.proError(i, s);
                }

                @Override
                public void onPrintSucc() {
                    PosPrintTrade.this.onPrint();
                }
            }); //打印

        } else {
            logDebug("不支持打印");
            onPrint();
        }
    }

    /**
     * 打印数据
     */
    private void buildPrintLines(ArrayList<MPosAIPPrintLine> lines, int indent) {

        // Unlike the later lines, these two pass the fixed bytes 0x01 and 0x02 in the byte slot
        // instead of indent.
        MPosAIPPrintTextLine line1 = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) 0x01, "商户存根");
        MPosAIPPrintTextLine line2 = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) 0x02, "持卡人存根");
        lines.add(line1);
        lines.add(line2);

        MPosAIPPrintTextLine logoline = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.MID,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "logo1");
        lines.add(logoline);

        MPosAIPPrintTextLine tip_merchant_name = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "商户名称(MERCHANT NAME):");
        lines.add(tip_merchant_name);

        // A null merchant name prints only the heading, with no value line.
        if (receivedTradeData.getMerchant_name() != null) {
            int len = receivedTradeData.getMerchant_name().length();
            // Names longer than 12 characters are split at index 12, e.g. 20 characters print as
            // 12 then 8; anything past 24 stays on the second line.
            if (len > 12) {
                String firstLine = receivedTradeData.getMerchant_name().substring(0,
                        12);
                String secondLine = receivedTradeData.getMerchant_name().substring(12, len);
                MPosAIPPrintTextLine merchant_name1 = new MPosAIPPrintTextLine(
                        MPosAIPPrintLine.AlignPosition.LEFT,
                        MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, firstLine);
                lines.add(merchant_name1);

                MPosAIPPrintTextLine merchant_name2 = new MPosAIPPrintTextLine(
                        MPosAIPPrintLine.AlignPosition.LEFT,
                        MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, secondLine);
                lines.add(merchant_name2);
            } else {
                String name = receivedTradeData.getMerchant_name();
                MPosAIPPrintTextLine merchant_name = new MPosAIPPrintTextLine(
                        MPosAIPPrintLine.AlignPosition.LEFT,
                        MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, name);
                lines.add(merchant_name);
            }
        }

        MPosAIPPrintTextLine tip_merchant_no = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "商户编码(MERCHANT NO):");
        lines.add(tip_merchant_no);

        MPosAIPPrintTextLine merchant_no = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, receivedTradeData.getMerchant_id());
        lines.add(merchant_no);

        MPosAIPPrintTextLine tip_terminal_n_operator_n = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "终端编码(TERMINAL NO):   操作号(OPERATOR NO):");
        lines.add(tip_terminal_n_operator_n);

        // The operator number is the fixed text "0001", placed after the terminal id and five
        // spaces.
        MPosAIPPrintTextLine terminal_n_operator_n = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, receivedTradeData.getTerminal_id() + "     0001");
        lines.add(terminal_n_operator_n);

        MPosAIPPrintTextLine tip_trans_type = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "交易类别(TRANS TYPE):");
        lines.add(tip_trans_type);

        // Defaults used when reserved is null or blank: the bare type title and a discount of
        // "0.00".
        String trans_type = "扫码支付撤销";
        String amount = "0.00";
        String reserved = receivedTradeData.getReserved();
        if (reserved != null && reserved.trim().length() != 0) {
            String[] resArr;
            // split drops trailing empty fields, so a trailing "|" first gets "0" appended, e.g.
            // "a|b|c|" becomes [a, b, c, 0]; the discount stays "0.00" on this path.
            if (reserved.endsWith("|")) {
                reserved += "0";
                resArr = reserved.split("\\|");
            } else {
                resArr = reserved.split("\\|");
                String res = resArr[resArr.length - 1];
                // A last field of 26 characters after trimming holds two 12-character amounts at
                // indexes 2–14 and 14–26; each goes through CommonUtil.recoverAmount and they are
                // summed with BigDecimal to give the printed discount.
                if (res != null && res.trim().length() == 26) {
                    String discountAmount = res.substring(2, 14);
                    String memberDisAMount = res.substring(14, 26);
                    discountAmount = CommonUtil.recoverAmount(discountAmount);
                    memberDisAMount = CommonUtil.recoverAmount(memberDisAMount);
                    amount = new BigDecimal(discountAmount).add(new BigDecimal(memberDisAMount)).toString();
                }
            }
            // The third-from-last field is appended to the type title, so reserved needs at least
            // three fields here.
            trans_type = "扫码支付撤销—" + resArr[resArr.length - 3];
        }
        MPosAIPPrintTextLine terminal_n_operator_v = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, trans_type);
        lines.add(terminal_n_operator_v);

        MPosAIPPrintTextLine tip_date_time = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "日期/时间(DATE/TIME):");
        lines.add(tip_date_time);

        // If either host value fails to parse, the date/time value line is left out and the
        // heading stays.
        try {

            String dateStr = receivedTradeData.getHost_date();
            String timeStr = receivedTradeData.getHost_time();
            // Host date yyyyMMdd is reprinted as yyyy/MM/dd and the time HHmmss as HH:mm:ss,
            // joined by one space.
            String date = DateUtils2.formatDate(
                    DateUtils2.convertStringToDate(dateStr, "yyyyMMdd"),
                    "yyyy/MM/dd");
            String time = DateUtils2.formatDate(
                    DateUtils2.convertStringToDate(timeStr, "HHmmss"),
                    "HH:mm:ss");
            MPosAIPPrintTextLine date_time_v = new MPosAIPPrintTextLine(
                    MPosAIPPrintLine.AlignPosition.LEFT,
                    MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, date + " "
                    + time);
            lines.add(date_time_v);

        } catch (ParseException e) {
            logDebug("日期转换错误");
            e.printStackTrace();
        }

        MPosAIPPrintTextLine batch_n_refer = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent,
                "批次号(BATCH NO):        凭证号(VOUCHER NO):");
        lines.add(batch_n_refer);

        // Batch and voucher numbers come from sendTradeData, as set in sendMacRequest, each passed
        // with width 6 to FormatUtils.intForString.
        MPosAIPPrintTextLine batch_n = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, FormatUtils.intForString(sendTradeData.getlBatchNo(), 6) + "       "
                + FormatUtils.intForString(sendTradeData.getTrace(), 6));
        lines.add(batch_n);

        MPosAIPPrintTextLine tip_refer_n = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "参考号(REFER NO):");
        lines.add(tip_refer_n);

        MPosAIPPrintTextLine refer_n = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, receivedTradeData.getRetriRefNum());
        lines.add(refer_n);

        MPosAIPPrintTextLine tip_amount = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "金额(AMOUNT):");
        lines.add(tip_amount);

        // Amount comes from the server reply, converted by CommonUtil.recoverAmount and prefixed
        // with "RMB ".
        MPosAIPPrintTextLine amount_v = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID,
                MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, "RMB " + CommonUtil.recoverAmount(receivedTradeData.getAmount()));
        lines.add(amount_v);

        MPosAIPPrintTextLine tip_discount = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.LEFT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "优惠金额(DISCOUNT AMOUNT):");
        lines.add(tip_discount);

        // Prints the discount worked out from reserved above, or "0.00".
        MPosAIPPrintTextLine discount_v = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.ZOME2X2, (byte) indent, "RMB " + amount);
        lines.add(discount_v);

        MPosAIPPrintTextLine tip_cardholder_signature = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.MID,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent,
                "持卡人签名(CARDHOLDER SIGNATURE)");
        lines.add(tip_cardholder_signature);

        // The signature image is printed only when a signature is needed and the image is
        // non-empty; otherwise extInfoText and a blank spacer line are printed instead.
        if (needSignature && getSignJbgImage() != null && getSignJbgImage().length != 0) {
            MPosAIPPrintElecSignCache elsing = new MPosAIPPrintElecSignCache(MPosAIPPrintLine.AlignPosition.MID, (byte) indent, getSignJbgImage());
            lines.add(elsing);
        } else {
            // 提示语
            MPosAIPPrintTextLine line_tip = new MPosAIPPrintTextLine(
                    MPosAIPPrintLine.AlignPosition.LEFT,
                    MPosAIPPrintLine.Font.NORMAL, (byte) indent, extInfoText);
            lines.add(line_tip);
            MPosAIPPrintTextLine blankSpcae = new MPosAIPPrintTextLine(
                    MPosAIPPrintLine.AlignPosition.LEFT,
                    MPosAIPPrintLine.Font.NORMAL, (byte) indent, "                   ");
            lines.add(blankSpcae);
        }

        // transCode is the MAC prefix saved in send(), printed in uppercase and right-aligned.
        MPosAIPPrintTextLine transCodeLine = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.RIGHT,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, transCode.toUpperCase());
        lines.add(transCodeLine);

        // The closing agreement text is fixed and printed centred on three lines.
        MPosAIPPrintTextLine agreement_n_1 = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.MID,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "本人确认以上交易，同意将其记入本卡账户");
        lines.add(agreement_n_1);

        MPosAIPPrintTextLine agreement_n_2 = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.MID,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE");
        lines.add(agreement_n_2);

        MPosAIPPrintTextLine agreement_n_3 = new MPosAIPPrintTextLine(
                MPosAIPPrintLine.AlignPosition.MID,
                MPosAIPPrintLine.Font.NORMAL, (byte) indent, "GOODS SERVICES");
        lines.add(agreement_n_3);

    }
}
