/*
 * Binds one subtitle menu row: a LinearLayout root with a check image and a text view. inflate
 * builds the row and bind looks up the check image first, then the text. A row lacking both
 * therefore reports the check image.
 */
package com.baijiayun.videoplayer.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.videoplayer.ui.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyPbItemSubtitleMenuBinding implements RootViewHolder {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView subtitleCheckIv;

    @NonNull
    public final TextView subtitleTextView;

    private BjyPbItemSubtitleMenuBinding(@NonNull LinearLayout rootView, @NonNull ImageView subtitleCheckIv,
            @NonNull TextView subtitleTextView) {
        this.rootView = rootView;
        this.subtitleCheckIv = subtitleCheckIv;
        this.subtitleTextView = subtitleTextView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyPbItemSubtitleMenuBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflate with no parent, so the row gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyPbItemSubtitleMenuBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false keeps the returned view the row root for bind; parent, if given, only supplies
        // layout params here.
        View root = inflater.inflate(R.layout.bjy_pb_item_subtitle_menu, parent, false);
        // Attaching needs a non-null parent, or addView throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyPbItemSubtitleMenuBinding bind(@NonNull View rootView) {
        // A missing child breaks out with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.subtitle_check_iv;
            ImageView subtitleCheckIv = ChildViewFinder.findChildViewById(rootView, id);
            if (subtitleCheckIv == null) {
                break missingId;
            }

            // Reached only when the check image exists; if this lookup fails, id names the text
            // view in the message.
            id = R.id.subtitle_text_view;
            TextView subtitleTextView = ChildViewFinder.findChildViewById(rootView, id);
            if (subtitleTextView == null) {
                break missingId;
            }

            // The cast throws ClassCastException when the row root is not a LinearLayout.
            return new BjyPbItemSubtitleMenuBinding((LinearLayout) rootView, subtitleCheckIv, subtitleTextView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
