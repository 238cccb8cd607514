/*
 * Runs a credit card repayment trade on top of the base trade or, in pan-only mode, just reads a
 * card number. In normal mode, start first sends a position request. Its result callback, whatever
 * the result, continues into the base start. Card waiting is then limited to magnetic cards, and
 * send saves the outgoing data as the single stored payment record before sending. In pan-only
 * mode, start opens the reader itself, and both card number callbacks go to the pan listener
 * instead of the base trade. emvComplete hands the return code and the 91, 71 and 72 tags of the
 * received EMV data to the reader.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.CreditCardPaymentsResult;
import com.norvedex.core.model.ServerCodeCreditCard_TeleRecharge;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip;
import com.j256.ormlite.dao.Dao;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVProcessResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPBOCOnlineData;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;

import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;

/**
 * 信用卡还款交易
 *
 */
public class CreditCardTrade extends BaseTrade{

    /** 只获取卡号模式，不进行真正的交易*/
    private boolean onlyGetPan = false;

    /**
     * Receives the card number only in pan-only mode. When it is null the number is not reported.
     */
    private TradeListeners.PanListener onGetPanListener;

    private com.landicorp.mpos.allinpay.reader.AIPReaderInterface aipReader;

    /**
     * 信用卡还款交易
     * @param serverIP 服务器IP
     * @param serverPort 服务器端口号
     * @param cer 服务器证书
     * @param cerPwd 服务器证书密码
     * @param serverTimeOut 请求超时时间
     * @param deviceInfo 连接的刷卡器设备信息
     */
    public CreditCardTrade(String serverIP, int serverPort, String cer, String cerPwd, int serverTimeOut, AIPDeviceInfo deviceInfo, Context context, Handler tradeHandler) {
        super(serverIP, serverPort, cer, cerPwd, serverTimeOut, deviceInfo, context, tradeHandler);
        // The reader is looked up by the connected device's name. It is used directly by start in
        // pan-only mode and by emvComplete.
        aipReader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
        logTag = "CreditCardPayTrade";
    }

    /**
     * 成功提示
     * @param serverCodeStr
     */
    @Override
    protected void completeTrade(String serverCodeStr) {
        // Amount and card numbers are copied only when a server reply was parsed. Without one, the
        // result carries just the code, its description and the trace.
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(serverCodeStr);
        // The serverCode field is replaced here, so the description comes from this code table
        // whatever the base class set before.
        serverCode = new ServerCodeCreditCard_TeleRecharge();
        String description = serverCode.getCodeDesc(serverCodeStr);
        tradeResult.setNeedVoid(false);
        // The trace comes from the outgoing data, not the reply, so it is set even when no reply
        // was parsed.
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setResultDescription(description);
        tradeResult.setFailedDescription(null);
        if (this.receivedTradeData != null) {
            tradeResult.setAmount(this.receivedTradeData.getAmount());
            tradeResult.setPayPan(this.receivedTradeData.getPan());
            // The receiving card is set only for a non-null, non-empty account2. Otherwise it
            // keeps the TradeResult default.
            if(this.receivedTradeData.getAccount2()!=null&&!"".equals(this.receivedTradeData.getAccount2())){
                tradeResult.setRecivePan(this.receivedTradeData.getAccount2());
            }
        }
        // The result is fully built before the base method runs.
        super.completeTrade(serverCodeStr);
    }

    /**
     * 错误提示
     * @param errorStr
     */
    @Override
    protected void failTrade(String errorStr) {
        // The failure result carries no server code, amount or card numbers, only the trace and
        // the error text.
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(null);
        // The description is fixed text, and the specific cause goes only into the failed
        // description.
        tradeResult.setResultDescription("交易失败");
        tradeResult.setFailedDescription(errorStr);
        tradeResult.setNeedVoid(false);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        super.failTrade(errorStr);
    }

    @Override
    protected boolean requiresServerMac() {
        return true;
    }

