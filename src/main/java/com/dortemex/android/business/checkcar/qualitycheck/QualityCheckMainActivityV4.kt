/*
 * Shows one quality check order for a work order: it loads the order, flattens its category groups
 * into a single list, and lets the user set rework reasons and attach photos per item. onCreate
 * injects receiveId, wires the views, then calls getData. getData fills mainModel and the shared
 * checkItems list, then asks for reminder popups. Rework choices and uploaded photos change
 * checkItems entries in place, using the index held in selectedPosition. Save, back and submit all
 * pass checkItems to QualityCheckHelper.saveQualityCheck (true for save and back, false for
 * submit), and back only saves when the order has a checkId.
 */
package com.dortemex.android.business.checkcar.qualitycheck

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.fastjson.JSONObject
import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.dortemex.android.business.base.AppConfig
import com.dortemex.android.business.base.model.H5Config
import com.dortemex.android.business.base.router.RouterHelper
import com.dortemex.android.business.base.router.RouterNavigation
import com.dortemex.android.business.base.service.IBusinessBaseService
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.qualitycheck.adapter.QualityCheckItemAdapter
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckInfoModel
import com.dortemex.android.business.checkcar.qualitycheck.dialog.CrossQualityRemindDialog
import com.dortemex.android.business.checkcar.qualitycheck.helper.QualityCheckHelper
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckItem
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckItemModel
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckMainModel
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService
import com.dortemex.android.business.checkcar.view.TireChangeAlertDialog
import com.dortemex.android.lib.dialog.base.BaseDialog
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.button.THButton
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.ToastUtil2
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper
import com.dortemex.android.lib.util.service.THServiceManager
import com.dortemex.android.lib.widget.recyclerview.Decoration
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration
import com.dortemex.android.platform.THHttpPlatFormRequest
import com.dortemex.android.platform.THHttpPlatFormResponse
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.dispatch.login.ILoginDispatch
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import com.dortemex.android.platform.takephoto.TakeCaptureActivity
import org.json.JSONException
import permission.PermissionRequester
import app.permission2.PermissionResultListener

@Route(path = "/receiveCheck/qualityCheck")
class QualityCheckMainActivityV4 : TuhuShopBaseActivity() {
    /**
     * 工单ID
     */
    @Autowired(name = "recId")
    @JvmField
    var receiveId: String? = null

    /**
     * 单子模型
     */
    private var mainModel: QualityCheckMainModel? = null

    /**
     * 当前操作的质检单记录模型
     */
    private var checkItems: ArrayList<QualityCheckItemModel> = ArrayList()

    /**
     * 当前点击的质检项位置
     */
    private var selectedPosition = -1

    /**
     * Lazy, so the one adapter is built on first use in initView and reused by every later
     * refresh.
     */
    private val adapter: QualityCheckItemAdapter by lazy {
        QualityCheckItemAdapter(this)
    }


