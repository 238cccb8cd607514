package callback;

import com.dortemex.android.business.base.model.homepage.Shop;

/**
 * Receives the shop's basic info, or null when it could not be loaded.
 */
public interface ShopInfoCallback {
    void loadShopInfo(Shop shop);
}
