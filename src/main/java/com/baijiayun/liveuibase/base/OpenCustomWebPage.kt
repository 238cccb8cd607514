/*
 * Opens a URL in the activity's custom web page dialog after appending the room id, user number
 * and user name as query parameters. The callback is set before loading, so close and show events
 * report this URL. If the dialog is already added, it only loads the new URL. Otherwise it packs
 * size, position and URL into the fragment arguments and shows the dialog.
 */
package com.baijiayun.liveuibase.base

import android.net.Uri
import android.os.Bundle
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

class OpenCustomWebPage(private val model: RouterViewModel, private val activity: LiveRoomActivity) : (String) -> Unit {

    override fun invoke(url: String) {
        // appendQueryParameter keeps the existing parameters and encodes each value, so a user
        // name containing spaces is percent-encoded.
        val webpageUrl = Uri.parse(url).buildUpon()
                .appendQueryParameter("class_id", model.liveRoom.roomInfo.roomId.toString())
                .appendQueryParameter("user_number", model.liveRoom.currentUser.number)
                .appendQueryParameter("user_name", model.liveRoom.currentUser.name)
                .toString()
        activity.customWebPageDialogFragment.setListener(CustomWebPageCallback(
                webpageUrl, activity))
        if (activity.customWebPageDialogFragment.isAdded) {
            activity.customWebPageDialogFragment.loadUrl(webpageUrl)
        } else {
            val bundle = Bundle()
            // LiveEE rooms take the portrait size and position. In both arrays, index 0 is the
            // width or x and index 1 is the height or y.
            val customWebpageSize = if (activity.routerViewModel.isLiveEE) {
                activity.routerViewModel.liveRoom.partnerConfig.liveCustomWebpageSizePortrait
            } else activity.routerViewModel.liveRoom.partnerConfig.liveCustomWebpageSize
            val customWebpagePosition = if (activity.routerViewModel.isLiveEE) {
                activity.routerViewModel.liveRoom.partnerConfig.liveCustomWebpagePositionPortrait
            } else {
                activity.routerViewModel.liveRoom.partnerConfig.liveCustomWebpagePosition
            }
            bundle.putFloat("width", customWebpageSize[0])
            bundle.putFloat("height", customWebpageSize[1])
            bundle.putFloat("x", customWebpagePosition[0])
            bundle.putFloat("y", customWebpagePosition[1])
            bundle.putString("url", webpageUrl)
            activity.customWebPageDialogFragment.arguments = bundle
            activity.showDialogFragment(activity.customWebPageDialogFragment)
        }
    }
}
