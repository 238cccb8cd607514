package cn.dortemex.merchant.common.model.event;

import com.dortemex.android.business.base.a.a_2;

/**
 * Both constructors only forward to the superclass; eventType and eventContext pass through
 * unchanged.
 */
public class EmployeeMyRefreshEvent extends a_2 {

    public EmployeeMyRefreshEvent(){
        super();
    }

    public EmployeeMyRefreshEvent(int eventType, String eventContext) {
        super(eventType, eventContext);
    }
}
