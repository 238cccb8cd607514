/*
 * Inflates or wraps the bjy_language_select_menu layout and exposes its ImageView and TextView
 * under a LinearLayout root. inflate always finishes in bind. bind resolves the two children by
 * id, content view first, and either returns an immutable binding or throws naming the unresolved
 * id.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyLanguageSelectMenuBinding implements RootViewHolder {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icLanguageIsSelected;

    @NonNull
    public final TextView tvLanguage;

    /**
     * Only bind calls this, so every field is a verified non-null view.
     */
    private BjyLanguageSelectMenuBinding(@NonNull LinearLayout rootView,
            @NonNull ImageView icLanguageIsSelected, @NonNull TextView tvLanguage) {
        this.rootView = rootView;
        this.icLanguageIsSelected = icLanguageIsSelected;
        this.tvLanguage = tvLanguage;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyLanguageSelectMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means root layout_* attributes are not turned into LayoutParams at inflation.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyLanguageSelectMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is kept out of the inflater and done with addView; with attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.bjy_language_select_menu, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyLanguageSelectMenuBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be reported by its resource name.
        int id;
        missingId: {
            id = R.id.ic_language_is_selected;
            ImageView icLanguageIsSelected = ChildViewFinder.findChildViewById(rootView, id);
            if (icLanguageIsSelected == null) {
                break missingId;
            }

            id = R.id.tv_language;
            TextView tvLanguage = ChildViewFinder.findChildViewById(rootView, id);
            if (tvLanguage == null) {
                break missingId;
            }

            // The root must be a LinearLayout or this cast throws ClassCastException after both
            // lookups succeed.
            return new BjyLanguageSelectMenuBinding((LinearLayout) rootView, icLanguageIsSelected, tvLanguage);
        }
        // id is the first lookup that returned null; with both children missing, only
        // ic_language_is_selected is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
