package com.dortemex.android.business.base;

/**
 * Older name of {@link AppConfig}: its static members are AppConfig's.
 */
public class ShopGatewayConfig extends AppConfig {

    private ShopGatewayConfig() {
    }
}
