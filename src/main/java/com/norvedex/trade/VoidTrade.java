/*
 * Drives one card trade on a reader chosen by device name and reports the outcome through a
 * TradeResult and a printed receipt. onGetDateTime stamps the POS date and time and waits for a
 * card. onPbocStartTrade then goes online (PIN entry), reports an offline refusal or failure, or,
 * on offline approval, reads a stored offline flow and uploads it through QpbocTcUploadTrade2,
 * falling back to a local counter when there is no network. completeTrade fills the result and, on
 * success, calls printReceipt; print completion or print errors end in the base completeTrade with
 * "00". The printing flag, offlineFlowCount and tcUploadData carry state between these
 * asynchronous callbacks.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.core.model.QpbocTradeCount;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQpbocReadFlowResult;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * Implements UploadCallback so that the anonymous callback given to QpbocTcUploadTrade2 can
 * forward both upload outcomes into this class' own handlers.
 */
public class VoidTrade extends BaseTrade implements
        QpbocTcUploadTrade2.UploadCallback {

    /** 初始状态 */
    private static final int INITIAL_STATUS = 0;


    /** 打印的超时时间 单位 毫秒 */
    private static final int PRINT_TIMEOUT = 60 * 1000;

    /**
     * Obtained once in the constructor and used for printing and for counting, reading and
     * deleting offline flows.
     */
    private AIPReaderInterface reader;
    /** TC上送的数据 */
    private JsonTradeData tcUploadData;
    /** 当前终端流水总数 */
    private int offlineFlowCount = 0;
    /** 是否正在打印 */
    private Boolean printing = false;

    /**
     * deviceInfo must be non-null, because its name selects the reader factory after the base
     * class has taken all arguments.
     */
    public VoidTrade(String host, int port, String cert,
                     String certPassword, int timeout, AIPDeviceInfo deviceInfo,
                     Context context, Handler handler) {
        super(host, port, cert, certPassword, timeout, deviceInfo, context, handler);
        logTag = "VOIDTrade";
        // The reader instance is bound to the device name at construction, so a different device
        // needs a new VoidTrade.
        reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
    }

    /**
     * Routes reader errors three ways. The hex code 8E31 asks paperListener for paper; for
     * example, errorCode 36401 converts to "8e31", which matches ignoring case. While printing,
     * any other code ends the trade as a success. Outside printing, the base handler takes the
     * error.
     */
    @Override
    public void proError(int errorCode, String errorStr) {
        // 如果是打印驱动异常，需要补纸
        if ("8E31".equalsIgnoreCase(Integer.toHexString(errorCode))) {
            paperListener.requestPaper(this);
        } else {
            // 如果是打印中
            if (printing) {
                // Code 3 goes to onPrint, which itself calls super.completeTrade("00"), so both
                // printing branches finish the same way.
                if (errorCode == 3) {
                    onPrint();
                } else {
                    // 其他错误认为交易成功
                    super.completeTrade("00");
                }
            } else {
                // Errors from getOfflineFlowNum, readAOfflineFlow or deleteAOfflineFlow also land
                // here whenever printing is false.
                super.proError(errorCode, errorStr);
            }
        }
    }

    /**
     * Checks the stored device capability. A printer gets the receipt with the stored page count
     * and a 60-second timeout, and its callbacks send success to onPrint and errors to proError. A
     * device without printing goes straight to onPrint, so the trade still completes.
     */
    private void printReceipt() {
        if (AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportPrint()) {
            // Must be set before reader.print so that print errors take the printing branch of
            // proError instead of the base error path.
            printing = true;
            // paperListener is notified before the lines are built and sent, so it must be
            // non-null whenever the device supports printing.
            paperListener.requestPrint();
            final ArrayList<MPosAIPPrintLine> amountPrintContentArray = new ArrayList<MPosAIPPrintLine>();
            // INITIAL_STATUS (0) becomes the flag byte of every line except the first two, which
            // carry 1 and 2.
            buildReceiptLines(amountPrintContentArray, INITIAL_STATUS);
            reader.print(AipSharedPreferences.getInstance(context).getPageCount(), amountPrintContentArray, PRINT_TIMEOUT, new AIPReaderListeners.PrintListener() {

                @Override
                public void onError(int errorCode, String message) {
                    proError(errorCode, message);
                }

                @Override
                public void onPrintSucc() {
                    onPrint();
                }
            });
        } else {
            logDebug("\u4e0d\u652f\u6301\u6253\u5370");
            // Without print support the receipt is never built, but the trade still completes
            // through the base class with "00".
            onPrint();

        }
    }

    /**
     * 构造打印信息
     * @param amountPrintContentArray 打印内容
     * @param isMerchantID 写入各打印行的标记值
     */
    private void buildReceiptLines(ArrayList<MPosAIPPrintLine> amountPrintContentArray, int isMerchantID) {
        // These two lines always carry flag values 1 and 2; every later line takes isMerchantID
        // cast to a byte.
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) 1, "\u5546\u6237\u5b58\u6839"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) 2, "\u6301\u5361\u4eba\u5b58\u6839"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "logo1"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u5546\u6237\u540d\u79f0(MERCHANT NAME):"));
        // Names longer than 12 characters are split once at index 12 into two double-size lines.
        // For example, 20 characters print as 12 then 8, and 30 characters print as 12 then 18. A
        // null name leaves only the label.
        if (receivedTradeData.getMerchant_name() != null) {
            int length = receivedTradeData.getMerchant_name().length();
            if (length > 12) {
                String start = receivedTradeData.getMerchant_name().substring(0, 12);
                String end = receivedTradeData.getMerchant_name().substring(12, length);
                amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, start));
                amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, end));
            } else {
                String name = receivedTradeData.getMerchant_name();
                amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, name));
            }
        }
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u5546\u6237\u7f16\u7801(MERCHANT NO):"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, receivedTradeData.getMerchant_id()));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u7ec8\u7aef\u7f16\u7801(TERMINAL NO):   \u64cd\u4f5c\u53f7(OPERATOR NO):"));
        // The operator number is the fixed text 0001, appended after five spaces to terminal_id.
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2,(byte)isMerchantID, receivedTradeData.getTerminal_id() + "     0001"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u5361\u53f7(CARD NO):"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, CommonUtil.formatCard(receivedTradeData.getPan())));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u53d1\u5361\u673a\u6784(ISSUER):        \u6536\u5355\u673a\u6784(ACQUIRE):"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, receivedTradeData.getBank_name() +"     "+receivedTradeData.getAcq_bank_id()));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u4ea4\u6613\u7c7b\u522b(TRANS TYPE):"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, receivedTradeData.getTrans_name()));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u65e5\u671f/\u65f6\u95f4(DATE/TIME):"));
        try {
            // The host date is parsed as yyyyMMdd and the host time as HHmmss, then rejoined as
            // yyyy/MM/dd HH:mm:ss. If either parse throws, the value line is dropped while its
            // label stays printed.
            Date date = DateUtils2.convertStringToDate(receivedTradeData.getHost_date(), "yyyyMMdd");
            String dateStr = DateUtils2.formatDate(date, "yyyy/MM/dd") + " " + DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_time(), "HHmmss"), "HH:mm:ss");
            amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, dateStr));
        } catch (ParseException e) {
            logDebug("\u65e5\u671f\u8f6c\u6362\u9519\u8bef");
            e.printStackTrace();
        }
        String expireDate = receivedTradeData.getExpire_date();
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u6709\u6548\u671f(EXP DATE):"));
        // Only the first four characters are used, split 2 + 2 with a slash; for example, "1234"
        // prints "12/34". Null or shorter values leave just the label.
        if (expireDate != null && expireDate.length() >= 4) {
            amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, expireDate.substring(0, 2) + "/" + expireDate.substring(2, 4)));
        }
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u6279\u6b21\u53f7(BATCH NO):        \u51ed\u8bc1\u53f7(VOUCHER NO):"));
        // The batch and trace numbers come from sendTradeData rather than the server reply, each
        // passed through FormatUtils.intForString with width 6.
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, FormatUtils.intForString(sendTradeData.getlBatchNo(), 6)+"       "+FormatUtils.intForString(sendTradeData.getTrace(), 6)));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u53c2\u8003\u53f7(REFER NO):"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, receivedTradeData.getRetriRefNum()));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u91d1\u989d(AMOUNT):"));
        // The amount is taken from receivedTradeData and passed through CommonUtil.recoverAmount
        // before "RMB " is prefixed.
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.ZOME2X2, (byte)isMerchantID, "RMB " +CommonUtil.recoverAmount(receivedTradeData.getAmount())));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "\u6301\u5361\u4eba\u7b7e\u540d(CARDHOLDER SIGNATURE)"));
        // When the signature image is empty, two lines of spaces stand in for it, and the same
        // line object is added twice.
        if (getSignJbgImage().length == 0) {
            MPosAIPPrintTextLine textLine = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)isMerchantID, "                ");
            amountPrintContentArray.add(textLine);
            amountPrintContentArray.add(textLine);
        } else {
            amountPrintContentArray.add(new MPosAIPPrintElecSignCache(MPosAIPPrintLine.AlignPosition.MID, (byte)isMerchantID, getSignJbgImage()));
        }
        // transCode is upper-cased here, so it must be non-null by the time the receipt is built.
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.RIGHT, MPosAIPPrintLine.Font.NORMAL,(byte)isMerchantID,transCode.toUpperCase()));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL,(byte)isMerchantID, "\u672c\u4eba\u786e\u8ba4\u4ee5\u4e0a\u4ea4\u6613\uff0c\u540c\u610f\u5c06\u5176\u8bb0\u5165\u672c\u5361\u8d26\u6237"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL,(byte)isMerchantID, "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
        amountPrintContentArray.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL,(byte)isMerchantID, "GOODS SERVICES"));
    }

    /**
     * Runs after paper is supplied following an 8E31 error, and rebuilds and prints the whole
     * receipt from the start rather than resuming it.
     */
    @Override
    public void onPutPaperComplete() {
        printReceipt();
    }

    /**
     * Tells BaseTrade that this trade needs a server MAC; the answer is fixed.
     */
    @Override
    protected boolean requiresServerMac() {
        return true;
    }

    /**
     * Builds a fresh TradeResult with the shared fields, then splits three ways. tradeType 920,
     * set on the offline-approve path, forces code "00", takes the amount and PAN from
     * sendTradeData and prints. An online "00" copies host data and prints. Any other code
     * finishes through the base completeTrade without printing. In the printing cases the base
     * completeTrade runs later, from onPrint or proError.
     */
    @Override
    protected void completeTrade(String serverCode) {
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(serverCode);
        // A new ServerCode is created on each call to map serverCode to its description.
        this.serverCode = new ServerCode();
        String serverReturnDesc = this.serverCode.getCodeDesc(serverCode);
        tradeResult.setAmount(receivedTradeData.getAmount());
        tradeResult.setPayPan(receivedTradeData.getPan());
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setOld_trans_type(receivedTradeData.getOld_trans_type());
        // On this path packTCUploadData has already written the flow's amount and PAN into
        // sendTradeData, so the result reads them from there.
        if (tradeType == 920) {
            tradeResult.setAmount(sendTradeData.getAmount());
            tradeResult.setPayPan(sendTradeData.getPan());
            tradeResult.setServerReturnCode("00");
            tradeResult.setResultDescription("00\u4ea4\u6613\u6210\u529f");
            tradeResult.setFailedDescription("");
            tradeResult.setInvoice(sendTradeData.getTrace());
            printReceipt();
        } else {
            if (serverCode.equalsIgnoreCase("00")) {
                tradeResult.setTradedate(this.receivedTradeData.getHost_date());
                tradeResult.setTradetime(this.receivedTradeData.getHost_time());
                tradeResult.setTerminal_id(this.receivedTradeData.getTerminal_id());
                tradeResult.setMerchant_id(this.receivedTradeData.getMerchant_id());
                tradeResult.setRetriRefNumber(this.receivedTradeData.getRetriRefNum());
                tradeResult.setAuthNumber("");
                tradeResult.setNeedVoid(false);
                tradeResult.setResultDescription(serverReturnDesc);
                tradeResult.setFailedDescription(null);
                // The base completeTrade is not called here; it runs only after printing succeeds,
                // fails or is unsupported.
                printReceipt();
            } else {
                // Code 96, or a code containing one fixed substring, marks the result as needing a
                // void and keeps the raw code as its description. Every other failure uses the
                // mapped description.
                if (serverCode.equalsIgnoreCase("96") || serverCode.indexOf("\u5361\u7247\u62d2\u7edd") != -1) {
                    tradeResult.setNeedVoid(true);
                    tradeResult.setResultDescription(serverCode);
                } else {
                    tradeResult.setResultDescription(serverReturnDesc);
                    tradeResult.setNeedVoid(false);
                }
                tradeResult.setFailedDescription(null);
                super.completeTrade(serverCode);
            }
        }
    }

    @Override
    protected void failTrade(String failedDescription) {
        // For an IC card, the first failure only records failedDescription and calls emvStop.
        // emvAborted keeps later calls from repeating this, so the next call, or any failure with
        // another card type, builds the failure result.
        if (!emvAborted && cardType == AIPReaderListeners.CardType.IC_CARD) {
            emvAborted = true;
            failedDesc = failedDescription;
            emvStop();
        } else {
            tradeResult = new TradeResult();
            tradeResult.setTransactionType(tradeType);
            tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
            tradeResult.setServerReturnCode(null);
            tradeResult.setResultDescription("\u4ea4\u6613\u5931\u8d25");
            tradeResult.setFailedDescription(failedDescription);
            tradeResult.setTraceNumber(sendTradeData.getTrace());
            // failedDescription must be non-null here. Text containing either of two fixed
            // substrings marks the result as needing a void.
            if (failedDescription.indexOf("\u53d1\u9001\u6570\u636e\u5931\u8d25") != -1
                    || failedDescription.indexOf("\u63a5\u6536\u6570\u636e\u5931\u8d25") != -1) {
                tradeResult.setNeedVoid(true);
            } else {
                tradeResult.setNeedVoid(false);
            }
            // The base failTrade receives the TradeResult that was just filled in.
            super.failTrade(failedDescription);
        }
    }

    /**
     * Called with the reader's clock, which must be at least eight characters long.
     */
    @Override
    public void onGetDateTime(String posDateTime) {
        if (null != progressListener) {
            progressListener.onTradeProgress("\u83b7\u53d6POS\u65f6\u95f4\u6210\u529f");
        }

        // Splits at index 8: the first eight characters become pos_date and the rest become
        // pos_time, so a 14-character value gives 8 + 6.
        sendTradeData.setPos_date(posDateTime.substring(0, 8));
        sendTradeData.setPos_time(posDateTime.substring(8));
        AIPReaderListeners.WaitCardType waitCardType = AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD;
            // Contactless cards are accepted only when the stored capability supports RF cards;
            // otherwise only magnetic and IC cards are awaited.
            if (AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportRFCard()) {
                    waitCardType = AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD;
            }
        waitForCard(waitCardType);
    }

    /**
     * Handles the reader's qPBOC start result. OFFLINE_APPROVE chains getOfflineFlowNum, then
     * readAOfflineFlow, then either a TC upload subtrade or, without a network, a local count
     * increment followed by completion. TURN_ONLINE fills sendTradeData and requests a PIN. Three
     * other results are reported straight to the finish listener. Any remaining result does
     * nothing beyond creating the new TradeResult.
     */
    @Override
    public void onPbocStartTrade(AIPReaderListeners.QpbocStartTradeResult result, String emvData, String cardSerialNo, String track2Raw, String encPan, String cardValidPeriod){
        tradeResult = new TradeResult();
        if (result == AIPReaderListeners.QpbocStartTradeResult.OFFLINE_APPROVE) {
            // 脱机交易成功时，从终端读取流水数据后上送
            reader.getOfflineFlowNum(new AIPReaderListeners.GetOfflineFlowNumListener() {

                @Override
                public void onError(int errorCode, String message) {
                    proError(errorCode, message);
                }

                @Override
                public void onGetOfflineFlowNumSucc(int flowNum) {
                    // Kept so that onQpbocTcUploadSuccess can delete the flow with this same
                    // number and store the count minus one.
                    offlineFlowCount = flowNum;
                    Log.e(logTag, "\u8bfb\u53d6\u7ec8\u7aef\u6d41\u6c34\u603b\u6570" + flowNum);
                    // The flow is read by the number the reader just reported, so the two calls
                    // must run in this order.
                    reader.readAOfflineFlow(
                            flowNum, new AIPReaderListeners.ReadAOfflineFlowListener() {

                                @Override
                                public void onError(int errorCode, String message) {
                                    proError(errorCode, message);
                                }

                                @Override
                                public void onReadAOfflineFlowSucc(MPosAIPQpbocReadFlowResult result) {
                                    boolean isConnectNetWork = CommonUtil.isConnectionState(getContext());
                                    tcUploadData = packTCUploadData(result);
                                    // tradeType 920 makes completeTrade take its forced-success
                                    // branch once the upload finishes or is skipped.
                                    setTradeType(920);
                                    if (isConnectNetWork) {
                                        // Socket events are pointed back at this trade before the
                                        // same socketOperator is handed to the subtrade.
                                        socketOperator.setSocketOperatorListener(VoidTrade.this);
                                        // The anonymous callback forwards both outcomes into this
                                        // class' UploadCallback methods.
                                        QpbocTcUploadTrade2 subTrade = new QpbocTcUploadTrade2(
                                                reader, socketOperator,
                                                tcUploadData, sendTradeData.getPan(), result.getFlowData(), new QpbocTcUploadTrade2.UploadCallback() {

                                            @Override
                                            public void onQpbocTcUploadSuccess(
                                                    String serverCode) {
                                                VoidTrade.this.onQpbocTcUploadSuccess(serverCode);
                                            }

                                            @Override
                                            public void onQpbocTcUploadFailed(String error) {
                                                VoidTrade.this.onQpbocTcUploadFailed(error);
                                            }
                                        });
                                        // The amount is read after packTCUploadData, so it is
                                        // already the flow's amount.
                                        subTrade.setTradeAmount(sendTradeData.getAmount());
                                        subTrade.setMember_no(memberNo);
                                        subTrade.setOnTradeProgressListener(progressListener);
                                        subTrade.setDbHelper(getDbHelper());
                                        subTrade.start();
                                    } else {
                                        // With no network the flow stays on the reader and the
                                        // local database count is incremented instead.
                                        AipGlobalParams.isTradeProcess = false;
                                        try {
                                            getDbHelper().addOrCutOneQqbpocFlow(true);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                        // Whatever string is passed here is overwritten by "00" in
                                        // completeTrade's 920 branch.
                                        completeTrade("\u4ea4\u6613\u6210\u529f");
                                    }
                                }
                            });
                }

            });
        } else if (result == AIPReaderListeners.QpbocStartTradeResult.OFFLINE_REFUSE) {
            // Offline refusal, full offline storage and qPBOC failure each clear isTradeProcess
            // and, only when a finish listener is set, report result type 0 with code 01, 03 or 04
            // respectively.
            AipGlobalParams.isTradeProcess = false;
            if(null != tradeFinishListener){
                tradeResult.setServerReturnCode("01");
                tradeResult.setFailedDescription("\u8131\u673a\u62d2\u7edd");
                tradeResult.setResultType(0);
                tradeFinishListener.onTradeResult(tradeResult);
            }
        }else if(result == AIPReaderListeners.QpbocStartTradeResult.TURN_ONLINE){
            // A missing card serial number is sent as "000".
            if(cardSerialNo != null){
                sendTradeData.setEMVCardNo(cardSerialNo);
            }else{
                sendTradeData.setEMVCardNo("000");
            }
            sendTradeData.setExpire_date(cardValidPeriod);
            // Each 'd' becomes '=' and each 'f' is removed, so "1234d5678f" becomes "1234=5678".
            // Only lower-case letters match, and track2Raw must be non-null.
            String track2_tmp = track2Raw.replaceAll("d", "=");
            track2_tmp = track2_tmp.replaceAll("f", "");
            sendTradeData.setTrack2(track2_tmp);
            sendTradeData.setEMVData(emvData);
            Log.i("onEMVContinueTrade", emvData);
            // The EMV data is hex text, so its byte length is half the character count; 200
            // characters give 100.
            sendTradeData.setEMVDataLen(emvData.length() / 2);
            sendTradeData.setEntryMode("1000");
            sendTradeData.setPan(encPan);
            sendTradeData.setCardFlag(4);
                // The online path continues with PIN entry; the request is sent later from there.
                getInputPin();
        }else if(result == AIPReaderListeners.QpbocStartTradeResult.OFFLINE_FLOW_FULL){
            AipGlobalParams.isTradeProcess = false;
            if(null != tradeFinishListener){
                tradeResult.setServerReturnCode("03");
                tradeResult.setFailedDescription("\u8131\u673a\u6d41\u6c34\u6ee1\uff0c\u8bf7\u5148\u7ed3\u7b97");
                tradeResult.setResultType(0);
                tradeFinishListener.onTradeResult(tradeResult);
            }
        }else if(result == AIPReaderListeners.QpbocStartTradeResult.QPBOC_TRADE_FAILED){
            AipGlobalParams.isTradeProcess = false;
            if(null != tradeFinishListener){
                tradeResult.setServerReturnCode("04");
                tradeResult.setFailedDescription("\u4ea4\u6613\u5931\u8d25");
                tradeResult.setResultType(0);
                tradeFinishListener.onTradeResult(tradeResult);
            }
        }
    }

    /**
     * 打印完成之后的操作
     */
    public void onPrint() {
        // Calls the base completeTrade directly, bypassing this class' override, so no new
        // TradeResult is built and printing is not restarted.
        super.completeTrade("00");
    }

    /**
     * completeTrade is called right after the delete is requested, not from its callback, so the
     * receipt can start printing before the deletion or database sync finishes.
     */
    @Override
    public void onQpbocTcUploadSuccess(String resultCode) {
        // Only "00" removes one flow from the reader and writes offlineFlowCount - 1 to the
        // database, e.g. 5 stored flows leave 4. The count is written once the delete succeeds,
        // and the trade completes with "00" either way.
        if ("00".equals(resultCode)) {
            logDebug("TC/\u811a\u672c\u4e0a\u9001\u6210\u529f,\u5220\u9664\u7ec8\u7aef\u6d41\u6c34\u6570\u636e");
            reader.deleteAOfflineFlow(offlineFlowCount, new AIPReaderListeners.DeleteAOfflineFlowListener() {

                @Override
                public void onError(int errorCode, String message) {
                    // A delete error goes to proError, which handles it by the printing branch or
                    // the base path depending on whether printing has begun.
                    proError(errorCode, message);
                }

                @Override
                public void onDeleteAOfflineFlowSucc() {
                    QpbocTradeCount aQpbocTradeCount = new QpbocTradeCount();
                    aQpbocTradeCount.setCount(offlineFlowCount - 1);
                    try {
                        // The boolean from verifyQpbocFlowCount only decides whether the sync is
                        // logged.
                        if (getDbHelper()
                                .verifyQpbocFlowCount(aQpbocTradeCount)) {
                            Log.e(logTag, "\u540c\u6b65\u6d41\u6c34\u603b\u6570\u5230\u672c\u5730\u6570\u636e\u5e93\u6210\u529f\u3002");
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        completeTrade("00");
    }

    /**
     * On any upload failure the flow stays on the reader, the local count is incremented by one,
     * and the trade still completes with "00", printing through the 920 branch.
     */
    @Override
    public void onQpbocTcUploadFailed(String error) {
        logDebug("TC/\u811a\u672c\u4e0a\u9001\u5931\u8d25:= " + error + "\u672c\u5730app\u6d41\u6c34\u6570+1");
        try {
            getDbHelper().addOrCutOneQqbpocFlow(true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        completeTrade("00");
    }

    /**
     * Writes the upload fields into sendTradeData itself, because tcUploadData refers to the same
     * object, and then returns it. The flow's PAN serial, PAN and amount replace the card data,
     * and the device's hardware serial becomes psam_no. Later reads of sendTradeData see these
     * values.
     */
    public JsonTradeData packTCUploadData(MPosAIPQpbocReadFlowResult flowData) {
        MPosAIPDeviceInfo deviceInfo = AipSharedPreferences.getInstance(context).getMPosDeviceInfo();
        JsonTradeData tcUploadData = sendTradeData;
        tcUploadData.setTrans_name("qpboc TC/SC\u4e0a\u9001");
        tcUploadData.setBusiness_code(sendTradeData.getBusiness_code());
        tcUploadData.setEMVCardNo(flowData.getPanSerial());
        tcUploadData.setPan(flowData.getPan());
        tcUploadData.setAmount(flowData.getAmount());
        tcUploadData.setPsam_no(deviceInfo.getHardwareSN());
        return tcUploadData;
    }

    /**
     * Stores the code both in the field and in sendTradeData, keeping the two in step.
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
        sendTradeData.setBusiness_code(businessCode);
    }

    //原交易参考号
    public void setOldRetriRefNum(String oldRetriRefNum) {
        sendTradeData.setOldRetriRefNum(oldRetriRefNum);
    }

    //原交易凭证号
    public void setOldTraceNum(int old_trace) {
        sendTradeData.setOld_trace(old_trace);
    }
}
