/*
 * Runs a revoke transaction on top of the PBOC consume flow and adds receipt printing before the
 * final success report. A server reply of "00", or trade type 920 whatever the reply, fills a
 * TradeResult and calls printReceipt; other replies go to the parent's completion. Printing either
 * runs on the reader obtained in the constructor, whose callbacks lead to onPrint or proError, or
 * is skipped when the device cannot print. Apart from the paper error, which asks paperListener
 * for paper and restarts printing through onPutPaperComplete, each path ends in the parent's
 * completeTrade("00"). On an IC card, the first failure stops EMV before any failure result is
 * built.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVProcessResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class RevokeTrade extends PbocConsumeTrade implements TradeListeners.SignatureCompleteCallback,
        TradeListeners.ReceiptCompleteCallback {

    public RevokeTrade(String host, int port, String cert,
            final String certPassword, int timeout, final AIPDeviceInfo deviceInfo,
            final Context context, final Handler handler) {
        super(host, port, cert, certPassword, timeout, deviceInfo, context, handler);

        logTag = "RevokeTrade";
        // Looks up the reader factory by device name and keeps its reader instance as the printer
        // used by printReceipt.
        printer = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
    }

    private void printReceipt() {
        // Print capability is read from the device info stored in shared preferences, not from the
        // deviceInfo passed to the constructor.
        if (AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability()
                .isSupportPrint()) {
            // Set before printing so that a later non-paper error in proError completes the trade
            // as "00" instead of going to the parent's error handling.
            printStarted = true;

            paperListener.requestPrint();
            ArrayList<MPosAIPPrintLine> printLines;
            printLines = new ArrayList<MPosAIPPrintLine>();
            printCardholderSlip(printLines, BASE_INDENT);
            // The page count comes from shared preferences and the timeout is PRINT_TIMEOUT_MS.
            // Both callbacks route back into this object rather than handling the outcome here.
            printer.print(AipSharedPreferences.getInstance(context).getPageCount(), printLines,
                    PRINT_TIMEOUT_MS,
                    new AIPReaderListeners.PrintListener() {

                        @Override
                        public void onError(int errorCode, String message) {
                            RevokeTrade.this.proError(errorCode, message);
                        }

                        @Override
                        public void onPrintSucc() {
                            RevokeTrade.this.onPrint();
                        }
                    });
        } else {
            // Without a printer the trade goes straight to onPrint, so completion never waits on
            // hardware.
            logDebug("不支持打印");
            onPrint();
        }
    }

    /**
     * Appends slip lines in print order. Values come from the server reply, except the batch and
     * voucher numbers, which come from the outgoing request. baseIndent is narrowed to a byte on
     * every line that uses it.
     */
    private void printCardholderSlip(ArrayList<MPosAIPPrintLine> printLines, int baseIndent) {
        MPosAIPPrintLine.AlignPosition LEFT = MPosAIPPrintLine.AlignPosition.LEFT;
        MPosAIPPrintLine.AlignPosition MID = MPosAIPPrintLine.AlignPosition.MID;
        MPosAIPPrintLine.AlignPosition RIGHT;
        RIGHT = MPosAIPPrintLine.AlignPosition.RIGHT;
        MPosAIPPrintLine.Font NORMAL = MPosAIPPrintLine.Font.NORMAL;
        MPosAIPPrintLine.Font ZOOM2X2 = MPosAIPPrintLine.Font.ZOME2X2;
        String strLogo;

        strLogo = "logo1";
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) 1, "商户存根"));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) 2, "持卡人存根"));
        printLines.add(new MPosAIPPrintTextLine(MID, NORMAL, (byte) baseIndent, strLogo));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent, "商户名称(MERCHANT NAME):"));
        if (receivedTradeData.getMerchant_name() != null) {
            int nameLen = receivedTradeData.getMerchant_name().length();
            // A name over 12 characters prints as the first 12 and then all the rest, so a
            // 20-character name prints as 12 then 8; the second part is not split again. A null
            // name prints only the label.
            if (nameLen > 12) {
                String strSubName1, strSubName2;
                strSubName1 = receivedTradeData.getMerchant_name().substring(0, 12);
                strSubName2 = receivedTradeData.getMerchant_name().substring(12, nameLen);
                printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent,
                        strSubName1));
                printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent,
                        strSubName2));
            } else {
                String strTemp;
                strTemp = receivedTradeData.getMerchant_name();
                printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent,
                        strTemp));
            }
        }
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent, "商户编码(MERCHANT NO):"));
        printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, receivedTradeData
                .getMerchant_id()));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent,
                "终端编码(TERMINAL NO):   " + "操作号(OPERATOR NO):"));
        // The terminal id shares a line with a fixed operator number, 0001, matching the
        // two-column label above it.
        printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, receivedTradeData
                .getTerminal_id() + "     0001"));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent, "卡号(CARD NO):"));
        printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, CommonUtil
                .formatCard(receivedTradeData.getPan())));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent,
                "发卡机构(ISSUER):        "
                        + "收单机构(ACQUIRE):"));
        printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, receivedTradeData
                .getBank_name()
                + "     "
                + receivedTradeData.getAcq_bank_id()));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent, "交易类别(TRANS TYPE):"));
        printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, receivedTradeData
                .getTrans_name()));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent, "日期/时间(DATE/TIME):"));
        Date date;

        // If either the host date or the host time fails to parse, the date/time value line is
        // left out and only its label prints; the rest of the slip is still built.
        try {
            date = DateUtils2.convertStringToDate(receivedTradeData.getHost_date(), "yyyyMMdd");
            String datestring = DateUtils2.formatDate(date, "yyyy/MM/dd");
            Date time;
            time = DateUtils2.convertStringToDate(receivedTradeData.getHost_time(), "HHmmss");
            String timeString;
            timeString = DateUtils2.formatDate(time, "HH:mm:ss");
            printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, datestring
                    + " "
                    + timeString));
        } catch (ParseException e) {
            logDebug("日期转换错误");
            e.printStackTrace();
        }
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent, "有效期(EXP DATE):"));
        String Expdate = receivedTradeData.getExpire_date();
        // The expiry prints as its first two characters, a slash, then the next two, so "1234"
        // becomes "12/34". A null or shorter value prints only the label.
        if (Expdate != null && Expdate.length() >= 4) {
            printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, Expdate
                    .substring(0, 2) + "/" + Expdate.substring(2, 4)));
        }
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent,
                "批次号(BATCH NO):        " + "凭证号(VOUCHER NO):"));
        String strBatchNo;
        // The batch and voucher numbers both pass through FormatUtils.intForString with width 6
        // and print side by side under the two-column label.
        strBatchNo = FormatUtils.intForString(sendTradeData.getlBatchNo(), 6);
        String strTrace;
        strTrace = FormatUtils.intForString(sendTradeData.getTrace(), 6);
        printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, strBatchNo
                + "       "
                + strTrace));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent, "参考号(REFER NO):"));
        printLines.add(new MPosAIPPrintTextLine(LEFT, ZOOM2X2, (byte) baseIndent, receivedTradeData
                .getRetriRefNum()));
        printLines.add(new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent, "金额(AMOUNT):"));
        String strAmount;
        // The amount text is the reply amount after CommonUtil.recoverAmount, prefixed with "RMB
        // ".
        strAmount = "RMB " + CommonUtil.recoverAmount(receivedTradeData.getAmount());

        printLines.add(new MPosAIPPrintTextLine(MID, ZOOM2X2, (byte) baseIndent, strAmount));

        printLines.add(new MPosAIPPrintTextLine(MID, NORMAL, (byte) baseIndent, "持卡人签名" +
                "(CARDHOLDER SIGNATURE)"));

        // An empty signature image leaves two blank lines, the same line object added twice, as
        // room to sign by hand; otherwise the stored image prints centred.
        if (getSignJbgImage().length == 0) {
            MPosAIPPrintTextLine sigtit = new MPosAIPPrintTextLine(LEFT, NORMAL, (byte) baseIndent,
                    "                ");
            printLines.add(sigtit);
            printLines.add(sigtit);
        } else {
            printLines.add(new MPosAIPPrintElecSignCache(MID,
                    (byte) baseIndent, getSignJbgImage()));
        }
        // Uses the transCode field, upper-cased and right-aligned, not the parameter of
        // completeTrade.
        printLines.add(new MPosAIPPrintTextLine(RIGHT, NORMAL, (byte) baseIndent,
                transCode.toUpperCase()));
        printLines
                .add(
                        new MPosAIPPrintTextLine(MID, NORMAL, (byte) baseIndent,
                                "本人确认以上交易，同意将其记入本卡账户"));
        printLines.add(new MPosAIPPrintTextLine(MID, NORMAL, (byte) baseIndent,
                "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
        printLines.add(new MPosAIPPrintTextLine(MID, NORMAL, (byte) baseIndent,
                "GOODS SERVICES"));
    }

    @Override
    protected void completeTrade(String transCode) {
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(transCode);
        serverCode = new ServerCode();
        String msg;
        // The description from ServerCode is kept only in the "00" branch; type 920 overwrites it
        // with fixed text.
        msg = serverCode.getCodeDesc(transCode);

        tradeResult.setAmount(receivedTradeData.getAmount());
        tradeResult.setPayPan(receivedTradeData.getPan());

        // Checked before the reply code, so type 920 prints even when transCode is not "00".
        if (tradeType == 920) {

            // 交易类型为920时，直接以发送数据按成功结果处理并打印
            tradeResult.setAmount(sendTradeData.getAmount());
            tradeResult.setPayPan(sendTradeData.getPan());
            tradeResult.setServerReturnCode("00");
            msg = "00交易成功";
            tradeResult.setResultDescription(msg);
            tradeResult.setFailedDescription("");
            tradeResult.setInvoice(sendTradeData.getTrace());
            printReceipt();

        } else if (transCode.equalsIgnoreCase("00")) {
            // 报文交互后返回的数据，更新交易的结果的值
            tradeResult.setTradedate(receivedTradeData.getHost_date());
            tradeResult.setTradetime(receivedTradeData.getHost_time());
            tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
            tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
            tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
            tradeResult.setAuthNumber("");
            tradeResult.setNeedVoid(false);
            tradeResult.setTraceNumber(sendTradeData.getTrace());
            tradeResult.setResultDescription(msg);
            tradeResult.setFailedDescription(null);
            printReceipt();
        } else {
            // 如果不是已上的情况，调用超类的完成交易
            super.completeTrade(transCode);
        }
    }

    @Override
    protected void failTrade(String messsage) {
        // For an IC card, the first call only records the message in failedDesc, sets emvAborted
        // and calls emvStop. The failure result is built on a later call once emvAborted is set,
        // or at once for any other card type.
        if (!emvAborted && cardType == AIPReaderListeners.CardType.IC_CARD) {
            emvAborted = true;
            failedDesc = messsage;
            emvStop();
        } else {
            // 对于退货交易，只要交易失败就不需要再进行冲正（调用VOID）
            tradeResult = new TradeResult();
            tradeResult.setTransactionType(tradeType);
            tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
            tradeResult.setServerReturnCode(null);
            tradeResult.setResultDescription("交易失败");
            tradeResult.setFailedDescription(messsage);
            tradeResult.setNeedVoid(false);
            // The result, including the trace from the request, is filled here before the message
            // goes to the parent's failTrade.
            tradeResult.setTraceNumber(sendTradeData.getTrace());
            super.failTrade(messsage);
        }
    }

    @Override
    public void onPutPaperComplete() {
        // Rebuilds and reprints the whole slip after paper is supplied; printStarted stays true
        // from the first attempt.
        printReceipt();
    }

    @Override
    public void onEMVProcess(MPosAIPEMVProcessResult result) {
        // The PAN is recorded for every EMV result, but this method continues the flow only for
        // online PIN authentication; for any other method it calls nothing further.
        sendTradeData.setPan(result.getPan());

        if (result.getAuthentication() == MPosAIPEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH) {
            // 调用EMV后续操作方法
            emvContinueTrade();
        }
    }

    @Override
    public void onGetTrackDataCipher(String ksn, String tk2Ciphertext, String
            tk3Ciphertext) {
        // 显示进度
        if (progressListener != null) {
            progressListener.onTradeProgress("终端加密数据成功");
        }

        // Encrypted track 2 and track 3 data replace any earlier values before
        // requestSignOrReceipt is called.
        sendTradeData.setTrack2(tk2Ciphertext);
        sendTradeData.setTrack3(tk3Ciphertext);
        requestSignOrReceipt();
    }

    @Override
    public void proError(int errorCode, String message) {
        // Integer.toHexString gives lower-case text, so equalsIgnoreCase is needed: errorCode
        // 0x8E31 (36401) becomes "8e31" and matches, which routes to requestPaper with this object
        // as the callback.
        if ("8E31".equalsIgnoreCase(Integer.toHexString
                (errorCode))) {
            paperListener.requestPaper(this);
        } else if (printStarted) {
            // Printing starts only after a successful reply, so once it has started, any other
            // error still finishes the trade through the parent as "00".
            super.completeTrade("00");
        } else {
            super.proError(errorCode, message);
        }
    }

    @Override
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
        sendTradeData.setBusiness_code(businessCode);
    }

    @Override
    public void onPrint() {
        // Calls the parent's completeTrade directly, skipping this class's override, so a
        // successful print does not start another print.
        super.completeTrade("00");
    }

    @Override
    protected boolean requiresServerMac() {
        return true;
    }

    public void setOldRetriRefNum(String oldRetriRefNum) {
        sendTradeData.setOldRetriRefNum(oldRetriRefNum);
    }

    public void setOldTraceNumber(int oldTrace) {
        sendTradeData.setOld_trace(oldTrace);
    }

    private static final int BASE_INDENT = 0;
    /**
     * Passed to printer.print; 60000 ms is one minute.
     */
    private static final int PRINT_TIMEOUT_MS = 60000;
    private AIPReaderInterface printer;
    /**
     * Set true when printing begins and never reset in this class; proError reads it to tell
     * print-time errors from earlier ones.
     */
    private Boolean printStarted = false;
}
