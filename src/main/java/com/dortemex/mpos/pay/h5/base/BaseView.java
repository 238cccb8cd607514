/*
 * View contract typed by its presenter T; initViews receives an Android View.
 */
package com.dortemex.mpos.pay.h5.base;

import android.view.View;

public interface BaseView<T> {

    void setPresenter(T presenter);

    void initViews(View view);

}
