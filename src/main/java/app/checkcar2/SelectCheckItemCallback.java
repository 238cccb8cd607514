/*
 * Passes the chosen check item to the implementer as a string.
 */
package app.checkcar2;

public interface SelectCheckItemCallback {
    void onSelectCheckItemCallBack(String checkItem);
}
