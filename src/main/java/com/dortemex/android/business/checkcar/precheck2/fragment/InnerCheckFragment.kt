/*
 * Lists the child entries of one pre-check item and saves them. updateItemContent must come first:
 * it stores the step, check and rec IDs, loads the item's children into the adapter, and shows an
 * alert banner with the item's name and last-time count when lastCheckTotal is not zero. A photo
 * button on a row opens PreCheckCameraActivity for that row with the stored IDs, and saveCheck
 * hands the adapter's data to PreCheckHelper.
 */
package com.dortemex.android.business.checkcar.precheck2.fragment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck.helper.PreCheckHelper
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel
import com.dortemex.android.business.checkcar.precheck2.PreCheckCameraActivity
import com.dortemex.android.business.checkcar.precheck2.adapter.InnerCheckListAdapter

class InnerCheckFragment : BaseCheckFragment() {

    private var listAdapter: InnerCheckListAdapter? = null

    /**
     * These stay at their defaults until updateItemContent runs, so a photo opened earlier gets
     * empty IDs.
     */
    private var stepId: String? = ""
    private var checkId: String = ""
    private var recId: String? = ""

    /**
     * Reacts only to the photo button; position indexes the adapter's current data, and nothing
     * opens once the fragment has no activity.
     */
    private fun onChildItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        if (view.id == R.id.btn_bciicl_take_photo){
            getActivity()?.let { PreCheckCameraActivity.startPreCheckCameraActivity(it, listAdapter?.data?.get(position), checkId, stepId, recId, 0) }
        }
    }

    override fun initData() {

    }

    override fun getLayoutId(): Int {
        return R.layout.business_checkcar_fragment_inner_check
    }

    override fun initViews(context: Context?, view: View?) {
        requireView().findViewById<RecyclerView>(R.id.inner_check_list).layoutManager = LinearLayoutManager(getActivity())
        listAdapter  = InnerCheckListAdapter()
        requireView().findViewById<RecyclerView>(R.id.inner_check_list).adapter = listAdapter
        listAdapter?.setOnItemChildClickListener { adapter, view, position -> onChildItemClick(adapter, view, position) }
    }

    override fun bindListener() {

    }

    override fun onDestroyView() {
        // The adapter is detached here, before super, while requireView still returns the view.
        requireView().findViewById<RecyclerView>(R.id.inner_check_list).adapter = null
        super.onDestroyView()
    }

    override fun checkContent() {

    }

    override fun onResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    /**
     * Uses the IDs passed in rather than the stored ones. If the adapter does not exist yet,
     * nothing is saved and saveBack is never invoked; otherwise saveBack runs from
     * PreCheckHelper's completion callback.
     */
    override fun saveCheck(checkId: String, stepId: String, recId: String, saveBack: () -> Unit) {
        val finalList = listAdapter?.data
        if (finalList != null){
            PreCheckHelper.getInstance().savePreCheck(getActivity(), finalList, checkId, stepId, 2, recId){
                saveBack.invoke()
            }
        }
    }

    override fun updateItemContent(model: PreCheckItemModel?, stepId: String?, checkId: String, recId: String?) {
        this.stepId = stepId
        this.checkId = checkId
        this.recId = recId
        model?.let {
            // The adapter is told whether the last check had exceptions; zero hides the banner,
            // and any other count shows it.
            listAdapter?.setIsLastException(it.lastCheckTotal != 0)
            listAdapter?.setNewData(it.children)
            requireView().findViewById<QMUIRoundLinearLayout>(R.id.alert_container).visibility = if (it.lastCheckTotal == 0) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.alert_info).text = "老顾客来啦～${it.displayName}中上次有 ${it.lastCheckTotal} 项异常，上滑查看"
        }
    }

    /**
     * Behaves like the overload above; sceneInfo is not used.
     */
    override fun updateItemContent(model: PreCheckItemModel?, stepId: String?, checkId: String, recId: String?, sceneInfo: String?) {
        this.stepId = stepId
        this.checkId = checkId
        this.recId = recId
        model?.let {
            listAdapter?.setIsLastException(it.lastCheckTotal != 0)
            listAdapter?.setNewData(it.children)
            requireView().findViewById<QMUIRoundLinearLayout>(R.id.alert_container).visibility = if (it.lastCheckTotal == 0) View.GONE else View.VISIBLE
            requireView().findViewById<TextView>(R.id.alert_info).text = "老顾客来啦～${it.displayName}中上次有 ${it.lastCheckTotal} 项异常，上滑查看"
        }

    }

    companion object InnerCheckCompanion {
        fun newInstance(): InnerCheckFragment {
            // Passes an empty Bundle as arguments.
            val args = Bundle();
            return InnerCheckFragment().apply {
                arguments = args
            }
        }
    }

}
