// Stand-in for the Lassi media picker (com.lassi), which the registry does not serve: a plain picker that lists the
// device's media of the asked type and returns the choice as "selected_media".
package com.lassi.data.media;

import java.io.Serializable;

/** One picked media file. */
public class MiMedia implements Serializable {
    private final long id;
    private final String name;
    private final String path;
    private final long duration;

    public MiMedia(long id, String name, String path, long duration) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.duration = duration;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }
}
