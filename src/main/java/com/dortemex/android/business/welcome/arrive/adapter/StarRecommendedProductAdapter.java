/*
 * Binds recommended-project rows in a RecyclerView, turning each group model into one or two
 * styled, clickable TextViews built from SpannableStringBuilder pieces. convert picks a binder by
 * view type. Both binders build the title, estimated price and tags through shared append helpers,
 * then post fillTrailingSpace so it runs after layout and pads the last line with transparent,
 * clickable characters. The second layout keeps its title line within two lines by
 * binary-searching the title length against a StaticLayout. Exposures are tracked while binding
 * and clicks are tracked from the spans, using the page, recommendation and extend values set from
 * outside; clicks go to the item callback or open a popover with tips text.
 */
package com.dortemex.android.business.welcome.arrive.adapter;

import logging.Logger2;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.StarRecommendAdSpaceSellingDescModel;
import com.dortemex.android.business.welcome.arrive.model.StarRecommendedProductGroupModel;
import com.dortemex.android.business.welcome.arrive.model.StarRecommendedProductModel;
import com.dortemex.android.business.welcome.arrive.model.StarRecommendedProductTagModel;
import com.dortemex.android.business.welcome.helper.StarRecommendTrackHelper;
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
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.platform.dispatch.listener.IDispatchTwoResultCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 到店推荐的项目
 */
public class StarRecommendedProductAdapter extends BaseMultiItemQuickAdapter<StarRecommendedProductGroupModel, BaseViewHolder> {

    /**
     * Sent as the position name in every tracking call this adapter makes.
     */
    private final String positionName = "推荐栏目位";
    /**
     * Receives (true, adapter position) from title, group-name and padding spans, and (false,
     * position) from a tag tapped without a tips popover; while null, those taps only reach the
     * click tracker.
     */
    private IDispatchTwoResultCallback<Boolean, Integer> itemClickCallback;
    /**
     * Tracking context; each starts empty and keeps the last value given to its setter, read
     * whenever a row is bound or a span is clicked.
     */
    private String pageName = "";
    private String recId = "";
    private String recommendExtend = "";
    /**
     * Shared flag read by addTagSpans: while true, tag exposure events are skipped.
     * buildTruncatedTitle sets it around its measuring builds so repeated candidate texts don't
     * report the same tag again.
     */
    private boolean muteTagExposure = false;
    /**
     * View type keys registered in the constructor; convert dispatches on them.
     */
    private final static int type_1 = 1;
    private final static int type_2 = 2;

    public StarRecommendedProductAdapter() {
        // Starts with no data list; rows arrive later through the base adapter.
        super(null);
        // Each view type maps to its own layout, and the two layouts use different view ids.
        addItemType(type_1, R.layout.business_welcome_layout_star_recommended_products_item);
        addItemType(type_2, R.layout.business_welcome_layout_star_recommended_products_item_v2);
    }

    @Override
    protected void convert(final BaseViewHolder helper, StarRecommendedProductGroupModel item) {
        // The view type comes from the item, and a type other than the two keys leaves the holder
        // unbound.
        int itemViewType = helper.getItemViewType();
        switch (itemViewType) {
            case type_1:
                bindItemType1(helper, item);
                break;
            case type_2:
                bindItemType2(helper, item);
                break;
        }
    }

    private void bindItemType1(final BaseViewHolder helper, final StarRecommendedProductGroupModel item) {
        // Only the first product of the group is used; a group whose product list fails
        // checkNotNull gets null, which skips the tags and passes a null product to tracking.
        final StarRecommendedProductModel product = ObjectUtil.checkNotNull(item.getItem()) ? item.getItem().get(0) : null;

        // Reports the group's exposure each time the row is bound, so a recycled row reports again
        // when rebound.
        StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, positionName, recId, "showElement", item, product, null, recommendExtend);

        // This id belongs to the first layout only.
        final THTextView textView = helper.getView(R.id.tv_bwlsrpi_product_text);
        // LinkMovementMethod lets the ClickableSpans receive touches; the transparent highlight
        // hides the pressed-span background.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ColorThemeManager.getInstance().getTransparent());

        // The posted padding task also captures this builder, but pads a copy and leaves this one
        // unchanged.
        final SpannableStringBuilder builder = new SpannableStringBuilder();

