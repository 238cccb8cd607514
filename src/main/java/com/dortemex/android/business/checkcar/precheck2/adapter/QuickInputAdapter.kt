/*
 * Binds quick-input tag strings into a list where the first row is styled differently from the
 * rest. At position 0, convert paints a rounded, stroked background whose stroke colour depends on
 * the configured app channel, uses the primary colour for the text and adds a channel-specific add
 * icon on the left. Every other row gets a fixed text colour, a drawable resource background and
 * no compound drawables. Clicks on the tag view are registered as child clicks, so the hosting
 * screen handles them through the adapter's child-click listener.
 */
package com.dortemex.android.business.checkcar.precheck2.adapter

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.config.CheckCarConfig
import com.dortemex.android.business.checkcar.precheck2.util.DrawableBuilder2
import com.dortemex.android.lib.util.android.ContextHolder

class QuickInputAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.business_checkbar_item_quick_input) {
    /**
     * Converts dp to px with the system display density and rounds to the nearest value by adding
     * 0.5 before truncating. For example, 4dp at density 2.625 gives 10.5, then 11.0, then 11.
     */
    private fun dip2px(dipValue: Float): Int {
        var scale = Resources.getSystem().displayMetrics.density
        return (dipValue * scale + 0.5f).toInt()
    }

    private fun clearCompoundDrawables(view: TextView) {
        view.setCompoundDrawables(null, null, null, null)
    }

    private fun applyAddIcon(view: TextView) {

        var dr: Drawable?

        if (CheckCarConfig.getInstance().appChannel == 0) {
            dr = ContextCompat.getDrawable(mContext, R.drawable.icon_quick_input_add_zq)

        } else {
            dr = ContextCompat.getDrawable(mContext, R.drawable.icon_quick_input_add_lh)

        }
        // setCompoundDrawables uses the drawable's existing bounds, so the icon is first sized to
        // a 16dp square. If getDrawable returns null, the row simply shows no left icon.
        if (dr != null) {
            dr.setBounds(
                0,
                0,
                dp2px(ContextHolder.getContext(), 16f),
                dp2px(ContextHolder.getContext(), 16f)
            )
        }
        view.setCompoundDrawables(dr, null, null, null)
        view.compoundDrawablePadding = dp2px(ContextHolder.getContext(), 4.67f)
    }


    /**
     * Unlike dip2px, this uses the given context's metrics and truncates instead of rounding. For
     * example, 4.67dp at density 3 gives 14.01, which becomes 14.
     */
    fun dp2px(context: Context, dpVal: Float): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpVal, context.resources.displayMetrics
        ).toInt()
    }

    override fun convert(vh: BaseViewHolder, s: String?) {
        var tagView = vh.getView<TextView>(R.id.quick_input_tag)
        // Rows are reused, so each branch must reset everything the other branch sets. The else
        // branch clears the background, text colour and icon that row 0 may have left on a
        // recycled view.
        if (vh.adapterPosition == 0) {
            tagView.setTextColor(Color.parseColor(CheckCarConfig.getInstance().primaryColor))
            if (CheckCarConfig.getInstance().appChannel == 0) {
                DrawableBuilder2.getInstance()
                    .setRoundRadius(dip2px(4f))
                    .setFillColor(Color.parseColor("#FFFFFF"))
                    .setStrokeColor(Color.parseColor("#CB3737"))
                    .setStrokeWidth(1)
                    .setViewBg(tagView)
            } else {
                DrawableBuilder2.getInstance()
                    .setRoundRadius(dip2px(4f))
                    .setFillColor(Color.parseColor("#FFFFFF"))
                    .setStrokeColor(Color.parseColor("#A3B6F0"))
                    .setStrokeWidth(1)
                    .setViewBg(tagView)
            }
            applyAddIcon(tagView)

        } else {
            tagView.setTextColor(Color.parseColor("#111F36"))
            tagView.setBackgroundResource(R.drawable.bg_shape_round_rect_quick_input_normal)
            clearCompoundDrawables(tagView)

        }
        vh.setText(R.id.quick_input_tag, s)
        vh.addOnClickListener(R.id.quick_input_tag)

    }

}
