/*
 * Defines three arrow states twice with the same values 1, 2 and 3: once as plain public constants
 * and once inside a source-only IntDef annotation.
 */
package com.dortemex.android.business.message.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StateConstants {

    public static final int ARROW_STATE_NONE = 1;
    public static final int ARROW_STATE_DOWN = 2;
    public static final int ARROW_STATE_UP = 3;

    /**
     * Source retention keeps the annotation out of compiled classes; it is only used by lint to
     * limit annotated ints to the three listed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ArrowState.STATE_NONE, ArrowState.STATE_DOWN, ArrowState.STATE_UP})
    public @interface ArrowState {
        int STATE_NONE = 0X01;
        int STATE_DOWN = 0X02;
        int STATE_UP = 0X03;
    }
}
