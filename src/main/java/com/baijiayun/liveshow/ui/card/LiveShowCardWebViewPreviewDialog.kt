/*
 * Shows a card's link in a WebView inside a dialog that switches between a bottom panel 532.dp
 * tall and full screen. isFullMode is the state shared by the scale button, setFullMode and
 * generateWindowParams. The button flips the mode, and setFullMode reapplies freshly generated
 * window params to the live window, so generateWindowParams must keep deriving its size from
 * isFullMode. The card model comes from the fragment arguments written by newInstance.
 */
package com.baijiayun.liveshow.ui.card

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.widgets.view.webview.BJWebViewImpl
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.databinding.BjyShowCardWebviewPreviewDialogBinding

class LiveShowCardWebViewPreviewDialog : BaseDialogFragment2<BjyShowCardWebviewPreviewDialogBinding>() {
    private lateinit var cardModel: LPLiveCardModel
    /**
     * Starts false, so the dialog first opens as the bottom panel.
     */
    private var isFullMode = false

    companion object {
        fun newInstance(cardModel: LPLiveCardModel): LiveShowCardWebViewPreviewDialog {
            val fragment = LiveShowCardWebViewPreviewDialog()
            val bundle = Bundle()
            bundle.putSerializable("cardModel", cardModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The field is set before generateWindowParams runs, because that method reads it; if the
     * dialog or its window is null, nothing is applied.
     */
    private fun setFullMode(isFullMode: Boolean) {
        this.isFullMode = isFullMode
        dialog?.window?.attributes = generateWindowParams()
    }

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        return super.generateWindowParams()?.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            if (isFullMode) {
                height = ViewGroup.LayoutParams.MATCH_PARENT
                gravity = Gravity.CENTER
            } else {
                height = 532.dp
                gravity = Gravity.BOTTOM
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        cardModel = arguments?.getSerializable("cardModel") as LPLiveCardModel
        setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.apply {
            cardNameTv.text = cardModel.name
            cardCloseIv.setOnClickListener {
                dismiss()
            }
            cardScaleIv.setOnClickListener {
                // The icon is chosen from the mode before the toggle; for example, leaving full
                // mode sets bjy_show_ic_scale_to_half.
                if (isFullMode) {
                    cardScaleIv.setImageResource(com.baijiayun.liveshow.ui.R.drawable.bjy_show_ic_scale_to_half)
                } else {
                    cardScaleIv.setImageResource(com.baijiayun.liveshow.ui.R.drawable.bjy_show_ic_scale_to_full)
                }
                setFullMode(!isFullMode)
            }
            // The client is set before loadUrl so that the first load and later navigations go
            // through BJWebViewClient instead of the default handling.
            cardPreviewWebview.webViewClient = BJWebViewImpl.BJWebViewClient()
            cardPreviewWebview.loadUrl(cardModel.link)
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): BjyShowCardWebviewPreviewDialogBinding {
        return BjyShowCardWebviewPreviewDialogBinding.bind(inflater.inflate(com.baijiayun.liveshow.ui.R.layout.bjy_show_card_webview_preview_dialog, container))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
