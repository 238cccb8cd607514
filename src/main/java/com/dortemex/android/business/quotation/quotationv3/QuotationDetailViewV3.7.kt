package com.dortemex.android.business.quotation.quotationv3

import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.google.android.material.appbar.AppBarLayout
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.quotation.R
import com.dortemex.android.business.quotation.quotationv2.adapter.InstallTypeAdapter
import com.dortemex.android.business.quotation.quotationv2.helper.ModifyDialogListener
import com.dortemex.android.business.quotation.quotationv2.helper.PidChangeListener
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationAddProductView
import com.dortemex.android.business.quotation.quotationv2.helper.QuotationHelper
import com.dortemex.android.business.quotation.quotationv2.model.ModifyExtendInfo
import com.dortemex.android.business.quotation.quotationv2.model.NewItem
import com.dortemex.android.business.quotation.quotationv2.model.QuotationButtonModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationProductCardModel
import com.dortemex.android.business.quotation.quotationv2.model.QuotationUserCarSimpleInfo
import com.dortemex.android.business.quotation.quotationv3.model.QuotationDetailModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.track.pageview.TrackablePage
import com.dortemex.android.lib.util.CountDownHelper
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.widget.group.StickyScrollView
import com.dortemex.android.lib.widget.group.swiperefreshlayout.VerticalSwipeRefreshLayout
import com.dortemex.android.platform.dispatch.welcome.ISelectProductTypeDialogListener
import kotlin.jvm.JvmField
import kotlin.jvm.internal.Ref

