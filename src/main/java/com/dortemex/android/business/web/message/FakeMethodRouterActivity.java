/*
 * Routed screen with no UI of its own: ARouter fills the method name from the route extras, the
 * name goes to a new MessageSender, and the activity closes within the same onCreate call.
 */
package com.dortemex.android.business.web.message;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;

@Route(path = "/businessFakeMethod/methodRouter")
public class FakeMethodRouterActivity extends TuhuShopBaseActivity {
    @Autowired(name = "methodName")
    public String mMethodName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection has to run before send, or mMethodName is still null when it is passed on.
        ARouter.getInstance().inject(this);
        MessageSender messageSender = new MessageSender();
        messageSender.send(mMethodName);
        finish();
    }
}
