/*
 * Defines the callback interfaces used during a trade as nested types with no state or logic of
 * their own. Callers implement whichever ones they need. Three requester methods (signature, paper
 * and receipt) take a matching completion callback from this same group as a parameter, which
 * pairs each request with its completion type.
 */
package com.norvedex.trade;

import com.norvedex.core.model.TradeInfoForSign;
import com.norvedex.core.model.TradeResult;

/**
 * 定义交易过程中用到的回调接口集合
 */
public class TradeListeners
{
    /**
     * 监听交易关闭
     */
    public interface TradeCloseListener
    {
        void onCloseTradeProcessActivity(TradeResult result);
    }

    /**
     * 监听交易进度
     */
    public interface TradeProgressListener
    {
        void onTradeProgress(String progress);
    }

    /**
     * 交易结果监听
     */
    public interface TradeResultListener
    {
        /**
         * Failure and normal outcome are separate methods, but both receive a TradeResult.
         */
        void onTradeFailed(TradeResult result);

        void onTradeResult(TradeResult result);
    }

    /**
     * 交易各阶段的事件监听
     */
    public interface TradeEventListener
    {
        // 交易开始
        void onTradeStart();

        // 交易进行中
        void onTradeProgress(String message);

        // 交易结果
        void onTradeResult(TradeResult result);

        // 交易失败
        void onTradeFailed(TradeResult result);
    }

    /**
     * 交易开始时的事件监听
     */
    public  interface TradeStartListener
    {
        /**
         * Has the same no-argument signature as the start method in TradeEventListener, so a
         * caller can listen for the start alone.
         */
        void  onTradeStart();
    }

    /**
     * 请求签名的接口
     */
    public interface SignatureRequester
    {
        /**
         * The callback and the trade data for signing arrive together in one call.
         */
        void requestSignature(SignatureCompleteCallback callback, TradeInfoForSign infoForSign);
    }

    /**
     * 签名完成后的回调接口
     */
    public  interface SignatureCompleteCallback
    {
        /**
         * The signature comes back as raw bytes, and this interface fixes no format for them.
         */
        void onSignatureComplete(byte[] picData);
    }

    /**
     * 转账时的输入回调接口
     */
    public interface TransferListener
    {
        void onEnterTransfer();
    }

    /**
     * 通讯时的回调接口
     */
    public interface CommunicationListener
    {
        /**
         * 当通讯时回调
         */
        void requestCommunication();
    }


    /**
     * 请求打印的接口
     */
    public interface PrintRequester
    {
        /**
         * 请求打印
         */
        void requestPrint();

        void requestPaper(PaperCompleteCallback callback);
    }

    /**
     * 卡信息回调接口
     */
    public interface PanListener
    {
        /**
         * 获取卡号
         */
        void onGetPan(String pan);
    }

    public interface PaperCompleteCallback
    {
        /**
         * Takes no arguments, so completing this step returns no data.
         */
        void onPutPaperComplete();
    }

    /**
     * 请求打印凭条接口
     */
    public interface ReceiptRequester
    {
        void  requestReceipt(ReceiptCompleteCallback callback);
    }

    /**
     * 打印凭条成功的回调
     */
    public interface  ReceiptCompleteCallback
    {
        /**
         * The receipt is delivered as a single String.
         */
        void onReceiptComplete(String receiptJson);
    }
}
