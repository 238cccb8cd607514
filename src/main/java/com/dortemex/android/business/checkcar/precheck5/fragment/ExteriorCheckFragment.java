/*
 * Builds the exterior pre-check page on top of BasePreCheckFragment. newInstance packs recId,
 * checkId and stepId into the arguments, and getLayoutId supplies the layout that is shared with
 * the interior page. initCarBaseView inflates the car model view from its ViewStub, shows or hides
 * the first-use guide, and then hands over to the base class.
 */
package com.dortemex.android.business.checkcar.precheck5.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;

import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.lib.util.MmkvStore;

/**
 * 外饰通用预检fragment
 */
public class ExteriorCheckFragment extends BasePreCheckFragment {

    public static ExteriorCheckFragment newInstance(String recId, String checkId, String stepId) {
        ExteriorCheckFragment fragment = new ExteriorCheckFragment();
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
    protected void initCarBaseView(){
        // A ViewStub can be inflated only once, and inflating removes it from the hierarchy, so a
        // second lookup would return null. This check keeps inflation to the first call and reuses
        // carBaseView on later calls.
        if (carBaseView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.view_stub_car_exterior_base_view);
            View view = viewStub.inflate();
            carBaseView = view.findViewById(R.id.car_exterior_base_view);
        }
        // The flag defaults to true when nothing is stored under "showPreCheckGuide", so the guide
        // text, animation and overlay are shown until that key holds false.
        boolean isShowPreCheckGuide = MmkvStore.getBoolean(getActivity(), "showPreCheckGuide", true);
        if (isShowPreCheckGuide) {
            // The hint view and the animation view are each null-checked because the car view may
            // not provide them, while overlayView is shown either way.
            View textHintView = carBaseView.getTextHintView();
            if (textHintView != null) {
                textHintView.setVisibility(View.VISIBLE);
            }
            guideAnimationView = carBaseView.getLottieAnimationView();
            if (guideAnimationView != null) {
                guideAnimationView.setVisibility(View.VISIBLE);
                guideAnimationView.playAnimation();
            }
            overlayView.setVisibility(View.VISIBLE);
        } else {
            hideGuide();
        }
        // super runs last, so the base class sees carBaseView already set and the guide state
        // already applied.
        super.initCarBaseView();
    }

    @Override
    protected String getBuryPrefix() {
        return "外饰 - ";
    }
}
