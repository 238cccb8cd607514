package appcallback;

import com.dortemex.android.lib.web.jsbridge.JsCallback;

/**
 * Result of opening or checking another app from the page, handed back as a string.
 */
public interface AppResultCallback extends JsCallback {
}
