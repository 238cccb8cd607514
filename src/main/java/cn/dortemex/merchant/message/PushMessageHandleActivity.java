/*
 * Handles a tapped push message: a logged-out user sees a toast and the screen closes. Otherwise
 * the type and url extras are passed to doMessageOperations and the screen finishes at once.
 */
package cn.dortemex.merchant.message;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.login.manager.LoginManager;

/**
 * 收到消息的处理流程
 */
public class PushMessageHandleActivity extends BaseMessageHandleActivity {

    private String type;
    private String url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ARouter.getInstance().inject(this);

        if (!LoginManager.getInstance().getIsLogin()) {
            showToast("请先登录");
            finish();
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            type = extras.getString("type");
            url = extras.getString("url");
        }
        // Runs even when extras are missing, with type and url both null.
        doMessageOperations(type, url);
        finish();
    }

}
