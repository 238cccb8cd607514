/*
 * Draws each category item as a greyed-out row with a name, a suggestion tip, an optional risk
 * marker and a strip of coloured tags. The row's selection image is always hidden. When an item
 * carries at least one blacklist reason, tapping its risk marker opens a reason dialog. The
 * adapter builds that dialog once and reuses it, updating its title and reason list before each
 * show. Tag views are removed and rebuilt on every bind.
 */
package cn.dortemex.merchant.order_create.maintenance.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.order_create.maintenance.dialog.ReasonDialog;
import cn.dortemex.merchant.order_create.maintenance.model.MaintenanceTag;
import cn.dortemex.merchant.order_create.maintenance.model.NewCategoryItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.lib.util.DensityUtils2;

import java.util.List;

/**
 * 服务包清单项目adapter
 */
public class ProjectHighRiskAdapter extends BaseQuickAdapter<NewCategoryItem, BaseViewHolder> {
    /**
     * Created on the first risk tap and then kept, so every later tap reuses this dialog, tied to
     * the activity seen on that first tap.
     */
    private ReasonDialog reasonDialog;

    public ProjectHighRiskAdapter() {
        super(R.layout.by_item_maintenance_group);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewCategoryItem item) {
        bindRiskItem(helper, item);
    }

    protected void bindRiskItem(BaseViewHolder helper, NewCategoryItem item) {
        // INVISIBLE rather than GONE keeps the image's space, so these rows keep the same layout
        // as rows that show it.
        helper.getView(R.id.selected_img).setVisibility(View.INVISIBLE);
        TextView itemName = helper.getView(R.id.item_child_group_name);
        TextView itemTime = helper.getView(R.id.item_child_group_time);
        LinearLayout itemRisk = helper.getView(R.id.item_child_group_risk);
        // Null or empty names are set to "" explicitly, so a recycled view never keeps the
        // previous row's text; the tip below follows the same rule.
        if (!TextUtils.isEmpty(item.getZhName())) {
            itemName.setText(item.getZhName());
        } else {
            itemName.setText("");
        }
        // Name and tip use the same fixed grey on every row, whatever the item's state.
        itemName.setTextColor(Color.parseColor("#A3AAB4"));
        itemTime.setTextColor(Color.parseColor("#A3AAB4"));
        if (!TextUtils.isEmpty(item.getSuggestTip())) {
            itemTime.setText(item.getSuggestTip());
        } else {
            itemTime.setText("");
        }

        // The marker shows only when extended info, blacklist info and the reason list are all
        // non-null and the list has at least one entry; otherwise it is GONE, so an old listener
        // on a recycled view cannot fire.
        if (item.getExtendedInfo () != null && item.getExtendedInfo ().getBlacklistInfo () != null && item.getExtendedInfo ().getBlacklistInfo ().getReasons () != null && !item.getExtendedInfo ().getBlacklistInfo ().getReasons ().isEmpty ()) {
            itemRisk.setVisibility(View.VISIBLE);
            // The lambda captures this row's item, so the dialog shows the reasons of the row that
            // was tapped.
            itemRisk.setOnClickListener(v -> onRiskItemClick(item, v));
        }else {
            itemRisk.setVisibility(View.GONE);
        }

        final LinearLayout tagLayout = helper.getView(R.id.item_child_group_tag_layout);
        List<MaintenanceTag> itemTagArry = item.getTags();
        // 加载标签数据
        if (itemTagArry != null && !itemTagArry.isEmpty()) {
            tagLayout.setVisibility(View.VISIBLE);
            // Recycled layouts still hold the previous row's tag views, so they are cleared before
            // new ones are added.
            tagLayout.removeAllViews();
            // All tags share one LayoutParams with a right margin of 10 raw pixels, not dp.
            LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            linearLayoutParams.setMargins(0, 0, 10, 0);
            for (int j = 0; j < itemTagArry.size(); j++) {
                MaintenanceTag itemTag = itemTagArry.get(j);
                String tag = itemTag.getTag();
                String tagColor = itemTag.getTagColor();
                TextView textView = new TextView(mContext);
                textView.setText(tag);
                // Tag text is 9 sp, so it scales with the user's font size.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
                textView.setTextColor(Color.parseColor("#FFFFFF"));
                textView.setBackgroundResource(R.drawable.baoyang_tag_bg);
                // mutate gives this view its own drawable state, so changing stroke and fill does
                // not recolour other views that use the same background resource.
                GradientDrawable myGrad = (GradientDrawable) textView.getBackground().mutate();
                // A null or malformed TagColor makes parseColor throw, so such a tag keeps its
                // default background.
                if (!TextUtils.isEmpty(tagColor)) {
                    try {
                        myGrad.setStroke(1, Color.parseColor(tagColor));
                        myGrad.setColor(Color.parseColor(tagColor));
                    } catch (IllegalArgumentException e) {
                        // Unknown colour string: keep the default background.
                    }
                }
                // 2 dp of horizontal padding, turned into pixels for the current screen density.
                textView.setPadding(DensityUtils2.dip2px(2.0F), 0, DensityUtils2.dip2px(2.0F), 0);
                textView.setLayoutParams(linearLayoutParams);
                tagLayout.addView(textView);
            }
        } else {
            // With no tags, the layout is hidden, and the views left from an earlier bind stay
            // inside it, unseen.
            tagLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Only an Activity can host the dialog; with any other context, the tap does nothing. The
     * reason chain is non-null here, because the listener is attached only after the check in
     * bindRiskItem passed.
     */
    private void onRiskItemClick(NewCategoryItem product, View view) {
        if (mContext instanceof Activity) {
            showReasonDialog(product.getZhName(), product.getExtendedInfo().getBlacklistInfo().getReasons(), (Activity) mContext);
        }

    }

    /**
     * Title and data are refreshed on every call, and show runs only when the dialog is not
     * already visible, so a tap made while it is open just updates its contents.
     */
    private void showReasonDialog(String pName, List<String> data, Activity activity) {
        if (reasonDialog == null) {
            reasonDialog = new ReasonDialog(activity);
        }
        reasonDialog.setDialogTitle(pName);
        reasonDialog.updateData(data);
        if (!reasonDialog.isShowing()) {
            reasonDialog.show();
        }
    }
}
