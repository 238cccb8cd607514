/*
 * Renders a home-page card for a development-coefficient project. It fetches one
 * DevCoefficientModel from the shop gateway, stores it, and binds it either into a data layout
 * with a current-reduction section and an expected-increase section, or into an empty view with
 * default text. handleLogic wires the click listeners once and loads data, while refreshData only
 * reloads. The stored model and pageTip are read later by onClick to build help popovers, to find
 * the open-shop route and to pick a shop list. One bottom popup and one adapter are created lazily
 * and reused for both the current and the next period shop lists, so each request's result
 * replaces the adapter's list.
 */
package com.dortemex.android.business.homepage.view

import logging.Logger2
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.BaseConstants
import com.dortemex.android.business.base.router.RouterNavigator
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.adapter.ReduceShopListAdapter
import com.dortemex.android.business.homepage.model.DevCoefficientModel
import com.dortemex.android.business.homepage.model.ReduceShopModel
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.button.THTextButton
import com.dortemex.android.lib.uikit.color.ColorThemeManager
import com.dortemex.android.lib.uikit.empty.THEmptyView
import com.dortemex.android.lib.uikit.popover.PopoverWindow
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition
import com.dortemex.android.lib.uikit.popup.BottomPopup
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.util.DensityUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse

class HomePageDevCoefficientView : HomePageBaseView, View.OnClickListener {
    /**
     * Set by bindData from whichever branch was bound (statistic or default) and read by the
     * page-tip help click. Null or empty hides the help icon and makes that click do nothing.
     */
    private var pageTip: String? = null
    /**
     * Stays null until the first showReduceShopPopup call creates it, and is then reused for every
     * later show.
     */
    private var reduceShopPopup: BottomPopup? = null
    /**
     * Shared by both shop list requests, so the popup shows whichever response arrived last.
     */
    private var reduceShopAdapter: ReduceShopListAdapter? = null
    /**
     * Kept from the last successful response and not cleared on failure. onClick reads the
     * eligible-shop tips and the open-shop URL from it.
     */
    private var devCoefficientModel: DevCoefficientModel? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun getLayoutId(): Int {
        return R.layout.business_homepage_dev_coefficient
    }

    override fun refreshData() {
        getData()
    }

    /**
     * Listeners are bound before the first request, so the buttons already work when data arrives.
     * refreshData repeats only the request.
     */
    override fun handleLogic() {
        super.handleLogic()
        bindClickListeners()
        getData()
    }

    /**
     * 绑定点击事件监听器
     */
    private fun bindClickListeners() {
        findViewById<THTextView>(R.id.tv_page_tip_help)?.setOnClickListener(this)
        findViewById<THTextView>(R.id.tv_eligible_shop_help)?.setOnClickListener(this)
        findViewById<THTextButton>(R.id.tv_view_detail)?.setOnClickListener(this)
        findViewById<THButton>(R.id.tv_open_shop)?.setOnClickListener(this)
        findViewById<THTextView>(R.id.tv_expected_eligible_shop_help)?.setOnClickListener(this)
        findViewById<THTextButton>(R.id.tv_expected_view_detail)?.setOnClickListener(this)
    }

    /**
     * 初始化降费门店列表弹窗
     */
    private fun initReduceShopPopup() {
        // Inflated with a null root; the popup receives the view through setCustomView below.
        val customView = LayoutInflater.from(context).inflate(R.layout.business_homepage_reduce_shop_list_popup, null, false)
        val rvReduceShopList = customView.findViewById<View>(R.id.rv_reduce_shop_list) as RecyclerView
        reduceShopAdapter = ReduceShopListAdapter()
        rvReduceShopList.layoutManager = LinearLayoutManager(context)
        rvReduceShopList.adapter = reduceShopAdapter
        reduceShopPopup = BottomPopup()
        reduceShopPopup!!.setTitleText("门店列表")
        reduceShopPopup?.setBottomPopupBackground(ColorThemeManager.getInstance().white100)
        reduceShopPopup?.setRightBtnType(THBottomPopupRightBtnType.CROSS)
        reduceShopPopup?.setBottomPopupHeightPercent(0.8)
        // The cross button only dismisses, so the popup object and adapter survive for the next
        // show.
        reduceShopPopup?.setRightBtnClick(View.OnClickListener {
            reduceShopPopup?.dismiss()
        })
        reduceShopPopup?.setCustomView(customView)
    }

