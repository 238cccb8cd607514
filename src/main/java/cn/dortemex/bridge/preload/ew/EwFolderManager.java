/*
 * Hands out one EwFolder per folder name under a shared root. Each one is cached in a map, so its
 * directory is created only once, on the first getFolder call for that name. createPath and
 * getFolderPath build the same root + name + separator path directly, without touching the cache.
 */
package cn.DorteMex.bridge.preload.ew;

import cn.DorteMex.ew.util.EwLog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EwFolderManager {

    private Map<String, EwFolder> folders = new HashMap<>();
    private String root;

    public EwFolderManager(String root) {
        this.root = root;
    }

    public void createPath(String folder) {
        String path = root + folder + File.separator;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
            EwLog.i("JsBridgeDebug EwFolder creatPath " + path);
        }
    }

    public EwFolder getFolder(String name) {
        EwFolder folder;
        // Cached entries skip the existence check, so a directory deleted later is not recreated
        // by this method.
        if (folders.containsKey(name)) {
            folder = folders.get(name);
        } else {
            folder = new EwFolderImpl(root);
            folder.creatPath(name);
            folders.put(name, folder);
        }
        return folder;
    }

    public String getFolderPath(String folder) {
        return root + folder + File.separator;
    }

    public String getRoot() {
        return root;
    }

    /**
     * Leaves root null, so string concatenation puts the text "null" at the front of every path
     * built from it.
     */
    public EwFolderManager() {
    }
}
