/*
 * Runs a card payment on a card reader, covering online authorization, offline-approved
 * contactless records and receipt printing. start() sends the location first, and its result
 * callback starts the base trade flow; reading the card then goes either online (PIN, server
 * exchange, EMV completion) or offline. When the card approves offline, the reader's last offline
 * record is read, uploaded through QpbocTcUploadTrade2 if the device is connected, and the trade
 * is switched to type 920 so only a short slip is printed. completeTrade builds the TradeResult
 * and calls printReceipt, and a print success, a print error after printing began, or a device
 * that cannot print all end the trade as "00". The field offlineFlowCount is shared between the
 * record read and the later delete after upload.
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
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.DateUtils2;
import com.norvedex.utils.FormatUtils;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPBOCOnlineData;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintElecSignCache;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQpbocReadFlowResult;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;

import java.sql.SQLException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * 消费交易流程，含 qPBOC 脱机流水上送和凭条打印
 */
public class QpbocPrintTradeFlow extends BaseTrade implements QpbocTcUploadTrade2.UploadCallback{
    /**
     * Reader driver for this device, used for printing, offline record access and EMV completion.
     */
    private AIPReaderInterface reader;
    /**
     * Passed as the byte argument of every print line except the two stub lines, which pass 1 and
     * 2.
     */
    private static final int zeroValue = 0;
    /**
     * Timeout handed to reader.print for a whole print job.
     */
    private static final int printTimeoutMillis = 60000;
    /**
     * 待上送的脱机交易数据
     */
    private JsonTradeData pendingTradeData;
    /**
     * Number of offline records reported by the reader. It is also the index used both to read the
     * record and later to delete it after a successful upload.
     */
    private int offlineFlowCount = 0;
    /**
     * 是否已开始打印
     */
    private Boolean printStarted = false;

    public QpbocPrintTradeFlow(String transactionURL, int transactionPort,
                            String cert, String certPassword, int timeout,
                            AIPDeviceInfo deviceInfo, Context context,
                            Handler mainHandler) {
        super(transactionURL, transactionPort, cert, certPassword, timeout,
                deviceInfo, context, mainHandler);
        // The reader implementation is chosen by the device name from deviceInfo, so deviceInfo
        // must be non-null and its name known to AIPReaderFactoryManager.
        this.reader = AIPReaderFactoryManager.getFactory(
                deviceInfo.getName()).getAIPReaderInstance();
    }

