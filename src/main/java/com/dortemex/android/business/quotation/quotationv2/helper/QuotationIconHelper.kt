/*
 * Sets or clears the left compound icon of a TextView from a cooperate code.
 */
package com.dortemex.android.business.quotation.quotationv2.helper

import android.widget.TextView
import com.dortemex.android.business.quotation.R
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.DensityUtils2
import com.dortemex.android.lib.util.android.ContextHolder

object QuotationIconHelper {

	/**
	 * 清理图标设置
	 */
	@JvmStatic
	fun clearDrawables(view: TextView) {
		view.setCompoundDrawables(null, null, null, null)
	}

	/**
	 * 根据类型设置标签图标
	 */
	@JvmStatic
	fun setTagIcon(view: TextView, cooperate: String?) {
		// When checkNull flags the code, this returns early and leaves any existing icon in place.
		if (ObjectUtil.checkNull(cooperate)) {
			return
		}
		val superVip: Int = R.drawable.business_adaptation_super_vip_icon
		val bcFlag: Int = R.drawable.quotation_icon_bc_flag
		// "2" maps to the bc flag and "13" to the super vip icon; any other code gives 0, which
		// means no icon and clears the left drawable.
		val iconId: Int = when (cooperate) {
			"2" -> {
				bcFlag
			}
			"13" -> {
				superVip
			}
			else -> {
				0
			}
		}
		val drawable = if (iconId != 0) ContextHolder.getContext().getDrawable(iconId) else null
		// setCompoundDrawables draws with the drawable's own bounds, so they must be set here, at
		// 33 by 13 dp.
		drawable?.setBounds(0, 0, DensityUtils2.dp2px(ContextHolder.getContext(), 33f), DensityUtils2.dp2px(ContextHolder.getContext(), 13f))
		view.setCompoundDrawables(drawable, null, null, null)
		// The padding is applied even when no icon was set.
		view.compoundDrawablePadding = DensityUtils2.dp2px(ContextHolder.getContext(), 4f)
	}
}
