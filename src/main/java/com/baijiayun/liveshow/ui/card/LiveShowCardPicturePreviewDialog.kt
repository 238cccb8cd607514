/*
 * Shows one live card's name, description and image in a dimmed, centered dialog of fixed size,
 * and offers one action chosen by the card's type. The card model travels as a serialized
 * argument: newInstance stores it and onCreate reads it back, so the dialog should only be created
 * through newInstance. onAttach fetches the activity-scoped RouterViewModel before any view work.
 * onViewCreated then binds the fields and wires the action button to either save the image or
 * close and raise the router flag that asks for the web preview.
 */
package com.baijiayun.liveshow.ui.card

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.bjyutils.kt.dp
import com.baijiayun.bjyutils.reactivex.RxUtils
import com.bumptech.glide.Glide
import com.baijiayun.livebase.base.BaseDialogFragment2
import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.LiveBaseUtils
import com.baijiayun.livecore.models.httpresponse.LPLiveCardModel
import com.baijiayun.liveshow.ui.databinding.BjyShowCardPicturePreviewDialogBinding
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import io.reactivex.disposables.Disposable

class LiveShowCardPicturePreviewDialog : BaseDialogFragment2<BjyShowCardPicturePreviewDialogBinding>() {

    private lateinit var cardModel: LPLiveCardModel
    private lateinit var routerViewModel: RouterViewModel
    private var disposableOfSavePicture: Disposable? = null

    companion object {
        /**
         * The "cardModel" key must match the one read in onCreate; fragment arguments are kept
         * across fragment recreation, so the model is restored after the system rebuilds the
         * dialog.
         */
        fun newInstance(cardModel: LPLiveCardModel): LiveShowCardPicturePreviewDialog {
            val fragment = LiveShowCardPicturePreviewDialog()
            val bundle = Bundle()
            bundle.putSerializable("cardModel", cardModel)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun generateWindowParams(): WindowManager.LayoutParams? {
        return super.generateWindowParams()?.apply {
            dimAmount = 0.5f
            width = 300.dp
            height = 372.dp
            gravity = Gravity.CENTER
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Scoping to the activity makes this the same RouterViewModel instance that other
        // components of that activity get, which is how the open-link action reaches the web
        // preview; activity!! throws if no activity is attached.
        routerViewModel = ViewModelProvider(activity!!, BaseViewModelFactory { RouterViewModel() })
                .get(RouterViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the argument is missing, so a dialog built without newInstance fails
        // here instead of later.
        cardModel = arguments?.getSerializable("cardModel") as LPLiveCardModel
        // Tapping outside the dialog does not close it; the close icon or the open-link action is
        // the way out.
        setCanceledOnTouchOutside(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            cardNameTv.text = cardModel.name
            cardDescribeTv.text = cardModel.desc
            Glide.with(cardPreviewIv).load(cardModel.img).into(cardPreviewIv)
            cardCloseIv.setOnClickListener {
                dismiss()
            }
            // Type "0" cards can be saved as a picture; other cards open their link
            if (cardModel.type.equals("0")) {
                cardActionTv.text = getString(com.baijiayun.liveshow.ui.R.string.bjy_show_card_save_picture)
                cardActionTv.setOnClickListener {
                    // The disposable is kept in a field so the subscriber can dispose of its own
                    // subscription after the first emission; each tap starts a new save and
                    // overwrites the field.
                    disposableOfSavePicture = LiveBaseUtils.savePictureToGallery(activity, cardModel.img)
                            .subscribe {
                                RxUtils.dispose(disposableOfSavePicture)
                            }
                }
            } else {
                cardActionTv.text = getString(com.baijiayun.liveshow.ui.R.string.bjy_show_card_open_url)
                cardActionTv.setOnClickListener {
                    // The dialog closes first, then the router flag is set to true; opening the
                    // web preview is left to whoever observes that flag.
                    dismiss()
                    routerViewModel.showCardWebViewPreviewDialog.value = true
                }
            }
        }
    }

    override fun initViewBinding(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): BjyShowCardPicturePreviewDialogBinding {
        return BjyShowCardPicturePreviewDialogBinding.bind(inflater.inflate(com.baijiayun.liveshow.ui.R.layout.bjy_show_card_picture_preview_dialog, container))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
