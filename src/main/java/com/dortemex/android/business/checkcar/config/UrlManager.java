/*
 * Contract for URL managers: set a channel and a host, and init for a channel; ShopUrlManager
 * picks its path set in init.
 */
package com.dortemex.android.business.checkcar.config;

public interface UrlManager {

    void setChannel(int channel);

    void setHost(String url);

    void init(int appChannel);

}
