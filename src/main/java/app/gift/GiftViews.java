/*
 * Builds compact gift summaries inside a caller-supplied LinearLayout and opens a bottom sheet
 * with the full list when that layout is tapped. initGiftsLayout shows one row for the first
 * SingleGift, with a styled tag, a count and an arrow. initProductGiftsLayout shows up to three
 * MaintenanceProductGift rows and a "more" row when there are extra gifts. Each public method
 * hides the container and returns early when checkNull reports the list. Otherwise it clears the
 * container, fills it and sets a click listener that passes the whole original list to the
 * matching private sheet method. The sheet is built only when the context is an Activity.
 */
package app.gift;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.gift.adapter.ProductGiftAdapter;
import com.dortemex.android.business.adaptation.gift.adapter.ProductNewGiftAdapter;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceProductGift;
import com.dortemex.android.business.adaptation.maintenance.model.MaintenanceTag;
import com.dortemex.android.business.adaptation.maintenance.model.SingleGift;
import com.dortemex.android.business.adaptation.maintenance.util.span.SpannableBuilder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.lib.widget.textstyle.RoundBackgroundSpan;

import java.util.List;

public class GiftViews {

    /**
     * Inflates the sheet layout with no parent, binds every gift to a ProductNewGiftAdapter in a
     * vertical list and closes the sheet from the cancel icon. A non-Activity context makes the
     * call a silent no-op, so a tap does nothing.
     */
    private static void showNewGiftSheet(Context context, List<SingleGift> gifts) {
        if (!(context instanceof Activity)) return;
        QMUIBottomSheet bottomSheet = new QMUIBottomSheet(context);
        View bottomBar = LayoutInflater.from(context).inflate(R.layout.layout_product_new_gift, null);
        RecyclerView recyclerView = bottomBar.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<SingleGift, BaseViewHolder> adapter = new ProductNewGiftAdapter();
        recyclerView.setAdapter(adapter);
        // Adds a gap of 12 above each list item through the library decoration.
        recyclerView.addItemDecoration(new SpaceItemDecoration(12, Decoration.TOP));
        adapter.setNewData(gifts);
        ImageView cancel = bottomBar.findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(v -> {
            bottomSheet.dismiss();
        });
        bottomSheet.addContentView(bottomBar);
        bottomSheet.show();
    }