    @Override
    protected void waitForCard(AIPReaderListeners.WaitCardType defaultType) {
        // 仅获取卡号时使用默认的读卡方式，否则只读磁条卡
        if (onlyGetPan) {
            super.waitForCard(defaultType);
        } else {
            super.waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_CARD);
        }
    }

    public TradeListeners.PanListener getmOnGetPanListener() {
        return onGetPanListener;
    }

    @Override
    protected void send() {
        try {
            Log.d(logTag, "还款数据记录: Date:" + sendTradeData.getPos_date() + " Trace:"
                    + sendTradeData.getTrace());
            // The writable database is requested before the DAO is fetched and used.
            getDbHelper().getWritableDatabase();
            Dao dao = getDbHelper()
                    .getCreditCardPaymentsResultDao();
            // All existing rows are read and deleted before one new row is created, so the table
            // holds at most this trade's record afterwards. With three old rows, all three are
            // removed and one is added.
            List<CreditCardPaymentsResult> id = dao.queryForAll();

            if (id != null && id.size()>0) {
                Log.e(logTag,"SIZE:"+id.size());
                dao.delete(id);
            } else {
                Log.d(logTag, "There is not credit card payment data");
            }
            CreditCardPaymentsResult ccpr = new CreditCardPaymentsResult();
            ccpr.setDate(sendTradeData.getPos_date());
            // The numeric trace is stored as its decimal text.
            ccpr.setTrace(sendTradeData.getTrace() + "");
            ccpr.setName(sendTradeData.getHolder_name2());
            // The credit card is account2 from setAccount2, and the debit card is the pan read
            // from the card.
            ccpr.setCreditCard(sendTradeData.getAccount2());
            ccpr.setDebitCard(sendTradeData.getPan());
            ccpr.setAmount(sendTradeData.getAmount());
            dao.create(ccpr);

        } catch (SQLException e) {
            // A storage failure is only logged. The base send below still runs, so the trade goes
            // on without a saved record.
            Log.e(logTag, "CreditCardPayment add data Error", e);
        }
        // Sending happens after the record is written, so the record exists even if the trade
        // later fails.
        super.send();
    }


    @Override
    public void onEMVProcess(MPosAIPEMVProcessResult result) {
        if (onlyGetPan) {
            // In pan-only mode the pan is kept in the outgoing data. The base EMV handling is
            // skipped, so no further processing follows.
            this.sendTradeData.setPan(result.getPan());
            if(onGetPanListener!=null){
                onGetPanListener.onGetPan(result.getPan());
            }
        } else {
            super.onEMVProcess(result);
        }
    }

    /**
     * 回调获得卡号
     * @param pan
     */
    @Override
    public void onGetPAN(String pan) {
        // Unlike onEMVProcess, this path reports the pan without storing it in the outgoing data.
        if (onlyGetPan) {
            if(onGetPanListener!=null){
                onGetPanListener.onGetPan(pan);
            }
        } else {
            super.onGetPAN(pan);
        }
    }

    @Override
    public void onSendPositionResult(MemberShip.RequestResult result) {
        // The base start is called directly. Calling this class's start would issue the position
        // request again, because onlyGetPan is false on this path.
        super.start();
    }

    @Override
    protected void emvComplete() {
        Log.d(logTag,"emvComplete");
        // If the script is missing or its hex cannot be parsed, the exception is caught below. The
        // reader then gets only the response code, with no issuer data or scripts.
        String script = this.receivedTradeData.getEMVData();
        MPosAIPPBOCOnlineData data = new MPosAIPPBOCOnlineData();
        String returnCode = this.receivedTradeData.getReturn_code();
        // Only "00" passes through. Any other code, including null, becomes "01", sent as two
        // ASCII bytes.
        if ("00".equals(returnCode)) {
            data.setAuthorizationRespCode(returnCode.getBytes());
        } else {
            data.setAuthorizationRespCode("01".getBytes());
        }
        try {
            Hashtable<String, BERTLV> tlvMap = TlvUtils
                    .parseTLV(StringUtil.hexStringToBytes(script));
            // Tag 91 is the EMV issuer authentication data, and tags 71 and 72 are the issuer
            // scripts run before and after the final cryptogram. Each tag is set only when
            // present.
            BERTLV tlv91 = tlvMap.get("91");
            if (null != tlv91) {
                logDebug("has 91 tag");
                data.setIssuerAuthentication(tlv91.getValueBytes());
            }

            BERTLV script1 = tlvMap.get("71");
            if (null != script1) {
                logDebug("has 71 tag");
                data.setScript71(script1.getValueBytes());
            }
            BERTLV script2 = tlvMap.get("72");
            if (null != script2) {
                logDebug("has 72 tag");
                data.setScript72(script2.getValueBytes());
            }

        } catch (Exception e) {
            Log.e(logTag, "服务器响应数据解析错误", e);
        }

        // The reader's completion result goes to onEMVComplete, and a reader error goes to
        // proError.
        aipReader.EMVComplete(data,
                new AIPReaderListeners.EMVCompleteListener() {

                    @Override
                    public void onEMVCompleteSucc(
                            MPosAIPEMVCompleteResult result) {
                        onEMVComplete(result);

                    }

                    @Override
                    public void onError(int errorCode, String msg) {
                        proError(errorCode, msg);

                    }
                });
    }

    /**
     * account2 is saved by send as the credit card number of the stored payment record.
     */
    public void setAccount2(String account) {
        sendTradeData.setAccount2(account);
    }

    /**
     * The field and the outgoing data are set together so they stay equal.
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
        sendTradeData.setBusiness_code(businessCode);
    }

    /**
     * Saved by send as the name of the stored payment record.
     */
    public void setHolder_name2(String holder_name) {
        sendTradeData.setHolder_name2(holder_name);
    }

    /**
     * start, waitForCard and the card number callbacks read this flag when they run. It must be
     * set before start to choose the mode.
     */
    public void setOnlyGetPan(boolean onlyGetPan) {
        this.onlyGetPan = onlyGetPan;
    }

    /**
     * Without a listener, pan-only mode reads the card number but reports it to no one.
     */
    public void setmOnGetPanListener(TradeListeners.PanListener mOnGetPanListener) {
        this.onGetPanListener = mOnGetPanListener;
    }


    @Override
    public void start() {
        if(onlyGetPan){
            // Pan-only mode skips the position request and opens the device directly. The result
            // goes to the base onOpenFail or onOpenSucc.
            aipReader.openDevice(context, deviceInfo,new AIPReaderListeners.OpenDeviceListener() {
                @Override
                public void openFail() {
                    onOpenFail();

                }

                @Override
                public void openSucc() {
                    onOpenSucc();

                }
            });
        }
        else{
            // The progress message is sent after the position request is issued, and only when a
            // progress listener is set.
            startLocation("02");
            if(this.progressListener!=null){
                this.progressListener.onTradeProgress("设备认证中");
            }
        }
    }

}
