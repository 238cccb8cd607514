/*
 * Adapter that shows each confirmation way as a button labelled with its name, styled the same for
 * every row. A button click is passed to the adapter's item click listener, with the position
 * found by searching the data list for the bound model.
 */
package cn.dortemex.merchant.threecheck.adapter

import android.widget.Button

import androidx.core.content.ContextCompat

import cn.dortemex.merchant.R
import cn.dortemex.merchant.threecheck.model.CarCheckConfirmWayModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.android.ContextHolder

/**
 * 三检单中确认车辆方式中确认方法和车型id
 */
class ThreeCheckConfirmAdapter : BaseQuickAdapter<Any?, BaseViewHolder>(R.layout.item_push_type) {
    public override fun convert(holder: BaseViewHolder, item: Any?) {
        // A non-null item that is not a CarCheckConfirmWayModel makes this cast throw
        // ClassCastException.
        bindConfirmWay(holder, item as CarCheckConfirmWayModel?)
    }

    protected fun bindConfirmWay(holder: BaseViewHolder, model: CarCheckConfirmWayModel?) {
        holder.getView<Button>(R.id.item_push_type_bt).run {
            setOnClickListener {
                // indexOf uses equals, which this model does not override, so the first entry that
                // is the same instance is used; -1 if none.
                onItemClickListener?.onItemClick(
                    this@ThreeCheckConfirmAdapter,
                    this,
                    data.indexOf(model)
                )
            }
            // For a null model the button keeps whatever text and style it already had, including
            // from a recycled row.
            model?.run {
                setBackgroundResource(R.drawable.shape_bg_a3aab4_round_corner)
                setTextColor(
                    ContextCompat.getColor(
                        ContextHolder.getContext(),
                        R.color.drak_black
                    )
                )
                text = confirmWayName
            }
        }
    }
}
