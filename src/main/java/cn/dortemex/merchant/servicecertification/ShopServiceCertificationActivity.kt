/*
 * Shows four lists of service certifications behind a TabLayout, with one
 * ServiceCertificationListFragment per CertificationStatus and each fragment told its index
 * through a "status" argument. onCreate sets up the title bar, hands out those arguments, attaches
 * the ViewPager to the tabs and then asks the view model for the count behind each status. When
 * the counts arrive, updateTabBadges replaces each tab's custom view with a freshly inflated item
 * carrying title and count, sized to its content. A tab listener recolors those custom titles on
 * selection, and a RESULT_OK activity result refreshes the fragment of the selected tab.
 */
package cn.dortemex.merchant.servicecertification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProviders
import androidx.viewpager.widget.ViewPager

import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ActivityShopServiceCertificationBinding
import cn.dortemex.merchant.servicecertification.bean.Subscript
import cn.dortemex.merchant.servicecertification.viewmodel.ServiceCertificationViewModel

import com.google.android.material.tabs.TabLayout
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder

/**
 * @description 门店服务认证
 */
class ShopServiceCertificationActivity : BaseMVVMActivity<ActivityShopServiceCertificationBinding, ServiceCertificationViewModel>() {

    private lateinit var viewPager: ViewPager

    private lateinit var tabLayout: TabLayout

    private lateinit var subscript: Subscript

    /**
     * Ordinal order is tab order: ordinal 0 to 3 matches the fragment index, the pager position
     * and the num1 to num4 field used for that tab's badge, and statusName serves as both page
     * title and tab label.
     */
    enum class CertificationStatus(var statusName:String) {
        certification("认证中"),
        certified("认证通过"),
        coming_soon("即将认证"),
        cancel_certification("取消系统认证")
    }

    override fun initViewModel(): ServiceCertificationViewModel = ViewModelProviders.of(this).get(ServiceCertificationViewModel::class.java)

    /**
     * getCount uses the enum size while getItem indexes this list, so the list must hold exactly
     * one fragment per CertificationStatus.
     */
    private val fragments: ArrayList<ServiceCertificationListFragment> = arrayListOf(ServiceCertificationListFragment(), ServiceCertificationListFragment(), ServiceCertificationListFragment(), ServiceCertificationListFragment())

