package com.dortemex.android.lib.tigertalk.file.model;

/**
 * Upload detail (step three): the address under which the uploaded file can be read.
 */
public class TTFileUploadResult {

    private String path;

    public String getPath() {
        return path;
    }
}
