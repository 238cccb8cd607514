/*
 * Shows an error screen driven by an activity-scoped ErrorFragmentModel, so it gets the same model
 * instance as anything else in that activity that asks for it. init binds the layout to the model
 * and to this fragment, then sets the title, optional suggestion and button text from the model's
 * handling way. retry turns that handling way into an action on routerViewModel or closes the
 * activity.
 */
package com.baijiayun.liveshow.ui.error

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livecore.LiveSDK
import com.baijiayun.liveshow.ui.R
import com.baijiayun.liveshow.ui.databinding.BjyShowFragmentPadErrorBinding
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.error.ErrorFragmentModel
import com.baijiayun.liveuibase.error.ErrorType

class LiveShowErrorFragment : BasePadFragment() {


    /**
     * Reading this before init assigns it throws UninitializedPropertyAccessException.
     */
    private lateinit var errorModel: ErrorFragmentModel

    override fun getLayoutId(): Int {
        return R.layout.bjy_show_fragment_pad_error
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun init(view: View) {
        super.init(view)
        val activity = activity

        // errorModel is assigned only when activity is non-null, so retry() must not run
        // before init has reached this point.
        activity?.let { activity ->
            errorModel = ViewModelProvider(activity, BaseViewModelFactory { ErrorFragmentModel() })
                    .get(ErrorFragmentModel::class.java)
            // The binding is nullable, so every later use goes through safe calls and a null
            // binding leaves the views unchanged.
            val binding = DataBindingUtil.bind<BjyShowFragmentPadErrorBinding>(view)
            binding?.lifecycleOwner = this

            binding?.errorModel = errorModel
            binding?.errorFragment = this
            routerViewModel.run {
                // The suggestion's visibility is only changed once the live room exists; otherwise
                // it stays as the layout sets it.
                if (isLiveRoomInitialized) {
                    val partnerConfig = liveRoom.partnerConfig
                    // The custom message is shown only when it is non-empty and the model allows a
                    // tech contact.
                    if (!TextUtils.isEmpty(partnerConfig?.customerDefaultExceptionMessage) && errorModel.shouldShowTechContact) {
                        binding?.fragmentErrorSuggestion?.apply {
                            visibility = View.VISIBLE

                            text = liveRoom.partnerConfig?.customerDefaultExceptionMessage?:""
                        }

                    } else {
                        binding?.fragmentErrorSuggestion?.visibility = View.GONE
                    }
                }
            }
            binding?.fragmentErrorTitle?.text = errorModel.getTitle()
            // For ERROR_HANDLE_CONFLICT the title set from the model just above is replaced.
            when (errorModel.handlerWay) {
                ErrorType.ERROR_HANDLE_CONFLICT -> {
                    binding?.fragmentErrorTitle?.text = getString(R.string.live_show_teacher_in)
                    binding?.fragmentErrorRetry?.text = getString(R.string.base_live_retry)
                }
                ErrorType.ERROR_HANDLE_FINISH -> {
                    binding?.fragmentErrorRetry?.text = getString(R.string.base_live_i_know)
                }
                else -> {
                    binding?.fragmentErrorRetry?.text = getString(R.string.bjy_base_retry)
                }
            }
            // Consume all touches so they do not reach the views underneath
            view.setOnTouchListener { _, _ ->
                return@setOnTouchListener true
            }
        }


    }


    fun onBack() {
        activity?.finish()
    }

    fun retry() {
        when (errorModel.handlerWay) {
            // These three handling ways all post false to actionReEnterRoom; any way not listed
            // here or below posts to actionDismissError instead.
            ErrorType.ERROR_HANDLE_RECONNECT, ErrorType.ERROR_HANDLE_CONFLICT, ErrorType.ERROR_HANDLE_REENTER -> routerViewModel.actionReEnterRoom.value = false
            ErrorType.ERROR_HANDLE_FINISH -> activity?.finish()
            else -> routerViewModel.actionDismissError.value = Unit
        }
    }

    fun showTechSupport(): Boolean {
        // Returns the global LiveSDK flag unchanged.
        return LiveSDK.SHOW_LIVE_SHOW_TECH_SUPPORT
    }

}
