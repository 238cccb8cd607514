/*
 * Callbacks through which chat views report user actions: rating taps with a good or bad flag,
 * taps on menus and cards carrying their bean, link, switch and sender taps carrying strings,
 * bubble taps and long presses, and requests to refresh the list or suggested issues.
 */
package com.android.tuhukefu.listener;

import com.android.tuhukefu.bean.CommodityInfoBean;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.OrderInfoBean;
import com.android.tuhukefu.bean.RobotMenuBean;
import com.android.tuhukefu.bean.SelfHelpMenuBean;

public interface ChatEventListener {

    void onCommentClick(KeFuMessage keFuMessage, boolean isGood);

    void onSelfHelpMenuClick(SelfHelpMenuBean selfHelpMenuBean);

    void onOrderCardClick(OrderInfoBean orderInfoBean);

    void onGoodsCardClick(CommodityInfoBean commodityInfoBean);

    void onRobotMenuClick(RobotMenuBean robotMenuBean);

    void onUrlClick(String url);

    void onSwitchBtnClick(String sessionType);

    void onFromClick(String fromUserId);

    boolean onBubbleClick(KeFuMessage kefuMessage);

    void notifyMessageList();

    void onBubbleLongClick(KeFuMessage kefuMessage);

    void onRefreshGuessYouIssue();
}
