/*
 * Holds router path strings for the business adaptation size-select, tire size-select and tire
 * pages.
 */
package com.dortemex.android.business.adaptation;

public class AdaptationRoutes {
    public static String sizeSelectRoute = "/th_flutter_router/businessAdaptation/sizeSelect";
    public static String tireSizeSelectRoute = "/businessAdaptation/tireSizeSelect";

    public static String tireRoute = "/th_flutter_router/adaptation/tire";
}
