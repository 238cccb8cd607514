/*
 * Holds references to the second loading layout's views: a background image, a logo image, a
 * container for the progress display, and a ProgressBarWithNumber from the module's loading
 * package. inflate creates the view tree and passes its root to bind. bind resolves the four
 * children in a fixed order and either builds the binding or throws a NullPointerException naming
 * the first id it could not find.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.loading.ProgressBarWithNumber;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyBaseFragmentLoading2Binding implements RootViewHolder {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final LinearLayout loadingProgressContainer;

    @NonNull
    public final ImageView windowLoadingBgIv;

    @NonNull
    public final ImageView windowLoadingLogoIv;

    @NonNull
    public final ProgressBarWithNumber windowLoadingProgressbar;

    private BjyBaseFragmentLoading2Binding(@NonNull RelativeLayout rootView,
                                           @NonNull LinearLayout loadingProgressContainer, @NonNull ImageView windowLoadingBgIv,
                                           @NonNull ImageView windowLoadingLogoIv, @NonNull ProgressBarWithNumber windowLoadingProgressbar) {
        this.rootView = rootView;
        this.loadingProgressContainer = loadingProgressContainer;
        this.windowLoadingBgIv = windowLoadingBgIv;
        this.windowLoadingLogoIv = windowLoadingLogoIv;
        this.windowLoadingProgressbar = windowLoadingProgressbar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyBaseFragmentLoading2Binding inflate(@NonNull LayoutInflater inflater) {
        // Uses no parent and no attachment, so the caller must place getRoot() in a container and
        // supply its layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyBaseFragmentLoading2Binding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so root is always the inflated layout's root; parent, when
        // present, only shapes its LayoutParams.
        View root = inflater.inflate(R.layout.bjy_base_fragment_loading2, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyBaseFragmentLoading2Binding bind(@NonNull View rootView) {
        // A failed lookup leaves the block with id set to the missing view.
        int id;
        // The labeled block serves as an early exit: each failed lookup breaks out with id already
        // set, which skips the constructor and falls through to the throw below.
        missingId:
        {
            id = R.id.loading_progress_container;
            LinearLayout loadingProgressContainer = ChildViewFinder.findChildViewById(rootView, id);
            if (loadingProgressContainer == null) {
                break missingId;
            }

            id = R.id.window_loading_bg_iv;
            ImageView windowLoadingBgIv = ChildViewFinder.findChildViewById(rootView, id);
            if (windowLoadingBgIv == null) {
                break missingId;
            }

            id = R.id.window_loading_logo_iv;
            ImageView windowLoadingLogoIv = ChildViewFinder.findChildViewById(rootView, id);
            if (windowLoadingLogoIv == null) {
                break missingId;
            }

            id = R.id.window_loading_progressbar;
            // The custom progress bar must be declared in the layout under
            // window_loading_progressbar, or this lookup ends the scan here.
            ProgressBarWithNumber windowLoadingProgressbar = ChildViewFinder.findChildViewById(rootView, id);
            if (windowLoadingProgressbar == null) {
                break missingId;
            }

            // The RelativeLayout cast runs after all four lookups succeed; a layout with a
            // different root type fails here with ClassCastException.
            return new BjyBaseFragmentLoading2Binding((RelativeLayout) rootView, loadingProgressContainer,
                    windowLoadingBgIv, windowLoadingLogoIv, windowLoadingProgressbar);
        }
        // Converts the failing id into its resource name for the message; an id these resources do
        // not know raises Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
