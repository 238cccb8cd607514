/*
 * Callback that hands over a list of wash and beauty service models.
 */
package app.order.callback;

import com.dortemex.android.business.order.washCar.model.OrderWashBeautyServiceModel;

import java.util.List;

/**
 * @Description 服务项目
 */
public interface WashBeautyCallback {
    void onWashBeautyDataCallBack(List<OrderWashBeautyServiceModel> model);

}
