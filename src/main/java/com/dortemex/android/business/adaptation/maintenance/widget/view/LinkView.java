/*
 * Builds a clickable row from an inflated layout that shows the given content text. When tapped,
 * it passes the stored title and content to a LinkToPageListener set by the caller, then records
 * the click for analytics.
 */
package com.dortemex.android.business.adaptation.maintenance.widget.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;

public class LinkView extends LinearLayout {

    private String title;
    private String subtitle;
    private TextView contentView;
    private LinkToPageListener linkToPageListener;

    public LinkView(Context context, String title, String content) {
        super(context);
        this.title = title;
        this.subtitle = content;
        if (contentView != null) {
            contentView.setText(content);
        }
        // Inflation must come before bindViews, because the content view is looked up among the
        // inflated children.
        inflate(context, R.layout.business_adaptaion_link_button_jump, this);
        bindViews();
        contentView.setText(content);
    }

    private void bindViews() {
        contentView = findViewById(R.id.content);
        setOnClickListener(this::onLinkClicked);
    }

    @SensorsDataInstrumented
    private void onLinkClicked(View view) {
        // With no listener set, the click is still tracked but triggers nothing else.
        if (linkToPageListener != null) {
            linkToPageListener.link(title, subtitle);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setOnLinkToPageListener(LinkToPageListener listener) {
        linkToPageListener = listener;
    }
}
