/*
 * Opens the shop customer-service chat on the current activity and ignores the content argument.
 * In ZhuQue cloud mode it goes through KeFuHelper and may step past a router activity on top of
 * the stack. Otherwise it uses KeFuChatHelper on the top activity. In both branches nothing
 * happens when no activity is available.
 */
package app.kefu;

import android.app.Activity;

import com.dortemex.android.business.base.BaseApplication;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuChatHelper;
import com.dortemex.android.business.base.toolkit.kefu.helper.KeFuHelper;
import com.dortemex.android.business.web.initconfig.WebBusinessConfig;
import com.dortemex.android.business.web.message.FakeMethodRouterActivity;
import com.dortemex.android.business.web.message.MessageTask;

public class CustomerServiceChatTask<T> implements MessageTask<T> {
    @Override
    public void task(T content) {


        if (WebBusinessConfig.isZhuQueYUN()) {
            Activity activity = BaseApplication.getInstance().getTopActivity();
            // The router activity is only a pass-through, so open the chat on the activity beneath it
            if(activity instanceof FakeMethodRouterActivity && BaseApplication.getInstance().activityLinkedList.size() >= 3){
                // size - 2 is the entry just before the last; with five tracked activities that is
                // index 3.
                activity = BaseApplication.getInstance().activityLinkedList.get(BaseApplication.getInstance().activityLinkedList.size() - 2);
            }else{
                // When the top is not the router, or fewer than three activities are tracked, the
                // top activity is read again unchanged.
                activity = BaseApplication.getInstance().getTopActivity();
            }
            // The activity is null when none is in front, and the chat is then skipped without any
            // error.
            if (activity == null) {
                return;
            }
            KeFuHelper.getInstance().startCommonChart(activity, "商户APP客服", "/shop/customerService");

        } else {
            Activity activity = BaseApplication.getInstance().getTopActivity();
            if (activity == null) return;
            KeFuChatHelper.getInstance().startCommonChart(activity, "商户APP客服", "/shop/customerService");
        }
    }
}
