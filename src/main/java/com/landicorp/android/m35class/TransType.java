/*
 * Lists the transaction codes exchanged with the device, each as two uppercase hex characters and,
 * for most, as the matching byte. A static table maps each code string to a display name. init
 * fills the table through LG.get with a Chinese and an English label, addExtendTransType adds or
 * replaces entries, and getTransTypeName reads them. A code's name stays empty until init or
 * addExtendTransType has set it.
 */
package com.landicorp.android.m35class;

import com.landicorp.android.mispos.LG;

import java.util.HashMap;

public class TransType {
	/**
	 * Each string and its byte constant hold the same value, e.g. "10" and 0x10, so a code kept as
	 * hex text is compared with the string form and a code read as a byte with the byte form.
	 */
	public static final String CHECKIN = "00";
	public static final byte CHECKININT = (byte) 0x00;

	public static final String BALANCE = "10";
	public static final byte BALANCEINT = (byte) 0x10;

	public static final String CONSUME = "11";
	public static final byte CONSUMEINT = (byte) 0x11;

	public static final String CANCEL = "12";
	public static final byte CANCELINT = (byte) 0x12;

	public static final String ECASHLOADING = "13";
	public static final byte ECASHLOADINGINT = (byte) 0x13;

	public static final String QPBOC = "20";
	public static final byte QPBOCINT = (byte) 0x20;

	public static final String ELECTRONICCASH = "21";
	public static final byte ELECTRONICCASHINT = (byte) 0x21;

	public static final String SETTLE = "22";
	public static final byte SETTLEINT = (byte) 0x22;

	public static final String CHECKOUT = "23";
	public static final byte CHECKOUTINT = (byte) 0x23;

	public static final String ELECTRONICCASHQUERY = "24";
	public static final byte ELECTRONICCASHQUERYINT = (byte) 0x24;

	public static final String UPLOADOFFTRANS = "25";
	public static final byte UPLOADOFFTRANSINT = (byte) 0x25;

	public static final String SCRIPTNOTICE = "27";
	public static final byte SCRIPTNOTICEINT = (byte) 0x27;

	public static final String REFUND = "30";
	public static final byte REFUNDINT = (byte) 0x30;

	public static final String PRINT = "32";
	public static final byte PRINTINT = (byte) 0x32;

	public static final String APP_INPUT_PIN = "49";
	public static final byte APP_INPUT_PIN_INT = (byte) 0x49;

	/**
	 * These four query and reprint codes have only a string form, so they can be named but there
	 * is no byte constant to compare a received byte with.
	 */
	public static final String TRANSSERACH = "41";

	public static final String ONLINETRANSSERACH = "42";

	public static final String OFFLINETRANSSERACH = "43";

	public static final String PRINTLASTTRANS = "44";

	public static final String TRANSENSURE = "45";
	public static final byte TRANSENSUREINT = (byte) 0x45;

	public static final String UPDATETERM = "46";
	public static final byte UPDATETERMINT = (byte) 0x46;

	public static final String FINDBLACKPOS = "4A";
	public static final byte FINDBLACKPOSINT = (byte) 0x4A;

	public static final String PRINTBMP = "4B";
	public static final byte PRINTBMPINT = (byte) 0x4B;

    /**
     * These two use lower-case names, unlike the other constants, and code 0x4C follows 0x4B.
     */
    public static final String printCompressBmp = "4C";
    public static final byte printCompressBmpINT = (byte) 0x4C;

	public static final String ICPOWERUP = "4D";
	public static final byte ICPOWERUPINT = (byte) 0x4D;

	public static final String ICAPDU = "4E";
	public static final byte ICAPDUINT = (byte) 0x4E;

	public static final String ICPOWERDOWM = "4F";
	public static final byte ICPOWERDOWMINT = (byte) 0x4F;

	/**
	 * From here on the codes have the high bit set, so the (byte) cast yields a negative Java
	 * byte, e.g. 0xC0 is -64. Compare received bytes with these constants, not with plain int
	 * literals such as 0xC0.
	 */
	public static final String WATERQUERY = "C0";
	public static final byte WATERQUERYINT = (byte) 0xC0;

	public static final String SYNTRANS = "E0";
	public static final byte SYNTRANSINT = (byte) 0xE0;

	public static final String CLEARSYNTRANS = "E1";
	public static final byte CLEARSYNTRANSINT = (byte) 0xE1;

	public static final String VOID = "F1";
	public static final byte VOIDINT = (byte) 0xF1;

	public static final String KEKDOWN = "F9";
	public static final byte KEKDOWNINT = (byte) 0xF9;

	public static final String SETPARA = "FA";
	public static final byte SETPARAINT = (byte) 0xFA;

	public static final String PARAMETERDOWNLOAD = "FB";
	public static final byte PARAMETERDOWNLOADINT = (byte) 0xFB;

