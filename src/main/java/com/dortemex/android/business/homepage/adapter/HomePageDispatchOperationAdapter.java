/*
 * Binds a list of buttons, each labeled with the item's display name and styled by its importance
 * flag.
 */
package com.dortemex.android.business.homepage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageFunctionInfoModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THButtonType;

public class HomePageDispatchOperationAdapter extends BaseQuickAdapter<HomePageFunctionInfoModel, BaseViewHolder> {

    public HomePageDispatchOperationAdapter() {
        super(R.layout.homepage_item_dispatch_bt);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, HomePageFunctionInfoModel item) {
        THButton btn = helper.getView(R.id.btn_hidb_operate);
        btn.setText(item.getDisplayName());
        // Important items get TWO_LEVEL and all others THREE_LEVEL, so each rebind resets a
        // recycled button's style.
        btn.setButtonType(item.isImportance() ? THButtonType.TWO_LEVEL : THButtonType.THREE_LEVEL);
    }
}
