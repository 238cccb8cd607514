package com.dortemex.android.business.base.router;

import java.util.Map;

/**
 * @description ：路由Uri实体
 *
 */
public interface RouterUri {

    String getScheme();

    String getHost();

    String getPath();

    /**
     * The raw query string. RouterNavigation passes it whole to the target as "allParams".
     */
    String getParamsStr();

    Map<String, String> getQueryParams();

    String getParam(String key);
}
