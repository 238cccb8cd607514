package com.dortemex.business.flutter;

import com.idlefish.flutterboost.containers.FlutterBoostActivity;

/**
 * Container for Flutter pages that open as a dialog over the current screen. It hosts the page
 * like FlutterBoostActivity; the dialog look comes from the theme it is declared with.
 */
public class FlutterBoostDialog extends FlutterBoostActivity {
}
