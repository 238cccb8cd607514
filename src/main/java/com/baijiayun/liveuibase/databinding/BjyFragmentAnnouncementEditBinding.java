/*
 * Wraps the bjy_fragment_announcement_edit layout, giving direct access to its two EditText fields
 * and the TextView beside them under a LinearLayout root. Every inflation passes through bind,
 * which resolves the three children in order. bind either builds the binding or throws, naming the
 * first ID it did not find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyFragmentAnnouncementEditBinding implements RootViewHolder {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final EditText etAnnouncementEditInfo;

    @NonNull
    public final EditText etAnnouncementEditUrl;

    @NonNull
    public final TextView tvAnnouncementEditInfoCount;

    /**
     * Private; every instance comes from bind, with all three children already found.
     */
    private BjyFragmentAnnouncementEditBinding(
            @NonNull LinearLayout rootView,
            @NonNull EditText etAnnouncementEditInfo,
            @NonNull EditText etAnnouncementEditUrl, @NonNull TextView tvAnnouncementEditInfoCount) {
        this.rootView = rootView;
        this.etAnnouncementEditInfo = etAnnouncementEditInfo;
        this.etAnnouncementEditUrl = etAnnouncementEditUrl;
        this.tvAnnouncementEditInfoCount = tvAnnouncementEditInfoCount;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form, with no parent and no attach.
     */
    @NonNull
    public static BjyFragmentAnnouncementEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyFragmentAnnouncementEditBinding inflate(@NonNull LayoutInflater inflater,
                                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the inflated view itself; parent, if any, only
        // supplies layout params until addView below.
        View root = inflater.inflate(R.layout.bjy_fragment_announcement_edit, parent, false);
        // A true attachToParent with a null parent would fail at addView, so true must be paired
        // with a real container.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyFragmentAnnouncementEditBinding bind(@NonNull View rootView) {
        // Each required child is looked up in turn; the first one missing is reported by its ID.
        int id;
        // A failed lookup breaks out of this block and skips the constructor call; if the info
        // field is found but the URL field is absent, id ends as R.id.et_announcement_edit_url.
        missingId: {
            id = R.id.et_announcement_edit_info;
            EditText etAnnouncementEditInfo = ChildViewFinder.findChildViewById(rootView, id);
            if (etAnnouncementEditInfo == null) {
                break missingId;
            }

            id = R.id.et_announcement_edit_url;
            EditText etAnnouncementEditUrl = ChildViewFinder.findChildViewById(rootView, id);
            if (etAnnouncementEditUrl == null) {
                break missingId;
            }

            id = R.id.tv_announcement_edit_info_count;
            TextView tvAnnouncementEditInfoCount = ChildViewFinder.findChildViewById(rootView, id);
            if (tvAnnouncementEditInfoCount == null) {
                break missingId;
            }

            // The cast requires the root view to be a LinearLayout.
            return new BjyFragmentAnnouncementEditBinding((LinearLayout) rootView, etAnnouncementEditInfo,
                    etAnnouncementEditUrl, tvAnnouncementEditInfoCount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
