/*
 * An empty interface that declares no route paths or methods.
 */
package com.dortemex.android.business.base.router.constant;

public interface BaseRoutes {
}