    /**
     * The same lazy instance is returned by checkGuide, so the pager, the badge update and the
     * refresh all work on one adapter, and with this behavior only the visible page is resumed.
     */
    private val servicePagerAdapter: ServicePagerAdapter by lazy { ServicePagerAdapter(this, fragments, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initTitleBar()

        // The instances are distinct, so indexOf returns each fragment's own position; the third
        // fragment gets status 2, which is coming_soon.
        fragments.forEach {
            it.arguments = Bundle().apply {
                putInt("status", fragments.indexOf(it))
            }
        }

        initView()

        initTabData()
    }

    /**
     * subscript is lateinit and assigned only in the success callback, so updateTabBadges must not
     * run before it; both callbacks dismiss the loading indicator.
     */
    fun initTabData(){
        loading()
        viewModel.findServiceAutherNumber({
            dismissLoading()
            showToast(it)
        }, { result ->
            dismissLoading()
            subscript = result

            updateTabBadges()
        })
    }

    /**
     * 初始化视图
     */
    fun initView() {
        tabLayout = binding.serviceCertificationTablayout
        viewPager = binding.serviceCertificationViewpager

        // 保留所有子页面，不被回收
        viewPager.offscreenPageLimit = fragments.size

        // The adapter is set before setupWithViewPager so that the tabs are built from
        // getPageTitle.
        viewPager.adapter = checkGuide()
        tabLayout.setupWithViewPager(viewPager)

        requestGuide()
    }

    /**
     * 标题栏初始化
     */
    fun initTitleBar() {
        val titleBarViewController = MessageInboxViewHolder(binding.titleBar)

        titleBarViewController.title.run {
            this.text = "门店服务认证"
            this.visibility = View.VISIBLE
        }
        titleBarViewController.ll_back.run {
            this.visibility = View.VISIBLE
            this.setOnClickListener {
                finishTransparent()
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
            }
        }
        this.setTitleBarColor(titleBarViewController.titleBarRoot, R.color.th_color_white)
    }

    /**
     * Tab切换时更新标题颜色
     */
    private fun requestGuide() {
        // Only tabs that already have a custom view are recolored, and those exist only after
        // updateTabBadges has run.
        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab>{
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.service_certification_tv_title)?.let { textview ->
                    textview.setTextColor(context.resources.getColor(R.color.text_label_color))
                }
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.findViewById<TextView>(R.id.service_certification_tv_title)?.let { textview ->
                    textview.setTextColor(context.resources.getColor(R.color.platform_widget_picker_select_text_color))
                }
            }
        })
    }

    private fun updateTabBadges(){
        val tabCount = CertificationStatus.values().size
        // The work is posted to the TabLayout's queue, so it runs after the tabs created by
        // setupWithViewPager are in place.
        tabLayout.post {
            for (index in 0 until tabCount) {
                var tabView = tabLayout.getTabAt(index)
                if (tabView != null) {
                    // The old custom view is detached from its parent first, so a repeated call
                    // does not leave the previous item attached.
                    if (tabView.customView != null) {
                        (tabView.customView?.parent)?.let {
                            (it as ViewGroup).removeView(tabView.customView)
                        }
                    }
                }
                var tabItem = checkGuide().getTabItemView(index)
                // setupTabItem, title included, runs only for a non-null count; a count of 150
                // shows "99+", and a count of 7 shows "7".
                when (index) {
                    0 -> subscript.num1
                    1 -> subscript.num2
                    2 -> subscript.num3
                    3 -> subscript.num4
                    else -> null
                }?.let {
                    var countText = if (it > 99) "99+" else it.toString()
                    setupTabItem(tabItem, index, countText)
                }

                tabView?.customView = tabItem
            }

            tabLayout.setTabIndicatorFullWidth(false)
        }
    }

    /**
     * 渲染TabItem数据
     */
    private fun setupTabItem(tabItem: View, index: Int, subscriptCount:String) {
        // The item is measured with UNSPECIFIED specs to get its natural width; for example, 120
        // for the item, 8 and 8 of padding and 30 for the badge give a tab width of 166.
        var itemView = tabItem.findViewById<RelativeLayout>(R.id.service_certification_rl)
        var titleTV = tabItem.findViewById<TextView>(R.id.service_certification_tv_title)
        titleTV.text = CertificationStatus.values()[index].statusName
        // The listener fires only on selection changes, so the tab that is already selected gets
        // its highlight color here.
        if (index == tabLayout.selectedTabPosition) {
            titleTV.setTextColor(context.resources.getColor(R.color.platform_widget_picker_select_text_color))
        }
        val subscriptTV = tabItem.findViewById<TextView>(R.id.service_certification_subscript)
        subscriptTV.text = subscriptCount
        // 按标题和角标的测量宽度设置Tab宽度
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        val w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        itemView.measure(w, h)
        subscriptTV.measure(w, h)
        params.width = itemView.measuredWidth + tabItem.paddingLeft + tabItem.paddingRight + subscriptTV.measuredWidth
        tabItem.layoutParams = params
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 返回成功时刷新当前页
        if (resultCode == Activity.RESULT_OK) {
            // The selected tab position is also the fragment index in the list, and the cast holds
            // because the list contains only this fragment type.
            val item = checkGuide().getItem(binding.serviceCertificationTablayout.selectedTabPosition)
            (item as ServiceCertificationListFragment).onRefresh()
        }
    }

    private fun checkGuide(): ServicePagerAdapter {
        return servicePagerAdapter
    }


    class ServicePagerAdapter(
        var context: Context,
        var array: ArrayList<ServiceCertificationListFragment>,
        supportManagerFragment: FragmentManager,
        var behavior: Int
    ) : FragmentPagerAdapter(supportManagerFragment, behavior) {
        override fun getItem(position: Int): Fragment = array[position]
        override fun getCount(): Int = CertificationStatus.values().size
        override fun getPageTitle(position: Int): CharSequence? =
            CertificationStatus.values()[position].statusName

        /**
         * 此处加载Tab的默认布局 后面会做二次处理
         */
        fun getTabItemView(position: Int): View {
            // Inflating with a null root leaves the item without layout params from its XML root;
            // setupTabItem supplies them.
            var itemView = LayoutInflater.from(context)
                .inflate(R.layout.service_certification_tab_layout_item, null)
            return itemView
        }
    }

    override fun initContentView(savedInstanceState: Bundle?): Int = R.layout.activity_shop_service_certification

    // 数据绑定变量ID
    override fun initVariableId(): Int = 28
}
