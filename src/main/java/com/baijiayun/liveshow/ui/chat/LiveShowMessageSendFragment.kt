package com.baijiayun.liveshow.ui.chat

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.toast.ToastCompat
import com.baijiayun.bjyutils.widgets.SimpleTextWatcher
import com.baijiayun.livebase.models.LPExpressionModel
import com.baijiayun.livebase.widgets.BaseMessageSendFragment
import com.baijiayun.liveshow.ui.R

class LiveShowMessageSendFragment : BaseMessageSendFragment() {
    private var list: List<LPExpressionModel>? = null

    override fun getEmojiIcon(): Drawable? {
        return ContextCompat.getDrawable(contextReference, R.drawable.bjy_show_ic_emoji)
    }

    override fun getEmojiList(): List<LPExpressionModel>? {
        return list
    }

    override fun getKeyboardIcon(): Drawable? {
        return ContextCompat.getDrawable(contextReference, R.drawable.bjy_show_ic_keyboard)
    }

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_dialog_message_send
    }

    override fun getTextWatcher(): SimpleTextWatcher {
        return object : SimpleTextWatcher() {
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                tvSend.isEnabled = !(charSequence == null || charSequence.isEmpty())
                if (charSequence != null && charSequence.length >= 100) {
                    ToastCompat.showToast(context, getString(R.string.chat_input_text_beyond_tips, 100), 0)
                }
            }

        }
    }

    override fun init(savedInstanceState: Bundle?, args: Bundle?) {
        tvSend = `$`.id(R.id.tvSend).view() as TextView
        etMsgSend = `$`.id(R.id.etMsgSend).view() as EditText
        ivChatEmoji = `$`.id(R.id.chat_ic_emoji).view() as ImageView
        emojiContainer = `$`.id(R.id.dialog_message_send_emoji).view() as FrameLayout?
    }

    override fun initSendTextView() {
        super.initSendTextView()
        val tv = tvSend
        tv.setTextColor(Color.WHITE)
        tv.background = DrawableBuilder()
                .gradientColors(ContextCompat.getColor(tv.context, R.color.bjy_show_gift_send_button_start_color),
                        ContextCompat.getColor(tv.context, R.color.bjy_show_gift_send_button_end_color))
                .gradient(true)
                .linearGradient()
                .angle(180)
                .cornerRadius(18.getDp().toFloat())
                .build()
    }

    override fun setEmojiList(emojiList: List<LPExpressionModel>?) {
        this.list = emojiList
    }

    override fun setWindowParams(lp: WindowManager.LayoutParams) {
        super.setWindowParams(lp)
        lp.windowAnimations= R.style.BJYShowLiveBaseSendMsgDialogAnim
    }


    companion object {
        fun newInstance(isShowEmoji: Boolean? = null): LiveShowMessageSendFragment {
            val args = Bundle()
            args.putBoolean("SHOW_EMOJI", isShowEmoji?:false)
            val fragment = LiveShowMessageSendFragment()
            fragment.arguments = args
            return fragment
        }

        fun withArguments(fragment: LiveShowMessageSendFragment, showEmoji: Boolean) {
            val args = Bundle()
            args.putBoolean("SHOW_EMOJI", showEmoji)
            fragment.arguments = args
        }
    }


}
