package cn.DorteMex.ew.http;

import android.content.Context;

/**
 * 路由配置
 */
public abstract class Router {

    /**
     * 路由跳转的方法
     */
    public abstract void actRouter(Context mContext, String router);
}
