// Stand-in for the Lassi media picker (com.lassi), which the registry does not serve: a plain picker that lists the
// device's media of the asked type and returns the choice as "selected_media".
package com.lassi.presentation.mediadirectory;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lassi.data.media.MiMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Lists the matching media files (newest first); tapping one returns it in "selected_media". */
public class LassiMediaPickerActivity extends Activity {
    public static final String EXTRA_OPTION = "lassi_option";
    public static final String EXTRA_MAX_COUNT = "lassi_max_count";
    public static final String EXTRA_MIN_TIME = "lassi_min_time";
    public static final String EXTRA_MAX_TIME = "lassi_max_time";
    public static final String EXTRA_MIN_SIZE = "lassi_min_size";
    public static final String EXTRA_MAX_SIZE = "lassi_max_size";
    public static final String EXTRA_MEDIA_TYPE = "lassi_media_type";
    public static final String EXTRA_FILE_TYPES = "lassi_file_types";
    public static final String RESULT_KEY = "selected_media";

    private final List<MiMedia> media = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadMedia();
        List<String> names = new ArrayList<>();
        for (MiMedia m : media) {
            names.add(m.getName());
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<MiMedia> selected = new ArrayList<>();
            selected.add(media.get(position));
            setResult(RESULT_OK, new Intent().putExtra(RESULT_KEY, selected));
            finish();
        });
        setContentView(list);
    }

    private void loadMedia() {
        Intent in = getIntent();
        boolean video = !"IMAGE".equals(in.getStringExtra(EXTRA_MEDIA_TYPE));
        long minTime = in.getLongExtra(EXTRA_MIN_TIME, 0L);
        long maxTime = in.getLongExtra(EXTRA_MAX_TIME, Long.MAX_VALUE / 1000);
        long minSize = in.getLongExtra(EXTRA_MIN_SIZE, 0L);
        long maxSize = in.getLongExtra(EXTRA_MAX_SIZE, Long.MAX_VALUE);
        String[] types = in.getStringArrayExtra(EXTRA_FILE_TYPES);
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.DATA,
                MediaStore.MediaColumns.SIZE};
        try (Cursor c = getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (c != null && c.moveToNext()) {
                String path = c.getString(2);
                long size = c.getLong(3);
                long duration = video ? c.getLong(4) : 0L;
                if (path == null || !new File(path).isFile() || size < minSize || size > maxSize) {
                    continue;
                }
                if (video && (duration / 1000 < minTime || duration / 1000 > maxTime)) {
                    continue;
                }
                if (types != null && types.length > 0 && !hasType(path, types)) {
                    continue;
                }
                media.add(new MiMedia(c.getLong(0), c.getString(1), path, duration));
            }
        } catch (RuntimeException ignored) {
            // no media store: nothing to pick
        }
    }

    private static boolean hasType(String path, String[] types) {
        String lower = path.toLowerCase(Locale.ROOT);
        for (String type : types) {
            if (lower.endsWith("." + type.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }
}
