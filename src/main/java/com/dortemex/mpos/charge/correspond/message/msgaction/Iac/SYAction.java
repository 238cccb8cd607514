/*
 * Extends BAction with settle and redeclares finish with the same signature.
 */
package com.dortemex.mpos.charge.correspond.message.msgaction.Iac;

/**
 * 商盈
 */

public interface SYAction extends BAction {
    @Override
    void finish();//结束

    void settle();//结算

}
