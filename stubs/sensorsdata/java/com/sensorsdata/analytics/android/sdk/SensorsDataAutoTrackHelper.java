/*
 * Stand-in: the analytics SDK's older click-tracking helper. The served SDK (6.x) keeps this class under
 * com.sensorsdata.analytics.android.autotrack.aop; the app's instrumented code still names the old package,
 * so each call here hands on to the served helper.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;

public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public static void trackDialog(DialogInterface dialogInterface, int whichButton) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackDialog(dialogInterface, whichButton);
    }

    public static void trackListView(AdapterView<?> adapterView, View view, int position) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackListView(adapterView, view, position);
    }

    public static void trackTabHost(String tabName) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackTabHost(tabName);
    }

    public static void trackRadioGroup(RadioGroup view, int checkedId) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackRadioGroup(view, checkedId);
    }

    public static void trackDrawerOpened(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackDrawerOpened(view);
    }

    public static void trackDrawerClosed(View view) {
        com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper.trackDrawerClosed(view);
    }
}
