/*
 * Adds three service-specific result fields to BaseTransData and converts between TLVField and
 * this type. changeData(TLVField) fills the base fields, then reads tags 192 to 194 into the extra
 * fields. initExtendField registers those tags, plus 195 and 196, with TLVField.
 */
package com.landicorp.android.basetran.shangying;

import com.landicorp.android.basetran.BaseTransData;
import com.landicorp.android.m35class.TLVField;

public class LandiTransData extends BaseTransData {

	private static final long serialVersionUID = 1L;
	public static LandiTransData changeData(TLVField outs) {
		LandiTransData res = new LandiTransData();
		// Null input returns an empty object whose fields are all null instead of failing.
		if (outs == null)
			return res;
		// Replaces the object created above with the base conversion's result, passing no session
		// ID.
		res = changeData(outs,null);
		res.isLogin = outs.getTlv(193).getStringValue();
		res.isNeededVoid = outs.getTlv(194).getStringValue();
		res.uionChannelInfo = outs.getTlv(192).getStringValue();
		return res;
	}

	public static LandiTransData changeData(TLVField outs, String sessionId) {
		return (LandiTransData) BaseTransData.changeData(new LandiTransData(), outs, sessionId);
	}

	public String isLogin;
	public String isNeededVoid;
	public String uionChannelInfo;
	public static void initExtendField() {
		
		TLVField.addExtendField("银联渠道信息",192,0);
		TLVField.addExtendField("是否签到", 193, 0);
		TLVField.addExtendField("是否冲正", 194, 0);
		TLVField.addExtendField("接受后台超时时间", 195, 0);
		TLVField.addExtendField("冲正次数", 196, 0);
		
	}
	
	public static TLVField unChangeData(LandiTransData res) throws Exception {
		// Only the base conversion runs, so isLogin, isNeededVoid and uionChannelInfo are not
		// written back into the TLVField.
		TLVField outs = BaseTransData.unChangeData(res);

		return outs;
	}
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		append(sb,"是否签到",isLogin);
		append(sb,"是否要冲正",isNeededVoid);
		append(sb,"银联渠道信息",uionChannelInfo);
		// The three extra fields are appended after the base class text.
		return super.toString()+sb.toString();
	}
}
