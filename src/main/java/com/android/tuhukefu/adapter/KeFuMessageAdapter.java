/*
 * Feeds a chat list view with KeFuMessage rows, each drawn by a ChatRowPresenter chosen from the
 * message's type, direction and attribute flags. getItemViewType and createPresenter walk the same
 * priority order of checks, so a recycled row of a given view type carries, as its tag, a
 * presenter suited to the next message of that type. getView then reuses or builds that presenter,
 * patches state that depends on the previous row, and calls setup. The message list is owned by
 * the adapter and replaced wholesale by setMessages. Redraw requests are posted as what codes to
 * the handler supplied at construction.
 */
package com.android.tuhukefu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.listener.ChatEventListener;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.utils.MessageConverter;
import com.android.tuhukefu.widget.presenter.AdapterCardPresenter;
import com.android.tuhukefu.widget.presenter.ChatRowPresenter;
import com.android.tuhukefu.widget.presenter.CommodityCardPresenter;
import com.android.tuhukefu.widget.presenter.DynamicFormPresenter;
import com.android.tuhukefu.widget.presenter.GoodsCardPresenter;
import com.android.tuhukefu.widget.presenter.GroupChangeHintPresenter;
import com.android.tuhukefu.widget.presenter.ImagePresenter;
import com.android.tuhukefu.widget.presenter.KeFuNoTipPresenter;
import com.android.tuhukefu.widget.presenter.KeFuSwitchPresenter;
import com.android.tuhukefu.widget.presenter.KeFuTextPresenter;
import com.android.tuhukefu.widget.presenter.KeFuVideoPresenter;
import com.android.tuhukefu.widget.presenter.KeFuWelcomePresenter;
import com.android.tuhukefu.widget.presenter.OrderInfoPresenter;
import com.android.tuhukefu.widget.presenter.RecalledPresenter;
import com.android.tuhukefu.widget.presenter.RobotMenuListPresenter;
import com.android.tuhukefu.widget.presenter.RobotMenuPresenter;
import com.android.tuhukefu.widget.presenter.TipPresenter;
import com.android.tuhukefu.widget.presenter.VoicePresenter;

import java.util.ArrayList;
import java.util.List;

public class KeFuMessageAdapter extends BaseAdapter {


    /**
     * Types 17 to 22 continue after the VIEW_TYPE constants (0 to 16), so every value
     * getItemViewType returns, apart from -1, is distinct.
     */
    private static final int TYPE_ROBOT_MENU_LIST = 17;

    private static final int TYPE_TIP = 18;

    private static final int TYPE_GROUP_CHANGE_HINT = 19;

    private static final int TYPE_ADAPTER_CARD = 20;

    private static final int TYPE_QUEUE_CARD = 21;

    private static final int TYPE_NO_KEFU = 22;

    /**
     * The list view needs every returned view type to be below this count; the largest value
     * returned is 22, so new types up to 29 still fit.
     */
    private static final int VIEW_TYPE_COUNT = 30;

    private static final String TAG = "KeFuMessageAdapter";


    public static final int TYPE_TEXT_RECEIVE = 0;

    public static final int TYPE_TEXT_SEND = 1;

    public static final int TYPE_IMAGE_SEND = 2;

    /**
     * Used both to build rows through presenters and to create the empty placeholder view in
     * getView.
     */
    private final Context context;

    /**
     * Created empty in the constructor and afterwards only refilled in place by setMessages, so it
     * is not reassigned to null here.
     */
    private List<KeFuMessage> messages;

    /**
     * Handed to every presenter's setup on each bind, so a listener set later reaches only rows
     * bound after that.
     */
    private ChatEventListener itemClickListener;


    // Item view types.
    private static final int VIEW_TYPE_TEXT_RECEIVE = 0;
    private static final int VIEW_TYPE_TEXT_SEND = 1;
    private static final int VIEW_TYPE_IMAGE_SEND = 2;
    private static final int VIEW_TYPE_IMAGE_RECEIVE = 3;
    private static final int VIEW_TYPE_ROBOT_MENU_SEND = 4;
    private static final int VIEW_TYPE_ROBOT_MENU_RECEIVE = 5;
    private static final int VIEW_TYPE_VOICE_SEND = 6;
    private static final int VIEW_TYPE_VOICE_RECEIVE = 7;
    private static final int VIEW_TYPE_DYNAMIC_FORM_SEND = 8;
    private static final int VIEW_TYPE_DYNAMIC_FORM_RECEIVE = 9;
    private static final int VIEW_TYPE_RECALL = 10;
    /**
     * Still returned for messages carrying a goods_card attribute, so its value must stay distinct
     * from the other types.
     */
    @Deprecated
    private static final int VIEW_TYPE_GOODS_CARD = 11;
    private static final int VIEW_TYPE_COMMODITY_CARD_SEND = 12;
    private static final int VIEW_TYPE_COMMODITY_CARD_RECEIVE = 13;
    private static final int VIEW_TYPE_AVATAR = 14;
    private static final int VIEW_TYPE_ORDER_INFO_SEND = 15;
    private static final int VIEW_TYPE_ORDER_INFO_RECEIVE = 16;


