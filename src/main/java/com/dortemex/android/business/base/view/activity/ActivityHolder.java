/*
 * Declares a final class with no members, so it carries no state or behavior.
 */
package com.dortemex.android.business.base.view.activity;

public final class ActivityHolder {
}