        // 拼接推荐项目名称
        appendGroupName(builder, item, helper, true);

        // 拼接项目预估价格
        appendPrice(builder, item, textView, product, true);

        // 拼接标签（带“|”分隔符）
        if (product != null) {
            // Tags follow the price, each preceded by a gray "| " divider, all inside this single
            // TextView.
            addTagSpans(builder, product.getTags(), textView, helper, product, item, true);
        }
        textView.setText(builder);

        // Also registers the whole TextView as a child click target of the adapter, alongside the
        // spans' own click handling.
        helper.addOnClickListener(R.id.tv_bwlsrpi_product_text);

        // 布局完成后填充最后一行的剩余空白
        textView.post(new Runnable() {
            @Override
            public void run() {
                // Posted so it runs after the TextView has been laid out; before that getLayout()
                // returns null and the padding step returns without changes.
                fillTrailingSpace(builder, textView, helper);
            }
        });
    }

    private void bindItemType2(final BaseViewHolder helper, final StarRecommendedProductGroupModel item) {
        // Same first-product rule as the first layout.
        final StarRecommendedProductModel product = ObjectUtil.checkNotNull(item.getItem()) ? item.getItem().get(0) : null;

        StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, positionName, recId, "showElement", item, product, null, recommendExtend);

        // 1. 标签处理
        List<StarRecommendedProductTagModel> firstLineTags = new ArrayList<>();
        // Holds the tag shown on the title line rather than on the second line.
        StarRecommendedProductTagModel cleanTag = null;

        // Splits the product's tags: a tag whose type is the string "500" goes to the title line,
        // and if several match only the last one is kept; every other entry, nulls included, goes
        // to the second line, where addTagSpans skips nulls.
        if (product != null && ObjectUtil.checkNotNull(product.getTags())) {
            for (StarRecommendedProductTagModel tag : product.getTags()) {
                if (tag != null && "500".equals(tag.getTagType())) {
                    cleanTag = tag;
                } else {
                    firstLineTags.add(tag);
                }
            }
        }

        // 2. 处理第一行内容
        final THTextView textView = helper.getView(R.id.tv_bwlsrpiv2_product_text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setHighlightColor(ColorThemeManager.getInstance().getTransparent());

        // Returns the title, possibly shortened, with the star icon and the type "500" tag, fitted
        // to two lines.
        final SpannableStringBuilder builder = buildTruncatedTitle(textView, item, helper, product, cleanTag);
        textView.setText(builder);
        textView.post(new Runnable() {
            @Override
            public void run() {
                fillTrailingSpace(builder, textView, helper);
            }
        });

        // 3. 处理第二行内容
        final THTextView textViewTag = helper.getView(R.id.tv_bwlsrpiv2_product_tag);
        textViewTag.setMovementMethod(LinkMovementMethod.getInstance());
        textViewTag.setHighlightColor(ColorThemeManager.getInstance().getTransparent());

        // Second line: the price with no leading divider, then the remaining tags, each preceded
        // by a divider.
        final SpannableStringBuilder priceSpan = new SpannableStringBuilder();

        // 第一部分
        // 拼接项目预估价格
        appendPrice(priceSpan, item, textViewTag, product, false);

        // 第二部分
        if (!firstLineTags.isEmpty()) {
            addTagSpans(priceSpan, firstLineTags, textViewTag, helper, product, item, true);
        }

        textViewTag.setText(priceSpan);
        textViewTag.post(new Runnable() {
            @Override
            public void run() {
                fillTrailingSpace(priceSpan, textViewTag, helper);
            }
        });

        // Both TextViews are registered as child click targets.
        helper.addOnClickListener(R.id.tv_bwlsrpiv2_product_text);
        helper.addOnClickListener(R.id.tv_bwlsrpiv2_product_tag);
    }

    /**
     * Fits the title line into two lines at a width of screen width minus 84dp. It builds the full
     * text once and measures it with a StaticLayout using the TextView's paint. If that takes more
     * than two lines, it binary-searches the longest title prefix whose rebuilt text still fits.
     * The star icon and the tag are rebuilt around each prefix, so only the title is cut.
     * Measurement uses this screen-based width, not the view's actual width.
     */
    private SpannableStringBuilder buildTruncatedTitle(final THTextView textView,
                                                       final StarRecommendedProductGroupModel item,
                                                       final BaseViewHolder helper,
                                                       final StarRecommendedProductModel product,
                                                       final StarRecommendedProductTagModel cleanTag) {
        // 可用宽度：屏幕宽度减去 84dp
        int screenWidth = ScreenUtils2.getScreenWidth(mContext) - DensityUtils.dp2px(84f);

        // Android 原生布局计算
        TextPaint textPaint = textView.getPaint();

        // 1. 准备基础数据
        String originalTitle = "";
        // Ad-space groups take the ad-space title and other groups the display name; the ad-space
        // benefit text that appendGroupName can add is not part of this title.
        if (item.isAdSpaceProject()) {
            if (ObjectUtil.checkNotNull(item.getLocalAdSpaceTitle())) {
                originalTitle = item.getLocalAdSpaceTitle();
            }
        } else {
            if (ObjectUtil.checkNotNull(item.getDisplayName())) {
                originalTitle = item.getDisplayName();
            }
        }

        // 异常情况处理：如果原始标题为空，直接返回仅包含清扫标签的 Builder
        if (ObjectUtil.checkNull(originalTitle)) {
            // With no title there is nothing to shorten, so only the tag, without a divider, is
            // returned, or an empty builder when there is no tag.
            if (cleanTag != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                List<StarRecommendedProductTagModel> tempTagList = new ArrayList<>();
                tempTagList.add(cleanTag);
                addTagSpans(builder, tempTagList, textView, helper, product, item, false);
                return builder;
            }
            return new SpannableStringBuilder();
        }

        // 2. 编译一次完整的 Builder
        SpannableStringBuilder fullBuilder = buildText(textView, item, helper, product, cleanTag, originalTitle);

        // 3. 检查行数
        Layout tmpLayout = new StaticLayout(fullBuilder, textPaint, screenWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
        // At two lines or fewer the untruncated text is returned and muteTagExposure is never set.
        if (tmpLayout.getLineCount() <= 2) {
            // 不需要截断，直接返回
            Logger2.i("StarAdapter","不需要截断，直接返回");
            return fullBuilder;
        }

        // 4. 如果超过行，则说明需要截断，找到保留标题的字符长度
        int len = originalTitle.length();
        // The search covers prefix lengths 1 to len; bestLen starts at 1, so at least one title
        // character is kept even when no prefix fits.
        int left = 1, right = len;
        int bestLen = 1;
        // It stays true through the final build below and is cleared only after it, so the tag is
        // reported once per bind, by the first full build.
        muteTagExposure = true;

        // 二分查找最合适的截断位置 (left 和 right 均为对应 originalTitle 的字符串长度)
        while (left <= right) {
            // Worked example with len 10: mid 5 fits, so bestLen 5, left 6; mid 8 overflows, right
            // 7; mid 6 fits, bestLen 6, left 7; mid 7 overflows, right 6; the loop ends and a
            // 6-character prefix is used.
            int mid = (left + right) / 2;

            // 截取标题后进行测量
            String tempTextMid = originalTitle.substring(0, mid);
            // Each pass builds a full candidate. Tag exposure is muted here, since the full build
            // above already reported the cleanTag once.
            SpannableStringBuilder TempMidBuilder = buildText(textView, item, helper, product, cleanTag, tempTextMid);

            // 创建临时 Layout 进行测量
            StaticLayout tempLayout = new StaticLayout(TempMidBuilder, textPaint, screenWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);

            if (tempLayout.getLineCount() <= 2) {
                bestLen = mid;
                left = mid + 1;
            } else {
                right = mid - 1;
            }
        }

        // 5. 构建最终的文本
        fullBuilder = buildText(textView, item, helper, product, cleanTag, originalTitle.substring(0, bestLen));
        muteTagExposure = false;
        return fullBuilder;
    }

    /**
     * Builds one title-line candidate: the optional star icon, then the given title text plus a
     * space under a click span, then the type "500" tag without a divider. buildTruncatedTitle
     * calls it once per measurement, so each call creates fresh spans and, unless muteTagExposure
     * is set, reports the tag exposure again.
     */
    private SpannableStringBuilder buildText(final THTextView textView, final StarRecommendedProductGroupModel item,
                                             final BaseViewHolder helper,
                                             final StarRecommendedProductModel product,
                                             final StarRecommendedProductTagModel cleanTag,
                                             String text) {
        // text：只是标题
        SpannableStringBuilder builder;

        // 构建星级图标+标题
        builder = new SpannableStringBuilder();

        // 是星级项目，则添加星星图标
        if (product != null && product.isStartProduct()) {
            // Only star products get the icon, so its width counts toward the two-line measurement
            // only for them.
            appendStartIcon(builder, textView);
        }

        // 拼接标题
        int start = builder.length();
        builder.append(text);
        builder.append(" ");
        // The click span covers the title and its trailing space but not the star icon, so a tap
        // on the icon does not reach the item callback through this span.
        int end = builder.length();

        // 标题Span
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                if (itemClickCallback != null) {
                    // The position is read at click time, so it is the holder's current adapter
                    // position, not the one it had at bind.
                    itemClickCallback.callback(true, helper.getAdapterPosition());
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Overriding without calling super also skips ClickableSpan's link color, so the
                // text keeps its own color.
                ds.setUnderlineText(false); // 去掉下划线
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // 拼接清扫标签
        if (cleanTag != null) {
            List<StarRecommendedProductTagModel> tempTagList = new ArrayList<>();
            tempTagList.add(cleanTag);
            addTagSpans(builder, tempTagList, textView, helper, product, item, false);
        }

        return builder;
    }

    /**
     * 拼接推荐项目名称
     */
    private void appendGroupName(SpannableStringBuilder builder, final StarRecommendedProductGroupModel group, final BaseViewHolder helper, boolean isTag) {
        // Ad-space groups show their ad-space title, then the selling-desc text in its own color
        // when isTag is true and that text is present; one click span covers both. Other groups
        // show the display name. Nothing is appended when the chosen title fails checkNotNull.
        if (group.isAdSpaceProject()) {
            String title = group.getLocalAdSpaceTitle();
            final StarRecommendAdSpaceSellingDescModel desc = group.getLocalAdSpaceSellingDesc();

            if (ObjectUtil.checkNotNull(title)) {
                int groupStart = builder.length();
                builder.append(title);
                builder.append(" ");

                if (isTag && desc != null && ObjectUtil.checkNotNull(desc.getText())) {
                    // 记录利益点文字的开始位置
                    int benefitStart = builder.length();
                    builder.append(desc.getText());
                    builder.append(" ");

                    // 设置颜色，若服务端没传或解析错误，使用默认橙色
                    int textColor = ColorThemeManager.getInstance().getOrange600();
                    // Color.parseColor throws IllegalArgumentException for an unrecognized string;
                    // the catch keeps the orange default instead of failing the bind.
                    if (ObjectUtil.checkNotNull(desc.getColor())) {
                        try {
                            textColor = Color.parseColor(desc.getColor());
                        } catch (Exception e) {
                            // 解析失败兜底
                            textColor = ColorThemeManager.getInstance().getOrange600();
                        }
                    }
                    // 将样式应用到利益点文字段
                    builder.setSpan(
                            new ForegroundColorSpan(textColor),
                            benefitStart,
                            builder.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                }

                // The span starts at groupStart, so only this group's text, benefit text included,
                // responds to taps.
                builder.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        if (itemClickCallback != null) {
                            itemClickCallback.callback(true, helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, groupStart, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else if (ObjectUtil.checkNotNull(group.getDisplayName())) {
            builder.append(group.getDisplayName());
            builder.append(" ");
            // This span starts at index 0, so it covers anything already in the builder;
            // bindItemType1 calls this first, on an empty builder, so it covers just the name and
            // its space.
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    if (itemClickCallback != null) {
                        itemClickCallback.callback(true, helper.getAdapterPosition());
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * @param spannableText  拼接好内容的 builder
     * @param tags           标签列表
     * @param textView       textView
     * @param helper         viewHolder
     * @param product        星级商品
     * @param group          星级项目
     * @param isShowDecorate 是否显示分隔符
     */
    private void addTagSpans(final SpannableStringBuilder spannableText,
                             final List<StarRecommendedProductTagModel> tags,
                             final TextView textView,
                             final BaseViewHolder helper,
                             final StarRecommendedProductModel product,
                             final StarRecommendedProductGroupModel group,
                             final boolean isShowDecorate) {
        // Each non-null tag with text adds a separator (a gray "| " plus a word joiner when
        // isShowDecorate is true, otherwise a space), an optional 12dp icon, a word joiner, the
        // colored bold tag text and a trailing space. Tags that are null, or whose text fails
        // checkNotNull, add nothing and report nothing.
        if (ObjectUtil.checkNotNull(spannableText) && ObjectUtil.checkNotNull(tags)) {
            for (int i = 0; i < tags.size(); i++) {
                final StarRecommendedProductTagModel tag = tags.get(i);
                if (tag == null || !ObjectUtil.checkNotNull(tag.getTag())) {
                    continue;
                }

                if (isShowDecorate) {
                    // 两个标签之间添加分隔符
                    int splitStart = spannableText.length();
                    spannableText.append("| ");
                    spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                            .setTextColor(ColorThemeManager.getInstance().getGray200())
                            .setPadding(0)
                            .build(), splitStart, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // U+2060 WORD JOINER discourages a line break between the divider and the tag
                    // that follows, so a divider is not left alone at the end of a line.
                    spannableText.append("\u2060");
                } else {
                    spannableText.append(" ");
                }

                // 点击区域的起始下标（包含图标和标签文字）
                final int clickStartIndex = spannableText.length();

                // 标签图标
                if (ObjectUtil.checkNotNull(tag.getIcon())) {
                    // The six-character placeholder is drawn as the image span; the range length()
                    // - 6 matches its length, so changing the placeholder text means changing the
                    // 6.
                    spannableText.append("[icon]");
                    spannableText.setSpan(new ImageSpanFactory.ImageSpanBuilder(mContext, textView, tag.getIcon())
                            .setWidth(DensityUtils.dp2px(12f))
                            .setHeight(DensityUtils.dp2px(12f))
                            .setPlaceholder(R.drawable.uikit_placeholder_lanhu)
                            .setErrorImage(R.drawable.uikit_placeholder_lanhu)
                            .setVerticalAlignment(1)
                            .build(), spannableText.length() - 6, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                // This joiner keeps the icon and the text together; it is appended even when the
                // tag has no icon.
                spannableText.append("\u2060");

                // 标签文字
                int tagStart = spannableText.length();
                spannableText.append(tag.getTag());
                // A tag with no color, or one in an unknown format, uses the B78D4A resource.
                int tagColor = mContext.getResources().getColor(R.color.business_welcome_B78D4A);
                // Color.parseColor throws for an unrecognized string; the empty catch keeps the
                // resource color.
                if (ObjectUtil.checkNotNull(tag.getTagColor())) {
                    try {
                        tagColor = Color.parseColor(tag.getTagColor());
                    } catch (Exception ignored) {
                    }
                }
                // Tag text is drawn bold at size 12, overriding the TextView's own size for this
                // range.
                spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                        .setTextColor(tagColor)
                        .setTextSize(12)
                        .setPadding(0)
                        .setTypeface(Typeface.DEFAULT_BOLD)
                        .build(), tagStart, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 点击区域的终止下标，不包含
                final int clickEndIndex = spannableText.length();
                // The trailing space falls after clickEndIndex, so it separates tags without being
                // part of the tapped range.
                spannableText.append(" ");
                // The click range spans icon, joiner and text, the same range the popover anchors
                // to.
                spannableText.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        // Every tap on a tag reports a click event, whether it then opens a
                        // popover or calls back.
                        StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, positionName, recId, "clickElement", group, product, tag, recommendExtend);

                        // A popover opens only when the tag has tips and the context is an
                        // Activity; a tag with tips in a non-Activity context falls through to the
                        // callback with false.
                        if (ObjectUtil.checkNotNull(tag.getTips()) && mContext instanceof Activity) {
                            // 点击有描述的标签，弹出气泡框
                            final PopoverWindow popover = buildPopover(tag.getTips());
                            // Anchored to the tag's character range inside the TextView and
                            // shifted up by 2dp.
                            PopoverHelper.showPopoverWithAnchorViewForSpan(
                                    (Activity) mContext,
                                    popover,
                                    textView,
                                    clickStartIndex,
                                    clickEndIndex,
                                    0,
                                    -DensityUtils.dp2px(2f)
                            );
                        } else if (itemClickCallback != null) {
                            itemClickCallback.callback(false, helper.getAdapterPosition());
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        ds.setUnderlineText(false);
                    }
                }, clickStartIndex, clickEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 上报标签曝光事件
                if (!muteTagExposure) {
                    // Exposure fires for each tag on each bind, except during
                    // buildTruncatedTitle's muted builds.
                    StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, positionName, recId, "showElement", group, product, tag, recommendExtend);
                }
            }
        }
    }

    // 拼接星级图标
    private void appendStartIcon(SpannableStringBuilder spannableText,
                                 final TextView textView) {
        // The badge is 26 by 13 dp, twice as wide as it is tall; the range length() - 6 again
        // matches the six-character placeholder.
        spannableText.append("[icon]");
        spannableText.setSpan(new ImageSpanFactory.ImageSpanBuilder(
                mContext,
                textView,
                R.drawable.business_welcome_icon_star_recommond)
                .setWidth(DensityUtils.dp2px(26f))
                .setHeight(DensityUtils.dp2px(13f))
                .setPlaceholder(R.drawable.uikit_placeholder_lanhu)
                .setErrorImage(R.drawable.uikit_placeholder_lanhu)
                .setVerticalAlignment(1)
                .build(), spannableText.length() - 6, spannableText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        // This space separates the badge from the title that buildText appends next.
        spannableText.append(" ");
    }

    /**
     * @param spannableText    拼接好内容的 builder
     * @param group            星级项目
     * @param textView         textView
     * @param product          星级商品
     * @param showDividerFlag  是否显示分隔符
     */
    private void appendPrice(final SpannableStringBuilder spannableText,
                             final StarRecommendedProductGroupModel group,
                             final TextView textView,
                             final StarRecommendedProductModel product,
                             final boolean showDividerFlag) {
        // The price format is preferred, and the price title is used when the format fails
        // checkNotNull; either may hold %s where the amount goes.
        final String format = group.getPriceTitleFormat();
        final String backupFormat = group.getPriceTitle();
        final long sumPrice = group.getSumPrice();
        // An early return here appends nothing and reports no price exposure.
        if (ObjectUtil.checkNull(sumPrice)) {
            return;
        }

        // 曝光埋点
        final StarRecommendedProductTagModel structure = new StarRecommendedProductTagModel();
        // A synthetic tag with a fixed label; the same object is reused by the question-mark click
        // event, so exposure and click report the same tag.
        structure.setTag("预估价格");
        StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, positionName, recId, "showElement", group, product, structure, recommendExtend);

        // Type 1 passes true because the price follows the title; type 2 passes false because the
        // price opens its own line.
        if (showDividerFlag) {
            // "| "
            int splitStart = spannableText.length();
            spannableText.append("| ");
            spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                    .setTextColor(ColorThemeManager.getInstance().getGray200())
                    .setPadding(0)
                    .build(), splitStart, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.append("\u2060");
        }

        // 处理项目价格
        String price = "";
        // A zero or negative sum leaves price as the empty string, and each later price step is
        // gated on checkNotNull(price).
        if (ObjectUtil.checkNotNull(sumPrice) && sumPrice > 0) {
            price = MoneyUtils.convertCentsToYuan(sumPrice); // 显示的预估价格
        }

        // 处理%S前文字
        int start = spannableText.length();
        String content = ObjectUtil.checkNotNull(format) ? format : backupFormat;
        if (ObjectUtil.checkNotNull(content)) {
            // A format with %s and a price is split into gray text before %s, the red amount and
            // gray text after it; without a price, %s is removed and the rest is shown in gray.
            if (content.contains("%s")) {
                if (ObjectUtil.checkNotNull(price)) {
                    // Limit -1 keeps trailing empty strings, so "A %s B" gives "A " and " B", and
                    // a format ending in %s still gives two parts.
                    String[] parts = content.split("%s", -1);
                    if (parts.length > 0 && ObjectUtil.checkNotNull(parts[0])) {
                        spannableText.append(parts[0]);
                        spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                                .setTextColor(ColorThemeManager.getInstance().getGray500())
                                .setPadding(0)
                                .build(), start, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spannableText.append("\u2060");
                    }

                    if (ObjectUtil.checkNotNull(price)) {
                        int priceStart = spannableText.length();
                        // The amount is a space, the U+00A5 sign and the converted value, in red
                        // at size 14 with the medium face.
                        spannableText.append(" ").append("\u00A5").append(price);
                        Typeface typeface = TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_MEDIUM);
                        spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                                .setTextColor(ColorThemeManager.getInstance().getRed500())
                                .setTextSize(14)
                                .setTypeface(typeface)
                                .setPadding(0)
                                .build(), priceStart, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                        spannableText.append("\u2060");
                    }

                    // The joiners on both sides of this space discourage a break between the
                    // amount and the suffix.
                    if (parts.length > 1 && ObjectUtil.checkNotNull(parts[1])) {
                        spannableText.append(" ");
                        spannableText.append("\u2060");

                        int suffixStart = spannableText.length();
                        spannableText.append(parts[1]);
                        spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                                .setTextColor(ColorThemeManager.getInstance().getGray500())
                                .setPadding(0)
                                .build(), suffixStart, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                } else {
                    spannableText.append(content.replace("%s", ""));
                    spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                            .setTextColor(ColorThemeManager.getInstance().getGray500())
                            .setPadding(0)
                            .build(), start, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                // A format without %s is shown whole in gray, followed by the amount when one is
                // present.
                spannableText.append(content);
                spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                        .setTextColor(ColorThemeManager.getInstance().getGray500())
                        .setPadding(0)
                        .build(), start, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // 处理价格
                if (ObjectUtil.checkNotNull(price)) {
                    spannableText.append("\u2060");
                    int priceStart = spannableText.length();
                    spannableText.append(" ").append("\u00A5").append(price);
                    Typeface typeface = TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_MEDIUM);
                    spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                            .setTextColor(ColorThemeManager.getInstance().getRed500())
                            .setTextSize(14)
                            .setTypeface(typeface)
                            .setPadding(0)
                            .build(), priceStart, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        } else {
            // With no usable format, only the amount is shown, with no leading space.
            if (ObjectUtil.checkNotNull(price)) {
                int priceStart = spannableText.length();
                spannableText.append("\u00A5").append(price);
                Typeface typeface = TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_MEDIUM);
                spannableText.setSpan(new TextSpanFactory.TextSpanBuilder()
                        .setTextColor(ColorThemeManager.getInstance().getRed500())
                        .setTextSize(14)
                        .setTypeface(typeface)
                        .setPadding(0)
                        .build(), priceStart, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        // 处理问号
        if (ObjectUtil.checkNotNull(price)) {
            // Joiner, space, joiner before the question mark keep it from wrapping away from the
            // amount.
            spannableText.append("\u2060");
            spannableText.append(" ");
            spannableText.append("\u2060");

            final int iconStart = spannableText.length(); // 问号图标的起始下标
            // The question mark is a glyph from the icon font, taken from a string resource, not
            // an image span.
            Typeface typeface = TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_ICONFONT);
            TextSpanFactory spanIcon = new TextSpanFactory.TextSpanBuilder()
                    .setTextColor(ColorThemeManager.getInstance().getGray500())
                    .setTextSize(12)
                    .setTypeface(typeface)
                    .setPadding(0)
                    .build();
            spannableText.append(mContext.getResources().getString(R.string.uikit_icon_xianxing_yiwen));
            final int iconEnd = spannableText.length(); // 问号图标的终止下标
            spannableText.setSpan(spanIcon, iconStart, iconEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spannableText.append(" ");
            // The span runs from start, so the price label, the amount, the icon and the trailing
            // space all open the price tips.
            spannableText.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    StarRecommendTrackHelper.getInstance().trackStarRecommendProject(pageName, positionName, recId, "clickElement", group, product, structure, recommendExtend);
                    // No item callback runs here; without price tips or an Activity context, the
                    // tap only reports tracking.
                    if (ObjectUtil.checkNotNull(group.getPriceTips()) && mContext instanceof Activity) {
                        final PopoverWindow popover = buildPopover(group.getPriceTips());
                        // Anchored to the icon range only, even though the whole price text can be
                        // tapped.
                        PopoverHelper.showPopoverWithAnchorViewForSpan(
                                (Activity) mContext,
                                popover,
                                textView,
                                iconStart,
                                iconEnd,
                                0,
                                -DensityUtils.dp2px(2f)
                        );
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setUnderlineText(false); // 去掉下划线
                }
            }, start, spannableText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 构造气泡框
     *
     * @param tips 气泡描述
     * @return 文本气泡
     */
    private PopoverWindow buildPopover(final String tips) {
        // Tips popover capped at 120dp wide, with the arrow at the top center and 4dp vertical and
        // 8dp horizontal padding.
        return PopoverWindow.builder(mContext)
                .popoverText(tips)
                .maxWidth(DensityUtils.dp2px(120f))
                .popoverArrowPosition(THPopoverArrowPosition.TOP_CENTER)
                .paddingTop(DensityUtils.dp2px(4f))
                .paddingBottom(DensityUtils.dp2px(4f))
                .paddingStart(DensityUtils.dp2px(8f))
                .paddingEnd(DensityUtils.dp2px(8f))
                .needVerifyPopoverXPosition(true)
                .build();
    }

    /**
     * 给 textView 拼接标签之后使用
     */
    private void fillTrailingSpace(SpannableStringBuilder spannableText, THTextView textView, final BaseViewHolder helper) {
        // 获取 Layout 布局信息
        Layout layout = textView.getLayout();
        // No layout yet, or no lines, means there is nothing to measure, so the text stays as it
        // was set.
        if (layout == null || layout.getLineCount() <= 0) {
            return;
        }

        // 获取可用宽度
        int availableWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        // availableWidth is the view's content width, not the screen-based width that
        // buildTruncatedTitle measures against.
        int lastLineIndex = layout.getLineCount() - 1;
        if (lastLineIndex >= 0) {
            // 获取最后一行的排版宽度
            float lastLineWidth = layout.getLineWidth(lastLineIndex);

            // 计算剩余宽度
            float remainingWidth = availableWidth - lastLineWidth;
            if (remainingWidth > 0) {
                // 按数字 0 的宽度粗略计算需要填充的空格数
                float singleCharWidth = textView.getPaint().measureText("0");
                // Worked example: 300px available, a 220px last line and a "0" 10px wide give 80 /
                // 10 = 8 filler characters; the cast floors, so any fraction is dropped.
                int spaceAmount = (int) (remainingWidth / singleCharWidth);
                if (spaceAmount > 0) {
                    SpannableStringBuilder builder = new SpannableStringBuilder(spannableText); // value is copy

                    // Padding a copy keeps the captured builder unpadded, so each run measures and
                    // pads from the original text.
                    int start = builder.length(), end;
                    for (int i = 0; i < spaceAmount; i++) {
                        builder.append("0");
                    }
                    end = builder.length();
                    // The zeros are drawn transparent, so they take up the rest of the last line
                    // without being seen.
                    builder.setSpan(new TextSpanFactory.TextSpanBuilder()
                            .setTextColor(ColorThemeManager.getInstance().getTransparent())
                            .setPadding(0)
                            .build(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // 为填充的空格也添加点击事件，对应点击空白区域的场景，避免点击空白区域无响应问题
                    builder.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View view) {
                            if (itemClickCallback != null) {
                                itemClickCallback.callback(true, helper.getAdapterPosition());
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            ds.setUnderlineText(false); // 去掉下划线
                        }
                    }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Replaces the text set during binding; this happens each time the posted task
                    // runs after a bind.
                    textView.setText(builder);
                }
            }
        }
    }

    /**
     * Spans read this field when tapped, so a new callback also applies to rows that are already
     * bound.
     */
    public void setItemClick(IDispatchTwoResultCallback<Boolean, Integer> itemClick) {
        this.itemClickCallback = itemClick;
    }

    /**
     * Read at bind and click time, so a change affects rows bound or clicked afterwards.
     */
    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    /**
     * Passed unchanged into every exposure and click event.
     */
    public void setRecId(String recId) {
        this.recId = recId;
    }

    /**
     * Passed unchanged into every exposure and click event, after the tag argument.
     */
    public void setRecommendExtend(String recommendExtend) {
        this.recommendExtend = recommendExtend;
    }
}
