package com.dortemex.android.business.widget.tirescalewheelview;

/**
 * Told when the selected item of a TireScaleWheelView changes.
 */
public interface OnWheelChangedListener {
    void onChanged(TireScaleWheelView wheel, int oldValue, int newValue);
}
