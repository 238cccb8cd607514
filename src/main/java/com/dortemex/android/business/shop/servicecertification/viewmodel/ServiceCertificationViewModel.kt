/*
 * Backs the service certification list screen. It asks the repository for per-tab counts and for
 * pages of entries, keeping the latest page response and the accumulated rows in observable
 * fields. Page 1 replaces the rows, and later pages append to them. The adapter receives the
 * accumulated list after every page.
 */
package com.dortemex.android.business.shop.servicecertification.viewmodel

import android.app.Application
import androidx.databinding.ObservableField
import com.dortemex.android.business.shop.servicecertification.adapter.ServiceCertificationListAdapter
import com.dortemex.android.business.shop.servicecertification.model.ServiceAuthList
import com.dortemex.android.business.shop.servicecertification.model.ServiceAuthList.Info
import com.dortemex.android.business.shop.servicecertification.model.Subscript
import com.dortemex.android.business.shop.servicecertification.repository.ServiceCertificationRepository
import com.dortemex.android.lib.mvvm.BaseViewModel

class ServiceCertificationViewModel(application: Application) :
    BaseViewModel<ServiceCertificationRepository>(application) {
    var serviceAuthList = ObservableField<ServiceAuthList>()
    var listData = ObservableField<ArrayList<Info>>()

    init {
        repository = ServiceCertificationRepository(application)
    }

    /** 查询认证数量*/
    fun findServiceAutherNumber(failed: (String) -> Unit, success: (Subscript) -> Unit) {
        repository.findNum(failed, success)
    }

    /** 查询认证列表*/
    fun serviceAutList(
        adapter: ServiceCertificationListAdapter,
        tabNum: Int,
        pageNum: Int?,
        failed: (String) -> Unit,
        success: (ServiceAuthList) -> Unit
    ) {
        // A null page number returns without a request and without calling either callback.
        if(pageNum==null){
            return
        }
        // The repository takes a one-based tab value, so tab 0 requests 1.
        repository.findList(tabNum + 1, pageNum, failed) {
            serviceAuthList.set(it)
            if (pageNum == 1) {
                listData.set(it.list)
            } else {
                // Appending needs a list set by an earlier page 1. While listData is still null,
                // these rows are dropped.
                it.list?.forEach { data ->
                    listData.get()?.add(data)
                }
            }
            // Runs before success, so the adapter already shows the merged rows when the caller's
            // callback runs.
            adapter.setNewData(listData.get())
            success.invoke(it)
        }
    }

}
