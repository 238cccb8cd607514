/*
 * Shows a blocking error dialog over the pad room screen and turns its buttons into room actions.
 * init gets an ErrorFragmentModel scoped to the hosting activity and binds it, with this fragment,
 * into the data-binding layout. It then decides whether to show the partner's tech-contact text,
 * applies theme backgrounds and swallows touches. onViewCreated labels the positive button from
 * the model's handlerWay, and retry maps that same handlerWay to a room action on routerViewModel
 * or to finishing the activity. errorModel is lateinit, so init must have assigned it before
 * onViewCreated or retry runs.
 */
package com.baijiayun.liveuibase.error

import android.annotation.SuppressLint
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.baijiayun.livebase.base.BaseViewModelFactory
import com.baijiayun.livebase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BasePadFragment
import com.baijiayun.liveuibase.databinding.FragmentPadErrorBinding

class ErrorPadFragment : BasePadFragment() {

    private lateinit var errorModel: ErrorFragmentModel

    override fun getLayoutId() = R.layout.fragment_pad_error

    @SuppressLint("ClickableViewAccessibility")
    override fun init(view: View) {
        // All of this setup is skipped when there is no activity, which leaves errorModel
        // unassigned, so the later reads of handlerWay throw.
        activity?.let {
            //初始化错误控制model
            val errorModelCreator: (() -> ErrorFragmentModel)? = { ErrorFragmentModel() }
            errorModel = if (errorModelCreator != null) {
                // Because the provider is scoped to the activity, any code that uses the same
                // activity gets the same ErrorFragmentModel instance, so values stored in it there
                // are seen here.
                ViewModelProvider(it, BaseViewModelFactory(errorModelCreator)).get(ErrorFragmentModel::class.java)
            } else {
                ViewModelProvider(it).get(ErrorFragmentModel::class.java)
            }

            val binding = DataBindingUtil.bind<FragmentPadErrorBinding>(view)
            // If bind returns null, every binding-driven step below, including the tech-line
            // visibility, is skipped without error.
            binding?.setLifecycleOwner(this)
            binding?.setErrorModel(errorModel)
            binding?.setErrorFragment(this)

            when {
                // The tech line appears only if all three conditions hold. The room must be
                // initialized, which is checked first so liveRoom is not read before that. The
                // partner message must be non-empty, and TextUtils.isEmpty treats null as empty.
                // The model must also allow it.
                routerViewModel.isLiveRoomInitialized && !TextUtils.isEmpty(routerViewModel.liveRoom.partnerConfig?.customerDefaultExceptionMessage) && errorModel.shouldShowTechContact -> {
                    binding?.liveBaseDialogTech?.visibility = View.VISIBLE
                    binding?.liveBaseDialogTech?.text = routerViewModel.liveRoom.partnerConfig?.customerDefaultExceptionMessage ?:""
                }
                else -> binding?.liveBaseDialogTech?.visibility = View.GONE
            }

            //设置dialog style
            this.view!!.findViewById<RelativeLayout>(R.id.live_common_dialog_root_container).background = ThemeDataUtil.getCommonWindowBg(context)
            this.view!!.findViewById<TextView>(R.id.live_base_dialog_negative).background = ThemeDataUtil.getDrawableNegativeButtonBg(context)
            this.view!!.findViewById<TextView>(R.id.live_base_dialog_positive_red).background = ThemeDataUtil.getDrawableProductButtonBg(context)

            //拦截事件 点击没有交互
            view.setOnTouchListener { v, event -> true }
        }
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // FINISH uses the base_live_i_know string, CONFLICT uses base_live_retry, and any other
        // way uses base_live_enter_room. These labels line up with the branches in retry.
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_FINISH -> this.view!!.findViewById<TextView>(R.id.live_base_dialog_positive_red).text = getString(R.string.base_live_i_know)
            ErrorType.ERROR_HANDLE_CONFLICT -> this.view!!.findViewById<TextView>(R.id.live_base_dialog_positive_red).text = getString(R.string.base_live_retry)
            else -> this.view!!.findViewById<TextView>(R.id.live_base_dialog_positive_red).text = getString(R.string.base_live_enter_room)
        }
    }

    /**
     * Closes the hosting activity; nothing happens if the fragment has no activity.
     */
    fun onBack() {
        activity?.finish()
    }

    fun retry() {
        // RECONNECT, REENTER and CONFLICT all post false to actionReEnterRoom. FINISH closes the
        // activity, and any other way posts Unit to actionDismissError.
        when (errorModel.handlerWay) {
            ErrorType.ERROR_HANDLE_RECONNECT,
            ErrorType.ERROR_HANDLE_REENTER -> routerViewModel.actionReEnterRoom.value = false
            ErrorType.ERROR_HANDLE_CONFLICT -> routerViewModel.actionReEnterRoom.value = false
            ErrorType.ERROR_HANDLE_FINISH -> activity?.finish()
            else -> routerViewModel.actionDismissError.value = Unit
        }
    }
}
