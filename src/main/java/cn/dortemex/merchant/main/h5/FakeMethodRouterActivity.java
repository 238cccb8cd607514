/*
 * Screenless trampoline: injects the requested method name from its intent, passes it to
 * MethodSender and finishes at once.
 */
package cn.dortemex.merchant.main.h5;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;

import cn.dortemex.merchant.common.method.MethodSender;

public class FakeMethodRouterActivity extends BaseV2Activity {

    public String mMethodName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection must come before send, or mMethodName is still null.
        ARouter.getInstance().inject(this);
        new MethodSender().send(mMethodName);
        finish();
    }
}
