package com.dortemex.mpos.charge.pos;

/**
 *  pos机交易通知
 */
public interface OnTradeCompleteListener {
    /**
     * 交易完成，成功
     */
    void onTradeComplete();
    /**
     * 交易完成，失败
     */
    void onTradeFaile(String message);
}
