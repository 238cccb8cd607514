/*
 * Binds one row per OilChangeProductModel: edit or normal layout, tip, factory tag, price, stock,
 * quantity, tags, and the minus, plus, delete and replace controls. Minus and plus change the
 * item's selectNum in place by one minScale and rebind only that row, which recomputes the button
 * states. Delete removes the row from the adapter's backing list. Replace asks
 * OilChangeViewCallback.changeProduct, passing this adapter's baoYangType, and swaps the returned
 * product in at the same position. setOilMainViewInter and setBaoYangType must be called before a
 * replace is tapped, because requestChange reads both at click time.
 */
package cn.dortemex.merchant.order_create.oil_change.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceTag;
import cn.dortemex.merchant.order_create.oil_change.contract.OilChangeViewCallback;
import cn.dortemex.merchant.order_create.oil_change.model.OilChangeProductModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.math.ArithUtil;
import com.dortemex.android.thbase.lanhu.image.ImageLoaderUtils;

import java.util.List;

public class OilChangeChildAdapter extends BaseQuickAdapter<OilChangeProductModel,BaseViewHolder> {

    /**
     * Receives replace requests; while it is null, tapping replace does nothing.
     */
    private OilChangeViewCallback oilMainViewInter;
    /**
     * Passed unchanged to changeProduct so the callback knows which maintenance type the product
     * belongs to.
     */
    private String baoYangType;
    /**
     * Matters only for products that have at least one of modify, replace or delete permission.
     */
    private boolean editEnable;

    /**
     * The public constructor leaves editEnable false, so every row shows the normal layout.
     */
    public OilChangeChildAdapter(){
        super(R.layout.item_oil_change_product);
    }

    /**
     * Used by OilChangeGroupAdapter to carry the package's edit mode down to each product row.
     */
    OilChangeChildAdapter(boolean editEnable) {
        super(R.layout.item_oil_change_product);
        this.editEnable = editEnable;
    }

    public void setOilMainViewInter(OilChangeViewCallback oilMainViewInter) {
        this.oilMainViewInter = oilMainViewInter;
    }

    void setBaoYangType(String baoYangType){
        this.baoYangType = baoYangType;;
    }


    /**
     * The order of steps matters: selectNum is seeded before the quantity text and the
     * minus-button state are computed from it.
     */
    @Override
    protected void convert(BaseViewHolder helper, final OilChangeProductModel item) {
        // The edit layout appears only when the product has some operation power and the adapter
        // is in edit mode. Every other case shows the normal layout.
        if (item.getOperationPower().isModify() || item.getOperationPower().isReplace() || item.getOperationPower().isDelete()) {
            if (editEnable) {
                helper.setGone(R.id.ll_edit_state, true);
                helper.setGone(R.id.ll_normal_state, false);
            } else {
                helper.setGone(R.id.ll_edit_state, false);
                helper.setGone(R.id.ll_normal_state, true);
            }
        } else {
            helper.setGone(R.id.ll_edit_state, false);
            helper.setGone(R.id.ll_normal_state, true);
        }

        if (!TextUtils.isEmpty(item.getProductTip())) {
            helper.setText(R.id.tv_notice, item.getProductTip());
            helper.setGone(R.id.tv_notice, true);
        } else {
            helper.setText(R.id.tv_notice, "");
            helper.setGone(R.id.tv_notice, false);
        }

        TextView tv_factory_tag = (TextView) helper.getView(R.id.tv_factory_tag);
        // The factory tag is drawn over the start of the name, so the name gets a blank prefix
        // from buildIndent to start after it. The tag color must be a string Color.parseColor
        // accepts, such as "#RRGGBB", or parseColor throws.
        if (null !=item.getFactoryTag() ) {
            tv_factory_tag.setText(item.getFactoryTag().getTag());
            tv_factory_tag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
            tv_factory_tag.setTextColor(Color.parseColor(item.getFactoryTag().getTagColor()));
            tv_factory_tag.setBackgroundResource(R.drawable.baoyang_tag_bg);
            GradientDrawable gradientDrawable = (GradientDrawable) tv_factory_tag.getBackground();
            // Draws a 2px stroke in the tag color over a white fill, giving an outlined badge.
            gradientDrawable.setStroke(2, Color.parseColor(item.getFactoryTag().getTagColor()));
            gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
            tv_factory_tag.setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_product_name,buildIndent(item.getFactoryTag().getTag())+item.getDisplayName());

        } else {
            tv_factory_tag.setVisibility(View.GONE);
            helper.setText(R.id.tv_product_name,item.getDisplayName());
        }
        helper.setText(R.id.tv_price, CommonUtils2.formatPrice(item.getDisplayPrice()));
        // An empty or null stock hides the line. Otherwise it shows the stock value followed by
        // the display unit, e.g. stock "5" with unit "L" gives "库存：5L".
        if (TextUtils.isEmpty(item.getShopStock())){
            helper.setGone(R.id.tv_stock,false);
        }else{
            helper.setGone(R.id.tv_stock,true);
            helper.setText(R.id.tv_stock, "库存：" + item.getShopStock() + item.getUnitInfo().getDisplayUnit());
        }