    /**
     * Receives redraw requests as what codes 0, 1 and 2; it must be non-null before any refresh
     * method runs, since they use it without a check.
     */
    private Handler handler;

    public KeFuMessageAdapter(Context context, Handler handler) {
        this.context = context;
        messages = new ArrayList<>();
        this.handler = handler;
    }

    /*
     * 创建消息的view presenter
     * */
    protected ChatRowPresenter createPresenter(KeFuMessage message, int position) {
        // Checks run in a fixed priority: TIP and NOKEFU first, then, for text, the recall flag
        // beats every card attribute, so a recalled message with a robotMenuList still gets
        // RecalledPresenter. This order matches getItemViewType branch for branch, which lets a
        // recycled row's tagged presenter fit the message it is rebound to.
        ChatRowPresenter chatRowPresenter = null;
        switch (message.getType()) {
            case TIP:
                chatRowPresenter = new TipPresenter();
                break;
            case NOKEFU:
                chatRowPresenter = new KeFuNoTipPresenter();
                break;
            // Text messages carry their card kind in attributes, and the first non-empty or true
            // one wins. Example: a message with both commodityCard and orderInfo gets
            // CommodityCardPresenter, because commodityCard is tested first; text with none of
            // these falls through to KeFuTextPresenter.
            case TXT:
                if (KeFuUtils.getMessageBooleanValue(message, "message_recall")) {//预处理撤回的消息
                    chatRowPresenter = new RecalledPresenter();
                } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "robotMenuList"))) {//机器人菜单
                    chatRowPresenter = new RobotMenuListPresenter();
                } else if (KeFuUtils.getMessageBooleanValue(message, "showAvatarUrl")) {//欢迎信息
                    chatRowPresenter = new KeFuWelcomePresenter();
                } else if (MessageConverter.getRobotMenu(message) != null) {
                    chatRowPresenter = new RobotMenuPresenter();
                } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "goods_card"))) {//商品卡片
                    chatRowPresenter = new GoodsCardPresenter();
                } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "dynamicForm"))) {//动态表单
                    chatRowPresenter = new DynamicFormPresenter();
                } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "commodityCard"))) {//商品卡片
                    chatRowPresenter = new CommodityCardPresenter();
                } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "orderInfo"))) {//订单卡片
                    chatRowPresenter = new OrderInfoPresenter();
                } else if (KeFuUtils.getMessageBooleanValue(message, "change_group_hint")) {
                    chatRowPresenter = new GroupChangeHintPresenter();
                } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "adapterCard"))) {
                    chatRowPresenter = new AdapterCardPresenter();
                } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "queueCard"))) {
                    chatRowPresenter = new KeFuSwitchPresenter();
                } else {
                    chatRowPresenter = new KeFuTextPresenter();
                }
                break;
            case IMAGE:
                if (KeFuUtils.getMessageBooleanValue(message, "message_recall")) {//预处理撤回的消息
                    chatRowPresenter = new RecalledPresenter();
                } else {
                    chatRowPresenter = new ImagePresenter();
                }
                break;
            case VOICE:
                if (KeFuUtils.getMessageBooleanValue(message, "message_recall")) {//预处理撤回的消息
                    chatRowPresenter = new RecalledPresenter();
                } else {
                    chatRowPresenter = new VoicePresenter();
                }
                break;
            // getItemViewType returns -1 for VIDEO, so the list view does not recycle these rows
            // and a fresh presenter is built for each one.
            case VIDEO:
                if (KeFuUtils.getMessageBooleanValue(message, "message_recall")) {//预处理撤回的消息
                    chatRowPresenter = new RecalledPresenter();
                } else {

                    chatRowPresenter = message.getDirect() == KeFuMessage.Direct.RECEIVE ? new KeFuVideoPresenter() : new KeFuVideoPresenter();
                }
                break;

            // Any other type is shown as plain text, and the message's own content is overwritten
            // with a not-supported notice, so the change stays on the model object.
            default:
                chatRowPresenter = new KeFuTextPresenter();
                message.setContent("暂不支持此消息类型");
        }
        return chatRowPresenter;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows instead of throwing.
        return messages == null ? 0 : messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // getItem returns null for positions past the end, which maps to -1 below.
        KeFuMessage keFuMessage = getItem(position);
        if (keFuMessage == null) {
            // -1 is the list view's ignore type, so such a row is never recycled.
            return -1;
        }

        //优先处理提示语和客服离线的消息
        if (keFuMessage.getType() == KeFuMessage.Type.TIP) {
            return TYPE_TIP;//提示信息
        } else if (keFuMessage.getType() == KeFuMessage.Type.NOKEFU) {
            return TYPE_NO_KEFU;//客服离线不接受消息
        } else if (keFuMessage.getType() == KeFuMessage.Type.TXT) {

            //提前处理撤回的消息
            if (KeFuUtils.getMessageBooleanValue(keFuMessage, "message_recall")) {
                return VIEW_TYPE_RECALL;
            }

            if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(keFuMessage, "robotMenuList"))) {
                return TYPE_ROBOT_MENU_LIST;//文本包含了机器人菜单列表属性
            } else if (KeFuUtils.getMessageBooleanValue(keFuMessage, "showAvatarUrl")) {
                return VIEW_TYPE_AVATAR;
            } else if (MessageConverter.getRobotMenu(keFuMessage) != null) {
                // Direction picks one of a send/receive pair, so sent and received rows are never
                // recycled into each other.
                return keFuMessage.getDirect() == KeFuMessage.Direct.RECEIVE ? VIEW_TYPE_ROBOT_MENU_RECEIVE : VIEW_TYPE_ROBOT_MENU_SEND;
            } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(keFuMessage, "goods_card"))) {
                // goods_card rows use one type for both directions.
                return VIEW_TYPE_GOODS_CARD;
            } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(keFuMessage, "dynamicForm"))) {
                return keFuMessage.getDirect() == KeFuMessage.Direct.RECEIVE ? VIEW_TYPE_DYNAMIC_FORM_RECEIVE : VIEW_TYPE_DYNAMIC_FORM_SEND;
            } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(keFuMessage, "commodityCard"))) {
                return keFuMessage.getDirect() == KeFuMessage.Direct.RECEIVE ? VIEW_TYPE_COMMODITY_CARD_RECEIVE : VIEW_TYPE_COMMODITY_CARD_SEND;
            } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(keFuMessage, "orderInfo"))) {
                return keFuMessage.getDirect() == KeFuMessage.Direct.RECEIVE ? VIEW_TYPE_ORDER_INFO_RECEIVE : VIEW_TYPE_ORDER_INFO_SEND;
            } else if (KeFuUtils.getMessageBooleanValue(keFuMessage, "change_group_hint")) {
                return TYPE_GROUP_CHANGE_HINT;
            } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(keFuMessage, "adapterCard"))) {
                return TYPE_ADAPTER_CARD;
            } else if (!TextUtils.isEmpty(KeFuUtils.getMessageStringValue(keFuMessage, "queueCard"))) {
                return TYPE_QUEUE_CARD;
            } else {
                // Example: a received text with no attributes returns 0 and a sent one returns 1.
                return keFuMessage.getDirect() == KeFuMessage.Direct.RECEIVE ? VIEW_TYPE_TEXT_RECEIVE : VIEW_TYPE_TEXT_SEND;
            }
        } else if (keFuMessage.getType() == KeFuMessage.Type.IMAGE) {
            if (KeFuUtils.getMessageBooleanValue(keFuMessage, "message_recall")) {
                return VIEW_TYPE_RECALL;
            }
            // Received images map to 3 and sent images to 2.
            return keFuMessage.getDirect() == KeFuMessage.Direct.RECEIVE ? VIEW_TYPE_IMAGE_RECEIVE : VIEW_TYPE_IMAGE_SEND;
        } else if (keFuMessage.getType() == KeFuMessage.Type.VOICE) {
            if (KeFuUtils.getMessageBooleanValue(keFuMessage, "message_recall")) {
                return VIEW_TYPE_RECALL;
            }
            return keFuMessage.getDirect() == KeFuMessage.Direct.RECEIVE ? VIEW_TYPE_VOICE_RECEIVE : VIEW_TYPE_VOICE_SEND;
        } else {
            // VIDEO and every type not listed land here and are excluded from recycling.
            return -1;
        }
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KeFuMessage message = getItem(position);
        // Past-the-end positions get an empty placeholder view instead of an exception.
        if (message == null) {
            return new View(context);
        }
        ChatRowPresenter presenter;
        if (convertView == null) {
            presenter = createPresenter(message, position);
            convertView = presenter.createChatRow(context, message, position, this);

            //image的行不设置tag，不会被复用
            if (message.getType() != KeFuMessage.Type.IMAGE) {
                convertView.setTag(presenter);
            }
        } else {
            // A recycled view of the same view type holds the presenter made for it; this holds
            // only because view types and presenter choice follow the same checks.
            presenter = (ChatRowPresenter) convertView.getTag();
            if (presenter == null) {
                presenter = createPresenter(message, position);
                convertView = presenter.createChatRow(context, message, position, this);
                if (message.getType() != KeFuMessage.Type.IMAGE) {
                    convertView.setTag(presenter);
                }
            }
        }

        // The flag is reset first because a recycled RobotMenuPresenter may still hold true from
        // its previous position.
        if (presenter instanceof RobotMenuPresenter) {
            ((RobotMenuPresenter) presenter).setPreviousItemIsGoodsCard(false);
        }
        // Row 0 has no predecessor, so its flag stays false. Example: at position 5, if message 4
        // has a non-empty commodityCard or orderInfo, the flag becomes true.
        if (position != 0) {
            if (presenter instanceof RobotMenuPresenter) {
                KeFuMessage preMessage = getItem(position - 1);
                if (preMessage != null && !TextUtils.isEmpty(KeFuUtils.getMessageStringValue(preMessage, "commodityCard"))) {
                    ((RobotMenuPresenter) presenter).setPreviousItemIsGoodsCard(true);
                }
                if (preMessage != null && !TextUtils.isEmpty(KeFuUtils.getMessageStringValue(preMessage, "orderInfo"))) {
                    ((RobotMenuPresenter) presenter).setPreviousItemIsGoodsCard(true);
                }
            }
        }


        // A welcome message directly after a group-change hint loses its extMessageText; the
        // attribute is cleared on the message itself, so the text stays gone on later binds.
        if (KeFuUtils.getMessageBooleanValue(message, "showAvatarUrl") && !TextUtils.isEmpty(KeFuUtils.getMessageStringValue(message, "extMessageText"))) {
            if (position > 0) {
                if (KeFuUtils.getMessageBooleanValue(getItem(position - 1), "change_group_hint")) {//上一条是分组切换提示语时，清空当前消息的extMessageText
                    message.setAttribute("extMessageText", "");
                }
            }
        }

        // Binding comes last so the presenter sees the flag and attribute changes made above.
        presenter.setup(message, position, itemClickListener);
        return convertView;
    }

    /**
     * Coalesces redraw requests: while a what-0 message is still queued, further calls add
     * nothing.
     */
    public void refresh() {
        if (handler.hasMessages(0)) {
            return;
        }
        Message msg = handler.obtainMessage(0);
        handler.sendMessage(msg);
    }

    /**
     * Unlike refresh, each call queues its own what-2 message carrying the target position in
     * arg1, even when one is already pending.
     */
    public void refreshSeekTo(int position) {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        msg.arg1 = position;
        handler.sendMessage(msg);
    }

    /**
     * Debounces: pending 0 and 1 messages are dropped and both are posted again 100 ms later, so
     * rapid calls collapse into one pair delivered 100 ms after the last call, and any pending
     * refresh is pushed back too.
     */
    public void refreshSelectLast() {
        handler.removeMessages(0);
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(0, 100);
        handler.sendEmptyMessageDelayed(1, 100);
    }

    public void setItemClickListener(ChatEventListener listener) {
        itemClickListener = listener;
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not alter the rows, though the message objects themselves are shared. A null argument makes
     * addAll throw. Nothing is redrawn here; the list view sees the new data only after it is
     * notified.
     */
    public void setMessages(List<KeFuMessage> messages) {
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        } else {
            this.messages.clear();
        }

        this.messages.addAll(messages);
    }


    @Override
    public KeFuMessage getItem(int position) {
        // Positions at or past the end give null; negative positions are not checked and go
        // straight to List.get, which throws.
        if (messages == null || position >= messages.size()) {
            return null;
        }
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when messages are inserted before a row.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Fixed at 30 no matter how many of the types are in use.
        return VIEW_TYPE_COUNT;
    }
}
