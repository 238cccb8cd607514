/*
 * Builds the chat input bar. It inflates a layout holding a mode toggle, a text field, a
 * press-to-speak label, an emoji button, a "+" button and a send button, and routes their clicks,
 * touches and editor actions to the listener inherited from KeFuChatPrimaryMenuBase. chatMode
 * records whether the text field (0) or the press-to-speak label (1) is showing, and only
 * showTextInputMode and showVoiceInputMode change it. A TextWatcher on the field swaps the "+" and
 * send buttons as the text becomes empty or non-empty. Emoji and text callbacks write into the
 * same field, and setAddBtnStatus updates icons and notifies keyBoardOrMenuChangeListener.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.listener.KeyboardHeightHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import com.android.tuhukefu.core.KeFuInfoHolder;

/**
 * 聊天主菜单栏UI
 */
public class KeFuChatPrimaryMenu extends KeFuChatPrimaryMenuBase implements View.OnClickListener {
    private ImageView voiceModeButton;
    private EditText inputEditText;
    private ImageView addButton;
    private ImageView emojiButton;

    private TextView pressToSpeakView;  //说话_发送语音窗口
    private TextView sendButton;
    /**
     * Starts at 0. The mode button's click branch reads it to decide which way to switch.
     */
    private int chatMode;
    private boolean sendingEnabled = false;
    /**
     * Notified from setAddBtnStatus. It can be assigned directly or through
     * setKeyBoardOrMenuChangeListener; either way it is a single slot that the last write
     * replaces.
     */
    public KeyboardHeightHelper.KeyBoardOrMenuChangeListener keyBoardOrMenuChangeListener;

    /**
     * 显示文字输入状态UI
     */
    protected void showTextInputMode() {
        chatMode = 0;
        inputEditText.setVisibility(View.VISIBLE);
        pressToSpeakView.setVisibility(View.GONE);
        // Focus is requested after the field is made visible, because a GONE view cannot take
        // focus.
        inputEditText.requestFocus();
        // 更改状态图标为转换为语音输入模式
        voiceModeButton.setImageResource(R.drawable.kefu_chatting_setmode_voice_btn_normal);
    }

    /**
     * 获取输入框
     */
    @Override
    public EditText getEditText(){
        return inputEditText;
    }

    /**
     * 获取录音的控件
     */
    public TextView getTv_press_to_speak(){
        return pressToSpeakView;
    }

