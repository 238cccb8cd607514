/*
 * Callback that receives a single boolean through onIsSave.
 */
package app.inventory;

public interface SaveListener {

    void onIsSave(boolean isSave);
}
