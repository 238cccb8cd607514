/*
 * Subclasses RefreshEvent only to form a distinct class; both constructors pass straight to the
 * parent's.
 */
package cn.dortemex.merchant.common.model.event;

import com.dortemex.android.midlib.lanhu.event.RefreshEvent;

public class EmployeeGrowUpBackEvent extends RefreshEvent {

    public EmployeeGrowUpBackEvent(){
        super();
    }

    public EmployeeGrowUpBackEvent(int eventType, String eventContext) {
        super(eventType, eventContext);
    }
}