    /**
     * 请求预计减费/本期降费打开的门店列表
     * @param isCurrent 是否为本期降费
     */
    private fun requestReduceShopList(isCurrent: Boolean) {
        // Chooses the endpoint path resource, which is appended to the gateway host: true gives
        // the current-period list and false the next-period list.
        val shopReductionsId = if (isCurrent) R.string.business_homepage_current_reduce_shop_list else R.string.business_homepage_next_reduce_shop_list
        val url = BaseConstants.getShopGateWayHost() + BaseApplication.getInstance().resources.getString(shopReductionsId)
        // mContext is passed only when it is an Activity; otherwise the builder gets null.
        THHttpPlatFormRequest.builder(mContext as? Activity, url)
            .response(object : THHttpPlatFormResponse<List<ReduceShopModel>?>() {
                override fun failed(code: Int, errorMessage: String, data: String) {
                    Logger2.e("HomePageDevCoefficientView", "load${if (isCurrent) "本期" else "下期"}ReduceShopList failed: $errorMessage")
                    // Clearing the list on failure keeps the reused popup from still showing the
                    // other period's shops from an earlier request.
                    reduceShopAdapter?.setDataList(null)
                }

                override fun success(data: List<ReduceShopModel>?) {
                    reduceShopAdapter?.setDataList(data)
                }
            })
            .build()
            .get()
    }

    /**
     * 获取发展系数数据
     */
    private fun getData() {
        // Unlike the shop list request, no Activity is passed here.
        THHttpPlatFormRequest.builder(
            null,
            BaseConstants.getShopGateWayHost() + BaseApplication.getInstance().resources
                .getString(R.string.business_homepage_dev_coefficient)
        )
            .response(object : THHttpPlatFormResponse<DevCoefficientModel?>() {
                override fun success(responseData: DevCoefficientModel?) {
                    // Stored before binding, so onClick reads the same model the views were filled
                    // from.
                    devCoefficientModel = responseData
                    bindData(responseData)
                }

                override fun failed(code: Int, errorMessage: String, data: String) {
                    Logger2.e("HomePageDevCoefficientView", "getData failed: $errorMessage")
                    // Any failure hides the whole card through bindData(null).
                    bindData(null)
                }
            }).build().get()
    }

    /**
     * 显示降费门店列表弹窗
     * @param isCurrent 是否为本期降费（true:本期降费 false:预计减费）
     */
    private fun showReduceShopPopup(isCurrent: Boolean) {
        // Both building and showing the popup need an Activity, so with any other context the
        // click does nothing.
        if (context !is Activity) {
            return
        }

        if (reduceShopPopup == null) {
            initReduceShopPopup()
        }

        // 请求数据
        requestReduceShopList(isCurrent)
        // The popup opens right after the request starts, with the adapter's current list. The
        // response then fills it through setDataList.
        reduceShopPopup?.show(context as Activity)
    }

    /**
     * 绑定预计减费数据
     */
    private fun bindIncreaseData(currentPeriodIncrease: DevCoefficientModel.CurrentPeriodIncrease?) {
        // A null section hides only its own layout; the rest of the card stays visible.
        if (currentPeriodIncrease == null) {
            findViewById<View>(R.id.layout_current_increase)?.visibility = GONE
            return
        }

        findViewById<View>(R.id.layout_current_increase)?.visibility = VISIBLE


        // Each text falls back to an empty string, so a missing field overwrites text left from a
        // previous bind instead of keeping it.
        findViewById<THTextView>(R.id.tv_increase_title)?.text = currentPeriodIncrease.currentPeriodIncreaseFieldName ?: ""
        findViewById<THTextView>(R.id.tv_increase_period)?.text = currentPeriodIncrease.currentPeriodIncreasePeriod ?: ""


        findViewById<THTextView>(R.id.tv_net_increase_title)?.text = currentPeriodIncrease.netIncreaseShopFieldName ?: ""
        findViewById<THTextView>(R.id.tv_net_increase_count)?.text = currentPeriodIncrease.managementFeeReductionCount ?: ""

        findViewById<THTextView>(R.id.tv_newly_opened_title)?.text = currentPeriodIncrease.newlyOpenedShopFieldName ?: ""
        findViewById<THTextView>(R.id.tv_newly_opened_count)?.text = currentPeriodIncrease.newlyOpenedShopCount ?: ""


        findViewById<THTextView>(R.id.tv_period_tips)?.text = currentPeriodIncrease.currentPeriodTips ?: ""


        findViewById<THTextView>(R.id.tv_expected_reduction_title)?.text = currentPeriodIncrease.expectedManagementFeeReductionFieldName ?: ""
        // Every percent sign is stripped so only the number shows; for example "12.5%" becomes
        // "12.5", and null becomes an empty string.
        val expectedRatio = currentPeriodIncrease.expectedManagementFeeReductionRatio?.replace("%", "") ?: ""
        findViewById<THTextView>(R.id.tv_expected_reduction_ratio)?.text = expectedRatio


        findViewById<THTextView>(R.id.tv_expected_eligible_shop_title)?.text = currentPeriodIncrease.eligibleShopFieldName ?: ""
        findViewById<THTextView>(R.id.tv_expected_eligible_shop_count)?.text = currentPeriodIncrease.eligibleShopCount ?: ""
        // The help icon appears only when a tip exists. onClick later reads the same
        // eligibleShopTip from the stored model.
        findViewById<THTextView>(R.id.tv_expected_eligible_shop_help)?.visibility =
            if (TextUtils.isEmpty(currentPeriodIncrease.eligibleShopTip)) GONE else VISIBLE

        findViewById<THTextView>(R.id.tv_next_period_title)?.text = currentPeriodIncrease.nextPeriodEffectiveFileName ?: ""
        findViewById<THTextView>(R.id.tv_next_period_date)?.text = currentPeriodIncrease.nextPeriodEffectiveDateRange ?: ""

        // This button opens the next-period shop list (isCurrent false in onClick).
        findViewById<THTextButton>(R.id.tv_expected_view_detail)?.visibility =
            if (currentPeriodIncrease.isShowShopDetailButton) VISIBLE else GONE
    }

