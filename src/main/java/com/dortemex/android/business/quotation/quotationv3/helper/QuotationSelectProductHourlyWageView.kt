/*
 * Shows a bottom sheet that lists product hourly-wage models and, on confirm, checks each
 * product's unallocated count before returning the list through a callback. The first showPopup
 * call builds the sheet and its listeners once in initPopup. Each call then runs bindPopupData,
 * which stores models, message, button text and callback in fields and pushes them into the views.
 * The confirm handler reads these fields when it is clicked, so it always acts on the most recent
 * bind.
 */
package com.dortemex.android.business.quotation.quotationv3.helper

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.model.PartServiceTypeCombo
import com.dortemex.android.business.quotation.quotationv3.adapter.QuotationProductWithHourlyWageAdapter
import com.dortemex.android.business.quotation.quotationv3.dialog.QuotationProductHasUnallocatedHourlyWageDialog
import com.dortemex.android.business.quotation.quotationv3.model.QuotationProductHourlyWageModel
import com.dortemex.android.lib.toast.ToastHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.dispatch.listener.IDispatchOneResultCallback
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.business.flutter.FlutterDialogRouterActivity

/**
 * One instance can be shown many times, because the sheet and its content view are built only once
 * and then rebound.
 */
class QuotationSelectProductHourlyWageView(var activity: Activity) {
    private var bottomSheet: QMUIBottomSheet? = null
    private var contentView: View? = null
    private var models: List<QuotationProductHourlyWageModel>? = null
    private var message: String = ""
    private var confirmText: String = "确定"
    private var successCallback: IDispatchOneResultCallback<List<QuotationProductHourlyWageModel>>? = null
    private var partServiceTypes: List<PartServiceTypeCombo>? = null

    /**
     * The adapter is shared by bindPopupData, which feeds it data, and by the confirm handler,
     * which turns on its unselected hint.
     */
    private val productHourlyWageAdapter: QuotationProductWithHourlyWageAdapter by lazy {
        QuotationProductWithHourlyWageAdapter()
    }

    /**
     * isShowing is checked because the dismiss listener also calls this method, so it must not
     * dismiss again once the sheet is already closing.
     */
    private fun dismissPopup() {
        if (bottomSheet != null && !activity.isFinishing && bottomSheet!!.isShowing) {
            bottomSheet!!.dismiss()
        }
    }

    private fun initPopup() {
        // This block runs only while bottomSheet is null, so the listeners below are attached once
        // and read the fields only when clicked.
        bottomSheet ?: run {
            bottomSheet = QMUIBottomSheet(activity)

            contentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_quotation_product_select_hourly_wage, null)

            contentView?.findViewById<FrameLayout>(R.id.fl_close)
                ?.setOnClickListener {
                    dismissPopup()
                    // When the host is a FlutterDialogRouterActivity, closing the sheet also
                    // finishes that activity.
                    if (activity is FlutterDialogRouterActivity) {
                        activity.finish()
                    }
                }

            // Here message and confirmText still hold their old values, or the defaults on the
            // first build; bindPopupData overwrites them right after.
            contentView?.findViewById<TextView>(R.id.tv_text)?.text = message

            contentView?.findViewById<QMUIRoundButton>(R.id.btn_add_to_product)
                ?.text = confirmText

            contentView?.findViewById<QMUIRoundButton>(R.id.btn_add_to_product)
                ?.setOnClickListener {
                    // If models is null the click does nothing.
                    models?.run {
                        val mSelectedGoodsList: ArrayList<QuotationProductHourlyWageModel> = ArrayList()

                        // 已选次数大于未分配工时次数
                        var mIsUnallocatedQuantityMoreThanAssociatedQuantity: Boolean = false
                        // 是否存在未分配工时商品
                        var goodsHasUnallocatedHourly: Boolean = false
                        // Each product falls into one of three groups: unallocated 0 is skipped;
                        // unallocated equal to count (e.g. 3 of 3) is fully unallocated; anything
                        // in between (e.g. 1 of 3) goes to mSelectedGoodsList.
                        for (goodsModel in this) {
                            if (goodsModel.localUnallocatedNum == 0) continue
                            if (goodsModel.localUnallocatedNum == goodsModel.count) {
                                goodsHasUnallocatedHourly = true
                                // Only a fully unallocated product whose radio is not true selects
                                // the "unallocated quantity" hint; otherwise the installation hint
                                // is used.
                                if (goodsModel.radio != true) {
                                    // 有未关联小时工的商品没有行使安装权,并且不存在已选小时工商品
                                    mIsUnallocatedQuantityMoreThanAssociatedQuantity = true
                                }
                                continue
                            }
                            mSelectedGoodsList.add(goodsModel)
                        }

                        when {
                            // Any fully unallocated product blocks the confirm: the user only sees
                            // a hint, and the callback is not called.
                            goodsHasUnallocatedHourly -> {
                                // 提示是否有商品有未关联的次数
                                val hintMessage = if (mIsUnallocatedQuantityMoreThanAssociatedQuantity) {
                                    activity.getString(R.string.business_quotation_select_unallocated_quantity)
                                } else activity.getString(R.string.business_quotation_select_select_the_installation)
                                // Turning on the adapter flag and refreshing lets the list mark
                                // the rows that are still unselected.
                                productHourlyWageAdapter.mNeedShowUnSelectedHint = true
                                productHourlyWageAdapter.notifyDataSetChanged()

                                // when(true) takes the first branch whose condition is true. With
                                // notifications enabled a centered toast is shown; otherwise
                                // ToastHelper.showInfo is used with contentView.
                                when (true) {
                                    ToastHelper.isNotifyEnable(activity) -> {
                                        ToastUtil2.getInstance().showGravityToast(activity, hintMessage, Toast.LENGTH_SHORT, Gravity.CENTER)
                                    }
                                    else -> {
                                        try {
                                            ToastHelper.showInfo(activity, hintMessage, false, contentView)
                                        } catch (e: Exception) {
                                            // If showInfo throws, the error is reported through
                                            // the usability dispatch service when one is
                                            // registered, and a top-gravity toast is shown
                                            // instead.
                                            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                                                THServiceManager.get(ITrackUsabilityDispatch::class.java)
                                                    .trackCodeError(e, "")
                                            }
                                            ToastUtil2.getInstance()
                                                .showGravityToast(activity, hintMessage, Toast.LENGTH_SHORT, Gravity.TOP)
                                        }
                                    }
                                }
                            }
                            ObjectUtil.checkNotNull(mSelectedGoodsList) -> {
                                // Partly allocated products are listed in a dialog, and the
                                // callback runs only when that dialog is confirmed.
                                QuotationProductHasUnallocatedHourlyWageDialog.newInstance(mSelectedGoodsList)?.apply {
                                    mConfirmClick = object : QuotationProductHasUnallocatedHourlyWageDialog.ConfirmClickListener {
                                        override fun handleConfirm() {
                                            // this@run is the whole models list, not only the
                                            // partly allocated products shown in the dialog.
                                            successCallback?.callback(this@run)
                                            dismissPopup()
                                        }
                                    }
                                }?.show()
                            }
                            else -> {
                                // No product needs a hint or a dialog, so the full list is
                                // returned at once and the sheet closes.
                                successCallback?.callback(this)
                                dismissPopup()
                            }
                        }
                    }
                }

