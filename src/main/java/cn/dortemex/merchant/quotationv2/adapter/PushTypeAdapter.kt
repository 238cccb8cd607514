/*
 * Renders push types as buttons. The first entry in the list is highlighted, and any entry with
 * countdown text switches to a grey style that shows that text in place of its name. Clicks are
 * wired by hand to the adapter's item click listener, with the position looked up in the data
 * list.
 */
package cn.dortemex.merchant.quotationv2.adapter

import android.content.Context
import android.widget.Button
import androidx.core.content.ContextCompat
import cn.dortemex.merchant.R
import cn.dortemex.merchant.quotationv2.bean.PushType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.lib.util.ObjectUtil

/**
 * <p>推送类型适配器</p>
 *
 */
class PushTypeAdapter(var context: Context) : BaseQuickAdapter<PushType.Type, BaseViewHolder>(R.layout.item_push_type) {
      override fun convert(helper: BaseViewHolder, item: PushType.Type?) {
            bindPushType(helper, item)
      }

      private fun bindPushType(helper: BaseViewHolder, item: PushType.Type?) {
            val  pushBt = helper.getView<Button>(R.id.item_push_type_bt)
            // indexOf returns the first equal element, so any item equal to the first entry is
            // also styled as the first.
            if (data.indexOf(item) == 0) {
                  pushBt.setBackgroundResource(R.drawable.shape_bg_header_color_round_corner)
                  pushBt.setTextColor(ContextCompat.getColor(context, R.color.th_color_white))
            } else {
                  pushBt.setBackgroundResource(R.drawable.shape_bg_a3aab4_round_corner)
                  pushBt.setTextColor(ContextCompat.getColor(context, R.color.drak_black))
            }
            // The listener sits on the button itself and reports the data index, not the holder
            // position, and nothing happens when no item click listener is set.
            pushBt.setOnClickListener {
                  if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(this@PushTypeAdapter, it, data.indexOf(item))
                  }
            }
            // This runs after the first-item styling, so a countdown wins: a type with countdown
            // text turns grey with that text even at index 0.
            if (ObjectUtil.checkNotNull(item?.countDownText)) {
                  pushBt.setBackgroundResource(R.drawable.shape_bg_eeeeee_round_corner)
                  pushBt.setTextColor(ContextCompat.getColor(context, R.color.brand_font))
                  pushBt.text = item?.countDownText
            } else {
                  pushBt.text = item?.typeName
            }
      }
}
