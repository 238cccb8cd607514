/*
 * Shows the management-ability score list for the franchisee model passed in through the launching
 * Intent, under a title bar with a back control and a "规则说明" text link. onCreate sets the layout
 * first, because both init methods look up views in it, then builds the title bar and then the
 * list. The list rows come from the model's franchiseeOperationScores and are bound by
 * HomePageManageAbilityAdapter. Back finishes the screen, and the link opens the rules dialog.
 */
package com.dortemex.android.business.homepage.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.adapter.HomePageManageAbilityAdapter
import com.dortemex.android.business.homepage.dialog.ManagementAbilityDialog
import com.dortemex.android.business.homepage.model.HomePageManageAbilityModel
import com.dortemex.android.business.homepage.view.ListDividerDecoration

/**
 * @Description : 首页--管理能力
 */
class HomePageManageAbilityActivity : TuhuShopBaseActivity() {

    /**
     * Set once in initList; it stays null when the extra is missing or is not a
     * HomePageManageAbilityModel.
     */
    private var model: HomePageManageAbilityModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.business_homepage_activity_manage_abilities)

        initTitleBar()
        initList()
    }

    private fun initList() {
        // The safe cast `as?` yields null instead of throwing when the extra is absent or of
        // another type, so a bad launch reaches the adapter as null data rather than a crash here.
        model = intent?.getSerializableExtra("homePageManageAbilityModel") as? HomePageManageAbilityModel

        val adapter = HomePageManageAbilityAdapter()
        // All three calls look up the same RecyclerView and configure it before any data is
        // supplied.
        findViewById<RecyclerView>(R.id.rv_bhama_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rv_bhama_list).addItemDecoration(ListDividerDecoration())
        findViewById<RecyclerView>(R.id.rv_bhama_list).adapter = adapter
        // With a null model, null is what gets passed to setNewData.
        adapter.setNewData(model?.franchiseeOperationScores)
    }

    private fun initTitleBar() {
        val titleBar = TitleBarViews(findViewById<View>(R.id.view_bhama_title))

        titleBar.titleView.text = "管理能力"
        titleBar.tvText.textSize = 14f
        titleBar.tvText.setTextColor(resources.getColor(R.color.gray700))
        titleBar.tvText.text = "规则说明"
        titleBar.tvText.visibility = View.VISIBLE

        titleBar.backContainer.visibility = View.VISIBLE
        titleBar.backContainer.setOnClickListener {
            onBackClick(it)
        }
        titleBar.tvText.setOnClickListener {
            onQuestionClick(it)
        }

        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white)
    }

    private fun onBackClick(view: View) {
        finishTransparent()
    }

    private fun onQuestionClick(view: View) {
        ManagementAbilityDialog.showQuestionDialog(this)
    }

}
