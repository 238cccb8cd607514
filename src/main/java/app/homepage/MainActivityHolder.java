/*
 * Process-wide holder for the current MainActivity. The activity registers itself in onResume and
 * clears it in onStop, so getMainActivity returns null whenever no activity sits between those two
 * calls.
 */
package app.homepage;

import com.dortemex.android.business.homepage.homepagev1.MainActivity;

public class MainActivityHolder {


    private static MainActivityHolder sharedInstance = new MainActivityHolder();

    public static MainActivityHolder getInstance() {
        return sharedInstance;
    }

    private MainActivity mainActivity;

    public MainActivity getMainActivity() {
        return mainActivity;
    }

    public void onResume(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    public void onStop() {
        this.mainActivity = null;
    }


}
