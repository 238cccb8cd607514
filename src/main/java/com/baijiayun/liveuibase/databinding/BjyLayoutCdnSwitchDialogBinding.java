/*
 * Inflates or wraps the bjy_layout_cdn_switch_dialog layout and holds typed references to a close
 * image, a plain divider View, a RadioGroup and a NestedScrollView under a ConstraintLayout root.
 * The inflate overloads delegate to bind. bind checks the four ids in a fixed order and returns an
 * immutable binding only when all of them resolve; otherwise it throws, naming the first missing
 * id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyLayoutCdnSwitchDialogBinding implements RootViewHolder {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView closeIv;

    @NonNull
    public final View divView;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final NestedScrollView scrollView;

    /**
     * Private so that instances exist only after bind has found all four children.
     */
    private BjyLayoutCdnSwitchDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView closeIv, @NonNull View divView, @NonNull RadioGroup radioGroup,
            @NonNull NestedScrollView scrollView) {
        this.rootView = rootView;
        this.closeIv = closeIv;
        this.divView = divView;
        this.radioGroup = radioGroup;
        this.scrollView = scrollView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyLayoutCdnSwitchDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent leaves the root without parent-generated LayoutParams, so its
        // XML layout_* attributes take effect only once it is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyLayoutCdnSwitchDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent, if present, only provides LayoutParams; attachment is a separate addView,
        // which requires a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.bjy_layout_cdn_switch_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyLayoutCdnSwitchDialogBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.close_iv;
            AppCompatImageView closeIv = ChildViewFinder.findChildViewById(rootView, id);
            if (closeIv == null) {
                break missingId;
            }

            id = R.id.div_view;
            // Typed as plain View, so any view type with this id satisfies the lookup; only a null
            // result counts as missing.
            View divView = ChildViewFinder.findChildViewById(rootView, id);
            if (divView == null) {
                break missingId;
            }

            id = R.id.radio_group;
            RadioGroup radioGroup = ChildViewFinder.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.scroll_view;
            NestedScrollView scrollView = ChildViewFinder.findChildViewById(rootView, id);
            if (scrollView == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout, otherwise ClassCastException is thrown here,
            // after all four lookups.
            return new BjyLayoutCdnSwitchDialogBinding((ConstraintLayout) rootView, closeIv, divView, radioGroup,
                    scrollView);
        }
        // Example: if close_iv and div_view resolve but radio_group does not, the message names
        // radio_group, and scroll_view is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
