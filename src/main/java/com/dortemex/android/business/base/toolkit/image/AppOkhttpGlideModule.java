/*
 * Glide module that makes Glide fetch GlideUrl images through the OkHttp client returned by
 * ThHttp, so image loads use that client's setup; if the swap throws, it logs the error and falls
 * back to the base module.
 */
package com.dortemex.android.business.base.toolkit.image;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.dortemex.android.lib.http.ThHttp;

import java.io.InputStream;

import logging.Logger2;

/**
 * @ClassName AppOkhttpGlideModule
 * @Description GlideModele
 */
@GlideModule
public class AppOkhttpGlideModule extends AppGlideModule {
    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        try {
            // replace drops the existing GlideUrl-to-InputStream loaders instead of adding a new
            // one next to them.
            registry.replace(GlideUrl.class, InputStream.class,
                    new OkHttpUrlLoader.Factory(ThHttp.getOkHttpClient()));
            Logger2.i("appglidemodele注册成功");
        } catch (Exception e) {
            Logger2.e(e.getMessage());
            super.registerComponents(context, glide, registry);
        }
    }
}
