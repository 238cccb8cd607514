// Stand-in for the app maker's React Native container library (com.dortemex.rn.container), which no
// registry serves and which needs the React Native host program (JS engine and native libraries) that
// this build leaves out. This is the contract an activity implements to host a page in the container.
package com.dortemex.rn.container;

import android.app.Application;
import android.os.Bundle;

public interface RNContainerHost {

    /** Makes sure the app-wide setup the container relies on has run. */
    void checkAndInit(Application application);

    /** Identifies this page instance to the container. */
    String getPageInstanceId();

    /** The page parameters, including "th_rn_page_url", handed to the page when it loads. */
    Bundle getIntentData();

    /** Called right before the container loads the page. */
    void beforeLoadRnContainer();

    /** The container's default back handling. */
    void invokeDefaultOnBackPressed();

    /** A back press that the host performs with its own guard. */
    void animBackPressed();
}