    /**
     * 绑定本期降费数据
     */
    private fun bindReductionData(currentPeriodReduction: DevCoefficientModel.CurrentPeriodReduction?) {
        // A null section hides only the reduction layout; the increase section is bound
        // independently.
        if (currentPeriodReduction == null) {
            findViewById<View>(R.id.layout_current_reduction)?.visibility = GONE
            return
        }

        findViewById<View>(R.id.layout_current_reduction)?.visibility = VISIBLE

        findViewById<THTextView>(R.id.tv_reduction_title)?.text = currentPeriodReduction.currentPeriodReductionFieldName ?: ""
        findViewById<THTextView>(R.id.tv_reduction_period)?.text = currentPeriodReduction.currentPeriodReductionPeriod ?: ""

        findViewById<THTextView>(R.id.tv_management_fee_title)?.text = currentPeriodReduction.managementFeeReductionFieldName ?: ""

        // Same stripping as the expected ratio: "3%" shows as "3".
        val ratio = currentPeriodReduction.managementFeeReductionRatio?.replace("%", "") ?: ""
        findViewById<THTextView>(R.id.tv_management_fee_ratio)?.text = ratio

        findViewById<THTextView>(R.id.tv_eligible_shop_title)?.text = currentPeriodReduction.eligibleShopFieldName ?: ""

        findViewById<THTextView>(R.id.tv_eligible_shop_count)?.text = currentPeriodReduction.eligibleShopCount ?: ""
        findViewById<THTextView>(R.id.tv_eligible_shop_help)?.visibility =
            if (TextUtils.isEmpty(currentPeriodReduction.eligibleShopTip)) GONE else VISIBLE

        // This button opens the current-period shop list (isCurrent true in onClick).
        findViewById<THTextButton>(R.id.tv_view_detail)?.visibility =
            if (currentPeriodReduction.isShowShopDetailButton) VISIBLE else GONE
    }

    /**
     * 绑定基石飞跃项目数据
     */
    private fun bindData(devCoefficientModel: DevCoefficientModel?) {
        // A null model, including the one passed after a failed request, hides this whole view.
        if (devCoefficientModel == null) {
            setVisibility(GONE)
            return
        }

        setVisibility(VISIBLE)

        // isDevShowSwitch picks the data source. True binds devCoefficientStatistic into the data
        // layout; false binds devCoefficientDefault into the empty view.
        if (devCoefficientModel.isDevShowSwitch) {
            // 隐藏空视图，显示真实数据
            findViewById<THEmptyView>(R.id.ev_no_data)?.visibility = GONE
            findViewById<ConstraintLayout>(R.id.layout_with_data)?.visibility = VISIBLE

            val statistic = devCoefficientModel.devCoefficientStatistic

            // 绑定基础信息
            findViewById<THTextView>(R.id.tv_dev_project_name)?.text = statistic?.projectName ?: "基石飞跃项目"
            // 保存pageTip用于弹窗显示
            pageTip = statistic?.pageTip
            findViewById<THTextView>(R.id.tv_page_tip_help)?.visibility =
                if (TextUtils.isEmpty(pageTip)) GONE else VISIBLE

            // 绑定数据更新提示
            val dataUpdateTip = statistic?.dataUpdateDateTip
            // TextUtils.isEmpty treats null and "" alike, so either one hides the update tip.
            if (!TextUtils.isEmpty(dataUpdateTip)) {
                findViewById<THTextView>(R.id.tv_data_update_tip)?.text = dataUpdateTip
                findViewById<THTextView>(R.id.tv_data_update_tip)?.visibility = VISIBLE
            } else {
                findViewById<THTextView>(R.id.tv_data_update_tip)?.visibility = GONE
            }


            // 绑定本期降费数据
            bindReductionData(statistic?.currentPeriodReduction)

            // 绑定预计减费数据
            bindIncreaseData(statistic?.currentPeriodIncrease)

        } else {
            // 显示空视图，隐藏真实数据
            findViewById<THEmptyView>(R.id.ev_no_data)?.visibility = VISIBLE
            // bindReductionData and bindIncreaseData are not called in this branch, so their views
            // keep whatever they last held.
            findViewById<ConstraintLayout>(R.id.layout_with_data)?.visibility = GONE

            val devCoefficientDefault = devCoefficientModel.devCoefficientDefault
            // 绑定真实的项目名称
            findViewById<THTextView>(R.id.tv_dev_project_name)?.text =
                devCoefficientDefault?.projectName ?: "基石飞跃项目"
            // 保存pageTip用于弹窗显示
            pageTip = devCoefficientDefault?.pageTip
            findViewById<THTextView>(R.id.tv_page_tip_help)?.visibility =
                if (TextUtils.isEmpty(pageTip)) GONE else VISIBLE
            findViewById<THTextView>(R.id.tv_data_update_tip)?.visibility = GONE

            // 设置空状态文案
            val emptyText = devCoefficientDefault?.devCoefficientOnLineDate ?: ""
            // The online date string becomes the empty-state text; a null value yields an empty
            // string.
            findViewById<THEmptyView>(R.id.ev_no_data)?.setEmptyText(emptyText)
        }
    }

