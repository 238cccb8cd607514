/*
 * A TextView that looks for a phone number in the given text and turns it into a blue,
 * non-underlined link that passes the number to a callback. setRichText first shows the text as
 * plain text. Only when PhoneNumberUtil returns a number does highlightPhoneNumber replace it with
 * a spanned copy.
 */
package cn.dortemex.merchant.widget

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

import cn.dortemex.merchant.R

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.PhoneNumberUtil

class RichTextView @JvmOverloads constructor(
  context: Context?,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : TextView(
  context, attrs, defStyleAttr
) {
  fun setRichText(content: String, listener: ((String) -> Unit)? = null) {
    text = content
    val num = PhoneNumberUtil.isPhoneNumber(content)
    if (ObjectUtil.checkNotNull(num)) {
      highlightPhoneNumber(content, num, listener)
    }
  }

  /**
   * Both spans cover only the first occurrence of the number in the text.
   */
  private fun highlightPhoneNumber(str: String, securityNum: String, listener: ((String) -> Unit)? = null) {
    val span = SpannableStringBuilder()
    span.append(str)
    val linkSpan = LinkSpan(listener, securityNum)
    // A transparent highlight colour stops a pressed link from drawing a coloured background.
    setHighlightColor(
      resources.getColor(R.color.th_color_transparent)
    )
    val start = str.indexOf(securityNum)
    span.setSpan(linkSpan, start, start + securityNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    span.setSpan(ForegroundColorSpan(Color.parseColor("#1b88ee")), start, start + securityNum.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    // Without LinkMovementMethod, taps are not delivered to the ClickableSpan.
    movementMethod = LinkMovementMethod.getInstance()
    text = span
  }

  /**
   * The callback is optional; with none, a tap only records the analytics event.
   */
  private class LinkSpan(private val listener: ((String) -> Unit)? = null, private val securityNum: String) : ClickableSpan() {
    override fun onClick(widget: View) {
      listener?.invoke(securityNum)
      // Reports the tap to Sensors analytics after the callback has run.
      SensorsDataAutoTrackHelper.trackViewOnClick(widget)
    }

    override fun updateDrawState(ds: TextPaint) {
      super.updateDrawState(ds)
      //去掉下划线
      ds.isUnderlineText = false
    }
  }
}
