/*
 * Routed screen at /playback/bjy_detail that opens a recorded lesson in the playback room UI and
 * then closes itself. initViews must inject the route extras before initData uses them in
 * enterReplayRoom.
 */
package com.dortemex.android.business.live;

import android.content.Context;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.videoplayer.ui.PBRoomUI;
import com.baijiayun.videoplayer.ui.bean.VideoPlayerConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.util.service.THServiceManager;

@Route(path = "/playback/bjy_detail")
public class BJYLiveReplayHandleActivity extends RxBaseActivity {
    @Autowired
    String roomId;
    @Autowired
    String token;
    @Autowired
    int groupId;
    @Autowired
    String name;
    @Autowired
    String userId;
    @Override
    public int getLayoutId() {
        return R.layout.business_live_activity_bjy_handle;
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void initData() {
        enterReplayRoom();
    }

    @Override
    public void initViews(Context mContext, View contentView) {
        RouterHelper.inject(this);
        setTitleBarColor(findViewById(R.id.status_bar), R.color.white);
    }
    //直播回放模块
    private void enterReplayRoom() {
        IBusinessLiveService service = THServiceManager.get(IBusinessLiveService.class);
        // The service is only checked for presence and none of its values are used. Without it, no
        // playback opens and the activity is not finished.
        if (service == null) {
            return;
        }
        // Room id and token come from the route as strings and are passed on unchanged. name and
        // userId are wrapped in a VideoPlayerConfig.
        PBRoomUI.enterPBRoom(this, roomId, token, "-1", new VideoPlayerConfig(name, userId), BJYLiveReplayHandleActivity::handleReplayResult);
        finish();
    }

    private static void handleReplayResult(String message) {
    }
}
