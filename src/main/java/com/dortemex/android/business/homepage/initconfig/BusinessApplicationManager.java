/*
 * Holds one process-wide config set by init and answers which application type is active. A null
 * argument to init keeps the previous config, and every isX check returns false while no config
 * has been set.
 */
package com.dortemex.android.business.homepage.initconfig;

public class BusinessApplicationManager {

    public static BusinessApplicationConfig config;




    public static void init(BusinessApplicationConfig config){
        if (config==null){
            return;
        }

        BusinessApplicationManager.config=config;

    }


    public static boolean isLanHu(){

        return config !=null && config.getBusinessApplicationType()==BusinessApplicationType.LAN_HU;

    }


    public static boolean isYiXing(){
        return config !=null && config.getBusinessApplicationType()==BusinessApplicationType.YI_XING;
    }

    public static boolean isZhuQueYUN(){
        return config !=null && config.getBusinessApplicationType()==BusinessApplicationType.ZHU_QUE_YUN;
    }


}
