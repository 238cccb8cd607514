/*
 * Declares a callback that receives a Context and a URL.
 */
package app.web;

import android.content.Context;

public class WebViewHooks {
    public interface UrlLoadingListener{
        void overrideUrlLoading(Context context ,String url);
    }
}