@Route(path = "/quotation/quoteDetailV3")
class QuotationDetailViewV3 :
    TuhuShopBaseActivity(),
    View.OnClickListener,
    AppBarLayout.OnOffsetChangedListener,
    ISelectProductTypeDialogListener,
    TrackablePage {

    companion object

    private var headerView: View? = null
    private var footerView: View? = null
    private var titleView: TextView? = null
    private lateinit var detailModel: QuotationDetailModel
    private var addProductView: QuotationAddProductView? = null
    private var swipeRefreshLayout: VerticalSwipeRefreshLayout? = null
    private var scrollView: StickyScrollView? = null
    private var loadingDialog2: CountDownHelper? = null

    @Autowired
    @JvmField
    var offerSheetId = 0
    private var firstLoad = true

    private var bottomSheet: QMUIBottomSheet? = null

    private fun initView() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appBar)
        appBarLayout.addOnOffsetChangedListener(this)
        scrollView = findViewById(R.id.scrollView)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        // The refresh gesture checks the scroll view's position rather than the layout's direct
        // child.
        swipeRefreshLayout?.setScrollUpChild(scrollView)
        swipeRefreshLayout?.setProgressBackgroundColorSchemeResource(android.R.color.white)
        swipeRefreshLayout?.setColorSchemeResources(
            R.color.color_345DDE,
            R.color.colorPrimary,
            R.color.colorPrimaryDark
        )
        swipeRefreshLayout?.setOnRefreshListener {
            reloadQuotationDetail(this)
        }
        headerView = findViewById(R.id.statusBar)
        footerView = findViewById(R.id.title_bar_view)
        titleView = findViewById(R.id.tv_title)
        // offerSheetId is read here, so it must already be injected before initView runs;
        // otherwise the view gets 0.
        addProductView = QuotationAddProductView(this, offerSheetId)
        addProductView?.setOnNumChangeListener(object : PidChangeListener {
            override fun pidChangeNum(
                pid: String?,
                num: Int,
                currentId: Int?,
                entityLimit: Boolean?,
                isFromSearch: Boolean?,
                modifyPrice: Boolean?
            ) {
                // With entityLimit, only a user-entered count is sent for modification. The
                // initial count and a null isFromSearch are ignored.
                if (entityLimit == true) {
                    if (addProductView?.isInitNum == false && isFromSearch != null) {
                        // From search, the count and SKU go inside a NewItem with the current part
                        // and install type. Otherwise the count is passed directly.
                        if (isFromSearch == true) {
                            val newItem = NewItem()
                            newItem.num = num
                            newItem.skuId = pid
                            val skuPartType = NewItem.SkuPartType()
                            skuPartType.partType =
                                addProductView?.currentProductHourlyWageModel?.partType
                            skuPartType.skuInstallType =
                                addProductView?.currentProductHourlyWageModel?.installType
                            newItem.skuPartType = skuPartType

                            queryProductCanModify(
                                currentId,
                                1,
                                addProductView?.productName,
                                pid,
                                addProductView?.price,
                                null,
                                addProductView?.cost,
                                addProductView?.selectProduct?.modifyPrice,
                                null,
                                offerSheetId,
                                null,
                                newItem,
                                true,
                                true
                            )
                        } else {
                            queryProductCanModify(
                                currentId,
                                1,
                                addProductView?.productName,
                                pid,
                                addProductView?.price,
                                null,
                                addProductView?.cost,
                                null,
                                null,
                                offerSheetId,
                                num,
                                null,
                                false,
                                true
                            )
                        }
                    }
                } else {
                    // Without entityLimit, the activity price is queried only when modifyPrice is
                    // false. Null or true sends nothing.
                    if (modifyPrice == false) {
                        queryActivityPrice(detailModel.userId, pid, num, null)
                    }
                }
            }
        })
        addProductView?.setOnItemClickListener(object : ModifyDialogListener {
            override fun onLeftButtonClick(code: String) {
                // CANCEL only closes the popup. CONTINUE_ADD runs the same checks as CONFIRM_ADD
                // before adding.
                if ("CANCEL" == code) {
                    addProductView?.dismissPopup()
                } else if ("CONTINUE_ADD" == code) {
                    // 检查输入的金额是否正确
                    if (addProductView?.checkInput() == true) {
                        showToast("请输入正确的金额!")
                        return
                    }
                    // 检查是否选择了工时费
                    if (addProductView?.isAddProduct == true && addProductView?.hasSelectedHourlyWage == false) {
                        ToastUtil2.getInstance().showGravityToast(this@QuotationDetailViewV3, "请选择工时费", 0, Gravity.TOP)
                        return
                    }
                    // The first callback is empty, so the product is added only through the second
                    // callback.
                    judgeEntityLimitPrice({}, {
                        addProductView?.currentProductInfo?.let { addProduct(it) }
                    })
                }
            }

            override fun onRightButtonClick(code: String, reason: ModifyExtendInfo.Reason?, warningPrice: Double?) {
                if ("CONFIRM" == code) {
                    // 检查输入的金额是否正确
                    if (addProductView?.checkInput() == true) {
                        showToast("请输入正确的金额!")
                        return
                    }
                    addProductView?.let {
                        // The id is read at click time, before the check runs, so the update
                        // targets the item that was open when CONFIRM was pressed.
                        val currentId = it.currentId
                        judgeEntityLimitPrice({}, {
                            updateProduct(currentId, reason, warningPrice)
                        })
                    }
                } else if ("CONFIRM_ADD" == code) {
                    // 检查输入的金额是否正确
                    if (addProductView?.checkInput() == true) {
                        showToast("请输入正确的金额!")
                        return
                    }
                    // 检查是否选择了工时费
                    if (addProductView?.isAddProduct == true && addProductView?.hasSelectedHourlyWage == false) {
                        ToastUtil2.getInstance().showGravityToast(this@QuotationDetailViewV3, "请选择工时费", 0, Gravity.TOP)
                        return
                    }
                    val productInfo = addProductView?.currentProductInfo
                    if (null != productInfo) {
                        judgeEntityLimitPrice({}, {
                            addProduct(productInfo)
                        })
                    }
                    // Tracking runs after both checks pass, even when productInfo is null and
                    // nothing is added. The label is "商品 - num" for a product and "服务 - num" for a
                    // service.
                    addProductView?.run {
                        onClickTrack(
                            "add_click",
                            if (isAddProduct) "商品 - " + currentProductInfo["num"] else "服务 - " + currentProductInfo["num"]
                        )
                    }
                }
            }
        })
        titleView?.text = "报价单"
        findViewById<TextView>(R.id.tv_header_title)?.text = "报价单"
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { onCloseClick2(this, it) }
        // The title bar starts with the colour for offset 0, matching the AppBar before any
        // scroll.
        updateTitleBarColor(0)
        findViewById<TextView>(R.id.tv_coupon_name).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_content).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_install_name).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_guide_man).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_inquire).setOnClickListener(this)
        findViewById<ImageView>(R.id.iv_quotation_artifical_help).setOnClickListener(this)
    }

    private fun dismissBottomSheet() {
        bottomSheet?.dismiss()
    }

    // The second button of the list triggers its operation
    private fun onOperateButtonClick(list: ArrayList<QuotationButtonModel>) {
        // The list must hold at least two entries; only the second one's code and tip are used,
        // and a shorter list throws an index error.
        handleOperateBtn(list[1].code, list[1].tip)
    }

    // Toggles the on-site service checkbox
    private fun toggleOnSiteServiceCheck(check: Ref.BooleanRef, onSiteServiceCheck: ImageView) {
        // The flag is a shared Ref so the dialog's click handlers and confirmInstallType read the
        // same value. The icon is redrawn after every flip.
        check.element = !check.element
        updateCheckIcon(onSiteServiceCheck, check.element)
    }

    private fun bindUserCarInfo(info: QuotationUserCarSimpleInfo?) {
        if (info != null) {
            // The VIN and tid are copied into the shared quotation model for later requests. With
            // null info, nothing is updated and the previous views stay.
            getQuotationInfoModel().vinCode = info.vinCode
            getQuotationInfoModel().tid = info.tid
            ImageLoaderUtils.displayIcon(findViewById(R.id.iv_car_brand_logo), info.carBrandUrl)
            val salesName =
                if (TextUtils.isEmpty(info.salesName)) "" else info.salesName
            findViewById<TextView>(R.id.tv_vehicle).text = info.carBrand + "-" + info.vehicle
            findViewById<TextView>(R.id.tv_car_vehicle_and_sales_name).text = salesName
            findViewById<TextView>(R.id.tv_car_plate).text = info.carPlate
            findViewById<TextView>(R.id.tv_total_millage).text = "行驶里程：" + info.totalMileage + "公里"

            findViewById<TextView>(R.id.tv_contact_customer).setOnClickListener {
                // Tapping does nothing when no phone number is present. The number is never
                // dialled directly; it is passed to PrivateNumberUtil with the "quotation" scene
                // and type 6.
                if (!TextUtils.isEmpty(info.userTel)) {
                    PrivateNumberUtil().getVirtualNumByDecrypt(
                        this,
                        info.userTel,
                        "quotation",
                        6
                    )
                }
            }
        }
    }

    // Selects a usable install type and updates the on-site service views
    private fun onInstallTypeItemClick(
        installTypeAdapter: InstallTypeAdapter,
        onSiteServiceLL: View,
        onSiteServiceTip: View,
        position: Int
    ) {
        // Out-of-range positions and unusable install types leave the current selection unchanged.
        if (position >= 0 && position < installTypeAdapter.data.size) {
            val installTypeModel = installTypeAdapter.data[position]
            if (installTypeModel.isUserable) {
                installTypeAdapter.selectPosition = position
                installTypeAdapter.notifyDataSetChanged()
                setStoreInstallVisibility(onSiteServiceLL, onSiteServiceTip, installTypeModel.displayName)
            }
        }
    }

    // Saves the selected install type, with on-site service when it is checked
    private fun confirmInstallType(installTypeAdapter: InstallTypeAdapter, check: Ref.BooleanRef) {
        // selectPosition must be a valid index into the adapter data. Only usable items are ever
        // selected through onInstallTypeItemClick, but an unset initial value is not guarded here.
        val displayName = installTypeAdapter.data[installTypeAdapter.selectPosition].displayName
        val installTypeValue = installTypeAdapter.data[installTypeAdapter.selectPosition].installTypeValue
        bottomSheet?.dismiss()
        // On-site service is sent only when the chosen type is a store install and the box is
        // checked. Otherwise an empty list is sent with the install type.
        val list = if (isStoreInstallItem(displayName) && check.element) listOf("上门服务") else emptyList()
        QuotationHelper.getInstance().updateExtendInfo(this, offerSheetId, installTypeValue, list)
    }

    private fun bindDetailSections(
        model: QuotationDetailModel,
        list: List<QuotationProductCardModel>?
    ) {
        val todoList = model.nextSuggestItem
        // When checkNull reports the list as missing, the exception section is hidden; otherwise
        // it is rebuilt from the list.
        if (ObjectUtil.checkNull(list)) {
            findViewById<RecyclerView>(R.id.rv_exception).visibility = View.GONE
        } else if ((list?.size ?: 0) >= 0) {
            model.readOnly == true
            updateExceptionView(list)
        }

        // The to-do section follows the same rule, driven by model.nextSuggestItem.
        if (ObjectUtil.checkNull(todoList)) {
            findViewById<LinearLayout>(R.id.todo_layout).visibility = View.GONE
        } else if ((todoList?.size ?: 0) >= 0) {
            bindTodoList(model.nextSuggestItem)
        }
    }

    private fun updateCheckIcon(img: ImageView, isSelected: Boolean) {
        if (isSelected) {
            img.setBackgroundResource(R.drawable.business_base_icon_checkbox_checked)
        } else {
            img.setBackgroundResource(R.drawable.business_base_icon_checkbox_uncheck)
        }
    }

}
