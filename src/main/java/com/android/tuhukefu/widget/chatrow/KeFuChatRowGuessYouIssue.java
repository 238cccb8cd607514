/*
 * Renders a received robot message as a title above a paged list of clickable menu entries, with a
 * refresh control that moves to the next page. onSetUpView calls setMessage, which reads the menu
 * from the message, sets the title and the refresh control's visibility, then calls renderPage. A
 * refresh click goes through showNextPage, which bumps the page index stored on the message and
 * renders again. The page shown is derived from that message-held index modulo the page count, so
 * it wraps around after the last page. Send status is updated only when isHuanXin() is false.
 */
package com.android.tuhukefu.widget.chatrow;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.KeFuRobotMenuInfo;
import com.android.tuhukefu.bean.RobotMenuBean;
import com.android.tuhukefu.utils.ClickUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.android.tuhukefu.utils.track.KeFuTracker;
import com.hyphenate.util.DensityUtil;
import com.dortemex.kefu.R;

public class KeFuChatRowGuessYouIssue extends KeFuChatRow {

    /**
     * Rows per page. For a non-empty list renderPage adds exactly this many rows, with blank rows
     * filling out a short last page. Being static and non-final, a change affects every row of
     * this type.
     */
    public static int PAGE_SIZE = 4;

    LinearLayout rootLayout;

    TextView titleView;

    View refreshView;

    LinearLayout menuLayout;

    /**
     * Read only in setMessage, so it must be set before the row is set up for the extra top
     * padding to apply.
     */
    private boolean previousItemIsGoodsCard = false;

    String title;

