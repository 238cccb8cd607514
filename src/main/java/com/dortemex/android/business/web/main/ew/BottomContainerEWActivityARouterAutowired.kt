/*
 * Copies the launching intent's string extras into BottomContainerEWActivity's routed fields, one
 * key for each @Autowired name.
 */
package com.dortemex.android.business.web.main.ew

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

// ARouter looks this class up by its name
public class `BottomContainerEWActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException for any other target type, and a missing extra sets
        // its field to null.
        target as BottomContainerEWActivity
        target.id = target.getIntent().getStringExtra("id")
        target.path = target.getIntent().getStringExtra("path")
        target.bizId = target.getIntent().getStringExtra("bizId")
        target.ewRouter = target.getIntent().getStringExtra("ewRouter")
        target.debugUrl = target.getIntent().getStringExtra("debugUrl")
        // The dialog settings are read as raw strings too, so "scale" and "radius" must be sent as
        // string extras; a numeric or boolean extra under those keys reads as null.
        target.title = target.getIntent().getStringExtra("title")
        target.closeBtn = target.getIntent().getStringExtra("closeBtn")
        target.showTitleView = target.getIntent().getStringExtra("showTitleView")
        target.clickMaskCancel = target.getIntent().getStringExtra("clickMaskCancel")
        target.scale = target.getIntent().getStringExtra("scale")
        target.radius = target.getIntent().getStringExtra("radius")
    }
}