    override fun loadFailed() {
    }

    override fun loadSuccess() {
    }

    /**
     * Dispatches on the view id. A null view matches no id and falls through to else.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_page_tip_help -> {
                // Shows a 246dp-wide popover with a top-left arrow, shifted 8dp left of the
                // anchor. Nothing is shown without an Activity context.
                if (!TextUtils.isEmpty(pageTip)) {
                    (context as? Activity)?.let { activity ->
                        PopoverWindow.builder(activity)
                            .popoverText(pageTip)
                            .paddingStart(DensityUtils.dp2px(8f))
                            .paddingEnd(DensityUtils.dp2px(8f))
                            .paddingTop(DensityUtils.dp2px(4f))
                            .paddingBottom(DensityUtils.dp2px(4f))
                            .popoverWidth(DensityUtils.dp2px(246f))
                            .popoverArrowPosition(THPopoverArrowPosition.TOP_LEFT)
                            .build()
                            .show(v, -DensityUtils.dp2px(8f), 0)
                    }
                }
            }

            // Both help icons share this branch, and the id decides which section's tip is read.
            // Tips come only from devCoefficientStatistic, so in the default branch nothing shows.
            R.id.tv_eligible_shop_help,
            R.id.tv_expected_eligible_shop_help -> {
                // 显示符合门店的提示帮助图标提示
                val statistic = devCoefficientModel?.devCoefficientStatistic
                val eligibleTip = if (v.id == R.id.tv_eligible_shop_help) {
                    statistic?.currentPeriodReduction?.eligibleShopTip
                } else {
                    statistic?.currentPeriodIncrease?.eligibleShopTip
                }
                if (!TextUtils.isEmpty(eligibleTip)) {
                    (context as? Activity)?.let { activity ->
                        PopoverWindow.builder(activity)
                            .popoverText(eligibleTip)
                            .paddingStart(DensityUtils.dp2px(8f))
                            .paddingEnd(DensityUtils.dp2px(8f))
                            .paddingTop(DensityUtils.dp2px(4f))
                            .paddingBottom(DensityUtils.dp2px(4f))
                            .popoverArrowPosition(THPopoverArrowPosition.TOP_RIGHT)
                            .popoverWidth(DensityUtils.dp2px(212f))
                            .build()
                            .show(v, DensityUtils.dp2px(4f), 0)
                    }
                }
            }

            R.id.tv_view_detail,
            R.id.tv_expected_view_detail -> {
                // 显示本期降费/预计减费的门店列表
                val isCurrent = v.id == R.id.tv_view_detail
                // tv_view_detail maps to true (the current-period list); tv_expected_view_detail
                // maps to false (the next-period list).
                showReduceShopPopup(isCurrent)
            }

            R.id.tv_open_shop -> {
                // 开通新门店
                val url = devCoefficientModel?.devCoefficientStatistic?.currentPeriodIncrease?.openShopUrl
                // Navigation needs a URL from the stored model's increase section and an Activity
                // context. Without both, the tap does nothing.
                if (ObjectUtil.checkNotNull(url) && context is Activity) {
                    RouterNavigator.goAnyActivityByRouterUrl(context as Activity, url ?: "")
                }
            }

            else -> {}
        }
    }
}
