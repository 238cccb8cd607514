/*
 * Single-method callback called once some work has finished.
 */
package cn.DorteMex.ew.manage;

public interface FinishCallback {
    void onFinish();
}
