/*
 * Binds one order model per list row, filling in the supplier, status, order number, totals and
 * first product, then choosing between a compact single-product line and a row of product
 * thumbnails. The layout depends on the mode passed to the constructor and, for MODE_2, on the
 * order's type text, as decided by isSimpleMode. Each branch sets the visibility of every view it
 * touches, because row views are recycled and would otherwise keep an earlier order's state.
 * Tapping the selection icon flips the model's own select flag and posts a SelectionChangedEvent
 * on the default EventBus, while the two receipt buttons report through the adapter's child-click
 * listener.
 */
package cn.dortemex.merchant.qipeilong.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilong.model.QPLOrderModel;
import cn.dortemex.merchant.qipeilong.model.QPLProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.midlib.lanhu.event.SelectionChangedEvent;
import com.dortemex.android.business.order.list.adapter.ImageNetWorkAdapter;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;
import com.dortemex.android.thbase.lanhu.widgets.Decoration;
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class QPLOrderAdapter extends BaseQuickAdapter<QPLOrderModel, BaseViewHolder> {

    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;


    /**
     * When true, rows show the iv_select_order toggle and hide iv_select; when false it is the
     * reverse.
     */
    private boolean selectable;
    private int     mode;
    // number of product images that fit into one row
    private int     rowCount;

    public QPLOrderAdapter(boolean selectable, int mode) {
        super(R.layout.item_qpl_order_detail);
        this.selectable = selectable;
        this.mode = mode;
        // Usable width is the screen width minus 48dp, divided by 65dp per image using integer
        // division; e.g. a 1080px screen at density 3 gives (1080 - 144) / 195 = 936 / 195 = 4
        // images per row.
        this.rowCount = (ScreenUtils2.getScreenWidth(DeviceIdHelper.getApplicationContext()) - DensityUtils2.dp2px(DeviceIdHelper.getApplicationContext(), 48F)) / DensityUtils2.dp2px(DeviceIdHelper.getApplicationContext(), 65F);
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLOrderModel item) {
        bindOrder(helper, item);
    }

    /**
     * Returns without touching the row for a null model; otherwise it expects a non-null product
     * list, since the list's size is read without a check.
     */
    protected void bindOrder(BaseViewHolder helper, QPLOrderModel item) {

        if (item == null) {
            return;
        }

        ImageView iv_select_order  = helper.getView(R.id.iv_select_order);
        ImageView iv_product_img   = helper.getView(R.id.iv_product_img);
        TextView  tv_oe_no         = helper.getView(R.id.tv_oe_no);
        helper.setText(R.id.tv_supplier, item.getTraderName());
        helper.setText(R.id.tv_order_status, item.getOrderStatus_Str());
        // Uses the dark colour only when the status text equals the fixed stock status, and the
        // red colour for every other status.
        helper.setTextColor(R.id.tv_order_status,
                Color.parseColor(TextUtils.equals(item.getOrderStatus_Str(), "已入库")
                ? "#27313E"
                : "#F95355"));
        helper.setText(R.id.tv_order_no, item.getOrderNo());
        helper.setText(R.id.tv_product_count, item.getProductSum() + "件");
        helper.setText(R.id.tv_total_final_price, CommonUtils2.formatPrice(item.getTotalFinalPrice()));
        // The freight note is hidden only for compact rows whose status differs from that fixed
        // stock status; every other row shows it with the formatted freight.
        if (isSimpleMode(item) && !TextUtils.equals(item.getOrderStatus_Str(), "已入库")) {
            helper.setGone(R.id.tv_freight, false);
        } else {
            helper.setGone(R.id.tv_freight, true);
            helper.setText(R.id.tv_freight, "(含运费" + CommonUtils2.formatPrice(item.getFreight()) + ")");
        }
        helper.setText(R.id.tv_total_final_price, CommonUtils2.formatPrice(item.getTotalFinalPrice()));

        // Only the first product's details are shown here; with an empty product list these views
        // are not set.
        if (item.getProductList().size() > 0) {
            helper.setText(R.id.tv_product_name, item.getProductList().get(0).getProductName());
            helper.setText(R.id.tv_product_price, CommonUtils2.formatPrice(item.getProductList().get(0).getProductPrice()));
            helper.setText(R.id.tv_product_num, "x" + item.getProductList().get(0).getProductCount());
            helper.setText(R.id.tv_oe_no, TextUtils.isEmpty(item.getProductList().get(0).getOeNo()) ? "OE号:" : "OE号:" + item.getProductList().get(0).getOeNo());
            ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_product_img), item.getProductList().get(0).getImgSrc());

        }


        if (selectable) {
            helper.setGone(R.id.iv_select_order, true);
            helper.setGone(R.id.iv_select, false);
        } else {
            helper.setGone(R.id.iv_select, true);
            helper.setGone(R.id.iv_select_order, false);
        }
        iv_select_order.setImageResource(item.isSelect() ? R.drawable.icon_selected : R.drawable.icon_unselect);
        // Toggles the flag on the model itself rather than notifying the adapter, redraws only
        // this icon, and posts SelectionChangedEvent so subscribers can recount the selection.
        iv_select_order.setOnClickListener(v -> {
            if(item.isSelect()){
                item.setSelect(false);
            }else{
                item.setSelect(true);
            }
            iv_select_order.setImageResource(item.isSelect() ? R.drawable.icon_selected : R.drawable.icon_unselect);
            EventBus.getDefault().post(new SelectionChangedEvent());
        });
        RecyclerView rv_img_list = helper.getView(R.id.rl_img_list);

        // Compact layout: the thumbnail list and single image are hidden, and the product text
        // block shows the OE line while price and quantity stay hidden.
        if (isSimpleMode(item)) {
            rv_img_list.setVisibility(View.GONE);
            iv_product_img.setVisibility(View.GONE);
            helper.setGone(R.id.rl_product, true);
            helper.setGone(R.id.tv_product_num, false);
            tv_oe_no.setVisibility(View.VISIBLE);
            helper.setGone(R.id.tv_product_price, false);
            helper.setGone(R.id.tv_product_num, false);
            // The more indicator signals that only the first of several products is listed.
            if (item.getProductList().size() > 1) {
                helper.setGone(R.id.iv_has_more, true);
            } else {
                helper.setGone(R.id.iv_has_more, false);
            }
        } else {
            // With two or more products, the thumbnails replace both the single image and the
            // product text block.
            if (item.getProductList().size() > 1) {
                rv_img_list.setVisibility(View.VISIBLE);
                iv_product_img.setVisibility(View.GONE);
                helper.setGone(R.id.rl_product, false);
                // Returning false from canScrollHorizontally keeps the thumbnail row from
                // scrolling, which is why the URL list is cut to rowCount below.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(DeviceIdHelper.getApplicationContext()) {
                    @Override
                    public boolean canScrollHorizontally() {
                        return false;
                    }
                };
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                rv_img_list.setLayoutManager(linearLayoutManager);
                // The holder's RecyclerView is reused across binds, so the spacing decoration is
                // added only once; without this check each bind would stack another gap.
                if (rv_img_list.getItemDecorationCount() == 0) {
                    rv_img_list.addItemDecoration(new SpaceDecoration(5F, Decoration.LEFT));
                }
                ImageNetWorkAdapter imageNetWorkAdapter = new ImageNetWorkAdapter(DensityUtils2.dp2px(DeviceIdHelper.getApplicationContext(), 60F));
                // Tapping a thumbnail performs a click on the whole row, so it acts like tapping
                // the order.
                imageNetWorkAdapter.setOnItemClickListener((adapter, view, position) -> {
                    helper.itemView.performClick();
                });
                // URLs come only from products with a non-null image source, so there can be fewer
                // URLs than products.
                List<String> imageUrls = getImageUrls(item.getProductList());
                // Example: with rowCount 4 and six URLs, only the first four are shown and the
                // more indicator appears; with four or fewer URLs, all are shown and the indicator
                // is hidden.
                if (imageUrls.size() > rowCount) {
                    List<String> urlList = imageUrls.subList(0, rowCount);
                    rv_img_list.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    helper.setGone(R.id.iv_has_more, true);
                    imageUrls = urlList;
                } else {
                    rv_img_list.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    helper.setGone(R.id.iv_has_more, false);
                }
                imageNetWorkAdapter.setNewData(imageUrls);
                rv_img_list.setAdapter(imageNetWorkAdapter);
            } else {
                // A single product keeps the large image and the product text block, with no more
                // indicator.
                helper.setGone(R.id.iv_has_more, false);
                rv_img_list.setVisibility(View.GONE);
                iv_product_img.setVisibility(View.VISIBLE);
                helper.setGone(R.id.rl_product, true);
            }
            // The full layout hides the OE line and shows price and quantity, the opposite of the
            // compact layout.
            tv_oe_no.setVisibility(View.GONE);
            helper.setGone(R.id.tv_product_price, true);
            helper.setGone(R.id.tv_product_num, true);
        }

        // The operation bar is hidden in MODE_2 and shown in the other modes.
        helper.setGone(R.id.ll_operation, mode != MODE_2);
        helper.addOnClickListener(R.id.rbtn_partial_receipt);
        helper.addOnClickListener(R.id.rbtn_full_receipt);
    }

    /**
     * Collects image sources in product order, skipping nulls but keeping empty strings; an empty
     * product list yields an empty list.
     */
    private List<String> getImageUrls(List<QPLProductModel> productList) {
        List<String> imageUrls = new ArrayList<>();
        for (QPLProductModel item : productList) {
            if (item.getImgSrc() != null) {
                imageUrls.add(item.getImgSrc());
            }
        }
        return imageUrls;
    }

    // shows a single product line instead of the image list
    private boolean isSimpleMode(QPLOrderModel item){
        // MODE_1 is always compact, MODE_2 only when the order type text equals the fixed type
        // string, and MODE_0 never.
        return mode == MODE_1 || (mode == MODE_2 && TextUtils.equals(item.getOrderType_Str(), "询价订单"));
    }
}
