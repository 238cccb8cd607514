/*
 * Empty marker interface that presenters such as PayContract.Presenter extend.
 */
package com.dortemex.mpos.pay.h5.base;

public interface BasePresenter {
}
