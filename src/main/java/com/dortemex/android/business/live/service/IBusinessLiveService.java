/*
 * Declares the host operations the live module needs: account and user details, page navigation
 * and web fragment creation, feature switches, share parameters and event tracking. LivePlayerView
 * obtains an implementation with THServiceManager.get(IBusinessLiveService.class) and calls
 * getAccountId, getUserName and trackEvent on it.
 */
package com.dortemex.android.business.live.service;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.live.LiveApp;
import com.dortemex.android.business.live.model.WeWorkShareParams;
import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

import org.json.JSONObject;

@THServiceInterfaceDeclare
public interface IBusinessLiveService {

    int getAccountId();

    void goH5ActivityWithH5Config(Activity activity, H5Config h5Config);

    LiveApp.LiveChannel getLiveChannel();

    void goFloatH5Activity(Bundle bundle);

    Fragment createWebFragment(Bundle bundle);

    boolean supportExam();

    boolean supportCoursePendant();

    boolean supportActivityPendant();

    boolean supportWeWorkShare();

    boolean supportComment();

    WeWorkShareParams weWorkParams();

    void trackClickEvent(String evenId, String title, String keyStr, String pageName);

    void trackEvent(String eventName,JSONObject jsonObject);

    Fragment addH5Fragment(String title);

    String getUserName();

    String getAvatar();
}
