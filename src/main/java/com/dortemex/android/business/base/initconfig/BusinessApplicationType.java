/*
 * Int constants for business types, compared by BusinessApplicationManager; the annotation is
 * visible only to tooling.
 */
package com.dortemex.android.business.base.initconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 业务代码的不同业务场景
 */
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessApplicationType {
    int LAN_HU = 0;
    int ZHU_QUE_YUN = 1;
    int YI_XING = 2;
}
