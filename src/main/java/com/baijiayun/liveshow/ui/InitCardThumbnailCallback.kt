/*
 * Receives a live card model and stores it on the activity. It then reveals the card area and
 * fills in the card's name and thumbnail, and finally opens the card preview dialog.
 */
package com.baijiayun.liveshow.ui

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bumptech.glide.Glide
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel

internal class InitCardThumbnailCallback(private val activity: LiveShowActivity) : Function1<LPLiveCardModel, Unit> {
    override fun invoke(it: LPLiveCardModel) {
        activity.cardModel = it
        activity.findViewById<ConstraintLayout>(R.id.card_cl).visibility = View.VISIBLE
        activity.findViewById<TextView>(R.id.card_name_tv).text = it.name
        // Glide is scoped to the thumbnail view, and the image from it.img loads into that same
        // view.
        Glide.with(activity.findViewById<AppCompatImageView>(R.id.card_thumbnail_iv))
            .load(it.img)
            .into(activity.findViewById<AppCompatImageView>(R.id.card_thumbnail_iv))
        // This passes activity.cardModel, which was set from it at the start, so the dialog
        // previews the same card.
        activity.showCardPreviewDialog(activity.cardModel)
    }
}
