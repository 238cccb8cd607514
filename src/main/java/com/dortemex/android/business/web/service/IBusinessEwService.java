/*
 * Declares a service interface with four operations: a set of business names allowed straight into
 * the private domain, handling of a URI opened from an Activity with a commit type, building of a
 * config request, and a map for renaming tracking keys.
 */
package com.dortemex.android.business.web.service;

import android.app.Activity;

import cn.DorteMex.ew.bean.request.EwConfigRequest;

import com.dortemex.android.lib.util.service.THServiceInterfaceDeclare;

import java.util.Map;
import java.util.Set;

@THServiceInterfaceDeclare
public interface IBusinessEwService {

    /**
     * 特权私域：需要免公开直接进入私域的业务列表
     */
    Set<String> getForcePublicPackageBusinessList();

    /**
     * 私域处理，逻辑层的逻辑
     */
    void handleEWIntent(Activity activity, String intentUri, int commitType);

    /**
     * 获取请求参数，私域配置
     */
    EwConfigRequest getEwConfigRequest();

    /**
     * 获取在ew数据映射到另外一个字段的配置，key：从私密取到的key，value：统一赋值的key
     */
    Map<String, String> getTrackParamKeyMapping();

}
