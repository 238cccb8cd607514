package com.baijiayun.liveuibase.utils

import android.annotation.SuppressLint
import android.graphics.Color
import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.baijiayun.livebase.widgets.view.RoundImageView
import com.baijiayun.liveuibase.R
import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.jvm.JvmStatic

class DatabindingUtils {
    @SuppressLint("ConstantLocale")
    companion object {
        /**
         * Built on first use and then shared by every formatTime call, so the pattern and the
         * default locale are fixed at that first call.
         */
        private val simpleDataFormat: SimpleDateFormat by lazy {
            SimpleDateFormat("HH:mm", Locale.getDefault())
        }

        /**
         * Treats time as epoch milliseconds and gives hours and minutes on a 24-hour clock in the
         * default time zone, so an instant at 9:05 pm prints as 21:05.
         */
        fun formatTime(time: Long): String {
            return simpleDataFormat.format(time)
        }

        @BindingAdapter("imageUrl")
        @JvmStatic
        fun loadImg(imageView: ImageView, url: String?) {
            // Every image is cropped to a circle, and if a load fails the logo drawable is shown
            // instead.
            val options = RequestOptions
                    .bitmapTransform(CircleCrop())
                    .error(R.drawable.base_ic_baijiayun_logo)
            // A null URL starts no load, so the view keeps whatever it already shows.
            if (url != null) {
                Glide.with(imageView.context)
                        .load(url)
                        .apply(options)
                        .into(imageView)
            }
        }
        @BindingAdapter("setCircleBackgroundByUserNumber")
        @JvmStatic
        fun setCircleBackgroundByUserNumber(imageView: RoundImageView, userNumber: String) {
            // ColorUtil.getColor supplies the HSV float array that HSVToColor needs, so each user
            // number maps to one colour.
            imageView.setCircleBackgroundColor(Color.HSVToColor(ColorUtil.getColor(userNumber)))
        }
    }
}
