/*
 * Reports, with one flag, whether saving an item succeeded.
 */
package app.checkcar2;

public interface SaveItemCallback {
    void onSaveItemCallBack(boolean isSuccess);
}
