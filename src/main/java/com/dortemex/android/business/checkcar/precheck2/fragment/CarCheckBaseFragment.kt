/*
 * Base fragment for one car pre-check step. It keeps three views in step: a car-part diagram
 * (carBaseView), a list of check items, and a two-column grid of the items that have abnormal
 * photos. updateItemContent stores the step ids and fills the list. After a 300 ms delay it
 * prepares the diagram, registers every child item with it, and puts the children that have images
 * into the grid. Clicks on parts, rows and photo tiles open the camera or the photo viewer, or
 * delete photos through doDeleteAbnormalImg, which saves the change and rolls it back if the save
 * fails. The canChangeVersion and newVersion flags move through saved state and the arguments
 * bundle, and the zoom buttons step the ZoomLayout within its limits.
 */
package com.dortemex.android.business.checkcar.precheck2.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qmuiteam.qmui.widget.QMUIEmptyView
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.business.checkcar.precheck2.PreCheckCameraActivity
import com.dortemex.android.business.checkcar.precheck2.PreCheckViewPhotoActivity
import com.dortemex.android.business.checkcar.precheck2.adapter.InnerCheckExceptionImageListAdapter
import com.dortemex.android.business.checkcar.precheck2.adapter.InnerCheckListAdapter
import com.dortemex.android.business.checkcar.precheck2.view.CarCheckBaseView
import com.dortemex.android.business.checkcar.zoomlayout.ZoomLayout
import com.dortemex.android.lib.util.android.ContextHolder
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.dialog.THDialogHelper
import com.dortemex.android.platform.sensor.bury.SensorBuryData
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * Subclasses supply getBuryPrefix and the protected view fields. Those fields stay null until
 * assigned, and every use of them here is null-safe.
 */
abstract class CarCheckBaseFragment : BaseCheckFragment() {
    /**
     * 是否支持切换版本。如果大小只支持一中版本则不需要支持切换
     */
    private var canChangeVersion: Boolean = false

    //设置是否支持切换检查单版本
    protected fun setCanChangeVersion(canChange: Boolean) {
        canChangeVersion = canChange
    }

    protected fun isCanChangeVersion(): Boolean {
        return canChangeVersion
    }

    /**
     * Returns the same flag as isCanChangeVersion. onSaveInstanceState stores this value.
     */
    override fun getCanChangeVersion(): Boolean {
        return canChangeVersion
    }
    /**
     *当前是否是使用的新版本
     */
    override fun getIsNewVersion() = newVersion
    /**
     * 是否是新版本
     */
    protected var newVersion: Boolean = false

    /**
     * Holds the pending delayed load started by updateItemContent. It is disposed before a new
     * load starts, when the load finishes, and in onDestroyView, so an old chain cannot write into
     * views that were replaced or destroyed.
     */
    private var disposable: Disposable? = null

    /**
     * Passed as the page argument to every SensorBuryData.trackClickElement call in this class.
     */
    private val pagePath = "/welcome/preCheck"

    //每次点击放大/缩小的步长
    private val zoomStep = 0.3

    /**
     * Copy of the images of the item being deleted, taken before any removal so the failure
     * callback of saveSingleCheck can put them back. Every delete reuses and clears this one list.
     */
    var savedImgs: ArrayList<PreCheckItemModel.ImgModel>? = null

    /**
     * These three ids come from the last updateItemContent call and are passed to the camera and
     * viewer activities and to saveSingleCheck. Until that call they keep their initial values.
     */
    private var stepId: String? = ""
    private var checkId: String = ""
    private var recId: String? = ""

    /**
     * Prefix added to every tracking label so subclasses can tell their events apart.
     */
    abstract fun getBuryPrefix(): String

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun initData() {

    }

    protected var carBaseView: CarCheckBaseView? = null

    protected var emptyTipView : View? = null
    protected var exceptionImageList: RecyclerView? = null
    protected var zoomLayout: ZoomLayout? = null
    protected var zoomInButton: TextView? = null //放大
    protected var zoomOutButton: TextView? = null //缩小

    var checkListAdapter: InnerCheckListAdapter? = null

    //异常图片
    var exceptionImageAdapter : InnerCheckExceptionImageListAdapter? = null

