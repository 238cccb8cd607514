package cn.DorteMex.bridge.preload.ew;

import java.io.Serializable;

/**
 * One entry of a diff package's patch.json: a file path inside the package, whether it is
 * patched (path + ".diff" holds the binary diff) or deleted, and the md5 of the merged file.
 */
public class BsDiffPatchConfigure implements Serializable {

    private String path;

    private String md5;

    private boolean patch;

    private boolean deleted;

    public String getPath() {
        return path;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isPatch() {
        return patch;
    }

    public boolean isDeleted() {
        return deleted;
    }
}
