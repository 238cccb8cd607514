/*
 * Merges the login, order, car-check and employee path constants into one public class.
 */
package com.dortemex.android.business.base.router.constant;

public class AllRoutes implements
        LoginRoutes
        , OrderRoutes
        , CarCheckRoutes
        , EmployeeRoutes {
}
