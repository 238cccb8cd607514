/*
 * Serialises directory renames against two kinds of lock: a reference count per folder name, and a
 * set of WebView ids that blocks only the directory named "public". A rename requested while its
 * directory is locked is stored as a task. It is replayed when the last folder reference or the
 * last WebView id is released. All maps and the set are read and changed only inside this
 * instance's monitor, and renameFile does its file IO while holding that monitor.
 */
package cn.DorteMex.ew.manage;

import android.text.TextUtils;
import android.util.Log;

import cn.DorteMex.bridge.util.FileUtils2;
import cn.DorteMex.ew.arch.EwSdk;
import cn.DorteMex.ew.util.EwLog;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件：重命名管理
 */
public class ResLockManager {
    static ResLockManager instance = new ResLockManager();
    FinishCallback renameListener = null;
    /**
     * At most one waiting task per directory name; a newer request for the same name replaces the
     * older one.
     */
    HashMap<String, RenameTask> pendingRenames = new HashMap<>();
    /**
     * Entries exist only while the count is at least one; releaseFolder removes a path when its
     * count reaches zero.
     */
    HashMap<String, Integer> folderLockCounts = new HashMap<>();
    /**
     * A set, so locking the same id twice is undone by one release.
     */
    Set<Integer> webViewLocks = new HashSet<>();
    /**
     * Set true while a "public" rename runs inside renameFile, and false again when that rename
     * finishes or throws.
     */
    boolean pubOnRename = false;

    private ResLockManager() {
    }

    static final String TAG = "ResLockManager";

    public static ResLockManager getInstance() {
        return instance;
    }

    /**
     * 检查当前目录下是否有待执行的重命名任务
     */
    public void checkWaitRenameJob(String curDir) {
        Log.i("JsBridgeDebug", "checkWaitRenameJob  " + curDir);
        synchronized (this) {
            int refCount = folderLockCounts.size();
            // Replaying through renameFile checks the locks again. A result of 2 means the task
            // was stored again, so it is kept; 0 or 1 means it ran, so it is dropped.
            RenameTask task = pendingRenames.get(curDir);
            if (task != null) {
                int ret = renameFile(task.name, task.srcPath, task.dstPath, task.callback);
                EwLog.e("#### " + task.name + " rename result = " + ret);
                if (ret != 2) {
                    pendingRenames.remove(curDir);
                }
            }
        }
    }

    public boolean isPubOnRename() {
        return pubOnRename;
    }

    /**
     * 锁定文件夹,引用计数加一
     */
    public void lockFolder(String path) {
        synchronized (this) {
            // The key must equal the dirName later passed to renameFile, since renames look up
            // locks by that string.
            Integer refCount = folderLockCounts.get(path);
            if (refCount == null) {
                refCount = 1;
                folderLockCounts.put(path, refCount);
            } else {
                folderLockCounts.put(path, ++refCount);
            }
        }
    }

    public void lockWebView(int wvId) {
        synchronized (this) {
            webViewLocks.add(wvId);
            EwLog.d("JsBridgeDebug" + " status " + "场景加载,锁定WebView使Pub不能重命名, WebView=" + wvId);
        }

    }

    /**
     * 释放文件夹的引用
     * 引用计数归零且有待执行的重命名任务时，则执行重命名
     */
    public void releaseFolder(String path) {
        synchronized (this) {
            Integer refCount = folderLockCounts.get(path);
            // Releasing a path that holds no reference is rejected with an exception.
            if (refCount == null) {
                throw new IllegalArgumentException("");
            }
            refCount = refCount - 1;
            // At zero the entry is removed before the replay, so renameFile sees the folder
            // unlocked; the monitor is reentrant, so the nested synchronized call does not block.
            // Example: two locks followed by two releases give counts of 1 then 0, and only the
            // second release runs the waiting task.
            if (refCount == 0) {
                folderLockCounts.remove(path);
                RenameTask task = pendingRenames.get(path);
                if (task != null) {
                    checkWaitRenameJob(path);
                }
            } else if (refCount < 0) {
                throw new IllegalStateException("");
            } else {
                folderLockCounts.put(path, refCount);
            }
        }
    }

    public void releaseWebView(int wvId) {
        synchronized (this) {
            webViewLocks.remove(wvId);
            EwLog.d("JsBridgeDebug" + " status " + "场景加载结束,释放WebView使Pub执行重命名动作,WebView=" + wvId);
            // Only the waiting "public" task is replayed here, and only after the last WebView id
            // is gone.
            if (webViewLocks.isEmpty()) {
                RenameTask task = pendingRenames.get("public");
                if (task != null) {
                    int ret = renameFile(task.name, task.srcPath, task.dstPath, task.callback);
                    EwLog.d("JsBridgeDebug" + " status" + task.name + " rename result = " + ret);
                    if (ret != 2) {
                        pendingRenames.remove("public");
                    }
                }

            }
        }
    }

