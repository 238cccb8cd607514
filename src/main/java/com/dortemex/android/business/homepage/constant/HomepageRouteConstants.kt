/*
 * Route path strings under the Flutter router prefix for the homepage map popup and the
 * delegated-dispatch popup.
 */
package com.dortemex.android.business.homepage.constant

class HomepageRouteConstants {
    companion object HomepageRouteCompanion {
        val HOMEPAGE_MAP_POPUP = "/th_flutter_router/businessShop/mapPopup"

        val HOMEPAGE_ENTRUST_DISPATCH_POPUP = "/th_flutter_router/businessOrder/entrustDispatchPopup"
    }
}
