/*
 * Shows a themed confirm/cancel dialog asking whether to switch rooms, using the theme's product
 * color for the widgets and the confirm button and a warning color for the cancel button.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.content.Context
import androidx.core.content.ContextCompat
import com.baijia.bjydialog.DialogAction
import com.baijia.bjydialog.MaterialDialog
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel

/**
 * The message asks about the group room when isAllInParentRoom is true and about the parent room
 * otherwise; the title is empty.
 */
fun showClassSwitchDialog(context: Context, routerViewModel: RouterViewModel, onPositiveAction: () -> Unit) {
    ThemeMaterialDialogBuilder(context)
        .title("")
        .content(if (routerViewModel.liveRoom.isAllInParentRoom) R.string.bjy_live_switch_group_room_yes_or_no else R.string.bjy_live_switch_parent_room_yes_or_no)
        .positiveText(R.string.base_live_confirm)
        .negativeText(R.string.base_live_cancel)
        .widgetColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
        .positiveColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
        .negativeColor(ContextCompat.getColor(context, R.color.base_warning_color))
        .onPositive { dialog: MaterialDialog, which: DialogAction ->
            onPositiveAction.invoke()
            // The callback runs first, then the dialog closes.
            dialog.dismiss()
        }
        .show()
}
