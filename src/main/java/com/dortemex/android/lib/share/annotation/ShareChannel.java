/*
 * Marker annotation with source retention, so it is gone after compilation.
 */
package com.dortemex.android.lib.share.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ShareChannel {

}
