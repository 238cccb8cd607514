/*
 * Links the platform's add-to-cart dispatch interface to CartConfirmHelper and passes on the
 * helper's add and confirm callbacks.
 */
package cn.dortemex.merchant.dispatchimpl;

import android.app.Activity;

import cn.dortemex.merchant.order_create.maintenance.util.CartConfirmHelper;

import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity;
import com.dortemex.android.platform.dispatch.IAddShoppingCartDispatch;
import com.dortemex.android.platform.dispatch.listener.IDispatchAddShoppingCartCallback;

/**
 * 加购物车分发实现
 *
 */
public class AddShoppingCartDispatchImpl implements IAddShoppingCartDispatch {
    @Override
    public void confirm(final String photoId, final Activity context, final IDispatchAddShoppingCartCallback callback) {
        // Returns without calling the callback when the activity is not the shop base activity
        // type that CartConfirmHelper needs.
        if (context == null || !(context instanceof TuhuShopBaseActivity)) {
            return;
        }
        // Each helper callback is passed on only when a callback was supplied, so a null callback
        // is accepted.
        CartConfirmHelper.confirm(photoId, (TuhuShopBaseActivity) context, new CartConfirmHelper.ConfirmCallback() {
            @Override
            public void add() {
                if (callback != null) {
                    callback.add();
                }
            }

            @Override
            public void confirm(String orderInfo) {
                if (callback != null) {
                    callback.confirm(orderInfo);
                }
            }

        });
    }

}
