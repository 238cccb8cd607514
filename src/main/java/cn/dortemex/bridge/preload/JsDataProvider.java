/*
 * Contract for supplying nullable JSON objects of environment data and business data for a given
 * context, URL and THWebview.
 */
package cn.DorteMex.bridge.preload;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.DorteMex.bridge.container.lifecycle.THWebview;

import org.json.JSONObject;

public interface JsDataProvider {
    /**
     * 业务环境数据
     */
    @Nullable
    JSONObject getEnvData(Context context, String url, THWebview apiWebview);

    /**
     * 业务数据
     */
    @Nullable
    JSONObject getBizData(Context context, String url, THWebview apiWebview);

}
