/*
 * Binds order list rows: tag badge, date, number, colored status, item count, total price,
 * warehouse watermark, delivery code and a goods area. The goods area takes one of three shapes by
 * item count: one item shows its name and image, two or more show a horizontal strip of product
 * images backed by a new ImageNetWorkAdapter on each bind, and none hides the goods views. The
 * strip is capped at maxImageCount, computed once from screen width, with a more marker when the
 * cap cuts it. Image taps open the order detail route directly, while row taps reach the host
 * through child click listeners.
 */
package com.dortemex.android.business.order.list.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.model.OrderInfoModel;
import com.dortemex.android.business.order.model.OrderItemModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表适配器
 */
public class TireOrderAdapterV2 extends BaseQuickAdapter<OrderInfoModel, BaseViewHolder> {
    private int maxImageCount;

    public TireOrderAdapterV2() {
        super(R.layout.order_item_tire_order_list_v2);
        // Counts how many 65dp slots fit in the screen width less 32dp, using integer division;
        // e.g. 1080px at density 3 gives (1080 - 96) / 195 = 5. It is fixed for the adapter's
        // life.
        maxImageCount = (ScreenUtils2.getScreenWidth(ContextHolder.getContext()) - DensityUtils2.dp2px(ContextHolder.getContext(), 32)) / DensityUtils2.dp2px(ContextHolder.getContext(), 65);
    }

