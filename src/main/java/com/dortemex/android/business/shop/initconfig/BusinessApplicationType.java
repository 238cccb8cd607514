/*
 * Groups the int codes for application types. SOURCE retention means the annotation is dropped at
 * compile time and only the constants are used.
 */
package com.dortemex.android.business.shop.initconfig;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

//用于注册应用类型
@Retention(RetentionPolicy.SOURCE)
public @interface BusinessApplicationType
{
    public static final int LAN_HU = 0;
    public static final int ZHU_QUE_YUN = 1;
    public static final int YI_XING = 2;
}
