/*
 * A filter panel that lists three fixed comment kinds, with codes 1, 2 and 3, as multi-select
 * toggles in a RecyclerView. Tapping a row flips that entry's selected flag and redraws only that
 * row. The confirm button collects the codes of every selected entry, in list order, and hands
 * them to the registered MiddleSelectListener. hide asks the listener to recover. Both confirm and
 * hide call the listener without a null check, so setOnSelectListener must be called before either
 * can happen.
 */
package com.dortemex.android.business.shop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.adapter.CommentAdapter;
import com.dortemex.android.business.shop.shop.model.CommentModel;

import java.util.ArrayList;
import java.util.List;

public class ViewMiddle extends RelativeLayout implements ViewVisibility {

    private MiddleSelectListener listener;
    public CommentAdapter adapter;
    /**
     * Filled with the three defaults in setup before the adapter gets its data, and its selected
     * flags are what onConfirm reads.
     */
    public List<CommentModel> comments = new ArrayList<>();

    public ViewMiddle(Context context) {
        super(context);
        setup(context);
    }

    public ViewMiddle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setup(context);
    }

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup(context);
    }

    private void setup(Context ctx) {
        // Runs first so that setNewData below receives a list that already holds all three
        // entries.
        addDefaultComments();
        LayoutInflater layoutInflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_comment_kind_v2, this, true);
        setBackgroundDrawable(getResources().getDrawable(R.drawable.choosearea_bg_mid));
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        QMUIRoundButton qmuiRoundButton = findViewById(R.id.qrb_confirm);
        // Returning false from canScrollVertically stops the RecyclerView from scrolling
        // vertically, so the short fixed list stays in place inside the panel.
        recyclerView.setLayoutManager(new LinearLayoutManager(ctx) {

            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        adapter = new CommentAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewData(comments);
        // The lambda's adapter parameter hides the field, so toggleSelect uses this.adapter to
        // reach the field.
        adapter.setOnItemClickListener((adapter, view, position) -> toggleSelect(adapter, view, position));
        qmuiRoundButton.setOnClickListener(view -> onConfirm(view));
    }

    private void addDefaultComments() {
        comments.add(new CommentModel("好评", 1));
        comments.add(new CommentModel("中评", 2));
        comments.add(new CommentModel("差评", 3));
    }

    /**
     * Flipping the flag means a second tap on the same row clears the selection. Only position i
     * is notified, so the other rows are not rebound.
     */
    private void toggleSelect(BaseQuickAdapter adapter, View view, int i) {
        comments.get(i).setSelect(!comments.get(i).isSelect());
        this.adapter.notifyItemChanged(i);
    }

    @SensorsDataInstrumented
    private void onConfirm(View view) {
        // Example: if the first and third entries are selected, select becomes [1, 3]. If nothing
        // is selected, an empty list is still passed on.
        ArrayList<Integer> select = new ArrayList<>();
        for (CommentModel commentModel : comments) {
            if (commentModel.isSelect()) {
                select.add(commentModel.getCode());
            }
        }
        listener.getValue(select);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void show() {
    }

    @Override
    public void hide() {
        listener.recover();
    }

    /**
     * Callback for the panel: getValue receives the selected codes on confirm, and recover is
     * called when the panel is hidden.
     */
    public interface MiddleSelectListener {
        void getValue(List<Integer> select);
        void recover();
    }

    public void setOnSelectListener(MiddleSelectListener listener) {
        this.listener = listener;
    }
}
