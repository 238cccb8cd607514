/*
 * Shows the delivery fee breakdown of a quote. A caller passes a freight detail model in the
 * launch intent. onCreate sets up the title bar, then reads that extra back to fill in a total
 * amount and a list of fee rules. Tapping a child view inside a rule row opens a dialog with that
 * rule's description. The extra key "detail" must be the same in startActivity and
 * bindFreightDetail.
 */
package cn.dortemex.merchant.auto_parts_one_stop.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.auto_parts_one_stop.adapter.QplFreightRuleAdapter
import cn.dortemex.merchant.auto_parts_one_stop.model.QuotaFreightDetailListModel
import cn.dortemex.merchant.auto_parts_one_stop.util.FreightRuleDialogUtil
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.lib.util.CommonUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.platform.widget.textview.TuhuRegularTextView
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpaceDecoration

class QplFreightRuleListActivity() : BaseV2Activity() {
    companion object {
        @JvmStatic
        fun startActivity(activity: TuhuShopBaseActivity, detail: QuotaFreightDetailListModel) {
            activity.startActivity(
                Intent(activity, QplFreightRuleListActivity::class.java)
                    .putExtra("detail", detail)

            )
        }
    }

    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        // The layout must be set before initTitleBar and bindFreightDetail, because both look up
        // their views with findViewById.
        setContentView(R.layout.activity_qpl_freight_rule_list)
        initTitleBar()
        bindFreightDetail()
    }

    private fun initTitleBar() {
        val viewTitleBar = findViewById<View>(R.id.title_bar)
        val titleBarHolder = TitleBarHolder(viewTitleBar)
        titleBarHolder.title.text = "运费详情"
        titleBarHolder.llBack.visibility = View.VISIBLE
        // Back closes the screen through finishTransparent and then reports the click to the
        // analytics helper.
        titleBarHolder.llBack.setOnClickListener {
            finishTransparent()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        setTitleBarColor(titleBarHolder.titleBar, R.color.th_color_white)
    }

    /**
     * If the extra is missing, or does not cast to the expected model, nothing is bound and the
     * views keep their layout defaults. A null deliveryOriginAmount is formatted as 0.0.
     */
    private fun bindFreightDetail() {
        if (intent.hasExtra("detail")) {
            val model = intent.getSerializableExtra("detail") as? QuotaFreightDetailListModel
            if (model != null) {
                findViewById<TuhuRegularTextView>(R.id.tv_total).text =
                    CommonUtils2.formatPrice(model.deliveryOriginAmount ?: 0.0)

                // The RecyclerView gets a layout manager and an adapter only when the detail list
                // passes ObjectUtil.checkNotNull. Otherwise it stays empty.
                if (ObjectUtil.checkNotNull(model.deliveryFeeDetailList)) {
                    findViewById<RecyclerView>(R.id.recyclerView).apply {
                        this.layoutManager = LinearLayoutManager(this@QplFreightRuleListActivity)
                        val freightRuleAdapter = QplFreightRuleAdapter().apply {
                            // The position indexes into model.deliveryFeeDetailList, the same list
                            // handed to the adapter below, so a row and its description line up. A
                            // null entry or a null list passes a null description to the dialog.
                            setOnItemChildClickListener { _, view, position ->
                                FreightRuleDialogUtil.getInstance().showFreightRuleDialog(
                                    this@QplFreightRuleListActivity,
                                    model.deliveryFeeDetailList?.get(position)?.deliveryFeeDesc
                                )
                            }
                        }
                        adapter = freightRuleAdapter
                        // This runs once per onCreate, so each row gets a single 8f gap on top.
                        addItemDecoration(SpaceDecoration(8f, Decoration.TOP))
                        freightRuleAdapter.setNewData(model.deliveryFeeDetailList)
                    }
                }
            }
        }
    }


}
