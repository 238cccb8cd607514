package label

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import androidx.core.content.ContextCompat
import com.dortemex.android.lib.util.android.ContextHolder

/**
 * Marks a check item as important by putting a label picture after its name.
 */
object ImportantLabelHelper {

    /**
     * Returns [text] followed by the drawable [labelRes] drawn at the text's line height. Without
     * a loadable drawable the plain text is returned.
     */
    @JvmStatic
    fun getImportantQualityCheckItem(text: String, labelRes: Int): CharSequence {
        val drawable = ContextCompat.getDrawable(ContextHolder.getContext(), labelRes) ?: return text
        val size = (ContextHolder.getContext().resources.displayMetrics.density * 16).toInt()
        val width = if (drawable.intrinsicHeight > 0) drawable.intrinsicWidth * size / drawable.intrinsicHeight else size
        drawable.setBounds(0, 0, width, size)
        val builder = SpannableStringBuilder(text).append(" ")
        val start = builder.length
        builder.append("label")
        builder.setSpan(ImageSpan(drawable, ImageSpan.ALIGN_BASELINE), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return builder
    }
}
