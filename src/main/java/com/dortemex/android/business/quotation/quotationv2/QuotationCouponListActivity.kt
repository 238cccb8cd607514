/*
 * Shows two coupon lists as tabs inside fl_swipe: the claimed list at index 0 and the unclaimed
 * list at index 1. Only one is visible at a time, and switching hides one fragment and shows or
 * adds the other. The offer sheet id, user id and detail model arrive as Intent extras written by
 * startActivity and are passed to both fragments' newInstance. The tab state is shared by
 * currentIndex, fragments and currentFragment. Every tab change sets currentIndex first and then
 * calls updateTabStyle and commitFragment. The "not used" button ends the screen with RESULT_OK
 * and couponId 0.
 */
package com.dortemex.android.business.quotation.quotationv2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.base.toolkit.TitleBarViews
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.fragment.CouponClaimedListFragment
import com.dortemex.android.business.quotation.quotationv2.fragment.CouponUnclaimedListFragment
import com.dortemex.android.business.quotation.quotationv2.model.QuotationDetailIntentData
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import java.io.Serializable

class QuotationCouponListActivity : TuhuShopBaseActivity() {

    /**
     * Selected tab. It is also the index into fragments and the tag a fragment is added under, and
     * it is saved across recreation.
     */
    private var currentIndex: Int = 0
    /**
     * Starts as an empty instance so commitFragment has something to hide before any tab is added.
     * After that it tracks the fragment last shown.
     */
    private var currentFragment: Fragment = Fragment()
    /**
     * Indexed by tab: position 0 holds the claimed list and position 1 the unclaimed list.
     */
    private var fragments: ArrayList<Fragment> = arrayListOf()

    /**
     * Read lazily from the extra that startActivity writes. initFragments casts it to
     * QuotationDetailIntentData.
     */
    private val detailModel: Serializable? by lazy {
        if (intent.hasExtra("detailModel")) intent.getSerializableExtra(
            "detailModel"
        ) else null
    }

    /**
     * Defaults to 0 when the extra is absent.
     */
    private val offerSheetId: Int by lazy {
        if (intent.hasExtra("offerSheetId")) intent.getIntExtra("offerSheetId", 0) else 0
    }

    /**
     * An empty string when the extra is absent. It is null only when the extra itself was stored
     * as null.
     */
    private val userId: String? by lazy {
        if (intent.hasExtra("userId")) intent.getStringExtra("userId") else ""
    }

    private val STATE_FRAGMENT_SHOW = "STATE_FRAGMENT_SHOW"


    private var fragmentManager: FragmentManager? = null

    companion object {
        /**
         * Launches for a result, so requestCode comes back to the calling activity along with
         * whatever result this screen sets.
         */
        fun startActivity(
            activity: Activity,
            offerSheetId: Int,
            detailModel: QuotationDetailIntentData,
            requestCode: Int,
            userId: String?
        ) {
            val intent = Intent(activity, QuotationCouponListActivity::class.java)
            intent.putExtra("offerSheetId", offerSheetId)
            intent.putExtra("userId", userId)
            intent.putExtra("detailModel", detailModel)
            activity.startActivityForResult(intent, requestCode)
        }
    }


    /**
     * Views and listeners are set up before fragments are attached. updateTabStyle runs last so it
     * reflects currentIndex, which may have been restored from saved state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quotation_v2_coupon_list)
        initTitleBar()
        initView()
        initFragments(savedInstanceState)
        updateTabStyle()
    }

    /**
     * Only the tab index is saved. The fragments themselves are restored by the FragmentManager
     * under the tags they were added with.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.run {
            putInt(STATE_FRAGMENT_SHOW, currentIndex)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * On recreation it reuses the fragments the system restored, found by the tags "0" and "1"
     * that commitFragment assigns, and shows the saved tab. On first launch it creates both
     * fragments but adds only the current one, index 0.
     */
    private fun initFragments(savedInstanceState: Bundle?) {
        fragmentManager = supportFragmentManager
        savedInstanceState?.let {
            currentIndex = it.getInt(STATE_FRAGMENT_SHOW, 0)
            // Empties the list so the restored fragments are collected afresh.
            fragments.removeAll(fragments)
            fragmentManager?.run {
                // When both tags exist, adding them in tag order keeps each list index equal to
                // its tab index.
                findFragmentByTag("0")?.let { fragment -> fragments.add(fragment) }
                findFragmentByTag("1")?.let { fragment -> fragments.add(fragment) }
            }
            showFragment()
            // A tab never opened was not restored, so it is created here and added on its first
            // visit.
            if (fragmentManager?.findFragmentByTag("1") == null) {
                fragments.add(CouponUnclaimedListFragment.newInstance(offerSheetId, userId, detailModel as QuotationDetailIntentData))
            }
        } ?: run {
            val claimedListFragment = CouponClaimedListFragment.newInstance(offerSheetId, detailModel as QuotationDetailIntentData)
            fragments.add(claimedListFragment)

            val unclaimedListFragment = CouponUnclaimedListFragment.newInstance(offerSheetId, userId, detailModel as QuotationDetailIntentData)
            fragments.add(unclaimedListFragment)

            // currentIndex is still 0 here, so only the claimed list is added now. The unclaimed
            // fragment is added on its first tab visit.
            commitFragment()
        }
    }