    /**
     * 检测是否上传行驶证开关是否开启
     */
    private fun loadDrivingLicenseTip() {
        // Runs in onCreate and again in every onResume, so the tip updates after the user returns
        // from the upload page. A true result shows the tip and a failure hides it. A false or
        // null result leaves the tip's visibility as it was.
        val businessCheckCarService = THServiceManager.get(IBusinessCheckCarService::class.java)
        val requestJson = JSONObject()
        if (businessCheckCarService != null) {
            // qcId is sent only when the check-car service is registered; recId is always sent,
            // even when null.
            requestJson["qcId"] = businessCheckCarService.getEmployeeId().toString()
        }
        requestJson["recId"] = receiveId
        THHttpPlatFormRequest.builder(this, AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_get_quality_tips))
                .response(object : THHttpPlatFormResponse<Boolean>() {
                    override fun failed(i: Int, s: String?, s1: String?) {
                        findViewById<LinearLayout>(R.id.ll_driving_license_tip).visibility = View.GONE
                    }

                    override fun success(data: Boolean?) {
                        if (data == true) {
                            findViewById<LinearLayout>(R.id.ll_driving_license_tip).visibility = View.VISIBLE
                        }
                    }
                }).build().get(requestJson)
    }

    /**
     * 加载车辆信息
     */
    private fun bindCarInfo() {
        // Every field comes from mainModel through safe calls, so a missing car info block leaves
        // null texts rather than throwing.
        ImageLoaderUtils.INSTANCE.displayIcon(findViewById<ConstraintLayout>(R.id.layout_car_info).
                findViewById<View>(R.id.iv_brand_logo), mainModel?.userAndCarInfo?.carBrandUrl)

        findViewById<ConstraintLayout>(R.id.layout_car_info).
        findViewById<TextView>(R.id.tv_vehicle).text = mainModel?.userAndCarInfo?.vehicle
        findViewById<ConstraintLayout>(R.id.layout_car_info)
                .findViewById<TextView>(R.id.tv_saleName).text = mainModel?.userAndCarInfo?.salesName
        findViewById<ConstraintLayout>(R.id.layout_car_info)
                .findViewById<TextView>(R.id.tv_carNo).text = mainModel?.userAndCarInfo?.carPlate
        val totalMileage = mainModel?.userAndCarInfo?.totalMileage
        // Mileage "12000" is shown as "12000公里"; a value that ObjectUtil.checkNull treats as empty
        // shows "暂无" instead.
        if (ObjectUtil.checkNull(totalMileage)) {
            findViewById<ConstraintLayout>(R.id.layout_car_info)
                    .findViewById<TextView>(R.id.tv_Kilometers).text = "暂无"
        } else {
            findViewById<ConstraintLayout>(R.id.layout_car_info)
                    .findViewById<TextView>(R.id.tv_Kilometers).text = mainModel?.userAndCarInfo?.totalMileage + "公里"
        }
    }

    /**
     * 返回按钮位置点击
     */
    private fun onBackClick(view: View) {
        // Follows the same rule as the hardware back key in onKeyDown: save then exit when a
        // checkId exists, otherwise close at once.
        if (ObjectUtil.checkNotNull(mainModel?.checkId)) {
            saveQualityCheckAndExit(true)
        } else {
            finishTransparent()
        }
    }

    /**
     * 保存按钮点击
     */
    private fun onSaveCheckClick(view: View) {
        // Does nothing when the order has no checkId.
        if (ObjectUtil.checkNotNull(mainModel?.checkId)) {
            saveQualityCheckAndExit(false)
        }
    }

    /**
     * 上传行驶证按钮点击
     */
    private fun onNoticeBarClick(businessBaseService: IBusinessBaseService, view: View?) {
        val bundle = Bundle()
        // The techId is passed as a string, and loadNetDrivingLicense false is sent to the upload
        // page. The tip refreshes when this activity resumes.
        bundle.putString("techId", businessBaseService.techId.toString())
        bundle.putBoolean("loadNetDrivingLicense", false)
        RouterHelper.goActivityByRouterWithBundle("/tech/upload_driving_license", bundle)
    }

    /**
     * 提交按钮点击
     */
    private fun onSubmitClick(view: View) {
        // isHKG is read once, when the button is clicked, and that value decides later what
        // happens after a successful submit.
        val isHKG = THServiceManager.get(ILoginDispatch::class.java) != null && THServiceManager.get(ILoginDispatch::class.java).isHKG
        THDialogHelper.showDialog(this,
                "提示",
                "是否确认提交？",
                "确认",
                { baseDialog ->
                    this@QualityCheckMainActivityV4.saveReport(isHKG, baseDialog)
                },
                "取消",
                { dismissDialog(it) })
    }

    private fun saveReport(isHKG: Boolean, baseDialog: BaseDialog) {
        // The click is tracked before the save request starts, so it is logged even if the save
        // fails.
        SensorBuryData.trackClickElement("send_quality_check_report_click",
                "/qualityCheck",
                "质检预览 - 发送质检报告 - $receiveId",
                "clickElement")
        // The false flag sets this save apart from the plain save and back paths, which pass true.
        QualityCheckHelper.getInstance().saveQualityCheck(
                this,
                false,
                mainModel?.checkId,
                mainModel?.stepId,
                checkItems,
                { success, position ->
                    baseDialog.dismiss()
                    if (success) {
                        // After a successful save, the isHKG case opens the preview with recId as
                        // an Int plus the checkId; any other case just finishes the activity.
                        if (isHKG) {
                            startActivity(
                                    Intent(this@QualityCheckMainActivityV4, QualityCheckPreviewActivity::class.java)
                                            .putExtra("recId", receiveId?.toInt())
                                            .putExtra("checkId", mainModel?.checkId)
                            )
                        } else {
                            finish()
                        }
                    } else {
                        // 刷新列表
                        adapter.notifyDataSetChanged()
                        // 滚动到回调返回的位置
                        postDelayed({
                            val view = adapter.getViewByPosition(findViewById(R.id.recyclerView), position,
                                    R.id.ll_check_item)
                            if (view != null) {
                                // The RecyclerView never scrolls itself, so the target is the
                                // row's top plus the list's top inside the NestedScrollView. For
                                // example, 300 + 640 scrolls to 940.
                                findViewById<NestedScrollView>(R.id.nestScrollView).smoothScrollTo(0, view.top + findViewById<RecyclerView>(R.id.recyclerView).top)
                            }
                        }, 500L)
                    }

                },
                { getData() },
                {
                    baseDialog.dismiss()
                })
    }


    private fun dismissDialog(baseDialog: BaseDialog) {
        baseDialog.dismiss()
    }

    private fun onItemChildClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // The position is stored first because the rework picker and the camera report back later
        // and read selectedPosition.
        selectedPosition = position
        if (view.id == R.id.ll_need_rework) {
            //需要重工
            QualityCheckHelper.getInstance()
                    .showReWorkReason(this@QualityCheckMainActivityV4,
                            checkItems[position].reworkReasonCode ?: "",
                            checkItems[position].reworkReasonRemark
                                    ?: "",
                            { qualityCheckItem, remark -> onReworkReasonSelected(qualityCheckItem, remark) })
        } else if (view.id == R.id.ll_update) {
            //拍照
            if (checkItems[selectedPosition].imgAndInit.size >= 4) {
                showToast("最多拍摄4张照片")
            } else {
                takePhoto()
            }
        }
    }

    /**
     * 重工原因选择
     *
     * @param qualityCheckItem
     * @param remark
     */
    private fun onReworkReasonSelected(qualityCheckItem: QualityCheckItem?, remark: String) {
        // Changes the shared model in place; the adapter shows it after notifyItemChanged.
        val model = checkItems[selectedPosition]
        model.reworkReasonCode = qualityCheckItem?.code.toString()
        model.reworkReasonName = qualityCheckItem?.name
        model.reworkReasonRemark = remark

        // Completion is only recomputed while the item is incomplete, so this path never turns a
        // complete item back to incomplete.
        if (!model.complete) {
            model.complete = QualityCheckHelper.getInstance().judgeItemCompleteState(model)
        }

        adapter.notifyItemChanged(selectedPosition)
    }

    private fun routeToResult(router: String?, isShowCommentDialog: Boolean) {
        // A null or empty router does nothing. A link starting with "http" opens as a web page;
        // anything else is parsed as a router Uri and gets the isShowCommentDialog flag.
        if (!TextUtils.isEmpty(router)) {
            if (router!!.startsWith("http")) {
                openH5Page(router)
            } else {
                val bundle = Bundle()
                bundle.putBoolean("isShowCommentDialog", isShowCommentDialog)
                RouterHelper.goActivityByRouterUriWithBundle(Uri.parse(router), bundle)
            }
        }
    }

    //路由处理
    private fun openH5Page(url: String?) {
        // The same url is used for the release, work and ut settings. isShowCommentDialog is
        // always true here, whatever the caller passed to routeToResult.
        val routerNavigation = RouterNavigation(this, "/h5/commonOrigin")
        val h5Config = H5Config()
        h5Config.setNeedBar(true)
        h5Config.setReleaseUrl(url)
        h5Config.setWorkUrl(url)
        h5Config.setUtUrl(url)
        routerNavigation.addSerializableParam("applicationName", "JCZJ")
        routerNavigation.addSerializableParam("isShowCommentDialog", true)
        routerNavigation.addSerializableParam("H5Config", h5Config)
        routerNavigation.openRouter()
    }

    /**
     * When bBack is true the activity closes whatever the save result was. Otherwise a toast
     * appears only on success and the user stays on the page.
     */
    private fun saveQualityCheckAndExit(bBack: Boolean) {
        QualityCheckHelper.getInstance().saveQualityCheck(
                this,
                true,
                mainModel?.checkId,
                mainModel?.stepId,
                checkItems,
                { saveResult, _ ->
                    //返回时直接退出，否则保存成功后弹出Toast提示
                    if (bBack) {
                        finishTransparent()
                    } else {
                        if (saveResult) {
                            showToast("当前质检已保存，你可以返回继续施工")
                        }
                    }
                },
                { getData() })
    }

    private fun showTireChangeAlert(hasChange: Boolean?) {
        // Only an explicit true shows the alert; false and null do nothing.
        if (hasChange == true) {
            val b = TireChangeAlertDialog.newInstance(applicationContext, true)
            val alertDialog: BaseDialog = b.setKnownTireChange(object : TireChangeAlertDialog.OnKnownListener {
                override fun hasKnown() {
                    // Acknowledging sends a state update for the current checkId. Both callbacks
                    // dismiss the dialog b, and the second one also shows a non-empty error
                    // message.
                    QualityCheckHelper.getInstance().updateState(mainModel?.checkId, this@QualityCheckMainActivityV4,
                            {
                                b.dismissAllowingStateLoss()
                            }, { onStateUpdated(it, b) })
                }
            })
            // Shown through supportFragmentManager with the activity's class name as its tag.
            alertDialog.show("QualityCheckMainActivityV4", supportFragmentManager)
        }
    }


    private fun onStateUpdated(errorMessage: String?, b: TireChangeAlertDialog) {
        b.dismissAllowingStateLoss()
        // An empty or null message gives no toast; the dialog is already dismissed.
        if (!TextUtils.isEmpty(errorMessage)) {
            ToastUtil2.getInstance().showCommonToast(this, errorMessage)
        }
    }


    /**
     * 提交质检单
     */
    private fun submitReport() {
        // The body carries checkId, recId, an empty customerSignatureUrl and optVersion "3", and
        // it is sent with POST.
        val jsonObject = JSONObject()
        jsonObject["checkId"] = mainModel?.checkId
        jsonObject["recId"] = receiveId
        jsonObject["customerSignatureUrl"] = ""
        jsonObject["optVersion"] = "3"

        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + resources.getString(R.string.quality_submit))
                .response(object : THHttpPlatFormResponse<String>() {
                    override fun failed(errorCode: Int, errorMessage: String, showMessage: String) {
                        showToast(errorMessage)
                    }

                    override fun success(response: String?) {
                        try {
                            // A JSON parse error jumps straight to the catch block, so no result
                            // is set, nothing routes, and the activity stays open.
                            val jsonObject = if ((response != null)) org.json.JSONObject(response) else null
                            setResult(Activity.RESULT_OK)
                            showToast("保存成功")
                            val router = jsonObject?.optString("reportRouter")
                            // Query parameters are added to reportRouter. For example,
                            // "/report/view" becomes
                            // "/report/view?apiVersion=…&channel=…&deviceId=…&recId=123&checkId=…"
                            // and then goes through routeToResult.
                            routeToResult("$router?apiVersion=${AppConfig.apiVersionCode}&channel=${AppConfig.channel}&deviceId=${AppConfig.deviceId}&recId=$receiveId&checkId=${if (mainModel?.checkId != null) mainModel?.checkId else null}", true)
                            finishTransparent()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                            // Parse errors are reported only when the usability tracker service is
                            // registered.
                            if (THServiceManager.get(ITrackUsabilityDispatch::class.java) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch::class.java).trackCodeError(e, "")
                            }
                        }

                    }
                }).build().postBody(jsonObject)
    }

    /**
     * 导航栏初始化方法
     */
    private fun initTitleBar() {
        // The on-screen back button takes the same save-or-close path as the hardware back key.
        findViewById<ImageView>(R.id.btn_back).setOnClickListener {
            onBackClick(it)
        }
        TitleBarHelper.setImmersiveTitleBar(this@QualityCheckMainActivityV4, findViewById<View>(R.id.status_bar))
        TitleBarHelper.setStatusBarTextColor(this, false)
    }


    /**
     * 加载数据
     */
    fun getData() {
        // Falls back to the "receiveId" extra only when the routed recId is empty; a missing id is
        // sent as "".
        if (ObjectUtil.checkNull(receiveId) && intent.hasExtra("receiveId")) {
            receiveId = intent.getStringExtra("receiveId")
        }
        showLoadingView()
        QualityCheckHelper.getInstance().getMainData(this, receiveId
                ?: "",
                {
                    showToast(it)
                    // The retry button calls getData again, so repeated failures keep offering a
                    // retry.
                    failedLoadView("提示", "数据加载失败", "再试一次") {
                        getData()
                    }
                }, {
            finishLoadView()
            mainModel = it

            // Clearing keeps the same list instance that the adapter was given, so reloads after
            // saving replace local edits with server data.
            checkItems.clear()
            //遍历分类层次结构
            if (it.checkStructs != null) {
                for (structsBean in it.checkStructs) {
                    val structsSize = structsBean.checkItems.size
                    for (i in 0 until structsSize) {
                        // Only the first item of each group carries the group's display name.
                        // Groups A (3 items) and B (2 items) give a 5-item list with items 0 and 3
                        // tagged.
                        if (i == 0) {
                            structsBean.checkItems[i].parentDisplayName = structsBean.displayName
                        }
                        checkItems.add(structsBean.checkItems[i])
                    }

                }
            }
            bindCarInfo()
            adapter.setNewData(checkItems)
            // The prompt appears only when hasBindOrder is exactly false; null skips it. "放弃"
            // closes the activity.
            if (mainModel?.hasBindOrder != null && mainModel?.hasBindOrder == false) {
                THDialogHelper.showDialog(this,
                        "提示",
                        "未关联到任何订单，确定要进行质检吗？",
                        "继续",
                        {
                            it.dismiss()
                        },
                        "放弃",
                        {
                            it.dismiss()
                            finishTransparent()
                        })
            }
            if (mainModel != null) {
                getQualityCheckData()
            }

        })
    }

    fun getQualityCheckData() {
        val jsonObject = JSONObject()
        // checkId is added only when it is non-blank; type is always "quality".
        if (mainModel != null && mainModel?.checkId != null && !mainModel?.checkId.isNullOrBlank()) {
            jsonObject["checkId"] = mainModel?.checkId.toString()
        }
        jsonObject["type"] = "quality"
        THHttpPlatFormRequest.builder(this,
                AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_get_quality_popups))
                .loading(true)
                .response(object : THHttpPlatFormResponse<List<CrossQualityCheckInfoModel>>() {
                    override fun success(data: List<CrossQualityCheckInfoModel>?) {
                        // A null or empty list shows nothing. setData only runs when checkId is
                        // non-null, but show is called either way, and the callback does nothing.
                        if (!data.isNullOrEmpty()) {
                            val instance = CrossQualityRemindDialog.newInstance()
                            mainModel?.checkId?.let {
                                instance.setData(this@QualityCheckMainActivityV4, it, "quality", data)
                            }
                            instance.setCallBackListener {
                            }
                            instance.show()
                        }
                    }

                    override fun failed(errorCode: Int, errorMessage: String, showMessage: String) {
                        ToastUtil2.getInstance().showShort(this@QualityCheckMainActivityV4, errorMessage)
                    }

                }).build().get(jsonObject)

    }


    /**
     * 初始化UI，绑定控件
     */
    fun initView() {
        // The service is captured here so the notice bar click can read techId later.
        val businessBaseService = THServiceManager.get(IBusinessBaseService::class.java)
        // Assigned to the inherited mEmptyView field used with the loading and failure views.
        mEmptyView = findViewById<QMUIEmptyView>(R.id.empty_view)
        findViewById<THButton>(R.id.btn_aqcmv4_save_quality_check).setOnClickListener {
            onSaveCheckClick(it)
        }

        findViewById<THNoticeBar>(R.id.nb_quality_check_v4).setNoticeBarButtonClickListener {
            onNoticeBarClick(businessBaseService, it)
        }

        findViewById<THButton>(R.id.btn_aqcmv4_submit_quality_check).setOnClickListener {
            onSubmitClick(it)
        }

        // Turning off vertical scrolling leaves all scrolling to the outer NestedScrollView, which
        // is why saveReport scrolls that view.
        val manager = object : LinearLayoutManager(this@QualityCheckMainActivityV4) {
            override fun canScrollVertically(): Boolean {
                // 列表自身不纵向滚动
                return false
            }
        }
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(8f, Decoration.TOP))
        adapter.bindToRecyclerView(findViewById(R.id.recyclerView))
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // Child clicks on rows go to onItemChildClick with the row index.
        adapter.setOnItemChildClickListener { baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int ->
            onItemChildClick(baseQuickAdapter, view, position)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when(requestCode){
            // 10001 is the request code used in takePhoto. With no photo_path, for example after
            // cancelling, nothing happens.
            10001 ->{
                val path = data?.getStringExtra("photo_path")
                if (path != null) {
                    loading()
                    QualityCheckHelper.getInstance().uploadImg(path, {
                        showToast("上传失败")
                        dismissLoading()
                    }, {
                        // getOrNull ignores an out-of-range selectedPosition. The photo is added
                        // to whichever item was selected when the camera opened, and completion is
                        // recomputed only if the item was incomplete.
                        val model = checkItems.getOrNull(selectedPosition)
                        dismissLoading()
                        if (model == null) return@uploadImg
                        model.imgAndInit.add(it)
                        if (!model.complete) {
                            model.complete = QualityCheckHelper.getInstance().judgeItemCompleteState(model)
                        }
                        adapter.notifyItemChanged(selectedPosition)
                    })
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quality_check_main_v4)
        // Injection must come before getData, which reads receiveId. initView must also run first
        // because getData uses the adapter and the empty view.
        RouterHelper.inject(this)
        initTitleBar()
        initView()
        getData()
        // On first start, this call and the one in onResume both send a tip request.
        loadDrivingLicenseTip()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Only key-down events are handled, and returning true consumes them so the default back
        // handling never runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event?.action == KeyEvent.ACTION_DOWN) {
            //处理返回键
            if (ObjectUtil.checkNotNull(mainModel?.checkId)) {
                saveQualityCheckAndExit(true)
            } else {
                finishTransparent()
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onResume() {
        super.onResume()
        loadDrivingLicenseTip()
    }

    override fun permissionAllowed(requestCode: Int, permissionArray: Array<String>?) {
        super.permissionAllowed(requestCode, permissionArray)
        // A permission granted through the base class's flow retries the photo capture.
        takePhoto()
    }

    fun takePhoto(){
        PermissionRequester.requestCameraStorage(this,
                object : PermissionResultListener {
                    override fun onHasPermission() {
                        // The bounds check stops the camera from opening when no row has been
                        // selected yet (selectedPosition -1).
                        if (selectedPosition >= 0 && selectedPosition < checkItems.size) {
                            val intent = Intent(this@QualityCheckMainActivityV4, TakeCaptureActivity::class.java)
                            intent.putExtra("name", checkItems[selectedPosition].standardImageName)
                            intent.putExtra("tap", -1)
                            intent.putExtra("type", 9)
                            intent.putExtra("needAlbum", false)
                            intent.putExtra("needTechId", true)
                            intent.putExtra("recId", receiveId)
                            // The result returns to onActivityResult under request code 10001.
                            startActivityForResult(intent, 10001)
                        }
                    }

                    // A refused permission is silently ignored.
                    override fun onUserCancelPermission(vararg permissionArray: String?) {
                    }
                })
    }
}
