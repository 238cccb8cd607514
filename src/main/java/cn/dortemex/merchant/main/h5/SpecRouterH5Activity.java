/*
 * Full-screen variant of CommonH5Activity whose page comes from ARouter-injected extras. All three
 * config URLs equal the given url, so the debug flags have no effect.
 */
package cn.dortemex.merchant.main.h5;

import android.os.Bundle;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.base.model.H5Config;

public class SpecRouterH5Activity extends CommonH5Activity {

    String url;

    String title;

    boolean needBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void checkGuideIfNeeded() {
        h5Config = new H5Config();
        h5Config.setNeedBar(needBar);
        h5Config.setReleaseUrl(url);
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setTitle(title);

        isNeedBar = needBar;
        h5Url = url;
    }

}
