/*
 * Binds the courseware item menu: a ConstraintLayout holding two divider views, three LinearLayout
 * rows for delete, download and play, and a TextView for the play label. Callers either inflate
 * the popup layout through one of the two inflate methods or pass an already inflated tree to
 * bind. Both paths end in bind, which resolves six children by id and returns a holder whose
 * public final fields expose them. A holder never has a null field, because bind throws before
 * construction if any lookup fails.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class PopupWindowCoursewareItemMoreLayoutBinding implements RootViewHolder {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as plain View, so any view class placed under this id in the layout satisfies the
     * lookup.
     */
    @NonNull
    public final View popupWindowDividerLine;

    @NonNull
    public final View popupWindowDividerLine2;

    @NonNull
    public final LinearLayout windowCourseWareDelete;

    @NonNull
    public final LinearLayout windowCourseWareDownload;

    @NonNull
    public final LinearLayout windowCourseWarePlay;

    @NonNull
    public final TextView windowCourseWarePlayName;

    /**
     * Private so that instances come only from bind, after every argument has been checked for
     * null.
     */
    private PopupWindowCoursewareItemMoreLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull View popupWindowDividerLine, @NonNull View popupWindowDividerLine2,
            @NonNull LinearLayout windowCourseWareDelete, @NonNull LinearLayout windowCourseWareDownload,
            @NonNull LinearLayout windowCourseWarePlay, @NonNull TextView windowCourseWarePlayName) {
        this.rootView = rootView;
        this.popupWindowDividerLine = popupWindowDividerLine;
        this.popupWindowDividerLine2 = popupWindowDividerLine2;
        this.windowCourseWareDelete = windowCourseWareDelete;
        this.windowCourseWareDownload = windowCourseWareDownload;
        this.windowCourseWarePlay = windowCourseWarePlay;
        this.windowCourseWarePlayName = windowCourseWarePlayName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PopupWindowCoursewareItemMoreLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater has no container to build layout params for, so the
        // returned root is detached and has none derived from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopupWindowCoursewareItemMoreLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout root rather than the parent, which is the
        // view bind needs; attaching is done separately when the caller asks for it.
        View root = inflater.inflate(R.layout.popup_window_courseware_item_more_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PopupWindowCoursewareItemMoreLayoutBinding bind(@NonNull View rootView) {
        // A missing child breaks out of the block with its id left in "id" for the error below.
        int id;
        // The labeled block lets each failed lookup jump straight past the constructor call; the
        // String named missingId below shares the label's name without clashing, because Java
        // keeps labels in their own namespace.
        missingId: {
            id = R.id.popup_window_divider_line;
            View popupWindowDividerLine = ChildViewFinder.findChildViewById(rootView, id);
            if (popupWindowDividerLine == null) {
                break missingId;
            }

            // Lookups run in field order, so if both dividers are missing only
            // popup_window_divider_line is named in the error.
            id = R.id.popup_window_divider_line_2;
            View popupWindowDividerLine2 = ChildViewFinder.findChildViewById(rootView, id);
            if (popupWindowDividerLine2 == null) {
                break missingId;
            }

            id = R.id.window_course_ware_delete;
            LinearLayout windowCourseWareDelete = ChildViewFinder.findChildViewById(rootView, id);
            if (windowCourseWareDelete == null) {
                break missingId;
            }

            id = R.id.window_course_ware_download;
            LinearLayout windowCourseWareDownload = ChildViewFinder.findChildViewById(rootView, id);
            if (windowCourseWareDownload == null) {
                break missingId;
            }

            id = R.id.window_course_ware_play;
            LinearLayout windowCourseWarePlay = ChildViewFinder.findChildViewById(rootView, id);
            if (windowCourseWarePlay == null) {
                break missingId;
            }

            id = R.id.window_course_ware_play_name;
            TextView windowCourseWarePlayName = ChildViewFinder.findChildViewById(rootView, id);
            if (windowCourseWarePlayName == null) {
                break missingId;
            }

            // Reached only when all six lookups succeed; the cast assumes the root is a
            // ConstraintLayout and throws ClassCastException otherwise.
            return new PopupWindowCoursewareItemMoreLayoutBinding((ConstraintLayout) rootView,
                    popupWindowDividerLine, popupWindowDividerLine2, windowCourseWareDelete, windowCourseWareDownload,
                    windowCourseWarePlay, windowCourseWarePlayName);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception carries the full resource name; a missing play label, for example, gives a
        // message ending in id/window_course_ware_play_name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
