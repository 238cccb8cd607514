/*
 * Binds each maintenance product to a list row showing the name with an optional brand tag, price,
 * stock, quantity and a row of coloured tags. The row also has buttons to raise, lower, delete or
 * replace the product. The item's operation permissions and the editable flag decide which
 * controls appear. Quantity changes write into the item's selectNum and rebind only that row;
 * delete edits the adapter's data list directly. Replace asks the OilChangeCallback for a new
 * product and puts it at the same position, carrying the selected quantity across.
 */
package com.dortemex.android.business.adaptation.oil_change.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.oil_change.model.OilChangeProductModel;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;

import com.dortemex.android.business.adaptation.oil_change.OilChangeCallback;

import java.util.List;

import util.hash.KeFuSessionManager;

public class OilChangeChildAdapter extends BaseQuickAdapter<OilChangeProductModel, BaseViewHolder> {

    /**
     * May be null, in which case a replace tap does nothing beyond analytics.
     */
    private OilChangeCallback oilMainViewListener;
    /**
     * Passed unchanged to the callback on replace; the group adapter sets it from its group model.
     */
    private String baoYangType;
    private boolean editable;

    public OilChangeChildAdapter() {
        super(R.layout.item_oil_change_product);
    }

    /**
     * Package-private; the group adapter uses it to pass its editable flag down.
     */
    OilChangeChildAdapter(boolean editable) {
        super(R.layout.item_oil_change_product);
        this.editable = editable;
    }

    @Override
    protected void convert(BaseViewHolder helper, OilChangeProductModel item) {

        // The edit controls show only when the adapter is editable and the item allows at least
        // one of modify, replace or delete; every other case shows the normal state.
        if (item.getOperationPower().isModify() || item.getOperationPower().isReplace() || item.getOperationPower().isDelete()) {
            if (editable) {
                helper.setGone(R.id.ll_edit_state,true);
                helper.setGone(R.id.ll_normal_state,false);
            } else {
                helper.setGone(R.id.ll_edit_state,false);
                helper.setGone(R.id.ll_normal_state,true);
            }
        } else {
            helper.setGone(R.id.ll_edit_state,false);
            helper.setGone(R.id.ll_normal_state,true);
        }

        if (!TextUtils.isEmpty(item.getProductTip())) {
            helper.setText(R.id.tv_notice, item.getProductTip());
            helper.setGone(R.id.tv_notice,true);
        } else {
            // The text is cleared as well as hidden, so a reused row keeps no tip from its
            // previous item.
            helper.setText(R.id.tv_notice, "");
            helper.setGone(R.id.tv_notice,false);
        }


        //厂牌标签
        TextView tagLayout = helper.getView(R.id.tv_factory_tag);
        // A tag whose colour Color.parseColor does not accept is hidden, like the tag list below.
        Integer factoryTagColor = item.getFactoryTag() != null ? parseSafeColor(item.getFactoryTag().getTagColor()) : null;
        if (factoryTagColor != null) {
            tagLayout.setText(item.getFactoryTag().getTag());
            tagLayout.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            tagLayout.setTextColor(
                    factoryTagColor);
            tagLayout.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
            // The cast assumes the tag background resource inflates to a GradientDrawable.
            GradientDrawable drawable = (GradientDrawable) tagLayout.getBackground();
            drawable.setStroke(2,factoryTagColor);
            drawable.setColor(Color.parseColor("#FFFFFF"));
            tagLayout.setVisibility(View.VISIBLE);
            // The name is prefixed with spaces whose count buildIndent derives from the tag text
            // length.
            helper.setText(R.id.tv_product_name, buildIndent(item.getFactoryTag().getTag()) +item.getDisplayName());
        }else {
            tagLayout.setVisibility(View.GONE);
            helper.setText(R.id.tv_product_name, item.getDisplayName());
        }

        helper.setText(R.id.tv_price, FormatUtils.formatPrice(item.getDisplayPrice()));

        if (TextUtils.isEmpty(item.getShopStock())) {
            helper.setGone(R.id.tv_stock,false);
        } else {
            helper.setGone(R.id.tv_stock,true);
            // The stock text joins the raw stock string with the display unit, so getUnitInfo must
            // be non-null here.
            helper.setText(R.id.tv_stock, "库存：" + item.getShopStock() + item.getUnitInfo().getDisplayUnit());
        }

        // A missing, unparseable or zero amount hides the count; because it uses INVISIBLE rather
        // than GONE, the view keeps its space.
        if (parseSafeDouble(item.getDisplayAmount()) == 0) {
            helper.getView(R.id.tv_num).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_num).setVisibility(View.VISIBLE);
            helper.setText(R.id.tv_num, "x" + item.getDisplayAmount() + item.getUnitInfo().getDisplayUnit());
        }

        ImageLoaderUtils.INSTANCE.displayIcon(helper.getView(R.id.iv_product_img), item.getImage());

        // 处理标签
        LinearLayout tag_layout = helper.getView(R.id.tag_layout);
        handleTags(tag_layout, item.getTags());

        // A zero selectNum is seeded from the display amount, so a new item with amount "2" starts
        // at 2.0; this runs on every bind while the value is still zero.
        if (item.getSelectNum() == 0) {
            item.setSelectNum(parseSafeDouble(item.getDisplayAmount()));
        }

        helper.setText(R.id.tv_product_num, FormatUtils.formatNum(item.getSelectNum()) + item.getUnitInfo().getDisplayUnit());

