/*
 * Shows four certification list fragments, one per CertificationStatus, in a ViewPager linked to a
 * TabLayout, and puts a count badge on each tab using numbers fetched from the view model.
 * onCreate first gives each fragment its status index as the "status" argument, then initView
 * wires the pager, adapter and tabs. After that, initTabData loads the counts, and on success
 * stores them in subscript and rebuilds every tab's custom view. Tab count and titles come from
 * the enum, so the fragments list must match its length and order. A RESULT_OK return refreshes
 * only the selected tab's fragment.
 */
package com.dortemex.android.business.shop.servicecertification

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
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.tabs.TabLayout
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.shop.BR
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ActivityServiceCertificationBinding
import com.dortemex.android.business.shop.servicecertification.fragment.ServiceCertificationListFragment
import com.dortemex.android.business.shop.servicecertification.model.Subscript
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationViewModel

/**
 * 门店服务认证Activity
 */
@Route(path = "/shop/serviceCertification")
class ShopServiceCertificationActivity : BaseMVVMActivity<ActivityServiceCertificationBinding, ServiceCertificationViewModel>() {
    private lateinit var tabLayout: TabLayout // 绑定tablayout控件
    private lateinit var viewPager: ViewPager // 绑定viewpager控件
    /**
     * Assigned only in the success callback of initTabData, and updateTabBadges reads it, so
     * rebuilding the badges any earlier would throw UninitializedPropertyAccessException.
     */
    private lateinit var subscript: Subscript // tab的数字
    /**
     * 界面list(fragment)
     */
    private val fragments = arrayListOf(ServiceCertificationListFragment(),
            ServiceCertificationListFragment(),
            ServiceCertificationListFragment(),
            ServiceCertificationListFragment())
    /**
     * 状态类型
     */
    enum class CertificationStatus(var statusName: String) {
        // Declaration order fixes each status's tab index, its "status" argument and which of num1
        // to num4 is its badge count.
        certification("认证中"), certified("认证通过"), coming_soon("即将认证"), cancel_certification("取消系统认证")
    }

