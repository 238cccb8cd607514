package com.dortemex.android.business.quotation.quotationv2.helper

/**
 * Pid变化监听
 */
interface PidChangeListener {
	/**
	 * Pid变化监听
	 */
	fun pidChangeNum(pid: String?, num: Int, currentId: Int?, entityLimit: Boolean?, isFromSearch: Boolean?, modifyPrice: Boolean?)
}
