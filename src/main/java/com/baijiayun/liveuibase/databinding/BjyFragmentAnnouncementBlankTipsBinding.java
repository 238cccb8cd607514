/*
 * Wraps the bjy_fragment_announcement_blank_tips layout, a RelativeLayout root with one required
 * TextView under tv_announcement_blank_notice_info. inflate produces the root view and passes it
 * to bind. bind returns the binding when that text view is found and otherwise throws a
 * NullPointerException naming the id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyFragmentAnnouncementBlankTipsBinding implements RootViewHolder {

    @NonNull
    private final RelativeLayout rootView;

    /**
     * Cast from the found view in bind, so that id must belong to a TextView or one of its
     * subclasses.
     */
    @NonNull
    public final TextView tvAnnouncementBlankNoticeInfo;

    private BjyFragmentAnnouncementBlankTipsBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView tvAnnouncementBlankNoticeInfo) {
        this.rootView = rootView;
        this.tvAnnouncementBlankNoticeInfo = tvAnnouncementBlankNoticeInfo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyFragmentAnnouncementBlankTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyFragmentAnnouncementBlankTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the inflated root itself, with parent used only for layout params. The view is
        // added to parent below only when attachToParent is true, and then parent must not be
        // null.
        View root = inflater.inflate(R.layout.bjy_fragment_announcement_blank_tips, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyFragmentAnnouncementBlankTipsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.tv_announcement_blank_notice_info;
            TextView tvAnnouncementBlankNoticeInfo = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementBlankNoticeInfo == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a
            // RelativeLayout.
            return new BjyFragmentAnnouncementBlankTipsBinding((RelativeLayout) rootView,
                    tvAnnouncementBlankNoticeInfo);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
