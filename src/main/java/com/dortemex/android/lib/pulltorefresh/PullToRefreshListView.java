package com.dortemex.android.lib.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with a loading row as its header and its footer; scrolling to its first or last row pulls it.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private TextView header;
    private TextView footer;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView list = new ListView(context);
        header = loadingRow(context);
        footer = loadingRow(context);
        list.addHeaderView(header, null, false);
        list.addFooterView(footer, null, false);
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState != SCROLL_STATE_IDLE || view.getCount() == 0) {
                    return;
                }
                if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                    onPulled(false);
                }
                if (view.getFirstVisiblePosition() == 0) {
                    onPulled(true);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return list;
    }

    private static TextView loadingRow(Context context) {
        TextView row = new TextView(context);
        row.setText("加载中…");
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 24, 0, 24);
        row.setVisibility(View.GONE);
        return row;
    }

    @Override
    protected void showLoading(boolean atStart, boolean show) {
        (atStart ? header : footer).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}