    /**
     * 文件重命名，如果待重命名文件夹上锁则加入待重命名任务
     * 该操作为同步IO，注意不要阻塞主线程
     *
     * @return 0=重命名完成 1=重命名失败 2=加入待重命名任务
     */
    public int renameFile(String dirName, String srcPath, String dstPath,
                          DownloadCallback2 callback) {
        // Returns 2 without touching files when blocked. Otherwise the result is 0 or 1; the
        // callback gets onSuccess only for 0 and onFailed for each failure.
        synchronized (this) {
            Integer refCount = folderLockCounts.get(dirName);
            if (refCount != null && refCount > 0) {//文件夹被锁定时
                pendingRenames.put(dirName, new RenameTask(dirName, srcPath, dstPath, callback));
                EwLog.d("JsBridgeDebug" + " status " + dirName + "重命名阻塞ew status=" + (EwSdk.getInstance().getEWCurrentStatus() == 1 ? "cache" : "asset"));
                return 2;
            }
            // Checked after the folder count, so a locked "public" folder is stored by the first
            // branch and the WebView set is not consulted.
            if (TextUtils.equals("public", dirName) && !webViewLocks.isEmpty()) {
                pendingRenames.put(dirName, new RenameTask(dirName, srcPath, dstPath, callback));
                EwLog.d("JsBridgeDebug" + " status " + dirName + "Pub重命名阻塞,有场景在加载ew status=" + (EwSdk.getInstance().getEWCurrentStatus() == 1 ? "cache" : "asset"));
                return 2;
            }

            EwLog.d("JsBridgeDebug" + " status " + dirName + "重命名开始ew status=" + (EwSdk.getInstance().getEWCurrentStatus() == 1 ? "cache" : "asset"));
            int ret = 0;
            try {
                if (TextUtils.equals("public", dirName)) {
                    EwLog.d("JsBridgeDebug" + " status " + "Pub重命名开始ew status=" + (EwSdk.getInstance().getEWCurrentStatus() == 1 ? "cache" : "asset"));
                    pubOnRename = true;
                }
                File file = new File(srcPath);
                File file1 = new File(dstPath);
                EwLog.d("JsBridgeDebug" + " rename" + dstPath);
                // The destination is cleared first so renameTo has no existing target to collide
                // with.
                FileUtils2.deleteAllFiles(file1);

                // renameTo can fail, for example across filesystems. The fallback copies the tree
                // and deletes the source only when the copy succeeded; otherwise the source stays
                // and the result is 1.
                if (!file.renameTo(file1)) {
                    EwLog.d("JsBridgeDebug" + " rename fail");
                    boolean copySuccess = FileUtils2.copyFolder(srcPath, dstPath);
                    if (!copySuccess) {
                        ret = 1;
                        if (callback != null) {
                            callback.onFailed("复制文件错误");
                        }
                    } else {
                        FileUtils2.deleteAllFiles(file);
                    }
                } else {
                    EwLog.d("JsBridgeDebug" + " rename success");
                }
                if (callback != null && ret == 0) {
                    callback.onSuccess();
                }

                // For "public" the listener is told and the flag is cleared whether the result is
                // 0 or 1.
                if (TextUtils.equals("public", dirName)) {
                    EwLog.d("JsBridgeDebug" + " status " + "Pub重命名成功ew status=" + (EwSdk.getInstance().getEWCurrentStatus() == 1 ? "cache" : "asset"));
                    if (renameListener != null) {
                        renameListener.onFinish();
                    }
                    pubOnRename = false;
                }
                EwLog.d("JsBridgeDebug" + " status " + dirName + "重命名完成ew status=" + (EwSdk.getInstance().getEWCurrentStatus() == 1 ? "cache" : "asset"));

                return ret;
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailed("复制文件异常 " + e.getLocalizedMessage());
                }
                if (TextUtils.equals("public", dirName)) {
                    EwLog.d("JsBridgeDebug" + " status " + "Pub重命名失败ew status=" + (EwSdk.getInstance().getEWCurrentStatus() == 1 ? "cache" : "asset"));
                    if (renameListener != null) {
                        renameListener.onFinish();
                    }
                    pubOnRename = false;
                }
                EwLog.d("JsBridgeDebug" + " status " + dirName + "重命名异常ew status=" + (EwSdk.getInstance().getEWCurrentStatus() == 1 ? "cache" : "asset"));
                return 1;
            }
        }
    }

    public void setPubOnRename(boolean pubOnRename) {
        this.pubOnRename = pubOnRename;
    }

    public void setPubRenameListener(FinishCallback callback) {
        this.renameListener = callback;
    }

    /**
     * Keeps the arguments of a blocked renameFile call so it can be replayed unchanged.
     */
    static class RenameTask {
        public String name;
        public String srcPath;
        public String dstPath;

        public DownloadCallback2 callback;

        public RenameTask(String name, String srcPath, String dstPath, DownloadCallback2 callback) {
            this.name = name;
            this.srcPath = srcPath;
            this.dstPath = dstPath;
            this.callback = callback;
        }
    }

}
