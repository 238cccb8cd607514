/*
 * Holds typed references to the views of the bjy_fragment_announcement_double_ann layout, so
 * callers can reach them without repeated lookups. Both inflate overloads end in bind. bind finds
 * each of the eight required children under a RelativeLayout root and passes them to the private
 * constructor, which nothing else calls. Every field is final and set once, so a binding always
 * describes the one view tree it was built from. If any required child is absent, bind throws
 * instead of returning a partial binding.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyFragmentAnnouncementDoubleAnnBinding implements RootViewHolder {
    /**
     * Root of the inflated tree, private and reachable only through getRoot; it must be a
     * RelativeLayout or the cast in bind fails.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView ivDoubleAnnDown;

    /**
     * Declared as a plain View, so only View methods are available on it without a cast.
     */
    @NonNull
    public final View tvAnnouncementDoubleGroupDelimiter;

    @NonNull
    public final TextView tvAnnouncementDoubleGroupTitle2;

    @NonNull
    public final TextView tvAnnouncementDoubleInfoTips;

    @NonNull
    public final TextView tvAnnouncementNoticeGroupInfo;

    @NonNull
    public final TextView tvAnnouncementNoticeInfo;

    @NonNull
    public final TextView tvAnnouncementNoticeInfoTips;

    @NonNull
    public final TextView tvDoubleAnnInfo;

    /**
     * Only bind calls this, after checking that every argument is non-null, so the NonNull marks
     * hold for every instance.
     */
    private BjyFragmentAnnouncementDoubleAnnBinding(
            @NonNull RelativeLayout rootView,
            @NonNull AppCompatImageView ivDoubleAnnDown,
            @NonNull View tvAnnouncementDoubleGroupDelimiter, @NonNull TextView tvAnnouncementDoubleGroupTitle2,
            @NonNull TextView tvAnnouncementDoubleInfoTips,
            @NonNull TextView tvAnnouncementNoticeGroupInfo,
            @NonNull TextView tvAnnouncementNoticeInfo,
            @NonNull TextView tvAnnouncementNoticeInfoTips,
            @NonNull TextView tvDoubleAnnInfo) {
        this.rootView = rootView;
        this.ivDoubleAnnDown = ivDoubleAnnDown;
        this.tvAnnouncementDoubleGroupDelimiter = tvAnnouncementDoubleGroupDelimiter;
        this.tvAnnouncementDoubleGroupTitle2 = tvAnnouncementDoubleGroupTitle2;
        this.tvAnnouncementDoubleInfoTips = tvAnnouncementDoubleInfoTips;
        this.tvAnnouncementNoticeGroupInfo = tvAnnouncementNoticeGroupInfo;
        this.tvAnnouncementNoticeInfo = tvAnnouncementNoticeInfo;
        this.tvAnnouncementNoticeInfoTips = tvAnnouncementNoticeInfoTips;
        this.tvDoubleAnnInfo = tvDoubleAnnInfo;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root takes no layout params from a container and is not
     * attached anywhere; the caller must add it to a container itself.
     */
    @NonNull
    public static BjyFragmentAnnouncementDoubleAnnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyFragmentAnnouncementDoubleAnnBinding inflate(@NonNull LayoutInflater inflater,
                                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflated root as the return value, while parent, when given,
        // still supplies layout params; attaching is then done by hand below.
        View root = inflater.inflate(R.layout.bjy_fragment_announcement_double_ann, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind works on the root alone, so the same lookups apply whether or not the root was
        // attached.
        return bind(root);
    }

    @NonNull
    public static BjyFragmentAnnouncementDoubleAnnBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        // The labelled block lets any failed lookup jump past the return to the throw, with id
        // still holding the ID that failed; for example, if the delimiter view is absent, id is
        // R.id.tv_announcement_double_group_delimiter when the block is left.
        missingId: {
            id = R.id.iv_double_ann_down;
            AppCompatImageView ivDoubleAnnDown = ChildViewFinder.findChildViewById(rootView, id);
            if (ivDoubleAnnDown == null) {
                break missingId;
            }

            id = R.id.tv_announcement_double_group_delimiter;
            View tvAnnouncementDoubleGroupDelimiter = ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementDoubleGroupDelimiter == null) {
                break missingId;
            }

            id = R.id.tv_announcement_double_group_title2;
            TextView tvAnnouncementDoubleGroupTitle2 = ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementDoubleGroupTitle2 == null) {
                break missingId;
            }

            id = R.id.tv_announcement_double_info_tips;
            TextView tvAnnouncementDoubleInfoTips = ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementDoubleInfoTips == null) {
                break missingId;
            }

            id = R.id.tv_announcement_notice_group_info;
            TextView tvAnnouncementNoticeGroupInfo = ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementNoticeGroupInfo == null) {
                break missingId;
            }

            id = R.id.tv_announcement_notice_info;
            TextView tvAnnouncementNoticeInfo = ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementNoticeInfo == null) {
                break missingId;
            }

            id = R.id.tv_announcement_notice_info_tips;
            TextView tvAnnouncementNoticeInfoTips = ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementNoticeInfoTips == null) {
                break missingId;
            }

            id = R.id.tv_double_ann_info;
            TextView tvDoubleAnnInfo = ChildViewFinder.findChildViewById(rootView, id);
            if (tvDoubleAnnInfo == null) {
                break missingId;
            }

            // Reached only when all eight lookups succeeded; the cast assumes the layout's root is
            // a RelativeLayout and throws ClassCastException otherwise.
            return new BjyFragmentAnnouncementDoubleAnnBinding((RelativeLayout) rootView, ivDoubleAnnDown,
                    tvAnnouncementDoubleGroupDelimiter, tvAnnouncementDoubleGroupTitle2,
                    tvAnnouncementDoubleInfoTips, tvAnnouncementNoticeGroupInfo,
                    tvAnnouncementNoticeInfo, tvAnnouncementNoticeInfoTips, tvDoubleAnnInfo);
        }
        // getResourceName gives the full package:type/entry form, so the message reads like
        // Missing required view with ID: <package>:id/tv_double_ann_info.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
