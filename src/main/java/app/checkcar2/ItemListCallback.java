/*
 * Delivers a fetched list of SelectItemModel check items to the implementer.
 */
package app.checkcar2;

import com.dortemex.android.business.checkcar.online2.model.SelectItemModel;

import java.util.List;

public interface ItemListCallback {
    void onGetItemListCallBack(List<SelectItemModel> OnlineCheckItemList);
}