    /**
     * Keeps product image URLs in item order and skips null ones, so the list can be shorter than
     * the items and its indexes need not match item positions.
     */
    private List<String> getImageList(List<OrderItemModel> data) {
        List<String> imageList = new ArrayList<>();
        for (OrderItemModel datum : data) {
            if (datum.getProductImage() != null) {
                imageList.add(datum.getProductImage());
            }
        }
        return imageList;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderInfoModel item) {
        TextView onSiteTextView = helper.getView(R.id.order_tv_on_site_service);
        if (ObjectUtil.checkNotNull(item.getOrderTag())) {
            onSiteTextView.setVisibility(View.VISIBLE);
            onSiteTextView.setText(item.getOrderTag());
        } else {
            onSiteTextView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_date, item.getOrderDateTime());
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        TextView installNow = helper.getView(R.id.tv_install_now);
        // Only the first tag is shown, outlined in its own color; Color.parseColor accepts forms
        // such as #RRGGBB or #AARRGGBB and throws IllegalArgumentException on anything it cannot
        // read.
        if (item.getTagList() != null && item.getTagList().size() > 0) {
            installNow.setVisibility(View.VISIBLE);
            installNow.setText(item.getTagList().get(0).getText());
            installNow.setBackground(DrawableUtil.getDrawable(
                    DensityUtils2.dp2px(2F),
                    Color.TRANSPARENT,
                    DensityUtils2.dp2px(0.5f),
                    Color.parseColor(item.getTagList().get(0).getColor())));
        } else {
            installNow.setVisibility(View.GONE);
        }
        //订单状态以"已"开头时 订单状态字体 鲜红
        if (item.getShowStatusValue() != null && item.getShowStatusValue().startsWith("已")) {
            helper.setTextColor(R.id.tv_order_state, Color.parseColor("#F95355"));
        } else {
            helper.setTextColor(R.id.tv_order_state, Color.parseColor("#373737"));
        }
        helper.setText(R.id.tv_order_state, item.getShowStatusValue());
        helper.setText(R.id.tv_total, "共" + item.getTotalItemCount() + "件  合计：");
        // When ObjectUtil.checkNull flags the sum, the price shows -- instead of an amount
        // formatted with the order's currency.
        if (ObjectUtil.checkNull(item.getSumMoney())) {
            helper.setText(R.id.tv_price, "--");
        } else {
            helper.setText(R.id.tv_price, FormatUtils.formatPrice(item.getSumMoney(), item.getCurrency()));
        }

        //水印
        if (item.getIsShopWareHouse() == 1) {
            helper.setGone(R.id.iv_water_mark, true);
        } else
            helper.setGone(R.id.iv_water_mark, false);


        helper.addOnClickListener(R.id.rl_order_item);

        helper.addOnClickListener(R.id.rv_imgs);
        RecyclerView rvImgs = helper.getView(R.id.rv_imgs);
        // Exactly one item: its name and image replace the strip and the more marker.
        if (item.getOrderItems() != null && item.getOrderItems().size() == 1) {
            helper.setGone(R.id.rv_imgs, false);
            helper.setGone(R.id.tv_has_more, false);
            helper.setGone(R.id.tv_goods_des, true);
            helper.setGone(R.id.iv_goods, true);
            rvImgs.setVisibility(View.GONE);

            helper.setText(R.id.tv_goods_des, item.getOrderItems().get(0).getName());
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_goods), item.getOrderItems().get(0).getProductImage());


        } else if (item.getOrderItems() != null && item.getOrderItems().size() > 1) {
            helper.setGone(R.id.tv_goods_des, false);
            helper.setGone(R.id.iv_goods, false);
            rvImgs.setVisibility(View.VISIBLE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(ContextHolder.getContext()) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            layoutManager.setOrientation(RecyclerView.HORIZONTAL);
            rvImgs.setLayoutManager(layoutManager);
            // Decorations stay on the reused RecyclerView, so the spacing is added only when none
            // exists; otherwise each rebind would stack another gap.
            if (rvImgs.getItemDecorationCount() == 0) {
                rvImgs.addItemDecoration(new SpaceItemDecoration(5F, Decoration.LEFT));
            }
            // Each cell is a 60dp square, which fits within the 65dp slot used to compute
            // maxImageCount.
            BaseQuickAdapter imageAdapter = new ImageNetWorkAdapter(DensityUtils2.dp2px(ContextHolder.getContext(), 60));

            imageAdapter.setOnItemClickListener((adapter, view, position) -> openOrderDetail(item, adapter, view, position));
            List<String> imageUrls = getImageList(item.getOrderItems());
            // E.g. 8 images with a cap of 5 keep the first 5. The strip then gets weight 1 so it
            // shares the row with the shown more marker; when uncapped, it just wraps its content.
            if (imageUrls.size() > maxImageCount) {
                imageUrls = imageUrls.subList(0, maxImageCount);
                rvImgs.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
                helper.setGone(R.id.tv_has_more, true);
            } else {
                rvImgs.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                helper.setGone(R.id.tv_has_more, false);
            }

            imageAdapter.setNewData(imageUrls);
            rvImgs.setAdapter(imageAdapter);
        } else {
            // Null or empty items: the goods image becomes INVISIBLE rather than gone, so it still
            // holds its layout space while the strip and the text are removed.
            rvImgs.setVisibility(View.GONE);
            helper.getView(R.id.iv_goods).setVisibility(View.INVISIBLE);
            helper.setGone(R.id.tv_goods_des, false);
            helper.setGone(R.id.tv_has_more, false);
        }
        // A null or empty delivery code hides the whole delivery line; otherwise the code shows
        // after a fixed label.
        if (TextUtils.isEmpty(item.getDeliveryCode())) {
            helper.setGone(R.id.ll_delivery_code, false);
        } else {
            helper.setGone(R.id.ll_delivery_code, true);
            helper.setText(R.id.tv_delivery_code, "物流单号："+item.getDeliveryCode());
        }
    }

    /**
     * Only the order number and a fixed from value make up the route, so every image in a row
     * leads to the same detail page.
     */
    private static void openOrderDetail(OrderInfoModel item, BaseQuickAdapter adapter, View view, int position) {
        String orderDetailUrl = "/order/detail?orderNo=" + item.getOrderNo() + "&from=5102";
        RouterHelper.goActivityByRouter(orderDetailUrl);
    }
}
