/*
 * Glide app module that routes Glide's URL image loads through the OkHttp client held by
 * HttpUtils, so images use that client's setup. If getting the client or replacing the loader
 * throws, the error is logged and the default registration runs instead.
 */
package com.dortemex.android.midlib.lanhu.util.image;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.midlib.lanhu.net.HttpUtils;

import java.io.InputStream;

public class TuHuOkhttpGlideModele extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide builder, Registry registry) {
        //修改HttpGlideUrlLoader为OkHttpUrlLoader
        try {
            // replace swaps the loader factory registered for GlideUrl to InputStream, so every
            // Glide network fetch goes through OkHttp.
            registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(HttpUtils.getmInstance().getOkhttpClient()));
            AppLog.i("appglidemodele注册成功");
        }catch (Exception e){
            AppLog.e(e.getMessage());
            super.registerComponents(context, builder, registry);
        }
    }
}
