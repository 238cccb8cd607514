/*
 * Manages the image list behind an upload grid, where imgData holds image paths or URLs and an
 * empty string marks the "add" slot. While editable, ensurePlaceholder keeps one empty slot at the
 * end as long as there are fewer than five entries. Tapping the empty slot checks camera
 * permission and takes a photo, while tapping any other slot opens a preview of the real images.
 * addImg uploads a file and puts the returned value into the last slot. initImageData must run
 * first, because it sets the lateinit adapter that refreshData and deleteItem use.
 */
package cn.dortemex.merchant.servicecertification.viewmodel

import android.app.Activity
import android.app.Application
import android.content.Intent
import androidx.databinding.ObservableField
import cn.dortemex.merchant.servicecertification.repository.ServiceCertificationRepository
import cn.dortemex.merchant.servicecertification.adapter.UploadImageAdapter
import com.dortemex.android.lib.mvvm.BaseViewModel
import com.dortemex.android.lib.util.FileUtils2
import com.dortemex.android.platform.takephoto.util.PhotoUtil
import com.dortemex.android.platform.tool.PreviewPicActivity
import com.dortemex.android.platform.tool.model.ViewPicCommonModel

class UploadImageViewModel(application: Application) : BaseViewModel<ServiceCertificationRepository>(application) {

    private lateinit var addapter: UploadImageAdapter
    val imgData = ObservableField(ArrayList<String>())
    /**
     * When true the grid is read-only: no add slot is added and the camera is not opened.
     */
    var isLookOver: Boolean = false


    init {

        repository = ServiceCertificationRepository(application)

    }

    fun initImageData(adapter: UploadImageAdapter, imgList: ArrayList<String>) {
        this.addapter = adapter
        // An incoming list that fails the check leaves the current list in place, and the
        // placeholder is then added to that list.
        if (com.dortemex.android.lib.util.ListUtils.checkNotNull(imgList)) imgData.set(imgList)
        ensurePlaceholder()
    }

    fun clickItem(activity: Activity, photoUtil: PhotoUtil, i: Int) {
        // An empty entry is the add slot; in read-only mode tapping it does nothing.
        if (com.dortemex.android.lib.util.ListUtils.checkNull(imgData.get()!![i])) {
            if(!isSave()) return
            photoUtil.let {
                it.setPermissionAllowedCallBack(object : PhotoUtil.PermissionAllowedCallBack {
                    override fun onPermissionAllowed() {
                        photoUtil.takePhoto()
                    }
                })
                it.checkCameraPermission()
            }
        } else {
            // The preview holds only non-empty entries, and defaultIndex is the tapped position;
            // since the placeholder is the last entry, the real images keep their positions.
            val imgs = ArrayList<ViewPicCommonModel>()
            imgData.get()?.forEach { t ->
                if(com.dortemex.android.lib.util.ListUtils.checkNotNull(t)){
                    imgs.add(ViewPicCommonModel(t))
                }
            }
            activity.startActivity(Intent(activity, PreviewPicActivity::class.java).apply {
                this.putExtra("pics", imgs)
                this.putExtra("defaultIndex", i)
            })
        }
    }



    /**
     * 添加图片
     */
    fun addImg(imgPath: String, failed: (String) -> Unit, success: () -> Unit) {
        // On success the value passed to the callback overwrites the last entry, which is the
        // empty add slot while fewer than five images exist, and then a new slot is appended if
        // there is room.
        repository.uploadImg(imgPath, {
                        imgData.get()?.let { list ->
                            list.set(list.size-1,it)
                            ensurePlaceholder()
                            refreshData()
                            success.invoke()
                        }
        },{
            failed.invoke(it)
        })

    }


    /**
     * 可编辑时保证末尾有一个空的添加位
     */
    private fun ensurePlaceholder() {
        // A read-only grid never gets an add slot.
        if(!isSave()) return
        val data = imgData.get()
        // An empty list becomes a single add slot.
        if (com.dortemex.android.lib.util.ListUtils.checkNull(data)) {
            imgData.set(arrayListOf(""))
            return
        }

        // Example: ["a","b"] becomes ["a","b",""], while a list of five entries or one that
        // already ends with an empty slot is left as it is.
        if (data != null && data.size < 5 && com.dortemex.android.lib.util.ListUtils.checkNotNull(data[data.size - 1])) {
            data.add("")
        }
    }

    /**
     * 删除图片
     */
    fun deleteItem(position: Int) {
        // The file at that path is deleted through FileUtils2 before the entry is removed from the
        // list.
        FileUtils2.delAllFile(imgData.get()!![position])
        imgData.get()!!.removeAt(position)
        addapter.notifyDataSetChanged()
        ensurePlaceholder()
    }


    fun refreshData(){
        addapter.notifyDataSetChanged()
    }

    fun clickSave(){

    }

    /**
     * The grid is editable only when it was not opened for viewing.
     */
    fun isSave(): Boolean {
        return if(isLookOver) false else true
    }
}
