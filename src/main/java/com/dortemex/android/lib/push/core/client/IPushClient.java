package com.dortemex.android.lib.push.core.client;

import android.content.Context;

/**
 * One push channel (a vendor's push service): set up with init, then register for a token and
 * bind or drop an alias and tags.
 */
public interface IPushClient {

    void init(Context context);

    void register();

    void unRegister();

    void bindAlias(String alias);

    void unBindAlias(String alias);

    void addTag(String tag);

    void deleteTag(String tag);
}
