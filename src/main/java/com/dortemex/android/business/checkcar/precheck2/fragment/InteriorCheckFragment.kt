/*
 * Follows the same flow as the exterior page with its own layout: the stub is inflated, the car
 * base view is found, and the shared zoom, empty tip and exception list fields are bound before
 * super runs. newInstance stores both flags in the arguments and on the instance.
 */
package com.dortemex.android.business.checkcar.precheck2.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck2.view.CarInteriorBaseView
import com.dortemex.android.business.checkcar.zoomlayout.ZoomLayout
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView

/**
 *
 * @Description: 内饰检测
 */
class InteriorCheckFragment : CarCheckBaseFragment() {
    override fun getBuryPrefix(): String =
        "内饰 - "

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.business_checkcar_fragment_inner_check_container

    override fun initCarBaseView() {
        try {
            // Only when inflation returns a view is carBaseView looked up and super called; a
            // missing stub or root skips both, and any exception is caught and ignored.
            if (view
                    ?.findViewById<ViewStub>(R.id.view_stub_car_exterior_base_view)
                    ?.inflate() != null) {
                // Uses the same stub and view ids as the exterior page but expects a
                // CarInteriorBaseView there.
                carBaseView = view?.findViewById<CarInteriorBaseView>(R.id.car_exterior_base_view)
                super.initCarBaseView()
            }
        } catch (e: Exception) {
        }

    }

    override fun initViews(context: Context?, view: View?) {
        zoomLayout = this.view?.findViewById<ZoomLayout>(R.id.zl_layout)
        zoomInButton = this.view?.findViewById<TuhuIconFontTextView>(R.id.tv_add)
        zoomOutButton = this.view?.findViewById<TuhuIconFontTextView>(R.id.tv_minus)
        emptyTipView = this.view?.findViewById<Group>(R.id.group_exception_image)
        exceptionImageList = this.view?.findViewById<RecyclerView>(R.id.rv_exception_image_list)
        super.initViews(context, view)
    }

    companion object {
        fun newInstance(canChangeVersion: Boolean, newVersion: Boolean): InteriorCheckFragment =
                InteriorCheckFragment().apply {
                    val bundle = Bundle()
                    bundle.putBoolean("canChangeVersion", canChangeVersion)
                    bundle.putBoolean("newVersion", newVersion)
                    // Fragment arguments are kept by the framework when the fragment is recreated,
                    // whereas the direct setters only affect this instance.
                    this.arguments = bundle
                    this.setCanChangeVersion(canChangeVersion)
                    this.newVersion = newVersion
                }
    }

}
