/*
 * Supplies the layout for one check page, inflates its ViewStub into the car base view, and fills
 * the zoom controls, empty tip group and exception image list that CarCheckBaseFragment declares.
 * Each override assigns these fields first and calls super last, so the base class finds them
 * already set. newInstance keeps both flags in the arguments bundle and also sets them on the
 * instance directly.
 */
package com.dortemex.android.business.checkcar.precheck2.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import com.dortemex.android.business.checkcar.R
import com.dortemex.android.business.checkcar.precheck2.view.CarExteriorBaseView
import com.dortemex.android.business.checkcar.zoomlayout.ZoomLayout
import com.dortemex.android.platform.widget.textview.TuhuIconFontTextView

/**
 * 检测信息 - 外观
 */
class ExteriorAppearanceCheckFragment : CarCheckBaseFragment() {
    override fun getBuryPrefix(): String =
        "外观 - "

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun getLayoutId(): Int = R.layout.business_checkcar_fragment_exterior_appearance_check_container

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so a repeated call finds no stub and
     * leaves carBaseView unchanged; any exception is caught and ignored.
     */
    override fun initCarBaseView() {
        try {
            // view is the fragment root and is null before onCreateView, in which case nothing
            // happens.
            view?.apply {
                findViewById<ViewStub>(R.id.view_stub_car_exterior_base_view)?.run {
                    val view = inflate()
                    if (view != null) {
                        carBaseView = view.findViewById<CarExteriorBaseView>(R.id.car_exterior_base_view)
                        super.initCarBaseView()
                    }

                }

            }
        } catch (e: Exception) {
        }

    }

    override fun initViews(context: Context?, view: View?) {
        // Looks up through the fragment root rather than the view parameter; any id missing from
        // the layout leaves that field null.
        zoomLayout = this.view?.findViewById<ZoomLayout>(R.id.zl_layout)
        zoomInButton = this.view?.findViewById<TuhuIconFontTextView>(R.id.tv_add)
        zoomOutButton = this.view?.findViewById<TuhuIconFontTextView>(R.id.tv_minus)
        emptyTipView = this.view?.findViewById<Group>(R.id.group_exception_image)
        exceptionImageList = this.view?.findViewById<RecyclerView>(R.id.rv_exception_image_list)
        super.initViews(context, view)
    }

    companion object {
        fun newInstance(canChangeVersion: Boolean, newVersion: Boolean): ExteriorAppearanceCheckFragment =
                ExteriorAppearanceCheckFragment().apply {
                    val bundle = Bundle()
                    bundle.putBoolean("canChangeVersion", canChangeVersion)
                    bundle.putBoolean("newVersion", newVersion)
                    this.arguments = bundle
                    this.setCanChangeVersion(canChangeVersion)
                    this.newVersion = newVersion
                }
    }

}
