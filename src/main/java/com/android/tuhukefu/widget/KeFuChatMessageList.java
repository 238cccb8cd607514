/*
 * A RelativeLayout that inflates a pull-to-refresh container around a ListView and forwards list
 * operations to a KeFuMessageAdapter. The adapter exists only after init(Handler). Most forwarding
 * methods skip the call while it is null, but setMessages and getItem use it directly and so need
 * init to have run first.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.tuhukefu.adapter.KeFuMessageAdapter;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.listener.ChatEventListener;
import com.dortemex.kefu.R;

import java.util.List;

public class KeFuChatMessageList extends RelativeLayout {
   protected static final String TAG = "EaseChatMessageList";

    protected Context context;
    protected KeFuMessageAdapter adapter;
    protected SwipeRefreshLayout swipeRefreshLayout;
    protected ListView listView;

    public KeFuChatMessageList(Context context) {
        super(context);
        initView(context);
    }

    public KeFuChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public void setItemClickListener(ChatEventListener itemClickListener) {
        // Before init there is no adapter, so the listener is silently ignored.
        if (adapter != null) {
            adapter.setItemClickListener(itemClickListener);
        }
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.kefu_chat_message_list, this);
        swipeRefreshLayout = findViewById(R.id.chat_swipe_layout);
        listView = findViewById(R.id.list);
    }

    public void reset() {
        if (listView != null) {
            // Detaching and reattaching the same adapter makes the ListView drop and rebuild its
            // item views.
            listView.setAdapter(null);
            if (adapter != null) {
                listView.setAdapter(adapter);
            }
        }
    }

    public void init(Handler handler){
        // Replaces any earlier adapter; the handler is passed straight to it.
        adapter = new KeFuMessageAdapter(context,handler);
        listView.setAdapter(adapter);
        // Runs refreshSelectLast on the new adapter right after it is attached.
        refreshSelectLast();
    }

    public void setMessages(List<KeFuMessage> keFuMessages){
        // There is no null check here, so a call before init throws NullPointerException.
        adapter.setMessages(keFuMessages);
    }

    public void notifyDataSetChanged(){
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public ListView getListView() {
        return listView;
    }

    public KeFuMessage getItem(int position) {
        // There is no null check, so this is valid only after init.
        return adapter.getItem(position);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public void refresh(){
        if (adapter != null){
            adapter.refresh();
        }
    }

    public void refreshSelectLast(){
        if (adapter != null){
            adapter.refreshSelectLast();
        }
    }

    public void refreshSeekTo(int position){
        if (adapter != null){
            adapter.refreshSeekTo(position);
        }
    }
}
