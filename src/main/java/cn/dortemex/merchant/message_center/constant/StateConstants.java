/*
 * Defines three arrow states as int constants, with an @IntDef annotation so tools can flag other
 * values passed where @ArrowState is required.
 */
package cn.dortemex.merchant.message_center.constant;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class StateConstants {
    @ArrowState
    public static final int STATE_NONE = 1;
    @ArrowState
    public static final int STATE_DOWN = 2;
    @ArrowState
    public static final int STATE_UP = 3;

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({STATE_NONE, STATE_DOWN, STATE_UP})
    public @interface ArrowState {
        // These members repeat the outer values and must stay equal to them; SOURCE retention
        // means the annotation is dropped at compile time and enforces nothing while the app runs.
        int STATE_NONE = 1;
        int STATE_DOWN = 2;
        int STATE_UP = 3;
    }
}
