package com.android.tuhukefu.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.android.tuhukefu.bean.EmojiconBean;
import com.android.tuhukefu.bean.EmojiconGroupBean;
import com.android.tuhukefu.listener.KeyboardHeightHelper;

import java.util.List;

/**
 * Input area of the chat screen: the input bar (KeFuChatPrimaryMenu) above a container holding
 * the "+" menu (KeFuChatExtendMenu). The "+" button shows and hides the container; sent text and
 * voice presses go to the ChatInputMenuListener.
 */
public class KeFuChatInputMenu extends LinearLayout {

    private KeFuChatPrimaryMenu primaryMenu;
    private KeFuChatExtendMenu extendMenu;
    private ChatInputMenuListener listener;
    private boolean inited;

    public KeFuChatInputMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public KeFuChatInputMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeFuChatInputMenu(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        primaryMenu = new KeFuChatPrimaryMenu(context);
        addView(primaryMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        extendMenu = new KeFuChatExtendMenu(context);
        extendMenu.setVisibility(GONE);
        addView(extendMenu, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Call once, after the "+" menu items are registered. The emoji groups are not shown by this
     * menu; null is accepted.
     */
    public void init(List<EmojiconGroupBean> emojiconGroupList) {
        if (inited) {
            return;
        }
        extendMenu.init();
        primaryMenu.setChatPrimaryMenuListener(new KeFuChatPrimaryMenuBase.ChatPrimaryMenuListener() {
            @Override
            public void onSendBtnClicked(String content) {
                if (listener != null) {
                    listener.onSendMessage(content);
                }
            }

            @Override
            public boolean onPressToSpeakBtnTouch(View v, MotionEvent event) {
                return listener != null && listener.onPressToSpeakBtnTouch(v, event);
            }

            @Override
            public void onToggleVoiceBtnClicked() {
                hideExtendMenuContainer();
            }

            @Override
            public void onToggleExtendClicked() {
                toggleMore();
            }

            @Override
            public void onToggleEmojiconClicked() {
                hideExtendMenuContainer();
            }

            @Override
            public void onEditTextClicked() {
                hideExtendMenuContainer();
            }
        });
        inited = true;
    }

    public void registerExtendMenuItem(int nameRes, int drawableRes, int itemId,
                                       KeFuChatExtendMenu.ItemClickListener listener) {
        extendMenu.registerMenuItem(nameRes, drawableRes, itemId, listener);
    }

    public KeFuChatPrimaryMenu getPrimaryMenu() {
        return primaryMenu;
    }

    public void setChatInputMenuListener(ChatInputMenuListener listener) {
        this.listener = listener;
    }

    public void setKeyBoardOrMenuChangeListener(KeyboardHeightHelper.KeyBoardOrMenuChangeListener listener) {
        primaryMenu.setKeyBoardOrMenuChangeListener(listener);
    }

    private void toggleMore() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
        } else {
            primaryMenu.hideKeyboard();
            extendMenu.setVisibility(VISIBLE);
            primaryMenu.setAddBtnStatus(true, false);
        }
    }

    public void hideExtendMenuContainer() {
        extendMenu.setVisibility(GONE);
        primaryMenu.onExtendMenuContainerHide();
        primaryMenu.setAddBtnStatus(false, false);
    }

    /**
     * Closes the "+" menu if it is open and returns false (the back press is used up); true when
     * there was nothing to close.
     */
    public boolean onBackPressed() {
        if (extendMenu.getVisibility() == VISIBLE) {
            hideExtendMenuContainer();
            return false;
        }
        return true;
    }

    public interface ChatInputMenuListener {
        void onSendMessage(String content);

        void onBigExpressionClicked(EmojiconBean emojiconBean);

        boolean onPressToSpeakBtnTouch(View v, MotionEvent event);
    }
}
