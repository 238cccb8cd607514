/*
 * Shows user-profile codes as label chips, mapping the known codes to Chinese display text.
 */
package com.dortemex.android.business.homepage.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dortemex.android.business.homepage.R;

public class HomePageLabelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public HomePageLabelAdapter() {
        super(R.layout.homepage_item_label);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, String item) {
        helper.setText(R.id.qrbLabel, getLabelText(item));
    }

    private String getLabelText(String item) {
        // Any unrecognized code maps to "", so its chip has empty text instead of the raw code. A
        // switch on a String throws NullPointerException when the item is null.
        switch (item) {
            case "AmberCard":
                return "琥珀卡";
            case "BlackCard":
                return "黑卡";
            case "SVip":
                return "SVIP";
            default:
                return "";
        }
    }
}
