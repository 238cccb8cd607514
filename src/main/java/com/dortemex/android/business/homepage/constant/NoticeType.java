/*
 * Gives the int codes for delayed notices (2) and immediate notices (3).
 */
package com.dortemex.android.business.homepage.constant;

public @interface NoticeType {
    int NOTICE_TYPE_DELAY = 2;
    int NOTICE_TYPE_IMMEDIATE = 3;
}
