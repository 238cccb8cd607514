/*
 * Callback that receives a CarBrandModel together with the isYuYueShop string.
 */
package dealer.callback;

import com.dortemex.android.business.base.model.CarBrandModel;

public interface CarInfoDataCallback {
    void onCarInfoDataCallBack(CarBrandModel car, String isYuYueShop);
}
