package model;

import java.net.URLConnection;

import okhttp3.MediaType;

/**
 * Content types of uploaded files.
 */
public final class MimeTypes {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    private MimeTypes() {
    }

    /**
     * Type guessed from the file name's extension; application/octet-stream when unknown.
     */
    public static MediaType guessMimeType(String path) {
        if (path == null) {
            return OCTET_STREAM;
        }
        String type = URLConnection.guessContentTypeFromName(path.replace('#', '_'));
        MediaType mediaType = type == null ? null : MediaType.parse(type);
        return mediaType == null ? OCTET_STREAM : mediaType;
    }
}
