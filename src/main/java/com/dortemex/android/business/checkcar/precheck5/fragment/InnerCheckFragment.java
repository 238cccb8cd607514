/*
 * Interior pre-check page that reuses the exterior layout but swaps the ViewStub's layout for the
 * interior car model before inflating it. initView also creates the advert dialog and fixes the
 * zoom layout height. showDialog may be called before initView has created the dialog. In that
 * case the request is recorded in pendingShowDialog and replayed once the dialog exists, and
 * onDestroy releases the dialog.
 */
package com.dortemex.android.business.checkcar.precheck5.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.dialog.CheckCarAdvertDialog;
import com.dortemex.android.lib.util.DensityUtils2;

/**
 * 内饰预检，使用内饰车模图布局
 */
public class InnerCheckFragment extends BasePreCheckFragment {
    // 车辆广告dialog
    private CheckCarAdvertDialog dialog;

    // 是否需要弹框的标记，dialog创建前请求弹框时，等initView后再弹框
    private boolean pendingShowDialog = false;

    public static InnerCheckFragment newInstance(String recId, String checkId, String stepId) {
        InnerCheckFragment fragment = new InnerCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("checkId", checkId);
        bundle.putString("stepId", stepId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.business_checkcar_fragment_pre_exterior_or_inner_check_layout;
    }

    @Override
    protected void initCarBaseView() {
        if (carBaseView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.view_stub_car_exterior_base_view);
            // setLayoutResource only takes effect before inflate. The replacement layout must
            // still contain car_exterior_base_view, or carBaseView ends up null.
            viewStub.setLayoutResource(R.layout.business_checkcar_layout_inner_car_model_check);
            View view = viewStub.inflate();
            carBaseView = view.findViewById(R.id.car_exterior_base_view);
        }
        super.initCarBaseView();
    }

    @Override
    protected void initView() {
        super.initView();
        // The dialog is created here, not at construction, so a showDialog call made before this
        // point takes the pending branch instead.
        dialog = new CheckCarAdvertDialog(activity, recId, null);
        ViewGroup.LayoutParams layoutParams = zoomLayout.getLayoutParams();
        // The height is converted from 487dp to pixels through DensityUtils2, so the on-screen
        // size stays the same across screen densities.
        layoutParams.height = DensityUtils2.dip2px(487f);
        zoomLayout.setLayoutParams(layoutParams);
        // A deferred request is always replayed with isClick false, whatever argument the earlier
        // call passed.
        if (pendingShowDialog) {
            dialog.showDialog(false);
        }
    }

    @Override
    protected String getBuryPrefix() {
        return "内饰 - ";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dialog is still null if the fragment is destroyed before initView runs.
        if (dialog != null) {
            dialog.onDestory();
        }
    }

    /**
     * Returns the dialog's own result once it exists. Before that it returns true although nothing
     * has been shown yet, because the display is deferred to initView.
     */
    public boolean showDialog(boolean isClick) {
        if (dialog != null) {
            return dialog.showDialog(isClick);
        } else {
            pendingShowDialog = true;
            return true;
        }
    }
}
