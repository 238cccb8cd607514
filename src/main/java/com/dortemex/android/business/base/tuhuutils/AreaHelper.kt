/*
 * Keeps a default area code as a Long in MmkvStore under one fixed key, and shows a bottom popup
 * offering 86 and 852. Tapping a cell passes its code to the callback and closes the popup. When
 * saveArea is true it also stores the code through saveDefaultArea, so later getDefaultArea calls
 * return it. With a null Activity nothing is shown.
 */
package com.dortemex.android.business.base.tuhuutils

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import com.dortemex.android.business.base.BaseApplication
import com.dortemex.android.business.base.R
import com.dortemex.android.lib.uikit.cell.THSingleCellView
import com.dortemex.android.lib.uikit.popup.BottomPopup
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupRightBtnType
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType
import com.dortemex.android.lib.util.MmkvStore

/**
 *  地区选择弹窗
 */
class AreaHelper {
    companion object{
        private const val DEFAULT_AREA_KEY = "user_select_area_default"
        /**
         * Exceptions from the store write are caught and printed, so a failed save keeps the old
         * value and does not reach the click handler that calls this.
         */
        fun saveDefaultArea(area: Long) {
            try{
                MmkvStore.setLong(
                    BaseApplication.getInstance(),
                    DEFAULT_AREA_KEY,
                    area
                )
            }catch (e: Exception){
                e.printStackTrace()
            }
        }

        /**
         * Returns 86 when the key is missing (the default passed to getLong) and also when the
         * stored value is zero or negative. For example, a stored -1 yields 86, while any positive
         * value comes back unchanged.
         */
        fun getDefaultArea(): Long {
            var area = MmkvStore.getLong(
                BaseApplication.getInstance(),
                DEFAULT_AREA_KEY,
                86L
            )

            if( area == 0L || area < 0){
                area = 86L
            }

            return area
        }
    }

    /**
     * 显示地区选择弹窗
     * @param activity Activity 当前上下文宿主
     * @param selectAreaCallback (area:Long)->Unit 地区选择结果回调
     */
    fun showSelectAreaPop(
        activity: Activity?,
        selectAreaCallback: (area: Long) -> Unit
    ){
        // Delegates with saveArea set to true, so a pick made through this overload always becomes
        // the new default.
        showSelectAreaPop(activity,selectAreaCallback,true)
    }


    /**
     * 显示地区选择弹窗
     * @param activity Activity 当前上下文宿主
     * @param selectAreaCallback (area:Long)->Unit 地区选择结果回调
     * @param saveArea 是否将所选地区保存为默认地区
     */
    fun showSelectAreaPop(
        activity: Activity?,
        selectAreaCallback: (area: Long) -> Unit,saveArea:Boolean
        ) {

        if(activity == null){
            return
        }

        //地区选择弹窗
        val bottomPopup = BottomPopup()
        val view = LayoutInflater.from(activity)
            .inflate(R.layout.business_base_select_area_list, null)
        val cvCN = view.findViewById<THSingleCellView>(
            R.id.cv_86
        )
        val cvHK = view.findViewById<THSingleCellView>(
            R.id.cv_852
        )
        // The callback runs before dismiss and save, so during it the previous default is still
        // stored.
        cvCN.setOnClickListener{
            selectAreaCallback.invoke(86L)
            if (bottomPopup.isShowing) {
                bottomPopup.dismiss()
            }
            if(saveArea){
                saveDefaultArea( 86L)
            }

        }
        cvHK.setOnClickListener{
            selectAreaCallback.invoke(852L)
            if (bottomPopup.isShowing) {
                bottomPopup.dismiss()
            }
            if(saveArea){
                saveDefaultArea( 852L)
            }
        }
        bottomPopup.setTitleType(THBottomPopupTitleType.TEXT)
        bottomPopup.setTitleText("请选择地区")
        bottomPopup.setRightBtnType(THBottomPopupRightBtnType.CROSS)

        // The cross button only closes the popup: no callback fires and nothing is saved.
        bottomPopup.setRightBtnClick {
            if (bottomPopup.isShowing) {
                bottomPopup.dismiss()
            }
        }
        bottomPopup.setCustomView(view)
        bottomPopup.setBottomPopupHeightPercent(0.4)
        bottomPopup.show(activity)
    }
}
