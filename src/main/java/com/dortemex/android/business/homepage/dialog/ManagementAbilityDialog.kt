/*
 * Builds and shows a fixed explanation dialog about management-ability scoring, with chosen
 * character ranges of its text set in bold and grey through setDialogSpan. showQuestionDialog
 * creates the SpannableString, styles it in place, then hands it to THDialogBuilder with a single
 * dismiss button.
 */
package com.dortemex.android.business.homepage.dialog

import android.app.Activity
import android.graphics.Typeface
import android.os.Build
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.dortemex.android.business.homepage.R
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel

object ManagementAbilityDialog {
    /**
     * Changes the given SpannableString and returns that same instance; the end index is
     * exclusive, so (0, 6) styles characters 0 to 5.
     */
    fun setDialogSpan(
        context: Activity,
        startIndex: Int,
        endIndex: Int,
        spannableString: SpannableString
    ): SpannableString {
        // runCatching swallows any exception from setSpan, such as an out-of-range index, so a bad
        // range leaves the text partly styled or unstyled instead of crashing.
        runCatching {
            spannableString.setSpan(
                StyleSpan(Typeface.BOLD),
                startIndex,
                endIndex,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
            // Resources.getColor(int, Theme) exists only from API 23, so older devices get bold
            // text without the colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                spannableString.setSpan(
                    ForegroundColorSpan(context.resources.getColor(R.color.gray700, null)),
                    startIndex,
                    endIndex,
                    Spannable.SPAN_INCLUSIVE_INCLUSIVE
                )
            }
        }
        return spannableString
    }

    /**
     * 展示管理能力说明弹窗
     */
    fun showQuestionDialog(activity: Activity?) {
        // A null activity shows nothing.
        activity?.let {
            val list = ArrayList<THDialogButtonModel>()
            list.add(THDialogButtonModel("知道了") { dialog, _ -> dialog?.dismiss() })
            THDialogBuilder().apply {
                val style = SpannableString("·管理能力分：是衡量加盟商管理能力的综合性指标，通过门店运营、加盟商经营等维度计算得分，得分区间为[0，100]，分数越高表现越好。若存在违规扣分情况，会影响该得分，违规情况明细查询路径：门店蓝虎系统首页-全部-门店运营-申诉-已完结。\n" +
                        "\n" +
                        "·同层级排名：管理能力分在同层级内进行排名的情况，按排名名次与同层级加盟商数量计算排名所在位置的百分比，越靠前表示越好，排名靠后的可能存在限制开新店的风险。\n" +
                        "\n" +
                        "·限制发展：对于同层级内排名靠后的加盟商，可能会触发限制发展处罚。请关注近期数据变化，避免触发处罚。\n" +
                        "\n" +
                        "·限制时间：分为限制发展一年和限制发展一季度。\n" +
                        "\n" +
                        "如有相关疑问，可咨询对接招商经理。")
                // Return values are ignored because the spans are applied to style itself.
                setDialogSpan(it, 0, 6, style)
                setDialogSpan(it, 120, 127, style)
                setDialogSpan(it, 200, 206, style)
                setDialogSpan(it, 252, 258, style)
                setTitleText("管理能力说明")
                    .setCanceledOnTouchOutside(false)
                    .setButtonList(list)
                    .setContentLongText(style)
                    .show(it)
            }
        }
    }
}
