/*
 * Binds purchase product rows in one of three display modes fixed at construction: plain listing,
 * received-quantity editing, or read-only. convert fills the shared fields first. It then shows or
 * hides the count label, the minus/number/plus controls, the checkbox, the OE number and the image
 * according to the mode. In edit mode the chosen quantity is written straight into the item's
 * submitNum, so the model list, not the view, keeps the user's input across rebinds. The two
 * static helpers keep that value between 1 and waitToGoodsReceivedNum.
 */
package com.dortemex.android.business.purchase.qpl.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.purchase.R;
import com.dortemex.android.business.purchase.qpl.model.QPLProductModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ToastUtil2;

public class QPLProductAdapter extends BaseQuickAdapter<QPLProductModel, BaseViewHolder> {

    public static final int TYPE_DEFAULT = 0;

    public static final int TYPE_QUANTITY_EDIT = 2;

    public static final int TYPE_READ_ONLY = 3;

    private int viewType;// 页面的展示类型

    public QPLProductAdapter(int viewType) {
        super(R.layout.item_qpl_product);
        this.viewType = viewType;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final QPLProductModel item) {
        // 基本信息
        final TextView productCount = helper.getView(R.id.tv_product_num);
        final TextView tvProductPrice = helper.getView(R.id.tv_product_price);
        ImageView imgProduct = helper.getView(R.id.iv_product_img);
        CheckBox rbSelect = helper.getView(R.id.rb_select);
        // Checkbox taps go to the adapter's item-child click listener. This adapter never changes
        // isSelect itself, and the shown state is re-read from isSelect on each bind.
        helper.addOnClickListener(R.id.rb_select);

        // 基本信息
        tvProductPrice.setText(FormatUtils.formatPrice(item.getProductPrice()));
        productCount.setText("x" + item.getProductCount());
        ImageLoaderUtils.INSTANCE.displayIcon(imgProduct, item.getImgSrc());
        helper.setText(R.id.tv_product_name, item.getProductName());
        helper.setText(R.id.tv_oe_no, "OE号:" + item.getOeNo());

        // The resource string goes through Html.fromHtml, so the count is shown with whatever
        // markup the resource carries.
        helper.setText(R.id.tv_warehousing, Html.fromHtml(ContextHolder.getContext()
                                                                  .getString(R.string.qpl_received_count, item.getInStockCount())));
        // 在手数为空 或者为“0”时候 隐藏在手字段
        if (TextUtils.isEmpty(item.getInStockCount()) || TextUtils.equals("0", item.getInStockCount())) {
            // setGone(id, false) sets the view GONE and true makes it VISIBLE. getInStockCount
            // turns null into "", so null, empty and the literal "0" all hide the label.
            helper.setGone(R.id.tv_warehousing, false);
        } else {
            helper.setGone(R.id.tv_warehousing, true);
        }

        // Only these three values run a branch. Any other viewType leaves the mode-specific views
        // with whatever visibility the layout or an earlier bind gave them.
        if (viewType == TYPE_DEFAULT) {// 正常展示
            // 商品数量
            productCount.setVisibility(View.VISIBLE);
            // 隐藏修改商品框
            helper.setGone(R.id.iv_reduce, false);
            helper.setGone(R.id.tv_number, false);
            helper.setGone(R.id.iv_add, false);
            // 选择框隐藏
            rbSelect.setVisibility(View.GONE);
            helper.setGone(R.id.tv_oe_no, false);
            imgProduct.setVisibility(View.VISIBLE);
        } else if (viewType == TYPE_QUANTITY_EDIT) {// 可修改商品数量
            // 商品数量
            productCount.setVisibility(View.GONE);
            // 商品编辑框
            final TextView productEdit = helper.getView(R.id.tv_number);
            // 显示修改商品框
            helper.setGone(R.id.iv_reduce, true);
            productEdit.setVisibility(View.VISIBLE);

            // 有图片时显示图片，否则显示OE号
            if (TextUtils.isEmpty(item.getImgSrc())) {
                // Edit mode shows the OE number instead of the picture only when the image URL is
                // null or empty.
                imgProduct.setVisibility(View.GONE);
                helper.setGone(R.id.tv_oe_no, true);
            } else {
                imgProduct.setVisibility(View.VISIBLE);
                helper.setGone(R.id.tv_oe_no, false);
            }

            // 编辑框初始值
            if (item.getSubmitNum() == 0) {
                // submitNum 0 marks an item not yet edited, so it is seeded with the full pending
                // quantity and stored back. Example: waitToGoodsReceivedNum 5 and submitNum 0
                // shows 5 and stores 5, and later rebinds show the stored value.
                productEdit.setText(String.valueOf(item.getWaitToGoodsReceivedNum()));
                item.setSubmitNum(item.getWaitToGoodsReceivedNum());
            } else {
                productEdit.setText(String.valueOf(item.getSubmitNum()));
            }

            // 减少
            helper.getView(R.id.iv_reduce).setOnClickListener(v -> decreaseSubmitNum(item, productEdit, v));

            // 增加
            helper.setGone(R.id.iv_add, true);
            // Listeners are reassigned on every bind, so a recycled row acts on the item it now
            // shows.
            helper.getView(R.id.iv_add).setOnClickListener(v -> increaseSubmitNum(item, productEdit, v));

            // 选择框
            rbSelect.setVisibility(View.VISIBLE);
            rbSelect.setChecked(item.isSelect());

        } else if (viewType == TYPE_READ_ONLY) {// 只读
            // 商品数量
            productCount.setVisibility(View.VISIBLE);
            // 隐藏修改商品框
            helper.setGone(R.id.iv_reduce, false);
            helper.setGone(R.id.tv_number, false);
            helper.setGone(R.id.iv_add, false);
            // 选择框隐藏
            rbSelect.setVisibility(View.GONE);
            // Read-only rows show the OE number in place of the image, the reverse of the default
            // mode.
            helper.setGone(R.id.tv_oe_no, true);
            imgProduct.setVisibility(View.GONE);
        }
    }

    /**
     * Lowers submitNum by one and redisplays it, refusing with a toast at 1. Example: 3 becomes 2,
     * and a tap at 1 leaves 1. The click is tracked on both paths.
     */
    @SensorsDataInstrumented
    private static void decreaseSubmitNum(final QPLProductModel item, TextView productEdit, View v) {
        if (item.getSubmitNum() == 1) {
            ToastUtil2.getInstance()
                      .showShort(ContextHolder.getContext(), "最少收货数量为1");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        item.setSubmitNum(item.getSubmitNum() - 1);
        productEdit.setText(String.valueOf(item.getSubmitNum()));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Raises submitNum by one unless that would pass waitToGoodsReceivedNum. Example: with 5
     * pending, 4 becomes 5, but a tap at 5 is refused because 6 > 5.
     */
    @SensorsDataInstrumented
    private static void increaseSubmitNum(final QPLProductModel item, TextView productEdit, View v) {
        if (item.getSubmitNum() + 1 > item.getWaitToGoodsReceivedNum()) {
            ToastUtil2.getInstance()
                      .showShort(ContextHolder.getContext(), "收货数量不能超过商品总数");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        item.setSubmitNum(item.getSubmitNum() + 1);
        productEdit.setText(String.valueOf(item.getSubmitNum()));
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

}
