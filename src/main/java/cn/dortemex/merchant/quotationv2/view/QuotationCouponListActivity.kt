/*
 * Hosts a two-tab coupon picker in which tab 0 shows ClaimedCouponFragment and tab 1 shows
 * UnclaimedCouponFragment inside the fl_swipe container. The position of each fragment in the list
 * matches its tab index, its fragment tag and the value of currentIndex. Tab clicks change
 * currentIndex first, then recolor the tabs, then hide the old fragment and show or add the new
 * one. currentIndex is saved with the instance state, and on recreation the fragments are found
 * again by their tags. The "not used" button returns couponId 0 to the caller.
 */
package cn.dortemex.merchant.quotationv2.view

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import cn.dortemex.merchant.R
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import kotlinx.android.synthetic.main.activity_quotation_v2_coupon_list.*

class QuotationCouponListActivity : BaseV2Activity() {

    private var fragmentManager: FragmentManager? = null
    private var currentIndex = 0
    // This starts as a fresh Fragment that is not in the list, so the first switchFragment has a
    // non-null target to hide. If it were null, the let block would be skipped and no fragment
    // would ever be added.
    private var currentFragment: Fragment? = Fragment()
    private val fragments = ArrayList<Fragment>()
    // This is the bundle key under which currentIndex survives recreation.
    private val STATE_FRAGMENT_SHOW = "STATE_FRAGMENT_SHOW"
    // The lazy values read the launching intent on first use, and a missing extra gives 0 or an
    // empty string.
    private val offerSheetId: Int by lazy {
        if (intent.hasExtra("offerSheetId")) intent.getIntExtra("offerSheetId", 0) else 0
    }
    private val couponId: Int by lazy {
        if (intent.hasExtra("couponId")) intent.getIntExtra("couponId", 0) else 0
    }
    private val userId: String by lazy {
        if (intent.hasExtra("userId")) intent.getStringExtra("userId")!! else ""
    }

