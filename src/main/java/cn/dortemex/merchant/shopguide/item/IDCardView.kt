/*
 * Renders an ID-card item with front and back image slots. initViewByData stores the item,
 * operation and position, then renderItem reads saved image addresses from the item's returnValue
 * JSON and loads them. Taps on each slot go to the operation's takeIdCardPhoto with FRONT or BACK,
 * but only while allowEdit holds. An example link appears only when sample URLs exist, and
 * footerType picks a spacer or a divider.
 */
package cn.dortemex.merchant.shopguide.item

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import cn.dortemex.merchant.R
import cn.dortemex.merchant.shopguide.constant.TakePhotoType
import cn.dortemex.merchant.shopguide.inter.ShopGuideOperation
import cn.dortemex.merchant.shopguide.model.ShopApprovalBean

import com.dortemex.android.lib.imageloader.ImageLoaderUtils

import kotlinx.android.synthetic.main.layout_shop_guide_id_card.view.*

import org.json.JSONObject

class IDCardView(context: Context, attr: AttributeSet? = null) :
    LinearLayout(context, attr) {

    private var item: ShopApprovalBean.Items? = null
    private var position: Int? = null
    private var operation: ShopGuideOperation? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_shop_guide_id_card, this)
    }

    private fun renderItem() {

        item?.apply {
            tvTitle.text = this.itemTitle
            // A non-empty returnValue overwrites frontImg and backImg with its photoOfIdCard and
            // POIC values. optString returns an empty string for a missing key, so that slot is
            // skipped below. Invalid JSON throws here.
            if (!TextUtils.isEmpty(this.returnValue)) {
                this.frontImg = JSONObject(this.returnValue!!).optString("photoOfIdCard")
                this.backImg = JSONObject(this.returnValue!!).optString("POIC")
            }

            if (!TextUtils.isEmpty(this.frontImg)) {
                ImageLoaderUtils.INSTANCE.displayBanner(ivFront, this.frontImg)
            }
            if (!TextUtils.isEmpty(this.backImg)) {
                ImageLoaderUtils.INSTANCE.displayBanner(ivBack, this.backImg)
            }

            ivFront.setOnClickListener {
                // Taps do nothing while editing is not allowed. Otherwise the item and its
                // position are passed along with the side.
                if (!operation!!.allowEdit()) {
                    return@setOnClickListener
                }
                operation!!.takeIdCardPhoto(TakePhotoType.FRONT, this, position!!)
            }

            ivBack.setOnClickListener {
                if (!operation!!.allowEdit()) {
                    return@setOnClickListener
                }
                operation!!.takeIdCardPhoto(TakePhotoType.BACK, this, position!!)
            }

            // Reset to hidden on every render and shown again only when sampleURLs is non-empty.
            tvExample.visibility = View.GONE
            if (!this.sampleURLs.isNullOrEmpty()) {
                tvExample.setOnClickListener {
                    operation!!.showPrePicture(this.sampleURLs!!)
                }
                tvExample.visibility = View.VISIBLE
            }

            if (footerType == 0) {
                empty_view.visibility = View.VISIBLE
                line.visibility = View.GONE
            } else {
                empty_view.visibility = View.GONE
                line.visibility = View.VISIBLE
            }
        }
    }

    fun initViewByData(model: ShopApprovalBean.Items, operation: ShopGuideOperation, position: Int) {
        this.item = model
        this.position = position
        this.operation = operation
        renderItem()
    }
}
