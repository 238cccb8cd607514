/*
 * Callback that receives a single string through onEvent.
 */
package cn.zenbedex.android.shell.tuhu.inter;

public interface FMCallback {
    void onEvent(String s);
}
