/*
 * Binds each tire order product to a row of the same product_item_new layout, with prices that
 * arrive in cents. For each item, convert builds the name (adding the remark for three service
 * PIDs) and highlights one specially named service. It formats the unit price and total after
 * dividing by 100, and shows a tips icon only when tipsMap has entries for the PID. A cancelled
 * label replaces the total where needed, and the divider is hidden on the last row. The tips map
 * is supplied through setTipsMap and is read both during binding and when an icon is tapped.
 */
package com.dortemex.android.business.order.pay.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.model.TireOrderProductV2;
import com.dortemex.android.business.order.model.TitleContentModel;
import com.dortemex.android.business.order.pay.OrderDetailTipsDialog;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logging.Logger2;

public class ProductListAdapterV2 extends BaseQuickAdapter<TireOrderProductV2, BaseViewHolder> {

    /**
     * Activity used as the owner of the tips dialog opened from a row.
     */
    private Activity activity;

    /**
     * Product PID to tip entries; while it is still empty, no row shows a tips icon, and
     * setTipsMap must not receive null because every bind looks up a PID in it.
     */
    private Map<String, List<TitleContentModel>> tipsMap = new HashMap<>();

    public ProductListAdapterV2(Activity activity) {
        super(R.layout.product_item_new);
        this.activity = activity;
    }

    public void setTipsMap(Map<String, List<TitleContentModel>> tipsMap) {
        this.tipsMap = tipsMap;
    }

    @Override
    protected void convert(BaseViewHolder helper, TireOrderProductV2 item) {

        String productName = item.getName();
        // A null PID skips the switch, which would otherwise throw; for FU-QTFW|1 to |3 the remark
        // is appended, e.g. "Service" plus remark "Rear" gives "Service(Rear)".
        if (item.getPID() != null) {
            switch (item.getPID()) {
                case "FU-QTFW|1":
                case "FU-QTFW|2":
                case "FU-QTFW|3":
                    if (TextUtils.isEmpty(item.getRemark())) {
                        productName += "()";
                    } else {
                        productName += "(" + item.getRemark() + ")";
                    }
                    break;
            }
        }
        helper.setText(R.id.tv_product_name, productName);

        // Compared against the unmodified name, and both branches restyle explicitly so a recycled
        // view never keeps orange bold text from another row.
        if ("免费全车检测服务".equals(item.getName())) {
            helper.setTextColor(R.id.tv_product_name, mContext.getResources().getColor(R.color.th_color_light_orange));
            ((TextView) helper.getView(R.id.tv_product_name)).getPaint().setFakeBoldText(true);
        } else {
            helper.setTextColor(R.id.tv_product_name, mContext.getResources().getColor(R.color.text_label_color));
            ((TextView) helper.getView(R.id.tv_product_name)).getPaint().setFakeBoldText(false);
        }

        // prices are given in cents
        helper.setText(R.id.tv_product_num, FormatUtils.formatPrice(Double.parseDouble(item.getDisplayPrice()) / 100, item.getCurrency())
                + " * " + item.getDisplayNum() + item.getDisplayUnit());
        // getDisplayPrice is a numeric string of cents, parsed and then divided, so "1999" is
        // formatted as 19.99; the total is divided by 100.0, so 5000 becomes "50.0" before
        // formatting. A non-numeric display price makes parseDouble throw during binding.
        helper.setText(R.id.tv_product_total_price, FormatUtils.formatPrice(String.valueOf(item.getTotalPrice() / 100.0), item.getCurrency()));

        // The icon is visible only for a PID with a non-empty tip list; setGone with false removes
        // it from layout.
        if (tipsMap.get(item.getPID()) == null || tipsMap.get(item.getPID()).size() <= 0) {
            helper.setGone(R.id.iv_tips, false);
        } else {
            helper.setGone(R.id.iv_tips, true);
            // At tap time the tips are looked up again from the current map. Exceptions from
            // building or showing the dialog are printed and passed to the usability tracker when
            // it is registered, and analytics still records the click.
            helper.getView(R.id.iv_tips).setOnClickListener(v -> {
                try {
                    Logger2.i("点击 " + item.getPID());
                    new OrderDetailTipsDialog(activity, tipsMap.get(item.getPID())).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                        THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        }

        // Overrides the total set above: cancelled items show the cancelled text in its own
        // colour, and others get the cent-converted total with the normal label colour.
        if (item.isCanceled()) {
            helper.setText(R.id.tv_product_total_price, "已取消");
            helper.setTextColor(R.id.tv_product_total_price, mContext.getResources().getColor(R.color.text_home_num_color));
        } else {
            helper.setText(R.id.tv_product_total_price, FormatUtils.formatPrice(String.valueOf(item.getTotalPrice() / 100.0), item.getCurrency()));
            helper.setTextColor(R.id.tv_product_total_price, mContext.getResources().getColor(R.color.text_label_color));
        }

        // Only the final adapter position hides the divider; in a list of 4, position 3 hides it.
        if (helper.getAdapterPosition() == getData().size() - 1) {
            helper.setGone(R.id.view_line, false);
        } else {
            helper.setGone(R.id.view_line, true);
        }
    }


}
