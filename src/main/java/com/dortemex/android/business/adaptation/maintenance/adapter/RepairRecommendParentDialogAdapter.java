/*
 * Renders recommendation groups in a dialog list; each item is cast to RecItems. A group shows an
 * optional reason line with highlighted keywords and an optional nested list of recommended items.
 * convert builds the reason through showRecommendReason, which adds a label, finds each keyword's
 * span with findHighlightRanges and getRangeOf, and styles the text with SpanBuilder. A new
 * RepairRecommendDialogAdapter then fills a non-scrolling inner RecyclerView. Ranges are strings
 * of the form "start-end", counted from 1, with both ends included.
 */
package com.dortemex.android.business.adaptation.maintenance.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.model.exception.RecItems;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.jk.splice.SpanBuilder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RepairRecommendParentDialogAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * The activity is held weakly and handed to each child adapter.
     */
    private WeakReference<Activity> activityRef;

    public RepairRecommendParentDialogAdapter(WeakReference<Activity> activityRef) {
        super(R.layout.business_adaptation_child_item_repair_relation_project);
        this.activityRef = activityRef;
    }

    private void showRecommendReason(String recInfoShow, List<String> recHlKeyList, TextView recInfo) {
        // The label is added before ranges are computed, so keyword offsets count its five
        // characters.
        recInfoShow = "推荐理由：" + recInfoShow;
        List<String> rangeHighLights = findHighlightRanges(recInfoShow, recHlKeyList);
        // When no highlight list is given, the text is still set, just without highlighted ranges.
        if (!ObjectUtil.checkNotNull(rangeHighLights)) {
            rangeHighLights = new ArrayList<>();
        }
        if (!ObjectUtil.checkNotNull(recInfoShow)) {
            return;
        }
        SpanBuilder builder = SpanBuilder.with("recInfoShow", recInfoShow);
        // The first decoration colours the whole text, from 1 to its length. Each keyword range
        // then gets a darker colour decoration and a bold typeface decoration on top.
        builder.decorate(new SpanBuilder.SpanConfig()
                .setType(2).setColor(Color.parseColor("#666F80"))
                .setRange("1-" + recInfoShow.length()));
        for (int i = 0; i < rangeHighLights.size(); i++) {
            builder.decorate(new SpanBuilder.SpanConfig()
                    .setType(2)
                    .setColor(Color.parseColor("#0A0F1A")).setRange(rangeHighLights.get(i)))
                    .decorate(new SpanBuilder.SpanConfig().setRange(rangeHighLights.get(i))
                    .setType(3).setTypeFace(Typeface.BOLD));
        }
        builder.into(recInfo);
    }

    //获取高亮列表
    private List<String> findHighlightRanges(String caseContent, List<String> highLightTextKeyUrls) {
        // A null keyword list returns null, which showRecommendReason turns into an empty list.
        if (!ObjectUtil.checkNotNull(highLightTextKeyUrls)) return null;
        List<String> rangeHighLightsTemp = new ArrayList<>();
        for (int j = 0; j < highLightTextKeyUrls.size(); j++) {
            // Keywords missing from the text give null and are dropped, so the result can be
            // shorter than the keyword list.
            String rangeTemp = getRangeOf(caseContent, highLightTextKeyUrls.get(j));
            if (ObjectUtil.checkNotNull(rangeTemp)) {
                rangeHighLightsTemp.add(rangeTemp);
            }
        }
        return rangeHighLightsTemp;
    }

    //判断高亮在哪个字符段
    private String getRangeOf(String caseContent, String highLightStr) {
        // 返回格式'起-止'，从1开始计数，两端都包含
        int start = caseContent.indexOf(highLightStr);
        // Only the first occurrence is found. In "推荐理由：更换机油", the keyword "机油" starts at index 7,
        // which gives the range "8-9".
        if (start >= 0) {
            return (start + 1) + "-" + (highLightStr.length() + start);
        }
        return null;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, T item) {
        // The cast assumes every item in the list is a RecItems.
        RecItems recItems = (RecItems) item;
        if (ObjectUtil.checkNotNull(recItems.getContent())) {
            String content = recItems.getContent();
            List<String> highLights = recItems.getHighlights();
            showRecommendReason(content, highLights, (TextView) helper.getView(R.id.rec_reason_tv));
            // Visibility is set in both branches because a recycled row may still carry the
            // previous group's state.
            helper.setVisible(R.id.rec_reason_tv, true);
        } else {
            helper.setVisible(R.id.rec_reason_tv, false);
        }

        if (ObjectUtil.checkNotNull(recItems.getItems())) {
            helper.setVisible(R.id.rec_list, true);
            // A new child adapter is made on every bind, so no item state carries over between
            // groups.
            RepairRecommendDialogAdapter childAdapter = new RepairRecommendDialogAdapter(activityRef);
            RecyclerView recyclerView = (RecyclerView) helper.getView(R.id.rec_list);
            recyclerView.setNestedScrollingEnabled(false);
            // Vertical scrolling is turned off here and nested scrolling above, so the inner list
            // does not scroll by itself and the outer list does all the scrolling.
            recyclerView.setLayoutManager(new LinearLayoutManager(helper.itemView.getContext()) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            recyclerView.setAdapter(childAdapter);
            childAdapter.setNewData(recItems.getItems());
        } else {
            helper.setVisible(R.id.rec_list, false);
        }
    }
}
