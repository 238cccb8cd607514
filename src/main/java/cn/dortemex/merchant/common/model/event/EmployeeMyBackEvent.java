/*
 * Adds no state to RefreshEvent; the two constructors just forward an optional type and context.
 */
package cn.dortemex.merchant.common.model.event;

import com.dortemex.android.midlib.lanhu.event.RefreshEvent;

public class EmployeeMyBackEvent extends RefreshEvent {

    public EmployeeMyBackEvent(){
        super();
    }

    public EmployeeMyBackEvent(int eventType, String eventContext) {
        super(eventType, eventContext);
    }
}
