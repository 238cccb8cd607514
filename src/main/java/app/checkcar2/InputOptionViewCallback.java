/*
 * Lets a list row's view holder be updated for the selected option type position.
 */
package app.checkcar2;

import com.chad.library.adapter.base.BaseViewHolder;

public interface InputOptionViewCallback {
    void onInputOptionViewUpdate(BaseViewHolder helper, int selectOptionTypePos);
}
