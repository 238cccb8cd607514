/*
 * Result callback for a package download; onFailed receives a text reason.
 */
package cn.DorteMex.ew.manage;

public interface DownloadCallback2 {
    void onSuccess();

    void onFailed(String s);
}
