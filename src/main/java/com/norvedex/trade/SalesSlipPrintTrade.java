/*
 * Reprints a sales slip for a stored TraceData on the card reader's built-in printer and reports
 * the outcome as a TradeResult of type 935. The caller sets the listeners and then calls
 * openDevice. When the device opens, its info is fetched, print support is checked, the slip lines
 * are built and printed. Results are reported through notifyTradeResult, which informs the
 * listeners, closes the device and clears the listeners and AipGlobalParams.isTradeProcess. The
 * one exception is an out-of-paper code: it asks requestPaperListener for paper, and printing
 * resumes in onPutPaperComplete with the same TraceData.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.LastQuertTraceReponse;
import com.norvedex.core.model.TraceData;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.AlignPosition;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine.Font;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SalesSlipPrintTrade implements TradeListeners.PaperCompleteCallback {
    private static final int INITIAL_STATE = 0;
    private static final int PRINT_TIMEOUT_MS = 60000;
    public static final String TAG = "PrintSalesSlipTrade";
    protected Context context;
    protected AIPDeviceInfo deviceInfo;
    private LastQuertTraceReponse lastQueryTraceResponse;
    /**
     * Must be set before printing. printSalesSlip calls requestPrint and proError calls
     * requestPaper on it without a null check.
     */
    protected TradeListeners.PrintRequester requestPaperListener;
    /**
     * Optional and checked for null. resetState does not clear it, unlike the other result
     * listeners.
     */
    private TradeListeners.TradeCloseListener closeTradeProcessListener;
    /**
     * Used without a null check by checkPrintCapabilityAndPrint and by notifyTradeResult, so it
     * must be set before openDevice.
     */
    protected TradeListeners.TradeProgressListener tradeProgressListener;
    /**
     * Optional and checked for null. resetState clears it after each reported result.
     */
    protected TradeListeners.TradeResultListener tradeFinishListener;
    protected TradeListeners.TradeStartListener tradeStartListener;
    private AIPReaderInterface readerInterface;
    private TraceData traceData;
    private Message message = null;
    private int state = 0;
    protected int status;
    private AipSharedPreferences sharedPreferences = null;
    /**
     * Set true when a print request is built and reset to false by the print error handler.
     * proError uses it to decide whether a generic error is reported.
     */
    private Boolean printStarted = false;

    public SalesSlipPrintTrade(Context ctx,TraceData tracedata) {
        this.context = ctx;
        this.traceData = tracedata;

        // This device info is handed to openDevice, and the same object is written back to the
        // preferences once the device opens.
        deviceInfo = AipSharedPreferences.getInstance(ctx).getDeviceInfo();
        sharedPreferences = AipSharedPreferences.getInstance(ctx);
        readerInterface = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();

    }

    /**
     * The capability check is asynchronous. Printing starts only from the success callback, and
     * any error or a device without print support ends the trade with the "8E13" code.
     */
    private void checkPrintCapabilityAndPrint(final TraceData b) {
        tradeProgressListener.onTradeProgress("获取设备信息中...");
        this.readerInterface.getDeviceInfo(new AIPReaderListeners.GetDeviceInfoListener() {
            public void onError(int code, String msg) {
                // The numeric error code is looked up by its hex text; Integer.toHexString gives
                // lowercase digits. Whatever the lookup returns, the result is reported under the
                // fixed code "8E13".
                SalesSlipPrintTrade.this.notifyTradeResult(ErrorCodes.getErrorDesc(new StringBuilder(Integer.toHexString(code)).toString()), "8E13");
            }

            public void onGetDeviceInfoSucc(MPosAIPDeviceInfo deviceinfo) {
                if (deviceinfo.getCapability().isSupportPrint()) {
                    tradeProgressListener.onTradeProgress("正在打印中.....");
                    printSalesSlip(b);
                    return;
                }
                notifyTradeResult(ErrorCodes.getErrorDesc("8E13"), "8E13");
            }
        });
    }

    private void printSalesSlip(final TraceData b) {
        // Support is read again, from the device info stored in the preferences rather than from
        // the object the listener just received. Printing goes ahead only if this stored copy also
        // allows it.
        if (AipSharedPreferences.getInstance(this.context).getMPosDeviceInfo().getCapability().isSupportPrint()) {
            // printStarted and requestPrint both happen before any line is built, so the paper
            // listener is told a print is underway even before the reader is called.
            this.printStarted = true;
            this.requestPaperListener.requestPrint();
            ArrayList<MPosAIPPrintLine> text = new ArrayList();
            String transType = b.getTransType();

            // A trade type starting with "扫码支付" selects the scan-pay layout. Any other type,
            // including null, gets the card layout. Both builders append to the same list.
            if (transType != null && transType.startsWith("扫码支付")) {
                buildScanPaySlipLines(text, b, 0);
            } else {
                buildNormalSlipLines(text, b, 0);
            }
            // The page count comes from the preferences, and the timeout of 60000 ms matches
            // PRINT_TIMEOUT_MS. On an error, the handler clears printStarted and the global trade
            // flag before passing the code to proError.
            this.readerInterface.print(AipSharedPreferences.getInstance(this.context).getPageCount(), text, 60000, new AIPReaderListeners.PrintListener() {

                public void onPrintSucc() {
                    SalesSlipPrintTrade.this.notifyTradeResult("打印签购单成功", "00");
                }

                public void onError(int code, String msg) {
                    SalesSlipPrintTrade.this.printStarted = false;
                    AipGlobalParams.isTradeProcess = false;
                    SalesSlipPrintTrade.this.proError(code, msg);
                }
            });
            return;
        }
        // Clearing the flag here is repeated by resetState inside notifyTradeResult, so it is
        // already false before the result is reported.
        AipGlobalParams.isTradeProcess = false;
        Log.i(TAG, "不支持打印");
        notifyTradeResult(ErrorCodes.getErrorDesc("8E13"), "8E13");
    }

    /**
     * Only the code "00" is a success. "02", "8E13", "8E30" and any other code all give the error
     * result type, and desc fills both description fields.
     */
    private void notifyTradeResult(String desc, String code) {
        TradeResult tradeResult = new TradeResult();
        tradeResult.setResultDescription(desc);
        tradeResult.setFailedDescription(desc);
        tradeResult.setTransactionType(935);
        if (code.equals("00")) {
            tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        } else {
            tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
        }
        tradeResult.setServerReturnCode(code);
        if (this.tradeFinishListener != null) {
            this.tradeFinishListener.onTradeResult(tradeResult);
        }
        if (this.closeTradeProcessListener != null) {
            this.closeTradeProcessListener.onCloseTradeProcessActivity(tradeResult);
        }
        // The progress message must go out before resetState, which sets tradeProgressListener to
        // null; reversing these two steps would dereference null.
        this.tradeProgressListener.onTradeProgress(desc);
        finishTrade();
        resetState();
    }

    /**
     * Builds the card-slip lines in print order. The first two lines pass 1 and 2 as the byte
     * argument, and every other line passes timesOfPaperSpit, which both callers set to 0.
     */
    private void buildNormalSlipLines(ArrayList<MPosAIPPrintLine> arrayList, TraceData traceData, int timesOfPaperSpit) {
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 1, "商户存根"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 2, "持卡人存根"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "logo1"));
        String merchantName = AipSharedPreferences.getInstance(this.context).getMerchantName();
        // The merchant name block is printed only when the stored merchant id equals the trade's
        // merchant code. Otherwise the slip starts directly with the merchant number.
        if (AipSharedPreferences.getInstance(this.context).getMerchantId().equals(traceData.getMchtCd())) {
            arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "商户名称(MERCHANT NAME):"));
            int length = merchantName.length();
            // Names longer than 12 characters are split over two lines
            if (length > 12) {
                // A 20-character name prints as a line of 12 characters and then a line of 8.
                // Exactly 12 characters stays on one line, and a remainder longer than 12 is not
                // split again.
                String line1 = merchantName.substring(0, 12);
                String line2 = merchantName.substring(12, length);
                arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, line1));
                arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, line2));
            } else {
                arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, merchantName));
            }

        }
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "商户编码(MERCHANT NO):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, traceData.getMchtCd()));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
        // The operator number is always the fixed text "0001", printed after five spaces following
        // the terminal code.
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, new StringBuilder(String.valueOf(traceData.getTermCd())).append("     0001").toString()));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "卡号(CARD NO):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, traceData.getPan()));


        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "发卡机构(ISSUER):        收单机构(ACQUIRE):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, new StringBuilder(String.valueOf(traceData.getBankName())).append("     ").append(traceData.getAcqInsIdCd()).toString()));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "交易类别(TRANS TYPE):"));
        // getTransType, getDate and getRetriRefNum are dereferenced without null checks, so each
        // must be present in the TraceData.
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, traceData.getTransType().toString()));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "日期/时间(DATE/TIME):"));
        String date = traceData.getDate().toString();
        // Every "-" in the stored date text becomes "/" before the time is appended after a single
        // space.
        date = date.replace("-", "/");
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, new StringBuilder(String.valueOf(date)).append(" ").append(traceData.getTime()).toString()));

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "有效期(EXP DATE):"));
        // The variable date is reused for the expiry value. A value "1234" prints as "12/34". Any
        // non-empty value needs at least four characters, and an empty or null value leaves the
        // label without a value line.
        date = traceData.getDateExpr();
        if (!(date == null || date.equals(""))) {
            arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, new StringBuilder(String.valueOf(date.substring(0, 2))).append("/").append(date.substring(2, 4)).toString()));
        }


        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "批次号(BATCH NO):        凭证号(VOUCHER NO):"));
        // The variable date now holds the batch number. A null batch or voucher number leaves an
        // empty string, so the value line still prints with the spacer between the two.
        date = "";
        if (traceData.getPartno() != null) {
            date = CommonUtil.formatSixData(traceData.getPartno().toString());
        }
        String traceNumber = "";

        if (traceData.getTransNo() != null) {
            traceNumber = traceData.getTransNo().toString();
        }
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, new StringBuilder(String.valueOf(date)).append("      ").append(traceNumber).toString()));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "参考号(REFER NO):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, traceData.getRetriRefNum().toString()));

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "金额(AMOUNT):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.ZOME2X2, (byte) timesOfPaperSpit, "RMB " + traceData.getAmount()));

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "重打印凭证(DUPLICATED)"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "持卡人签名(CARDHOLDER SIGNATURE)"));
        // The same blank line object is added twice to leave two lines of signature space. The
        // scan-pay layout adds only one.
        MPosAIPPrintTextLine line = new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "                   ");
        arrayList.add(line);
        arrayList.add(line);

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "本人确认以上交易，同意将其记入本卡账户"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "GOODS SERVICES"));
    }

    /**
     * Builds the scan-pay layout. It differs from the card layout by having no card number, issuer
     * or expiry lines, a trade type extended from the scan data, and an extra discount line.
     */
    private void buildScanPaySlipLines(ArrayList<MPosAIPPrintLine> arrayList, TraceData traceData, int timesOfPaperSpit) {
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 1, "商户存根"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) 2, "持卡人存根"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "logo1"));
        String merchantName = AipSharedPreferences.getInstance(this.context).getMerchantName();
        if (AipSharedPreferences.getInstance(this.context).getMerchantId().equals(traceData.getMchtCd())) {
            arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "商户名称(MERCHANT NAME):"));
            int length = merchantName.length();
            if (length > 12) {
                String line1 = merchantName.substring(0, 12);
                String line2 = merchantName.substring(12, length);
                arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, line1));
                arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, line2));
            } else {
                arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, merchantName));
            }
        }
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "商户编码(MERCHANT NO):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, traceData.getMchtCd()));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, new StringBuilder(String.valueOf(traceData.getTermCd())).append("     0001").toString()));

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "交易类别(TRANS TYPE):"));
        String smData = traceData.getSmData();
        String transType = traceData.getTransType().toString();
        // "0.00" is printed as the discount whenever the scan data is empty or its last field is
        // not 26 characters long.
        String discount = "0.00";
        // The last "|"-separated field of the scan data holds two 12-digit discount amounts
        if (!(smData == null || smData.trim().length() == 0)) {
            String[] smDataStrs;
            // String.split drops trailing empty fields, so "x|y|z|" would yield only [x, y, z].
            // Appending "0" gives [x, y, z, 0] and keeps the field positions fixed. As a result,
            // the last field is then "0", and no discount is parsed for such data.
            if (smData.endsWith("|")) {
                smDataStrs = new StringBuilder(String.valueOf(smData)).append("0").toString().split("\\|");
            } else {
                smDataStrs = smData.split("\\|");
            }
            String discountData = smDataStrs[smDataStrs.length - 1];
            // For a 26-character last field, the first two characters are skipped, characters 2 to
            // 13 and 14 to 25 are each passed through CommonUtil.recoverAmount, and the two
            // results are added with BigDecimal.
            if (!(discountData == null || discountData.trim().length() != 26)) {
                String firstAmount = CommonUtil.recoverAmount(discountData.substring(2, 14));
                discount = new BigDecimal(CommonUtil.recoverAmount(discountData.substring(14, 26))).add(new BigDecimal(firstAmount)).toString();
            }
            // The third field from the end is appended after a dash. For "x|y|z|", that is "y",
            // giving the type text followed by "—y". The data must therefore hold at least three
            // fields.
            transType = new StringBuilder(String.valueOf(transType)).append("—").append(smDataStrs[smDataStrs.length - 3]).toString();
        }
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, transType));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "日期/时间(DATE/TIME):"));
        String date = traceData.getDate().toString();
        date = date.replace("-", "/");
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, new StringBuilder(String.valueOf(date)).append(" ").append(traceData.getTime()).toString()));

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "批次号(BATCH NO):        凭证号(VOUCHER NO):"));
        String batchNo = "";
        if (traceData.getPartno() != null) {
            batchNo = CommonUtil.formatSixData(traceData.getPartno().toString());
        }
        String s = "";
        if (traceData.getTransNo() != null) {
            s = traceData.getTransNo().toString();
        }
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, new StringBuilder(String.valueOf(batchNo)).append("      ").append(s).toString()));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "参考号(REFER NO):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.ZOME2X2, (byte) timesOfPaperSpit, traceData.getRetriRefNum().toString()));

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "金额(AMOUNT):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.ZOME2X2, (byte) timesOfPaperSpit, "RMB " + traceData.getAmount()));

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "优惠金额(DISCOUNT AMOUNT):"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.ZOME2X2, (byte) timesOfPaperSpit, "RMB " + discount));

        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "重打印凭证(DUPLICATED)"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "持卡人签名(CARDHOLDER SIGNATURE)"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.LEFT, Font.NORMAL, (byte) timesOfPaperSpit, "                   "));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "本人确认以上交易，同意将其记入本卡账户"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
        arrayList.add(new MPosAIPPrintTextLine(AlignPosition.MID, Font.NORMAL, (byte) timesOfPaperSpit, "GOODS SERVICES"));
    }

    /**
     * Only the three flow listeners and the global trade flag are cleared. requestPaperListener
     * and closeTradeProcessListener stay set for any later use of this object.
     */
    protected void resetState() {
        AipGlobalParams.isTradeProcess = false;
        this.tradeFinishListener = null;
        this.tradeProgressListener = null;
        this.tradeStartListener = null;
    }

    public void finishTrade() {
        // The close result is not acted on: the success callback is empty.
        this.readerInterface.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
            public void closeSucc() {
            }
        });

    }

    /**
     * Called back by the paper listener after proError passed this object to requestPaper. It
     * rebuilds and reprints the whole slip from the same TraceData.
     */
    public void onPutPaperComplete() {
        printSalesSlip(this.traceData);
    }

    /**
     * Entry point: open the device, store its info, then check the print capability and print.
     * openFail reports a "02" result and ends the trade.
     */
    public void openDevice() {
        this.readerInterface.openDevice(this.context, this.deviceInfo, new AIPReaderListeners.OpenDeviceListener() {

            public void openSucc() {
                AipSharedPreferences.getInstance(SalesSlipPrintTrade.this.context).setDeviceInfo(SalesSlipPrintTrade.this.deviceInfo);
                SalesSlipPrintTrade.this.checkPrintCapabilityAndPrint(SalesSlipPrintTrade.this.traceData);
            }

            public void openFail() {
                SalesSlipPrintTrade.this.notifyTradeResult("打开蓝牙失败", "02");
            }
        });
    }

    /**
     * The code is compared as hex text, and equalsIgnoreCase is needed because Integer.toHexString
     * is lowercase. For example, 36401 becomes "8e31" and matches "8E31". When called from the
     * print listener, printStarted has just been reset to false, so codes other than the two named
     * ones reach the generic branch.
     */
    public void proError(int code, String msg) {
        String errorCode = Integer.toHexString(code);
        if ("8E31".equalsIgnoreCase(errorCode)) {
            this.requestPaperListener.requestPaper(this);
        } else if ("8E30".equalsIgnoreCase(errorCode)) {
            notifyTradeResult("电压不足", errorCode);
        } else if (!this.printStarted.booleanValue()) {
            Log.e(TAG, "读卡器错误 code: " + errorCode + " message: " + msg);
            String errmsg = ErrorCodes.getErrorDesc(errorCode);
            // If the hex code has no description, the description for "FFF" is used instead. The
            // result is then reported with code "02".
            if (errmsg == null) {
                errmsg = ErrorCodes.getErrorDesc("FFF");
            }
            Log.e(TAG, "TradeErrorCode.desc msg: " + errmsg);
            notifyTradeResult(errmsg, "02");
        }
    }

    public void setOnCloseTradeProcessActivityListener(TradeListeners.TradeCloseListener listener) {
        this.closeTradeProcessListener = listener;
    }

    public void setRequestPaperListener(TradeListeners.PrintRequester listener) {
        this.requestPaperListener = listener;
    }

    public void setTradeFinishListener(TradeListeners.TradeResultListener tradeFinishListener) {
        this.tradeFinishListener = tradeFinishListener;
    }

    public void setTradeProgressListener(TradeListeners.TradeProgressListener listener) {
        this.tradeProgressListener = listener;
    }

    public void setTradeStartListener(TradeListeners.TradeStartListener tradeStartListener) {
        this.tradeStartListener = tradeStartListener;
    }
}
