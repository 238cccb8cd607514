/*
 * Scrolling view that turns a list of business officer entries into one inflated row per entry,
 * shows each entry's field text and tags the row with its list index. The flip interval is fixed
 * at three seconds when the view is built. setData rebuilds every child on each call, so callers
 * pass the full list each time.
 */
package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageBusinessOfficerInfo;

import java.util.List;

/**
 * 业务专员消息滚动视图
 */
public class FlipperBusinessOfficerView extends ViewFlipper {

    private Context context;

    private List<HomePageBusinessOfficerInfo> items;

    public FlipperBusinessOfficerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FlipperBusinessOfficerView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Interval is in milliseconds, so each row stays for 3000 ms while flipping runs.
        setFlipInterval(3000);
    }


    public void setData(List<HomePageBusinessOfficerInfo> items) {
        this.items = items;
        // Old rows are dropped first, so a null list leaves the flipper empty rather than showing
        // stale entries.
        removeAllViews();
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.homepage_item_flipper_business_officer, null);
                TextView tvTitle = view.findViewById(R.id.tvTitle);
                HomePageBusinessOfficerInfo info = this.items.get(i);
                String field = info.getField();
                tvTitle.setText(field);
                // Tag holds the position in items; for example, the third entry gets tag 2.
                view.setTag(i);
                addView(view);
            }
        }
    }
}
