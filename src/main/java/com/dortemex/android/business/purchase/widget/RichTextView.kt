/*
 * A TextView that shows a string and, when PlateNoValidator.isPhoneNumber returns a substring,
 * makes its first occurrence blue, clickable and not underlined. setRichText sets the plain text
 * first, and applyClickableSpan then replaces it with the styled builder.
 */
package com.dortemex.android.business.purchase.widget

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.dortemex.android.business.purchase.R
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.PlateNoValidator

class RichTextView @JvmOverloads constructor(context: Context?, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    /**
     * The span starts at the first indexOf match, so phonetext is expected to occur in content;
     * indexOf gives -1 otherwise.
     */
    private fun applyClickableSpan(content: String, phonetext: String, callback: ((phone: String) -> Unit)? = null) {
        val builder = SpannableStringBuilder()
        builder.append(content)
        val phoneClickSpan = PhoneClickableSpan(callback, phonetext)
        // 文本点击后产生的背景色
        setHighlightColor(resources.getColor(R.color.th_color_transparent))
        // 开始截取
        val start = content.indexOf(phonetext, 0)
        // 设置点击事件
        builder.setSpan(phoneClickSpan, start, start + phonetext.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 设置颜色
        builder.setSpan(ForegroundColorSpan(Color.parseColor("#1b88ee")), start, start + phonetext.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        movementMethod = LinkMovementMethod.getInstance()
        text = builder
    }

    fun setRichText(content: String, callback: ((phone: String) -> Unit)? = null) {
        // The plain text is set first so it stays shown when no phone text is found.
        text = content
        val phoneText = PlateNoValidator.isPhoneNumber(content)
        // The span is applied only when checkNotNull accepts the value from isPhoneNumber.
        if (ObjectUtil.checkNotNull(phoneText)) applyClickableSpan(content, phoneText, callback)
    }

    /**
     * Holds the matched text, so the callback receives only that substring, not the whole content.
     */
    internal class PhoneClickableSpan(private val onClick: ((phone: String) -> Unit)?, private val phone: String) : ClickableSpan() {

        override fun onClick(widget: View) {
            // With a null callback, a tap does nothing, though the text is still styled.
            onClick?.invoke(phone)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            // 去掉下划线
            ds.isUnderlineText = false
        }
    }
}
