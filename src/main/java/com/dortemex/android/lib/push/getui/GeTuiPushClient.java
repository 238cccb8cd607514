/*
 * Adapts the Getui PushManager to the app's IPushClient interface. init must run before every
 * other call, because it stores the context that register, bindAlias and unBindAlias pass on to
 * the SDK. Alias binding also records a bound/unbound flag in PushCache.
 */
package com.dortemex.android.lib.push.getui;

import android.content.Context;

import com.igexin.sdk.PushManager;
import com.dortemex.android.lib.push.core.cache.PushCache;
import com.dortemex.android.lib.push.core.client.IPushClient;

/**
 * 个推推送
 */
public class GeTuiPushClient implements IPushClient {
    private Context mContext;

    @Override
    public void init(Context context) {
        this.mContext = context;
        PushManager.getInstance().preInit(context);

    }

    @Override
    public void register() {
        PushManager.getInstance().initialize(mContext);

    }

    @Override
    public void unRegister() {
    }

    @Override
    public void bindAlias(String alias) {
        PushManager.getInstance().bindAlias(mContext,alias);
        // The flag is set as soon as the request is sent, before the SDK reports a result code to
        // GeTuiIntentService.
        PushCache.putIsBindAlias(mContext,true);
    }

    @Override
    public void unBindAlias(String sn) {
        // The argument is passed to the SDK as the alias to unbind.
        PushManager.getInstance().unBindAlias(mContext, sn, true);
        PushCache.putIsBindAlias(mContext,false);
    }

    @Override
    public void addTag(String sn) {

    }

    @Override
    public void deleteTag(String sn) {

    }
}
