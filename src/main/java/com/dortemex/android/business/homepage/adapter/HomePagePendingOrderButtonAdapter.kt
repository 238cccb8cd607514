/*
 * Binds each operation-button model to a single THButton, showing its name and style level. The
 * button is disabled when optionStatus is "GRAY_OUT", and it is registered for the adapter's
 * child-click callback, so taps are handled by the host by position.
 */
package com.dortemex.android.business.homepage.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.model.HomePageOperationButtonsModel
import com.dortemex.android.lib.uikit.button.THButton

class HomePagePendingOrderButtonAdapter :
    BaseQuickAdapter<HomePageOperationButtonsModel, BaseViewHolder>(R.layout.business_homepage_pending_order_item_button) {

    override fun convert(helper: BaseViewHolder, item: HomePageOperationButtonsModel) {
        val button = helper.getView<THButton>(R.id.btn_bhpoib_button)
        button.text = item.buttonName
        button.setButtonType(item.showLevel)
        // Any status other than exactly "GRAY_OUT", null included, leaves the button enabled.
        button.setButtonEnable("GRAY_OUT" != item.optionStatus)
        helper.addOnClickListener(R.id.btn_bhpoib_button)
    }
}
