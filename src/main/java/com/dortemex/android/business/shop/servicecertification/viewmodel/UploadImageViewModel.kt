/*
 * Keeps the picture list for one upload grid, where a trailing empty entry acts as the add slot.
 * initImageData must run first, because it stores the adapter that refreshData and deleteItem
 * notify. dealData appends an add slot only in edit mode and only while the list has fewer than
 * five entries. addImg uploads a picture and writes the result into the last entry. clickItem
 * opens the camera for an empty entry, or a preview of all filled entries otherwise.
 */
package com.dortemex.android.business.shop.servicecertification.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.databinding.ObservableField
import com.dortemex.android.business.shop.servicecertification.adapter.UploadImageAdapter
import com.dortemex.android.business.shop.servicecertification.repository.ServiceCertificationRepository
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.lib.util.ObjectUtil
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel

class UploadImageViewModel(application: Application) :
    BaseViewModel<ServiceCertificationRepository>(application) {
    private lateinit var addapter : UploadImageAdapter
    /**
     * Starts as an empty list rather than null.
     */
    val imgData = ObservableField<ArrayList<String>>(ArrayList())
    var isLookOver = false

    init {
        repository = ServiceCertificationRepository(application)
    }

    /**
     * 处理数据
     */
    private fun dealData() {
        // In view mode no add slot is ever appended.
        if (!isSave()) return
        val list = imgData.get()
        when {
            // A null list becomes a single add slot.
            ObjectUtil.checkNull(list) -> imgData.set(arrayListOf(""))
            else -> {
                list?.run {
                    // A slot is appended only when there are fewer than five entries and the last
                    // one passes ObjectUtil.checkNotNull. Four pictures plus a slot make five, so
                    // no further slot follows once it is filled.
                    if (list.size < 5) {
                        if (ObjectUtil.checkNotNull(list[list.size - 1])) {
                            list.add("")
                        }
                    }
                }

            }
        }
    }

    /**
     * 上传图片 imgPath: 图片位置
     */
    fun addImg(imgPath: String, failed: (String) -> Unit, success: () -> Unit) {
        repository.uploadImg(imgPath, {
            imgData.get()?.let { list ->
                list[list.size - 1] = it
                dealData()
                refreshData()
                success.invoke()
            }
        }, failed)

    }

    /**
     * 查看图片
     */
    fun clickItem(activity: Activity, photoUtil: PhotoUtil, postion: Int) {
        when {
            // The camera callback is registered before the permission check, so it is in place
            // when permission is granted.
            ObjectUtil.checkNull(imgData.get()!![postion]) -> {
                if (!isSave()) return
                photoUtil.setPermissionAllowedCallBack {
                    photoUtil.takePhoto()
                }
                photoUtil.checkCameraPermission()
            }
            else -> {
                // The add slot is skipped. Because dealData only appends at the end, earlier
                // positions still match defaultIndex.
                val list = arrayListOf<ViewPicCommonModel>()
                imgData.get()?.forEach {
                    if (ObjectUtil.checkNotNull(it)) {
                        list.add(ViewPicCommonModel(it))
                    }
                }
                val intent = Intent(activity, PreviewPicActivity::class.java)
                intent.putExtra("pics", list)
                intent.putExtra("defaultIndex", postion)
                activity.startActivity(intent)
            }
        }


    }

    fun deleteItem(postion: Int) {
        // Deletes the file at that path before the entry is removed, then notifies the adapter and
        // lets dealData restore an add slot.
        FileUtils2.delAllFile(imgData.get()!![postion])
        imgData.get()!!.removeAt(postion)
        addapter.notifyDataSetChanged()
        dealData()
    }

    /**
     * 初始化数据
     */
    fun initImageData(adapter: UploadImageAdapter, list: ArrayList<String>?) {
        this.addapter = adapter
        // A null list keeps the current data, which still gets an add slot from dealData.
        if (ObjectUtil.checkNotNull(list)) {
            imgData.set(list)
        }
        dealData()
    }

    /***是否可编辑
     */
    fun isSave(): Boolean = !isLookOver


    fun clickSave() {

    }

    fun refreshData(){
        addapter.notifyDataSetChanged()
    }
}
