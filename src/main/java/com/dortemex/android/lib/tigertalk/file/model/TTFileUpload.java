package com.dortemex.android.lib.tigertalk.file.model;

import java.util.HashMap;
import java.util.Map;

/**
 * Upload authorization (step one): where and how to send the file. uri is the full storage
 * address, method the HTTP method, form the extra form fields, fileKey the name to give the file
 * part and headers the headers to send with it.
 */
public class TTFileUpload {

    private String uri;
    private String method;
    private String fileKey;
    private Map<String, String> form = new HashMap<>();
    private Map<String, Object> headers;

    public String getUri() {
        return uri;
    }

    public String getMethod() {
        return method;
    }

    public String getFileKey() {
        return fileKey;
    }

    public Map<String, String> getForm() {
        return form;
    }

    public Map<String, Object> getHeaders() {
        return headers;
    }
}
