/*
 * Gives the base announcement window its own layout and a rounded background chosen from the
 * activity's requested orientation. It also adds a fragment lifecycle hook on the shared fragment
 * manager that resizes the announcement container before each fragment attaches. The hook is
 * registered in initView and removed in onDestroy, so the two calls must stay paired.
 */
package com.baijiayun.liveuiee.menu.announcement;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.liveuibase.announcement.AnnouncementWindow;
import com.baijiayun.liveuibase.announcement.modelui.EditAnnFragment;
import com.baijiayun.liveuiee.R;

public class LiveEEAnnouncementWindow extends AnnouncementWindow {
    private FragmentManager.FragmentLifecycleCallbacks callbacks;

    public LiveEEAnnouncementWindow(Context context, FragmentManager fragmentManager) {
        super(context, fragmentManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.bjy_ee_dialog_announcement;
    }

    @Override
    protected void initView() {
        super.initView();
        // Only an Activity exposes a requested orientation, so for any other context the layout
        // keeps its own background.
        if (context instanceof Activity)
            view.setBackground(ThemeDataUtil.getBiggerHalfCornerWindowBg(context, ((Activity) context).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE));
        callbacks = new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentPreAttached(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull Context context) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) $.id(R.id.rl_announcement_container).view().getLayoutParams();
                // The edit fragment gets a fixed dimension height, and every other fragment makes
                // the container fill its parent.
                if (f instanceof EditAnnFragment) {
                    lp.height = (int) context.getResources().getDimension(R.dimen.live_ui_announce_dialog_height);
                } else {
                    // -1 is LayoutParams.MATCH_PARENT.
                    lp.height = -1;
                }
                $.id(R.id.rl_announcement_container).view().setLayoutParams(lp);
            }
        };
        // Passing false limits the hook to fragments of this manager and leaves their nested child
        // fragments out.
        mFragmentManager.registerFragmentLifecycleCallbacks(callbacks, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mFragmentManager.unregisterFragmentLifecycleCallbacks(callbacks);
    }
}
