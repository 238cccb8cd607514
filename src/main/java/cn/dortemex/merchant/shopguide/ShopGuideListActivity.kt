/*
 * Hosts a tabbed pager of shop guide lists with three tabs, each backed by a ShopGuideFragment
 * created for one status. onCreate sets up the title bar and attaches a FragmentPagerAdapter. The
 * adapter's pages come from the lazily built fragment list and its titles come from tabTitles.
 * onCreate then links the tab strip to the pager. When the activity is destroyed, it sets a shared
 * flag in AppConfig.
 */
package cn.dortemex.merchant.shopguide

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ShopGuideListBinding
import cn.dortemex.merchant.shopguide.viewmodel.ShopGuideListViewModel
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder

class ShopGuideListActivity : BaseMVVMActivity<ShopGuideListBinding, ShopGuideListViewModel>() {

    /**
     * Tab order must match fragmentList: "未完成", "审核中" and "已完成" pair with UN_DONE, REVIEWING and
     * DONE.
     */
    private val tabTitles = listOf("未完成", "审核中", "已完成")

    private val fragmentList by lazy {
        listOf(
            ShopGuideFragment.Factory.getInstance("UN_DONE"),
            ShopGuideFragment.Factory.getInstance("REVIEWING"),
            ShopGuideFragment.Factory.getInstance("DONE")
        )
    }

    override fun initVariableId() = 27

    override fun initContentView(savedInstanceState: Bundle?) = R.layout.activity_shop_guide_list

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        binding.sgListTabs.setIndicatorinFollower(true)
        binding.sgListPager.adapter = object: FragmentPagerAdapter(supportFragmentManager, 1) {
            // Returns the same instance from the lazy list for a given position every time.
            // getCount uses tabTitles.size, so both lists must stay the same length.
            override fun getItem(position: Int) = checkGuide()[position] as Fragment
            override fun getCount() = tabTitles.size

            override fun getPageTitle(position: Int): CharSequence? = tabTitles[position]
        }
        binding.sgListTabs.setViewPager(binding.sgListPager)
    }

    fun initTitleBar() {
        val titleBarViewController = MessageInboxViewHolder(binding.sgListBar)
        titleBarViewController.title.text = "门店信息"
        titleBarViewController.title.visibility = View.VISIBLE
        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarViewController.titleBarLayout, R.color.th_color_white)
    }


    override fun onDestroy() {
        super.onDestroy()
        AppConfig.shopGuideListClosed = true
    }


    private fun checkGuide(): List<ShopGuideFragment> {
        return fragmentList
    }
}
