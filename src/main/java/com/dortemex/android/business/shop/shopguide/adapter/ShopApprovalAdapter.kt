/*
 * Renders approval items, each as a custom view chosen by its itemType string. getItemViewType
 * maps the upper-cased type to an ItemType id, and onCreateViewHolder builds the matching view.
 * onBindViewHolder compares the type name again, casts holder.itemView back and passes the item
 * and the operation callback. A missing or unknown type gets -1 and a plain TextView, which
 * binding leaves empty. When groupView is true, group rows report parentPosition instead of their
 * own position.
 */
package com.dortemex.android.business.shop.shopguide.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.shop.shopguide.ShopGuideDetailActivity
import com.dortemex.android.business.shop.shopguide.constant.ItemType
import com.dortemex.android.business.shop.shopguide.inter.ShopGuideOperation
import com.dortemex.android.business.shop.shopguide.item.GroupMultiView
import com.dortemex.android.business.shop.shopguide.item.IDCardView
import com.dortemex.android.business.shop.shopguide.item.InputItemView
import com.dortemex.android.business.shop.shopguide.item.InputPhotoView
import com.dortemex.android.business.shop.shopguide.item.PDFItemView
import com.dortemex.android.business.shop.shopguide.item.WarningInfoView
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.lib.util.ObjectUtil
import logging.Logger2

/**
 * 店小二问题项管理
 */
class ShopApprovalAdapter(var activity: ShopGuideDetailActivity, var data: List<ShopApprovalBean.Items>, var shopGuideOperation: ShopGuideOperation, // 是否来自群组数据
 var groupView: Boolean = false,var parentPosition: Int = 0) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /*** 返回视图的数量 */
    override fun getItemCount(): Int {
        // The count follows whatever list was last given to setNewData.
        return data.size
    }

    /*** 根据position获取itemType后，将itemType转为enum返回 */
    override fun getItemViewType(position: Int): Int {
        try {
            // A type that ObjectUtil.checkNotNull rejects maps to -1 and falls through to the
            // TextView.
            if (!ObjectUtil.checkNotNull(data[position].itemType)) return -1
            // Matching ignores case, so "input" maps to INPUT. A name that is not in ItemType
            // makes valueOf throw, and the catch below turns that into -1.
            return ItemType.valueOf(data[position].itemType!!.uppercase()).id
        } catch (e: Exception) {
            return -1
        }

    }

    /*** 根据itemType将数据绑定到对应的ItemView */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            val itemBean = data[position]
            val itemType = itemBean.itemType?.uppercase()
            // The type name is compared here, not the view type id. Both must lead to the same
            // class, or the cast fails and is only logged.
            if (itemType == ItemType.INPUTPHOTO.name) {
                (holder.itemView as InputPhotoView).initViewByData(itemBean,shopGuideOperation)
            } else if (itemType == ItemType.INPUT.name) {
                (holder.itemView as InputItemView).let {
                    // INPUT rows get the handler and page state from the activity rather than from
                    // shopGuideOperation. Both are assigned before build runs.
                    it.itemHandleEvent = activity.mShopGuideOperationImp
                    it.pageState = activity.getPateState()
                    it.build(position, itemBean)
                }

            } else if (itemType == ItemType.INPUTIDCARD.name) {
                (holder.itemView as IDCardView).initViewByData(itemBean,shopGuideOperation,position)
            } else if (itemType == ItemType.TIP.name) {
                (holder.itemView as WarningInfoView).initViewByData(itemBean)
            } else if (itemType == ItemType.GROUP.name) {
                (holder.itemView as GroupMultiView).initViewByData(itemBean,shopGuideOperation,if (groupView) parentPosition else position)
            } else if (itemType == ItemType.PDF.name) {
                (holder.itemView as PDFItemView).initViewByData(itemBean,shopGuideOperation)
            }
        } catch (e: Exception) {
            // Any failure here, including a wrong cast, is logged, and the row stays unbound.
            Logger2.e(e.message)
        }

    }

    /*** 获取ItemView，并返回ViewHolder */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // This is the fallback for -1 and for any id with no branch below.
        var itemView: View = TextView(activity)
        if (viewType == ItemType.INPUTPHOTO.id) {
            itemView = InputPhotoView(activity)
        } else if (viewType == ItemType.INPUT.id) {
            itemView = InputItemView(activity)
        } else if (viewType == ItemType.INPUTIDCARD.id) {
            itemView = IDCardView(activity)
        } else if (viewType == ItemType.TIP.id) {
           itemView =  WarningInfoView(activity)
        } else if (viewType == ItemType.GROUP.id) {
            itemView =  GroupMultiView(activity)
        } else if (viewType == ItemType.PDF.id) {
            itemView = PDFItemView(activity)
        }
        // The anonymous holder caches no child views. Binding works only through holder.itemView.
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    /*** 更新数据 */
    fun setNewData(data: List<ShopApprovalBean.Items>) {
        // Only replaces the list. The caller must notify the adapter for the RecyclerView to
        // redraw.
        this.data = data
    }

}