    /**
     * Shows the fragment at currentIndex and hides the others in a single transaction, committed
     * synchronously with state loss allowed. It runs after restoration, when the listed fragments
     * are already attached.
     */
    private fun showFragment() {
        fragmentManager?.run {
            try {
                val transaction = beginTransaction()
                fragments.forEachIndexed { index, fragment ->
                    if (index == currentIndex)
                        transaction.show(fragment)
                    else
                        transaction.hide(fragment)
                }
                transaction.commitNowAllowingStateLoss()
                // Assigned only after the commit, so an exception leaves currentFragment
                // unchanged.
                currentFragment = fragments[currentIndex]
            } catch (e: Exception) {
                e.printStackTrace()
                // The service lookup can return null, and then the error is only printed.
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                }
            }
        }
    }

    /**
     * Switches the container to the tab at currentIndex and hides the previously current fragment
     * in the same transaction. Example: the first click on the unclaimed tab sets currentIndex to
     * 1, hides the claimed list and adds fragments[1] with tag "1". Later visits only show it.
     */
    private fun commitFragment() {
        fragmentManager?.run {
            try {
                val transaction = beginTransaction()
                // The isAdded check keeps a fragment from being added a second time when its tab
                // is revisited.
                if (!fragments[currentIndex].isAdded) {
                    transaction.hide(currentFragment).add(
                        R.id.fl_swipe,
                        fragments[currentIndex],
                        currentIndex.toString()
                    )
                } else {
                    transaction.hide(currentFragment).show(fragments[currentIndex])
                }
                currentFragment = fragments[currentIndex]
                transaction.commitNowAllowingStateLoss()
            } catch (e: Exception) {
                e.printStackTrace()
                if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                }
            }
        }
    }

    private fun initTitleBar() {
        val titleBarViews = TitleBarViews(findViewById(R.id.title_bar))
        titleBarViews.titleView.setText("优惠券列表")
        titleBarViews.backContainer.visibility = View.VISIBLE
        titleBarViews.backContainer.setOnClickListener {
            // Back leaves without calling setResult, unlike the "not used" button.
            finishTransparent()
        }
        setTitleBarColor(titleBarViews.statusBarView, R.color.th_color_white)
    }

    private fun initView() {

        findViewById<QMUIRoundButton>(R.id.qrb_not_used).setOnClickListener {
            val resultIntent = Intent()
            // A couponId of 0 is returned in place of a real coupon choice.
            resultIntent.putExtra("couponId", 0)
            setResult(Activity.RESULT_OK, resultIntent)
            finishTransparent()
        }

        findViewById<RelativeLayout>(R.id.adapter_claimed_list_rl).setOnClickListener {
            // currentIndex must change first, because both updateTabStyle and commitFragment read
            // it.
            currentIndex = 0
            updateTabStyle()
            commitFragment()
        }

        findViewById<RelativeLayout>(R.id.adapter_unclaimed_list_rl).setOnClickListener {
            currentIndex = 1
            updateTabStyle()
            commitFragment()
        }
    }

    /**
     * Highlights the selected tab: its text and underline use text_light_blue_color and its line
     * is visible. The other tab's text uses text_welcome_button and its line is invisible. Any
     * index other than 0 selects the unclaimed tab.
     */
    private fun updateTabStyle() {
        if (currentIndex == 0) {
            findViewById<TextView>(R.id.adapter_claimed_list_text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_light_blue_color
                )
            )
            findViewById<View>(R.id.adapter_claimed_list_line).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_light_blue_color
                )
            )
            findViewById<View>(R.id.adapter_claimed_list_line).visibility = View.VISIBLE
            findViewById<View>(R.id.adapter_unclaimed_list_line).visibility = View.INVISIBLE
            findViewById<TextView>(R.id.adapter_unclaimed_list_text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_welcome_button
                )
            )
        } else {
            findViewById<TextView>(R.id.adapter_claimed_list_text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_welcome_button
                )
            )
            findViewById<View>(R.id.adapter_claimed_list_line).visibility = View.INVISIBLE
            findViewById<View>(R.id.adapter_unclaimed_list_line).setBackgroundColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_light_blue_color
                )
            )
            findViewById<View>(R.id.adapter_unclaimed_list_line).visibility = View.VISIBLE
            findViewById<TextView>(R.id.adapter_unclaimed_list_text).setTextColor(
                ContextCompat.getColor(
                    this,
                    R.color.text_light_blue_color
                )
            )
        }
    }
}
