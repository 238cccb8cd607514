/*
 * Routed screen at /live/bjy_detail that sends the user into a live classroom and then closes
 * itself. initViews injects the route extras into the fields, and initData, which needs those
 * fields already filled, calls enterLiveRoom. That method fills in a missing user id or name from
 * the live business service, picks an SDK entry point by type, and finishes.
 */
package com.dortemex.android.business.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.baijiayun.live.ui.LiveSDKWithUI;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPSignEnterRoomModel;
import com.baijiayun.liveshow.ui.LiveShowSDKWithUI;
import com.baijiayun.liveuiee.LiveEESDKWithUI;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.view.activity.RxBaseActivity;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.util.service.THServiceManager;

@Route(path = "/live/bjy_detail")
public class BJYLiveHandleActivity extends RxBaseActivity {
    @Autowired
    long roomId;
    @Autowired
    String apiSign;
    @Autowired
    int type;
    @Autowired
    int groupId;
    @Autowired
    int userId;
    @Autowired
    String userName;
    @Autowired
    String avatar;

    @Override
    public int getLayoutId() {
        return R.layout.business_live_activity_bjy_handle;
    }

    @Override
    public void bindListener() {
    }

    @Override
    public void initData() {
        enterLiveRoom();
    }

    @Override
    public void initViews(Context mContext, View contentView) {
        RouterHelper.inject(this);
        setTitleBarColor(findViewById(R.id.status_bar), R.color.white);
    }

    //直播观课模块
    private void enterLiveRoom() {
        IBusinessLiveService service = THServiceManager.get(IBusinessLiveService.class);
        // If the service is absent, no room is opened and finish is skipped, so this screen stays
        // open.
        if (service == null) {
            return;
        }
        // Zero means no user id came in, because the int extra falls back to the field's initial
        // 0, so the service's account id is used instead.
        if (userId == 0) {
            userId = service.getAccountId();
        }
        // Covers both a missing "name" extra, which leaves null, and an empty one.
        if (TextUtils.isEmpty(userName)) {
            userName = service.getUserName();
        }
        // type 1 opens the standard live UI and 3 the live-show UI. Any other value, including the
        // default 0, opens the EE UI. All three join as a student with the same room, group,
        // avatar and sign values.
        switch (type) {
            case 1:
                LiveSDKWithUI.enterRoom(this, new LPSignEnterRoomModel(roomId, userName, String.valueOf(userId), avatar, groupId, LPConstants.LPUserType.Student, apiSign));
                break;
            case 3:
                LiveShowSDKWithUI.enterRoom(this, new LPSignEnterRoomModel(roomId, userName, String.valueOf(userId), avatar, groupId, LPConstants.LPUserType.Student, apiSign));
                break;
            default:
                LiveEESDKWithUI.enterRoom(this, new LPSignEnterRoomModel(roomId, userName, String.valueOf(userId), avatar, groupId, LPConstants.LPUserType.Student, apiSign));
                break;
        }
        // Closes this handler screen as soon as the room entry has been requested.
        finish();
    }
}
