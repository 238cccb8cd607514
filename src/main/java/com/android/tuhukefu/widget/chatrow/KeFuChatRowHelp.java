/*
 * Shows a received help message either as a horizontal strip of self-help menu entries or as a
 * text bubble. onSetUpView first calls getMenuList, which parses the message's robotMenuList JSON;
 * a non-empty list goes to initMenu, which hides the bubble and fills a horizontal RecyclerView.
 * Otherwise the text comes from the richText field when it holds a markdown link and converts to
 * non-empty text, else from the message content through setContentView, which handles HTML or
 * plain text with emoji. Send status is updated afterwards only when isHuanXin() is false.
 */
package com.android.tuhukefu.widget.chatrow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.SelfHelpMenuBean;
import com.android.tuhukefu.utils.ChatLinkMovementMethod;
import com.android.tuhukefu.utils.EmojiUtils;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.widget.adapter.SelfHelpMenuAdapter;
import com.google.gson.reflect.TypeToken;
import com.dortemex.kefu.R;

import java.lang.reflect.Type;
import java.util.List;

public class KeFuChatRowHelp extends KeFuChatRow {
    private TextView contentView;
    private RecyclerView menuView;
    // 自助菜单数据
    private List<SelfHelpMenuBean> menuList;
    // 文本消息内容
    private String content;

    public KeFuChatRowHelp(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Nullable
    private List<SelfHelpMenuBean> getMenuList() {
        // Stays null when the message is null or robotMenuList is empty or absent. The TypeToken
        // supplies the generic List element type, which a plain class literal cannot express
        // because of erasure.
        List<SelfHelpMenuBean> menuList = null;
        // 解析自助菜单数据
        if (message != null && !TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "robotMenuList"))) {
            Type type = new TypeToken<List<SelfHelpMenuBean>>() {
            }.getType();
            menuList = JsonUtils.deserialize(KeFuUtils.getMessageStringValue(message, "robotMenuList"), type);
        }

        return menuList;
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void findSubViews() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        menuView = (RecyclerView) findViewById(R.id.rv_help_menu);

    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_received_help_menu, this);
    }

    @Override
    protected void updateStatus(KeFuMessage message) {
        // CREATE and INPROGRESS both show the progress bar, only FAIL shows the status icon, and
        // SUCCESS hides both; the helpers skip views the base row did not find.
        switch (message.getStatus()) {
            case CREATE:
                // 正在发送消息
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
                // 发送中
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
    public void onSetUpView() {
        // Kept in the field because initMenu passes this same list to the adapter.
        menuList = getMenuList();
        if (menuList != null && menuList.size() > 0) {
            // 初始化自助菜单
            initMenu();
        } else {
            // content must be assigned before setContentView runs, since both fallback paths below
            // read it.
            content = message.getContent();
            String softEntity = KeFuUtils.getMessageStringValue(this.message, "richText");
            if (!TextUtils.isEmpty(softEntity) && KeFuUtils.checkContainsMakeDownLink(softEntity)) {
                SpannableStringBuilder spannableString = KeFuUtils.getSpannableByRichText(softEntity, itemClickListener);
                if (!TextUtils.isEmpty(spannableString.toString())) {
                    setStyle(spannableString.toString());
                    // Auto-link is switched off so setText does not run Linkify over the prepared
                    // spans, which would remove their existing URL spans.
                    contentView.setAutoLinkMask(0);
                    contentView.setText(spannableString);
                    contentView.setMovementMethod(new ChatLinkMovementMethod(itemClickListener));
                    if (bubbleView != null) {
                        contentView.setVisibility(View.VISIBLE);
                    }
                    contentView.setVisibility(View.VISIBLE);

                } else {
                    setContentView();
                }
            } else {// 设置文本
                setContentView();
            }
        }

        if (!message.isHuanXin()) {
            updateStatus(message);
        }
    }

    private void reserveFirst() {

    }

    private void reserveSecond() {

    }

    /**
     * Picks the converter by content: text that checkContainsRichText accepts goes through
     * Html.fromHtml with auto-link off, other text through EmojiUtils with web URLs auto-linked.
     * Either way ChatLinkMovementMethod passes link taps to itemClickListener. Requires the
     * content field, which onSetUpView sets first.
     */
    public void setContentView() {
        Spanned spanned;
        if (KeFuUtils.checkContainsRichText(content)) {
            spanned = Html.fromHtml(content);
            setStyle(spanned.toString());
            contentView.setAutoLinkMask(0);
        } else {
            spanned = EmojiUtils.getSmiledText(context, content);
            setStyle(spanned.toString());
            contentView.setAutoLinkMask(Linkify.WEB_URLS);
        }
        contentView.setText(spanned);
        contentView.setMovementMethod(new ChatLinkMovementMethod(itemClickListener));
        if (bubbleView != null) {
            contentView.setVisibility(View.VISIBLE);
        }
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * Returns early when the layout has no menu view. A new layout manager and adapter are created
     * on each call, and the adapter receives the menuList that onSetUpView stored.
     */
    private void initMenu() {
        if (menuView == null) {
            return;
        }

        if (bubbleView != null) {
            bubbleView.setVisibility(View.GONE);
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        menuView.setLayoutManager(layoutManager);
        SelfHelpMenuAdapter adapter = new SelfHelpMenuAdapter(message, itemClickListener, context);
        adapter.setMenuList(menuList);
        menuView.setAdapter(adapter);
    }

    /**
     * Adds a vertical-centering rule to ackView within its parent; it returns without change when
     * ackView is absent, and the cast requires that parent to be a RelativeLayout.
     */
    public void setStyle(String sourceStr) {
        if (ackView == null) {
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ackView.getLayoutParams();
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
    }


}
