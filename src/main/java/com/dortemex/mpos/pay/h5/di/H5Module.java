/*
 * Dagger module that supplies what an H5 payment activity needs: views found in its layout, a new
 * WLWebView, three MessageGrasp instances each wrapping a different payment callback, and a
 * PayPresenter. Every method is marked @PerAct, and qualifiers tell apart the providers that
 * return the same type, such as the two ImageViews, the two TextViews and the three MessageGrasps.
 * The view lookups call findViewById on the stored activity, so they only succeed after its
 * content view has been set.
 */
package com.dortemex.mpos.pay.h5.di;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dortemex.mpos.R;
import com.dortemex.mpos.bridge.WLWebView;
import com.dortemex.mpos.charge.correspond.MessageGrasp;
import com.dortemex.mpos.charge.correspond.SYCallBack;
import com.dortemex.mpos.charge.correspond.TongLianCallBack;
import com.dortemex.mpos.charge.correspond.YiCallBack;
import com.dortemex.mpos.pay.h5.PayContract;
import com.dortemex.mpos.pay.h5.PayPresenter;
import com.dortemex.mpos.pay.h5.di.qualifier.BackImageView;
import com.dortemex.mpos.pay.h5.di.qualifier.CloseImageView;
import com.dortemex.mpos.pay.h5.di.qualifier.OrderTv;
import com.dortemex.mpos.pay.h5.di.qualifier.PayPrenster;
import com.dortemex.mpos.pay.h5.di.qualifier.SYMsgGrasp;
import com.dortemex.mpos.pay.h5.di.qualifier.TLMsgGrasp;
import com.dortemex.mpos.pay.h5.di.qualifier.TitleTv;
import com.dortemex.mpos.pay.h5.di.qualifier.YIMsgGrasp;
import com.dortemex.mpos.pay.h5.di.scope.PerAct;

import dagger.Module;
import dagger.Provides;

@Module
public class H5Module {
    Activity activity;

    public H5Module(Activity activity) {
        this.activity = activity;
    }

    /**
     * The cast throws ClassCastException if the view with this id is not a FrameLayout.
     */
    @PerAct
    @Provides
    @NonNull
    public FrameLayout provideWVContainer() {
        return (FrameLayout) activity.findViewById(R.id.wvContainer);
    }

    @PerAct
    @Provides
    @NonNull
    public WLWebView provideWebView() {
        return new WLWebView(activity.getApplicationContext());
    }

    @BackImageView
    @PerAct
    @Provides
    @NonNull
    public ImageView provideBack() {
        return (ImageView) activity.findViewById(R.id.btn_back);
    }

    @CloseImageView
    @PerAct
    @Provides
    @NonNull
    public ImageView provideClose() {
        return (ImageView) activity.findViewById(R.id.btn_close_browser);
    }

    @TitleTv
    @PerAct
    @Provides
    @NonNull
    public TextView provideTitleView() {
        return (TextView) activity.findViewById(R.id.top_center_textpay);
    }

    @OrderTv
    @PerAct
    @Provides
    @NonNull
    public TextView provideSeeOrderDetails() {
        return (TextView) activity.findViewById(R.id.seeTheOrderDetails);
    }

    /**
     * Each grasp takes its callback as a parameter, which Dagger obtains from H5CallBackModule.
     */
    @TLMsgGrasp
    @PerAct
    @Provides
    @NonNull
    public MessageGrasp provideMessageGraspTl(TongLianCallBack callBack) {
        return new MessageGrasp(callBack);
    }


    @YIMsgGrasp
    @PerAct
    @Provides
    @NonNull
    public MessageGrasp provideMessageGraspYi(YiCallBack callBack) {
        return new MessageGrasp(callBack);
    }

    @SYMsgGrasp
    @PerAct
    @Provides
    @NonNull
    public MessageGrasp provideMessageGraspSY(SYCallBack callBack) {
        return new MessageGrasp(callBack);
    }
    @PayPrenster
    @PerAct
    @Provides
    @NonNull
    public PayPresenter providePayPresenter() {
        // Throws ClassCastException unless the activity given to the constructor implements
        // PayContract.View.
        return new PayPresenter((PayContract.View) activity);
    }
}
