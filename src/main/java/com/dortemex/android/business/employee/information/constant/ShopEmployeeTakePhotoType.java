/*
 * Declares one photo-taking type code, value 5, as an annotation member.
 */
package com.dortemex.android.business.employee.information.constant;

public @interface ShopEmployeeTakePhotoType {

    int TYPE_LOGIN_RISI_TAKE_PHOTO = 5;
}
