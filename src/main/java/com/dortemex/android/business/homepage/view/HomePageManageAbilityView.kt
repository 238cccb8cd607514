/*
 * Home-page card that fetches franchisee operation-capability data over HTTP and shows an update
 * time, up to three scores in a list and a "more" entry. handleLogic wires the clicks and the
 * RecyclerView, then starts the first fetch, and refreshData repeats it. Success and failure both
 * go through bindModel. bindModel stores the response in model, so the "more" click can open the
 * detail screen only after a non-null response.
 */
package com.dortemex.android.business.homepage.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.activity.HomePageManageAbilityActivity
import com.dortemex.android.business.homepage.adapter.HomePageManageAbilityAdapter
import com.dortemex.android.business.homepage.dialog.ManagementAbilityDialog
import com.dortemex.android.business.homepage.model.HomePageManageAbilityModel
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView
import logging.Logger2

//管理能力
class HomePageManageAbilityView : HomePageBaseView, View.OnClickListener {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttrs: Int) : super(
        context,
        attrs,
        defStyleAttrs
    )

    /**
     * Created in handleLogic. bindModel reaches it through a safe call, so a list bound before
     * then is dropped.
     */
    private var adapter: HomePageManageAbilityAdapter? = null
    /**
     * Holds the last value passed to bindModel. A failed request resets it to null, which stops
     * the detail navigation in onClick.
     */
    private var model: HomePageManageAbilityModel? = null
    override fun getLayoutId() = R.layout.business_homepage_manage_ability

    override fun handleLogic() {
        super.handleLogic()
        findViewById<TuhuIconFontTextView>(R.id.tv_hpma_question).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.view_bhma_more).setOnClickListener(this)
        adapter = HomePageManageAbilityAdapter()
        findViewById<RecyclerView>(R.id.rl_bhma_list).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.rl_bhma_list).adapter = adapter
        getData()
    }

    override fun refreshData() {
        getData()
    }

    private fun getData() {
        // The URL is the shop gateway host joined with a path from string resources, and the
        // request is sent with GET.
        THHttpPlatFormRequest.builder(
                null,
                AppConfig.getShopGateWayHost() + BaseApplication.getInstance().resources.getString(
                    R.string.business_homepage_franchisee_operation_capability_new
                )
            )
            .response(object : THHttpPlatFormResponse<HomePageManageAbilityModel>() {
                // A failure clears the card rather than keeping old data: the date text, the list
                // and the model all become null.
                override fun failed(errorCode: Int, errorMessage: String, data: String) {
                    bindModel(null)
                }

                override fun success(data: HomePageManageAbilityModel?) {
                    bindModel(data)
                }
            }).build().get()
    }

    private fun bindModel(data: HomePageManageAbilityModel?) {
        model = data
        findViewById<THTextView>(R.id.tv_bhma_date).text = data?.updateTime
        // With more than three scores, the inner chain ends in a let whose block returns Unit, so
        // the elvis branch is skipped. Otherwise the chain is null and run applies. Example: five
        // scores show the first three with the more group visible, while three scores show all
        // three with it gone. A null response or list clears the adapter and hides the group.
        data?.let { m ->
            m.franchiseeOperationScores?.let {
                if (it.size > 3) it else null
            }?.take(3)?.let {
                adapter?.setNewData(it)
                findViewById<Group>(R.id.group_bhma_more).visibility = View.VISIBLE
            }
        } ?: run {
            adapter?.setNewData(data?.franchiseeOperationScores)
            findViewById<Group>(R.id.group_bhma_more).visibility = View.GONE
        }
    }


    override fun loadSuccess() {
    }

    override fun loadFailed() {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_hpma_question -> {
                // The dialog receives null when the context is not an Activity.
                ManagementAbilityDialog.showQuestionDialog(context as? Activity)
            }
            R.id.view_bhma_more -> {
                model?.let {
                    val intent = Intent(context, HomePageManageAbilityActivity::class.java)
                    // The detail screen gets the whole stored model under this key.
                    intent.putExtra("homePageManageAbilityModel", it)
                    context.startActivity(intent)
                } ?: Logger2.d("HomePageManageAbilityActivity mHomePageManageAbilityModel is null")
            }
        }
    }

}
