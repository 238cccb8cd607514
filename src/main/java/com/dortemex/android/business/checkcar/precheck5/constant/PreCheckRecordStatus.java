package com.dortemex.android.business.checkcar.precheck5.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 预检记录状态
 */
@IntDef({PreCheckRecordStatus.UN_EFFECTIVE, PreCheckRecordStatus.EFFECTIVE, PreCheckRecordStatus.WAIT_CONFIRM})
@Retention(RetentionPolicy.SOURCE)
public @interface PreCheckRecordStatus {
    /**
     * 无效
     */
    public static final int UN_EFFECTIVE = 0;
    /**
     * 有效
     */
    public static final int EFFECTIVE = 1;
    /**
     * 待确认
     */
    public static final int WAIT_CONFIRM = 4;

}
