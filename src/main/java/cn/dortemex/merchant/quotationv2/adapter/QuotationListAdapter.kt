/*
 * Binds quotation list rows: a price formatted to two decimals inside the rmb_total string,
 * creation time, status text, an order-status button, and an arrow icon drawn with an icon font.
 * updateStatusStyle runs on every bind. It first resets the row to its plain state, with the
 * button hidden and the status text centered, then changes it for the status. Only status 100 can
 * show the button, which is styled by orderStatus. Because rows are recycled, each bind must set
 * every view an earlier bind may have changed, which is why the reset comes before the status
 * cases.
 */
package cn.dortemex.merchant.quotationv2.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.model.QuotationItemModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable
import com.dortemex.android.lib.util.CommonUtils2

class QuotationListAdapter(context: Context) :
    BaseQuickAdapter<QuotationItemModel, BaseViewHolder>(R.layout.item_quotation_layout) {

    /**
     * Loaded from assets once per adapter and reused for every row's arrow, so the font file is
     * not read on each bind.
     */
    private val iconTypeface: Typeface =
        Typeface.createFromAsset(context.assets, "fonts/iconfont.ttf")

    override fun convert(helper: BaseViewHolder, item: QuotationItemModel) {
        item.apply {
            helper.setText(
                R.id.tv_price, mContext.getString(R.string.rmb_total,
                    CommonUtils2.keepTwoDecimals(totalAmount.toString())))
            helper.setText(R.id.tv_time, createdTime)
            helper.setText(R.id.qrb_order_status, orderStatusName)
            val tvStatus = helper.getView<TextView>(R.id.tv_status)
            tvStatus.text = statusName

            val rbOrderStatus = helper.getView<QMUIRoundButton>(R.id.qrb_order_status)
            updateStatusStyle(tvStatus, rbOrderStatus, offerSheetStatus,orderStatus)

            helper.setTypeface(R.id.tv_arrow_right, iconTypeface)

        }
    }

    private fun updateStatusStyle(
        tvStatus: TextView,
        rbOrderStatus: QMUIRoundButton,
        status: Int,
        orderStatus: String?
    ) {

        // Hidden by default on every bind; only status 100 with a listed orderStatus makes it
        // visible again.
        rbOrderStatus.visibility = View.GONE

        val layoutParams = tvStatus.layoutParams as RelativeLayout.LayoutParams
        // Centered is the default. Status 100 removes the rule, so that row's status text is
        // placed by its other layout rules.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL)

        // Status colors: 6 is green, 4 and 7 share text_home_num_color, 5 uses head_colors, and
        // 100 and all others use drak_black. For example, status 4 gets the same color as 7 and no
        // button.
        val color = when (status) {
            100 -> {
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL)
                // Fill and stroke colors are set on the button's QMUIRoundButtonDrawable
                // background rather than on the view itself, each with a stroke width of 1.
                val background: QMUIRoundButtonDrawable = rbOrderStatus.background as QMUIRoundButtonDrawable
                rbOrderStatus.apply {

                    // A null or unlisted orderStatus hides the button, so no colors left from an
                    // earlier row show.
                    visibility = View.VISIBLE
                    when (orderStatus) {

                        "UnSubmit" -> {
                            // UnSubmit and UnInstall are styled identically: white text on a
                            // head_colors fill and stroke.
                            setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white))
                            background.setBgData(ContextCompat.getColorStateList(mContext, R.color.head_colors))
                            background.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.head_colors))
                        }

                        "UnInstall" -> {
                            setTextColor(ContextCompat.getColor(mContext, R.color.th_color_white))
                            background.setBgData(ContextCompat.getColorStateList(mContext, R.color.head_colors))
                            background.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.head_colors))
                        }

                        "Cancelled" -> {
                            setTextColor(ContextCompat.getColor(mContext, R.color.gray_99))
                            background.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_14000000))
                            background.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.color_14000000))
                        }

                        "Installed" -> {
                            // Installed reverses that scheme: head_colors text and stroke on a
                            // color_F0F7FF fill.
                            setTextColor(ContextCompat.getColor(mContext, R.color.head_colors))
                            background.setBgData(ContextCompat.getColorStateList(mContext, R.color.color_F0F7FF))
                            background.setStrokeData(1, ContextCompat.getColorStateList(mContext, R.color.head_colors))
                        }

                        else -> visibility = View.GONE
                    }
                }
                ContextCompat.getColor(mContext, R.color.drak_black)
            }

            6 -> ContextCompat.getColor(mContext, R.color.text_green_ok)
            7, 4 -> ContextCompat.getColor(mContext, R.color.text_home_num_color)
            5 -> ContextCompat.getColor(mContext, R.color.head_colors)
            else -> ContextCompat.getColor(mContext, R.color.drak_black)
        }
        // Reassigning the params applies the added or removed rule; changing the object alone does
        // not request a new layout.
        tvStatus.layoutParams = layoutParams
        tvStatus.setTextColor(color)
    }
}
