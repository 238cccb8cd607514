/*
 * Declares navigation entry points, marked with THServiceInterfaceDeclare, for face-recognition
 * rules, H5 pages, the employee photo screen and two main screens.
 */
package com.dortemex.android.business.login.service;

import android.app.Activity;
import android.os.Bundle;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

@THServiceInterfaceDeclare
public interface IBusinessLoginService {

    void goFaceRecognitionServiceRules(Activity activity);

    /**
     * 跳转h5活动Activity
     *
     * @param activity
     * @param h5Config
     */
    void goH5ActivityWithH5Config(Activity activity, H5Config h5Config);


    /**
     * 跳转拍摄照片界面
     *
     * @param activity
     */
    void goShopEmployeeTakePhotoActivity(Activity activity, Bundle bundle, int requestCode);

    /**
     * result, driver and temp are passed through unchanged; this interface gives them no meaning.
     */
    void goToMainActivity(TuhuShopBaseActivity activity, String result, boolean driver, boolean temp);

    void goToMainSecondCarActivity();
}
