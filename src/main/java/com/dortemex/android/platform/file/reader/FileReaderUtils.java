package com.dortemex.android.platform.file.reader;

/**
 * Switches, set from the remote function config at start, that choose how documents are opened.
 */
public class FileReaderUtils {

    /**
     * Whether documents are shown through the app server's viewer.
     */
    public static boolean useAPPServerView = false;

    /**
     * Whether PDF files are shown through the app server's viewer.
     */
    public static boolean useAPPServerPdfView = false;
}
