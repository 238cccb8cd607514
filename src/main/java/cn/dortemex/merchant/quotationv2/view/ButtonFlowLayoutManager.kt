/*
 * A flow layout manager for the popup's button list that turns off vertical scrolling.
 */
package cn.dortemex.merchant.quotationv2.view

import com.dortemex.android.thbase.lanhu.FlowLayoutManager

internal class ButtonFlowLayoutManager : FlowLayoutManager() {
    override fun canScrollVertically(): Boolean {
        return false
    }
}
