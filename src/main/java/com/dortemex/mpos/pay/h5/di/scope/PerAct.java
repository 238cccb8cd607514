package com.dortemex.mpos.pay.h5.di.scope;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

/**
 * Scope of one payment page: the bindings live as long as the page's component.
 */
@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface PerAct {
}