	public static final String GETTERMPARA = "FC";
	/**
	 * The byte constant for this code is named TGETERMPARAINT, not GETTERMPARAINT.
	 */
	public static final byte TGETERMPARAINT = (byte) 0xFC;

	public static final String SIGN = "FD";
	public static final byte SIGNINT = (byte) 0xFD;

	public static final String READCARD = "FE";
	public static final byte READCARDINT = (byte) 0xFE;

	/**
	 * Keyed by the string form of a code, so the byte constants cannot be used for lookup without
	 * converting them to two hex characters first.
	 */
	private static HashMap<String, String> transDesc = new HashMap<String, String>();

	/**
	 * Adds a name for a code outside the built-in list, or replaces a built-in name when the code
	 * is already present; a later init call puts the built-in names back.
	 */
	public static void addExtendTransType(String code, String name) {
		transDesc.put(code, name);
	}

	/**
	 * Returns the empty string for any code without an entry, which includes every code before
	 * init or addExtendTransType has run.
	 */
	public static String getTransTypeName(String type) {
		if (transDesc.containsKey(type))
			return transDesc.get(type);
		return "";
	}

	/**
	 * Each call re-reads every label through LG.get, so calling it again refreshes all built-in
	 * names, while codes added only through addExtendTransType are left untouched.
	 */
	public static void init() {
		transDesc.put(CHECKIN, LG.get("签到", "checkin"));
		transDesc.put(BALANCE, LG.get("余额查询", "balance"));
		transDesc.put(CONSUME, LG.get("消费", "consume"));
		transDesc.put(CANCEL, LG.get("消费撤销", "cancel"));
		transDesc.put(ECASHLOADING, LG.get("指定账户圈存", "ecashloading"));
		transDesc.put(QPBOC, LG.get("快速支付", "qpboc"));
		transDesc.put(ELECTRONICCASH, LG.get("电子现金消费", "electronic cash"));
		transDesc.put(SETTLE, LG.get("结算", "settle"));
		transDesc.put(CHECKOUT, LG.get("签退", "checkout"));
		transDesc.put(ELECTRONICCASHQUERY, LG.get("电子现金查询", "electronic cash query"));
		transDesc.put(UPLOADOFFTRANS, LG.get("脱机上送", "upload offtrans"));
		transDesc.put(SCRIPTNOTICE, LG.get("脚本结果通知", "script notice"));
		transDesc.put(REFUND, LG.get("退货", "refund"));
		transDesc.put(PRINT, LG.get("打印", "print"));
		transDesc.put(TRANSSERACH, LG.get("流水总数查询", "TRANSSERACH"));
		transDesc.put(ONLINETRANSSERACH, LG.get("联机流水查询", "ONLINETRANSSERACH"));
		transDesc.put(OFFLINETRANSSERACH, LG.get("脱机流水查询", "OFFLINETRANSSERACH"));
		transDesc.put(PRINTLASTTRANS, LG.get("末笔打印", "print last"));
		transDesc.put(TRANSENSURE, LG.get("交易结果确认", "trans ensure"));
		transDesc.put(UPDATETERM, LG.get("固件升级", "update terminal"));
		transDesc.put(APP_INPUT_PIN, LG.get("上位机输入密码", "App Input PIN"));
		transDesc.put(FINDBLACKPOS, LG.get("黑标定位", "find black pos"));
		transDesc.put(PRINTBMP, LG.get("打印位图", "print bmp"));
        // This code shares the English label "print bmp" with PRINTBMP, so only the first label
        // tells the two apart.
        transDesc.put(printCompressBmp, LG.get("打印压缩位图", "print bmp"));
		transDesc.put(ICPOWERUP, LG.get("IC卡上电", "ic powerup"));
		transDesc.put(ICAPDU, LG.get("IC卡APDU指令", "apdu"));
		transDesc.put(ICPOWERDOWM, LG.get("IC卡下电", "ic powerdown"));
		transDesc.put(WATERQUERY, LG.get("流水查询", "water query"));
		transDesc.put(SYNTRANS, LG.get("交易同步", "syn trans"));
		transDesc.put(CLEARSYNTRANS, LG.get("清交易同步", ""));
		transDesc.put(VOID, LG.get("冲正", "void"));
		transDesc.put(KEKDOWN, LG.get("主密钥下载", "kek download"));
		transDesc.put(SETPARA, LG.get("设置终端参数", "set para"));
		transDesc.put(PARAMETERDOWNLOAD, LG.get("参数下载", "download para"));
		transDesc.put(GETTERMPARA, LG.get("获取终端参数", "get terminal para"));
		transDesc.put(SIGN, LG.get("电子签名", "sign"));
		transDesc.put(READCARD, LG.get("获取卡号", "read card"));
	}
}
