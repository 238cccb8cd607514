/*
 * Sends a void request to the server through the inherited connection flow and turns the outcome
 * into a TradeResult for the finish listener. One counter, retryCount, governs retries on both
 * paths: a server reply of "96" reconnects on the same socket, while a communication failure
 * builds a fresh SSL socket before reconnecting. Once retries are used up, or any other reply
 * arrives, the trade clears AipGlobalParams.isTradeProcess, disconnects, finishes, reports, and
 * then drops its listeners, in that order. onGetDateTime stamps the POS date and time into the
 * outgoing data before the first connect.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.CommonUtil;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.network.SSLSocketOperator;

public class AutoVoidTrade extends BaseTrade {


    public AutoVoidTrade(String host, int port, String cert,
            String certPassword,
            int timeout,
            AIPDeviceInfo deviceInfo,
            Context context,
            Handler handler) {

        super(host, port, cert, certPassword, timeout, deviceInfo, context,
                handler);
        logTag = "AutoVOIDTrade";
        retryCount = 0;

    }

    @Override
    protected void completeTrade(String resultCode) {

        // Because of the post-increment, a retry happens while the old count is below the limit.
        // With VOIDNUMBER at 3, "96" replies reconnect at counts 0, 1 and 2, and a fourth "96"
        // falls through to reporting. Short-circuit evaluation leaves the counter untouched for
        // any other code.
        if (resultCode.equalsIgnoreCase("96")
                && retryCount++ < AipGlobalParams.VOIDNUMBER) {
            connect();
        } else {

            // Every result field is read from the server reply except the trace number, which
            // comes from the outgoing request; the resultCode parameter is used only for the "96"
            // check.
            tradeResult = new TradeResult();
            tradeResult.setTransactionType(receivedTradeData.getTrans_type());
            tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
            tradeResult.setServerReturnCode(receivedTradeData.getReturn_code());
            serverCode = new ServerCode();
            tradeResult.setNeedVoid(false);
            tradeResult.setTraceNumber(sendTradeData.getTrace());
            tradeResult.setResultDescription(receivedTradeData.getReturn_describe());
            tradeResult.setTransactionType(receivedTradeData.getTrans_type());
            tradeResult.setRetriRefNumber(receivedTradeData.getRetriRefNum());
            tradeResult.setTerminal_id(receivedTradeData.getTerminal_id());
            tradeResult.setMerchant_id(receivedTradeData.getMerchant_id());
            tradeResult.setMerchant_name(receivedTradeData.getMerchant_name());
            tradeResult.setOld_trans_type(receivedTradeData.getOld_trans_type());

            tradeResult.setPayPan(CommonUtil.formatCard(receivedTradeData
                    .getPan()));

            tradeResult.setAmount(receivedTradeData.getAmount());
            tradeResult.setBank_id(receivedTradeData.getBank_id());
            // Concatenating with an empty string turns the trace value into its text form for
            // setTrace.
            String trance = receivedTradeData.getTrace() + "";
            tradeResult.setTrace(trance);

            tradeResult.setFailedDescription(null);

            // The global flag is cleared before the listener is notified, so the callback already
            // sees no trade in progress; listeners are cleared last so that the callback still
            // fires.
            AipGlobalParams.isTradeProcess = false;
            disconnect();
            finishTrade();
            if (tradeFinishListener != null) {
                tradeFinishListener.onTradeResult(tradeResult);
            }
            clearListeners();
        }
    }


    @Override
    protected void failTrade(String message) {
        // Shares retryCount with completeTrade, so "96" replies and network failures draw on the
        // same budget of VOIDNUMBER retries.
        if (retryCount++ < AipGlobalParams.VOIDNUMBER) {
            String logContent = "Try Times:" + retryCount + " Timeout:" + timeout;
            logDebug(logContent);
            // A new socket operator is built for each retry and this object is registered again as
            // its listener, so the next connect uses a fresh channel instead of the failed one.
            socketOperator = new SSLSocketOperator(host
                    , this.port, cert,          // 新建Socket通道
                    certPassword,
                    timeout);
            socketOperator.setSocketOperatorListener(this);
            connect();
        } else {

            tradeResult = new TradeResult();
            tradeResult.setTransactionType(tradeType);
            tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
            tradeResult.setServerReturnCode(null);
            tradeResult.setResultDescription("交易失败");
            tradeResult.setFailedDescription(message);
            tradeResult.setNeedVoid(false);

            AipGlobalParams.isTradeProcess = false;
            disconnect();
            finishTrade();
            if (tradeFinishListener != null) {
                tradeFinishListener.onTradeFailed(tradeResult);
            }
            clearListeners();
        }
    }

    @Override
    public void onGetDateTime(String dateTime) {

        // 显示进度
        if (progressListener != null) {
            progressListener.onTradeProgress("获取POS时间成功");
        }

        // The first eight characters become the POS date and the rest become the time, so a
        // 14-character value splits 8 + 6. A value shorter than eight characters throws
        // StringIndexOutOfBoundsException before connect is reached.
        sendTradeData.setPos_date(dateTime.substring(0, 8));
        sendTradeData.setPos_time(dateTime.substring(8));
        connect();
    }

    public void setBusinessCode(String business_code) {
        this.businessCode = business_code;
        sendTradeData.setBusiness_code(business_code);
    }

    @Override
    protected boolean requiresServerMac() {
        return true;
    }

    public void setOldTrace(int oldTrace) {
        sendTradeData.setOld_trace(oldTrace);
    }

    public void setOldTransactionType(int transactionType) {
        sendTradeData.setOld_trans_type(transactionType);
    }

    /**
     * Set to zero only in the constructor, so one instance never regains retries it has spent.
     */
    protected int retryCount;//重复冲正计数器
}
