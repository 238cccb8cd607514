/*
 * Displays a freight detail model passed in the intent: the original delivery amount and a list of
 * per-item delivery fees. Callers start it through the companion startActivity, which stores the
 * model under "detail". onCreate sets up the title bar, then reads that extra and fills the views.
 * Tapping a row child opens a rule dialog with that row's fee description.
 */
package com.dortemex.android.business.purchase.qpl

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.purchase.R
import com.dortemex.android.business.purchase.qpl.adapter.QplFreightRuleAdapter
import com.dortemex.android.business.purchase.qpl.model.QuotaFreightDetailListModel
import com.dortemex.android.business.purchase.util.QplFreightRuleHelper
import com.dortemex.android.lib.util.FormatUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView

class QplFreightRuleListActivity : TuhuShopBaseActivity() {



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qpl_freight_rule_list)
        initTitleBar()
        initIntentData()
    }

    private fun initIntentData() {
        if (intent.hasExtra("detail")) {
            val serializable = intent.getSerializableExtra("detail")
            // The safe cast yields null for a missing or mismatched extra, in which case only the
            // title bar is shown.
            val it = serializable as? QuotaFreightDetailListModel?
            it?.let {
                // A null amount is shown as a formatted 0.0.
                findViewById<TuhuRegularTextView>(R.id.tv_total).text = FormatUtils.formatPrice(it.deliveryOriginAmount ?: 0.0)
                // The list is set up only when ObjectUtil.checkNotNull accepts the fee list;
                // otherwise the list stays empty.
                if (ObjectUtil.checkNotNull(it.deliveryFeeDetailList)) {
                    findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
                        recyclerView.layoutManager = LinearLayoutManager(this)
                        recyclerView.adapter = QplFreightRuleAdapter().apply {
                            // The position indexes the same list that is later given to the
                            // adapter, so each row opens its own description.
                            setOnItemChildClickListener { adapter, view, position ->
                                QplFreightRuleHelper.getInstance().showFreightRuleDialog(this@QplFreightRuleListActivity,it.deliveryFeeDetailList?.get(position)?.deliveryFeeDesc)
                            }
                        }
                        // Adds 8 of spacing at the top of each item.
                        recyclerView.addItemDecoration(SpaceItemDecoration(8F, Decoration.TOP))
                        (recyclerView.adapter as QplFreightRuleAdapter).setNewData(it.deliveryFeeDetailList)
                    }
                }
            }

        }
    }

    private fun initTitleBar() {
        TitleBarViews(findViewById(R.id.title_bar)).apply {
            this.titleView.text = "运费详情"
            this.backContainer.visibility = View.VISIBLE
            this.backContainer.setOnClickListener {
                finishTransparent()
            }
            this@QplFreightRuleListActivity.setTitleBarColor(statusBarView, R.color.th_color_white)
        }
    }

    companion object {
        @JvmStatic
        fun startActivity(activity: TuhuShopBaseActivity,detail: QuotaFreightDetailListModel) {
            val intent = Intent(activity, QplFreightRuleListActivity::class.java)
            // The cast picks the Serializable overload of putExtra, which matches the
            // getSerializableExtra("detail") read in initIntentData.
            intent.putExtra("detail", detail as java.io.Serializable)
            activity.startActivity(intent)
        }
    }

}
