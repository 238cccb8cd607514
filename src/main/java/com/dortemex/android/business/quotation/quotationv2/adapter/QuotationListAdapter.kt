/*
 * Binds quotation list rows. Each row shows the total price, kept to two decimals inside the
 * rmb_total string, the creation time, the status text and an order-status pill button, plus an
 * icon font on the right arrow. `convertItem` fills in the texts, then `updateStatusStyle` sets
 * the status text color, the vertical centering rule, and the pill's visibility and colors from
 * `offerSheetStatus` and `orderStatus`. The typeface is loaded once in `init` and reused for every
 * row. `updateStatusStyle` first hides the pill and re-adds centering, so recycled rows start from
 * the same baseline.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.QuotationItemModel
import com.dortemex.android.lib.util.CommonUtils2

class QuotationListAdapter(context: Context) :
    BaseQuickAdapter<QuotationItemModel, BaseViewHolder>(R.layout.item_quotation_layout) {

    /**
     * This is created from assets/fonts/iconfont.ttf when the adapter is constructed.
     * `Typeface.createFromAsset` throws if the asset cannot be found.
     */
    private val iconTypeface: Typeface

    init {
        iconTypeface = Typeface.createFromAsset(context.assets, "fonts/iconfont.ttf")
    }

    override fun convert(holder: BaseViewHolder, item: QuotationItemModel) {
        convertItem(holder, item)
    }

    protected fun convertItem(helper: BaseViewHolder, item: QuotationItemModel) {
        // `totalAmount` is turned into a string before `keepTwoDecimals` formats it. The result is
        // passed as the format argument of rmb_total.
        val price = CommonUtils2.keepTwoDecimals(item.totalAmount.toString())
        helper.setText(R.id.tv_price, mContext.getString(R.string.rmb_total, price))
        helper.setText(R.id.tv_time, item.createdTime)
        // The pill text is always set, even when `updateStatusStyle` later hides the pill.
        helper.setText(R.id.qrb_order_status, item.orderStatusName)
        val statusTv = helper.getView<TextView>(R.id.tv_status)
        statusTv.text = item.statusName
        val qmuiRoundButton = helper.getView<QMUIRoundButton>(R.id.qrb_order_status)
        updateStatusStyle(
            statusTv,
            qmuiRoundButton,
            item.offerSheetStatus,
            item.orderStatus
        )
        helper.setTypeface(R.id.tv_arrow_right, iconTypeface)
    }

    private fun updateStatusStyle(
        statusTv: TextView,
        qrbStatus: QMUIRoundButton,
        offerSheetStatus: Int,
        orderStatus: String?
    ) {
        // The pill starts hidden on every bind. Only status 100 with a recognised `orderStatus`
        // shows it.
        qrbStatus.visibility = View.GONE
        val viewLp = statusTv.layoutParams as RelativeLayout.LayoutParams
        // Centering is re-added on every bind because status 100 removes it, and a recycled row
        // would otherwise stay uncentered.
        viewLp.addRule(RelativeLayout.CENTER_VERTICAL)
        // Any status not listed below keeps drak_black. Status 100 also keeps drak_black, because
        // its branch styles only the pill.
        var colorResId: Int = R.color.drak_black
        when (offerSheetStatus) {
            5 -> colorResId = R.color.th_lanhu_head_colors
            6 -> colorResId = R.color.text_green_ok
            // For example, status 100 with "Installed" gives a visible pill with
            // th_lanhu_head_colors text, a color_F0F7FF fill and a th_lanhu_head_colors stroke.
            // The status text stays drak_black and is no longer vertically centered.
            100 -> {
                viewLp.removeRule(RelativeLayout.CENTER_VERTICAL)
                // The pill's QMUIRoundButtonDrawable background is recolored in place. The cast
                // relies on the layout's button using that drawable.
                val stateListAnimatorBERs = qrbStatus.background as QMUIRoundButtonDrawable
                // Any other orderStatus, including null, changes no colors, so the pill stays
                // hidden.
                qrbStatus.visibility = View.VISIBLE
                when (orderStatus) {
                    "Cancelled" -> {
                        // "Cancelled" gets gray_99 text with color_14000000 as both the fill and
                        // the stroke.
                        qrbStatus.setTextColor(ContextCompat.getColor(mContext, R.color.gray_99))
                        stateListAnimatorBERs.setBgData(
                            ContextCompat.getColorStateList(
                                mContext,
                                R.color.color_14000000
                            )
                        )
                        stateListAnimatorBERs.setStrokeData(
                            1,
                            ContextCompat.getColorStateList(
                                mContext,
                                R.color.color_14000000
                            )
                        )
                    }
                    "UnInstall" -> {
                        // "UnInstall" shows white text on a th_lanhu_head_colors fill and stroke.
                        qrbStatus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.th_color_white
                            )
                        )
                        stateListAnimatorBERs.setBgData(
                            ContextCompat.getColorStateList(
                                mContext,
                                R.color.th_lanhu_head_colors
                            )
                        )
                        stateListAnimatorBERs.setStrokeData(
                            1, ContextCompat.getColorStateList(
                                mContext,
                                R.color.th_lanhu_head_colors
                            )
                        )
                    }
                    "UnSubmit" -> {
                        // "UnSubmit" is styled exactly like "UnInstall".
                        qrbStatus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.th_color_white
                            )
                        )
                        stateListAnimatorBERs.setBgData(
                            ContextCompat.getColorStateList(
                                mContext,
                                R.color.th_lanhu_head_colors
                            )
                        )
                        stateListAnimatorBERs.setStrokeData(
                            1,
                            ContextCompat.getColorStateList(
                                mContext,
                                R.color.th_lanhu_head_colors
                            )
                        )
                    }
                    "Installed" -> {
                        qrbStatus.setTextColor(
                            ContextCompat.getColor(
                                mContext,
                                R.color.th_lanhu_head_colors
                            )
                        )
                        stateListAnimatorBERs.setBgData(
                            ContextCompat.getColorStateList(
                                mContext,
                                R.color.color_F0F7FF
                            )
                        )
                        stateListAnimatorBERs.setStrokeData(
                            1, ContextCompat.getColorStateList(
                                mContext,
                                R.color.th_lanhu_head_colors
                            )
                        )
                    }
                    else -> qrbStatus.visibility = View.GONE
                }
            }
            // Statuses 4 and 7 use text_home_num_color, the same resource the history adapter uses
            // for status 7.
            4, 7 -> colorResId = R.color.text_home_num_color
            else -> {}
        }
        // Assigning the params back makes the view lay out again, so the added or removed
        // centering rule takes effect.
        statusTv.layoutParams = viewLp
        // The text color is applied once, after the `when` block, with whichever resource the
        // status selected.
        statusTv.setTextColor(ContextCompat.getColor(mContext, colorResId))
    }
}
