// Stand-in for BaseRecyclerViewAdapterHelper 2.9.x (com.chad.library), which the registry does not serve.
package com.chad.library.adapter.base.loadmore;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Default load-more row: a small spinner with a line of text, made in code.
 */
public final class SimpleLoadMoreView extends LoadMoreView {

    private static final String TEXT_LOADING = "正在加载中...";
    private static final String TEXT_FAIL = "加载失败，请点我重试";
    private static final String TEXT_END = "没有更多数据了";

    @Override
    public View createView(ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (40 * density)));

        ProgressBar progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        int size = (int) (16 * density);
        LinearLayout.LayoutParams barParams = new LinearLayout.LayoutParams(size, size);
        barParams.rightMargin = (int) (8 * density);
        row.addView(progressBar, barParams);

        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(0xFF999999);
        row.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return row;
    }

    @Override
    protected void showStatus(View view, int status) {
        LinearLayout row = (LinearLayout) view;
        View progressBar = row.getChildAt(0);
        TextView textView = (TextView) row.getChildAt(1);
        switch (status) {
            case STATUS_LOADING:
                row.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                textView.setText(TEXT_LOADING);
                break;
            case STATUS_FAIL:
                row.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textView.setText(TEXT_FAIL);
                break;
            case STATUS_END:
                row.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                textView.setText(TEXT_END);
                break;
            default:
                // Idle: the row is present but empty until the next page is requested.
                row.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
