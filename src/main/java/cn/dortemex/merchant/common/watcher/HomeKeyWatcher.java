package cn.dortemex.merchant.common.watcher;

import android.content.Context;

/**
 * Watches the Home and recent-apps keys for the old sign screens; the watching itself is
 * {@link com.dortemex.android.lib.util.android.HomeKeyWatcher}'s, under the listener name those
 * screens use.
 */
public class HomeKeyWatcher extends com.dortemex.android.lib.util.android.HomeKeyWatcher {

    public interface HomeKeyListener extends OnHomeBtnPressListener {
    }

    public HomeKeyWatcher(Context context) {
        super(context);
    }
}
