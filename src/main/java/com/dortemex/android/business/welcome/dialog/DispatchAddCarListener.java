package com.dortemex.android.business.welcome.dialog;

import com.dortemex.android.business.welcome.dialog.model.CheckDuplicateCarModel;

/**
 * Choice made in {@link RepeatCarDialog}: add the car as a new one, or merge into a matched car.
 */
public interface DispatchAddCarListener {

    void addNewCarCallBack();

    void mergeCarInfoCallBack(CheckDuplicateCarModel.DuplicateCarInfo carInfo);
}
