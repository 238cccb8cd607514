package com.dortemex.android.business.base.event;

/**
 * Result of a paint-colour change: whether it succeeded and the colour type (see ColorType).
 */
public class ColorChangeEvent {

    private final boolean success;
    private final int type;

    public ColorChangeEvent(boolean success, int type) {
        this.success = success;
        this.type = type;
    }

    public boolean isSuccess() {
        return success;
    }

    public int getType() {
        return type;
    }
}
