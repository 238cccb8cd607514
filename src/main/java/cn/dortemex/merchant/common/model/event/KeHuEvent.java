package cn.dortemex.merchant.common.model.event;

import com.dortemex.android.business.base.a.a_2;

public class KeHuEvent extends a_2 {

    /**
     * This is the only constructor; with no no-arg form, both values must be supplied.
     */
    public KeHuEvent(int eventType, String eventContext) {
        super(eventType, eventContext);
    }
}
