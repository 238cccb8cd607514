/*
 * Queries the status of a phone top-up on the server, and the reply must carry a server MAC. The
 * caller sets the business code, date and old trace on the outgoing request, and onGetDateTime
 * fills in the POS date and time from the device before connecting. On a "00" reply, completeTrade
 * reads fixed-position fields from pay_msg into a readable summary. Other codes use
 * ServerCodeCreditCard_TeleRecharge descriptions.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.ServerCodeCreditCard_TeleRecharge;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.NumberUtil;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

public class TelephoneRechargeQueryTrade extends BaseTrade {

    protected int telephoneStatus;

    public TelephoneRechargeQueryTrade(String host, int port, String cert,
                                       String certPassword, int soTimeout, AIPDeviceInfo deviceInfo, Context context,
                                       Handler uiHandler) {
        super(host, port, cert, certPassword, soTimeout, deviceInfo, context,
                uiHandler);
        logTag = "SearchTelephoneRechargeTrade";
        telephoneStatus = 0;
    }

    @Override
    protected void completeTrade(String serverReturnCode) {
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult
                .setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(serverReturnCode);
        serverCode = new ServerCodeCreditCard_TeleRecharge();
        String resultDescription = serverCode
                .getCodeDesc(serverReturnCode);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setNeedVoid(false);
        tradeResult.setFailedDescription(null);
        // The fields sit at fixed offsets: characters 64 to 65 hold the status, 110 to 122 the
        // 13-character phone number, and 123 to the end the amount in cents. An amount field of
        // "5000" becomes 50.00 after the divide by 100 and two-decimal formatting.
        if (serverReturnCode.equalsIgnoreCase("00")) {
            StringBuffer retStringBuffer = new StringBuffer();
            String payMsg = receivedTradeData.getPay_msg();
            Log.e(logTag, tradeType + "查询：" + receivedTradeData.getPay_msg());
            try {
                String telephoneNumber = payMsg
                        .substring(110, 123);
                String money = payMsg.substring(123, payMsg.length());
                String status = payMsg.substring(64, 66);
                String rechargeMoney = NumberUtil.formatDouble(
                        Double.valueOf(money) / 100, 2);
                retStringBuffer.append("充值手机号：" + telephoneNumber);
                retStringBuffer.append("\n充值金额：" + rechargeMoney + "元");
                retStringBuffer.append("\n交易处理状态：");
                // Only 31, 22 and 32 are named; any other status leaves the status label with
                // nothing after it.
                if ("31".equals(status)) {
                    retStringBuffer.append("交易成功");
                } else if ("22".equals(status)) {
                    retStringBuffer.append("处理中");
                } else if ("32".equals(status)) {
                    retStringBuffer.append("交易失败");
                }
                tradeResult.setResultDescription(retStringBuffer.toString());
            } catch (Exception e) {
                // Any exception while slicing or parsing, such as a short pay_msg or a non-numeric
                // amount, replaces the whole summary with a fixed error text.
                tradeResult.setResultDescription("获取充值信息出错");
            }
        } else {
            tradeResult.setResultDescription(resultDescription);
        }

        super.completeTrade(serverReturnCode);
    }

    @Override
    protected void failTrade(String description) {
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult
                .setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(null);

        tradeResult.setResultDescription("交易失败");
        tradeResult.setFailedDescription(description);
        tradeResult.setNeedVoid(false);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        super.failTrade(description);
    }

    @Override
    public void onGetDateTime(String dateTime) {
        if (progressListener != null) {
            progressListener.onTradeProgress("获取POS时间成功");
        }

        // The first eight characters become pos_date and the rest become pos_time. connect runs
        // only after this, so the request carries the device clock.
        sendTradeData.setPos_date(dateTime.substring(0, 8));
        sendTradeData.setPos_time(dateTime.substring(8));

        connect();
    }

    @Override
    protected boolean requiresServerMac() {
        return true;
    }

    public void setBusinessCode(String businessCode) {
        // Kept both on the trade and in the outgoing request.
        this.businessCode = businessCode;
        sendTradeData.setBusiness_code(businessCode);
    }

    public void setDate(String date) {
        sendTradeData.setDate(date);
    }

    /**
     * Copies the caller's trace number into the request's old_trace field.
     */
    public void setOldTrace(int oldTrace) {
        sendTradeData.setOld_trace(oldTrace);
    }

}