    public KeFuChatRowGuessYouIssue(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * Ceiling division of the entry count by PAGE_SIZE: with PAGE_SIZE 4, 8 entries give 8 / 4 = 2
     * pages and 10 entries give 10 / 4 + 1 = 3. An empty list yields 0, which is why renderPage
     * returns before using this as a divisor.
     */
    private int getPageCount(KeFuRobotMenuInfo info) {
        int pageCount = info.getContentList().size() % PAGE_SIZE == 0 ?
                info.getContentList().size() / PAGE_SIZE :
                info.getContentList().size() / PAGE_SIZE + 1;
        return pageCount;
    }

    @Override
    protected void findSubViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        titleView = (TextView) findViewById(R.id.tvTitle);
        menuLayout = (LinearLayout) findViewById(R.id.ll_layout);
        refreshView = findViewById(R.id.ll_refresh);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_received_guess_you_issue, this);
    }

    @Override
    protected void updateStatus(KeFuMessage message) {
        // CREATE and INPROGRESS both show the progress bar, only FAIL shows the status icon, and
        // SUCCESS hides both. Each helper skips a view the base row did not find.
        switch (message.getStatus()) {
            case CREATE:
                showLoading();
                break;
            case SUCCESS:
                // 发送成功
                hideStatus();
                break;
            case FAIL:
                // 发送失败
                showError();
                break;
            case INPROGRESS:
                showProgress();
                break;
            default:
                break;
        }
    }

    private void showLoading() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void showError() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void hideStatus() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }


    @Override
    protected void onSetUpView() {
        setMessage(message);
        if (!message.isHuanXin()) {
            updateStatus(message);
        }
    }

    /**
     * Does nothing unless there is more than one page and a click listener is attached; the
     * listener is notified before the indexes advance. renderPage reads the message's page index,
     * not info's curIndex, so the message counter is what selects the page shown.
     */
    private void showNextPage(KeFuRobotMenuInfo info) {
        if (getPageCount(info) > 1) {
            if (itemClickListener != null) {
                itemClickListener.onRefreshGuessYouIssue();
                info.setCurIndex(info.getCurIndex() + 1);
                message.setCurGuessYouIssuePageIndex(message.getCurGuessYouIssuePageIndex() + 1);
                renderPage(menuLayout, info);
            }
        }
    }

    private void setMessage(KeFuMessage message) {
        KeFuRobotMenuInfo menuInfo = MessageConverter.getRobotMenu(message);
        if (menuInfo != null) {
            title = menuInfo.getTitle();
            // More than 4 entries means more than one page at the default PAGE_SIZE, so the
            // refresh control appears and the title is kept to one line.
            if (menuInfo.getContentList() != null && menuInfo.getContentList().size() > 4) {
                refreshView.setVisibility(View.VISIBLE);
                titleView.setMaxLines(1);
            } else {
                titleView.setMaxLines(100);
                refreshView.setVisibility(View.GONE);
            }
            renderPage(menuLayout, menuInfo);
        } else {
            // With no menu, the plain message content becomes the title and the list area is
            // hidden.
            title = message.getContent();
            menuLayout.setVisibility(View.GONE);
        }

        if (refreshView != null) {
            refreshView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks for which isFastClick(300) returns true are dropped, so a quick
                    // double tap advances only one page.
                    if (ClickUtils.isFastClick(300)) {
                        return;
                    }
                    showNextPage(menuInfo);
                }
            });
        }
        // The richText field replaces the title only when it holds a markdown-style link and
        // converts to non-empty text; LinkMovementMethod makes those link spans respond to taps.
        String softEntity = KeFuUtils.getMessageStringValue(this.message, "richText");
        if (!TextUtils.isEmpty(softEntity) && KeFuUtils.checkContainsMakeDownLink(softEntity)) {
            SpannableStringBuilder spannableString = KeFuUtils.getSpannableByRichText(softEntity, itemClickListener);
            if (!TextUtils.isEmpty(spannableString.toString())) {
                titleView.setText(spannableString);
                titleView.setMovementMethod(LinkMovementMethod.getInstance());
            } else {
                titleView.setText(title);
            }

        } else {
            titleView.setText(title);
        }
        if (rootLayout != null && this.previousItemIsGoodsCard) {
            rootLayout.setPadding(0, DensityUtil.dip2px(context, 8), 0, 0);
        }
    }

    private void renderPage(LinearLayout linearLayout, KeFuRobotMenuInfo info) {
        // Old rows are removed first because this runs again on every page change.
        linearLayout.removeAllViews();
        if (info.getContentList() == null || info.getContentList().isEmpty()) {
            return;
        }
        // The stored index wraps by modulo: index 5 with 10 entries (3 pages) selects page 5 % 3 =
        // 2, covering positions 8 to 11. Positions 8 and 9 get entries; 10 and 11 become blank
        // rows.
        int last = message.getCurGuessYouIssuePageIndex() % getPageCount(info);
        for (int i = last * PAGE_SIZE; i < last * PAGE_SIZE + PAGE_SIZE; i++) {
            View row = LayoutInflater.from(context).inflate(R.layout.item_guess_you_issue, null);
            TextView textView = row.findViewById(R.id.tv_content);
            View view = row.findViewById(R.id.iv_detail);
            if (i < info.getContentList().size()) {
                final RobotMenuBean menuBean = info.getContentList().get(i);
                textView.setText(menuBean.getOperationContent());
                view.setVisibility(View.VISIBLE);
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            itemClickListener.onRobotMenuClick(menuBean);
                        }
                    }
                });
                // Each entry is reported to the tracker every time its page is rendered, including
                // after refreshes.
                KeFuTracker.getInstance().trackMenuShowElement(context, KeFuTracker.TYPE_GUESS, message.getMsgId(), menuBean.getOperationContent());
            } else {
                // INVISIBLE rather than GONE keeps the detail icon's space, so blank rows keep the
                // same layout as filled ones.
                view.setVisibility(View.INVISIBLE);
                textView.setText("");
            }
            linearLayout.addView(row);
        }
    }

    public void setPreviousItemIsGoodsCard(boolean previousItemIsGoodsCard) {
        this.previousItemIsGoodsCard = previousItemIsGoodsCard;
    }
}