            bottomSheet?.addContentView(contentView)
            // Any dismissal, including one caused by dismissPopup itself, goes back through the
            // guarded dismissPopup.
            bottomSheet?.setOnDismissListener { dismissPopup() }
        }
    }

    private fun bindPopupData(
        mModels: List<QuotationProductHourlyWageModel>?,
        mMessage: String?,
        mConfirmText: String?,
        mCallback: IDispatchOneResultCallback<List<QuotationProductHourlyWageModel>>
    ) {
        // Every model is updated before it is stored, so both the adapter and the confirm handler
        // see the updated state.
        mModels?.forEach { it.updateInstallServiceModel() }

        models = mModels
        // A null message or button text falls back to the default string, not to the previous
        // call's value.
        message = mMessage ?: "报价单中有部分商品变更，请选择对应的工时费"
        confirmText = mConfirmText ?: "确定"
        successCallback = mCallback

        // 标题信息
        contentView?.findViewById<TextView>(R.id.tv_text)?.text = message

        // 按钮信息
        contentView?.findViewById<QMUIRoundButton>(R.id.btn_add_to_product)?.text = confirmText

        // 列表信息
        contentView?.findViewById<RecyclerView>(R.id.rv_product)
            ?.layoutManager = LinearLayoutManager(activity)

        // 列表分隔符
        contentView?.findViewById<RecyclerView>(R.id.rv_product)
            ?.takeIf { it.itemDecorationCount == 0 }
            ?.addItemDecoration(SpaceItemDecoration(8f, Decoration.BOTTOM))

        // 列表适配器
        contentView?.findViewById<RecyclerView>(R.id.rv_product)
            ?.adapter = productHourlyWageAdapter

        // The first showPopup overload does not set partServiceTypes, so it reuses whatever an
        // earlier call stored, or null.
        productHourlyWageAdapter.setPartType(partServiceTypes)
        productHourlyWageAdapter.setNewData(models)
    }

    fun showPopup(
        mModels: List<QuotationProductHourlyWageModel>?,
        mMessage: String?,
        mConfirmText: String?,
        success: IDispatchOneResultCallback<List<QuotationProductHourlyWageModel>>
    ) {
        // initPopup must run before bindPopupData, because binding writes into contentView, which
        // only exists after inflation.
        bottomSheet ?: this.initPopup()
        bindPopupData(mModels, mMessage, mConfirmText, success)
        if (bottomSheet != null && !activity.isFinishing) {
            bottomSheet?.show()

            // 这里不允许用户点击弹窗之外的区域关闭
            bottomSheet?.setCanceledOnTouchOutside(false)
            // These settings stay on the shared sheet, so a later call to the other overload,
            // which does not set them, keeps them.
            bottomSheet?.setCancelable(false)
        }
    }

    fun showPopup(
        mModels: List<QuotationProductHourlyWageModel>?,
        mPartServiceTypes: List<PartServiceTypeCombo>?,
        mMessage: String?,
        mConfirmText: String?,
        success: IDispatchOneResultCallback<List<QuotationProductHourlyWageModel>>
    ) {
        bottomSheet ?: this.initPopup()
        // Stored before binding, because bindPopupData passes this field to the adapter.
        partServiceTypes = mPartServiceTypes
        bindPopupData(mModels, mMessage, mConfirmText, success)
        if (bottomSheet != null && !activity.isFinishing) {
            bottomSheet?.show()
        }
    }

}
