/*
 * Maps a worker's suspended flag, leave flag and punch code to one status. Each status carries a
 * label, a dot colour resource, whether a triangle marker shows, and a numeric code.
 * fromAttributes picks the current status, and getOtherStatuses lists the statuses reachable from
 * a punch code.
 */
package com.dortemex.android.business.homepage.constant;

import android.view.View;

import com.dortemex.android.business.homepage.R;

import java.util.ArrayList;
import java.util.List;

public enum WorkStatus {
    SUSPENDED("挂起", R.color.red300, false, -2),
    ON_LEAVE("休假", R.color.gray300, false, -1),
    OFF_DUTY("下班", R.color.gray300, true, 3),
    ON_DUTY("上班", R.color.green300, true, 1),
    BREAK("休息一下", R.color.gray300, true, 2);

    private final String displayName;
    private final int dotColor;
    private final boolean showTriangle;
    private final int code;

    WorkStatus(String displayName, int dotColor, boolean showTriangle, int code) {
        this.displayName = displayName;
        this.dotColor = dotColor;
        this.showTriangle = showTriangle;
        this.code = code;
    }

    // 获取工作状态
    public static WorkStatus fromAttributes(boolean isSuspended, boolean isOnLeave, int isPunchOn) {
        // Suspension wins over leave, and both win over the punch code, so a worker who is
        // suspended, on leave and has punch code 1 still gets SUSPENDED.
        if (isSuspended) {
            return SUSPENDED;
        }
        if (isOnLeave) {
            return ON_LEAVE;
        }

        switch (isPunchOn) {
            case 1:
                return ON_DUTY;
            case 2:
                return BREAK;
            case 3:
                return OFF_DUTY;
            // Any other punch code, such as 0, gives null, so callers have to handle a missing
            // status.
            default:
                return null;
        }
    }

    /**
     * Turns the flag into a View visibility constant: VISIBLE for the three punch states, GONE for
     * suspended and leave.
     */
    public int isShowTriangle() {
        return showTriangle ? View.VISIBLE : View.GONE;
    }

    public int getDotColor() {
        return dotColor;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getCode() {
        return code;
    }

    // 获取除了当前状态之外的其他可选状态
    public static List<WorkStatus> getOtherStatuses(int status) {
        // The case values match getCode of the punch states; negative codes and unknown values
        // give an empty list. Each branch copies the result into a new ArrayList, so callers may
        // modify it even though the factories return read-only lists.
        switch (status) {
            case 1:
                // On duty (1) offers break and off duty; break (2) offers on duty and off duty;
                // off duty (3) offers only on duty.
                return new ArrayList<>(PairListFactory.listOf(BREAK, OFF_DUTY));
            case 2:
                return new ArrayList<>(DualListFactory.listOf(ON_DUTY, OFF_DUTY));
            case 3:
                return new ArrayList<>(SingleListFactory.listOf(ON_DUTY));
            default:
                return new ArrayList<>();
        }
    }
}
