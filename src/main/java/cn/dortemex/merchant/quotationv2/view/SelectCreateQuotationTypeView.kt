/*
 * Shows the screen where a quotation's creation method is chosen, loading the launch extras into
 * the view model's quotationInfo and carBrandModel before any option is tapped. The buttons call
 * the view model directly through data binding. When no user is set, the view model opens a user
 * search for a result. onActivityResult takes that result, fills in the user and car, and calls
 * autoDoAction to repeat the option picked before.
 */
package cn.dortemex.merchant.quotationv2.view

import android.content.Intent
import android.os.Bundle
import android.view.View
import cn.dortemex.merchant.R
import cn.dortemex.merchant.databinding.ActivitySelectCreateQuotationTypeBinding
import cn.dortemex.merchant.quotationv2.viewmodel.SelectCreateQuotationTypeViewModel
import com.dortemex.android.business.base.view.activity.mvvm.BaseMVVMActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.business.base.model.CarBrandModel

class SelectCreateQuotationTypeView : BaseMVVMActivity<ActivitySelectCreateQuotationTypeBinding, SelectCreateQuotationTypeViewModel>() {
    override fun initContentView(savedInstanceState: Bundle?): Int =
        R.layout.activity_select_create_quotation_type

    // BR id of the bound view model variable
    override fun initVariableId(): Int = 25

    override fun handleUI() {
        super.handleUI()
        viewModel.quotationInfo.run {
            carId = intent.getStringExtra("carId")
            recId = intent.getStringExtra("recId")
            userId = intent.getStringExtra("userId")
            // A missing offerId extra becomes 0. The string extras become null when absent.
            offerId = intent.getIntExtra("offerId", 0)
            vinCode = intent.getStringExtra("vinCode")
        }
        // The default CarBrandModel is replaced only when the extra exists. The non-null cast
        // throws if the extra holds null or another type.
        if (intent.hasExtra("carBrandModels")) {
            viewModel.carBrandModel =
                intent.getSerializableExtra("carBrandModels") as CarBrandModel
        }
        TitleBarHolder(binding.titleBar).run {
            ll_back.apply {
                visibility = View.VISIBLE
                setOnClickListener {
                    finishTransparent()
                }
            }
            title.text = "创建报价单"
            setTitleBarColor(rlNormal, R.color.th_color_white)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code used for SearchPhoneActivity is handled here. If the user cancels,
        // type keeps its value and no action runs.
        if (requestCode == viewModel.requestQueryUser && resultCode == RESULT_OK) {
            val userId = data?.getStringExtra("userId")
            // The cast is to a non-null type, so a result without a "car" extra throws.
            val carBrandModel = data?.extras?.get("car") as CarBrandModel
            viewModel.run {
                this.quotationInfo.run {
                    this.userId = userId
                    this.carId = carBrandModel.carId
                    this.vinCode = carBrandModel.vinCode
                }
                this.carBrandModel = carBrandModel
                // userId is set by now, so checkUserAndSetType passes unless the returned id was
                // null or empty.
                autoDoAction()
            }
        }
    }
}
