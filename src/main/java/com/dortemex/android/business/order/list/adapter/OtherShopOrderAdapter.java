/*
 * Binds each order summary row in a list: tag, date, order number, status text and color, item
 * count with total price, and product pictures. bindView picks one of three layouts from the item
 * count: one item shows its name and picture, several show a horizontal strip of thumbnails capped
 * at maxImageCount, and none hides both. The strip is a nested RecyclerView that gets a new
 * ImageNetWorkAdapter on every bind. Tapping a thumbnail starts the order detail screen through
 * openOrderDetail, while row and strip clicks also go to the adapter's child click listener.
 */
package com.dortemex.android.business.order.list.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.detail.TireOrderDetailActivityV2;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class OtherShopOrderAdapter extends BaseQuickAdapter<OrderInfoModel, BaseViewHolder> {

    // 一行最多可显示的商品图片数量
    private int maxImageCount;

    /**
     * Computes maxImageCount once, as the screen width less 32dp of padding divided by 65dp per
     * thumbnail, using integer division. For a 1080px screen at density 3: (1080 - 96) / 195 = 5
     * images per row.
     */
    public OtherShopOrderAdapter() {
        super(R.layout.order_item_tire_order_list_v2);
        maxImageCount = (ScreenUtils2.getScreenWidth(ContextHolder.getContext()) - DensityUtils2.dp2px(ContextHolder.getContext(), 32)) / DensityUtils2.dp2px(ContextHolder.getContext(), 65);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoModel item) {
        bindView(helper, item);
    }

    /**
     * Every visibility is set on each call because row views are recycled; a branch that skipped a
     * view would leave it as the previous order bound to this holder left it.
     */
    protected void bindView(BaseViewHolder holder, OrderInfoModel model) {
        TextView tvTag = holder.getView(R.id.order_tv_on_site_service);

        if (ObjectUtil.checkNotNull(model.getOrderTag())) {
            tvTag.setVisibility(View.VISIBLE);
            tvTag.setText(model.getOrderTag());
        } else {
            tvTag.setVisibility(View.GONE);
        }

        holder.setText(R.id.tv_date, model.getOrderDateTime());
        holder.setText(R.id.tv_order_no, model.getOrderNo());

        // A status whose text begins with 已 is drawn red and any other is dark gray; a null status
        // takes the gray branch.
        if (model.getShowStatusValue() != null && model.getShowStatusValue().startsWith("已")) {
            holder.setTextColor(R.id.tv_order_state, Color.parseColor("#F95355"));
        } else {
            holder.setTextColor(R.id.tv_order_state, Color.parseColor("#373737"));
        }
        holder.setText(R.id.tv_order_state, model.getShowStatusValue());
        holder.setText(R.id.tv_total, "共" + model.getTotalNum() + "件" + "  合计：");
        holder.setText(R.id.tv_price, CommonUtils2.formatPrice(model.getSumMoney()));
        // setGone on this holder takes a visible flag, so the watermark shows only when
        // getIsShopWareHouse() is 1; the same true-means-visible rule holds for every setGone call
        // below.
        holder.setGone(R.id.iv_water_mark, model.getIsShopWareHouse() == 1);

        // Clicks on the whole row and on the thumbnail strip are reported to whatever child click
        // listener is set on this adapter.
        holder.addOnClickListener(R.id.rl_order_item);
        holder.addOnClickListener(R.id.rv_imgs);

        final RecyclerView imagesView = holder.getView(R.id.rv_imgs);
        // Exactly one item: its name and picture are shown, and the strip and the more indicator
        // are hidden.
        if (model.getOrderItems() != null && model.getOrderItems().size() == 1) {
            holder.setGone(R.id.rv_imgs, false);
            holder.setGone(R.id.tv_has_more, false);
            holder.setGone(R.id.tv_goods_des, true);
            holder.setGone(R.id.iv_goods, true);
            imagesView.setVisibility(View.GONE);

            holder.setText(R.id.tv_goods_des, model.getOrderItems().get(0).getName());

            ImageLoaderUtils.INSTANCE.displayIcon(holder.getView(R.id.iv_goods), model
                    .getOrderItems().get(0).getProductImage());

        } else if (model.getOrderItems() != null && model.getOrderItems().size() > 1) {
            holder.setGone(R.id.tv_goods_des, false);
            holder.setGone(R.id.iv_goods, false);
            imagesView.setVisibility(View.VISIBLE);

            // Horizontal scrolling is turned off, so the strip never scrolls; extra images are cut
            // off below instead.
            LinearLayoutManager layoutManager = new LinearLayoutManager(ContextHolder.getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManager.setOrientation(OrientationHelper.HORIZONTAL);
            imagesView.setLayoutManager(layoutManager);

            // Recycled strips keep their decorations, so the spacing is added only the first time;
            // adding it on every bind would stack the gaps.
            if (imagesView.getItemDecorationCount() == 0) {
                imagesView.addItemDecoration(new SpaceItemDecoration(5.0F, Decoration.LEFT));
            }

            ImageNetWorkAdapter imagesRecyclerViewAdapter = new ImageNetWorkAdapter(DensityUtils2.dp2px(ContextHolder.getContext(), 60));

            // Tapping any thumbnail opens the detail screen for this row's order.
            imagesRecyclerViewAdapter.setOnItemClickListener((adapter, view, position) -> openOrderDetail(model, adapter, view, position));

            // Items without an image URL are skipped, so this list can be shorter than the item
            // count.
            List<String> imgs = getProductImages(model.getOrderItems());

            // Example: 8 images with maxImageCount 5 keeps the first 5, gives the strip weight 1
            // so it fills the width left of the more indicator, and shows that indicator. With 5
            // or fewer images the strip wraps its content and the indicator is hidden.
            if (imgs.size() > maxImageCount) {
                imgs = imgs.subList(0, maxImageCount);
                imagesView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                holder.setGone(R.id.tv_has_more, true);
            } else {
                imagesView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder.setGone(R.id.tv_has_more, false);
            }
            imagesRecyclerViewAdapter.setNewData(imgs);
            imagesView.setAdapter(imagesRecyclerViewAdapter);
        } else {
            // A null or empty item list lands here. iv_goods becomes INVISIBLE rather than GONE,
            // so the row keeps that picture's space.
            imagesView.setVisibility(View.GONE);
            holder.getView(R.id.iv_goods).setVisibility(View.INVISIBLE);
            holder.setGone(R.id.tv_goods_des, false);
            holder.setGone(R.id.tv_has_more, false);
        }
        // The delivery code line appears only when a code is present, and it is shown with its
        // label in front.
        if (TextUtils.isEmpty(model.getDeliveryCode())) {
            holder.setGone(R.id.ll_delivery_code, false);
        } else {
            holder.setGone(R.id.ll_delivery_code, true);
            holder.setText(R.id.tv_delivery_code, "物流单号：" + model.getDeliveryCode());
        }

        holder.setGone(R.id.llOrderInfo, true);
        holder.setText(R.id.tvOrderInstallShop, model.getInstallShopName());
        holder.setText(R.id.tvOrderCreator, model.getOrderSubmitor());
    }


    private static void openOrderDetail(OrderInfoModel orderItem, BaseQuickAdapter adapter, View view, int position) {

        // Passes the order number and a fixed from value. If the ContextHolder context is not an
        // Activity, Android requires FLAG_ACTIVITY_NEW_TASK for this start.
        Intent intent = new Intent(ContextHolder.getContext(), TireOrderDetailActivityV2.class);
        intent.putExtra("orderNo", orderItem.getOrderNo());
        intent.putExtra("from", 5102);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ContextHolder.getContext().startActivity(intent);
    }


    /**
     * Collects the non-null image URLs in item order. The caller makes sure the list is not null.
     */
    private List<String> getProductImages(List<OrderItemModel> orderItems) {

        List<String> strings = new ArrayList<>();
        for (OrderItemModel orderItem : orderItems) {
            if (orderItem.getProductImage() != null) {
                strings.add(orderItem.getProductImage());
            }

        }
        return strings;
    }
}
