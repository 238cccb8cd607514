/*
 * Holds the result of finishing an EMV transaction, an AC outcome or an IC trade failure, along
 * with response data bytes; both are null until set.
 */
package com.landicorp.mpos.allinpay.reader.model;

public class MPosAIPEMVCompleteResult {
    public enum AC{
    	AC_DENIAL,
    	AC_APPROVE,
    	IC_TRADE_FAILED,
    }
    private AC ac = null;
    private byte[] responDOL = null;
	public AC getAc() {
		return ac;
	}
	public byte[] getResponDOL() {
		return responDOL;
	}
	public void setAc(AC ac) {
		this.ac = ac;
	}
	public void setResponDOL(byte[] responDOL) {
		this.responDOL = responDOL;
	}
    
}
