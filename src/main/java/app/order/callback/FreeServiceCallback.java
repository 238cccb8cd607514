/*
 * Callback that hands over a list of free gift configuration models for an order.
 */
package app.order.callback;

import com.dortemex.android.business.order.detail.model.OrderFreeProGiftConfigModel;

import java.util.List;

/**
 * @Description 赠送项目
 */
public interface FreeServiceCallback {
    void onFreeServiceDataCallBack(List<OrderFreeProGiftConfigModel> model);

}
