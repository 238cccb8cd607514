/*
 * Flow layout manager for wrapped rows of items that refuses vertical scrolling.
 */
package com.dortemex.android.business.quotation.quotationv2

import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager

//取消自身的可滑动
internal class ButtonsFlowLayoutManager : FlowLayoutManager() {
    override fun canScrollVertically() = false
}