    /**
     * Prints the slip only when the stored device capability supports printing. Either way the
     * trade ends through onPrint, directly or from the print success callback.
     */
    private void printReceipt(){
        MPosAIPDeviceInfo deviceInfo = AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo();
        if(deviceInfo.getCapability().isSupportPrint()){
            // From here on, proError treats any error that is not the paper case as a finished
            // trade instead of a failure.
            printStarted = true;//表示准备开始打印
            paperListener.requestPrint();
            ArrayList<MPosAIPPrintLine> printLines = new ArrayList<MPosAIPPrintLine>();
            // Type 920 is set by the offline-approval path, where no server response exists, so
            // only the short slip built from sendTradeData is printed.
            if(tradeType==920){
                buildSimpleSlipLines(printLines, zeroValue);
            }else{
                buildFullSlipLines(printLines, zeroValue);
            }
            // The page count comes from shared preferences. Errors go to proError, where the paper
            // case triggers a retry through onPutPaperComplete.
            reader.print(AipSharedPreferences.getInstance(context).getPageCount(), printLines, printTimeoutMillis, new AIPReaderListeners.PrintListener() {
                @Override
                public void onError(int errorCode, String message) {
                    proError(errorCode, message);
                }

                @Override
                public void onPrintSucc() {
                    onPrint();
                }
            });
        }else{
            // Without a printer the trade is completed at once with "00".
            logDebug("不支持打印");
            onPrint();
        }
    }
    /**
     * 简单凭条内容
     */
    private void buildSimpleSlipLines(ArrayList<MPosAIPPrintLine> printLines, int lineNo ) {
        // Builds the short slip for offline-approved trades. It takes merchant and terminal data
        // from local preferences and card data from sendTradeData, and prints no date, amount or
        // reference number.
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)1, "商户存根"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)2, "持卡人存根"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "logo1"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "商户名称(MERCHANT NAME):"));
        // A null name prints only the label; no name line is added.
        String merchantName = AipSharedPreferences.getInstance(getContext()).getMerchantName();
        if(merchantName!=null){
            int length = merchantName.length();
            // Names longer than 12 characters are split into two double-size lines. For example, a
            // 16-character name prints its first 12 characters, then the last 4. The second line
            // takes all the rest, however long.
            if(length>12){
                String firstLine = merchantName.substring(0,12);
                String secondLine = merchantName.substring(12,length);
                printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)lineNo, firstLine));
                printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)lineNo, secondLine));
            }else{
                printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)lineNo, merchantName));
            }
        }

        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "商户编码(MERCHANT NO):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)lineNo, AipSharedPreferences.getInstance(getContext()).getMerchantId()));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
        // The operator number is a fixed text appended after the terminal id.
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)lineNo, AipSharedPreferences.getInstance(getContext()).getTerminalId() + "     0001"));

        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "卡号(CARD NO):"));
        // By this point packTCUploadData has replaced the PAN in sendTradeData with the PAN of the
        // offline record.
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)lineNo, CommonUtil.formatCard(sendTradeData.getPan())));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "交易类别(TRANS TYPE):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)lineNo, "消费"));

        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "本人确认以上交易，同意将其记入本卡账户"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "GOODS SERVICES"));

    }

    /**
     * Builds the full slip for online trades from the server response in receivedTradeData. Batch
     * and voucher numbers come from sendTradeData.
     */
    private void buildFullSlipLines(ArrayList<MPosAIPPrintLine> printLines, int lineNo ) {
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)1, "商户存根"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) 2, "持卡人存根"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "logo1"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)lineNo, "商户名称(MERCHANT NAME):"));
        // Same 12-character split as the short slip, but the name comes from the server response.
        if(receivedTradeData.getMerchant_name() != null) {
            int length = receivedTradeData.getMerchant_name().length();
            if (length > 12) {
                String firstLine = receivedTradeData.getMerchant_name().substring(0, 12);
                String secondLine = receivedTradeData.getMerchant_name().substring(12, length);
                printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, firstLine));
                printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, secondLine));
            } else {
                String merchantName = receivedTradeData.getMerchant_name();
                printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, merchantName));
            }
        }
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "商户编码(MERCHANT NO):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, receivedTradeData.getMerchant_id()));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, receivedTradeData.getTerminal_id() + "     0001"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "卡号(CARD NO):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, CommonUtil.formatCard(receivedTradeData.getPan())));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "发卡机构(ISSUER):        收单机构(ACQUIRE):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, receivedTradeData.getBank_name() + "     " + receivedTradeData.getAcq_bank_id()));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "交易类别(TRANS TYPE):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, receivedTradeData.getTrans_name()));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "日期/时间(DATE/TIME):"));
        // 主机发过来的时间以实际上收到的交易数据日期为准
        try {
            // Host date "yyyyMMdd" and time "HHmmss" are reformatted as "yyyy/MM/dd HH:mm:ss". If
            // either fails to parse, the date line is left out and the rest of the slip is still
            // built.
            printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_date(), "yyyyMMdd"), "yyyy/MM/dd") + " " + DateUtils2.formatDate(DateUtils2.convertStringToDate(receivedTradeData.getHost_time(), "HHmmss"), "HH:mm:ss")));
        } catch (ParseException e) {
            logDebug("日期转换错误");
            e.printStackTrace();
        }
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "有效期(EXP DATE):"));
        String expireDate = receivedTradeData.getExpire_date();
        // The expiry date is printed only with at least 4 characters. "1234" prints as "12/34".
        if (expireDate != null && expireDate.length() >= 4) {
            printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, expireDate.substring(0, 2) + "/" + expireDate.substring(2, 4)));
        }
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "批次号(BATCH NO):        凭证号(VOUCHER NO):"));
        // Batch number and trace are each formatted with FormatUtils.intForString at width 6 and
        // joined by spaces.
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, FormatUtils.intForString(sendTradeData.getlBatchNo(), 6) + "       " + FormatUtils.intForString(sendTradeData.getTrace(), 6)));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "参考号(REFER NO):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, receivedTradeData.getRetriRefNum()));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "金额(AMOUNT):"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.ZOME2X2, (byte) lineNo, "RMB " + CommonUtil.recoverAmount(receivedTradeData.getAmount())));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "持卡人签名(CARDHOLDER SIGNATURE)"));
        // The stored signature image is embedded only when a signature is required and the image
        // is non-empty. Otherwise extInfoText is printed with a blank line under it.
        if(!needSignature||getSignJbgImage()==null||getSignJbgImage().length==0){
            MPosAIPPrintTextLine line1 = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, extInfoText);
            MPosAIPPrintTextLine line2 = new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "                   ");
            printLines.add(line1);
            printLines.add(line2);
        }else{
            printLines.add(new MPosAIPPrintElecSignCache(MPosAIPPrintLine.AlignPosition.MID, (byte) lineNo,getSignJbgImage()));
        }
        // transCode is upper-cased, so it must not be null here.
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.RIGHT, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, transCode.toUpperCase()));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "本人确认以上交易，同意将其记入本卡账户"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
        printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte) lineNo, "GOODS SERVICES"));

    }

    @Override
    protected void afterInputPinSucc() {
        // After the PIN is entered, the communication listener is told first and then the server
        // connection is opened.
        commListener.requestCommunication();
        connect();
    }

    @Override
    protected void completeTrade(String returnCode) {
        // Builds the TradeResult for a finished server exchange or offline path. Approved results
        // go on to printing, which completes the trade, while declines complete at once through
        // the base class.
        this.tradeResult = new TradeResult();
        this.tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(returnCode);
        tradeResult.setServerReturnCode(returnCode);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        // The offline path calls this with "交易成功" or "00". The code is first stored as given, then
        // overwritten with "00", so both end as a success. Amount and PAN come from sendTradeData
        // because no server response exists.
        if(tradeType==920){
            tradeResult.setAmount(sendTradeData.getAmount());
            tradeResult.setPayPan(sendTradeData.getPan());
            tradeResult.setServerReturnCode("00");
            tradeResult.setResultDescription("00交易成功");
            tradeResult.setFailedDescription("");
            printReceipt();
        }else{
            serverCode = new ServerCode();
            String desc = serverCode.getCodeDesc(returnCode);
            tradeResult.setAmount(receivedTradeData.getAmount());
            tradeResult.setPayPan(receivedTradeData.getPan());
            // Only "00" (ignoring case) counts as approved. All host fields are then copied into
            // the result and the slip is printed.
            if (returnCode.equalsIgnoreCase("00")) {
                tradeResult.setTradedate(receivedTradeData.getHost_date());
                tradeResult.setTradetime(receivedTradeData.getHost_time());
                tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
                tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
                tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
                tradeResult.setPosSN(AipGlobalParams.POSSN);
                tradeResult.setBank_id(receivedTradeData.getBank_id());
                tradeResult.setBank_name(receivedTradeData.getBank_name());
                tradeResult.setExpire_date(receivedTradeData.getExpire_date());
                tradeResult.setlBathch_no(receivedTradeData.getlBatchNo() + "");
                tradeResult.setOld_trace(receivedTradeData.getOld_trace() + "");
                tradeResult.setMerchant_name(receivedTradeData.getMerchant_name());
                tradeResult.setTrace(receivedTradeData.getTrace() + "");
                tradeResult.setAuthNumber("");
                tradeResult.setNeedVoid(false);
                tradeResult.setResultDescription(desc);
                tradeResult.setFailedDescription(null);
                printReceipt();
            } else {
                // Return code "96", or any code containing "卡片拒绝", marks the result as needing a
                // void and keeps the raw code as the description. Any other decline uses the
                // ServerCode description.
                if (returnCode.equalsIgnoreCase("96")
                        || (returnCode.indexOf("卡片拒绝") != -1)) {
                    tradeResult.setNeedVoid(true);
                    tradeResult.setResultDescription(returnCode);
                } else {
                    tradeResult.setNeedVoid(false);
                    tradeResult.setResultDescription(desc);
                }
                tradeResult.setFailedDescription(null);
                // Declined trades skip printing and finish directly in the base class.
                super.completeTrade(returnCode);
            }
        }
    }


    @Override
    protected void failTrade(String desc) {
        // For an IC card the first failure does not report yet. It records the description, sets
        // emvAborted and stops the EMV session. A later call made while emvAborted is true takes
        // the else branch and reports.
        if (!emvAborted) {
            if(cardType == AIPReaderListeners.CardType.IC_CARD){
                emvAborted = true;
                failedDesc = desc;
                emvStop();
            }else{
                // Non-IC cards report the failure at once. The server code is null because no
                // server reply is involved.
                this.tradeResult = new TradeResult();
                this.tradeResult.setTransactionType(tradeType);
                tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
                //未与服务器交互时的错误码需要指定为null
                tradeResult.setServerReturnCode(null);
                tradeResult.setResultDescription("交易失败");
                tradeResult.setFailedDescription(desc);
                tradeResult.setTraceNumber(sendTradeData.getTrace());
                tradeResult.setNeedVoid(false);
                super.failTrade(desc);
            }
        }else{
            // Reporting branch used once the EMV session has been stopped; it builds the same
            // failure result as the non-IC case.
            this.tradeResult = new TradeResult();
            this.tradeResult.setTransactionType(tradeType);
            tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
            //未与服务器交互时的错误码需要指定为null
            tradeResult.setServerReturnCode(null);
            tradeResult.setResultDescription("交易失败");
            tradeResult.setFailedDescription(desc);
            tradeResult.setTraceNumber(sendTradeData.getTrace());
            tradeResult.setNeedVoid(false);
            super.failTrade(desc);
        }
    }


    @Override
    protected void onEMVContinueTradeCompleted() {
        // Same order as after PIN entry: request communication, then connect.
        commListener.requestCommunication();
        connect();
    }

    @Override
    public void onGetDateTime(String dateTime) {

        if(progressListener!=null){progressListener.onTradeProgress("获取POS时间成功");}
        // dateTime is expected as 14 characters "yyyyMMddHHmmss". The first 8 go to the date, the
        // rest to the time, and a shorter string throws.
        sendTradeData.setPos_date(dateTime.substring(0,8));
        sendTradeData.setPos_time(dateTime.substring(8));
        AIPReaderListeners.WaitCardType waitCardType = AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD;
        // 金额不超过 1000.00 且设备支持非接时才允许挥卡
        if (sendTradeData.getAmount().compareTo("000000100000") <= 0) {
            if (AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportRFCard()) {
                waitCardType = AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD;
            }
        }
        // Without contactless capability, or above the limit, only magnetic stripe and contact IC
        // are offered.
        waitForCard(waitCardType);
    }


    @Override
    public void start() {
        // Sends the location first. The trade itself starts in onSendPositionResult.
        startLocation("02");
        if(progressListener!=null){progressListener.onTradeProgress("设备认证中");}
    }

    @Override
    public void onPbocStartTrade(AIPReaderListeners.QpbocStartTradeResult result,String emvData, String cardNo, String track2, String cardSerialNo, String expiryTime) {
        // Each outcome starts from a fresh result, so values from an earlier attempt are not
        // carried over.
        tradeResult = new TradeResult();
        if(result== AIPReaderListeners.QpbocStartTradeResult.OFFLINE_APPROVE){
            //读取终端脱机流水总数
            reader.getOfflineFlowNum(new AIPReaderListeners.GetOfflineFlowNumListener() {
                @Override
                public void onError(int errorCode, String message) {
                    proError(errorCode, message);
                }

                @Override
                public void onGetOfflineFlowNumSucc(int OfflineFlowNum) {
                    // The count is kept for the delete step after upload.
                    offlineFlowCount = OfflineFlowNum;
                    Log.e(logTag,"读取终端流水总数"+OfflineFlowNum);
                    // The count itself is passed as the record index, so the record read is the
                    // one numbered by the current count.
                    reader.readAOfflineFlow(OfflineFlowNum, new AIPReaderListeners.ReadAOfflineFlowListener() {
                        @Override
                        public void onError(int errorCode, String message) {
                            QpbocPrintTradeFlow.this.proError(errorCode,message);
                        }

                        @Override
                        public void onReadAOfflineFlowSucc(MPosAIPQpbocReadFlowResult offlineTrade) {

                            boolean connStatus = CommonUtil.isConnectionState(getContext());
                            // The offline record's PAN, amount and card serial now overwrite the
                            // fields of sendTradeData itself.
                            pendingTradeData =  packTCUploadData(offlineTrade);
                            // Switching to 920 makes completeTrade use sendTradeData and
                            // printReceipt build the short slip.
                            setTradeType(920);
                            //交易类型改为920，完成时只打印简单凭条
                            if(connStatus){
                                // This flow is registered as the socket listener before the
                                // uploader, which shares the same socket, starts.
                                socketOperator.setSocketOperatorListener(QpbocPrintTradeFlow.this);
                                // Upload results are forwarded to this class's own
                                // onQpbocTcUploadSuccess and onQpbocTcUploadFailed, and both end
                                // the trade.
                                QpbocTcUploadTrade2 qpbocTcUploadTrade2 = new QpbocTcUploadTrade2(reader, socketOperator, pendingTradeData, sendTradeData.getPan(), offlineTrade.getFlowData(), new QpbocTcUploadTrade2.UploadCallback() {
                                    @Override
                                    public void onQpbocTcUploadSuccess(String returnCode) {
                                        QpbocPrintTradeFlow.this.onQpbocTcUploadSuccess(returnCode);
                                    }

                                    @Override
                                    public void onQpbocTcUploadFailed(String failedDescription) {
                                        QpbocPrintTradeFlow.this.onQpbocTcUploadFailed(failedDescription);
                                    }
                                });
                                qpbocTcUploadTrade2.setTradeAmount(sendTradeData.getAmount());
                                qpbocTcUploadTrade2.setOnTradeProgressListener(progressListener);
                                qpbocTcUploadTrade2.setDbHelper(getDbHelper());
                                qpbocTcUploadTrade2.setMember_no(sendTradeData.getMember_no());
                                qpbocTcUploadTrade2.setDiscount(sendTradeData.getAddi_amount());
                                qpbocTcUploadTrade2.start();
                            }else{
                                // Without a network the record stays on the reader. The local
                                // pending count is incremented, and the trade still completes as
                                // approved.
                                AipGlobalParams.isTradeProcess = false;
                                //脱机流水数＋1 (保存在本地)
                                try {
                                    getDbHelper().addOrCutOneQqbpocFlow(true);
                                } catch (SQLException e) {
                                    e.printStackTrace();
                                }
                                // A SQLException while counting is only logged, and the trade is
                                // still completed.
                                completeTrade("交易成功");
                            }
                        }
                    });
                }
            });
        }else if(result== AIPReaderListeners.QpbocStartTradeResult.OFFLINE_REFUSE){
            // Offline decline: the result goes to tradeFinishListener with server code "01" and
            // result type 0. With no listener set, only the process flag is cleared.
            AipGlobalParams.isTradeProcess = false;
            if (tradeFinishListener != null) {
                tradeResult.setServerReturnCode("01");
                //-交易结果说明
                tradeResult.setFailedDescription("脱机拒绝");
                tradeResult.setResultType(0);
                tradeFinishListener.onTradeResult(tradeResult);
            }
        }else if(result== AIPReaderListeners.QpbocStartTradeResult.TURN_ONLINE){
            //转联机：输入密码和联网
            if(cardSerialNo!=null){
                // A null card serial is replaced with "000".
                sendTradeData.setEMVCardNo(cardSerialNo);
            }else{
                sendTradeData.setEMVCardNo("000");//不能为null
            }
            sendTradeData.setExpire_date(expiryTime);
            // Turns the reader's track-2 form into the sent form. "d" becomes the "=" separator
            // and "f" padding is removed, so "1234d5678f" becomes "1234=5678". Only lowercase
            // letters are matched.
            String withSeparator = track2.replaceAll("d", "=");
            String unpadded = withSeparator.replaceAll("f", "");
            sendTradeData.setTrack2(unpadded);
            sendTradeData.setEMVData(emvData);
            Log.i("onEMVContinueTrade", emvData);
            // emvData is hex text, so its byte length is half the character count; 200 hex
            // characters give 100.
            sendTradeData.setEMVDataLen(emvData.length() / 2);
            sendTradeData.setEntryMode("1000");
            sendTradeData.setPan(cardNo);
            sendTradeData.setCardFlag(4);
            // The online path goes on with PIN entry, then afterInputPinSucc connects to the
            // server.
            getInputPin();
        }else if(result== AIPReaderListeners.QpbocStartTradeResult.OFFLINE_FLOW_FULL){
            // A full offline store is reported with code "03" and no reading is attempted.
            AipGlobalParams.isTradeProcess = false;
            if (tradeFinishListener != null) {
                tradeResult.setServerReturnCode("03");
                //-交易结果说明
                tradeResult.setFailedDescription("脱机流水满，请先结算");
                tradeResult.setResultType(0);
                tradeFinishListener.onTradeResult(tradeResult);
            }
        }else if(result== AIPReaderListeners.QpbocStartTradeResult.QPBOC_TRADE_FAILED){
            // A failed contactless trade is reported with code "04".
            AipGlobalParams.isTradeProcess = false;
            if (tradeFinishListener != null) {
                tradeResult.setServerReturnCode("04");
                //-交易结果说明
                tradeResult.setFailedDescription("交易失败");
                tradeResult.setResultType(0);
                tradeFinishListener.onTradeResult(tradeResult);
            }
        }
    }

    @Override
    protected void emvComplete() {
        Log.d(logTag,"emvComplete");
        // Feeds the server response back into the card. The response's EMV data is parsed as hex
        // TLV, and tag 91 plus any 71 and 72 scripts are passed on.
        String hexTag = receivedTradeData.getEMVData();
        final MPosAIPPBOCOnlineData data = new MPosAIPPBOCOnlineData();
        try {
            byte[] tlv = StringUtil.hexStringToBytes(hexTag);
            // 获取脚本返回TLV数据
            Hashtable<String, BERTLV> hashtable = TlvUtils.parseTLV(tlv);
            // 获取91脚本,脚本类型还有71/72脚本
            BERTLV tlvIssuerAuthenticationData = hashtable.get("91");
            if (tlvIssuerAuthenticationData != null) {
                logDebug("has 91 tag");
                data.setIssuerAuthentication(tlvIssuerAuthenticationData.getValueBytes());
            }
            String responseCode = receivedTradeData.getReturn_code();//服务器返回的交易响应码
            // The card is given "00" only when the server approved. Any other server code is sent
            // to the card as "01".
            if ("00".equals(responseCode)) {
                data.setAuthorizationRespCode(responseCode.getBytes());
            } else {
                data.setAuthorizationRespCode("01".getBytes());
            }
            BERTLV tlvScript71Data = hashtable.get("71");
            if (tlvScript71Data != null) {
                logDebug("has 71 tag");
                data.setScript71(tlvScript71Data.getValueBytes());
            }
            BERTLV tlvScript72Data = hashtable.get("72");
            if (tlvScript72Data != null) {
                logDebug("has 72 tag");
                data.setScript72(tlvScript72Data.getValueBytes());
            }
        } catch (Exception e) {
            // A parse failure sends "01", keeping any fields that were set before the exception.
            // EMVComplete is still called so the card session ends.
            Log.e(logTag, "服务器响应数据解析错误", e);
            data.setAuthorizationRespCode("01".getBytes());
        }
        // The card's completion result is handled by the base onEMVComplete.
        reader.EMVComplete(data, new AIPReaderListeners.EMVCompleteListener() {
            @Override
            public void onError(int errorCode, String message) {
                proError(errorCode, message);
            }

            @Override
            public void onEMVCompleteSucc(MPosAIPEMVCompleteResult emvCompleteResult) {
                QpbocPrintTradeFlow.this.onEMVComplete(emvCompleteResult);
            }
        });
    }

    ////////////////////////////////////"脱机流水上送"流程////////////////////////////////////
    public JsonTradeData packTCUploadData(MPosAIPQpbocReadFlowResult offlineTrade){
        // Prepares the upload message for the offline record read from the reader. The hardware
        // serial becomes the PSAM number.
        MPosAIPDeviceInfo mPosAIPDeviceInfo = AipSharedPreferences.getInstance(context).getMPosDeviceInfo();
        // This is the same object as sendTradeData, not a copy. Every field set below also changes
        // what the short slip prints and what the uploader receives as the PAN.
        JsonTradeData jsonTradeData = sendTradeData;
        jsonTradeData.setTrans_name("qpboc TC/SC上送");
        jsonTradeData.setBusiness_code("0000000001");
        jsonTradeData.setEMVCardNo(offlineTrade.getPanSerial());
        jsonTradeData.setPan(offlineTrade.getPan());
        jsonTradeData.setAmount(offlineTrade.getAmount());
        jsonTradeData.setPsam_no(mPosAIPDeviceInfo.getHardwareSN());
        return jsonTradeData;
    }

    @Override
    public void onQpbocTcUploadSuccess(String returnCode) {
        // Only "00" removes the uploaded record from the reader. Any other code leaves it in
        // place, yet the trade still completes as approved below.
        if ("00".equals(returnCode)) {
            //上送成功后删除终端中的一条脱机流水
            logDebug("TC/脚本上送成功,删除终端流水数据");
            // Deletes at the index used for the read, so offlineFlowCount must not have changed
            // between the read and this call.
            reader.deleteAOfflineFlow(offlineFlowCount, new AIPReaderListeners.DeleteAOfflineFlowListener() {
                @Override
                public void onError(int errorCode, String message) {
                    proError(errorCode, message);
                }

                @Override
                public void onDeleteAOfflineFlowSucc() {
                    QpbocTradeCount flowCountBeforeUpdate  = new QpbocTradeCount();
                    // The terminal count is taken as the value read before the delete, minus the one
                    // record just deleted. For example, 5 becomes 4. It is written once the delete
                    // succeeds.
                    flowCountBeforeUpdate.setCount(offlineFlowCount-1);//终端流水数据要在原来的基础上减去一条已经删除的
                    try {
                        if(getDbHelper().verifyQpbocFlowCount(flowCountBeforeUpdate)){
                            Log.e(logTag,"同步流水总数到本地数据库成功。");
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
        // Runs right after the delete is issued, without waiting for its callback, so printing and
        // the delete proceed side by side.
        completeTrade("00");

    }

    @Override
    public void onQpbocTcUploadFailed(String failedDescription) {
        // A failed upload leaves the record on the reader. The local count goes up by one, and the
        // trade is still reported as approved.
        logDebug("TC/脚本上送失败:= "+failedDescription+"本地app流水数+1");
        //上送失败，本地app流水数 + 1
        try {
            getDbHelper().addOrCutOneQqbpocFlow(true);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        completeTrade("00");
    }
    ///////////////////////////POS传输地理位置后交易开始/////////////////////////////
    @Override
    public void onSendPositionResult(MemberShip.RequestResult result) {
        // The base start runs whatever the location result was.
        super.start();
    }

    @Override
    public void onPutPaperComplete() {
        // After paper has been supplied, the whole slip is rebuilt and printed again.
        printReceipt();
    }

    public void onPrint() {
        // The single end point after printing or when no printer exists; it always reports "00".
        super.completeTrade("00");
    }

    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
        // packTCUploadData later replaces the business code in sendTradeData for an offline
        // upload.
        sendTradeData.setBusiness_code(businessCode);
    }

    public void setDiscount(String discount) {
        // The formatted discount goes into addi_amount, which an offline upload passes on to the
        // uploader as its discount.
        discount = CommonUtil.formatAmount(discount);
        sendTradeData.setAddi_amount(discount);
    }

    @Override
    public void proError(int errorCode, String message) {
        // The code is compared as hex text without regard to case; for this one value the paper
        // listener is asked for paper, and onPutPaperComplete retries the print.
        if("8E31".equalsIgnoreCase(Integer.toHexString(errorCode))){
            paperListener.requestPaper(this);
        }else{
            // Once printing has started, other errors are reported as a completed trade with "00".
            // Before that they go to the base error handling.
            if(printStarted){
                //打印已开始时，打印出错不影响交易结果
                super.completeTrade("00");
            }else{
                super.proError(errorCode,message);
            }
        }
    }

}
