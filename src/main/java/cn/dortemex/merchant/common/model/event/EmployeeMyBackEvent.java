package cn.dortemex.merchant.common.model.event;

import com.dortemex.android.business.base.a.a_2;

/**
 * Both constructors only forward to the superclass; eventType and eventContext pass through
 * unchanged.
 */
public class EmployeeMyBackEvent extends a_2 {

    public EmployeeMyBackEvent(){
        super();
    }

    public EmployeeMyBackEvent(int eventType, String eventContext) {
        super(eventType, eventContext);
    }
}
