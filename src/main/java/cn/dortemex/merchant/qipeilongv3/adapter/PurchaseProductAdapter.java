/*
 * Binds one purchased product per PurchaseProductModel into a row showing warranty text, source
 * label, name, OE number, price, quantity and stocked count. Optional rows are hidden when their
 * value is missing or zero. When the model carries sale order numbers, fillProduct builds a nested
 * two-column list of them inside the row, and tapping one opens that order's detail through
 * LanhuUtil.jumpOrderDetail. convert only delegates to fillProduct, which is protected so a
 * subclass can change the binding.
 */
package cn.dortemex.merchant.qipeilongv3.adapter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilongv3.model.PurchaseProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.midlib.lanhu.util.LanhuUtil;

public class PurchaseProductAdapter extends BaseQuickAdapter<PurchaseProductModel, BaseViewHolder> {

    private Activity activity;

    public PurchaseProductAdapter(Activity activity) {
        super(R.layout.item_qpl_v3_purchase_product);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, PurchaseProductModel item) {
        fillProduct(helper, item);
    }

    protected void fillProduct(BaseViewHolder helper, PurchaseProductModel item) {
        //厂家质保内容
        helper.setGone(R.id.qrb_warranty, ObjectUtil.checkNotNull(item.getGoodInfo()));
        helper.setText(R.id.qrb_warranty, item.getGoodInfo());
        //商品标签
        helper.setText(R.id.qrb_label, item.getProductSourceRequirementName());
        helper.setGone(R.id.qrb_label, !TextUtils.isEmpty(item.getProductSourceRequirementName()));
        //商品信息
        helper.setText(R.id.tv_name, item.getPname());
        // The prefix is set even when the OE code is null or empty, which would read "OE号：null",
        // but the next line hides the view in both cases because TextUtils.isEmpty treats null as
        // empty.
        helper.setText(R.id.tv_oe_no, "OE号：" + item.getOeCode());
        helper.setGone(R.id.tv_oe_no, !TextUtils.isEmpty(item.getOeCode()));
        helper.setText(R.id.tv_price, CommonUtils2.formatPrice(item.getPrice()));
        helper.setText(R.id.tv_num, "x " + item.getNum());
        // The stocked row shows only for a nonzero count; for example, 3 shows "已入库：3" and 0 hides
        // the row.
        helper.setGone(R.id.tv_inStock_num, item.getInStockNum() != 0);
        helper.setText(R.id.tv_inStock_num, "已入库：" + item.getInStockNum());
        //销售单号
        if (ObjectUtil.checkNotNull(item.getThOrderNo())) {
            RecyclerView rvOrders = helper.getView(R.id.rv_orders);
            // Two spans lay the order numbers out in pairs, so five numbers fill three rows.
            // Vertical scrolling is turned off so the nested list does not scroll on its own
            // inside the outer list.
            GridLayoutManager layoutManager = new GridLayoutManager(ContextHolder.getContext(), 2) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            rvOrders.setLayoutManager(layoutManager);

            // Each bind creates a new adapter and layout manager, replacing the ones a recycled
            // row held for its previous item.
            PurchaseSaleOrderAdapter adapter = new PurchaseSaleOrderAdapter();
            adapter.setOnItemClickListener((baseQuickAdapter, view, position) -> {
                // The tapped position indexes the nested adapter's data, so the string passed on
                // is the order number the user tapped.
                LanhuUtil.jumpOrderDetail(adapter.getData().get(position));
            });
            rvOrders.setAdapter(adapter);
            adapter.setNewData(item.getThOrderNo());
            // Both branches set the container's visibility, so a recycled row never keeps the
            // previous item's order list showing.
            helper.setGone(R.id.qrl_sale_order, true);
        } else {
            helper.setGone(R.id.qrl_sale_order, false);
        }
    }
}
