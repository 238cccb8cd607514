package com.dortemex.android.business.order.dialog;

/**
 * Told which deposit-renew line was picked in the renew dialog.
 */
public interface DepositRenewSelectListener {
    void onSelectDepositRenewItem(int position);
}
