/*
 * A horizontal strip of quick-message buttons. Every constructor inflates the same layout into
 * this view and sets up a horizontal RecyclerView with 12 dp item spacing. setData binds a menu's
 * buttons to a new adapter. Taps are forwarded to whichever listener was last registered.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.tuhukefu.bean.QuickMsgBean;
import com.android.tuhukefu.bean.ShortcutMenuBean;
import com.android.tuhukefu.callback.ItemClickCallback;
import com.android.tuhukefu.widget.adapter.QuickMsgAdapter;
import com.hyphenate.util.DensityUtil;
import com.dortemex.kefu.R;
import recycler.SpacingDecoration;

public class KeFuQuickMenuView extends LinearLayout {

    private RecyclerView recyclerView;

    /**
     * Read at click time, so it can be set before or after setData; when it is null, taps are
     * ignored.
     */
    private ItemClickCallback<QuickMsgBean> clickListener;


    public KeFuQuickMenuView(Context context) {
        super(context);
        initView();
    }

    public KeFuQuickMenuView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public KeFuQuickMenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KeFuQuickMenuView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated layout becomes this view's children and
        // findViewById below can find the list.
        LayoutInflater.from(getContext()).inflate(R.layout.kefu_widget_quick_menu, this, true);
        recyclerView = findViewById(R.id.rvQuickMenu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpacingDecoration(DensityUtil.dip2px(getContext(), 12), 0));
    }

    public void setData(ShortcutMenuBean shortcutMenuBean) {
        // A null menu or one with no buttons returns early and leaves any earlier adapter and its
        // items on screen.
        if (shortcutMenuBean == null || shortcutMenuBean.getButtons().isEmpty()) {
            return;
        }
        QuickMsgAdapter msgAdapter = new QuickMsgAdapter(getContext(), shortcutMenuBean.getButtons());
        recyclerView.setAdapter(msgAdapter);
        // The adapter's callback goes through the clickListener field instead of capturing a
        // listener, which is what lets the listener change later.
        msgAdapter.setOnItemClickListener(new ItemClickCallback<QuickMsgBean>() {
            @Override
            public void onItemClick(QuickMsgBean item) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }
        });
    }

    public void setOnItemClickListener(ItemClickCallback<QuickMsgBean> clickListener) {
        this.clickListener = clickListener;
    }

}
