/*
 * Declares result callbacks: success carries a request code and returned Intent, while failure
 * carries nothing.
 */
package cn.DorteMex.bridge.container.lifecycle;

import android.content.Intent;

/**
 * 公用的页面返回监听
 */
public abstract class ResultCallback {
    public abstract void onSuccess(int requestCode, Intent data);

    public abstract void onFailure();
}
