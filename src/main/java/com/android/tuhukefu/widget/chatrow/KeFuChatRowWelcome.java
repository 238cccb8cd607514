/*
 * Renders a welcome message as a text bubble with an optional extra line and an optional avatar,
 * always from the received layout whatever the direction. onSetUpView uses the "richText" extra
 * when checkContainsMakeDownLink accepts it and the spannable built from it is non-empty.
 * Otherwise setContentView renders the plain content as HTML or as emoji text with web links.
 * updateStatus maps four statuses onto the visibility of the progress bar and status icon.
 * onSetUpView applies it only to non-HuanXin messages.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.EmojiUtils;
import com.android.tuhukefu.utils.ChatLinkMovementMethod;
import com.dortemex.kefu.R;

/**
 * 文本消息的chatrow
 */

public class KeFuChatRowWelcome extends KeFuChatRow {
    private TextView contentView;
    /**
     * Filled at the start of onSetUpView. setContentView reads it, so calling setContentView
     * before setup passes null to the formatters.
     */
    private String content;
    private ImageView avatarView;
    private TextView extView;


    public KeFuChatRowWelcome(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    /**
     * The four status helpers differ only in which of progressBar and statusIcon is visible. Both
     * views are null-checked, so a layout without them is tolerated.
     */
    private void showCreating() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void showSuccess() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    private void showFailed() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.VISIBLE);
        }
    }

    private void showInProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(View.GONE);
        }
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void findSubViews() {
        contentView = (TextView) findViewById(R.id.tv_chatcontent);
        avatarView=(ImageView)findViewById(R.id.iv_user_icon);
        extView=(TextView)findViewById(R.id.tv_ext_msg);
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(R.layout.kefu_row_received_welcome_message, this);
    }


    @Override
    protected void updateStatus(KeFuMessage uiChatMessage) {
        KeFuMessage.Status state = uiChatMessage.getStatus();
        // There is no default case, so any other status leaves visibility unchanged. A null status
        // throws NullPointerException at the switch.
        switch (state) {
            case CREATE:
                showCreating();
                break;
            case SUCCESS:
                showSuccess();
                break;
            case FAIL:
                showFailed();
                break;
            case INPROGRESS:
                showInProgress();
                break;
        }
    }


    @Override
    public void onSetUpView() {
        content = message.getContent();
        String  richText =KeFuUtils.getMessageStringValue(message,"richText");
        if(!TextUtils.isEmpty(richText) && KeFuUtils.checkContainsMakeDownLink(richText)) {
            SpannableStringBuilder stringBuilder = KeFuUtils.getSpannableByRichText(richText,itemClickListener);
             // If the rich text yields an empty string, the row falls back to the plain content
             // instead of showing an empty bubble.
             if (!TextUtils.isEmpty(stringBuilder.toString())){
                 setStyle(stringBuilder.toString());
                 // The auto-link mask is cleared before setText because a non-zero mask makes
                 // TextView run Linkify during setText, and that would replace the link spans
                 // built from the rich text.
                 contentView.setAutoLinkMask(0);
                 contentView.setText(stringBuilder);
                 contentView.setMovementMethod(new ChatLinkMovementMethod(itemClickListener));
                 contentView.setVisibility(View.VISIBLE);
             }else {
                 setContentView();
             }

        }else {
            setContentView();
        }
        // The extra line is shown only for a non-empty "extMessageText". Otherwise it is hidden,
        // so a recycled row does not keep the old text visible.
        if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "extMessageText"))){
            if (extView != null) {
                extView.setVisibility(View.VISIBLE);
                extView.setText(KeFuUtils.getMessageStringValue(message, "extMessageText"));
            }
        }else {
            if (extView != null) {
                extView.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "avatarUrl"))){
            if (avatarView != null) {
                avatarView.setVisibility(View.VISIBLE);
                // The avatar is drawn with a corner radius of 8.
                ImageLoader2.displayWithCorner(context, avatarView, KeFuUtils.getMessageStringValue(message, "avatarUrl"),8);
            }
        }else {
            if (avatarView != null) {
                avatarView.setVisibility(View.GONE);
            }
        }


        // HuanXin messages skip updateStatus, so their progress and status views keep whatever
        // state they already had.
        if(!message.isHuanXin()) {
            updateStatus(message);
        }
    }

    /**
     * HTML content goes through Html.fromHtml with auto-link off. Other content becomes emoji text
     * with WEB_URLS auto-linking. In both cases the mask is set before setText so it takes effect
     * on this text.
     */
    public void setContentView(){
        Spanned span;
        if (KeFuUtils.checkContainsRichText(content)){
            span =   Html.fromHtml(content);
            setStyle(span.toString());
            contentView.setAutoLinkMask(0);
        }else {
            span = EmojiUtils.getSmiledText(context,content) ;
            setStyle(span.toString());
            contentView.setAutoLinkMask(Linkify.WEB_URLS);
        }
        contentView.setText(span);
        contentView.setMovementMethod(new ChatLinkMovementMethod(itemClickListener));
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * The text argument is not read. The method vertically centres ackView when present and picks
     * the bubble background by direction: the white shape for received messages and the other
     * shape for sent ones.
     */
    public void setStyle(String text){
        if(ackView != null)
        ((RelativeLayout.LayoutParams)ackView.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE) {
            bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
        } else {
            bubbleView.setBackgroundResource(R.drawable.kefu_shape_d9ecff_solid_radius_8);
        }
    }


}
