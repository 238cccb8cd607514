/*
 * Subclasses RefreshEvent with only the two-argument constructor, so callers must supply a type
 * and context.
 */
package cn.dortemex.merchant.common.model.event;

import com.dortemex.android.midlib.lanhu.event.RefreshEvent;

public class KeHuEvent extends RefreshEvent {

    public KeHuEvent(int eventType, String eventContext) {
        super(eventType, eventContext);
    }
}
