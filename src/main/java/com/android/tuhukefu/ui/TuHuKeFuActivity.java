/*
 * Hosts a ChatFragment built from the launch extras, or finishes at once if KeFuClient is not
 * initialised. New intents, permission results, one picker result and back presses are forwarded
 * to that fragment. Keyboard changes scroll the chat to its last item. Font scale is pinned at 1
 * so that text ignores the system size setting.
 */
package com.android.tuhukefu.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.listener.KeyboardHeightHelper;
import com.android.tuhukefu.utils.ScreenUtils2;
import com.android.tuhukefu.utils.StatusBarUtils;
import com.dortemex.kefu.R;

public class TuHuKeFuActivity extends AppCompatActivity {

    ChatFragment chatFragment;

    KeyboardHeightHelper keyboardHelper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kefu_activity_tuhu_kefu);
        // This must run after setContentView, because the helper reads the content view's first
        // child. It is set up even when the activity then finishes.
        initKeyboardHelper();
        if (!KeFuClient.getInstance().isInit()) {
            finish();
            return;
        }
        chatFragment = ChatFragment.newInstance(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commitAllowingStateLoss();
    }

    private void initKeyboardHelper() {
        // Keyboard resizing is skipped below API 23. It is also skipped when the content view is
        // missing, is not a ViewGroup or has no first child.
        if (Build.VERSION.SDK_INT < 23) {
            return;
        }
        if (findViewById(android.R.id.content) == null || !(findViewById(android.R.id.content) instanceof ViewGroup)
                || ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0) == null) {
            return;
        }
        StatusBarUtils.setFullScreenLightStatusBar(this);
        keyboardHelper = new KeyboardHeightHelper(this);
        keyboardHelper.assistActivity(this);
        // When the keyboard is judged open, the chat scrolls to its last item, provided the
        // fragment already exists.
        keyboardHelper.setKeyBoardOrMenuChangeListener(new KeyboardHeightHelper.KeyBoardOrMenuChangeListener() {
            @Override
            public void onKeyBoardOrMenuChange() {
                if (null != chatFragment) {
                    chatFragment.scrollToLast();
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A relaunch reuses this instance. The new extras replace the fragment's arguments and are
        // re-read only while the fragment is visible; otherwise they are ignored.
        if (null != chatFragment && chatFragment.isVisible()) {
            chatFragment.setArguments(intent.getExtras());
            chatFragment.initArguments();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (null != chatFragment) {
            chatFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only request code 4 with RESULT_OK is handled. Type 0 or 1 changes only the log
            // line; in every case the path goes to sendVideoMessage with an empty string and 1.
            if (requestCode == 4) {
                if (data != null) {
                    String path = data.getStringExtra("path");
                    String imagePath = data.getStringExtra("imagePath");
                    int type = data.getIntExtra("type", -1);
                    data.getBooleanExtra("saveOriginalResource", true);
                    if (type == 0) {
                        //视频
                        Log.i("onActivityResult", "视频地址：\n" + path + "\n缩略图地址：" + imagePath);
                    } else if (type == 1) {
                        //图片
                        Log.i("onActivityResult", "图片地址：\n" + imagePath);
                    }
                    if (null != chatFragment && chatFragment.isVisible()) {
                        chatFragment.sendVideoMessage(path, "", 1);
                    }
                }
            }

        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        //设置字体缩放为1
        if (configuration.fontScale != 1.0f) {// 非默认值
            configuration = new Configuration(configuration);
            configuration.fontScale = 1.0f;// 设置默认
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    public void onBackPressed() {
        // When a fragment exists it alone decides what back does; the default handling runs only
        // when no fragment was created.
        if (null != chatFragment) {
            chatFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The cached screen width is reset first. getResources then runs before super, so the font
        // scale is back at 1 before super handles the new configuration.
        ScreenUtils2.resetCacheWidth(this);
        //系统改变字体大小时，强制恢复默认字体缩放
        if (newConfig.fontScale != 1.0f) {
            //重新调用getResources方法来恢复默认配置
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

}