        // parseAmount yields 0 for missing or non-numeric amounts. INVISIBLE keeps the view's
        // space so the row layout does not shift.
        if (parseAmount(item.getDisplayAmount()) == 0) {
            helper.getView(R.id.tv_num).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_num, "x" + item.getDisplayAmount() + item.getUnitInfo().getDisplayUnit());
        }
        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_product_img), item.getImage());
        renderTags(helper.getView(R.id.tag_layout), item.getTags());

        // A selectNum of 0 is treated as unset and seeded from the display amount. For example,
        // displayAmount "4" gives selectNum 4.0 on the first bind.
        if (item.getSelectNum() == 0) {
            item.setSelectNum(parseAmount(item.getDisplayAmount()));
        }

        helper.setText(R.id.tv_product_num, CommonUtils2.formatNum(item.getSelectNum()) + item.getUnitInfo().getDisplayUnit());
        helper.getView(R.id.tv_product_add).setEnabled(item.getOperationPower().isModify());
        if (item.getOperationPower().isModify()) {
            helper.setTextColor(R.id.tv_product_add, ContextCompat.getColor(mContext, R.color.th_color_black));
        } else {
            helper.setTextColor(R.id.tv_product_add, ContextCompat.getColor(mContext, R.color.lightest_gray));
        }

        // Minus is disabled once the quantity is at or below one minScale step, or when modify is
        // not allowed. For example, with minScale 1, a selectNum of 2 can be cut to 1, after which
        // the rebind disables minus.
        if (item.getSelectNum() <= item.getUnitInfo().getMinScale() || !item.getOperationPower().isModify()) {
            helper.setTextColor(R.id.tv_product_cut, ContextCompat.getColor(mContext, R.color.lightest_gray));
            helper.getView(R.id.tv_product_cut).setEnabled(false);
        } else {
            helper.setTextColor(R.id.tv_product_cut, ContextCompat.getColor(mContext, R.color.th_color_black));
            helper.getView(R.id.tv_product_cut).setEnabled(true);
        }

        // The listeners are reattached on every bind, so each captures the item and holder
        // currently shown in this recycled view.
        helper.getView(R.id.tv_product_cut).setOnClickListener(v -> decreaseNum(item, helper, v));
        helper.getView(R.id.tv_product_add).setOnClickListener(v -> increaseNum(item, helper, v));

        if (item.getOperationPower().isDelete()) {
            helper.setGone(R.id.tv_product_delete, true);
            helper.getView(R.id.tv_product_delete).setOnClickListener(v -> removeProduct(helper, v));
        } else {
            helper.setGone(R.id.tv_product_delete, false);
        }
        if (item.getOperationPower().isReplace()) {
            helper.setGone(R.id.tv_product_change, true);
            helper.getView(R.id.tv_product_change).setOnClickListener(v -> requestChange(item, helper, v));
        } else {
            helper.setGone(R.id.tv_product_change, false);
        }

    }


    /**
     * This method does not check the lower bound itself; that bound is kept only by the disabled
     * minus button set in convert. Only this row is rebound.
     */
    private void decreaseNum(OilChangeProductModel item, BaseViewHolder helper, View v) {
        item.setSelectNum(ArithUtil.sub(item.getSelectNum(), item.getUnitInfo().getMinScale()));
        notifyItemChanged(helper.getAdapterPosition());
    }

    /**
     * Adds one minScale step, e.g. selectNum 4 with minScale 1 becomes 5, then rebinds this row so
     * the quantity text and the minus state refresh.
     */
    private void increaseNum(OilChangeProductModel item, BaseViewHolder helper, View v) {
        item.setSelectNum(ArithUtil.add(item.getSelectNum(), item.getUnitInfo().getMinScale()));
        notifyItemChanged(helper.getAdapterPosition());
    }

    /**
     * Removes the entry at the holder's current adapter position. The full refresh re-binds every
     * remaining row with its new position.
     */
    private void removeProduct(BaseViewHolder helper, View v) {
        getData().remove(helper.getAdapterPosition());
        notifyDataSetChanged();
    }

    /**
     * The result comes back through the lambda, so the swap happens whenever the callback delivers
     * a product.
     */
    private void requestChange(OilChangeProductModel item, BaseViewHolder helper, View v) {
        if (oilMainViewInter != null) {
            oilMainViewInter.changeProduct(baoYangType, item, result -> applyChange(item, helper, result));
        }
    }

    private void applyChange(OilChangeProductModel item, BaseViewHolder helper, OilChangeProductModel result) {
        // Carries the quantity chosen so far over to the replacement as its display amount. A
        // selectNum of 4.0 becomes "4.0", which convert re-parses when the new product's selectNum
        // is 0.
        result.setDisplayAmount(item.getSelectNum() + "");
        // Replaces the product at this row's current position, then rebinds that row with the new
        // item.
        getData().set(helper.getAdapterPosition(), result);
        notifyItemChanged(helper.getAdapterPosition());
    }

    // Leading blanks so the product name starts after the overlaid factory tag
    private String buildIndent(String spaceKey) {
        // Produces three spaces for each character of the tag, plus three more when the tag is
        // non-empty. A two-character tag gives 9 spaces; an empty tag gives an empty string.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < spaceKey.length(); i++) {
            builder.append("   ");
        }
        if (builder.length() > 0) {
            builder.append("   ");
        }
        return builder.toString();
    }

    /**
     * Rows are recycled, so the tag views are cleared and rebuilt on every bind. A null or empty
     * list hides the container instead.
     */
    private void renderTags(LinearLayout tagLayout, List<MaintenanceTag> tags) {
        if (tags == null || tags.isEmpty()) {
            tagLayout.setVisibility(View.GONE);
            return;
        }
        tagLayout.setVisibility(View.VISIBLE);
        tagLayout.removeAllViews();
        LinearLayout.LayoutParams tagParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // One LayoutParams instance with a 10px right margin is shared by all tag views in this
        // row.
        tagParams.setMargins(0, 0, 10, 0);
        for (int i = 0; i < tags.size(); i++) {
            MaintenanceTag tag = tags.get(i);
            String tagStr = tag.getTag();
            String tag_color = tag.getTagColor();
            // Skips tags missing text or color, and the gift labels "赠品" and "赠", so only
            // colorable, non-gift tags get a badge.
            if (!TextUtils.isEmpty(tagStr) && !TextUtils.isEmpty(tag_color) && !TextUtils.equals("赠品", tagStr) && !TextUtils.equals("赠", tagStr)) {
                TextView textView = new TextView(mContext);
                textView.setText(tagStr);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
                textView.setTextColor(Color.parseColor(tag_color));
                textView.setBackgroundResource(R.drawable.baoyang_tag_bg);
                GradientDrawable gradientDrawable = (GradientDrawable) textView.getBackground();
                gradientDrawable.setStroke(2, Color.parseColor(tag_color));
                gradientDrawable.setColor(Color.parseColor("#FFFFFF"));
                textView.setLayoutParams(tagParams);
                tagLayout.addView(textView);
            }
        }
    }

    /**
     * Returns the parsed value, or 0 after printing the stack trace when num is null, empty or not
     * numeric. Callers read 0 as "no amount".
     */
    private double parseAmount(String num) {
        try {
            return Double.parseDouble(num);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
}
