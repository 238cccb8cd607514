/*
 * Shows a centred modal sign-in prompt driven by the SignModel held in the showSignDialog LiveData
 * of the activity-scoped VideoPlayViewModel. onViewCreated binds the views and then observes that
 * LiveData, so each non-null model refills logo, title, content and button text through
 * setSignModel. Tapping the button sends the current model first to the view model's onSign and
 * then to any sign consumer registered in CallbackManager, then closes the dialog. Window size and
 * dimming are set in setWindowParams, and the rounded white background is applied in onStart.
 */
package com.baijiayun.videoplayer.ui.widget;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.bjyutils.StringUtils;
import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.bumptech.glide.Glide;
import com.baijiayun.livebase.base.BaseDialogFragment;
import com.baijiayun.videoplayer.ui.R;
import com.baijiayun.videoplayer.ui.bean.SignModel;
import com.baijiayun.videoplayer.ui.listener.CallbackManager;
import com.baijiayun.videoplayer.ui.viewmodel.VideoPlayViewModel;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

public class SignDialogFragment extends BaseDialogFragment {
    private VideoPlayViewModel videoPlayViewModel;
    private ImageView logoIv;
    private TextView contentTv;
    private TextView btnText;
    private TextView titleTv;

    @Override
    protected int getLayoutId() {
        return R.layout.bjy_pb_layout_sign_in;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Replaces the window background with a white drawable with 8dp corners, giving the dialog
        // its rounded card look.
        getDialog().getWindow().setBackgroundDrawable(new DrawableBuilder().solidColor(0xFFFFFFFF)
                .cornerRadius(UtilsKt.getDp(8)).build());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hideTitleBar();
        // Scoped to the host activity, so this dialog reads the same VideoPlayViewModel instance,
        // and the same showSignDialog value, as other activity-scoped users.
        videoPlayViewModel = new ViewModelProvider(getActivity()).get(VideoPlayViewModel.class);
        logoIv = view.findViewById(R.id.logo_iv);
        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        btnText = view.findViewById(R.id.btn_tv);
        btnText.setBackground(new DrawableBuilder().solidColor(0xFF1E5EFF).cornerRadius(UtilsKt.getDp(4)).build());
        // When a model is present, onSign runs before the host consumer, and both get the same
        // LiveData value. The dismiss below runs even with no model, so the button always closes
        // the dialog. The state-loss variant avoids the exception a plain dismiss throws after
        // state is saved.
        btnText.setOnClickListener((v -> {
            if (videoPlayViewModel.getShowSignDialog().getValue() != null) {
                videoPlayViewModel.onSign(videoPlayViewModel.getShowSignDialog().getValue());
                if (CallbackManager.getInstance().getSignModelConsumer() != null)
                    CallbackManager.getInstance().getSignModelConsumer().accept(videoPlayViewModel.getShowSignDialog().getValue());
            }
            dismissAllowingStateLoss();
            // Reports the click to the Sensors Data auto-track helper for analytics.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }));
        // Bound to this fragment's lifecycle, so updates arrive only while it is started, and a
        // value already set is delivered on first activation. Null values are skipped, leaving the
        // previous text in place.
        videoPlayViewModel.getShowSignDialog().observe(this, signModel -> {
            if (signModel != null) {
                setSignModel(signModel);
            }
        });
    }

    private void setSignModel(@Nullable SignModel signModel) {
        if (signModel == null) {
            return;
        }
        // Only a logo string beginning with "http", which also matches "https", is loaded through
        // Glide. Empty, null or any other value shows the bundled sign-in icon.
        if (!TextUtils.isEmpty(signModel.logo) && signModel.logo.startsWith("http")) {
            Glide.with(getContext()).load(signModel.logo).into(logoIv);
        } else {
            logoIv.setImageResource(R.drawable.bjy_ic_sign_in);
        }
        // Each text field uses the model value limited by StringUtils to 16 characters for the
        // title, 48 for the content and 4 for the button. It falls back to a string resource when
        // the value is null or empty.
        if (!TextUtils.isEmpty(signModel.title)) {
            titleTv.setText(StringUtils.getLimitedLengthString(signModel.title, 16));
        } else {
            titleTv.setText(getContext().getResources().getString(R.string.bjy_pb_sign_in_title));

        }
        if (!TextUtils.isEmpty(signModel.content)) {
            contentTv.setText(StringUtils.getLimitedLengthString(signModel.content, 48));
        } else {
            contentTv.setText(getContext().getResources().getString(R.string.bjy_pb_sign_in_content));
        }
        if (!TextUtils.isEmpty(signModel.btnText)) {
            btnText.setText(StringUtils.getLimitedLengthString(signModel.btnText, 4));
        } else {
            btnText.setText(getContext().getResources().getString(R.string.bjy_pb_sign_in));
        }
    }

    /**
     * Left empty; all setup happens in onViewCreated.
     */
    @Override
    protected void init(@Nullable Bundle savedInstanceState, @Nullable Bundle inditBundle) {

    }

    /**
     * Both cancel flags are false, leaving the button handler as the place this dialog dismisses
     * itself.
     */
    @Override
    protected boolean isCanceled() {
        return false;
    }

    @Override
    protected boolean isCanceledOnTouchOutside() {
        return false;
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams lp) {
        // Dims the content behind to half strength. FLAG_DIM_BEHIND is OR'ed in to keep the
        // existing flags. Width is 320dp converted to pixels, height wraps the content, and the
        // window is centred.
        lp.dimAmount = 0.5f;
        lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.width = UtilsKt.getDp(320);
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.CENTER;
    }
}
