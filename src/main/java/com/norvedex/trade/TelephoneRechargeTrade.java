/*
 * Runs a phone-recharge payment on top of the PBOC consume flow, limited to magnetic-stripe cards.
 * The card wait is forced to magnetic stripe, a chip card is rejected with FF00020A, and any other
 * card has its plain PAN read. completeTrade and failTrade build the TradeResult, clear the
 * trade-in-progress flag, disconnect, finish the trade, notify the finish listener if set and then
 * drop the listeners, in that order. setTelephone puts the number into the outgoing trade data.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.ServerCodeCreditCard_TeleRecharge;
import com.norvedex.core.model.TradeResult;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

/**
 * 电话充值交易
 *
 */
public class TelephoneRechargeTrade extends PbocConsumeTrade {

    /**
     * 电话充值交易
     * @param serverIP 服务器IP
     * @param serverPort 服务器端口号
     * @param cer 服务器证书
     * @param cerPwd 服务器证书密码
     * @param serverTimeOut 请求超时时间
     * @param deviceInfo 连接的刷卡器设备信息
     */
    public TelephoneRechargeTrade(String serverIP, int serverPort, String cer, String cerPwd, int serverTimeOut, AIPDeviceInfo deviceInfo, Context context, Handler tradeHandler) {
        super(serverIP, serverPort, cer, cerPwd, serverTimeOut, deviceInfo, context,tradeHandler);
        logTag = "TelephoneRechargeTrade";
    }

    /**
     * 成功提示
     * @param serverCodeStr
     */
    @Override
    protected void completeTrade(String serverCodeStr) {
        // The return code's description comes from the recharge-specific code table; amount, PAN
        // and phone number come from the server's reply, and the trace number from the sent
        // request.
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(serverCodeStr);
        serverCode = new ServerCodeCreditCard_TeleRecharge();
        String description = serverCode.getCodeDesc(serverCodeStr);
        tradeResult.setAmount(this.receivedTradeData.getAmount());
        tradeResult.setPayPan(this.receivedTradeData.getPan());
        tradeResult.setTelephone(this.receivedTradeData.getTelephone());
        tradeResult.setResultDescription(description);
        tradeResult.setNeedVoid(false);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setFailedDescription(null);

        // The result is built and delivered before clearListeners runs, since tradeFinishListener
        // is needed for the delivery.
        AipGlobalParams.isTradeProcess = false;
        disconnect();
        finishTrade();
        if ( tradeFinishListener != null )
            tradeFinishListener.onTradeResult(tradeResult);
        clearListeners();
    }

    /**
     * 错误提示
     * @param errorStr
     */
    @Override
    protected void failTrade(String errorStr) {
        // No server code is recorded; the description is fixed to 交易失败 and the cause goes into the
        // failed description.
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(null);
        tradeResult.setResultDescription("交易失败");
        tradeResult.setFailedDescription(errorStr);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setNeedVoid(false);

        AipGlobalParams.isTradeProcess = false;
        disconnect();
        finishTrade();
        if ( tradeFinishListener != null )
            tradeFinishListener.onTradeFailed(tradeResult);
        clearListeners();
    }

    /**
     * Ignores the requested card type and always waits for a magnetic card.
     */
    @Override
    protected void waitForCard(AIPReaderListeners.WaitCardType defaultType) {
        super.waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_CARD);
    }

    @Override
    public void onWaitingCard(AIPReaderListeners.CardType type) {
        cardType = type;
        Log.d(logTag, "card type " + cardType);
        // An inserted chip card ends the trade with FF00020A instead of having its PAN read.
        if (type == AIPReaderListeners.CardType.IC_CARD) {
            failTrade(ErrorCodes.getErrorDesc("FF00020A"));
        } else {
            readPlainPan();
        }
    }

    public void setTelephone(String telephone) {
        sendTradeData.setTelephone(telephone);
    }

}
