/*
 * Shows the home page card for the current pending construction order. It fetches one entrust
 * record and a pending count from the shop gateway, fills the title, record, car and button areas,
 * and turns taps into routes, phone calls, Flutter pages or a next-node request. handleLogic must
 * run first, because inflateLayout binds the views, adapter and click listeners that the update
 * methods fill. recordItem, pendingCount and shopTel are set together on each successful fetch,
 * and the click handlers, the more menu and the phone call read them later. Refresh, resume and
 * the dialog REFRESH action all rerun the same GET and redraw the card.
 */
package com.dortemex.android.business.homepage.view

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.tuhuutils.PrivateNumberUtil
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.adapter.HomePagePendingOrderButtonAdapter
import com.dortemex.android.business.homepage.constant.HomepageRouteConstants
import com.dortemex.android.business.homepage.model.HomePageEntrustRecordItemModel
import com.dortemex.android.business.homepage.model.HomePageEntrustServiceNextNodeModel
import com.dortemex.android.business.homepage.model.HomePageOperationButtonsModel
import com.dortemex.android.business.homepage.model.HomePagePendingOrderModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.button.THTextButton
import com.dortemex.android.lib.uikit.color.ColorPalette
import com.dortemex.android.lib.uikit.dialog.THDialogBuilder
import com.dortemex.android.lib.uikit.dialog.THDialogContract
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel
import com.dortemex.android.lib.uikit.popover.PopoverWindow
import com.dortemex.android.lib.uikit.popover.THPopoverArrowPosition
import com.dortemex.android.lib.uikit.popover.THPopoverListModel
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.toast.THToast
import com.dortemex.android.lib.uikit.util.DensityUtils2
import com.dortemex.android.lib.util.FastDoubleClickUtils
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dispatch.base.IBusinessFlutterBaseDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData

import logging.Logger2

import span.RoundedBackgroundSpan

/**
 * 首页 - 待施工
 */
class HomePagePendingOrderView : HomePageBaseView, View.OnClickListener {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Bound in inflateLayout and looked up again in updateButtons; shows the operation buttons in
     * a single row.
     */
    private var buttonRecyclerView: RecyclerView? = null
    private var buttonAdapter: HomePagePendingOrderButtonAdapter? = null
    /**
     * Copied from the record's entrustShopTelephone on each successful fetch; only callShopPhone
     * reads it.
     */
    private var shopTel: String? = null
    /**
     * Latest record from the server. A fetch that fails or returns no record leaves it at its
     * previous value; only the views switch to the empty state.
     */
    private var recordItem: HomePageEntrustRecordItemModel? = null
    /**
     * Count shown in the title button; showEmptyState resets it to 0.
     */
    private var pendingCount: Int = 0
    /**
     * Rebuilt on every tap of the more button, so its items match the current recordItem.
     */
    private var moreMenuPopover: PopoverWindow? = null
    /**
     * Operate codes checked against each dialog button in getNextNode; a button with any other
     * code only dismisses the dialog.
     */
    private val refreshOperate: String = "REFRESH"
    private val urlOperate: String = "URL_OPERATE"
    /**
     * Sent as curNodeKey in the next-node request.
     */
    private val jdTag: String = "JD"
    private val placeholderImageUrl: String =
        "https://img.example/KHM2oshvybIsiKK4ulNMtQ_w32_h32.png"

    override fun loadSuccess() {}

    override fun loadFailed() {}

    /**
     * Both the public refresh and the dialog REFRESH action refetch the whole card.
     */
    override fun refreshData() {
        getPendingOrderData()
    }

    /**
     * Refetches on every resume, so the card shows changes made on pages opened from it.
     */
    override fun resumeViewData() {
        super.resumeViewData()
        getPendingOrderData()
    }

    /**
     * The layout must be inflated before the first fetch, because the fetch callback writes into
     * the views and the adapter bound here.
     */
    override fun handleLogic() {
        super.handleLogic()
        inflateLayout()
        getPendingOrderData()
    }

    override fun getLayoutId(): Int {
        return R.layout.business_homepage_pending_order
    }

