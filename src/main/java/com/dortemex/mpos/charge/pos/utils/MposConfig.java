package com.dortemex.mpos.charge.pos.utils;

import android.net.Uri;

import com.dortemex.android.business.base.AppConfig;

import java.util.regex.Pattern;

/**
 * Configuration of the card-payment part: which reader family a Bluetooth name belongs to, the
 * hosts it talks to, the acquirer member account, and the sign-in state of the ShangYing reader.
 * Hosts are taken from the app's own host settings (AppConfig); the member account is empty until
 * the app is configured with one.
 */
public class MposConfig {

    public static boolean isDebug = AppConfig.isDebug;

    /** Channel sent with the log records. */
    public static String APP_CHANNEL = AppConfig.CHANNEL;

    /** The ShangYing reader has signed in today; cleared on a sign-in failure or a device switch. */
    public static boolean SY_HAS_LOGIN = false;

    /** A ShangYing payment may go on; cleared when the acquirer refuses the terminal. */
    public static boolean isSYPayOK = true;

    /** Bluetooth names of the AllinPay (TongLian) readers. */
    public static final Pattern pattern_tonglian = Pattern.compile("^M35\\w*$");
    /** ShangYing readers: after their firmware update their name carries an "S" before it. */
    public static final Pattern pattern_shangying = Pattern.compile("^SM35\\w*$");
    /** YiPos readers, both name forms. */
    public static final Pattern pattern_yipos = Pattern.compile("^YP\\w*$");
    public static final Pattern pattern_yipos2 = Pattern.compile("^MP\\d+\\w*$");

    /** Host of the ShangYing trade socket: the host of the app's gateway setting. */
    public static String SHANGYING_HOST = gatewayUri().getHost();

    private static String memberNo = "";
    private static String memberPwd = "";
    private static String tradeOrin = "";
    private static String tradeOrinKey = "";

    public static String getMemberNo() {
        return memberNo;
    }

    public static String getMemberPwd() {
        return memberPwd;
    }

    public static String getTradeOrin() {
        return tradeOrin;
    }

    public static String getTradeOrinKey() {
        return tradeOrinKey;
    }

    /** Port of the ShangYing trade socket, the port of the gateway setting. */
    public static int getSYPort() {
        Uri uri = gatewayUri();
        if (uri.getPort() > 0) {
            return uri.getPort();
        }
        return "https".equalsIgnoreCase(uri.getScheme()) ? 443 : 80;
    }

    /** Base of the electronic sales slips; slip URLs start with it. */
    public static String getShopUrl() {
        return AppConfig.getH5Host() + "/";
    }

    /** Host of the reception services; callers append the service name. */
    public static String getReceptionHost() {
        return AppConfig.getShopGateWayHost() + "/";
    }

    /** Sales slip of one card payment, by its transaction time and reference number. */
    public static String makeSalesSlipUrl(String tradeTime, String refNo) {
        return getShopUrl() + "salesSlip?tradeTime=" + Uri.encode(tradeTime == null ? "" : tradeTime)
                + "&refNo=" + Uri.encode(refNo == null ? "" : refNo);
    }

    private static Uri gatewayUri() {
        return Uri.parse(AppConfig.getShopGateWayHost());
    }
}
