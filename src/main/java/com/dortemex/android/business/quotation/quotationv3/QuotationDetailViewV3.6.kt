package com.dortemex.android.business.quotation.quotationv3

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSON
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.QuotationSearchProductView
import com.dortemex.android.business.quotation.quotationv2.adapter.InstallTypeAdapter
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.InstallTypeModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationInstallTypeModel
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.track.pageview.TrackPage
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ScreenUtils2
import com.dortemex.android.lib.util.android.UiHelper
import com.dortemex.android.lib.widget.recyclerview.FlowLayoutManager
import com.dortemex.android.lib.widget.textview.ButtonBgUi
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import java.util.ArrayList
import kotlin.jvm.JvmField
import kotlin.jvm.internal.Ref

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 : TuhuShopBaseActivity(), View.OnClickListener, AppBarLayout.OnOffsetChangedListener, ISelectProductTypeDialogListener, TrackablePage {

    private var bottomSheet: QMUIBottomSheet? = null
    private var actionSheet: QMUIBottomSheet? = null
    var isDoorService = false
    var installType: InstallTypeModel? = null

    /**
     * Injected by ARouter from the route extras. initData reads the same key from the intent as
     * well.
     */
    @Autowired
    @JvmField
    var offerSheetId = 0
    private var loadingDialog2: CountDownHelper? = null
    private var trackPage: TrackPage? = null

    lateinit var detailModel: QuotationDetailModel

    private var installType2: String? = null

    companion object


    private fun updateButtons(buttons: ArrayList<QuotationButtonModel>?) {
        // Visibility is decided before QUICKCHECK is removed. A list holding only QUICKCHECK keeps
        // the bar visible even though no operation button is filled in below.
        findViewById<LinearLayout>(R.id.ll_quotation_button).visibility = if (ObjectUtil.checkNull(buttons)) View.GONE else View.VISIBLE
        dismissLoadingDialog()

        // Holds the activity so the click lambdas below can pass it to the handler methods.
        val detailView = this@QuotationDetailViewV3

        findViewById<LinearLayout>(R.id.ll_warning).visibility = View.GONE
        if (null != buttons) {
            val buttonsSize = buttons.size
            // The loop runs to the size read before removal, which is safe only because it breaks
            // right after removeAt. Dropping the break would let the index run past the shortened
            // list. Only the first QUICKCHECK entry is removed and turned into the warning bar.
            for (i in 0 until buttonsSize) {
                if (TextUtils.equals(buttons[i].code, "QUICKCHECK")) {
                    buttons.removeAt(i)
                    findViewById<LinearLayout>(R.id.ll_warning).visibility = View.VISIBLE
                    findViewById<QMUIRoundButton>(R.id.qrb_online_check).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.tv_online_check).text = "部分商品上检中无异常,点击“快捷上检”核验"
                    break
                }
            }
        }

        findViewById<QMUIRoundButton>(R.id.qrb_online_check).setOnClickListener { view -> onQuickCheckClick(detailView, view) }

        // Only one or two remaining buttons are laid out. Any other count leaves both button views
        // as they were before.
        if (null != buttons && buttons.size == 1) {
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).visibility = View.VISIBLE
            findViewById<QMUIRoundLinearLayout>(R.id.qrl_operation_name).visibility = View.GONE
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).text = buttons[0].description
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).setOnClickListener { view -> onSingleOperationClick(detailView, buttons, view) }

            updateButtonStyle(findViewById(R.id.qrb_operation_name), buttons[0])
        } else if (null != buttons && buttons.size == 2) {

            findViewById<QMUIRoundLinearLayout>(R.id.qrl_operation_name).visibility = View.VISIBLE
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name).visibility = View.GONE
            // The first button goes on the right and the second on the left. Each click handler
            // and style call follows the same mapping.
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_right).text = buttons[0].description
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_left).text = buttons[1].description
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_right).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_left).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_right).setOnClickListener { view -> onRightOperationClick(detailView, buttons, view) }
            findViewById<QMUIRoundButton>(R.id.qrb_operation_name_left).setOnClickListener { view -> onNextSuggestClick(detailView, buttons, view) }
            updateButtonStyle(findViewById(R.id.qrb_operation_name_right), buttons[0])
            updateButtonStyle(findViewById(R.id.qrb_operation_name_left), buttons[1])
        }
    }


    @SensorsDataInstrumented
    private fun onPurchaseListClick(detailView: QuotationDetailViewV3, exceptionId: String?, view: View) {
        // The action sheet is closed before leaving the page, so it is not left open when the user
        // returns.
        if (null != detailView.actionSheet) {
            detailView.actionSheet!!.dismiss()
        }
        val bundle = Bundle()
        bundle.putString("quotationInfo", JSON.toJSONString(detailView.getQuotationInfoModel()))
        bundle.putString("carBrandModels", JSON.toJSONString(detailView.buildCarBrandModelWithPlate()))
        if (null != exceptionId) {
            bundle.putString("exceptionId", exceptionId)
        }
        try {
            // A null recordId adds no recId at all. A non-numeric one makes parseInt throw, and
            // the catch stores 0 instead.
            detailView.detailModel.recordId?.let {
                bundle.putInt("recId", Integer.parseInt(it))
            }
        } catch (e: Exception) {
            e.printStackTrace()
            bundle.putInt("recId", 0)
        }
        val service = detailView.getBusinessQuotationService()
        service?.goQuotationPurchaseListActivity(detailView, bundle)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onQuickCheckClick(detailView: QuotationDetailViewV3, view: View) {
        // Confirming runs the add-package call; cancelling only closes the dialog.
        THDialogHelper.showDialog(detailView, "上检前请确认商品/工时费已全部添加", null, "快捷上检", { dialog -> onQuickCheckConfirm(detailView, dialog) }, "取消", { dialog -> dismissDialog3(dialog) })
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onAddProductClick(detailView: QuotationDetailViewV3, exceptionId: String?, view: View) {
        if (null != detailView.actionSheet) {
            detailView.actionSheet!!.dismiss()
        }
        // The feature switch decides the route: when it is on, a Flutter search page opens; when
        // it is off, the native QuotationSearchProductView opens.
        FunctionSwitchManager.getInstance().queryFunctionState("business_quotation_add_product_by_search") { on -> openAddProductPage(exceptionId, detailView, on) }
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun dismissDialog3(dialog: BaseDialog) {
        dialog.dismiss()
    }

    private fun openAddProductPage(exceptionId: String?, detailView: QuotationDetailViewV3, on: Boolean) {
        if (on) {
            if (ObjectUtil.checkNotNull(exceptionId)) {
                // The Flutter route carries its own request code, 61350, in the query string. The
                // native path below uses 3000 instead.
                detailView.openFlutterPage("/th_flutter_router/businessQuotation/addProductBySearch?userId=" + detailView.getQuotationInfoModel().userId + "&exceptionId=" + exceptionId + "&thRequestCodeForFlutter=61350")
            } else {
                detailView.openFlutterPage("/th_flutter_router/businessQuotation/addProductBySearch?userId=" + detailView.getQuotationInfoModel().userId + "&thRequestCodeForFlutter=61350")
            }
        } else {
            val intent = Intent(detailView, QuotationSearchProductView::class.java)
            intent.putExtra("userId", detailView.getQuotationInfoModel().userId)
            intent.putExtra("exceptionId", exceptionId)
            // Request code 3000 marks results coming back from the native product search.
            detailView.startActivityForResult(intent, 3000)
            UiHelper.openTransparent(detailView)
        }
    }

    private fun onQuickCheckConfirm(detailView: QuotationDetailViewV3, dialog: BaseDialog) {
        dialog.dismiss()
        // Relies on offerSheetId being filled in by routing or initData. When neither supplies it,
        // the value stays 0.
        QuotationHelper.getInstance().quotationAddPackage(detailView, detailView.offerSheetId, detailView.detailModel.recordId) { }
    }

    @SensorsDataInstrumented
    private fun onHourlyWageClick(detailView: QuotationDetailViewV3, exceptionItemId: String?, view: View) {
        if (null != detailView.actionSheet) {
            detailView.actionSheet!!.dismiss()
        }

        val url: String = if (ObjectUtil.checkNotNull(exceptionItemId)) {
            // A null userId is passed on as an empty string, so appendUserId never receives null.
            detailView.appendUserId(detailView.detailModel.hourlyWageUrl + "&exceptionItemId=" + exceptionItemId, detailView.detailModel.userId ?: "")
        } else {
            detailView.appendUserId("${detailView.detailModel.hourlyWageUrl}", detailView.detailModel.userId ?: "")
        }

        SensorBuryData.trackClickElement("create_quote", "/quotedPrice/list", "", "clickElement")

        val service = detailView.getBusinessQuotationService()
        service?.goWebActivity(detailView, url, "", true, -1)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    @SensorsDataInstrumented
    private fun onSingleOperationClick(detailView: QuotationDetailViewV3, buttons: ArrayList<QuotationButtonModel>, view: View) {
        detailView.handleOperateBtn(buttons[0].code, buttons[0].tip)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun showInstallTypeDialog() {

        // A new sheet is built only when none exists or the current one is hidden. A sheet that is
        // already showing is simply shown again with its current state.
        if (null == bottomSheet || !bottomSheet!!.isShowing) {
            bottomSheet = QMUIBottomSheet(this)
            val view = layoutInflater.inflate(R.layout.layout_quotation_select_install_type, null)
            //获取屏幕的高度
            view.findViewById<LinearLayout>(R.id.quotation_install_type_area).layoutParams = LinearLayout.LayoutParams(-1, ScreenUtils2.getScreenHeight(this) / 2)
            val detailView = this@QuotationDetailViewV3
            view.findViewById<ImageView>(R.id.quotation_close).setOnClickListener { view -> onBottomSheetCancelClick(detailView, view) }

            val iv_on_site_service = view.findViewById<View>(R.id.quotation_ll_on_site_service)
            val tv_on_site = view.findViewById<ImageView>(R.id.quotation_iv_on_site_service)
            val type_tip_layout = view.findViewById<View>(R.id.quotation_tv_on_site_service_tip)
            val titleDescription = view.findViewById<TextView>(R.id.quotation_description)
            titleDescription.text = "无需安装，不含安装费"
            // The checked state sits in a BooleanRef so the check-toggle and confirm lambdas read
            // and write the same value. It starts from isDoorService.
            val checkCheckout_home = Ref.BooleanRef()
            checkCheckout_home.element = isDoorService
            updateCheckIcon(tv_on_site, checkCheckout_home.element)
            iv_on_site_service.setOnClickListener { view -> onSiteServiceCheckClick(checkCheckout_home, detailView, tv_on_site, view) }

            val install_type = view.findViewById<RecyclerView>(R.id.quotation_install_type)
            install_type.layoutManager = FlowLayoutManager()
            val adapter = InstallTypeAdapter()
            val types = if (null == installType) null else installType!!.installTypes
            val data = ArrayList<QuotationInstallTypeModel>()
            if (null != types) {
                for (keyValue in types) {
                    val model = QuotationInstallTypeModel()
                    model.displayName = keyValue.value
                    model.setIsUserable(true)
                    model.installTypeValue = keyValue.key
                    if (TextUtils.equals(keyValue.key, installType2)) {
                        model.setSelect(true)
                        // Every entry of types is added to data in order, so an index into types
                        // is also the matching index into the adapter data.
                        adapter.selectPosition = types.indexOf(keyValue)
                    }
                    data.add(model)
                }
            }
            adapter.setNewData(data)
            if (ObjectUtil.checkNotNull(adapter)) {
                val selectItem = adapter.data[adapter.selectPosition] as QuotationInstallTypeModel
                setStoreInstallVisibility(iv_on_site_service, type_tip_layout, selectItem.displayName)
            }
            install_type.adapter = adapter
            //选择安装方式
            adapter.setOnItemClickListener { quickAdapter, itemView, position ->
                onInstallTypeItemClick(adapter, detailView, iv_on_site_service, type_tip_layout, quickAdapter, itemView, position)
            }

            //确定按钮
            val confirm = view.findViewById<ButtonBgUi>(R.id.quotation_confirm)
            confirm.setOnClickListener { view -> onInstallTypeConfirmClick(adapter, detailView, checkCheckout_home, view) }
            bottomSheet?.setContentView(view)
        }

        bottomSheet?.show()
    }

    @SensorsDataInstrumented
    private fun onRightOperationClick(detailView: QuotationDetailViewV3, buttons: ArrayList<QuotationButtonModel>, view: View) {
        detailView.handleOperateBtn(buttons[0].code, buttons[0].tip)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun initData() {
        if (intent.extras != null) {
            // getInt returns 0 when the key is absent, which overwrites any value already set.
            intent.extras?.let { offerSheetId = it.getInt("offerSheetId") }
        }
    }


}
