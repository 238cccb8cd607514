/*
 * Binds each account string to the text view of one row in a RecyclerView; the login fragment
 * fills it with either saved accounts or one email completion.
 */
package com.dortemex.android.business.login.login.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.login.R;

/**
 * @description 多账户选择
 **/
public class LoginInputAccountAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public LoginInputAccountAdapter() {
        super(R.layout.login_item_input_account);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.tvAccount, item);
    }
}
