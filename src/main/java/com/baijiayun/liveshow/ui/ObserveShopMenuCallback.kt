/*
 * Observer for students only: it hides the shop menu icon when the value is false and shows it for
 * true or null. Other user types see no change.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.opensource.svgaplayer.SVGAImageView

internal class ObserveShopMenuCallback(
    private val routerViewModel: RouterViewModel,
    private val activity: LiveShowActivity
) : Function1<Boolean?, Unit> {
    override fun invoke(it: Boolean?) {
        when (routerViewModel.liveRoom.currentUser.type) {
            LPConstants.LPUserType.Student -> {
                activity.findViewById<SVGAImageView>(R.id.shop_menu_iv).visibility = if (it == false) View.GONE else View.VISIBLE
            }
        }
    }
}
