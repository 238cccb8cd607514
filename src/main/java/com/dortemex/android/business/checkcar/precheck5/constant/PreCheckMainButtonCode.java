package com.dortemex.android.business.checkcar.precheck5.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 预检主按钮code
 */
@IntDef({PreCheckMainButtonCode.START_PRE_CHECK, PreCheckMainButtonCode.PREVIEW_REPORT_BUTTON, PreCheckMainButtonCode.CONTINUE_PRE_CHECK})
@Retention(RetentionPolicy.SOURCE)
public @interface PreCheckMainButtonCode {
    /**
     * 开始预检
     */
    public static final int START_PRE_CHECK = 1;

    /**
     * 预览车况， 立即派工
     */
    public static final int PREVIEW_REPORT_BUTTON = 2;

    /**
     * 继续预检
     */
    public static final int CONTINUE_PRE_CHECK = 3;

}
