package eventbus;

import com.dortemex.android.business.base.event.BaseEvent;

/**
 * Posted by the home screen when the back key is pressed on a tab whose page handles back itself.
 */
public class BackKeyEvent extends BaseEvent {

    public BackKeyEvent(int code, String msg) {
        super(code, msg);
    }
}
