/*
 * Callback that receives a dialog's ViewHolder so callers can act on its views.
 */
package com.dortemex.android.business.order.dialog;

import com.dortemex.android.lib.dialog.base.ViewHolder;

public interface DialogHandler {

    public void handle(ViewHolder holder);

}
