/*
 * Binds the announcement layout, a ConstraintLayout root with a ViewStub for the empty state and
 * two text views. inflate builds the tree from bjy_pb_announcement and passes it to bind. bind
 * resolves the stub and both text views in order and returns a binding only if all three exist.
 * Otherwise it throws with the first missing id's name.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbAnnouncementBinding implements RootViewHolder {

    @NonNull
    private final ConstraintLayout rootView;

    /**
     * 空布局
     */
    @NonNull
    public final ViewStub emptyAnnouncementLayout;

    /**
     * Resolved from tv_announcement_notice_info; the tips field below uses a separate id.
     */
    @NonNull
    public final TextView tvAnnouncementNoticeInfo;

    @NonNull
    public final TextView tvAnnouncementNoticeInfoTips;

    private BjyPbAnnouncementBinding(@NonNull ConstraintLayout rootView,
            @NonNull ViewStub emptyAnnouncementLayout,
            @NonNull TextView tvAnnouncementNoticeInfo,
            @NonNull TextView tvAnnouncementNoticeInfoTips) {
        this.rootView = rootView;
        this.emptyAnnouncementLayout = emptyAnnouncementLayout;
        this.tvAnnouncementNoticeInfo = tvAnnouncementNoticeInfo;
        this.tvAnnouncementNoticeInfoTips = tvAnnouncementNoticeInfoTips;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbAnnouncementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Parent is given only for LayoutParams; attaching is left to the explicit addView, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.bjy_pb_announcement, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbAnnouncementBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is assigned before each lookup so the error path can name the view that was not
            // found.
            id = R.id.empty_announcement_layout;
            // Stored as the ViewStub itself. After the stub's inflate() replaces it in the
            // hierarchy, this field still points at the detached stub, so the inflated empty
            // layout has to be taken from inflate()'s return value.
            ViewStub bindingEmptyAnnouncementLayout = (ViewStub) ChildViewFinder.findChildViewById(rootView, id);
            if (bindingEmptyAnnouncementLayout == null) {
                break missingId;
            }

            id = R.id.tv_announcement_notice_info;
            TextView tvAnnouncementNoticeInfo = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementNoticeInfo == null) {
                break missingId;
            }

            id = R.id.tv_announcement_notice_info_tips;
            TextView tvAnnouncementNoticeInfoTips = (TextView) ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementNoticeInfoTips == null) {
                break missingId;
            }

            // Requires a ConstraintLayout root; a root of another type fails this cast after all
            // three lookups have passed.
            return new BjyPbAnnouncementBinding((ConstraintLayout) rootView, bindingEmptyAnnouncementLayout,
                    tvAnnouncementNoticeInfo, tvAnnouncementNoticeInfoTips);
        }
        // For example, if the stub is present but tv_announcement_notice_info is not, the message
        // names tv_announcement_notice_info and the tips view is never checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
