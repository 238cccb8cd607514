/*
 * Binds car-wash order rows: car brand icon and name, status, the first order item's image, name
 * and quantity, time, order number and a styled total. Every image load uses ImageLoader with the
 * default icon as placeholder and error image, and missing data loads an empty URL so recycled
 * rows drop old images. setStyledPrice colors and sizes the total text. If the spans can't be
 * applied, it shows plain text and reports the exception to the usability tracking service when
 * one is registered.
 */
package com.dortemex.android.business.order.list.adapter;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderCar;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.lib.imageloader.ImageLoader;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.List;

public class WashCarAdapter extends BaseQuickAdapter<OrderInfoModel, BaseViewHolder> {


    public WashCarAdapter() {
        super(R.layout.order_item_wash_car);
    }

    /**
     * 高亮价格
     */
    private void setStyledPrice(TextView textView, String price) {
        try {
            SpannableStringBuilder ssb = new SpannableStringBuilder(price);
            //价格打点
            int dotIndex = price.indexOf(".");
            // Indexes count over the whole text, so red starts right after the two-character 合计
            // prefix that convert adds.
            ssb.setSpan(new ForegroundColorSpan(Color.parseColor("#EF4034")), 2, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//设置颜色
            int sSize20 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, mContext.getResources().getDisplayMetrics());
            // 20sp is converted to pixels because AbsoluteSizeSpan takes pixels here. The span
            // covers index 3 up to the dot, so the first character after the prefix and the
            // decimals keep normal size; e.g. a dot at index 6 makes indexes 3 to 5 large.
            ssb.setSpan(new AbsoluteSizeSpan(sSize20), 3, dotIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);//整数为20sp

            textView.setText(ssb);
        } catch (Exception e) {
            textView.setText(price);
            e.printStackTrace();
            // The tracking service is optional; with none registered, the error is only printed.
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
        }
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, OrderInfoModel item) {
        // A null item binds nothing, so the row keeps its previous content.
        if (item == null) {
            return;
        }
        //添加点击事件
        holder.addOnClickListener(R.id.rl_root_view);
        ImageView imvCarIcon = holder.getView(R.id.imv_car_icon);
        OrderCar orderCar = item.getOrderCar();
        if (orderCar != null) {
            ImageLoader.getInstance(mContext)
                    .placeHolder(R.drawable.business_base_icon_default)
                    .errorHolder(R.drawable.business_base_icon_default)
                    .url(orderCar.getBrandUrl())
                    .into(imvCarIcon);

            // The prefix is the vehicle, else the brand. With neither, only the sales name shows,
            // and a null sales name prints as null in the joined form.
            String carName = orderCar.getVehicle();
            if (TextUtils.isEmpty(carName)) {
                carName = orderCar.getBrand();
            }
            if (!TextUtils.isEmpty(carName)) {
                holder.setText(R.id.car_name, carName + "-" + orderCar.getSalesName());
            } else {
                holder.setText(R.id.car_name, orderCar.getSalesName());
            }
        } else {
            ImageLoader.getInstance(mContext)
                    .placeHolder(R.drawable.business_base_icon_default)
                    .errorHolder(R.drawable.business_base_icon_default)
                    .url("")
                    .into(imvCarIcon);
            holder.setText(R.id.car_name, "");
        }
        TextView tvStatus = holder.getView(R.id.tv_status);
        // Only the exact status 待安装 enables the status view; any other value, null included,
        // disables it.
        if ("待安装".equals(item.getShowStatusValue())) {
            tvStatus.setEnabled(true);
        } else {
            tvStatus.setEnabled(false);
        }
        tvStatus.setText(item.getShowStatusValue());
        ImageView imvGoodsIcon = holder.getView(R.id.imv_goods_img);
        List<OrderItemModel> orderItems = item.getOrderItems();
        // With no items, or a null first item, the goods image, name and count are cleared on this
        // bind.
        OrderItemModel orderItem = null;
        if (orderItems != null && orderItems.size() > 0) {
            orderItem = orderItems.get(0);
        }
        if (orderItem == null) {
            ImageLoader.getInstance(mContext)
                    .placeHolder(R.drawable.business_base_icon_default)
                    .errorHolder(R.drawable.business_base_icon_default)
                    .url("")
                    .into(imvGoodsIcon);
            holder.setText(R.id.tv_good_name, "");
            holder.setText(R.id.tv_goods_num, "");
        }
        // Fills the goods area from the first item only; later items are not shown.
        if (orderItems != null && orderItems.size() > 0) {
            if (orderItem != null) {
                ImageLoader.getInstance(mContext)
                        .placeHolder(R.drawable.business_base_icon_default)
                        .errorHolder(R.drawable.business_base_icon_default)
                        .url(orderItem.getProductImage())
                        .into(imvGoodsIcon);

                // The quantity shows as x followed by the count, e.g. x2.
                holder.setText(R.id.tv_good_name, orderItem.getName());
                //数量
                holder.setText(R.id.tv_goods_num, "x" + orderItem.getNum());
            }
        }

        String time = item.getOrderDateTime();
        holder.setText(R.id.tv_good_time, "时间：　" + time);
        holder.setText(R.id.tv_good_order_no, "订单号：" + item.getOrderNo());

        // FormatUtils builds the amount; setStyledPrice's fixed indexes assume the 合计 prefix that
        // is added before styling.
        String price = FormatUtils.formatPrice(item.getSumMoney());
        TextView tvMoney = holder.getView(R.id.tv_money);
        setStyledPrice(tvMoney, "合计" + price);

    }

}
