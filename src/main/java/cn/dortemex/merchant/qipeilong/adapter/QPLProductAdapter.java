/*
 * Binds one product model per row, always filling in price, quantity, image, name, OE number and
 * an in-stock note, then setting the controls by the type given to the constructor. TYPE_0 and
 * TYPE_3 are read-only rows that differ only in whether the image or the OE line is shown. TYPE_2
 * adds a checkbox and a minus/plus stepper that edits the model's submit quantity. The stepper
 * writes each change back to the model, so the chosen amounts survive rebinding and can be read
 * from the data list later.
 */
package cn.dortemex.merchant.qipeilong.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.qipeilong.model.QPLProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DeviceIdHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.thbase.lanhu.util.ToastUtil;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

public class QPLProductAdapter extends BaseQuickAdapter<QPLProductModel, BaseViewHolder> {

    public static final int TYPE_0 = 0;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;


    private int type = TYPE_0;

    public QPLProductAdapter(int type) {
        super(R.layout.item_qpl_product);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, QPLProductModel item) {
        bindProduct(helper, item);
    }

    protected void bindProduct(BaseViewHolder helper, QPLProductModel item) {

        TextView     tv_product_num   = helper.getView(R.id.tv_product_num);
        TextView     tv_product_price = helper.getView(R.id.tv_product_price);
        ImageView    iv_product_img   = helper.getView(R.id.iv_product_img);
        CheckBox     rb_select        = helper.getView(R.id.rb_select);

        // Checkbox clicks are reported through the adapter's item-child click listener; this class
        // only draws the checked state from the model.
        helper.addOnClickListener(R.id.rb_select);


        tv_product_price.setText(CommonUtils2.formatPrice(item.getProductPrice()));
        tv_product_num.setText("x" + item.getProductCount());
        ImageLoaderUtils.INSTANCE.displayIcon(iv_product_img, item.getImgSrc());


        helper.setText(R.id.tv_product_name, item.getProductName());
        helper.setText(R.id.tv_oe_no, "OE号:" + item.getOeNo());
        // The note is built from a string resource formatted with the in-stock count and parsed as
        // HTML, then hidden when the count is empty or "0".
        helper.setText(R.id.tv_warehousing, Html.fromHtml(DeviceIdHelper.getApplicationContext().getString(R.string.qpl_received_count, item.getInStockCount())));
        if (TextUtils.isEmpty(item.getInStockCount()) || TextUtils.equals("0", item.getInStockCount())) {
            helper.setGone(R.id.tv_warehousing, false);
        } else {
            helper.setGone(R.id.tv_warehousing, true);
        }

        // Branches set the visibility of each variable control because row views are recycled; any
        // other type value leaves them as the layout or the previous bind left them.
        switch (type) {
            case TYPE_0:
                tv_product_num.setVisibility(View.VISIBLE);
                helper.setGone(R.id.iv_reduce, false);
                helper.setGone(R.id.tv_number, false);
                helper.setGone(R.id.iv_add, false);
                rb_select.setVisibility(View.GONE);
                helper.setGone(R.id.tv_oe_no, false);
                iv_product_img.setVisibility(View.VISIBLE);
                break;
            case TYPE_2:
                tv_product_num.setVisibility(View.GONE);
                TextView tv_number = helper.getView(R.id.tv_number);
                helper.setGone(R.id.iv_reduce, true);
                tv_number.setVisibility(View.VISIBLE);
                // Without an image source, the OE line takes the image's place.
                if (TextUtils.isEmpty(item.getImgSrc())) {
                    iv_product_img.setVisibility(View.GONE);
                    helper.setGone(R.id.tv_oe_no, true);
                } else {
                    iv_product_img.setVisibility(View.VISIBLE);
                    helper.setGone(R.id.tv_oe_no, false);
                }
                // A submit count of 0 is treated as unset and filled with the full waiting count,
                // which is stored on the model; e.g. 3 waiting gives 3, and later binds keep any
                // edits instead of resetting them.
                if (item.getSubmitNum() == 0) {
                    tv_number.setText(String.valueOf(item.getWaitToGoodsReceivedNum()));
                    item.setSubmitNum(item.getWaitToGoodsReceivedNum());
                } else {
                    tv_number.setText(String.valueOf(item.getSubmitNum()));
                }

                // Listeners are reassigned on every bind so they act on the model currently bound
                // to this recycled row.
                helper.getView(R.id.iv_reduce).setOnClickListener(v -> {
                    // The count is not decremented when it is 1; a toast is shown instead.
                    if (item.getSubmitNum() == 1) {
                        ToastUtil.getInstance().showShort(DeviceIdHelper.getApplicationContext(), "最少收货数量为1");
                    } else {
                        item.setSubmitNum(item.getSubmitNum() - 1);
                        tv_number.setText(String.valueOf(item.getSubmitNum()));
                    }
                });
                helper.setGone(R.id.iv_add, true);
                helper.getView(R.id.iv_add).setOnClickListener(v -> {
                    // Example: with 3 waiting and 3 submitted, a tap shows a toast and leaves 3;
                    // with 2 submitted, the count becomes 3.
                    if (item.getSubmitNum() + 1 > item.getWaitToGoodsReceivedNum()) {
                        ToastUtil.getInstance().showShort(DeviceIdHelper.getApplicationContext(), "收货数量不能超过商品总数");
                    } else {
                        item.setSubmitNum(item.getSubmitNum() + 1);
                        tv_number.setText(String.valueOf(item.getSubmitNum()));
                    }
                });
                rb_select.setVisibility(View.VISIBLE);
                rb_select.setChecked(item.isSelect());
                break;
            case TYPE_3:
                // Same as TYPE_0, except the image is hidden and the OE line is shown.
                tv_product_num.setVisibility(View.VISIBLE);
                helper.setGone(R.id.iv_reduce, false);
                helper.setGone(R.id.tv_number, false);
                helper.setGone(R.id.iv_add, false);
                rb_select.setVisibility(View.GONE);
                helper.setGone(R.id.tv_oe_no, true);
                iv_product_img.setVisibility(View.GONE);
                break;
        }

    }
}
