/*
 * Annotation type holding two customer description constants: ORDER is 0 and COMMON is 1.
 */
package com.dortemex.android.business.checkcar.precheck5.model;

public @interface PreCheckCustomerDescriptionType {
    int ORDER = 0;
    int COMMON = 1;
}