    /**
     * Registers the part click handler. updateItemContent calls this on the main thread each time
     * content loads, so the handler is replaced on every load. A deleteAll click asks for
     * confirmation first. Any other click opens the viewer at image 0 if the item already has
     * images, and otherwise opens the camera. A part whose itemModel is null ignores clicks.
     */
    open fun initCarBaseView() {
        carBaseView?.setCarPartClickListener { partKey, model, deleteAll ->
            if (deleteAll) {
                model.itemModel?.let {
                    showDeleteAbnormalDialog(it, partKey, model.oldVersionIndex)
                    //事件埋点
                    SensorBuryData.trackClickElement(
                        "del_all_abnormal_img",
                        pagePath, "${getBuryPrefix()}车部位 - 删除${model.partName}所有照片", "")
                }
            } else {
                model.itemModel?.let { itemModel ->
                    //已经确定是异常
                    if (ObjectUtil.checkNotNull(itemModel.imgs)) {
                        //预览异常照片
                        SensorBuryData.trackClickElement(
                            "modify_abnormal_picture",
                            pagePath, getBuryPrefix() + model.partName + "预览异常照片", "")
                        PreCheckViewPhotoActivity.startPreCheckCameraActivity(activity, model.itemModel,
                            checkId, stepId, recId, 0)
                    } else {
                        //设置为异常
                        SensorBuryData.trackClickElement(
                            "take_abnormal_picture",
                            pagePath, getBuryPrefix() + model.partName + "拍照", "")
                        PreCheckCameraActivity.startPreCheckCameraActivity(activity,
                            model.itemModel, checkId, stepId, recId, 0)
                    }
                }
            }
        }
    }

    /**
     * Delegates to the five-argument version, passing "" as statusKey.
     */
    override fun updateItemContent(
        itemModel: PreCheckItemModel?,
        stepId: String?,
        checkId: String,
        recId: String?
    ) {
        updateItemContent(itemModel, stepId, checkId, recId, "")
    }

