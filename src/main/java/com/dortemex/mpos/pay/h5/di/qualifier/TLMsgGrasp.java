/*
 * Runtime-retained javax.inject qualifier marking the TLMsgGrasp binding among others of its type.
 */
package com.dortemex.mpos.pay.h5.di.qualifier;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Qualifier;

@Qualifier
@Retention(RetentionPolicy.RUNTIME)
public @interface TLMsgGrasp {
}
