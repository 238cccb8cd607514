package com.dortemex.android.platform.dialog;

import android.content.Context;

/**
 * 年月日滚轮选择框，与 {@link SelectFastTimeDialog} 相同。
 */
public class DateSelectDialog extends SelectFastTimeDialog {

    public DateSelectDialog(Context context, int theme) {
        super(context, theme);
    }
}
