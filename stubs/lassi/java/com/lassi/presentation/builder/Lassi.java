// Stand-in for the Lassi media picker (com.lassi), which the registry does not serve: a plain picker that lists the
// device's media of the asked type and returns the choice as "selected_media".
package com.lassi.presentation.builder;

import android.content.Context;
import android.content.Intent;

import com.lassi.domain.media.LassiOption;
import com.lassi.domain.media.MediaType;
import com.lassi.presentation.mediadirectory.LassiMediaPickerActivity;

/** Collects the picker settings and builds the Intent that starts the picker. */
public class Lassi {
    private final Context context;
    private final Intent intent;

    public Lassi(Context context) {
        this.context = context;
        this.intent = new Intent(context, LassiMediaPickerActivity.class);
    }

    public Lassi with(LassiOption option) {
        intent.putExtra(LassiMediaPickerActivity.EXTRA_OPTION, option.name());
        return this;
    }

    public Lassi setMaxCount(int maxCount) {
        intent.putExtra(LassiMediaPickerActivity.EXTRA_MAX_COUNT, maxCount);
        return this;
    }

    public Lassi setGridSize(int gridSize) {
        return this;
    }

    /** Shortest video, in seconds. */
    public Lassi setMinTime(long seconds) {
        intent.putExtra(LassiMediaPickerActivity.EXTRA_MIN_TIME, seconds);
        return this;
    }

    /** Longest video, in seconds. */
    public Lassi setMaxTime(long seconds) {
        intent.putExtra(LassiMediaPickerActivity.EXTRA_MAX_TIME, seconds);
        return this;
    }

    public Lassi setMinFileSize(long bytes) {
        intent.putExtra(LassiMediaPickerActivity.EXTRA_MIN_SIZE, bytes);
        return this;
    }

    public Lassi setMaxFileSize(long bytes) {
        intent.putExtra(LassiMediaPickerActivity.EXTRA_MAX_SIZE, bytes);
        return this;
    }

    public Lassi setMediaType(MediaType mediaType) {
        intent.putExtra(LassiMediaPickerActivity.EXTRA_MEDIA_TYPE, mediaType.name());
        return this;
    }

    public Lassi setStatusBarColor(int color) {
        return this;
    }

    public Lassi setToolbarColor(int color) {
        return this;
    }

    public Lassi setToolbarResourceColor(int color) {
        return this;
    }

    public Lassi setProgressBarColor(int color) {
        return this;
    }

    public Lassi setSelectionDrawable(int drawableRes) {
        return this;
    }

    public Lassi setSupportedFileTypes(String... fileTypes) {
        intent.putExtra(LassiMediaPickerActivity.EXTRA_FILE_TYPES, fileTypes);
        return this;
    }

    public Intent build() {
        return intent;
    }
}
