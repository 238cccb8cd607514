/*
 * Shows an error panel through data binding and handles its two buttons. The view model belongs to
 * the host activity, so whatever fills it in and this fragment share one instance. The layout also
 * gets this fragment, which lets it call checkVisibility, onPositive and onNegative. errorModel is
 * set only in onViewCreated, so the button handlers must not run before then.
 */
package com.baijiayun.liveuibase.ascamera.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.ascamera.AsCameraListener
import com.baijiayun.liveuibase.databinding.UibaseFragmentErrorBinding

class ErrorFragment : Fragment() {

    private lateinit var errorModel: ErrorViewModel

    /**
     * The cast to AsCameraListener happens on first use, so a host that doesn't implement it only
     * fails when a button reaches the listener.
     */
    private val listener: AsCameraListener by lazy {
        this.getActivity() as AsCameraListener
    }

    /**
     * An empty string gives GONE, and any other text gives VISIBLE.
     */
    fun checkVisibility(content: String) = if (TextUtils.isEmpty(content)) View.GONE else View.VISIBLE

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.uibase_fragment_error, container, false)
    }

    /**
     * Closes the whole host activity, not just this panel.
     */
    fun onNegative() {
        this.getActivity()?.finish()
    }

    fun onPositive() {
        // RECONNECT, REENTER and CONFILICT all make the same call. FINISH closes the activity, and
        // NOTHING falls through to only dismissing the error dialog.
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_RECONNECT, ErrorType.ERROR_HANDLE_REENTER -> {
                // The second argument is the inverse of the listener's current isReconnect flag.
                listener.reEnterRoom(false, !listener.isReconnect)
            }
            ErrorType.ERROR_HANDLE_CONFILICT -> {
                listener.reEnterRoom(false, !listener.isReconnect)
            }
            ErrorType.ERROR_HANDLE_FINISH -> {
                this.getActivity()?.finish()
            }
            else -> {
                listener.dismissErrorDlg()
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.getActivity()?.run {
            // The factory is used only when the activity has no ErrorViewModel yet, so values
            // already set through init are kept.
            errorModel = ViewModelProvider(this, BaseViewModelFactory { ErrorViewModel() }).get(ErrorViewModel::class.java)
            // If bind returns null, no binding variables are set and the layout shows no model
            // data.
            DataBindingUtil.bind<UibaseFragmentErrorBinding>(view)?.apply {
                // Ties binding updates to this fragment's lifecycle, not the activity's.
                this.lifecycleOwner = this@ErrorFragment
                errorModel = this@ErrorFragment.errorModel
                errorFragment = this@ErrorFragment
            }

            // Swallow touches so they don't reach views underneath
            view.setOnTouchListener { _, _ -> true }
            // Uses the theme's common window background in place of whatever the layout declares.
            requireView().findViewById<ConstraintLayout>(R.id.base_error_main_container).background = ThemeDataUtil.getCommonWindowBg(context)
        }
    }

    enum class ErrorType {
        ERROR_HANDLE_RECONNECT,
        ERROR_HANDLE_REENTER,
        ERROR_HANDLE_NOTHING,
        ERROR_HANDLE_CONFILICT,
        ERROR_HANDLE_FINISH
    }
}
