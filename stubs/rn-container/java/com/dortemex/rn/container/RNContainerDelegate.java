// Stand-in for the app maker's React Native container library (com.dortemex.rn.container), which no
// registry serves and which needs the React Native host program this build leaves out. The host
// activity forwards its content view and lifecycle to this delegate.
package com.dortemex.rn.container;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

public interface RNContainerDelegate {

    /** The view the host sets as its content. */
    View getContainerView();

    void onCreate(Bundle savedInstanceState);

    void onResume();

    void onPause();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}
