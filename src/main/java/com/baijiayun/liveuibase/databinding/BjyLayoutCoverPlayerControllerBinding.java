/*
 * Inflates or wraps the bjy_layout_cover_player_controller layout and exposes two play image
 * views, a SeekBar and two time TextViews under a ConstraintLayout root. The root is exposed a
 * second time as the bottom-container field. Both inflate overloads end in bind, which casts the
 * root first and then resolves the five children by id in a fixed order. It returns an immutable
 * binding or throws, naming the first id that did not resolve.
 */
package com.baijiayun.liveuibase.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.baijiayun.liveuibase.R;

import view2.ChildViewFinder;
import view2.RootViewHolder;

public final class BjyLayoutCoverPlayerControllerBinding implements RootViewHolder {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Not looked up by id: bind fills it with the root itself, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final ConstraintLayout coverPlayerControllerBottomContainer;

    @NonNull
    public final AppCompatImageView coverPlayerControllerImageViewPlayState;

    @NonNull
    public final AppCompatImageView coverPlayerControllerImageViewPlayZoom;

    @NonNull
    public final SeekBar coverPlayerControllerSeekBar;

    @NonNull
    public final TextView coverPlayerControllerTextViewCurrTime;

    @NonNull
    public final TextView coverPlayerControllerTextViewTotalTime;

    /**
     * Only bind calls this, and it passes the root twice, as rootView and as the bottom container.
     */
    private BjyLayoutCoverPlayerControllerBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout coverPlayerControllerBottomContainer,
            @NonNull AppCompatImageView coverPlayerControllerImageViewPlayState,
            @NonNull AppCompatImageView coverPlayerControllerImageViewPlayZoom,
            @NonNull SeekBar coverPlayerControllerSeekBar,
            @NonNull TextView coverPlayerControllerTextViewCurrTime,
            @NonNull TextView coverPlayerControllerTextViewTotalTime) {
        this.rootView = rootView;
        this.coverPlayerControllerBottomContainer = coverPlayerControllerBottomContainer;
        this.coverPlayerControllerImageViewPlayState = coverPlayerControllerImageViewPlayState;
        this.coverPlayerControllerImageViewPlayZoom = coverPlayerControllerImageViewPlayZoom;
        this.coverPlayerControllerSeekBar = coverPlayerControllerSeekBar;
        this.coverPlayerControllerTextViewCurrTime = coverPlayerControllerTextViewCurrTime;
        this.coverPlayerControllerTextViewTotalTime = coverPlayerControllerTextViewTotalTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BjyLayoutCoverPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the inflater builds no LayoutParams for the root, so layout_*
        // attributes on the XML root are not applied at this point.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BjyLayoutCoverPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches; a supplied parent only shapes LayoutParams, and addView
        // attaches afterwards. attachToParent true with a null parent throws a
        // NullPointerException there.
        View root = inflater.inflate(R.layout.bjy_layout_cover_player_controller, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BjyLayoutCoverPlayerControllerBinding bind(@NonNull View rootView) {
        // The id of each lookup is kept so a missing view can be reported by its resource name.
        int id;
        // Any break exits to the throw with id holding the failed lookup; the only normal exit is
        // the return at the end.
        missingId: {
            // The root layout itself is the bottom container.
            ConstraintLayout coverPlayerControllerBottomContainer = (ConstraintLayout) rootView;

            // The cast above runs before any lookup. A non-ConstraintLayout root therefore throws
            // ClassCastException before a missing id could be reported, and the container itself
            // is never the id reported.
            id = R.id.cover_player_controller_image_view_play_state;
            AppCompatImageView coverPlayerControllerImageViewPlayState = ChildViewFinder.findChildViewById(rootView, id);
            if (coverPlayerControllerImageViewPlayState == null) {
                break missingId;
            }

            id = R.id.cover_player_controller_image_view_play_zoom;
            AppCompatImageView coverPlayerControllerImageViewPlayZoom = ChildViewFinder.findChildViewById(rootView, id);
            if (coverPlayerControllerImageViewPlayZoom == null) {
                break missingId;
            }

            id = R.id.cover_player_controller_seek_bar;
            SeekBar coverPlayerControllerSeekBar = ChildViewFinder.findChildViewById(rootView, id);
            if (coverPlayerControllerSeekBar == null) {
                break missingId;
            }

            id = R.id.cover_player_controller_text_view_curr_time;
            TextView coverPlayerControllerTextViewCurrTime = ChildViewFinder.findChildViewById(rootView, id);
            if (coverPlayerControllerTextViewCurrTime == null) {
                break missingId;
            }

            id = R.id.cover_player_controller_text_view_total_time;
            TextView coverPlayerControllerTextViewTotalTime = ChildViewFinder.findChildViewById(rootView, id);
            if (coverPlayerControllerTextViewTotalTime == null) {
                break missingId;
            }

            // The first two arguments are one object, so changes made through getRoot and through
            // coverPlayerControllerBottomContainer affect the same view.
            return new BjyLayoutCoverPlayerControllerBinding((ConstraintLayout) rootView,
                    coverPlayerControllerBottomContainer, coverPlayerControllerImageViewPlayState,
                    coverPlayerControllerImageViewPlayZoom, coverPlayerControllerSeekBar,
                    coverPlayerControllerTextViewCurrTime, coverPlayerControllerTextViewTotalTime);
        }
        // Example: if both image views resolve but cover_player_controller_seek_bar does not, id
        // holds the seek bar's id. The message names it, and neither time TextView is checked.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
