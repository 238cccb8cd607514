/*
 * Base pair of actions, filpOver and finish, that SYAction extends with settle.
 */
package com.dortemex.mpos.charge.correspond.message.msgaction.Iac;

/**
 * 底层自定的交互方式，通知给底层
 */
public interface BAction {
    void filpOver();//翻转金额，由高到低
    void finish();//结束

}
