package com.dortemex.android.platform.takephoto.model;

import java.io.Serializable;

/**
 * A video picked from the device: its file path.
 */
public class VideoModel implements Serializable {
    public String path;
}
