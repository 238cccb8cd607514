// Stand-in for the app maker's React Native container library (com.dortemex.rn.container), which no
// registry serves and which needs the React Native host program (JS engine and about 200 native
// libraries) that this build leaves out. The delegate runs the host's setup steps in order, but it
// cannot run a page: its container view says so, naming the page that was asked for.
package com.dortemex.rn.container;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class RNContainerDelegateImpl implements RNContainerDelegate {

    private static final String TAG = "RNContainer";

    private final Activity activity;
    private final RNContainerHost host;
    private TextView containerView;

    public RNContainerDelegateImpl(Activity activity, RNContainerHost host) {
        this.activity = activity;
        this.host = host;
    }

    /** Built on first use, since the host asks for it before onCreate. */
    @Override
    public View getContainerView() {
        if (containerView == null) {
            containerView = new TextView(activity);
            containerView.setGravity(Gravity.CENTER);
            containerView.setPadding(48, 48, 48, 48);
            containerView.setText("This page runs on a JS engine that this build does not include.");
        }
        return containerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        host.checkAndInit(activity.getApplication());
        host.beforeLoadRnContainer();
        Bundle data = host.getIntentData();
        String pageUrl = data == null ? null : data.getString("th_rn_page_url");
        if (pageUrl != null) {
            ((TextView) getContainerView()).append("\n" + pageUrl);
        }
        Log.w(TAG, "no JS engine, page not loaded: " + pageUrl + " (" + host.getPageInstanceId() + ")");
    }

    /** With no page loaded there is nothing to resume or pause. */
    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
        containerView = null;
    }

    /** No page is loaded, so there is no JS module to receive a result. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "result " + requestCode + "/" + resultCode + " not delivered: no page loaded");
    }
}
