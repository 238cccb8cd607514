/*
 * Shows a titled screen with three tabs, each holding a ShopGuideListFragment made for one status
 * key (UN_DONE, REVIEWING, DONE), paged through a ViewPager that is linked to the tab strip. The
 * titles list and fragmentList are parallel lists: page i shows fragmentList[i] under titles[i],
 * and the page count comes from titles.size. Both lists must keep the same length and order. When
 * the screen is destroyed, it sets AppConfig.enableD to true.
 */
package com.dortemex.android.business.shop.shopguide

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.business.shop.BR
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.databinding.ActivityShopGuideListBinding
import com.dortemex.android.business.shop.shopguide.fragment.ShopGuideListFragment
import com.dortemex.android.business.shop.shopguide.viewmodel.ShopGuideListViewModel

@Route(path = "/shopApproval/taskList")
class ShopGuideListActivity : BaseMVVMActivity<ActivityShopGuideListBinding, ShopGuideListViewModel>() {
    /**
     * Tab labels. getPageTitle and getItem use the same position, so the order here must match
     * fragmentList, or a tab will show another status's list.
     */
    private val titles = listOf("未完成", "审核中", "已完成")
    /**
     * Built on first access, which comes from the pager's getItem. Each status key builds one
     * fragment, and the pager reuses those instances instead of making new ones.
     */
    private val fragmentList by lazy {
        listOf(
            ShopGuideListFragment.getInstance("UN_DONE"),
            ShopGuideListFragment.getInstance("REVIEWING"),
            ShopGuideListFragment.getInstance("DONE")
        )
    }
    override fun initContentView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_shop_guide_list;
    }

    override fun initVariableId(): Int {
        return BR.shopGuideListViewModel
    }

    /**
     * Wraps sgListBar, shows the fixed title and the back button, and tints the status bar white.
     * The back button leaves through finishTransparent.
     */
    fun initTitleBar() {
        val titleBar = TitleBarViews(binding.sgListBar)
        titleBar.titleView.text = "门店信息"
        titleBar.titleView.visibility = View.VISIBLE
        titleBar.backContainer.visibility = View.VISIBLE
        titleBar.backContainer.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initTitleBar()
        binding.sgListTabs.setIndicatorinFollower(true)
        // The second argument 1 makes the adapter resume only the fragment of the page currently
        // shown.
        binding.sgListPager.adapter = object: FragmentPagerAdapter(supportFragmentManager, 1) {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getItem(position: Int): Fragment {
                return fragmentList[position]
            }

            override fun getPageTitle(position: Int): CharSequence? {
                return titles[position]
            }
        }
        // Runs after the adapter is assigned, so the tab strip is bound to a pager that already
        // reports three pages and their titles.
        binding.sgListTabs.setViewPager(binding.sgListPager)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Sets the shared AppConfig.enableD flag to true each time this screen is destroyed.
        AppConfig.enableD = true
    }

}
