/*
 * Builds subdirectory paths by appending a folder name and a separator to a fixed root, and
 * creates them on demand.
 */
package cn.DorteMex.bridge.preload.ew;

import cn.DorteMex.ew.util.EwLog;

import java.io.File;

public class EwFolderImpl implements EwFolder {

    private String root = "";

    EwFolderImpl(String root) {
        this.root = root;
    }

    @Override
    public void creatPath(String folder) {
        // Plain concatenation, so root must end with a separator: root "/data/ew/" and folder
        // "img" give "/data/ew/img/". Logs only when the directory did not exist beforehand.
        String path = root + folder + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            EwLog.i("JsBridgeDebug EwFolder creatPath " + path);
        }
    }


    @Override
    public String path(String folder) {
        // Only computes and logs the path; nothing is created here.
        String path = root + folder + File.separator;
        EwLog.i("JsBridgeDebug EwFolder path " + path);
        return path;
    }

    @Override
    public String root() {
        return root;
    }
}