    /**
     * 适配器
     */
    private val servicePagerAdapter: TabPagerAdapter by lazy {
        // With this behavior only the visible page's fragment reaches RESUMED, and the other pages
        // stop at STARTED.
        TabPagerAdapter(this, fragments, supportFragmentManager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
    }

    /**
     * TabAdapter
     */
    class TabPagerAdapter(var context: Context, var array: ArrayList<ServiceCertificationListFragment>, supportManagerFragment: FragmentManager, var behavior: Int) : FragmentPagerAdapter(supportManagerFragment, behavior) {
        override fun getCount(): Int {
            // The page count comes from the enum and not from array, so array must hold at least
            // as many fragments or getItem goes out of bounds.
            return CertificationStatus.values().size
        }

        override fun getItem(position: Int): Fragment {
            return array[position]
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return CertificationStatus.values()[position].statusName
        }

        fun getTabItemView(position: Int): View {
            // Each call inflates a new view with no parent, so the XML root's layout_ attributes
            // are dropped; updateTabItem sets the layout params itself.
            return LayoutInflater.from(context).inflate(R.layout.service_certification_tab_layout_item, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        for (fragment in fragments) {
            val data = Bundle()
            // Fragment equality is identity, so indexOf returns each distinct instance's own
            // position, 0 to 3.
            data.putInt("status", fragments.indexOf(fragment))
            fragment.arguments = data
        }
        initView()
        initTabData()

    }

    fun initTitleBar() {
        val titleBar = TitleBarViews(binding.serviceCertificationBar)
        titleBar.apply {
            titleView.text = "门店服务认证"
            titleView.visibility = View.VISIBLE
            backContainer.visibility = View.VISIBLE
            backContainer.setOnClickListener { finishTransparent() }
            setTitleBarColor(statusBarView, R.color.th_color_white)
        }
    }

    fun initView() {
        tabLayout = binding.serviceCertificationTablayout
        viewPager = binding.serviceCertificationViewpager
        // A limit of 4 on a 4-page pager keeps every page's fragment alive while the user switches
        // tabs.
        viewPager.offscreenPageLimit = fragments.size
        viewPager.adapter = servicePagerAdapter
        // This creates plain tabs titled by getPageTitle; they get custom views only later, in
        // updateTabBadges.
        tabLayout.setupWithViewPager(viewPager)
        setupTabListener()
    }

    fun initTabData() {
        loading()
        // The first callback's value is shown as a toast, and the second's is kept as the badge
        // counts.
        viewModel.findServiceAutherNumber({
            dismissLoading()
            showToast(it)
        }, {
            dismissLoading()
            subscript = it
            postTabBadges()
        })
    }

    private fun setupTabListener() { // tab选中状态切换时改变标题颜色
        tabLayout.addOnTabSelectedListener(object : TabLayout.BaseOnTabSelectedListener<TabLayout.Tab> {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // customView stays null until the badges are built, so selection changes before
                // then recolor nothing.
                val view = tab?.customView
                val title = view?.findViewById<TextView>(R.id.service_certification_tv_title)
                title?.setTextColor(context.resources.getColor(R.color.platform_widget_picker_select_text_color))
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val view = tab?.customView
                val title = view?.findViewById<TextView>(R.id.service_certification_tv_title)
                title?.setTextColor(context.resources.getColor(R.color.text_label_color))
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    private fun postTabBadges() { // 处理显示
        // Runs the rebuild in a later message on the view's thread instead of inside the data
        // callback.
        tabLayout.post {
            updateTabBadges()
        }
    }

    private fun updateTabBadges() {
        val count = CertificationStatus.values().size
        for (index in 0 until count) {
            val tab = tabLayout.getTabAt(index)
            val customView = tab?.customView
            // Detaches any earlier custom view from its parent before a new one replaces it.
            if (customView != null) {
                val parent = customView.parent
                if (null != parent) {
                    (parent as ViewGroup).removeView(customView)
                }
            }
            val tabItemView = servicePagerAdapter.getTabItemView(index)
            val tabNumber = when (index) {
                0 -> subscript.num1
                1 -> subscript.num2
                2 -> subscript.num3
                3 -> subscript.num4
                else -> null
            }
            // When a count is null, the new view still replaces the tab but keeps its layout
            // defaults, with no enum title and no computed width.
            tabNumber?.let {
                val num = it.toInt()
                // A count of 150 shows "99+", and a count of 7 shows "7".
                val showNum = if (num > 99) "99+" else num.toString()
                updateTabItem(tabItemView, index, showNum)
            }
            tab?.customView = tabItemView
        }
        // Makes the indicator span the tab's content rather than the full tab width.
        tabLayout.setTabIndicatorFullWidth(false)
    }

    // 设置tab样式
    private fun updateTabItem(view: View, index: Int, showNum: String) {
        val layout = view.findViewById<RelativeLayout>(R.id.service_certification_rl)
        val title = view.findViewById<TextView>(R.id.service_certification_tv_title) //item的标题
        title.text = CertificationStatus.values()[index].statusName
        // Rebuilt views lose the color the listener set, so the selected tab is recolored here;
        // other tabs keep the layout's default color.
        if (index == tabLayout.selectedTabPosition)
            title.setTextColor(context.resources.getColor(R.color.platform_widget_picker_select_text_color))
        val textSubScript = view.findViewById<TextView>(R.id.service_certification_subscript)  //item右上的标签
        textSubScript.text = showNum

        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)

        // A zero-size UNSPECIFIED spec lets each view measure to its natural content size.
        val measureWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        val measureHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)

        layout.measure(measureWidth, measureHeight) // rl宽高
        textSubScript.measure(measureWidth, measureHeight)  // 标签宽高

        // For example, a 120px row with 10px padding on each side and a 30px badge gives a width
        // of 170px.
        layoutParams.width = layout.measuredWidth + view.paddingLeft + view.paddingRight + textSubScript.measuredWidth //控件空隙+标题+标签宽度
        view.layoutParams = layoutParams

    }

    override fun initViewModel(): ServiceCertificationViewModel {
        // Scoping the model to this activity means it survives configuration changes.
        return ViewModelProvider(this).get(ServiceCertificationViewModel::class.java)
    }


    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shop_service_certification
    }

    override fun initVariableId(): Int {
        return BR.serviceCertificationViewModel
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // instantiateItem returns the fragment instance that the pager shows, so only the current
        // tab's list is refreshed after an OK result.
        if (resultCode == Activity.RESULT_OK) {
            // startUpdate and finishUpdate bracket instantiateItem, and FragmentPagerAdapter
            // commits any pending fragment transaction in finishUpdate.
            servicePagerAdapter.startUpdate(viewPager)
            val current = servicePagerAdapter.instantiateItem(viewPager, binding.serviceCertificationTablayout.selectedTabPosition) as ServiceCertificationListFragment
            servicePagerAdapter.finishUpdate(viewPager)
            current.onRefresh()
        }
    }
}
