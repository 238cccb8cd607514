/*
 * Car selection page paths, all under /selectCar. AllRoutes does not include this interface, so
 * callers reference SelectCarRoutes directly; unlike the package-private route interfaces, it is
 * public.
 */
package com.dortemex.android.business.base.router.constant;

public interface SelectCarRoutes {


    /**
     * 选车带手机号的搜索车型
     */
    String selectCarBrandsWithPhone = "/selectCar/selectCarBrandsWithPhone";

    /**
     * 选车搜索车型
     */
    String selectCarBrands = "/selectCar/selectCarBrands";

    /**
     * 选择配置
     */
    String selectCarConfigs = "/selectCar/selectCarConfigs";

    /**
     * 选择轮胎尺寸
     */
    String selectCarTireSize = "/selectCar/selectCarTireSize";
    /**
     * 自定义轮胎尺寸
     */
    String diyTireSize = "/selectCar/diyTireSize";

    String vinSearchResult = "/selectCar/vinSearchResult";

    String welcomingVinSearch = "/selectCar/WelcomingVinSearch";
}
