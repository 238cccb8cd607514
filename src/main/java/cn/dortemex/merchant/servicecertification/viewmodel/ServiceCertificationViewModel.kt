/*
 * Loads the certification count and the paged certification list, keeping the accumulated rows in
 * listData and handing them to the list adapter.
 */
package cn.dortemex.merchant.servicecertification.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import cn.dortemex.merchant.servicecertification.repository.ServiceCertificationRepository
import cn.dortemex.merchant.servicecertification.adapter.ServiceCertificationListAdapter
import cn.dortemex.merchant.servicecertification.bean.ServiceAuthList
import cn.dortemex.merchant.servicecertification.bean.ServiceAuthList.Info
import cn.dortemex.merchant.servicecertification.bean.Subscript
import com.dortemex.android.lib.mvvm.BaseViewModel

class ServiceCertificationViewModel(application: Application) : BaseViewModel<ServiceCertificationRepository>(application) {

    var serviceAuthList = ObservableField<ServiceAuthList>()     // 认证列表
    var listData= ObservableField<ArrayList<Info>>()


    init {

        repository = ServiceCertificationRepository(application)
    }


    /**
     * 查询认证数量
     */
    fun findServiceAutherNumber(failed: (String) -> Unit, success: (Subscript) -> Unit) {
        repository.findNum(failed, success)
    }


    /**
     * 查询认证列表
     */
    fun serviceAutList(adapter:ServiceCertificationListAdapter,currentPage: Int,pageNum: Int?,failed: (String) -> Unit, success: (ServiceAuthList) -> Unit) {
        // A null pageNum makes the call do nothing, so neither callback runs.
        if(pageNum == null) return
        // The page passed to the repository is one more than currentPage.
        repository.findList( currentPage + 1,pageNum, failed){
            serviceAuthList.set(it)

            // A pageNum of 1 replaces the rows; any other value appends the new rows to the
            // existing list.
            if(pageNum ==1){
                listData.set(it.list)
            } else {
                it.list?.forEach { t ->
                    listData.get()?.add(t)
                }
            }
            // The adapter gets the same list object that listData holds.
            adapter.setNewData(listData.get())
            success.invoke(it)

        }
    }


}
