package com.dortemex.android.business.base.event;

/**
 * Whole-car paint selection: whether whole-car mode is on and its colour code (0 none, 1 orange,
 * 2 red).
 */
public class PaintAreaEvent {

    private final boolean wholeCar;
    private final int colorCode;

    public PaintAreaEvent(boolean wholeCar, int colorCode) {
        this.wholeCar = wholeCar;
        this.colorCode = colorCode;
    }

    public boolean isWholeCar() {
        return wholeCar;
    }

    public int getColorCode() {
        return colorCode;
    }
}
