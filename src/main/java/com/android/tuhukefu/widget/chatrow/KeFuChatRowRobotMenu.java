/*
 * Renders a chat row for a robot menu message: a title line above a vertical list of tappable menu
 * entries that is rebuilt on every bind. The title can instead come from the message's rich text
 * as clickable links. onSetUpView drives the work: setMessage fills the title and menu, then the
 * send-status views are updated unless isHuanXin is set, then the menu container is widened toward
 * the maximum bubble width. Taps on menu entries and on rich-text links go to the shared
 * itemClickListener.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.TypedValue;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.KeFuRobotMenuInfo;
import com.android.tuhukefu.bean.RobotMenuBean;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.hyphenate.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

public class KeFuChatRowRobotMenu extends KeFuChatRow {
    LinearLayout menuLayout;
    TextView titleView;

    /**
     * Title last chosen by setMessage, kept as the plain-text fallback whenever rich text is
     * absent or yields nothing.
     */
    String title;

    public KeFuChatRowRobotMenu(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);

    }

    /**
     * Picks the title source and menu visibility. With parsed menu info, the title comes from that
     * info and the entries are rebuilt; otherwise the raw content is the title and the menu is
     * hidden.
     */
    private void setMessage(KeFuMessage message) {
        KeFuRobotMenuInfo menuInfo = MessageConverter.getRobotMenu(message);
        if (menuInfo != null) {
            //存在的时候
            title = menuInfo.getTitle();
            menuLayout.setVisibility(View.VISIBLE);
            addMenuItems(menuLayout, menuInfo);
        } else {
            title = message.getContent();
            menuLayout.setVisibility(View.GONE);
        }
        String richText = KeFuUtils.getMessageStringValue(this.message, "richText");
        // Rich text is used only when it contains a markdown-style link and produces non-empty
        // spans; every other case falls back to the plain title.
        if (TextUtils.isEmpty(richText) || !KeFuUtils.checkContainsMakeDownLink(richText)) {
            titleView.setText(title);
        } else {
            SpannableStringBuilder builder = KeFuUtils.getSpannableByRichText(richText, itemClickListener);
            if (builder != null && !TextUtils.isEmpty(builder.toString())) {
                titleView.setText(builder);
                // LinkMovementMethod makes the clickable spans respond to taps.
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                titleView.setText(title);
            }
        }

    }

    @Override
    protected void findSubViews() {
        titleView = (TextView) findViewById(R.id.tvTitle);
        menuLayout = (LinearLayout) findViewById(R.id.ll_layout);
    }

    @Override
    protected void inflateLayout() {
        // Both layouts must provide tvTitle as a TextView and ll_layout as a LinearLayout, because
        // findSubViews casts them.
        inflater.inflate(message.getDirect() == KeFuMessage.Direct.RECEIVE ?
                R.layout.kefu_row_received_menu : R.layout.kefu_row_sent_menu, this);
    }

    @Override
    protected void updateStatus(KeFuMessage message) {
        // CREATE and INPROGRESS both show the spinner and hide the icon, FAIL shows only the icon,
        // and SUCCESS hides both; other states leave the views as they are.
        switch (message.getStatus()) {
            case CREATE:
                showSending();
                break;
            case SUCCESS:
                hideStatus();
                break;
            case FAIL:
                showFailed();
                break;
            case INPROGRESS:
                showInProgressState();
                break;
            default:
                break;
        }
    }

    private void showSending() {
        if (progressBar != null)
            progressBar.setVisibility(VISIBLE);
        if (statusIcon != null)
            statusIcon.setVisibility(GONE);
    }

    private void showFailed() {
        if (progressBar != null)
            progressBar.setVisibility(GONE);
        if (statusIcon != null)
            statusIcon.setVisibility(VISIBLE);
    }

    private void showInProgressState() {
        if (progressBar != null)
            progressBar.setVisibility(VISIBLE);
        if (statusIcon != null)
            statusIcon.setVisibility(GONE);
    }

    private void hideStatus() {
        if (progressBar != null)
            progressBar.setVisibility(GONE);
        if (statusIcon != null)
            statusIcon.setVisibility(GONE);
    }

    @Override
    protected void onSetUpView() {
        setMessage(message);
        if (!message.isHuanXin()) {
            updateStatus(message);
        }
        adjustBubbleWidth();
    }

    private void adjustBubbleWidth() {
        // The cast requires the menu container's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
        // Widens the menu to the max bubble width minus its left margin when it is narrower.
        // WRAP_CONTENT (-2) and MATCH_PARENT (-1) are negative, so they are always replaced; for
        // example, a max of 600px and a 20px margin give 580px.
        if (layoutParams.width < KeFuUtils.getBubbleMaxWidth(context) - layoutParams.leftMargin) {
            layoutParams.width = KeFuUtils.getBubbleMaxWidth(context) - layoutParams.leftMargin;
        }
    }

    private void addMenuItems(LinearLayout layout, KeFuRobotMenuInfo menuInfo) {
        // Clearing first keeps a reused row from stacking entries from an earlier bind; a null or
        // empty list leaves the container empty but visible.
        layout.removeAllViews();
        if (menuInfo.getContentList() == null || menuInfo.getContentList().isEmpty()) {
            return;
        }
        for (final RobotMenuBean robotMenuBean : menuInfo.getContentList()) {
            TextView txtMenus = new TextView(context);
            // Entries wrap at 225dp, and sizes are converted from dp and sp so they scale with
            // screen density.
            txtMenus.setMaxWidth(DensityUtil.dip2px(context, 225));
            txtMenus.setText(robotMenuBean.getOperationContent());
            txtMenus.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            txtMenus.setTextColor(Color.parseColor("#397BEC"));

            int padding_tb = DensityUtil.dip2px(context, 13);
            txtMenus.setPadding(0, padding_tb, 0, padding_tb);

            // Each listener captures its own bean, so a tap reports the entry that was tapped; the
            // analytics tracking call runs whether or not a listener is set.
            txtMenus.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onRobotMenuClick(robotMenuBean);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            layout.addView(txtMenus);
        }
    }
}
