/*
 * Shows a small long-press menu dialog whose single entry is "copy". Its window is made
 * transparent and untitled when the view is created, the dialog is sized to three quarters of the
 * screen width on each resume, and a tap on the entry goes to the MenuActionListener given through
 * setCallBack, which then closes the dialog.
 */
package com.android.tuhukefu.widget.dialogframent;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.v_2;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

public class LongClickMenuDialogFragment extends v_2 {

    private static final String TAG = LongClickMenuDialogFragment.class.getSimpleName();
    private MenuActionListener menuCallback;

    /**
     * Runs from onViewCreated, the first point at which getView() returns the inflated layout.
     */
    private void initView() {
        getView().findViewById(R.id.copy).setOnClickListener(this);
    }

    public static LongClickMenuDialogFragment newInstance() {
        Bundle args = new Bundle();
        LongClickMenuDialogFragment fragment = new LongClickMenuDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (v.getId() == R.id.copy) {
            // The dialog closes only when a callback is set; without one the tap is tracked but
            // the menu stays open.
            if (menuCallback != null) {
                menuCallback.onClick(MenuAction.COPY);
                dismissAllowingStateLoss();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Window window = getDialog().getWindow();
        View rootView = inflater.inflate(R.layout.kefu_widget_long_click_menu, container, false);
        getDialog().setCanceledOnTouchOutside(true);//外部是否可点击
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onResume() {
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is 75% of the display, for example 1080 pixels wide gives 810; the height fits
        // the content.
        getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.75), ViewGroup.LayoutParams.WRAP_CONTENT);
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Returns this so setup can be chained, as in
     * newInstance().setCallBack(listener).show(manager).
     */
    public LongClickMenuDialogFragment setCallBack(MenuActionListener listener) {
        this.menuCallback = listener;

        return this;
    }


    @Override
    public void show(FragmentManager manager) {
        // A null manager makes show a no-op; the dialog is tagged with the class's simple name.
        if (manager == null) {
            return;
        }
        show(manager, LongClickMenuDialogFragment.class.getSimpleName());
    }

    public interface MenuActionListener {
        void onClick(MenuAction menuAction);
    }

    public enum MenuAction {
        COPY
    }

}
