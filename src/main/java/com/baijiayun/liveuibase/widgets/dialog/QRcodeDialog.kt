/*
 * Shows a centered, fixed-size dialog with a QR code for the string passed in the "url" argument.
 * The bitmap is generated on an IO thread and set on the image view on the main thread. The
 * subscription is kept so onDestroyView can dispose of it and no result lands after the view is
 * gone. Without a url argument, the image stays empty and only the close icon acts.
 */
package com.baijiayun.liveuibase.widgets.dialog

import android.graphics.Bitmap
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.widget.AppCompatImageView
import com.baijiayun.bjyutils.drawable.DrawableBuilder
import com.baijiayun.bjyutils.kt.getDp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.baijiayun.livebase.base.BaseDialogFragment
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.zxing.ZxingUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class QRcodeDialog : BaseDialogFragment() {

    /**
     * Holds the QR generation subscription from onViewCreated until onDestroyView disposes of it.
     */
    private var qrCodeDispose: Disposable? = null

    override fun getLayoutId(): Int {
        return R.layout.bjy_base_qrcode_dialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        RxUtils.dispose(qrCodeDispose)
    }

    override fun onStart() {
        super.onStart()
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.window?.setBackgroundDrawable(DrawableBuilder().rectangle()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_bg_color))
                .cornerRadius(getDp(4))
                .build())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        hideTitleBar()
        val url = arguments?.getString("url")
        if (url != null) {
            // One dimension is used for both width and height, so the code is square.
            val qrcodeSize = view.resources.getDimensionPixelSize(R.dimen.bjy_base_ascamera_qrcode_size)

            val qrcodeObservable = Observable.create<Bitmap> {
                val bitmap: Bitmap? = ZxingUtils.generateQRCodeBitmap(url, qrcodeSize, qrcodeSize)
                // Emits only when generation returns a bitmap; on null nothing is emitted and the
                // image keeps its layout content. The stream never completes, so disposal is what
                // ends it.
                if (null != bitmap) {
                    it.onNext(bitmap)
                }
            }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())

            qrCodeDispose = qrcodeObservable.subscribe {
                view.findViewById<AppCompatImageView>(R.id.ivQRcode).setImageBitmap(it)
            }
        }

        view.findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }
    }

    override fun hasWindowAnim() = false

    override fun setWindowParams(windowParams: WindowManager.LayoutParams) {
        super.setWindowParams(windowParams)
        // The window size comes from fixed dimensions, not from the content.
        windowParams.width = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_width)
        windowParams.height = resources.getDimensionPixelSize(R.dimen.bjy_base_zxing_qrcode_container_height)
        windowParams.gravity = Gravity.CENTER
    }

    override fun init(savedInstanceState: Bundle?, intentExtras: Bundle?) {
    }

}
