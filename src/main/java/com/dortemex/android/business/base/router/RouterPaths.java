/*
 * Shared route path constants grouped by nested interfaces; interface fields are implicitly public
 * static final.
 */
package com.dortemex.android.business.base.router;

/**
 * @description ：路由路径池
 *
 */

public interface RouterPaths {

    interface PathGroup {
        interface PathConstants {
            /**
             * Target that RouterNavigation.mapLegacyPath substitutes for "/common/H5Route".
             */
            String webCommon = "/web/common";
            String qplMain = "/qpl/main";
            String flutterPublicCourses = "/flutter/publicCourses";
            String rnOnlineStudy = "/rn/onlineStudy";
            String flutterSignatoryStudy = "/flutter/signatoryStudy";
            String flutterEntrance = "/flutter/flutterEntrance";
            String taskCenter = "/task/center";
        }
    }

}
