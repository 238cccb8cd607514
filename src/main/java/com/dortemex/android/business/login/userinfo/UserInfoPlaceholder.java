/*
 * Declares an empty final class with no fields or methods.
 */
package com.dortemex.android.business.login.userinfo;

public final class UserInfoPlaceholder {
}
