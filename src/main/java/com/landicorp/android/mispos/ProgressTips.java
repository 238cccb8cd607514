/*
 * Maps the four-character progress codes the terminal reports to display text in the current
 * language, for CallbackFun.onProgress. init must run before lookups, because the map starts empty
 * and every code would return the unknown text. The text is fixed when init runs, so a later
 * language change takes effect only after init runs again.
 */
package com.landicorp.android.mispos;

import java.util.HashMap;

/**
 * 
 * 从终端返回的过程消息所表示的意义
 *
 */
public class ProgressTips {
	public static final String WAITTING_CARD_CONFIRM="CE01";//等待用户确认卡号
	public static final String WAITTING_AMOUNT_CONFIRM="CE02";//等待用户确认金额
	public static final String WAITTING_AMOUNT_INPUT="CE03";//等待用户输入金额
	public static final String WAITTING_CARD="CEC0";//等待用户出示卡片……
	public static final String WAITTING_USER_CONFIRM="CECF";//等待用户确认…… 
	public static final String WAITTING_USER_INPUT_PASSWORD="CEE0";//等待用户输入密码…… 
	public static final String WAITTING_REINPUT_PASSWORD="CEE1";//密码错误，请重新输入……
	public static final String WAITTING_USER_INPUT="CEE3";//等待用户输入……
	public static final String WAITTING_UPDATE="CEFE";//固件升级中
	public static final String WAITTING_SERVICE="CEFF";//与服务器交互中
	/**
	 * init does not register this code, so it returns the unknown text unless the terminal sends
	 * its own PROGRESSMSG.
	 */
	public static final String WAITTING_SHOW_MSG="CEE4";//显示信息
	private static HashMap<String,String> tipsDesc=new HashMap<String,String>();
	public static void init()
	{
		tipsDesc.put(WAITTING_CARD_CONFIRM,LG.get("等待用户确认卡号","waiting user to ensure the card number"));
		tipsDesc.put(WAITTING_AMOUNT_CONFIRM,LG.get("等待用户确认金额","waiting user to ensure the amount"));
		tipsDesc.put(WAITTING_AMOUNT_INPUT,LG.get("等待用户输入金额","waiting user to input the amount"));
		tipsDesc.put(WAITTING_CARD,LG.get("等待用户出示卡片……","waiting user to operation the card number"));
		tipsDesc.put(WAITTING_USER_CONFIRM,LG.get("等待用户确认……","waiting user to ensure"));
		tipsDesc.put(WAITTING_USER_INPUT_PASSWORD,LG.get("等待用户输入密码……","waiting user to input the password"));
		tipsDesc.put(WAITTING_REINPUT_PASSWORD,LG.get("密码错误，请重新输入……","error password,please input again"));
		tipsDesc.put(WAITTING_USER_INPUT,LG.get("等待用户输入……","waiting user to input"));
		tipsDesc.put(WAITTING_UPDATE,LG.get("固件升级中","is upgrading"));
		tipsDesc.put(WAITTING_SERVICE,LG.get("与服务器交互中","exchanging with service"));
	}
	public static String getTipsDesc(String code) {
		// Keys are matched exactly, so case matters: "ce01" does not find "CE01".
		if(tipsDesc.containsKey(code))
			return tipsDesc.get(code);
		return LG.get("未知定义", "unknow define");
	}
}
