/*
 * Opens any page routed as /h5/common: the injected url, title and needBar extras are turned into
 * the H5Config and fields that the base CommonH5Activity uses.
 */
package com.dortemex.android.business.web.main.h5;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dortemex.android.business.base.model.H5Config;

@Route(path = "/h5/common")
public class SpecRouterH5Activity extends CommonH5Activity {
    @Autowired
    String  url;
    @Autowired
    String  title;
    @Autowired
    boolean needBar;

    @Override
    protected void initData() {
        h5Config = new H5Config();
        h5Config.setNeedBar(needBar);
        h5Config.setReleaseUrl(url);
        // One url fills the release, work and ut URLs, so the same page loads whichever one the
        // base selects.
        h5Config.setWorkUrl(url);
        h5Config.setUtUrl(url);
        h5Config.setTitle(title);
        isNeedBar = needBar;
        h5Url = url;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before super.onCreate, so the fields already hold the extras when the
        // base setup runs.
        ARouter.getInstance().inject(this);
        super.onCreate(savedInstanceState);
    }
}
