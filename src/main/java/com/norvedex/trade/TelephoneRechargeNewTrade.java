/*
 * Telephone recharge variant that advances the global AipGlobalParams.TRACE once on completion and
 * once on failure, and describes results with ServerCodeNewTeleRecharge.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.ServerCodeNewTeleRecharge;
import com.norvedex.core.model.TradeResult;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

public class TelephoneRechargeNewTrade extends TelephoneRechargeTrade {
    public TelephoneRechargeNewTrade(String ip, int port, String cert, String certPassword,
                                     int timeout, AIPDeviceInfo device, Context context, Handler handler) {
        super(ip, port, cert, certPassword, timeout, device, context, handler);
        logTag = "TelephoneRechargeNewTrade";
    }

    @Override
    protected void completeTrade(String returnCode) {
        // TRACE moves before the result is built; the trace number reported still comes from
        // sendTradeData, not from the new counter.
        AipGlobalParams.TRACE++;
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult.setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(returnCode);
        serverCode = new ServerCodeNewTeleRecharge();
        String description = "";
        // A return code of "RD" in any letter case takes its description from host_ret_code; any
        // other code is described directly.
        if ("RD".equalsIgnoreCase(returnCode)) {
            description = serverCode.getCodeDesc(receivedTradeData.getHost_ret_code());
        } else {
            description = serverCode.getCodeDesc(returnCode);
        }
        tradeResult.setAmount(receivedTradeData.getAmount());
        tradeResult.setPayPan(receivedTradeData.getPan());
        tradeResult.setTelephone(receivedTradeData.getTelephone());
        tradeResult.setResultDescription(description);
        tradeResult.setNeedVoid(false);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setFailedDescription(null);
        tradeResult.setTrace(receivedTradeData.getTrace() + "");
        AipGlobalParams.isTradeProcess = false;
        disconnect();
        finishTrade();
        if (tradeFinishListener != null) {
            tradeFinishListener.onTradeResult(tradeResult);
        }
        clearListeners();
    }

    @Override
    protected void failTrade(String failCause) {
        // TRACE advances before the parent's failure handling runs.
        AipGlobalParams.TRACE++;
        super.failTrade(failCause);
    }
}
