/*
 * Base dialog fragment that inflates a view binding supplied by a subclass and shows it as a
 * dimmed panel sized to half the screen. onCreate sets the style, onCreateDialog applies the
 * outside-touch setting, and onCreateView stores the binding from initViewBinding and returns its
 * root. onStart then applies generateWindowParams to the dialog window. Lifecycle overrides also
 * report to FragmentTrackHelper after calling super.
 */
package com.baijiayun.livebase.base

import android.app.Dialog
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.baijiayun.bjyutils.screen.DisplayUtils
import com.baijiayun.livebase.R
import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import view2.RootViewHolder
import kotlin.math.max

abstract class BaseDialogFragment2<T : RootViewHolder> : DialogFragment() {

    /**
     * Read only in onCreateDialog, so changing it after the dialog exists does not affect that
     * dialog.
     */
    var canceledOnTouchOutside = true

    /**
     * Edits the window's current attributes in place and returns them. It returns null when there
     * is no dialog or window, and onStart then leaves the window unchanged.
     */
    protected open fun generateWindowParams(): WindowManager.LayoutParams? {
        val window = dialog?.window
        val lp = window?.attributes
        return lp?.apply {
            dimAmount = 0.5f
            flags = flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            // This is the longer screen side, e.g. max(2340, 1080) = 2340. context!! needs the
            // fragment to be attached, which holds by onStart.
            val max = max(DisplayUtils.getScreenHeightPixels(context!!), DisplayUtils.getScreenWidthPixels(context!!))
            // Portrait gives full width and height 2340 / 2 = 1170 px. Landscape gives width 1170
            // px and full height.
            if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                width = WindowManager.LayoutParams.MATCH_PARENT
                height = max / 2
            } else {
                width = max / 2
                height = WindowManager.LayoutParams.MATCH_PARENT
            }
            // Anchors the panel to the bottom in portrait and to the end side in landscape.
            gravity = Gravity.BOTTOM or Gravity.END
        }
    }

    /**
     * Set in onCreateView, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: T

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style must be set before onCreateDialog builds the dialog, hence onCreate.
        setStyle(STYLE_NO_TITLE, R.style.BJYBaseUIDialogFragmentStyle)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside)
        // Lets the back key dismiss the dialog, separately from outside touches.
        isCancelable = true
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = initViewBinding(inflater, container, savedInstanceState)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // onStart runs once the dialog window exists. The attributes are assigned back so the
        // window applies the edited values.
        generateWindowParams()?.let {
            dialog?.window?.attributes = it
        }
    }

    /**
     * The returned binding's root becomes the fragment's view.
     */
    abstract fun initViewBinding(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): T

    @SensorsDataInstrumented
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden)
    }

    @SensorsDataInstrumented
    override fun onPause() {
        super.onPause()
        FragmentTrackHelper.trackFragmentPause(this)
    }

    @SensorsDataInstrumented
    override fun onResume() {
        super.onResume()
        FragmentTrackHelper.trackFragmentResume(this)
    }

    @SensorsDataInstrumented
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState)
    }

    @SensorsDataInstrumented
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser)
    }
}
