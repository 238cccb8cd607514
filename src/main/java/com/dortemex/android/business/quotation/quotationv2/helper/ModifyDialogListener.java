package com.dortemex.android.business.quotation.quotationv2.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.quotation.quotationv2.model.ModifyExtendInfo;

/**
 * Callbacks for the left and right buttons of a modify dialog.
 */
public interface ModifyDialogListener {

    void onLeftButtonClick(String comment);

    /**
     * content is never null. reason and workingHourFee may be null.
     */
    void onRightButtonClick(@NonNull String content, @Nullable ModifyExtendInfo.Reason reason, @Nullable Double workingHourFee);
}