    /**
     * 显示语音输入状态UI
     */
    protected void showVoiceInputMode() {
        chatMode = 1;
        // The keyboard is hidden while the field is still visible, before it goes GONE.
        hideKeyboard();
        inputEditText.setVisibility(View.GONE);
        pressToSpeakView.setVisibility(View.VISIBLE);
        voiceModeButton.setImageResource(R.drawable.kefu_chatting_setmode_keyboard_btn_normal);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.et_chat_input) { //点击EditText_输入栏
            if (listener != null) {
                listener.onEditTextClicked();
            }
        } else if (id == R.id.iv_chat_add) { //点击"+"号添加更多菜单
            // This branch acts only when a listener is set. The listener is told first, then the
            // keyboard is hidden and text mode is restored, so a bar in voice mode returns to the
            // text field.
            if (listener != null) {
                listener.onToggleExtendClicked();
                hideKeyboard();
                showTextInputMode();
            }
        } else if (id == R.id.tv_chat_send) { //点击发送文字btn
            if (listener != null) {
                // The text is read before the field is cleared. Clearing also fires the
                // TextWatcher, which hides send and shows "+" again.
                String s = inputEditText.getText().toString();
                //设置value为空
                inputEditText.setText("");
                listener.onSendBtnClicked(s);
            }
        } else if (id == R.id.iv_chat_mode) { //点击是否显示【语音模式】 或者 【文字输入】模式ImageBtn
            // Both branches switch the UI first and report the toggle afterwards. For example,
            // with chatMode 0 a click sets chatMode to 1, hides the keyboard and field, shows the
            // press-to-speak label and the keyboard icon, then calls onToggleVoiceBtnClicked.
            if (chatMode == 0) {
                showVoiceInputMode();
                if (listener != null) {
                    listener.onToggleVoiceBtnClicked();
                }
            } else {
                showTextInputMode();
                if (listener != null) {
                    listener.onToggleVoiceBtnClicked();
                }
            }
        } else if (id == R.id.iv_chat_emoji) { //点击是否显示【表情输入】的ImageBtn
            if (listener != null) {
                // Returns to text mode before asking the listener to toggle emoji, since emoji
                // input goes into the text field.
                hideKeyboard();
                showTextInputMode();
                listener.onToggleEmojiconClicked();
            }
        }
        // Runs for every click, including ids that match no branch and branches skipped because
        // listener is null.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onExtendMenuContainerHide() {
    }

    @Override
    public void onEmojiconDeleteEvent() {
        // Does nothing on an empty field. Otherwise it dispatches a DEL key-down event, which the
        // EditText handles like a backspace at the cursor.
        if (!TextUtils.isEmpty(inputEditText.getText())) {
            KeyEvent event = new KeyEvent(0, 0, 0,
                    KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                    KeyEvent.KEYCODE_ENDCALL);
            inputEditText.dispatchKeyEvent(event);
        }
    }

    @Override
    public void onEmojiconInputEvent(CharSequence emojiContent) {
        // Adds the emoji at the end of the text, unlike onTextInsert, which inserts at the cursor.
        inputEditText.append(emojiContent);
    }

    @Override
    public void onTextInsert(CharSequence textContent) {
        // Inserts at the selection start, so a selected range is kept and the new text goes before
        // it. It then forces text mode so the field is visible.
        int carIndex = inputEditText.getSelectionStart();
        Editable editable = inputEditText.getEditableText();
        editable.insert(carIndex, textContent);
        showTextInputMode();
    }

    public KeFuChatPrimaryMenu(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    public KeFuChatPrimaryMenu(Context context, AttributeSet attrs) {
        // Delegates with defStyle 0, so both XML constructors build the view the same way.
        this(context, attrs, 0);
    }

    public KeFuChatPrimaryMenu(Context context) {
        super(context);
        initView(context, null);
    }

    private void initView(Context context, AttributeSet attrs) {
        // Inflates with this as root, so the children attach here. The findViewById calls below
        // must come after this step.
        LayoutInflater.from(context)
                .inflate(R.layout.kefu_widget_chat_primary_menu, this);
        voiceModeButton = (ImageView) findViewById(R.id.iv_chat_mode);
        inputEditText = (EditText) findViewById(R.id.et_chat_input);
        emojiButton = (ImageView) findViewById(R.id.iv_chat_emoji);
        addButton = (ImageView) findViewById(R.id.iv_chat_add);
        sendButton = (TextView) findViewById(R.id.tv_chat_send);
        pressToSpeakView = (TextView) findViewById(R.id.tv_press_to_speak);

        // 添加"+"点击事件监听
        addButton.setOnClickListener(this);
        // 添加"发送按钮"点击事件监听
        sendButton.setOnClickListener(this);
        // 添加显示"语音模式","文字输入模式"监听
        voiceModeButton.setOnClickListener(this);
        //设置语音模式
        setChatMode();

        // 初始化表情ImageBtn点击监听
        emojiButton.setOnClickListener(this);
        //添加Edittext监听
        inputEditText.setOnClickListener(this);

        // Runs on each text change, including setText("") after sending. Non-empty text hides "+"
        // and shows send; empty text does the reverse.
        inputEditText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The params are changed in place. addRule for START_OF overwrites the earlier
                // anchor, so the emoji button sits beside exactly one of the two buttons.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) emojiButton.getLayoutParams();

                // For example, typing "a" into an empty field makes send visible and clickable,
                // removes "+", and anchors the emoji button to send.
                if (!TextUtils.isEmpty(s)) {
                    layoutParams.addRule(RelativeLayout.START_OF, sendButton.getId());
                    // 当文字变化时，“+”展现形态及监听方式变化
                    addButton.setVisibility(View.GONE);
                    addButton.setClickable(false);
                    // 当文字变化时，“发送”展现
                    sendButton.setVisibility(View.VISIBLE);
                    sendButton.setClickable(true);
                } else {
                    layoutParams.addRule(RelativeLayout.START_OF, addButton.getId());

                    // 当文字变化时，“发送”消失
                    sendButton.setVisibility(View.GONE);
                    sendButton.setClickable(false);

                    // 当文字变化时，“＋”展现形态及监听方式变化
                    addButton.setVisibility(View.VISIBLE);
                    addButton.setClickable(true);
                }

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void afterTextChanged(Editable s) {
            }
        });

        // Handles the keyboard's send action like the send button and passes whatever the field
        // holds. It returns true for IME_ACTION_SEND even with no listener, so the action is
        // consumed; other actions return false for default handling.
        inputEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (listener != null) {
                        String s = inputEditText.getText().toString();
                        //设置value为空
                        inputEditText.setText("");
                        listener.onSendBtnClicked(s);
                    }
                    return true;
                }
                return false;
            }
        });

        //录音按钮
        pressToSpeakView.setOnTouchListener(new OnTouchListener() {
            // Touch handling is delegated entirely to the listener. With none set, false leaves
            // the touch unconsumed.
            public boolean onTouch(View v, MotionEvent event) {
                if (listener != null) {
                    return listener.onPressToSpeakBtnTouch(v, event);
                }
                return false;
            }
        });
    }

    /**
     * 根据是否支持发送语音设置语音按钮的显示
     */
    public void setChatMode() {
        // The voice toggle shows only when KeFuInfoHolder has info and that info supports voice.
        // initView calls this once, so a later change to the info needs another call.
        voiceModeButton.setVisibility(KeFuInfoHolder.getInstance().getKeFuInfo() != null
                && KeFuInfoHolder.getInstance().getKeFuInfo().isSupportSendVoice() ? VISIBLE : GONE);
    }

    /**
     * 设置+号的显示状态，以及表情的显示状态
     */
    public void setAddBtnStatus(boolean isVisible, boolean isKeyboardShow) {
        // The change listener fires when either flag is true, before the addButton null check.
        if (isVisible || isKeyboardShow) {
            if (keyBoardOrMenuChangeListener != null) {
                keyBoardOrMenuChangeListener.onKeyBoardOrMenuChange();
            }
        }
        if (addButton == null) {
            return;
        }
        // (true, true) rotates "+" 45 degrees and puts the keyboard icon on the emoji button.
        // (true, false) rotates it 45 degrees with the face icon. (false, any) resets rotation to
        // 0 with the face icon.
        if (isVisible) {
            addButton.setRotation(45);
            if (isKeyboardShow) {
                emojiButton.setImageResource(R.drawable.kefu_chatting_setmode_keyboard_btn_normal);
            } else {
                emojiButton.setImageResource(R.drawable.kefu_biaoqiang_face);
            }
        } else {
            addButton.setRotation(0);
            emojiButton.setImageResource(R.drawable.kefu_biaoqiang_face);
        }
    }

    public void setKeyBoardOrMenuChangeListener(KeyboardHeightHelper.KeyBoardOrMenuChangeListener listener) {
        this.keyBoardOrMenuChangeListener = listener;
    }
}
