/*
 * Receives a routed push message, checks that the user is logged in, and passes the message type
 * and url to doMessageOperations before closing. The fields come from ARouter injection, with a
 * fallback that reads the intent extras directly.
 */
package com.dortemex.android.business.message.activity;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.message.service.IBusinessMessageService;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;

@Route(path = "/message/pushHandle")
public class PushMessageHandleActivity extends BaseMessageHandleActivity {

    @Autowired(name = "type")
    protected String messageType;
    @Autowired(name = "url")
    protected String messageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must run before the fields are read below.
        ARouter.getInstance().inject(this);
        IBusinessMessageService messageService = THServiceManager.get(IBusinessMessageService.class);
        // A missing service counts as logged out: the user sees a prompt and the activity closes
        // without handling the message.
        if (null != messageService && messageService.getIsLogin()) {
            if (ObjectUtil.checkNull(messageUrl)) {
                // 注入未取到url时，从intent的extras中读取
                Bundle bundle = getIntent().getExtras();
                if (null != bundle) {
                    messageType = bundle.getString("type");
                    messageUrl = bundle.getString("url");
                }
            }
            doMessageOperations(messageType, messageUrl);
            finish();
        } else {
            showToast("请先登录");
            finish();
        }
    }
}
