/*
 * Runs an authorization login through the IWWAPI SDK for subclasses that supply the scheme, app id
 * and agent id. register creates the API object and registers the scheme; it must run before
 * login, which uses that object directly. unRegister releases the registration. login sends an
 * auth request tagged with a fresh random state and turns the SDK's asynchronous reply into one of
 * the AuthorizationInterface callbacks.
 */
package com.dortemex.android.platform.wework;

import android.content.Context;

import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;
import com.tencent.wework.api.model.WWAuthMessage;
import com.dortemex.android.lib.toast.ToastHelper;

import java.util.UUID;

public abstract class WeWorkAuthorizationImpl implements IWeWorkAuthorization {

    private IWWAPI wwapi;
    private Context context;

    @Override
    public void register(Context context) {
        this.context = context;
        //初始化IWWAPI对象
        wwapi = WWAPIFactory.createWWAPI(context);
        wwapi.registerApp(getWeWorkSchema());
    }

    @Override
    public void unRegister() {
        if (wwapi != null) {
            wwapi.unregisterApp();
        }
    }

    @Override
    public void login(final AuthorizationInterface authorizationInterface) {
        //第一步：检查企业微信是否已被安装
        if (!wwapi.isWWAppInstalled()) {
            // 提示用户安装企业微信
            ToastHelper.showInfo(context, "请安装企业微信!");
            // Returns without calling any AuthorizationInterface method, so the user learns of a
            // missing app only from the toast.
            return;
        }

        if (!wwapi.isWWAppSupportAPI()) {
            ToastHelper.showInfo(context, "企业微信API版本不支持!");
        }

        // 第二步：调用接口
        WWAuthMessage.Req req = new WWAuthMessage.Req();

        // 注册的scheme
        req.sch = getWeWorkSchema();

        //应用的id
        req.appId = getWeWorkAppId();

        //应用的AgentId
        req.agentId = getWeWorkAgentId();

        // 构造这次授权唯一的state（这里用随机串生成）
        req.state = UUID.randomUUID().toString().replace("-", "");

        // 调用接口发送授权请求
        if (wwapi != null) {
            // state is a UUID with its four dashes removed, giving 32 hex characters that are new
            // on every call. The reply arrives later through this callback; a reply that is not a
            // WWAuthMessage.Resp is ignored and no callback fires.
            wwapi.sendMessage(req, baseResp -> {
                if (baseResp instanceof WWAuthMessage.Resp) {
                    // 授权登录回包
                    WWAuthMessage.Resp authResp = (WWAuthMessage.Resp) baseResp;
                    // authResp.errCode 错误码，0表示成功，1表示取消，2表示失败
                    switch (authResp.errCode) {
                        case 0:
                            //获取code成功
                            //authResp.code 授权code
                            authorizationInterface.success(authResp.code);
                            break;
                        case 1:
                            //授权取消
                            authorizationInterface.cancel();
                            break;
                        case 2:
                            //授权失败
                            authorizationInterface.fail();
                            break;
                        // Any errCode other than 0, 1 or 2 is passed on as a string together with
                        // the SDK message.
                        default:
                            authorizationInterface.onResp("" + authResp.errCode, authResp.errMsg);
                            break;
                    }
                }
            });
        }

    }
}