    companion object {
        /**
         * The caller gets this screen's result through onActivityResult with the requestCode it
         * passes here.
         */
        fun startActivity(activity: TuhuShopBaseActivity, offerSheetId: Int, requestCode: Int, couponId: Int, userId: String) {
            val intent = Intent(activity, QuotationCouponListActivity::class.java)
            intent.putExtra("offerSheetId", offerSheetId)
            intent.putExtra("couponId", couponId)
            intent.putExtra("userId", userId)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // updateTabColors runs after initFragments because a restore can change currentIndex.
    override fun onCreate(saveBundle: Bundle?) {
        super.onCreate(saveBundle)
        setContentView(R.layout.activity_quotation_v2_coupon_list)
        initTitleBar()
        bindTabClickListeners()
        initFragments(saveBundle)
        updateTabColors()
    }

    // currentIndex is written before super, so it is in the same bundle that onCreate later
    // receives.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt(STATE_FRAGMENT_SHOW, currentIndex)
        super.onSaveInstanceState(outState)
    }

    /**
     * 标题栏
     */
    private fun initTitleBar() {
        val titleBarHolder = TitleBarHolder(findViewById(R.id.title_bar))

        titleBarHolder.title.text = "优惠劵列表"
        titleBarHolder.ll_back.visibility = View.VISIBLE
        titleBarHolder.ll_back.setOnClickListener {
            finishTransparent()
        }
        setTitleBarColor(titleBarHolder.titleBar, R.color.th_color_white)
    }

    /**
     * 更新tab颜色
     */
    private fun updateTabColors() {
        // Index 0 highlights the claimed tab, and any other value highlights the unclaimed tab.
        if (currentIndex == 0) {
            adapter_claimed_list_text.setTextColor(ContextCompat.getColor(this, R.color.text_light_blue_color))
            adapter_claimed_list_line.setBackgroundColor(ContextCompat.getColor(this, R.color.text_light_blue_color))
            adapter_claimed_list_line.visibility = View.VISIBLE
            adapter_unclaimed_list_line.visibility = View.INVISIBLE
            adapter_unclaimed_list_text.setTextColor(ContextCompat.getColor(this, R.color.text_welcome_button))
        } else {
            adapter_claimed_list_text.setTextColor(ContextCompat.getColor(this, R.color.text_welcome_button))
            adapter_claimed_list_line.visibility = View.INVISIBLE
            adapter_unclaimed_list_line.setBackgroundColor(ContextCompat.getColor(this, R.color.text_light_blue_color))
            adapter_unclaimed_list_line.visibility = View.VISIBLE
            adapter_unclaimed_list_text.setTextColor(ContextCompat.getColor(this, R.color.text_light_blue_color))
        }
    }

    /**
     * 初始化Fragment
     */
    private fun initFragments(saveBundle: Bundle?) {
        fragmentManager = supportFragmentManager
        if (saveBundle != null) {
            currentIndex = saveBundle.getInt(STATE_FRAGMENT_SHOW)
            // The list is emptied so that it holds only the fragments the manager restored.
            fragments.removeAll(fragments)
            // Tags are looked up in order and missing ones are skipped. For example, if only "0"
            // exists, the list has size 1 until the unclaimed fragment is appended below at index
            // 1.
            fragmentManager?.findFragmentByTag("0")?.let { fragments.add(it) }
            fragmentManager?.findFragmentByTag("1")?.let { fragments.add(it) }
            fragmentManager?.findFragmentByTag("2")?.let { fragments.add(it) }
            // This runs before the unclaimed fragment is appended, so it shows or hides only
            // restored fragments.
            showSelectedFragment()
            // The unclaimed tab is not restored if it was never opened, so it is created here
            // and added on its first visit.
            if (fragmentManager?.findFragmentByTag("1") == null) {
                fragments.add(UnclaimedCouponFragment.newInstance(offerSheetId, userId))
            }
        } else {
            // The insertion order fixes index 0 as claimed and index 1 as unclaimed.
            fragments.add(ClaimedCouponFragment.newInstance(offerSheetId, couponId))
            fragments.add(UnclaimedCouponFragment.newInstance(offerSheetId, userId))
            // With currentIndex at 0, this adds the claimed fragment under tag "0".
            switchFragment()
        }
    }

    /**
     * 切换Fragment
     */
    private fun switchFragment() {
        if (null != fragmentManager) {
            try {
                val ft = fragmentManager?.beginTransaction()
                // A fragment not yet added is added with its index as its tag, which is what
                // initFragments searches for after recreation.
                if (!fragments[currentIndex].isAdded) {
                    currentFragment?.let {
                        ft?.hide(it)?.add(R.id.fl_swipe, fragments[currentIndex], currentIndex.toString())
                    }
                } else {
                    currentFragment?.let {
                        ft?.hide(it)?.show(fragments[currentIndex])
                    }
                }
                // This records the fragment that the next switch must hide.
                currentFragment = fragments[currentIndex]
                // The commit runs synchronously and is allowed after the state is saved. Any
                // exception is printed and otherwise ignored.
                ft?.commitNowAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 显示选中的Fragment
     */
    private fun showSelectedFragment() {
        if (null != fragmentManager) {
            try {
                val ft = fragmentManager?.beginTransaction()
                // Every fragment in the list is hidden except the one at currentIndex.
                fragments.indices.forEach {
                    if (it == currentIndex) {
                        ft?.show(fragments[it])
                    } else {
                        ft?.hide(fragments[it])
                    }
                }
                ft?.commitNowAllowingStateLoss()
                currentFragment = fragments[currentIndex]
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 绑定tab点击事件
     */
    private fun bindTabClickListeners() {
        // 不使用优惠券
        qrb_not_used.setOnClickListener {
            val intent = Intent()
            // A couponId of 0 tells the caller that no coupon is chosen.
            intent.putExtra("couponId", 0)
            setResult(Activity.RESULT_OK, intent)
            finishTransparent()
        }
        adapter_claimed_list_rl.setOnClickListener {
            // The index is set first because both updateTabColors and switchFragment read it.
            currentIndex = 0
            updateTabColors()
            switchFragment()
        }
        adapter_unclaimed_list_rl.setOnClickListener {
            currentIndex = 1
            updateTabColors()
            switchFragment()
        }
    }
}
