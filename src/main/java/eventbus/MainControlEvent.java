package eventbus;

import com.dortemex.android.business.base.event.BaseEvent;

/**
 * Asks the home screen to show (code 300, "show_control") or hide (code 400, "hide_control") its bottom tab bar.
 */
public class MainControlEvent extends BaseEvent {

    public MainControlEvent(int code, String msg) {
        super(code, msg);
    }
}
