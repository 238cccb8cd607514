/*
 * Shows an ID-card capture entry with a front and a back image slot. initViewByData stores the
 * item, the operation and the module position, then renders. If the item's returnValue is
 * non-empty, it is parsed as a JSON object and the two image URLs are read from it into frontImg
 * and backImg before display. Tapping either slot asks ShopGuideOperation to take the matching
 * photo, but only when editing is allowed. An example link opens the item's sample pictures.
 */
package com.dortemex.android.business.shop.shopguide.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dortemex.android.business.shop.R
import com.dortemex.android.business.shop.shopguide.constant.TakePhotoType
import com.dortemex.android.business.shop.shopguide.inter.ShopGuideOperation
import com.dortemex.android.business.shop.shopguide.model.ShopApprovalBean
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import kotlinx.android.synthetic.main.layout_shop_guide_id_card.view.*
import org.json.JSONObject

class IDCardView @JvmOverloads constructor(context: Context, attr: AttributeSet? = null) :
        LinearLayout(context, attr) {
    private var item: ShopApprovalBean.Items? = null
    private var operation: ShopGuideOperation? = null
    private var position: Int? = null

    private fun updateView() {
        if (item != null) {
            tvTitle.text = item!!.itemTitle
            // optString yields an empty string for a missing key, so an absent key empties the
            // stored URL and that side is then not loaded; a returnValue that is not a JSON object
            // makes the JSONObject constructor throw.
            if(!TextUtils.isEmpty(item!!.returnValue)){
                item!!.frontImg = JSONObject(item!!.returnValue).optString("photoOfIdCard");
                item!!.backImg = JSONObject(item!!.returnValue).optString("POIC");
            }
            //正面
            if (!TextUtils.isEmpty(item!!.frontImg)) {
                ImageLoaderUtils.INSTANCE.displayBanner(ivFront, item!!.frontImg)
            }
            if (!TextUtils.isEmpty(item!!.backImg)) {
                ImageLoaderUtils.INSTANCE.displayBanner(ivBack, item!!.backImg)
            }
            // allowEdit is checked at click time, so a change after binding still takes effect;
            // the TakePhotoType tells the operation which side the new photo belongs to.
            ivFront.setOnClickListener {
                if (!operation!!.allowEdit()) {
                    return@setOnClickListener
                }
                operation!!.takeIdCardPhoto(TakePhotoType.FRONT, item!!, position!!)
            }
            //position是该模块所在位置
            ivBack.setOnClickListener {
                if (!operation!!.allowEdit()) {
                    return@setOnClickListener
                }
                operation!!.takeIdCardPhoto(TakePhotoType.BACK, item!!, position!!)
            }
            // The link is hidden first so that a rebound view does not keep a stale example link;
            // it is shown again only when sampleURLs has at least one entry.
            tvExample.visibility = View.GONE
            if(item!!.sampleURLs != null && item!!.sampleURLs?.isNotEmpty() == true){
                tvExample.setOnClickListener {
                    operation!!.showPrePicture(item!!.sampleURLs!!.toMutableList())
                }
                tvExample.visibility = View.VISIBLE
            }
            if (item!!.footerType == 0) {
                empty_view.visibility = View.VISIBLE
                line.visibility = View.GONE
            } else {
                empty_view.visibility = View.GONE
                line.visibility = View.VISIBLE
            }

        }
    }



    fun initViewByData(item: ShopApprovalBean.Items, operation: ShopGuideOperation, position: Int) {
        this.item = item
        this.position = position
        this.operation = operation
        updateView()
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_shop_guide_id_card, this)
    }
}