    /**
     * 布局填充
     */
    private fun inflateLayout() {
        val titleText = findViewById<THTextView>(R.id.tv_bhpo_title_text)
        buttonRecyclerView = findViewById(R.id.rv_bhpo_button_list)
        findViewById<View>(R.id.tbtn_bhpo_title_button).setOnClickListener(this)
        findViewById<View>(R.id.tb_bhpo_more).setOnClickListener(this)
        findViewById<View>(R.id.ll_bhpo_pending_order_item).setOnClickListener(this)
        // The adapter reports child clicks, not item clicks; onButtonChildClick filters them by
        // the button view id.
        buttonAdapter = HomePagePendingOrderButtonAdapter()
        buttonRecyclerView?.adapter = buttonAdapter
        buttonAdapter?.setOnItemChildClickListener { adapter, view, position -> onButtonChildClick(adapter, view, position) }
        titleText?.text = appModuleInfo.name
        // The reserve icon always loads the fixed placeholderImageUrl, with a local drawable as
        // its placeholder.
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
            findViewById<View>(R.id.iv_bhpo_reserve_icon),
            placeholderImageUrl,
            R.drawable.uikit_placeholder_lanhu
        )
    }

    /**
     * 拨打客户手机号
     */
    private fun callShopPhone() {
        // With no stored number, the method shows a toast only when the context is an Activity,
        // then returns without a call or a dialog.
        if (ObjectUtil.checkNull(shopTel)) {
            Logger2.e("HomePageCarTechDashboardView - callPhone - mShopTel为空")
            if (pageContext is Activity)
                ToastUtil2.getInstance().showShort(pageContext, "暂无客户手机号")
            return
        }
        // When the call permission is missing, a dialog offers to open this app's system settings
        // page instead of asking for the permission directly; cancel only dismisses it.
        if (hasCallPermission()) {
            PrivateNumberUtil().apply {
                callRealPhoneNumber(pageContext as Activity, shopTel, "联系技师")
            }
        } else {
            THDialogHelper2.showTHDialog(
                pageContext as Activity,
                "权限申请说明",
                "为确保你能使用拨打电话功能联系客户，请设置示例应用允许拨打电话权限。",
                "取消",
                this::dismissDialog,
                "去申请",
                this::openAppSettings
            )
        }
    }

    /**
     * 获取下一节点的信息
     */
    private fun getNextNode() {
        // Values are null when recordItem is null and go into the map unchanged.
        val params = HashMap<String, String?>()
        params["serviceId"] = recordItem?.serviceId
        params["recId"] = recordItem?.recId
        params["curNodeKey"] = jdTag
        val url = AppConfig.getShopGateWayHost() + resources.getString(R.string.business_homepage_entrust_next_node)
        // Sent as a POST body. The response either describes a dialog or gives a route.
        THHttpPlatFormRequest.builder(
            pageContext as? Activity,
            url
        ).params(params).response(object : THHttpPlatFormResponse<HomePageEntrustServiceNextNodeModel>() {
            override fun success(data: HomePageEntrustServiceNextNodeModel?) {
                // The dialog takes priority over nextNodeUrl: when both are present, only the
                // dialog is shown.
                if (ObjectUtil.checkNotNull(data?.dialog) && pageContext is Activity) {
                    val operateList: MutableList<THDialogButtonModel> = ArrayList()
                    // Each server operation becomes one dialog button. Every button first
                    // dismisses the dialog, then acts on its operate code; URL_OPERATE routes only
                    // when its url is non-empty.
                    data?.dialog?.operateList?.forEach { opNew ->
                        operateList.add(THDialogButtonModel(opNew.text) { dialogContract, tHAlertDialogButtonModel ->
                            dialogContract.dismiss()
                            when (opNew.operate) {
                                refreshOperate -> refreshData()
                                urlOperate -> {
                                    if (ObjectUtil.checkNotNull(opNew.url)) {
                                        RouterHelper.goAnyActivityByRouterUrl(pageContext as Activity, opNew.url ?: "")
                                    }
                                }
                            }
                        })
                    }
                    THDialogBuilder()
                        .setTitleText(data?.dialog?.title)
                        .setContentText(data?.dialog?.text)
                        .setButtonList(operateList)
                        .show((pageContext as Activity))
                } else if (ObjectUtil.checkNotNull(data?.nextNodeUrl)) {
                    if (pageContext is Activity)
                        RouterHelper.goAnyActivityByRouterUrl(pageContext as Activity, data?.nextNodeUrl ?: "")
                }
            }

            // A failure shows the server's error message as a toast and leaves the card unchanged.
            override fun failed(code: Int, errorMessage: String, data: String) {
                THToast.getInstance().showTHToast(pageContext, errorMessage)
            }

        }).build().postBody()
    }

    /**
     * 获取待施工的数据
     */
    private fun getPendingOrderData() {
        val url = AppConfig.getShopGateWayHost() + resources.getString(R.string.business_homepage_entrust_record)
        THHttpPlatFormRequest.builder(null, url)
            .response(object : THHttpPlatFormResponse<HomePagePendingOrderModel>() {
                override fun success(data: HomePagePendingOrderModel?) {
                    // A success without a recordItem is handled like a failure: the empty view
                    // shows and the count resets to 0.
                    if (data?.recordItem == null) {
                        showEmptyState(true)
                    } else {
                        // State is stored before the update methods run, because each of them
                        // reads recordItem, pendingCount or shopTel.
                        recordItem = data.recordItem
                        pendingCount = data.count
                        shopTel = data.recordItem?.entrustShopTelephone
                        showEmptyState(false)
                        updateTitleButton()
                        updateRecordInfo()
                        updateCarInfo()
                        updateButtons()
                    }
                }

                // recordItem, shopTel and the buttons keep their previous values; only the visible
                // views switch to empty.
                override fun failed(code: Int, errorMessage: String, data: String) {
                    showEmptyState(true)
                    Logger2.d("错误是啥：$errorMessage")
                }
            }).build().get()
    }

    /**
     * Cancel action of the permission dialog.
     */
    private fun dismissDialog(contract: THDialogContract, buttonModel: THDialogButtonModel) {
        contract.dismiss()
    }

    /**
     * Opens the system app-details screen for this package, where the user can grant the call
     * permission by hand.
     */
    private fun openAppSettings(contract: THDialogContract, buttonModel: THDialogButtonModel) {
        contract.dismiss()
        val mIntent = Intent()
        mIntent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        val mUri: Uri = Uri.fromParts("package", pageContext.packageName, null)
        mIntent.data = mUri
        pageContext.startActivity(mIntent)
    }

    /**
     * 是否有拨打电话权限
     */
    private fun hasCallPermission(): Boolean {
        // Runtime permissions start at API 23. Below that, the manifest grant is enough, so this
        // returns true.
        return !(Build.VERSION.SDK_INT >= 23 &&
                pageContext.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
    }

    /**
     * 构建更多按钮功能
     */
    private fun buildMoreMenu() {
        // Menu items follow the order of moreOperationButtons, so a menu position maps back to the
        // same list index.
        val itemsList = ArrayList<THPopoverListModel>()
        recordItem?.moreOperationButtons?.forEach {
            itemsList.add(THPopoverListModel(it.functionCode, it.buttonName))
        }
        moreMenuPopover = PopoverWindow.builder(pageContext).popoverArrowPosition(THPopoverArrowPosition.TOP_LEFT)
            .menuList(itemsList)
            .onPopoverMenuItemClickListener { position, title, model ->
                onMoreMenuItemClick(
                    position,
                    title,
                    model
                )
            }
            .build()
    }

    private fun onMoreMenuItemClick(position: Int, title: String?, model: THPopoverListModel?) {
        // Looks the button up by position in the current recordItem list; this depends on the menu
        // having been built from that same list.
        val button = recordItem?.moreOperationButtons?.get(position)
        handleOperationButton(button)
    }

    private fun onButtonChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Items that are not operation buttons are ignored.
        if (adapter.getItem(position) !is HomePageOperationButtonsModel) return
        val item = adapter.getItem(position) as HomePageOperationButtonsModel
        when (view.id) {
            R.id.btn_bhpoib_button -> {
                // A GRAY_OUT button does not act. It only shows its displayName as a toast, if it
                // has one.
                if ("GRAY_OUT" == item.optionStatus) {
                    if (ObjectUtil.checkNotNull(item.displayName))
                        THToast.getInstance().showTHToast(pageContext, item.displayName)
                } else {
                    handleOperationButton(item)
                }
            }
        }
    }

    private fun handleOperationButton(case: HomePageOperationButtonsModel?) {
        // A button without a functionCode does nothing and is not tracked.
        if (ObjectUtil.checkNull(case?.functionCode)) return
        // Tracks the display name and url. For example, displayName "Reassign" with no url tracks
        // "Reassign - null".
        onClickTrack("${case?.displayName} - ${case?.url}")
        // Both pre-check codes ask the server for the next node. REASSIGN and NAVIGATION open
        // Flutter popups, and CONTACT_SHOP calls the shop. Any other code routes to the button's
        // url when it has one.
        when (case?.functionCode) {
            "START_PRE_CHECK" -> getNextNode()
            "CONTINUE_PRE_CHECK" -> getNextNode()
            "REASSIGN" -> {
                val params: MutableMap<String, Any> = HashMap()
                // A missing entrustRecordId is left out of the map rather than sent as empty.
                if (ObjectUtil.checkNotNull(recordItem?.entrustRecordId))
                    params["entrustRecordId"] = recordItem?.entrustRecordId ?: ""
                startFlutterPage(
                    HomepageRouteConstants.HOMEPAGE_ENTRUST_DISPATCH_POPUP,
                    params
                )
            }
            "CONTACT_SHOP" -> callShopPhone()
            "NAVIGATION" -> {
                val props: MutableMap<String, Any> = HashMap()
                // The shop name is passed as the map popup's address.
                if (ObjectUtil.checkNotNull(recordItem?.entrustShopName)) {
                    props["address"] = recordItem?.entrustShopName ?: ""
                }
                startFlutterPage(
                    HomepageRouteConstants.HOMEPAGE_MAP_POPUP,
                    props
                )
            }
            else -> {
                if (ObjectUtil.checkNotNull(case?.url)) {
                    if (pageContext is Activity)
                        RouterHelper.goAnyActivityByRouterUrl(pageContext as Activity, case?.url ?: "")
                }
            }
        }
    }

    /**
     * 展示空白状态
     */
    private fun showEmptyState(empty: Boolean) {
        // Only the empty case resets the count. The non-empty caller sets pendingCount itself and
        // updates the title afterwards.
        if (empty) {
            pendingCount = 0
            updateTitleButton()
        }
        // The outer container is visible in both cases; only the record item and the empty view
        // swap.
        findViewById<View>(R.id.fl_bhpo_pending_order).visibility = View.VISIBLE
        findViewById<View>(R.id.ll_bhpo_pending_order_item).visibility =
            if (empty) View.GONE else View.VISIBLE
        findViewById<View>(R.id.ev_bhpo_empty).visibility = if (empty) View.VISIBLE else View.GONE
    }


    /**
     * 跳转Flutter页面
     */
    private fun startFlutterPage(path: String, param: Map<String, Any?>? = HashMap()) {
        // When no service is returned, the safe call skips it and no page opens.
        val flutterService =
            THServiceManager.get(IBusinessFlutterBaseDispatch::class.java)
        flutterService?.startFlutterPage(path, param, -1, null, false)
    }

    /**
     * 显示更多按钮的菜单
     */
    private fun showMorePopover(view: View?) {
        // An old popover is dismissed if it is showing, then dropped, so a fresh menu built from
        // the current record replaces it.
        if (moreMenuPopover != null) {
            if (moreMenuPopover?.isShowing == true) {
                moreMenuPopover?.dismiss()
            }
            moreMenuPopover = null
        }
        buildMoreMenu()
        // Anchored to the tapped view and shifted 26dp horizontally.
        moreMenuPopover?.show(view, DensityUtils2.dp2px(26f), 0)
    }

    private fun updateButtons() {
        if (recordItem == null) return
        // handleButtonList runs first, because the checks below read moreOperationButtons and
        // operationButtons afterwards.
        recordItem?.handleButtonList()
        findViewById<THTextButton>(R.id.tb_bhpo_more)?.visibility =
            if (ObjectUtil.checkNotNull(recordItem?.moreOperationButtons)) View.VISIBLE else View.GONE
        buttonRecyclerView = findViewById(R.id.rv_bhpo_button_list)
        if (ObjectUtil.checkNotNull(recordItem?.operationButtons)) {
            buttonRecyclerView?.visibility = View.VISIBLE
            // The column count equals the button count, so three buttons give a three-column grid
            // with all three in one row. The layout manager is replaced on each update so the
            // columns follow the list size.
            val buttonCount = recordItem?.operationButtons?.size ?: 0
            buttonRecyclerView?.apply {
                // 按钮平铺在一行内，不允许纵向滚动
                layoutManager = object : GridLayoutManager(pageContext, buttonCount) {
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            }
            buttonAdapter?.setNewData(recordItem?.operationButtons)
        } else buttonRecyclerView?.visibility = View.GONE
    }

    private fun updateCarInfo() {
        if (recordItem == null) return
        // The logo loads only when brandUrl is present; otherwise the image view keeps what it
        // already shows.
        if (ObjectUtil.checkNotNull(recordItem?.brandUrl)) {
            ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
                findViewById<View>(R.id.iv_bhpo_car_logo),
                recordItem?.brandUrl,
                R.drawable.uikit_placeholder_car
            )
        }
        // Missing values fall back to fixed placeholder texts.
        findViewById<THTextView>(R.id.tv_bhpo_car_plate).text =
            if (ObjectUtil.checkNotNull(recordItem?.carPlate)) recordItem?.carPlate else "暂无车牌"
        val userAndCar = StringBuilder()
        // For example, userName "A" with no carType gives "A", a space, then the no-car-type
        // fallback text.
        userAndCar.append(if (ObjectUtil.checkNotNull(recordItem?.userName)) recordItem?.userName else "暂无姓名")
            .append(" ")
            .append(if (ObjectUtil.checkNotNull(recordItem?.carType)) recordItem?.carType else "暂无车型")
        findViewById<THTextView>(R.id.tv_bhpo_user_and_car_info).text = userAndCar
    }

    /**
     * 更新首行预约及到店状态
     */
    private fun updateRecordInfo() {
        if (recordItem == null) return
        val arriveStatus = findViewById<THTextView>(R.id.tv_bhpo_arrive_status)
        val reserveInfo = findViewById<THTextView>(R.id.tv_bhpo_reserve_info)
        val shopName = findViewById<THTextView>(R.id.tv_bhpo_shop_name)
        val techNameLL = findViewById<LinearLayout>(R.id.ll_bhpo_tech_name)
        val techName = findViewById<THTextView>(R.id.tv_bhpo_tech_name)
        reserveInfo?.text = recordItem?.serviceName
        shopName?.text = recordItem?.entrustShopName
        techName?.text = recordItem?.techName
        // The tech-name row is hidden when there is no techName.
        techNameLL?.visibility =
            if (ObjectUtil.checkNotNull(recordItem?.techName)) View.VISIBLE else View.GONE
        // Builds the status line in this order: stage description, bold reserve time, work-time
        // text, and the first tag as a badge. Each part present is separated by two spaces.
        val stringBuilder = SpannableStringBuilder()
        if (ObjectUtil.checkNotNull(recordItem?.recordStageDesc)) {
            stringBuilder.append(recordItem?.recordStageDesc).append("  ")
        }
        if (ObjectUtil.checkNotNull(recordItem?.reserveTime)) {
            stringBuilder.append(recordItem?.reserveTime)
            // The bold span covers exactly the reserveTime characters just appended, measured back
            // from the end of the builder.
            stringBuilder.setSpan(
                StyleSpan(Typeface.BOLD),
                stringBuilder.length - (recordItem?.reserveTime?.length ?: 0),
                stringBuilder.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            stringBuilder.append("  ")
        }
        if (ObjectUtil.checkNotNull(recordItem?.workTimeDesc)) {
            // workTimeDesc is a template with a {...} placeholder. Text before '{' is gray,
            // workHours replaces the placeholder in bold, and text after '}' is gray. For example,
            // "About {h} min" with workHours "40" gives start 6 and end 8: gray "About ", then "
            // 40" with only "40" bold, then " ", then gray " min".
            if (ObjectUtil.checkNotNull(recordItem?.workHours)) {
                val start = recordItem?.workTimeDesc?.indexOf('{') ?: -1
                val end = recordItem?.workTimeDesc?.indexOf('}') ?: -1
                // Without '{', neither the prefix nor the hours are written. Without '}', no
                // suffix is written.
                if (start > -1) {
                    val subStr = recordItem?.workTimeDesc?.substring(0, start)
                    stringBuilder.append(subStr)
                    stringBuilder.setSpan(
                        ForegroundColorSpan(ColorPalette.getInstance().gray500),
                        stringBuilder.length - (subStr?.length ?: 0),
                        stringBuilder.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    stringBuilder.append(" ").append(recordItem?.workHours)
                    stringBuilder.setSpan(
                        StyleSpan(Typeface.BOLD),
                        stringBuilder.length - (recordItem?.workHours?.length ?: 0),
                        stringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    stringBuilder.append(" ")
                }
                if (end > -1) {
                    val subStr = recordItem?.workTimeDesc?.substring(end + 1)
                    stringBuilder.append(subStr)
                    stringBuilder.setSpan(
                        ForegroundColorSpan(ColorPalette.getInstance().gray500),
                        stringBuilder.length - (subStr?.length ?: 0),
                        stringBuilder.length,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
        // Only the first tag is drawn, and only when its text and all three colors are present;
        // each color string goes through Color.parseColor.
        val tag = recordItem?.tags?.getOrNull(0)
        if (tag != null && ObjectUtil.checkNotNull(tag.text) && ObjectUtil.checkNotNull(tag.textColor)
            && ObjectUtil.checkNotNull(tag.borderColor) && ObjectUtil.checkNotNull(tag.backgroundColor)
        ) {
            stringBuilder.append("  ").append(tag.text)
            // The badge span covers only the tag text, not the two spaces before it.
            stringBuilder.setSpan(
                RoundedBackgroundSpan(
                    Color.parseColor(tag.textColor),
                    12,
                    Color.parseColor(tag.borderColor),
                    0.5f,
                    Color.parseColor(tag.backgroundColor),
                    2f,
                    Typeface.DEFAULT_BOLD
                ),
                stringBuilder.length - (tag.text?.length ?: 0),
                stringBuilder.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        arriveStatus?.text = stringBuilder
    }

    /**
     * For example, pendingCount 5 gives "查看全部订单(5)". A count of 0 or less shows the text without a
     * number.
     */
    private fun updateTitleButton() {
        val title = findViewById<THTextButton>(R.id.tbtn_bhpo_title_button)
        var text = "查看全部订单"
        if (pendingCount > 0) {
            text = String.format("查看全部订单(%s)", pendingCount)
        }
        title?.setButtonText(text)
    }

    /**
     * The title button is tracked on every tap but calls funClickListener only when the tap is not
     * a fast double click. The more button opens the popover, and the record item routes to
     * routeUrl; each has its own double-click check keyed by its view id.
     */
    override fun onClick(v: View?) {
        val viewId = v?.id
        if (viewId != R.id.tbtn_bhpo_title_button) {
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tb_bhpo_more) && viewId == R.id.tb_bhpo_more) {
                showMorePopover(v)
            } else if (!FastDoubleClickUtils.isFastDoubleClick(R.id.ll_bhpo_pending_order_item)
                && viewId == R.id.ll_bhpo_pending_order_item
            ) {
                if (ObjectUtil.checkNotNull(recordItem?.routeUrl)) {
                    if (pageContext is Activity)
                        RouterHelper.goAnyActivityByRouterUrl(pageContext as Activity, recordItem?.routeUrl ?: "")
                }
            }
        } else {
            onClickTrack("查看全部订单")
            if (!FastDoubleClickUtils.isFastDoubleClick(R.id.tbtn_bhpo_title_button)) {
                funClickListener?.onClickFun(appModuleInfo)
            }
        }
    }

    /**
     * Every tracked click uses the same event name and page path, with clickName appended to a
     * fixed card label.
     */
    fun onClickTrack(clickName: String) {
        SensorBuryData.trackClickElement("entrust_service_card_button_click", "/app/home", "首页 - 待施工卡片 - $clickName", "clickElement")
    }
}
