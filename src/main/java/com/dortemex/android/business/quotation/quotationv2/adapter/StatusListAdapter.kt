/*
 * Turns one StatisticsModel into the text of a status filter entry. The text is a fixed label
 * chosen by the numeric status, followed by the count in parentheses.
 */
package com.dortemex.android.business.quotation.quotationv2.adapter

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.model.StatisticsModel

class StatusListAdapter :
    BaseQuickAdapter<StatisticsModel, BaseViewHolder>(R.layout.item_history_quotation_sort_status) {

    override fun convert(helper: BaseViewHolder, item: StatisticsModel) {
        helper.getView<TextView>(R.id.tv_status).apply {
            var status = ""
            // Status -1 is the all-statuses entry and shows no count. Each other listed code shows
            // its label and count, so status 3 with count 5 gives "待审核(5)".
            when(item.status){
                -1-> {
                    status = "所有状态"
                    text = status
                }
                2-> {
                    status = "待提交"
                    text = status + "(" + item.count + ")"
                }
                3-> {
                    status = "待审核"
                    text = status + "(" + item.count + ")"
                }
                4-> {
                    status = "审核不通过"
                    text = status + "(" + item.count + ")"
                }
                5-> {
                    status = "待客户确认"
                    text = status + "(" + item.count + ")"
                }
                6-> {
                    status = "已确认报价"
                    text = status + "(" + item.count + ")"
                }
                7-> {
                    status = "客户拒绝"
                    text = status + "(" + item.count + ")"
                }
                9-> {
                    status = "已跳过签字"
                    text = status + "(" + item.count + ")"
                }
                100-> {
                    status = "已生成订单"
                    text = status + "(" + item.count + ")"
                }
                else -> {
                    // Any unlisted status keeps the empty label, so only the count appears, for
                    // example "(2)".
                    text = status + "(" + item.count + ")"
                }
            }
        }
    }
}
