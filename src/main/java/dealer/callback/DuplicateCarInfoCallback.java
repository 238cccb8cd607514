/*
 * Single-method callback that delivers an ArriveShopDuplicateCarModel result to its listener.
 */
package dealer.callback;

import com.dortemex.android.business.welcome.arrive.model.ArriveShopDuplicateCarModel;

public interface DuplicateCarInfoCallback {
    /**
     * 车牌号/车架号在门店重复时出现的结果
     */
    void onDuplicateCarInfoCallBack(ArriveShopDuplicateCarModel arriveShopDuplicateCarModel);
}
