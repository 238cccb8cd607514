/*
 * Declares an empty subclass of WxPayHelper, so every behavior comes from that parent.
 */
package cn.dortemex.merchant.wxapi;

import com.dortemex.mpos.pay.wx.WxPayHelper;

public class WXPayEntryActivity extends WxPayHelper{

 
}