    override fun updateItemContent(
        itemModel: PreCheckItemModel?,
        stepId: String?,
        checkId: String,
        recId: String?,
        statusKey: String?
    ) {
        // The ids are stored before the null check on itemModel, so later clicks and saves use
        // them even when no item is given.
        this.stepId = stepId
        this.checkId = checkId
        this.recId = recId
        itemModel?.let { item ->
            checkListAdapter?.apply {
                //保留上次异常信息
                setIsLastException(item.lastCheckTotal != 0)
                setNewData(item.children)
            }
            view?.findViewById<QMUIRoundLinearLayout>(R.id.alert_container)?.visibility =
                if (item.lastCheckTotal == 0) View.GONE else View.VISIBLE
            view?.findViewById<TextView>(R.id.alert_info)?.text =
                "老顾客来啦～${item.displayName}中上次有 ${item.lastCheckTotal} 项异常，上滑查看"
            //请求
            showLoadingView()
            // Cancels an unfinished earlier load. If two calls come within 300 ms, only the chain
            // from the second call reaches the views.
            disposable?.takeUnless { it.isDisposed }?.dispose()
            // Waits 300 ms, then runs initCarBaseView on the main thread. It then switches to a
            // new thread, emits each child, registers it with the diagram, keeps the children that
            // ObjectUtil.checkNotNull accepts for imgs, and collects them into one list. A null
            // children list gives an empty stream.
            disposable = Observable.just(1).delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    //车部位初始化
                    initCarBaseView()
                }
                .observeOn(Schedulers.newThread()) //以下代码块使用异步线程
                .flatMap { Observable.fromIterable(item.children ?: ArrayList<PreCheckItemModel>()) }
                .doOnNext {
                    // Registers each child under its keyName with index -1. doDeleteAbnormalImg
                    // uses the same index when it has no row position.
                    carBaseView?.setCarParModelCheckItem(it.keyName, -1, it, true)
                }
                .filter { ObjectUtil.checkNotNull(it.imgs) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread()) //在主线程中显示
                .subscribe {
                    // Back on the main thread, refreshes the diagram. emptyTipView is shown when
                    // the collected list passes checkNotNull and hidden otherwise;
                    // doDeleteAbnormalImg applies the same rule.
                    carBaseView?.updateSpecView()
                    if (ObjectUtil.checkNotNull(it)) {
                        emptyTipView?.visibility = View.VISIBLE
                    } else {
                        emptyTipView?.visibility = View.GONE
                    }
                    exceptionImageAdapter?.setNewData(it)
                    // Clears the field once the load is done, so the next load and onDestroyView
                    // see nothing pending.
                    disposable?.takeUnless { it.isDisposed }?.dispose()
                    disposable = null

                    //结束加载
                    finishLoadView()
                }
        }
    }

    /**
     * Shows the layout for the current version first, then sets up the item list, the photo grid
     * and the starting state of the zoom buttons.
     */
    override fun initViews(context: Context?, view: View?) {
        switchVersionView(newVersion)
        // emptyView is a field inherited from BaseCheckFragment and is filled from this layout.
        emptyView = this.view?.findViewById<QMUIEmptyView>(R.id.empty_view)
        //底部检查项
        this.view?.findViewById<RecyclerView>(R.id.inner_check_list)?.layoutManager =
            LinearLayoutManager(activity)
        checkListAdapter = InnerCheckListAdapter()
        // The layout must contain inner_check_list, because the non-null assertion throws if it is
        // absent.
        this.view?.findViewById<RecyclerView>(R.id.inner_check_list)!!.adapter = checkListAdapter
        //处理内容更新
        checkListAdapter?.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                // The take-photo button opens the camera for the item in that row at image index
                // 0. Nothing happens when the fragment has no activity.
                R.id.btn_bciicl_take_photo -> {
                    activity?.let {
                        PreCheckCameraActivity.startPreCheckCameraActivity(it,
                            checkListAdapter?.data?.get(position),
                            checkId,
                            stepId,
                            recId, 0)
                    }
                }
                else -> {
                }
            }
        }
        //这里是异常照片展示
        exceptionImageList?.layoutManager = GridLayoutManager(activity,2)
        // The grid shows two items per row.
        exceptionImageAdapter = InnerCheckExceptionImageListAdapter()
        exceptionImageList?.adapter = exceptionImageAdapter
        // Positions outside the adapter data are ignored, so a click on a stale position does
        // nothing.
        exceptionImageAdapter?.setOnItemChildClickListener { _, view, position ->
            if (position > -1 && position < exceptionImageAdapter?.data?.size?:0) {
                val itemModel = exceptionImageAdapter?.data?.get(position)
                itemModel?.let { theItemModel ->
                    when (view.id) {
                        // Deletes all images of the tile (index -1) without a confirmation dialog,
                        // unlike the part-diagram path. Passing -1 as oldVersionIndex makes the
                        // refresh fall back to notifyDataSetChanged.
                        R.id.tv_delete -> {
                            SensorBuryData.trackClickElement(
                                "del_all_abnormal_img",
                                pagePath, getBuryPrefix() + "预览 - 删除${theItemModel.displayName}所有照片", "")
                            doDeleteAbnormalImg(theItemModel, -1, theItemModel.keyName, -1)
                        }
                        // The first and second image views open the viewer at index 0 and 1. The
                        // matching delete buttons remove image 0 or image 1.
                        R.id.iv_exception_image_one -> {
                            PreCheckViewPhotoActivity.startPreCheckCameraActivity(
                                activity, theItemModel,
                                checkId, stepId, recId, 0)
                        }
                        // Removes only the first image. If the item has no image at that index, no
                        // image is removed but the save still runs.
                        R.id.fl_exception_image_delete_one -> {
                            SensorBuryData.trackClickElement(
                                "del_single_abnormal_img",
                                pagePath, getBuryPrefix() + "预览 - 删除${theItemModel.displayName}单张照片", "")
                            doDeleteAbnormalImg(theItemModel, 0, theItemModel.keyName, -1)
                        }
                        R.id.iv_exception_image_two -> {
                            PreCheckViewPhotoActivity.startPreCheckCameraActivity(
                                activity, theItemModel,
                                checkId, stepId, recId, 1)
                        }
                        R.id.fl_exception_image_delete_two -> {
                            SensorBuryData.trackClickElement(
                                "del_single_abnormal_img",
                                pagePath, getBuryPrefix() + "预览 - 删除${theItemModel.displayName}单张照片", "")
                            doDeleteAbnormalImg(theItemModel, 1, theItemModel.keyName, -1)
                        }
                    }
                }
            }
        }
        // 处理zoomLayout缩放
        zoomLayout?.let {
            // Sets the starting button state. Zoom-in is enabled and dark while below maxZoom,
            // zoom-out while above minZoom, and each turns grey and disabled at its limit. onScale
            // repeats this check on every gesture.
            if (it.currentZoom < it.maxZoom) {
                zoomInButton?.isEnabled = true
                zoomInButton?.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D))
            } else {
                zoomInButton?.isEnabled = false
                zoomInButton?.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF))
            }
            if (it.currentZoom > it.minZoom) {
                zoomOutButton?.isEnabled = true
                zoomOutButton?.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D))
            } else {
                zoomOutButton?.isEnabled = false
                zoomOutButton?.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF))
            }
        }
    }

    override fun bindListener() {
        // Recomputes the button state from the reported scale. If zoomLayout is null, both limits
        // fall back to 0.
        zoomLayout?.setZoomLayoutGestureListener(object : ZoomLayout.ZoomListener {
            override fun onScale(scale: Float) {
                //根据当前缩放比例更新放大/缩小按钮状态
                if (scale < (zoomLayout?.maxZoom ?: 0f)) {
                    zoomInButton?.isEnabled = true
                    zoomInButton?.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D))
                } else {
                    zoomInButton?.isEnabled = false
                    zoomInButton?.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF))
                }
                if (scale > (zoomLayout?.minZoom ?: 0f)) {
                    zoomOutButton?.isEnabled = true
                    zoomOutButton?.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D))
                } else {
                    zoomOutButton?.isEnabled = false
                    zoomOutButton?.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF))
                }
            }

            override fun onDoubleTap() {}

            override fun onScrollBegin() {}
        })
        //放大
        zoomInButton?.setOnClickListener {
            // Steps the zoom up by zoomStep and clamps it to maxZoom. For example, with max 1.5, a
            // zoom of 1.0 becomes 1.3 and the next click gives 1.5 instead of 1.6. Scaling is
            // centred on the view's middle, using integer halves of its size. An event is tracked
            // only when the zoom actually changes.
            val currentZoom = zoomLayout?.currentZoom ?: 0f
            val maxZoom = zoomLayout?.maxZoom ?: 0f
            if (currentZoom < maxZoom) {
                val targetZoom = if (currentZoom + zoomStep > maxZoom) maxZoom else (currentZoom + zoomStep).toFloat()
                val width = zoomLayout?.width ?: 0
                val height = zoomLayout?.height ?: 0
                zoomLayout?.setScale(targetZoom, width / 2, height / 2, true)
                SensorBuryData.trackClickElement("zoom_scale_add", pagePath, getBuryPrefix() + "放大", "")
            }
        }
        //缩小
        zoomOutButton?.setOnClickListener {
            val currentZoom = zoomLayout?.currentZoom ?: 0f
            val minZoom = zoomLayout?.minZoom ?: 0f
            if (currentZoom > minZoom) {
                // Steps the zoom down and clamps it to minZoom. For example, with min 1.0, a zoom
                // of 1.2 would become 0.9, so it is set to 1.0.
                val targetZoom = if (currentZoom - zoomStep < minZoom) minZoom else (currentZoom - zoomStep).toFloat()
                val width = zoomLayout?.width ?: 0
                val height = zoomLayout?.height ?: 0
                zoomLayout?.setScale(targetZoom, width / 2, height / 2, true)
                SensorBuryData.trackClickElement("zoom_scale_minus", pagePath, getBuryPrefix() + "缩小", "")
            }
        }
    }

    /**
     * Restores both flags from saved state and copies them into arguments. This matters because
     * onCreateView overwrites the fields from arguments, so without the copy the restored values
     * would be lost. A fresh start leaves arguments untouched.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.let {
            try {
                if (it.containsKey("canChangeVersion")) {
                    canChangeVersion = it.getBoolean("canChangeVersion")
                }

                if (it.containsKey("newVersion")) {
                    newVersion = it.getBoolean("newVersion")
                }

                val bundle = arguments
                if (bundle == null) {
                    val newBundle = Bundle()
                    newBundle.putBoolean("canChangeVersion", canChangeVersion)
                    newBundle.putBoolean("newVersion", newVersion)
                    arguments = newBundle
                } else {
                    bundle.putBoolean("canChangeVersion", canChangeVersion)
                    bundle.putBoolean("newVersion", newVersion)
                }
            } catch (e: Exception) {
                // On any exception the stack trace is printed and the flags keep the values read
                // so far.
                e.printStackTrace()
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Re-reads the flags each time the view is created. getBoolean returns false for a missing
        // key.
        val bundle = arguments
        if (bundle != null) {
            canChangeVersion = bundle.getBoolean("canChangeVersion")
            newVersion = bundle.getBoolean("newVersion")
        }
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * Detaches the list adapter and cancels a pending load, so the delayed chain never touches
     * views that were torn down.
     */
    override fun onDestroyView() {
        view?.findViewById<RecyclerView>(R.id.inner_check_list)?.apply {
            adapter = null
        }
        disposable?.takeUnless { it.isDisposed }?.dispose()
        disposable = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Saved under the same keys that onCreate reads back.
        outState.putBoolean("canChangeVersion", getCanChangeVersion())
        outState.putBoolean("newVersion", getIsNewVersion())
    }

    override fun checkContent() {}

    /**
     * Saves every row of the list in one call with the constant 2. saveBack runs only from the
     * helper's callback. If the adapter or its data is null, nothing is saved and saveBack is
     * never called.
     */
    override fun saveCheck(checkId: String, stepId: String, recId: String, saveBack: () -> Unit) {
        checkListAdapter?.data?.let { data ->
            PreCheckHelper.getInstance().savePreCheck(activity, data, checkId, stepId, 2, recId) {
                saveBack()
            }
        }
    }

    /**
     * Runs the base update first, then flips newVersion and shows the matching layout.
     */
    override fun updateVersionView() {
        super.updateVersionView()
        newVersion = !newVersion
        switchVersionView(newVersion)
    }

    /**
     * 切换检视项版本
     */
    private fun switchVersionView(isNewVersion: Boolean) {
        // Every call also tracks a switch event, including the call from initViews, so building
        // the view records one as well.
        if (isNewVersion) {
            view?.findViewById<View>(R.id.layout_old_version)?.visibility = View.GONE
            view?.findViewById<View>(R.id.layout_new_version)?.visibility = View.VISIBLE
            //事件埋点
            SensorBuryData.trackClickElement(
                "switch_precheck_click", pagePath, "${getBuryPrefix()}切回新版", "")
        } else {
            view?.findViewById<View>(R.id.layout_old_version)?.visibility = View.VISIBLE
            view?.findViewById<View>(R.id.layout_new_version)?.visibility = View.GONE
            SensorBuryData.trackClickElement(
                "switch_precheck_click", pagePath, "${getBuryPrefix()}切回旧版", "")
        }
    }

    /**
     * 删除异常点击事件
     */
    private fun showDeleteAbnormalDialog(
        itemModel: PreCheckItemModel?,
        partKey: String?,
        oldVersionIndex: Int?,
        deletePositionImage: Int = -1,
    ) {
        // Confirming runs the delete and then closes the dialog, and cancelling only closes it.
        // With the default deletePositionImage of -1, all images are deleted. A null item or a
        // missing activity shows nothing.
        itemModel?.let { item ->
            activity?.let { activity ->
                THDialogHelper.showDialog(activity, "提示", "确认删除该异常部位吗",
                    "确定", {
                        doDeleteAbnormalImg(item, deletePositionImage, partKey, oldVersionIndex)
                        it?.dismiss()
                    },
                    "取消") {
                    it?.dismiss()
                }
            }
        }
    }

    /**
     * Marks each option as chosen only if its first result word equals "Normal" when pass is true,
     * or "AbNormal" when it is false. An option with no result words is never chosen.
     */
    private fun setOptionsChosen(itemModel: PreCheckItemModel?, pass: Boolean) {
        itemModel?.options?.forEach {
            //检查保存结果，重置检视项的选中状态
            if (pass) {
                //设置选中项
                it.chosen = TextUtils.equals(it.resultWords.firstOrNull(),
                    "Normal")
            } else {
                //设置选中项
                it.chosen = TextUtils.equals(it.resultWords.firstOrNull(),
                    "AbNormal")
            }
        }
    }

    /**
     * Deletes one image, or all images for a negative index. It saves the item and then refreshes
     * the views on success, or restores the images on failure.
     */
    private fun doDeleteAbnormalImg(
        itemModel: PreCheckItemModel,
        deletePositionImage: Int,
        partKey: String?,
        oldVersionIndex: Int?) {
        // Takes the snapshot before any change, because the failure callback rebuilds imgs from
        // it.
        if (savedImgs == null) {
            savedImgs = ArrayList()
        } else {
            savedImgs?.clear()
        }
        if (ObjectUtil.checkNotNull(itemModel.imgs)) {
            savedImgs?.addAll(itemModel.imgs!!)
        }
        // A negative index clears all images. A non-negative index removes that one image only if
        // it exists, and otherwise leaves the list as it was.
        if (deletePositionImage < 0) {
            //清楚图片
            itemModel.imgs?.clear()
        } else {
            if (ObjectUtil.checkNotNull(itemModel.imgs) && (itemModel.imgs?.size ?: 0) > deletePositionImage) {
                itemModel.imgs?.removeAt(deletePositionImage)
            }
        }
        activity?.let {
            // The item counts as passed when checkNull reports its images empty after the removal.
            // The options are then set to the Normal answer, and otherwise to AbNormal.
            setOptionsChosen(itemModel, ObjectUtil.checkNull(itemModel.imgs))
            PreCheckHelper.getInstance().saveSingleCheck(
                it,
                itemModel,
                ObjectUtil.checkNull(itemModel.imgs),
                checkId,
                stepId,
                {
                    // On success, re-registers the part with the diagram and refreshes the row.
                    // Only that row is refreshed when oldVersionIndex is a valid position, and the
                    // whole list otherwise.
                    carBaseView?.setCarParModelCheckItem(partKey, oldVersionIndex ?: -1, itemModel, true)
                    if (oldVersionIndex == null || oldVersionIndex < 0 || oldVersionIndex >= checkListAdapter?.data?.size ?: 0) {
                        checkListAdapter?.notifyDataSetChanged()
                    } else {
                        checkListAdapter?.notifyItemChanged(oldVersionIndex)
                    }
                    // If the item has no images left, the grid is rebuilt from the rows that still
                    // have images, and the empty tip is toggled by the same rule as the load.
                    // Otherwise the item was changed in place, so the grid is only redrawn.
                    if (ObjectUtil.checkNull(itemModel.imgs)) {
                        checkListAdapter?.data?.let { oldData ->
                            val newData = ArrayList<PreCheckItemModel>()
                            oldData.forEach { child ->
                                if (ObjectUtil.checkNotNull(child.imgs)) {
                                    newData.add(child)
                                }
                            }
                            if (ObjectUtil.checkNotNull(newData)) {
                                emptyTipView?.visibility = View.VISIBLE
                            } else {
                                emptyTipView?.visibility = View.GONE
                            }
                            exceptionImageAdapter?.setNewData(newData)
                        }
                    } else {
                        exceptionImageAdapter?.notifyDataSetChanged()
                    }
                },
                {
                    // On failure, refills imgs from the snapshot, creating the list if it is null,
                    // and redraws the row and the grid so the removed images reappear.
                    if (itemModel.imgs == null) {
                        itemModel.imgs = ArrayList()
                    } else {
                        itemModel.imgs?.clear()
                    }
                    if (ObjectUtil.checkNotNull(savedImgs)) {
                        itemModel.imgs?.addAll(savedImgs!!)
                    }
                    if (oldVersionIndex == null || oldVersionIndex < 0 || oldVersionIndex >= checkListAdapter?.data?.size ?: 0) {
                        checkListAdapter?.notifyDataSetChanged()
                    } else {
                        checkListAdapter?.notifyItemChanged(oldVersionIndex)
                    }
                    exceptionImageAdapter?.notifyDataSetChanged()
                }
            )
        }
    }
}
