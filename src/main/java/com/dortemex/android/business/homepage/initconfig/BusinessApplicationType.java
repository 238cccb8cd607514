/*
 * The three int values allowed for an application type; @IntDef lets lint flag other ints at
 * annotated sites, and SOURCE retention keeps the annotation out of compiled classes.
 */
package com.dortemex.android.business.homepage.initconfig;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef(value = {
        BusinessApplicationType.LAN_HU,
        BusinessApplicationType.ZHU_QUE_YUN,
        BusinessApplicationType.YI_XING})
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessApplicationType {


    int LAN_HU=0;


    int ZHU_QUE_YUN=1;


    int YI_XING=2;


}
