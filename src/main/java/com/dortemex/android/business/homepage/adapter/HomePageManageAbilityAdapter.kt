/*
 * Binds one franchisee operation score to each list row. A row gets a rank badge chosen from the
 * score-grade bucket, a name line with the shop count, the score with its decimal part shrunk, and
 * a sentence giving national level and rank. Rows whose isRestrictDevelopment is "1" also get a
 * limit-tag image before the name and a visible deadline line. All styling uses SpannableString
 * offsets counted from the exact text templates, so changing their wording or spacing moves the
 * styled ranges.
 */
package com.dortemex.android.business.homepage.adapter

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.LeadingMarginSpan
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.span.QMUIMarginImageSpan
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.model.HomePageManageAbilityModel
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.android.ContextHolder

class HomePageManageAbilityAdapter :
    BaseQuickAdapter<HomePageManageAbilityModel.FranchiseeOperationScores, BaseViewHolder>(R.layout.business_homepage_manage_ability_item) {

    /**
     * The first-line indent is four text_size_12 dimensions plus 10dp, truncated to Int pixels,
     * and later lines get 0. For example, 36px per dimension and 30px for 10dp gives 174px.
     */
    private fun createLeadingMarginSpan(context: Context): LeadingMarginSpan {
        return LeadingMarginSpan.Standard((context.resources.getDimension(R.dimen.text_size_12) * 4 + DensityUtils2.dip2px(
            10f
        )).toInt(), 0)
    }

    override fun convert(helper: BaseViewHolder, item: HomePageManageAbilityModel.FranchiseeOperationScores?) {
        // Hides the divider only on the last row. The else branch is needed because a recycled
        // holder may still have it hidden from an earlier last-row binding.
        if(helper.adapterPosition == data.size -1){
            helper.getView<View>(R.id.view_bhmai_line1).visibility = View.GONE
        }else {
            helper.getView<View>(R.id.view_bhmai_line1).visibility = View.VISIBLE
        }
        // A null item leaves the row's views as they were last bound.
        if (item != null) {
            // setGone(id, false) hides each of the eight badge views first, so a recycled row
            // never keeps an earlier badge. The when below then shows at most one.
            helper.setGone(R.id.imv_bhmai_ten_to_twenty, false)
            helper.setGone(R.id.imv_bhmai_twenty_to_thirty, false)
            helper.setGone(R.id.imv_bhmai_thirty_to_forty, false)
            helper.setGone(R.id.imv_bhmai_forty_to_fifty, false)
            helper.setGone(R.id.imv_bhmai_fifty_to_sixty, false)
            helper.setGone(R.id.imv_bhmai_sixty_to_seventy, false)
            helper.setGone(R.id.imv_bhmai_seventy_to_eighty, false)
            helper.setGone(R.id.imv_bhmai_last_ten_to_twenty, false)
            // This is a var because the top and bottom buckets replace the raw range with display
            // text, which both the rank sentence and the span lengths use. For example, "90%-100%"
            // becomes "后10%" (4 characters).
            var scoreGrade = item.managerAbilityScoreGrade
            // A grade matching none of these strings leaves every badge hidden and puts the raw
            // grade into the sentence.
            when {
                // The two top buckets share the ten_to_twenty view and differ only in drawable,
                // and the two bottom buckets share last_ten_to_twenty the same way. The middle
                // buckets only reveal a view with no image set here.
                scoreGrade.equals("0%-10%") -> {
                    helper.setGone(R.id.imv_bhmai_ten_to_twenty, true)
                    helper.getView<ImageView>(R.id.imv_bhmai_ten_to_twenty)
                        .setImageDrawable(mContext.resources.getDrawable(R.drawable.business_homepage_icon_rank_top_ten))
                    scoreGrade = "前10%"
                }
                scoreGrade.equals("10%-20%") -> {
                    helper.setGone(R.id.imv_bhmai_ten_to_twenty, true)
                    helper.getView<ImageView>(R.id.imv_bhmai_ten_to_twenty)
                        .setImageDrawable(mContext.resources.getDrawable(R.drawable.business_homepage_icon_rank_top_twenty))
                    scoreGrade = "前10%-20%"
                }
                scoreGrade.equals("20%-30%") -> {
                    helper.setGone(R.id.imv_bhmai_twenty_to_thirty, true)
                }
                scoreGrade.equals("30%-40%") -> {
                    helper.setGone(R.id.imv_bhmai_thirty_to_forty, true)
                }
                scoreGrade.equals("40%-50%") -> {
                    helper.setGone(R.id.imv_bhmai_forty_to_fifty, true)
                }
                scoreGrade.equals("50%-60%") -> {
                    helper.setGone(R.id.imv_bhmai_fifty_to_sixty, true)
                }
                scoreGrade.equals("60%-70%") -> {
                    helper.setGone(R.id.imv_bhmai_sixty_to_seventy, true)
                }
                scoreGrade.equals("70%-80%") -> {
                    helper.setGone(R.id.imv_bhmai_seventy_to_eighty, true)
                }
                scoreGrade.equals("80%-90%") -> {
                    helper.setGone(R.id.imv_bhmai_last_ten_to_twenty, true)
                    helper.getView<ImageView>(R.id.imv_bhmai_last_ten_to_twenty)
                        .setImageDrawable(mContext.resources.getDrawable(R.drawable.business_homepage_icon_rank_last_twenty))
                    scoreGrade = "后20%"
                }
                scoreGrade.equals("90%-100%") -> {
                    helper.setGone(R.id.imv_bhmai_last_ten_to_twenty, true)
                    helper.getView<ImageView>(R.id.imv_bhmai_last_ten_to_twenty)
                        .setImageDrawable(mContext.resources.getDrawable(R.drawable.business_homepage_icon_rank_last_ten))
                    scoreGrade = "后10%"
                }
            }
            val rankData: SpannableString
            // Only the exact string "1" selects the restricted layout; any other value, including
            // null, takes the else branch.
            if ("1" == item.isRestrictDevelopment) {
                // The leading space is a placeholder that the image span at 0..1 draws over, which
                // is why the offsets below add 1.
                val name =
                    SpannableString(" ${item.franchiseeName} | ${item.businessShopNum}家门店")
                rankData =
                    SpannableString("您在全国 ${item.franchiseeLevel} 排名 ${scoreGrade}，当前已被限制开新店。")
                val drawable = mContext.resources.getDrawable(R.drawable.business_homepage_icon_limit_tag)
                // These bounds fix the drawn tag size at 56×16 dp.
                drawable.setBounds(
                    0,
                    0,
                    DensityUtils2.dp2px(ContextHolder.getContext(), 56f),
                    DensityUtils2.dp2px(ContextHolder.getContext(), 16f)
                )
                name.setSpan(
                    QMUIMarginImageSpan(
                        drawable,
                        -100,
                        0,
                        DensityUtils2.dp2px(ContextHolder.getContext(), 3.5f),
                        DensityUtils2.dp2px(ContextHolder.getContext(), .5f)
                    )
                    ,
                    0,
                    1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                // The deadline line is shown only for restricted rows; the else branch hides it
                // again for recycled holders.
                helper.setGone(R.id.tv_bhmai_limit_time, true)
                helper.getView<THTextView>(R.id.tv_bhmai_limit_time).text =
                    "限制时间: ${item.restrictDevelopmentDeadline}"
                // The start is 1 plus the name length, which lands on the space before " | ". For
                // name "ABC" it starts at 4, so " | N家门店" is drawn at 12dp, with the grey span
                // below also applied, while the name keeps its layout style.
                name.setSpan(
                    AbsoluteSizeSpan(12, true),
                    1 + (item.franchiseeName?.length ?: 0),
                    name.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                name.setSpan(
                    ForegroundColorSpan(mContext.resources.getColor(R.color.gray500)),
                    1 + (item.franchiseeName?.length ?: 0),
                    name.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                helper.getView<THTextView>(R.id.tv_bhmai_name).text = name
            } else {
                rankData = SpannableString("您在全国 ${item.franchiseeLevel} 排名 ${scoreGrade}，请继续保持。")

                // Hiding the deadline line here keeps a recycled row from showing a restricted
                // item's deadline.
                helper.setGone(R.id.tv_bhmai_limit_time, false)
                val name =
                    SpannableString("${item.franchiseeName} | ${item.businessShopNum}家门店")
                // There is no placeholder in this template, so the styled range starts right at
                // the name length.
                name.setSpan(
                    AbsoluteSizeSpan(12, true),
                    item.franchiseeName?.length ?: 0,
                    name.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                name.setSpan(
                    ForegroundColorSpan(mContext.resources.getColor(R.color.gray500)),
                    item.franchiseeName?.length ?: 0,
                    name.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                helper.getView<THTextView>(R.id.tv_bhmai_name).text = name
            }

            // The score is split at its first dot. For "86.50" the dot index is 2, so ".50" is
            // drawn at 12dp and "86" keeps its layout size; a score without a dot is shown as
            // plain text.
            val dotIndex = item.managerAbilityScore.indexOf(".")
            if (dotIndex > -1) {
                val score = SpannableString(item.managerAbilityScore)
                score.setSpan(
                    AbsoluteSizeSpan(12, true),
                    dotIndex,
                    item.managerAbilityScore.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                helper.getView<THTextView>(R.id.tv_bhmai_score).text = score
            } else {
                helper.getView<THTextView>(R.id.tv_bhmai_score).text = item.managerAbilityScore
            }

            // Offset 5 is the length of "您在全国 ", four characters plus a space, so this colors just
            // the level text. A 2-character level is colored over 5..7.
            rankData.setSpan(
                ForegroundColorSpan(mContext.resources.getColor(R.color.gray700)),
                5,
                5 + (item.franchiseeLevel?.length ?: 0),
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            // The 9 is 5 plus the 4 characters of " 排名 ", so the span starts at the grade. With a
            // 2-character level and grade "前10%", it covers 11..15.
            rankData.setSpan(
                ForegroundColorSpan(mContext.resources.getColor(R.color.gray700)),
                9 + (item.franchiseeLevel?.length ?: 0),
                9 + (item.franchiseeLevel?.length
                    ?: 0) + scoreGrade.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
            helper.getView<THTextView>(R.id.tv_bhmai_rank_detail).text = rankData
        }
    }
}
