/*
 * Handles the product list's actions and forwards them to ChangeProductActivity through its static
 * package-level accessors. A plain item click returns the product to the caller as the
 * "newProduct" extra with RESULT_OK and finishes the activity. For a non-adapted product whose pid
 * starts with "OL", the non-fit dialog comes first and the product is returned only when the user
 * confirms there. Adding to the cart passes through MaintenanceUtil.confirm, using a
 * ShoppingCartCallback that keeps this object and the product.
 */
package com.dortemex.android.business.adaptation.maintenance;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.maintenance.adapter.ProductChangeAdapter;
import com.dortemex.android.business.adaptation.maintenance.model.NewProduct;
import com.dortemex.android.business.adaptation.maintenance.util.MaintenanceUtil;
import com.dortemex.android.business.adaptation.service.IBusinessAdaptationService;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

/**
 * 功能描述：更换产品列表点击事件回调
 */
class ProductAdapterCallback implements ProductChangeAdapter.ProductItemListener {
    /**
     * All actions act on this activity, and ShoppingCartCallback reaches it through this field.
     */
    final ChangeProductActivity activity;

         ProductAdapterCallback(ChangeProductActivity activity) {
            this.activity = activity;
        }

        @Override
        public void addShoppingCart(NewProduct product) {
            // When currentIsTHEmployee() reports true, only a one-button notice is shown and
            // nothing is added or tracked.
            if (THServiceManager.get(IBusinessAdaptationService.class) != null && THServiceManager.get(IBusinessAdaptationService.class).currentIsTHEmployee()) {
                THDialogHelper.showOneButtonDialog("提示",
                        "抱歉，当前督导角色无权限使用",
                        "我知道了", true,
                        dialog -> dismissDialog(dialog));
            } else {
                String screenUrl = "";
                // The label says query when no userId was passed in and order otherwise.
                // createBatteryTask applies the same rule below.
                if (TextUtils.isEmpty(ChangeProductActivity.getUserId(activity))) {
                    screenUrl = "保养适配 - 查询 - 更换页 - 加购物车";
                } else {
                    screenUrl = "保养适配 - 下单 - 更换页 - 加购物车";
                }
                ChangeProductActivity.callTrackProductElement(activity, "clickElement", "add_shopping_trolley_click", "/fit/maintainList", screenUrl, product);
                // MaintenanceUtil.confirm chooses between ShoppingCartCallback.add, which adds the
                // product at once, and confirm, which shows a warning dialog first.
                MaintenanceUtil.confirm(product.getPid(), activity, new ShoppingCartCallback(this, product));
            }
        }

        @Override
        public void createBatteryTask(String pid, String productName, boolean confirmTwo) {
            SensorBuryData.trackClickElement("storage_battery_purchase_click", "/fit/maintainList", "保养适配 - " + (TextUtils.isEmpty(ChangeProductActivity.getUserId(activity)) ? "查询" : "下单") + " - 更换页 - 蓄电池采购", "");
            ChangeProductActivity.callCheckBatteryPurchase(activity, pid, productName, confirmTwo);
        }

        @Override
        public void shortageGoodsRegistrationClick(String pid) {
            activity.shortageGoodsRegistration(pid);
        }

        @Override
        public void onItemClick(int position) {
            try {
                // Guards against a position that no longer matches the adapter's data. An
                // out-of-range click does nothing.
                if (position >= 0 && position < ChangeProductActivity.getProductAdapter(activity).getData().size()) {
                    // Leaving the page drops any filter selection and closes the drawer if it is
                    // open.
                    ChangeProductActivity.setConditions(activity, null);
                    if (ChangeProductActivity.getDrawerLayout(activity).isDrawerOpen(ChangeProductActivity.getDrawerContent(activity))) {
                        ChangeProductActivity.getDrawerLayout(activity).closeDrawer(ChangeProductActivity.getDrawerContent(activity));
                    }
                    if (ChangeProductActivity.getProductAdapter(activity).getData() != null && ChangeProductActivity.getProductAdapter(activity).getData().get(position) != null) {
                        // A pid "OL123" on a product that is not adapted goes to the dialog, and
                        // "ol9" also matches. A null pid, a one-letter pid, or an adapted product
                        // takes the direct path below.
                        if (ObjectUtil.checkNotNull(ChangeProductActivity.getProductAdapter(activity).getData().get(position).getPid()) && ChangeProductActivity.getProductAdapter(activity).getData().get(position).getPid().length() >= 2 && ChangeProductActivity.getProductAdapter(activity).getData().get(position).getPid().substring(0, 2).equalsIgnoreCase("OL") && !ChangeProductActivity.getProductAdapter(activity).getData().get(position).isAdaptation()) {
                            JSONObject object = new JSONObject();
                            object.put("productId", ChangeProductActivity.getProductAdapter(activity).getData().get(position).getPid());
                            if (activity.getBuryData() != null) {
                                object.put("pageinstanceid", activity.getBuryData().getString("pageinstanceid"));
                            }
                            object.put("index", position);
                            if (ObjectUtil.checkNotNull(ChangeProductActivity.getRequestId(activity))) {
                                object.put("requestid", ChangeProductActivity.getRequestId(activity));
                            }
                            SensorBuryData.trackClickElement("edit_replace_the_trade_card_click", "/fit/changeProduct", object.toJSONString(), "");
                            // onProductSelected runs only from the dialog's confirm button, with
                            // the same position.
                            ChangeProductActivity.callShowNonFitDialog(activity, v -> this.onProductSelected(position, v), position);
                        } else {
                            JSONObject object = new JSONObject();
                            object.put("productId", ChangeProductActivity.getProductAdapter(activity).getData().get(position).getPid());
                            if (activity.getBuryData() != null) {
                                object.put("pageinstanceid", activity.getBuryData().getString("pageinstanceid"));
                            }
                            object.put("index", position);
                            if (ObjectUtil.checkNotNull(ChangeProductActivity.getRequestId(activity))) {
                                object.put("requestid", ChangeProductActivity.getRequestId(activity));
                            }

                            SensorBuryData.trackClickElement("edit_replace_the_trade_card_click", "/fit/changeProduct", object.toJSONString(), "");
                            if (position >= 0 && position < ChangeProductActivity.getProductAdapter(activity).getData().size()) {
                                Intent intent = new Intent();
                                intent.putExtra("newProduct", (Parcelable) ChangeProductActivity.getProductAdapter(activity).getData().get(position));
                                activity.setResult(Activity.RESULT_OK, intent);
                                activity.finish();
                            }
                        }
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                // If the data changed under the click, the page closes without a result and the
                // error is reported.
                activity.finish();
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                }
            }
        }

        /**
         * 功能描述：选择商品
         */
        @SensorsDataInstrumented
        private void onProductSelected(int position, View v) {
            // Checked again because the data may change while the dialog is open.
            if (position >= 0 && position < ChangeProductActivity.getProductAdapter(activity).getData().size()) {
                Intent intent = new Intent();
                intent.putExtra("newProduct", (Parcelable) ChangeProductActivity.getProductAdapter(activity).getData().get(position));
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

    private static void dismissDialog(BaseDialog dialog) {
        dialog.dismiss();
    }
}
