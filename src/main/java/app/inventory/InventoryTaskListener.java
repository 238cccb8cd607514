/*
 * Callback that is handed a ShopInventoryTaskPro through onChange.
 */
package app.inventory;

import com.dortemex.android.business.shop.shop.ormlite.model.ShopInventoryTaskPro;

public interface InventoryTaskListener {
    void onChange(ShopInventoryTaskPro shopInventoryTaskPro);
}
