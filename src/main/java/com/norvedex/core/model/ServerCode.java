/*
 * Translates server response codes into display messages for a transaction result. The constructor
 * fills one lookup table per instance with fixed code-to-message pairs, and getCodeDesc reads from
 * that table, so every instance carries its own copy. Codes missing from the table fall back to
 * the code followed by a fixed unknown-code suffix, so the result is never null.
 */
package com.norvedex.core.model;

import java.util.HashMap;

public class ServerCode {
	protected static final String UNKNOWN_CODE = "未知";
	protected static final String UNKNOWN_CODE_DESC = "未知错误码";
	/**
	 * Keyed by the exact code string, so lookups are case-sensitive and untrimmed: "A0" matches
	 * but "a0" or " A0" does not. Because the map is protected and mutable, a subclass can add or
	 * replace entries after this constructor runs, since put on an existing key overwrites its
	 * value.
	 */
	protected HashMap<String, String> serverCodeDesc = new HashMap<String, String>();

	public ServerCode() {
		this.serverCodeDesc.put("00", "00交易成功");
		this.serverCodeDesc.put("01", "01交易失败, 请联系发卡行");
		this.serverCodeDesc.put("02", "02交易失败, 请联系发卡行");
		this.serverCodeDesc.put("03", "03商户未登记");
		this.serverCodeDesc.put("04", "04没收卡, 请联系收单行");
		this.serverCodeDesc.put("05", "05交易失败, 请联系发卡行");
		this.serverCodeDesc.put("06", "06交易失败, 请联系发卡行");
		this.serverCodeDesc.put("07", "07没收卡, 请联系收单行");
		this.serverCodeDesc.put("09", "09交易失败, 请重试");
		this.serverCodeDesc.put("12", "12交易失败, 请重试");
		this.serverCodeDesc.put("13", "13交易金额超限, 请重试");
		this.serverCodeDesc.put("14", "14无效卡号, 请联系发卡行");
		this.serverCodeDesc.put("15", "15此卡不能受理");
		this.serverCodeDesc.put("19", "19交易失败, 请联系发卡行");
		this.serverCodeDesc.put("20", "20交易失败, 请联系发卡行");
		this.serverCodeDesc.put("21", "21交易失败, 请联系发卡行");
		this.serverCodeDesc.put("22", "22操作有误, 请重试");
		this.serverCodeDesc.put("23", "23交易失败, 请联系发卡行");
		this.serverCodeDesc.put("25", "25交易失败, 请联系发卡行");
		this.serverCodeDesc.put("30", "30交易失败, 请重试");
		this.serverCodeDesc.put("31", "31此卡不能受理");
		this.serverCodeDesc.put("33", "33过期卡, 请联系发卡行");
		this.serverCodeDesc.put("34", "34没收卡, 请联系收单行");
		this.serverCodeDesc.put("35", "35没收卡, 请联系收单行");
		this.serverCodeDesc.put("36", "36此卡有误, 请换卡重试");
		this.serverCodeDesc.put("37", "37没收卡, 请联系收单行");
		this.serverCodeDesc.put("38", "38密码错误次数超限");
		this.serverCodeDesc.put("39", "39交易失败, 请联系发卡行");
		this.serverCodeDesc.put("40", "40交易失败, 请联系发卡行");
		this.serverCodeDesc.put("41", "41没收卡, 请联系收单行");
		this.serverCodeDesc.put("42", "42交易失败, 请联系发卡方");
		this.serverCodeDesc.put("43", "43没收卡, 请联系收单行");
		this.serverCodeDesc.put("44", "44交易失败, 请联系发卡行");
		this.serverCodeDesc.put("45", "45请使用芯片卡");
		this.serverCodeDesc.put("51", "51余额不足, 请查询");
		this.serverCodeDesc.put("52", "52交易失败, 请联系发卡行");
		this.serverCodeDesc.put("53", "53交易失败, 请联系发卡行");
		this.serverCodeDesc.put("54", "54过期卡, 请联系发卡行");
		this.serverCodeDesc.put("55", "55密码错, 请重试");
		this.serverCodeDesc.put("56", "56交易失败, 请联系发卡行");
		this.serverCodeDesc.put("57", "57交易失败, 请联系发卡行");
		this.serverCodeDesc.put("58", "58终端无效, 请联系收单行或银联");
		this.serverCodeDesc.put("59", "59交易失败, 请联系发卡行");
		this.serverCodeDesc.put("60", "60交易失败, 请联系发卡行");
		this.serverCodeDesc.put("61", "61金额太大");
		this.serverCodeDesc.put("62", "62交易失败, 请联系发卡行");
		this.serverCodeDesc.put("63", "63交易失败, 请联系发卡行");
		this.serverCodeDesc.put("64", "64交易失败, 请联系发卡行");
		this.serverCodeDesc.put("65", "65超出取款次数限制");
		this.serverCodeDesc.put("66", "66交易失败, 请联系收单行或银联");
		this.serverCodeDesc.put("67", "67没收卡");
		this.serverCodeDesc.put("68", "68交易超时, 请重试");
		this.serverCodeDesc.put("75", "75密码错误次数超限");
		this.serverCodeDesc.put("77", "77请向网络中心签到");
		this.serverCodeDesc.put("79", "79 POS终端重传脱机数据");
		this.serverCodeDesc.put("90", "90交易失败, 请稍后重试");
		this.serverCodeDesc.put("91", "91交易失败, 请稍后重试");
		this.serverCodeDesc.put("92", "92交易失败, 请稍后重试");
		this.serverCodeDesc.put("93", "93交易失败, 请联系发卡行");
		this.serverCodeDesc.put("94", "94交易失败, 请重新签到");
		this.serverCodeDesc.put("95", "95交易失败, 请稍后重试");
		this.serverCodeDesc.put("96", "96交易失败, 请稍后重试");
		this.serverCodeDesc.put("97", "97终端未登记, 请联系收单行或银联");
		this.serverCodeDesc.put("98", "98交易超时, 请重试");
		this.serverCodeDesc.put("99", "99校验错, 请重新签到");
		this.serverCodeDesc.put("A0", "A0校验错, 请重新签到");
		this.serverCodeDesc.put("SG", "SG用户无效,请重新登录");
		this.serverCodeDesc.put("ED", "ED终端重复");
		// Unlike most two-character entries above, the TB, TC and TD messages do not start with
		// their code, so a caller that shows only the result gets no code prefix for them.
		this.serverCodeDesc.put("TB", "单笔交易金额超限");
		this.serverCodeDesc.put("TC", "累计交易金额超限");
		this.serverCodeDesc.put("TD", "累计交易笔数超限");
		// This key is the message text itself rather than a short code, so a lookup returns the
		// same string it was given.
		this.serverCodeDesc.put("卡片拒绝", "卡片拒绝");
		this.serverCodeDesc.put("RA", "RA非法调用");
		this.serverCodeDesc.put("RB", "RB商户对公账户未登记");
		this.serverCodeDesc.put("RD", "RD新兴话费充值失败");

		// Four-digit codes share the map with the two-character ones, and their messages carry no
		// code prefix. Some texts repeat under different codes, for example 2002 and 3025.
		this.serverCodeDesc.put("0315", "内部网络错误");
		this.serverCodeDesc.put("0401", "内部数据库错误");
		this.serverCodeDesc.put("0801", "内部系统错误");
		this.serverCodeDesc.put("1010", "业务路由配置错误");
		this.serverCodeDesc.put("2002", "报文解析错误");
		this.serverCodeDesc.put("2010", "模板路由配置错误");
		this.serverCodeDesc.put("2022", "签名验证失败");
		this.serverCodeDesc.put("2023", "项目未开始");
		this.serverCodeDesc.put("2024", "项目已过期");
		this.serverCodeDesc.put("3020", "模板路由配置错误");
		this.serverCodeDesc.put("3021", "模板密钥配置错误");
		this.serverCodeDesc.put("3022", "加密失败");
		this.serverCodeDesc.put("3023", "商户响应超时，未收到返回信息");
		this.serverCodeDesc.put("3024", "商户返回报文为空");
		this.serverCodeDesc.put("3025", "报文解析错误");
		this.serverCodeDesc.put("3026", "商户查询订单详情失败");
		this.serverCodeDesc.put("3027", "商户返回信息不完整");
		this.serverCodeDesc.put("3028", "商户返回信息丢失");
		this.serverCodeDesc.put("3029", "签名验证失败");
		this.serverCodeDesc.put("3030", "模板密钥配置错误");
		this.serverCodeDesc.put("3032", "内部业务错误");
		this.serverCodeDesc.put("3033", "订单号缺失");
		this.serverCodeDesc.put("3034", "未找到订单信息");
		this.serverCodeDesc.put("3035", "订单异常");

		// Registers the unknown marker itself, so getCodeDesc("未知") returns "未知错误码" from the table
		// instead of "未知未知错误码" from the fallback.
		this.serverCodeDesc.put("未知", "未知错误码");
	}

	public String getCodeDesc(String serverCode) {
		// No entry maps to null, so a hit here always returns a non-null message.
		if (this.serverCodeDesc.containsKey(serverCode)) {
			return this.serverCodeDesc.get(serverCode);
		}
		// The fallback concatenates the input with the suffix. "08" has no entry and yields
		// "08未知错误码". A null code yields "null未知错误码", because HashMap accepts a null key in
		// containsKey and returns false.
		return serverCode + "未知错误码";
	}
}
