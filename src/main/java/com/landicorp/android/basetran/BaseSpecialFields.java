/*
 * Holds a fixed set of TLV definitions for tags 1 to 8 and converts between them and TLV byte
 * streams. resolveData parses incoming bytes and fills each definition whose tag it recognises.
 * Each tag-5 record is also parsed into its own TLVField and appended to transArray. toTLVByte
 * walks the same map and serialises every definition. The map field is declared before the
 * definitions, so it already exists when their initialisers receive it.
 */
package com.landicorp.android.basetran;

import com.landicorp.android.m35class.BERTLV;
import com.landicorp.android.m35class.TLVDefine;
import com.landicorp.android.m35class.TLVField;
import com.landicorp.android.m35class.TlvUtils;
import com.landicorp.android.util.DebugHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 此类用于 事务组交易
 * 添加一些特殊字段，
 *
 */
public class BaseSpecialFields {
	//映射数组
	public HashMap<Integer, TLVDefine> map = new HashMap<Integer, TLVDefine>();
	
	/**
	 * Each definition receives map; resolveData and toTLVByte reach definitions only through map,
	 * keyed by the number in the second argument.
	 */
	public TLVDefine onlineCount = new TLVDefine("联机记录数",1,0, map);
	public TLVDefine offlineCount = new TLVDefine("脱机记录数",2,0, map);
	public TLVDefine searchIndex = new TLVDefine("查询的索引",3,0, map);
	public TLVDefine searchCount = new TLVDefine("查询的记录数",4,0, map);
	public TLVDefine transDetail = new TLVDefine("交易明细",5,0, map);
	public TLVDefine begingDate = new TLVDefine("开始日期",6,0, map);
	public TLVDefine endDate = new TLVDefine("结束日期",7,0, map);
	public TLVDefine sessionId = new TLVDefine("会话ID",8,0, map);
	
	/**
	 * Never cleared, so calling resolveData twice on the same object appends the second batch
	 * after the first.
	 */
	public ArrayList<TLVField> transArray = new ArrayList<TLVField>();
	public void resolveData(byte[] value) throws Exception{
		if(value == null){
			return;
		}
		ArrayList<BERTLV> tlvs = TlvUtils.parseArrayTLV(value);
        for(int i=0; i<tlvs.size(); i++) {
        	BERTLV tlv = tlvs.get(i);
        	// Only one-byte tags are accepted; a longer tag aborts the parse, and definitions
        	// already filled keep their values.
        	if(tlv.getTagBytes().length!=1)
        		throw new Exception("TAG："+"的字节数不为1 "+tlv.getTagBytes());
        	// Masking makes the byte unsigned, e.g. 0x85 becomes 133 rather than -123, so it
        	// matches the positive map keys.
        	int tag = (int)tlv.getTagBytes()[0] & 0xFF;
        	TLVDefine field = map.get(tag);
        	if(field!=null){
        		field.setValue(tlv.getValueBytes());
        	}else{
        		DebugHelper.fwh("解析TLV数据,没有" +(tlv.getTagBytes()[0] & 0xFF) + "TAC");
        	}
        	// Several tag-5 entries give several records in transArray, while the definition
        	// itself keeps only the last value.
        	if(field != null && field.tag == 5){
        		TLVField tlvField = new TLVField();
        		tlvField.resolveData(field.getValue());
        		transArray.add(tlvField);
        	}
        }
	}
	public byte[] toTLVByte(){
		ArrayList<BERTLV> tlvs = new ArrayList<BERTLV>();
		// HashMap iteration order is not declaration order, so the output follows the map's
		// internal order.
		Iterator<Integer> iter = map.keySet().iterator();
		while(iter.hasNext()){
			int tac = iter.next();
			TLVDefine tlvDefine = map.get(tac);
			tlvDefine.addTlv(tlvs);
		}
		return TlvUtils.makeTlvHex(tlvs);
	}
}