        helper.getView(R.id.tv_product_add).setEnabled(item.getOperationPower().isModify());
        if (item.getOperationPower().isModify()){
            helper.setTextColor(R.id.tv_product_add, ContextCompat.getColor(mContext, R.color.th_color_black));
        }else {
            helper.setTextColor(R.id.tv_product_add, ContextCompat.getColor(mContext, R.color.lightest_gray));
        }
        // Lowering is blocked at or below one step, or when modify is not allowed: with minScale
        // 1, a count of 1 disables the button and a count of 2 enables it.
        if (item.getSelectNum() <= item.getUnitInfo().getMinScale() || !item.getOperationPower().isModify()) {
            helper.setTextColor(R.id.tv_product_cut, ContextCompat.getColor(mContext, R.color.lightest_gray));
            helper.getView(R.id.tv_product_cut).setEnabled(false);
        } else {
            helper.setTextColor(R.id.tv_product_cut, ContextCompat.getColor(mContext, R.color.th_color_black));
            helper.getView(R.id.tv_product_cut).setEnabled(true);
        }
        // Both handlers change the item in place and rebind only this row, which re-runs convert
        // and refreshes the count text and both buttons' enabled state.
        helper.getView(R.id.tv_product_cut).setOnClickListener(v -> {
            item.setSelectNum(KeFuSessionManager.sub(item.getSelectNum(), item.getUnitInfo().getMinScale()));
            notifyItemChanged(helper.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        helper.getView(R.id.tv_product_add).setOnClickListener(v -> {
            item.setSelectNum(KeFuSessionManager.add(item.getSelectNum(), item.getUnitInfo().getMinScale()));
            notifyItemChanged(helper.getAdapterPosition());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        if (item.getOperationPower().isDelete()) {
            helper.setGone(R.id.tv_product_delete,true);
            helper.getView(R.id.tv_product_delete).setOnClickListener(v -> {
                // Removes the item at the holder's current adapter position and redraws the whole
                // list, because the positions after it shift.
                getData().remove(helper.getAdapterPosition());
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            helper.setGone(R.id.tv_product_delete,false);
        }
        if (item.getOperationPower().isReplace()) {
            helper.setGone(R.id.tv_product_change,true);
            helper.getView(R.id.tv_product_change).setOnClickListener(v -> {
                if (oilMainViewListener != null) {
                    // The replacement arrives through the lambda; it takes over the quantity the
                    // user selected and is stored at the row's position as read when the callback
                    // runs.
                    oilMainViewListener.changeProduct(baoYangType, item, baoYangBean -> {
                        baoYangBean.setDisplayAmount(String.valueOf(item.getSelectNum()));
                        getData().set(helper.getAdapterPosition(), baoYangBean);
                        notifyItemChanged(helper.getAdapterPosition());
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        } else {
            helper.setGone(R.id.tv_product_change,false);
        }
    }

    /**
     * Returns 0 for null or malformed input, because Double.parseDouble throws for both and the
     * catch covers every exception.
     */
    private double parseSafeDouble(String num) {
        try {
            return Double.parseDouble(num);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns null for a null, empty or unparseable colour string.
     */
    private Integer parseSafeColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return null;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Rebuilds the tag row from scratch on each bind; a null or empty list hides it.
     */
    private void handleTags(LinearLayout tagContainer, List<MaintenanceTag> tags) {
        if (tags == null || tags.isEmpty()) {
            tagContainer.setVisibility(View.GONE);
            return;
        }

        tagContainer.setVisibility(View.VISIBLE);
        // Clearing first matters because the holder's container can still hold views from a
        // previous bind.
        tagContainer.removeAllViews();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, 10, 0);

        for (int i = 0; i < tags.size(); i++) {
            MaintenanceTag tag = tags.get(i);
            String name = tag.getTag();
            String color = tag.getTagColor();

            // Tags with an empty name or colour are skipped, as are the two literal names compared
            // here.
            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(color) || TextUtils.equals("赠品", name) || TextUtils.equals("赠", name)) {
                continue;
            }

            TextView textView = new TextView(mContext);
            textView.setText(name);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            textView.setTextColor(Color.parseColor(color));
            textView.setBackgroundResource(R.drawable.business_adaptation_baoyang_tag_bg);
            // mutate gives this view its own drawable state, so setting the stroke and fill does
            // not alter other views that share the same background resource.
            GradientDrawable drawable = (GradientDrawable) textView.getBackground().mutate();
            if (ObjectUtil.checkNotNull(drawable)) {
                drawable.setStroke(2, Color.parseColor(color));
                drawable.setColor(Color.parseColor("#FFFFFF"));
            }
           // One LayoutParams instance, with a 10-pixel right margin, is shared by every tag view.
           textView.setLayoutParams(layoutParams);

            tagContainer.addView(textView);
        }
    }

    /**
     * Must be set before replace is tapped; the group adapter calls it at bind time.
     */
    public void setOilMainViewInter(OilChangeCallback oilMainViewListener) {
        this.oilMainViewListener = oilMainViewListener;
    }

    void setBaoYangType(String baoYangType) {
        this.baoYangType = baoYangType;
    }

    /**
     * Three spaces per character, plus three more when the text is not empty: a two-character tag
     * gives nine spaces, and an empty one gives none.
     */
    private String buildIndent(String text) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = text.length(); i < length; i++) {
            sb.append("   ");
        }
        if (sb.length()>0){
            sb.append("   ");
        }
        return sb.toString();
    }

}
