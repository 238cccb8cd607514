/*
 * Renders each recommended product group as one line of rich text in a single text view: a title,
 * an estimated price with a help icon, and a row of tags, each part after the title led by a light
 * "| " divider. Taps are handled by ClickableSpans rather than views. Title taps and taps on the
 * blank end of the last line report (true, position) to the item callback. A tag without tips
 * reports (false, position). The price and tips-bearing tags open a popover anchored to their own
 * text. Exposure and click events go to StarRecommendTrackHelper, using the page name, rec id and
 * extend string, which should be set before binding.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.helper.StarRecommendTrackHelper;
import com.dortemex.android.business.welcome.arrive.model.StarRecommendAdSpaceSellingDescModel;
import com.dortemex.android.business.checkcar.online2.model.StarRecommendedProductGroupModel;
import com.dortemex.android.business.checkcar.online2.model.StarRecommendedProductModel;
import com.dortemex.android.business.checkcar.online2.model.StarRecommendedProductTagModel;
import com.dortemex.android.lib.uikit.color.ColorThemeManager;
import com.dortemex.android.lib.uikit.color.TypefaceManager;
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition;
import com.dortemex.android.lib.uikit.popover.PopoverWindow;
import com.dortemex.android.lib.uikit.popover.PopoverHelper;
import com.dortemex.android.lib.uikit.textspan.ImageSpanFactory;
import com.dortemex.android.lib.uikit.textspan.TextSpanFactory;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils;
import com.dortemex.android.lib.util.MoneyUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.List;

public class StarRecommendedProductAdapter extends BaseQuickAdapter<StarRecommendedProductGroupModel, BaseViewHolder> {

    /**
     * Slot name passed to every tracking call made by this adapter.
     */
    private static final String SLOT_TITLE = "推荐栏目位";
    /**
     * Tracking context fields default to empty strings, so tracking gets a non-null value unless a
     * setter is given null.
     */
    private String pageName = "";
    private String recId = "";
    private String recommendExtend = "";
    /**
     * Called with true for taps on the title or the line filler, and with false for taps on a tag
     * that has no tips; the price span never calls it.
     */
    private IDispatchTwoResultCallback<Boolean, Integer> itemClickCallback;

    /**
     * BaseQuickAdapter inflates this layout for every row and passes its holder to convert.
     */
    public StarRecommendedProductAdapter() {
        super(R.layout.business_check_car_layout_star_recommended_products_item);
    }

    public void setItemClick(IDispatchTwoResultCallback<Boolean, Integer> itemClick) {
        this.itemClickCallback = itemClick;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRecommendExtend(String recommendExtend) {
        this.recommendExtend = recommendExtend;
    }

    @Override
    protected void convert(BaseViewHolder helper, StarRecommendedProductGroupModel item) {
        // First product of the group, or null when ObjectUtil.checkNotNull rejects the list; it
        // feeds tracking and supplies the tags.
        StarRecommendedProductModel tracItem = ObjectUtil.checkNotNull(item.getItem()) ? item.getItem().get(0) : null;
        // Runs on every bind, so a row scrolled back into view reports its exposure again.
        StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, SLOT_TITLE, recId, "showElement", item, tracItem, null, recommendExtend);
        THTextView contentTv = helper.getView(R.id.tv_bwlsrpi_product_text);
        // LinkMovementMethod is what routes touches to the ClickableSpans; the transparent
        // highlight stops a tapped span from flashing a background.
        contentTv.setMovementMethod(LinkMovementMethod.getInstance());
        contentTv.setHighlightColor(ColorThemeManager.getInstance().getTransparent());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Order matters: the title span in appendTitle starts at offset 0, and the price and tag
        // spans record their offsets from builder.length() as they append.
        appendTitle(builder, item, helper);
        appendPrice(builder, item, contentTv, tracItem);
        if (tracItem != null) {
            appendTags(builder, tracItem.getTags(), contentTv, helper, tracItem, item);
        }
        contentTv.setText(builder);
        // Registers the text view with the adapter's child-click handling, in addition to the span
        // clicks.
        helper.addOnClickListener(R.id.tv_bwlsrpi_product_text);
        // Posted so it runs after layout, when getLayout() and getWidth() describe the text just
        // set; the same builder is reused to rebuild the padded text.
        contentTv.post(new Runnable() {
            @Override
            public void run() {
                appendLineFiller(builder, contentTv, helper);
            }
        });
    }

    /**
     * Measures how much width the last line leaves unused and fills it with transparent, clickable
     * zeros, so a tap on the blank tail acts like a title tap. For example, with a width of 300px,
     * 10px padding on each side and a 200px last line, leftWidth is 80. If a "0" measures 9px,
     * count is 8.
     */
    private void appendLineFiller(@NonNull SpannableStringBuilder builder, THTextView tv, BaseViewHolder helper) {
        Layout layout = tv.getLayout();
        if (layout != null && layout.getLineCount() > 0) {
            int lastLine = layout.getLineCount() - 1;
            if (lastLine >= 0) {
                float lastLineWidth = layout.getLineWidth(lastLine);
                float leftWidth = tv.getWidth() - tv.getPaddingLeft() - tv.getPaddingRight() - lastLineWidth;
                if (leftWidth > 0) {
                    // 用透明的 "0" 填满最后一行剩余宽度，使整行都可点击
                    float digitLength = tv.getPaint().measureText("0");
                    // The cast truncates, so count times digitLength stays at or below leftWidth;
                    // rounding up could push a wrapped extra line.
                    int count = (int) (leftWidth / digitLength);
                    if (count > 0) {
                        // Works on a copy, so the builder that convert produced keeps no filler;
                        // the setText call below replaces the displayed text with this copy.
                        SpannableStringBuilder result = new SpannableStringBuilder(builder);
                        int start = result.length();
                        for (int i = 0; i < count; ++i) {
                            result.append("0");
                        }
                        int end = result.length();
                        // A transparent colour lets the zeros take up width without being seen.
                        TextSpanFactory colorSpan = new TextSpanFactory.TextSpanBuilder().setTextColor(ColorThemeManager.getInstance().getTransparent()).setPadding(0).build();
                        result.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        // Same behaviour as the title span: tracking plus (true, current adapter
                        // position).
                        ClickableSpan clickSpan = new ClickableSpan() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(@NonNull View widget) {
                                if (itemClickCallback != null) {
                                    itemClickCallback.callback(true, helper.getAdapterPosition());
                                }
                                SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                            }

                            @Override
                            public void updateDrawState(@NonNull TextPaint ds) {
                                // Not calling super skips ClickableSpan's default link colour and
                                // underline, so the colours from the other spans show unchanged.
                                ds.setUnderlineText(false);
                            }
                        };
                        result.setSpan(clickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        tv.setText(result);
                    }
                }
            }
        }
    }

    /**
     * Builds the tip bubble used by the price help icon and by tags with tips: at most 120dp wide,
     * arrow at top centre, 4dp vertical and 8dp horizontal padding.
     */
    private PopoverWindow buildPopover(String tips) {
        return PopoverWindow.builder(mContext)
                .popoverText(tips)
                .maxWidth(DensityUtils.dp2px(120))
                .popoverArrowPosition(THPopoverArrowPosition.TOP_CENTER)
                .paddingTop(DensityUtils.dp2px(4))
                .paddingBottom(DensityUtils.dp2px(4))
                .paddingStart(DensityUtils.dp2px(8))
                .paddingEnd(DensityUtils.dp2px(8))
                .needVerifyPopoverXPosition(true)
                .build();
    }

    /**
     * Ad-space groups show their local title, plus an optional selling description in a
     * server-given colour; other groups show the display name. Either way, the text and a trailing
     * space become one clickable region. Nothing is appended when the chosen title fails
     * ObjectUtil.checkNotNull.
     */
    private void appendTitle(@NonNull SpannableStringBuilder builder, StarRecommendedProductGroupModel item, BaseViewHolder helper) {
        if (item.isAdSpaceProject()) {
            String localAdSpaceTitle = item.getLocalAdSpaceTitle();
            StarRecommendAdSpaceSellingDescModel localAdSpaceSellingDesc = item.getLocalAdSpaceSellingDesc();
            if (ObjectUtil.checkNotNull(localAdSpaceTitle)) {
                // The click span below starts here, so it covers both the title and the
                // description.
                int start = builder.length();
                builder.append(localAdSpaceTitle).append(" ");
                if (localAdSpaceSellingDesc != null && ObjectUtil.checkNotNull(localAdSpaceSellingDesc.getText())) {
                    int subStart2 = builder.length();
                    builder.append(localAdSpaceSellingDesc.getText()).append(" ");
                    int descColor = ColorThemeManager.getInstance().getGray700();
                    if (ObjectUtil.checkNotNull(localAdSpaceSellingDesc.getColor())) {
                        // Color.parseColor accepts forms like "#RRGGBB" or "#AARRGGBB" and throws
                        // on anything else; a bad value falls back to gray700 instead of breaking
                        // the bind.
                        try {
                            descColor = Color.parseColor(localAdSpaceSellingDesc.getColor());
                        } catch (Exception e) {
                            descColor = ColorThemeManager.getInstance().getGray700();
                        }
                    }
                    ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(descColor);
                    builder.setSpan(colorSpan2, subStart2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                // A title tap reports true with the row's current adapter position.
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        if (itemClickCallback != null) {
                            itemClickCallback.callback(true, helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                builder.setSpan(clickSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            // Non-ad branch: display name followed by a space.
            if (ObjectUtil.checkNotNull(item.getDisplayName())) {
                builder.append(item.getDisplayName()).append(" ");
                ClickableSpan clickSpan = new ClickableSpan() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(@NonNull View widget) {
                        if (itemClickCallback != null) {
                            itemClickCallback.callback(true, helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                };
                // Starting at 0 relies on the builder being empty here, because convert calls
                // appendTitle first; anything appended earlier would become clickable too.
                builder.setSpan(clickSpan, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Appends the divider, an optional label, the red amount and a help icon, then makes that
     * whole range one tap target that opens the price tips. The tap only tracks and shows the
     * popover; it never calls the item callback.
     */
    private void appendPrice(@NonNull SpannableStringBuilder builder, StarRecommendedProductGroupModel item, TextView contentTv, StarRecommendedProductModel tracItem) {
        String priceTitleFormat = item.getPriceTitleFormat();
        String priceTitle = item.getPriceTitle();
        long sumPrice = item.getSumPrice();
        // Returns before anything is appended, so a rejected price leaves no divider and no price
        // exposure event.
        if (ObjectUtil.checkNull(sumPrice)) {
            return;
        }
        // A locally built tag that only labels the price in the exposure and click events.
        StarRecommendedProductTagModel priceTag = new StarRecommendedProductTagModel();
        priceTag.setTag("预估价格");
        StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, SLOT_TITLE, recId, "showElement", item, tracItem, priceTag, recommendExtend);
        int start = builder.length();
        // The gray200 divider separating the price from the title.
        builder.append("| ");
        builder.setSpan(new TextSpanFactory.TextSpanBuilder().setTextColor(ColorThemeManager.getInstance().getGray200()).setPadding(0).build(), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // U+2060 is the zero-width word joiner, which forbids a line break at this point; it is
        // used throughout to keep the pieces from splitting across lines.
        builder.append("\u2060");

        // The amount stays empty unless sumPrice is above zero. A zero price therefore shows the
        // label only, with no amount, no icon and no click span.
        String price = "";
        if (ObjectUtil.checkNotNull(sumPrice) && sumPrice > 0) {
            price = MoneyUtils.convertCentsToYuan(sumPrice);
        }
        int priceTitleFormatStart = builder.length();
        // A missing format falls back to the plain price title.
        if (!ObjectUtil.checkNotNull(priceTitleFormat)) {
            priceTitleFormat = priceTitle;
        }
        if (ObjectUtil.checkNotNull(priceTitleFormat)) {
            // With a "%s" placeholder and an amount, the text before and after the first
            // placeholder surrounds the amount. For example, "From %s up" with an amount of 128.00
            // gives "From " in gray500, then " ¥128.00" in red 14sp, then " up" in gray500.
            if (priceTitleFormat.contains("%s")) {
                if (ObjectUtil.checkNotNull(price)) {
                    // The limit of -1 keeps trailing empty strings, so "From %s" splits into
                    // ["From ", ""] and the tail check below simply skips the empty part.
                    String[] split = priceTitleFormat.split("%s", -1);
                    if (split.length > 0 && ObjectUtil.checkNotNull(split[0])) {
                        builder.append(split[0]);
                        //为了样式统一
                        TextSpanFactory colorSpan = new TextSpanFactory.TextSpanBuilder().setTextColor(ColorThemeManager.getInstance().getGray500()).setPadding(0).build();
                        builder.setSpan(colorSpan, priceTitleFormatStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append("\u2060");
                    }
                    if (ObjectUtil.checkNotNull(price)) {
                        int start2 = builder.length();
                        builder.append(" ¥").append(price);
                        Typeface typeface = TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_MEDIUM);
                        TextSpanFactory typefaceSpan = new TextSpanFactory.TextSpanBuilder()
                                .setTextColor(ColorThemeManager.getInstance().getRed500())
                                .setTextSize(14)
                                .setTypeface(typeface)
                                .setPadding(0)
                                .build();
                        builder.setSpan(typefaceSpan, start2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.append("\u2060");
                    }
                    if (split.length > 1 && ObjectUtil.checkNotNull(split[1])) {
                        builder.append(" ");
                        builder.append("\u2060");
                        int start2 = builder.length();
                        builder.append(split[1]);
                        TextSpanFactory colorSpan2 = new TextSpanFactory.TextSpanBuilder().setTextColor(ColorThemeManager.getInstance().getGray500()).setPadding(0).build();
                        builder.setSpan(colorSpan2, start2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    // Without an amount, every placeholder is removed and the remaining label is
                    // shown, so "From %s" becomes "From ".
                    builder.append(priceTitleFormat.replace("%s", ""));
                    //为了样式统一
                    TextSpanFactory colorSpan = new TextSpanFactory.TextSpanBuilder().setTextColor(ColorThemeManager.getInstance().getGray500()).setPadding(0).build();
                    builder.setSpan(colorSpan, priceTitleFormatStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // A label without a placeholder is shown in full, and the amount follows it after
                // a leading space.
                builder.append(priceTitleFormat);
                //为了样式统一
                TextSpanFactory colorSpan = new TextSpanFactory.TextSpanBuilder().setTextColor(ColorThemeManager.getInstance().getGray500()).setPadding(0).build();
                builder.setSpan(colorSpan, priceTitleFormatStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (ObjectUtil.checkNotNull(price)) {
                    builder.append("\u2060");
                    int start2 = builder.length();
                    builder.append(" ¥").append(price);
                    Typeface typeface = TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_MEDIUM);
                    TextSpanFactory typefaceSpan = new TextSpanFactory.TextSpanBuilder()
                            .setTextColor(ColorThemeManager.getInstance().getRed500())
                            .setTextSize(14)
                            .setTypeface(typeface)
                            .setPadding(0)
                            .build();
                    builder.setSpan(typefaceSpan, start2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // With no label at all, only "¥" and the amount are shown, without a leading space.
            if (ObjectUtil.checkNotNull(price)) {
                int start2 = builder.length();
                builder.append("¥").append(price);
                Typeface typeface = TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_MEDIUM);
                TextSpanFactory typefaceSpan = new TextSpanFactory.TextSpanBuilder()
                        .setTextColor(ColorThemeManager.getInstance().getRed500())
                        .setTextSize(14)
                        .setTypeface(typeface)
                        .setPadding(0)
                        .build();
                builder.setSpan(typefaceSpan, start2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // The help icon and the click span appear only when there is an amount.
        if (ObjectUtil.checkNotNull(price)) {
            builder.append("\u2060");
            builder.append(" ");
            builder.append("\u2060");
            int start3 = builder.length();
            Typeface typeface2 = TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_ICONFONT);
            TextSpanFactory colorSpan3 = new TextSpanFactory.TextSpanBuilder()
                    .setTextColor(ColorThemeManager.getInstance().getGray500())
                    .setTextSize(12)
                    .setTypeface(typeface2)
                    .setPadding(0)
                    .build();
            // The string resource is a glyph drawn by the icon-font typeface set on colorSpan3;
            // start3 and end3 mark it as the popover anchor.
            builder.append(mContext.getResources().getString(R.string.uikit_icon_xianxing_yiwen));
            int end3 = builder.length();
            builder.setSpan(colorSpan3, start3, end3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(" ");
            // Tapping anywhere from the label start through the trailing space records a click on
            // the price tag. It then shows the group's price tips above the icon when tips exist
            // and the context is an Activity.
            ClickableSpan clickSpan = new ClickableSpan() {
                @Override
                @SensorsDataInstrumented
                public void onClick(@NonNull View widget) {
                    StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, SLOT_TITLE, recId, "clickElement", item, tracItem, priceTag, recommendExtend);
                    if (ObjectUtil.checkNotNull(item.getPriceTips()) && (mContext instanceof Activity)) {
                        PopoverWindow popover = buildPopover(item.getPriceTips());
                        // Anchored to the icon range, with a small upward offset of 2dp.
                        PopoverHelper.showPopoverWithAnchorViewForSpan((Activity) mContext, popover, contentTv, start3, end3, 0, -DensityUtils.dp2px(2));
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            };
            builder.setSpan(clickSpan, priceTitleFormatStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Appends each usable tag as a divider, an optional 12dp icon and bold 12sp text. It gives the
     * icon and text their own click span and sends an exposure event per tag, in list order.
     */
    private void appendTags(@NonNull SpannableStringBuilder builder, List<StarRecommendedProductTagModel> tags, TextView contentTv, BaseViewHolder helper, StarRecommendedProductModel tracItem, StarRecommendedProductGroupModel item) {
        if (ObjectUtil.checkNotNull(builder) && ObjectUtil.checkNotNull(tags)) {
            for (int i = 0; i < tags.size(); i++) {
                StarRecommendedProductTagModel tag = tags.get(i);
                // Null tags and tags with no text are skipped entirely: no divider and no exposure
                // event.
                if (tag != null && ObjectUtil.checkNotNull(tag.getTag())) {
                    int start = builder.length();
                    builder.append("| ");
                    TextSpanFactory labelSpan = new TextSpanFactory.TextSpanBuilder().setTextColor(ColorThemeManager.getInstance().getGray200()).setPadding(0).build();
                    builder.setSpan(labelSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    builder.append("\u2060");
                    //最前图标（可选）
                    int tagStart = builder.length();
                    // The click span begins at tagStart, so it includes the icon when there is
                    // one.
                    if (ObjectUtil.checkNotNull(tag.getIcon())) {
                        //必须要设置图片，否则占位个数和实际个数不一致
                        builder.append("[icon]");
                        ImageSpanFactory.ImageSpanBuilder imageBuilder = new ImageSpanFactory.ImageSpanBuilder(mContext, contentTv, tag.getIcon())
                                .setWidth(DensityUtils.dp2px(12F))
                                .setHeight(DensityUtils.dp2px(12F))
                                .setPlaceholder(R.drawable.uikit_placeholder_lanhu)
                                .setErrorImage(R.drawable.uikit_placeholder_lanhu)
                                .setVerticalAlignment(1);
                        // The offset 6 is the length of the "[icon]" placeholder, so the image
                        // span covers exactly those characters; changing the placeholder text
                        // means changing this number.
                        builder.setSpan(imageBuilder.build(), builder.length() - 6, builder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    }
                    builder.append("\u2060");
                    //最前标签（必选）
                    int start2 = builder.length();
                    builder.append(tag.getTag());
                    // Every branch below assigns the colour, so the initial 0 is never used.
                    int color = 0;
                    // A tag colour in an unknown format falls back to the default tag colour.
                    if (ObjectUtil.checkNotNull(tag.getTagColor())) {
                        try {
                            color = Color.parseColor(tag.getTagColor());
                        } catch (Exception e) {
                            color = mContext.getResources().getColor(R.color.business_check_car_color_B78D4A);
                        }
                    } else {
                        color = mContext.getResources().getColor(R.color.business_check_car_color_B78D4A);
                    }
                    TextSpanFactory.TextSpanBuilder spanBuilder = new TextSpanFactory.TextSpanBuilder().setTextColor(color)
                            .setTextSize(12)
                            .setPadding(0)
                            .setTypeface(Typeface.DEFAULT_BOLD);
                    TextSpanFactory colorSpan2 = spanBuilder.build();
                    builder.setSpan(colorSpan2, start2, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // End is taken before the trailing space, so the space lies outside both the
                    // tap area and the popover anchor.
                    int end = builder.length();
                    builder.append(" ");
                    // A tap is tracked as a click on this tag. With tips and an Activity context
                    // it shows a popover over the icon and text. Otherwise it reports (false,
                    // position) so the host can tell tag taps from title taps.
                    ClickableSpan clickSpan = new ClickableSpan() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(@NonNull View widget) {
                            StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, SLOT_TITLE, recId, "clickElement", item, tracItem, tag, recommendExtend);
                            if (ObjectUtil.checkNotNull(tag.getTips()) && (mContext instanceof Activity)) {
                                PopoverWindow popover = buildPopover(tag.getTips());
                                PopoverHelper.showPopoverWithAnchorViewForSpan((Activity) mContext, popover, contentTv, tagStart, end, 0, -DensityUtils.dp2px(2));
                            } else {
                                if (itemClickCallback != null) {
                                    itemClickCallback.callback(false, helper.getAdapterPosition());
                                }
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false);
                        }
                    };
                    builder.setSpan(clickSpan, tagStart, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Sent after the tag's spans are in place, once per shown tag on every bind.
                    StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, SLOT_TITLE, recId, "showElement", item, tracItem, tag, recommendExtend);
                }
            }
        }

    }

}
