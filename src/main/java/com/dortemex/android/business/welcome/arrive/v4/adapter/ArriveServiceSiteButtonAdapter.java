/*
 * Binds each function model to one THButton in the site row's bottom button bar. The label comes
 * from getDisplayName, and getEnable drives both setEnabled and setButtonEnable. getImportance
 * picks ONE_LEVEL styling when true and THREE_LEVEL otherwise.
 */
package com.dortemex.android.business.welcome.arrive.v4.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.v4.model.ArriveServiceSiteFunctionInfoModel;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.button.THButtonType;

public class ArriveServiceSiteButtonAdapter
        extends BaseQuickAdapter<ArriveServiceSiteFunctionInfoModel, BaseViewHolder> {

    public ArriveServiceSiteButtonAdapter() {
        super(R.layout.business_welcome_on_site_button);
    }

    @Override
    protected void convert(BaseViewHolder helper, ArriveServiceSiteFunctionInfoModel item) {
        THButton button = (THButton) helper.getView(R.id.btn_bwosb_operate);
        button.setText(item.getDisplayName());
        // Both the view's enabled state and the button's own enable style are set from the same
        // flag, so they cannot disagree.
        button.setEnabled(item.getEnable());
        button.setButtonEnable(item.getEnable());
        button.setButtonType(item.getImportance() ? THButtonType.ONE_LEVEL : THButtonType.THREE_LEVEL);
    }
}
