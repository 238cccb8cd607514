/*
 * Shows the child items of one pre-check step in a list, lets the user fill a VIN, photograph the
 * dashboard or view its pictures, and then saves the step. The check and step ids travel as intent
 * extras from startActivity into PreCheckManager for both loading and saving. A row click stores
 * its item in currentItem, launches another screen, and onActivityResult writes that screen's
 * result back into the same item before refreshing the adapter. The dataChanged flag, set from an
 * EventBus event or a VIN result, decides whether leaving the screen first shows a save
 * confirmation.
 */
package cn.dortemex.merchant.precheck.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.dortemex.merchant.R
import cn.dortemex.merchant.common.WatchCheckPictureActivity
import cn.dortemex.merchant.precheck.PreCheckManager
import cn.dortemex.merchant.precheck.adapter.PreCheckCombineCheckAdapter
import cn.dortemex.merchant.precheck.model.PreCheckItemModel
import cn.dortemex.merchant.second_car.photo.TakeCaptureActivity
import com.qmuiteam.qmui.widget.dialog.QMUIDialog
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.dortemex.android.lib.util.KeyboardUtil
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.lib.util.log.AppLog
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity
import com.dortemex.android.midlib.lanhu.base.TuhuShopBaseActivity
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder
import com.dortemex.android.midlib.lanhu.event.RefreshEvent
import com.dortemex.android.midlib.lanhu.model.three_check_model.CheckImgModel
import com.dortemex.android.midlib.lanhu.permission.PermissionCallback
import com.dortemex.android.midlib.lanhu.permission.PermissionHelper
import com.dortemex.android.midlib.lanhu.router.Router
import com.dortemex.android.thbase.lanhu.widgets.Decoration
import com.dortemex.android.thbase.lanhu.widgets.SpaceItemDecoration
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class PreCheckCombineCheckActivity : BaseV2Activity() {
    companion object {
        /**
         * Both request codes are matched in onActivityResult; the scan and the search VIN screens
         * share the first code, so their results are handled the same way.
         */
        private const val REQUEST_CODE_VIN = 9090
        private const val REQUEST_CODE_TAKE_PHOTO = 9098
        /**
         * The extras "checkId" and "stepId" set here are read back by loadItemData and by both
         * savePreCheck calls; openTransparent runs after startActivity on the calling activity.
         */
        fun startActivity(activity: TuhuShopBaseActivity, checkId: String, stepId: String) {
            activity.startActivity(
                Intent(activity, PreCheckCombineCheckActivity::class.java)
                    .putExtra("checkId", checkId)
                    .putExtra("stepId", stepId)
            )
            activity.openTransparent()
        }
    }

    /**
     * Set to true by a RefreshEvent with code 10002 or by a VIN result; the dashboard photo result
     * leaves it unchanged.
     */
    private var dataChanged = false

    private val titleBarViewController by lazy { TitleBarHolder(findViewById(R.id.title_bar)) }

    var adapter: PreCheckCombineCheckAdapter? = null
    /**
     * Holds the row clicked last; onActivityResult attaches each returned VIN or photo to this
     * item, so a result always lands on the most recently clicked row.
     */
    var currentItem: PreCheckItemModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_pre_check_v2_combine_check)
        EventBus.getDefault().register(this)
        initTitleBar()
        loadItemData()
    }

    private fun initTitleBar() {
        titleBarViewController.ll_back.visibility = View.VISIBLE
        titleBarViewController.ll_back.setOnClickListener {
            handleBack()
        }
        setTitleBarColor(titleBarViewController.titleBar,R.color.th_color_white)
    }

    /**
     * When dataChanged is true, the PreCheckManager save dialog is shown instead of closing;
     * otherwise the screen closes with finishTransparent.
     */
    private fun handleBack() {
        if (dataChanged) PreCheckManager.instance.saveConfirmDialog(this)
        else finishTransparent()
    }

    /**
     * Public because it is called both from the PermissionCallback and from onPermissionsGranted;
     * it hides the soft keyboard of the list before starting the capture screen.
     */
    fun openCaptureActivity() {
        KeyboardUtil.hideSoftInput(
            this@PreCheckCombineCheckActivity,
            findViewById<RecyclerView>(R.id.recyclerView)
        )
        val intent = Intent(this@PreCheckCombineCheckActivity, TakeCaptureActivity::class.java)
        intent.putExtra("name", "仪表盘")
        //是否可从相册选择图片
        intent.putExtra("needAlbum", false)
        //是否可开启闪光灯
        intent.putExtra("needLight", false)
        //是否加水印
        intent.putExtra("needWater", true)
        //拍照图片类型
        intent.putExtra("type", 2)
        startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO)
    }

    /**
     * Everything, including the save button listener, is wired inside the load callback, so the
     * save button has no listener until the item data has arrived.
     */
    private fun loadItemData() {
        PreCheckManager.instance.getItemData(
            this,
            intent.getStringExtra("checkId"),
            intent.getStringExtra("stepId")
        ) {
            titleBarViewController.title.text = it.displayName
            // When children is null no list or adapter is built, adapter stays null, and a later
            // save click does nothing.
            it.children?.let { children ->
                findViewById<RecyclerView>(R.id.recyclerView).let { recyclerView ->
                    recyclerView.layoutManager = LinearLayoutManager(this)
                    adapter = PreCheckCombineCheckAdapter(children)
                    adapter?.let { adapter ->
                        adapter.setOnItemChildClickListener { _, view, position ->
                            currentItem = adapter.data[position]
                            when (view.id) {
                                R.id.tv_vin_result -> {
                                    val bundle = Bundle().apply {
                                        // The first option's text is passed on as the current VIN,
                                        // and needSearch is set to false.
                                        putString("vinCode", currentItem?.options?.firstOrNull()?.textValue)
                                        putBoolean("needSearch", false)
                                    }
                                    Router.goActivityByRouterWithBundle(this@PreCheckCombineCheckActivity, "/selectCar/WelcomingVinSearch", bundle, REQUEST_CODE_VIN)
                                    openTransparent()
                                }
                                R.id.iv_vin -> {
                                    val bundle = Bundle().apply {
                                        putBoolean("isPreCheck", true)
                                    }
                                    Router.goActivityByRouterWithBundle(this@PreCheckCombineCheckActivity, "/selectCar/vINBeginScan", bundle, REQUEST_CODE_VIN)
                                    openTransparent()
                                }
                                // Camera and storage permission is requested first; the capture
                                // screen opens only in onHasPermission, and a refusal does
                                // nothing.
                                R.id.iv_dashboard_takephoto, R.id.tv_dashboard_takephoto -> {
                                    PermissionHelper.requestCameraStorage(this, object : PermissionCallback {
                                        override fun onUserCancelPermission(vararg strings: String?) {}
                                        override fun onHasPermission() {
                                            openCaptureActivity()
                                        }
                                    })
                                }
                                R.id.iv_dashboard_photo -> {
                                    // Only the url of each image is copied; when imgs is null the
                                    // viewer receives an empty list.
                                    val list = arrayListOf<CheckImgModel>()
                                    currentItem?.imgs?.forEach {
                                        val imgModel = CheckImgModel()
                                        imgModel.url = it.url
                                        list.add(imgModel)
                                    }
                                    val intent = Intent(this@PreCheckCombineCheckActivity, WatchCheckPictureActivity::class.java).putExtra("imglist", list)
                                    startActivity(intent)
                                    openTransparent()
                                }
                            }
                        }
                        recyclerView.adapter = adapter
                        recyclerView.addItemDecoration(SpaceItemDecoration(8f, Decoration.TOP))
                        adapter.notifyDataSetChanged()
                    }

                }
            }
            findViewById<QMUIRoundButton>(R.id.qrb_save).setOnClickListener {
                adapter?.let {
                    for (bean in it.data) {
                        // For the CarMileage row the entered value is the last chosen option with
                        // non-blank text, because the forEach overwrites mileage. For example,
                        // lastMileage "12000" and an entry of "11500" give 12000.0 > 11500.0, so
                        // the dialog with bean.tips appears. With no entry currentMileage stays
                        // 0.0, so any positive last mileage triggers the dialog.
                        if ("CarMileage" == bean.keyName) {
                            var currentMileage = 0.0
                            var mileage: String? = null
                            bean.options?.forEach { option ->
                                if (option.chosen && !option.textValue.isNullOrBlank()) {
                                    mileage = option.textValue
                                }
                            }
                            var lastMileage = 0.0
                            try {
                                // A blank or unparsable lastMileage counts as 0.0, and the
                                // comparison then never shows the dialog.
                                lastMileage = if (!bean.lastMileage.isNullOrBlank()) bean.lastMileage?.toDouble() ?: 0.0 else 0.0
                            } catch (e: NumberFormatException) {
                                // 上次里程无法解析时按 0 处理
                            }
                            mileage?.let { value -> currentMileage = value.toDouble() }
                            if (lastMileage > currentMileage) {
                                val builder = QMUIDialog.MessageDialogBuilder(this)
                                builder.setMessage(bean.tips)
                                builder.addAction("取消") { dialog, _ -> dialog.dismiss() }
                                builder.addAction("确定") { dialog, _ ->
                                    dialog.dismiss()
                                    PreCheckManager.instance.savePreCheck(this, it.data, intent.getStringExtra("checkId"), intent.getStringExtra("stepId")) {
                                        finishTransparent()
                                    }
                                }
                                builder.create().show()
                                // Leaves the whole click handler, so the step is saved only if the
                                // user confirms in the dialog; cancelling keeps the screen open
                                // unsaved.
                                return@setOnClickListener
                            }
                        }
                    }
                    // Reached when there is no CarMileage row or the mileage did not go down; the
                    // screen closes once the save callback runs.
                    PreCheckManager.instance.savePreCheck(this, it.data, intent.getStringExtra("checkId"), intent.getStringExtra("stepId")) {
                        finishTransparent()
                    }
                }
            }
        }
    }

    @Subscribe
    fun changeDataEvent(event: RefreshEvent) {
        // Only code 10002 marks the data as changed; any other RefreshEvent code is ignored.
        if (event.code == 10002) {
            dataChanged = true
        }
    }

    /**
     * A null data intent is ignored for both request codes, and resultCode is not checked.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        data?.let {
            when (requestCode) {
                REQUEST_CODE_VIN -> {
                    it.getStringExtra("vin").let { vin ->
                        currentItem?.options?.firstOrNull()?.textValue = vin
                    }
                    val vinImg = it.getStringExtra("vinImg")
                    // On success the uploaded url is appended to the item's existing imgs, and on
                    // failure it is only logged. dataChanged and the adapter refresh run right
                    // after the upload call, not inside its success callback.
                    PreCheckManager.instance.uploadImg(vinImg, {
                        AppLog.d("上传失败")
                    },{
                        if (ObjectUtil.checkNull(currentItem?.imgs)) {
                            currentItem?.imgs = arrayListOf()
                        }
                        currentItem?.imgs!!.add(PreCheckItemModel.ImgModel().apply {
                            url = it
                        })
                    })
                    dataChanged = true
                    adapter?.notifyDataSetChanged()
                }
                REQUEST_CODE_TAKE_PHOTO -> {
                    val photoPath = it.getStringExtra("photo_path")
                    // A loading indicator covers the upload; both callbacks dismiss it before
                    // doing anything else.
                    loading()
                    PreCheckManager.instance.uploadImg(photoPath, {
                        dismissLoading()
                        showToast("上传失败")
                    },{
                        dismissLoading()
                        // Unlike the VIN branch, a successful upload replaces every existing image
                        // with the single new url, so the dashboard keeps one photo.
                        if (ObjectUtil.checkNull(currentItem?.imgs)) {
                            currentItem?.imgs = arrayListOf()
                        } else {
                            currentItem?.imgs?.clear()
                        }
                        currentItem?.imgs!!.add(PreCheckItemModel.ImgModel().apply {
                            url = it
                        })
                        adapter?.notifyDataSetChanged()
                    })
                }
            }
        }
    }

    override fun onPermissionsGranted(requestCode: Int, perms: Array<String?>) {
        when (requestCode) {
            // Request code 5 leads to the same capture screen as the PermissionCallback path.
            5 -> {
                openCaptureActivity()
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The hardware back key goes through the same handleBack as the title bar button, and
        // returning true keeps the default finish from running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate, so events stop reaching this screen once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }
}
