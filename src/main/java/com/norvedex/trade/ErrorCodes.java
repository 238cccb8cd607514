package com.norvedex.trade;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Descriptions of the trade error codes: the library's own "FF……" codes, the reader's error codes
 * (hex, either case) and the parameter checks ("17" …). An unknown code gives null; callers then
 * use the "FFF" entry.
 */
public class ErrorCodes {

	private static final Map<String, String> DESCRIPTIONS = new HashMap<>();

	static {
		// parameter checks
		DESCRIPTIONS.put("17", "手机号码格式不正确");
		DESCRIPTIONS.put("18", "超时时间设置错误，应在0到120秒之间");
		DESCRIPTIONS.put("19", "冲正次数设置错误，应大于0");
		// network and message
		DESCRIPTIONS.put("FF000000", "连接服务器失败，请检查网络");
		DESCRIPTIONS.put("FF000001", "报文编码失败");
		DESCRIPTIONS.put("FF000002", "MAC计算失败");
		DESCRIPTIONS.put("FF000003", "发送数据失败，请检查网络");
		DESCRIPTIONS.put("FF000007", "接收数据失败，请检查网络");
		DESCRIPTIONS.put("FF000008", "交易数据处理异常");
		DESCRIPTIONS.put("FF000009", "MAC校验失败");
		// reader and card
		DESCRIPTIONS.put("FF000100", "打开刷卡器失败，请确认刷卡器已开机并靠近手机");
		DESCRIPTIONS.put("FF000201", "不支持手动选择应用");
		DESCRIPTIONS.put("FF000209", "暂不支持脱机交易");
		DESCRIPTIONS.put("FF00020A", "该交易不支持IC卡，请刷磁条卡");
		DESCRIPTIONS.put("FF00020C", "卡片拒绝交易");
		DESCRIPTIONS.put("FF00020D", "IC卡交易完成处理失败");
		DESCRIPTIONS.put("FF00020E", "卡片拒绝交易，交易已冲正");
		DESCRIPTIONS.put("FF00020F", "IC卡参数更新失败");
		// key download and sign-in
		DESCRIPTIONS.put("FF000400", "连接密钥服务器失败");
		DESCRIPTIONS.put("FF000401", "发送终端认证数据失败");
		DESCRIPTIONS.put("FF000403", "获取终端认证数据失败");
		DESCRIPTIONS.put("FF000404", "终端认证数据编码失败");
		DESCRIPTIONS.put("FF000405", "下载主密钥发送数据失败");
		DESCRIPTIONS.put("FF000407", "获取主密钥数据失败");
		DESCRIPTIONS.put("FF000409", "磁道密钥数据错误");
		DESCRIPTIONS.put("FF00040A", "PIN密钥数据错误");
		DESCRIPTIONS.put("FF00040B", "MAC密钥数据错误");
		DESCRIPTIONS.put("FF00040C", "会话密钥数据错误");
		DESCRIPTIONS.put("FF00040D", "主密钥下载失败");
		DESCRIPTIONS.put("FF00040E", "主密钥下载失败，服务器拒绝");
		DESCRIPTIONS.put("FF00040F", "密钥服务器应答错误");
		DESCRIPTIONS.put("FF000410", "发送数据失败");
		DESCRIPTIONS.put("FF001001", "读取卡片数据异常");
		DESCRIPTIONS.put("FF001008", "密码处理异常");
		// reader error codes
		DESCRIPTIONS.put("8E11", "用户取消交易");
		DESCRIPTIONS.put("8E13", "打印失败，请检查打印纸");
		DESCRIPTIONS.put("FFF", "刷卡器未知错误");
	}

	/** Description of the code, or null when the code is unknown. */
	public static String getErrorDesc(String code) {
		if (code == null) {
			return null;
		}
		return DESCRIPTIONS.get(code.trim().toUpperCase(Locale.ROOT));
	}
}