    /**
     * Works the same way as showNewGiftSheet but uses the product gift layout and adapter, and
     * also writes the caller's title into the header text view.
     */
    private static void showProductGiftSheet(Context context, String title, List<MaintenanceProductGift> maintenanceProductGifts) {
        if (!(context instanceof Activity)) return;
        QMUIBottomSheet bottomSheet = new QMUIBottomSheet(context);
        View bottomBar = LayoutInflater.from(context).inflate(R.layout.layout_product_gift, null);
        RecyclerView recyclerView = bottomBar.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<MaintenanceProductGift, BaseViewHolder> adapter = new ProductGiftAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpaceItemDecoration(12, Decoration.TOP));
        adapter.setNewData(maintenanceProductGifts);
        TextView name = bottomBar.findViewById(R.id.tv_name);
        name.setText(title);
        ImageView cancel = bottomBar.findViewById(R.id.iv_cancel);
        cancel.setOnClickListener(v -> {
            bottomSheet.dismiss();
        });
        bottomSheet.addContentView(bottomBar);
        bottomSheet.show();
    }

    /**
     * Renders one summary row from the first gift. When a tag exists, the text is the tag, a
     * space, the first SKU name and, if there is more than one gift, a suffix that carries the
     * total count. The tap handler opens the sheet with every gift, not only the one shown.
     */
    public static void initGiftsLayout(@NonNull Context context,
                                       List<SingleGift> gifts,
                                       @NonNull LinearLayout container) {
        if (ObjectUtil.checkNull(gifts)) {
            container.setVisibility(View.GONE);
            return;
        }
        // Clears earlier rows so that repeated binds, such as a recycled item view, do not stack.
        // On the early-return path above, old children stay in place but are hidden.
        container.removeAllViews();
        int total = gifts.size();
        LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout relativeLayout = new RelativeLayout(context);
        //左侧标签
        RelativeLayout.LayoutParams tagLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        tagLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        tagLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        //箭头
        RelativeLayout.LayoutParams ivLayoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        ivLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        ivLayoutParam.addRule(RelativeLayout.CENTER_VERTICAL);
        // Caps the loop at one pass. With five gifts, only gifts.get(0) is rendered and total
        // stays 5, so the suffix reports 5. Because the loop runs at most once, the two
        // LayoutParams objects created outside it are each attached to only one view.
        int size = Math.min(gifts.size(), 1);
        for (int i = 0; i < size; i++) {
            SingleGift gift = gifts.get(i);
            //设置左侧标签
            TextView tagText = new TextView(context);
            // The fixed ids let the LEFT_OF rule below place the tag text relative to the arrow
            // view.
            tagText.setId(R.id.tagTv);
            //设置右侧箭头id
            ImageView arrowImg = new ImageView(context);
            arrowImg.setId(R.id.arrowIv);
            arrowImg.setImageResource(R.drawable.business_base_icon_gray_right_arrow);

            tagText.setLines(1);
            tagText.setEllipsize(TextUtils.TruncateAt.END);
            tagText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            tagText.setTextColor(Color.parseColor("#FF27313E"));
            MaintenanceTag tag = gift.getTag();
            if (ObjectUtil.checkNull(tag)) {
                tagText.setText(gift.getSkuName());
            } else {
                StringBuilder sb = new StringBuilder();
                sb.append(tag.getTag()).append(" ").append(gift.getSkuName());
                // The count suffix is added only for two or more gifts, and it uses the full list
                // size rather than the number of rows shown.
                if (total > 1) {
                    sb.append("等").append(total).append("件");
                }
                if (ObjectUtil.checkNotNull(sb)) {
                    //前几个文字span
                    SpannableBuilder.SpanConfig leftTagConfig = new SpannableBuilder.SpanConfig();
                    leftTagConfig.setBgColor(R.color.white);
                    // Two styles are configured through range strings: "1" for the tag, and "2-"
                    // plus the full text length for the rest. For a 12-character string, the
                    // second range is "2-12". Tag colors fall back to the literal defaults when
                    // the tag leaves them null. Any non-null color string must be in a format
                    // Color.parseColor accepts, or it throws IllegalArgumentException.
                    leftTagConfig.setRange("1")
                            .setType(7)
                            .setColor(Color.parseColor(ObjectUtil.checkNotNull(tag.getTagColor()) ? tag.getTagColor() : "#FF270A"))
                            .setRadius(4)
                            .setBgColor(ObjectUtil.checkNotNull(tag.getTagBackGroundColor()) ?
                                    Color.parseColor(tag.getTagBackGroundColor()) : context.getResources().getColor(R.color.white))
                            .setStrokeColor(ObjectUtil.checkNotNull(tag.getTagBorderColor()) ? Color.parseColor(tag.getTagBorderColor()) : Color.parseColor("#FF270A"))
                            .setStrokeWidth(1);
                    //剩余文字span
                    SpannableBuilder.SpanConfig productNameConfig = new SpannableBuilder.SpanConfig();
                    productNameConfig.setBgColor(R.color.white);
                    productNameConfig.setRange("2-" + sb.length())
                            .setType(2)
                            .setColor(Color.parseColor("#969ca6"));
                    SpannableBuilder.with("ProductGiftHelper", sb.toString())
                            .decorate(leftTagConfig)
                            .decorate(productNameConfig)
                            .into(tagText);
                }
            }
            // Keeping the tag left of the arrow with an 18 margin, together with single-line END
            // ellipsizing, truncates long names before they reach the arrow instead of overlapping
            // it.
            tagLayoutParam.addRule(RelativeLayout.LEFT_OF, R.id.arrowIv);
            tagLayoutParam.rightMargin = DensityUtils2.dp2px(context, 18);

            //设置右侧箭头距离右侧的间距
            ivLayoutParam.rightMargin = DensityUtils2.dp2px(context, 23);

            relativeLayout.addView(tagText, tagLayoutParam);
            relativeLayout.addView(arrowImg, ivLayoutParam);
        }
        // Even when the loop adds nothing, the RelativeLayout is still added and the container is
        // made visible.
        container.addView(relativeLayout, containerParams);
        container.setVisibility(View.VISIBLE);
        container.setOnClickListener(v -> {
            showNewGiftSheet(context, gifts);
        });
    }

    /**
     * Renders at most three gift lines, each either the plain display name or a colored, rounded
     * tag followed by the name. A "more" row with a down-arrow drawable is added only when there
     * are more than three gifts. A tap opens the titled sheet with the full list.
     */
    public static void initProductGiftsLayout(@NonNull Context context,
                                              String title,
                                              List<MaintenanceProductGift> gifts,
                                              @NonNull LinearLayout container) {
        if (ObjectUtil.checkNull(gifts)) {
            container.setVisibility(View.GONE);
            return;
        }
        container.removeAllViews();
        int total = gifts.size();
        // One LayoutParams object is shared by every row after the first, so only rows from the
        // second onward get the 12 top margin. The first line sits flush at the top.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.setMargins(0, DensityUtils2.dip2px(12), 0, 0);
        // Four gifts produce rows for indexes 0, 1 and 2, and then total > 3 adds the "more" row.
        // Three gifts produce three rows and no "more" row.
        int size = Math.min(gifts.size(), 3);
        for (int i = 0; i < size; i++) {
            MaintenanceProductGift gift = gifts.get(i);
            TextView textView = new TextView(context);
            textView.setLines(1);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            textView.setTextColor(Color.parseColor("#FF27313E"));
            MaintenanceTag tag = gift.getTag();
            // Without a tag object, the row shows only the display name with no spans.
            if (ObjectUtil.checkNull(tag)) {
                textView.setText(gift.getDisplayName());
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
                String tagContent = tag.getTag();
                if (ObjectUtil.checkNotNull(tagContent)) {
                    spannableStringBuilder.append(tagContent);
                    // Because the builder is empty at this point, start is 0 and end is the tag
                    // length. For the tag "ABC", the spans cover 0 to 3.
                    int start = spannableStringBuilder.length() - tagContent.length();
                    int end = spannableStringBuilder.length();
                    //前标签
                    int tagColor = Color.parseColor(ObjectUtil.checkNotNull(tag.getTagColor()) ? tag.getTagColor() : "#FF270A");
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(tagColor);
                    // SPAN_INCLUSIVE_EXCLUSIVE excludes text inserted at the span end. As a
                    // result, the space and name appended afterwards do not take the tag color or
                    // background.
                    spannableStringBuilder.setSpan(foregroundColorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    // The rounded background uses the tag text color, the tag background color (or
                    // the white resource when it is null) and a 2 dp value passed through dip2px.
                    RoundBackgroundSpan textStyleSpan = new RoundBackgroundSpan(tagColor, ObjectUtil.checkNotNull(tag.getTagBackGroundColor()) ?
                            Color.parseColor(tag.getTagBackGroundColor()) : context.getResources().getColor(R.color.white), DensityUtils2.dip2px(2));
                    spannableStringBuilder.setSpan(textStyleSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    // The separating space is added only when there is tag text. If the tag object
                    // exists but its text is null, the name is shown alone.
                    spannableStringBuilder.append(" ");
                }
                spannableStringBuilder.append(gift.getDisplayName());
                textView.setText(spannableStringBuilder);
            }
            if (i > 0) {
                textView.setLayoutParams(textParams);
            }
            container.addView(textView);
        }
        // The "more" indicator is a TextView with a left compound drawable, not an ImageView, and
        // it is centered horizontally with an 8 top margin.
        if (total > 3) {
            LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imgParams.setMargins(0, DensityUtils2.dip2px(8), 0, 0);
            TextView imgView = new TextView(context);
            imgView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, R.drawable.business_base_arraw_down_gray), null, null, null);
            imgView.setCompoundDrawablePadding(DensityUtils2.dip2px(8));
            imgView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            imgView.setTextColor(Color.parseColor("#FFA3AAB4"));
            imgView.setText("查看更多");
            imgParams.gravity = Gravity.CENTER_HORIZONTAL;
            imgView.setLayoutParams(imgParams);
            container.addView(imgView);
        }

        container.setVisibility(View.VISIBLE);

        container.setOnClickListener(v -> {
            showProductGiftSheet(context, title, gifts);
        });
    }
}
