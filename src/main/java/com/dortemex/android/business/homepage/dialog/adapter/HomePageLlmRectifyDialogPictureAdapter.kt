/*
 * Binds picture tiles in the rectify message dialog: each item supplies a tag caption and an image
 * URL, while the constructor fixes whether tiles use the large or small size and sets one overlay
 * image URL shared by every tile. convert resizes the picture and the overlay, loads both images
 * with a placeholder, and registers the picture for child clicks.
 */
package com.dortemex.android.business.homepage.dialog.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.dortemex.android.business.homepage.R
import com.dortemex.android.business.homepage.util.model.BusinessHomepageLlmRectifyMessageContentPictureModel
import com.dortemex.android.lib.imageloader.ImageLoaderUtils
import com.dortemex.android.lib.uikit.textview.THTextView
import com.dortemex.android.lib.uikit.util.DensityUtils2
import com.dortemex.android.lib.util.ObjectUtil

/**
 * Description:业务首页通知弹窗适配器
 */
class HomePageLlmRectifyDialogPictureAdapter(
    private val isLarge: Boolean = false,
    private val maskUrl: String?
) :
    BaseQuickAdapter<BusinessHomepageLlmRectifyMessageContentPictureModel, BaseViewHolder>(
        R.layout.business_homepage_dialog_llm_rectify_message_picture,
        ) {
    override fun convert(
        helper: BaseViewHolder,
        item: BusinessHomepageLlmRectifyMessageContentPictureModel
    ) {
        val picture = helper.getView<ShapeableImageView>(R.id.siv_bhdlrmp_picture)
        val mask = helper.getView<ImageView>(R.id.siv_bhdlrmp_picture_mask)
        val text = helper.getView<THTextView>(R.id.tv_bhdlrmp_text)
        text.text = item.tag

        val pictureSizeHeight: Int
        val maskSizeWidth: Int
        val maskSizeHeight: Int

        // Only the picture's height is set, so its width comes from the layout; large gives 162dp
        // high with a 71x49dp overlay, and small gives 83dp with a 50x35dp overlay.
        if (isLarge) {
            pictureSizeHeight = DensityUtils2.dp2px(162F)

            maskSizeWidth = DensityUtils2.dp2px(71F)
            maskSizeHeight = DensityUtils2.dp2px(49F)
        } else {
            pictureSizeHeight = DensityUtils2.dp2px(83F)

            maskSizeWidth = DensityUtils2.dp2px(50F)
            maskSizeHeight = DensityUtils2.dp2px(35F)
        }
        // If the params are not ConstraintLayout ones, the safe cast yields null and the size
        // changes are skipped.
        val pictureLayoutParams = picture.layoutParams as? ConstraintLayout.LayoutParams
        pictureLayoutParams?.height = pictureSizeHeight
        picture.layoutParams = pictureLayoutParams

        val maskLayoutParams = mask.layoutParams as? ConstraintLayout.LayoutParams
        maskLayoutParams?.width = maskSizeWidth
        maskLayoutParams?.height = maskSizeHeight
        mask.layoutParams = maskLayoutParams

        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
            picture,
            item.url,
            R.drawable.uikit_placeholder_lanhu
        )

        // Visibility depends on the shared maskUrl, so every tile shows or hides the overlay
        // together; the image load below runs either way.
        if (ObjectUtil.checkNotNull(maskUrl)) {
            mask.visibility = View.VISIBLE
        } else {
            mask.visibility = View.GONE
        }
        ImageLoaderUtils.INSTANCE.displayImgWithPlaceHolder(
            mask,
            maskUrl,
            R.drawable.uikit_placeholder_lanhu
        )
        // Only the picture, not the caption, reports clicks to the adapter's item-child click
        // listener.
        helper.addOnClickListener(R.id.siv_bhdlrmp_picture)
    }

}
