/*
 * Binds each verify-code record's service code and status text into a row of the history list
 * layout, with no click handling or state of its own.
 */
package com.dortemex.android.business.welcome.verifycode.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.verifycode.model.VertifyCodeModel;

public class VerifyCodeHistoryAdapter extends BaseQuickAdapter<VertifyCodeModel, BaseViewHolder> {


    public VerifyCodeHistoryAdapter() {
        super(R.layout.item_verify_code_history);
    }

    @Override
    protected void convert(BaseViewHolder helper, VertifyCodeModel item) {
        helper.setText(R.id.code, item.getServiceCode());
        helper.setText(R.id.status, item.getStatus());

    }

}
