package eventbus;

import com.dortemex.android.business.base.event.BaseEvent;

/**
 * Posted by the home screen when a tab is tapped again, so that tab's page can go back to its first screen.
 */
public class TabSwitchEvent extends BaseEvent {

    public TabSwitchEvent(int code, String msg) {
        super(code, msg);
    }
}
