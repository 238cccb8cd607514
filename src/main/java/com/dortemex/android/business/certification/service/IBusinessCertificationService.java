/*
 * Declares a service interface, marked with THServiceInterfaceDeclare, made of three calls that
 * each take an Activity; logout also takes an ILoginCallback.
 */
package com.dortemex.android.business.certification.service;

import android.app.Activity;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;
import com.dortemex.android.platform.dispatch.login.ILoginCallback;

@THServiceInterfaceDeclare
public interface IBusinessCertificationService {

    void goFaceRecognitionServiceRules(Activity context);

    void goPrivacyAgreementActivity( Activity context);

    void logout(Activity context, ILoginCallback callback);
}
