/*
 * Renders one order card on the arrival detail screen: a notice bar, a tappable order-number row,
 * pay status, an activity tag, a technician line, a product list and a bottom divider. All three
 * constructors chain into the last one, which inflates the layout and looks up each child once.
 * After construction, callers fill the card through the setters in any order. Each setter returns
 * or does nothing when its child view is missing. Taps on the order-number row go to whichever
 * listener is set when the tap happens.
 */
package com.dortemex.android.business.welcome.widget.ArriveShopOrderItemView;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.business.welcome.arrive.model.ArriveShopOrderProductModel;
import com.dortemex.android.business.welcome.widget.ArriveShopOrderItemView.adapter.ArriveShopDetailOrderProductAdapter;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.List;

/**
 * 到店 -》 详情-》 订单页面
 */
public class ArriveShopOrderItemView extends ConstraintLayout {

    /** 提示信息 */
    private THNoticeBar noticeBar;
    /** 订单号 */
    private LinearLayout orderNoView;
    private THTextView orderNo;
    /** 订单状态 */
    private THTextView payStatus;
    /** 活动标签 */
    private THNewTagView tag;
    /** 施工技师 */
    private THTextView employeeList;
    /** 单品列表 */
    private RecyclerView productList;
    /** 订单号点击事件 */
    private View.OnClickListener orderNoClickListener;
    /** 底部线 */
    private View line;

    /**
     * Delegates with null attributes and then a zero style, so every construction path reaches the
     * same initViews call.
     */
    public ArriveShopOrderItemView(@NonNull Context context) {
        this(context, null);
    }

    public ArriveShopOrderItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArriveShopOrderItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initViews();
    }

    private void initViews() {
        // attachToRoot is true, so the inflated children are added directly under this
        // ConstraintLayout before the findViewById lookups run.
        LayoutInflater.from(getContext()).inflate(R.layout.business_welcome_arrive_shop_detail_order_item, this, true);

        noticeBar = findViewById(R.id.nb_bwasdoi_order_tip);
        orderNoView = findViewById(R.id.ll_bwasdoi_order_no_view);
        orderNo = findViewById(R.id.tv_bwasdoi_order_no);
        payStatus = findViewById(R.id.tv_bwasdoi_order_pay_status);
        tag = findViewById(R.id.tv_bwasdoi_order_tag);
        employeeList = findViewById(R.id.rv_bwasdoi_order_employee_list);
        productList = findViewById(R.id.rv_bwasdoi_order_product_list);
        line = findViewById(R.id.view_bwasdoi_line);

        // Bound once to a method that reads orderNoClickListener at tap time, so a listener set
        // later takes effect without rebinding.
        orderNoView.setOnClickListener(this::onOrderNoClicked);
    }

    /**
     * 设置底部显示线
     */
    public void setShowLine(boolean show) {
        if (line == null) {
            return;
        }
        line.setVisibility(show ? VISIBLE : GONE);
    }

    /**
     * 设置施工技师列表文本
     */
    public void setEmployeeList(List<String> list) {
        if (employeeList == null) {
            return;
        }

        // When the list passes ObjectUtil.checkNotNull, names are joined with full-width
        // semicolons and none follows the last, e.g. [A, B] becomes 施工技师：A；B.
        SpannableStringBuilder taskStaff = new SpannableStringBuilder("施工技师：");
        if (ObjectUtil.checkNotNull(list)) {
            for (int i = 0; i < list.size(); i++) {
                taskStaff.append(list.get(i));
                if (i != list.size() - 1) {
                    taskStaff.append("；");
                }
            }
        } else {
            taskStaff.append("未派工");
            ForegroundColorSpan errorColor = new ForegroundColorSpan(getResources().getColor(com.dortemex.android.lib.uikit.R.color.red500));
            // The span covers the last 3 characters, which are exactly 未派工: the prefix has 5
            // characters, so the span runs from 5 to 8 and only that word turns red500.
            taskStaff.setSpan(errorColor, taskStaff.length() - 3, taskStaff.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }

        employeeList.setText(taskStaff);
    }

    /**
     * 设置提示文本
     * @param topLeft topLeft
     * @param topRight topRight
     */
    public void setNoticeText(String text, int topLeft, int topRight) {
        if (noticeBar != null) {
            // The bar is hidden when the text fails ObjectUtil.checkNotNull, but the text and
            // radius are still applied, so showing it later needs no second call.
            noticeBar.setVisibility(ObjectUtil.checkNotNull(text) ? VISIBLE : GONE);
            noticeBar.setNoticeBarText(text);
            // Only the two top corners take the given radii; the bottom corners are always 0.
            noticeBar.setNoticeBarRadius(topLeft, topRight, 0, 0);
        }
    }

    /**
     * 设置订单号
     */
    public void setOrderNo(String value) {
        if (orderNo != null) {
            orderNo.setText(value);
        }
    }

    /**
     * 设置支付状态
     */
    public void setPayStatus(String value) {
        if (payStatus != null) {
            payStatus.setText(value);
        }
    }

    /**
     * 设置活动标签文本
     */
    public void setTagText(String text) {
        if (tag != null) {
            // Hidden when the text fails the check, while the text is still passed to the tag.
            tag.setVisibility(ObjectUtil.checkNotNull(text) ? VISIBLE : GONE);
            tag.setTagText(text);
        }
    }

    /**
     * 设置单品列表
     */
    public void setProductList(List<ArriveShopOrderProductModel> list) {
        if (productList == null) {
            return;
        }
        // Each call builds a new layout manager and adapter and replaces the previous ones, so
        // repeated calls do not stack adapters.
        productList.setLayoutManager(new LinearLayoutManager(getContext()));
        BaseQuickAdapter<ArriveShopOrderProductModel, BaseViewHolder> adapter = new ArriveShopDetailOrderProductAdapter();
        productList.setAdapter(adapter);
        adapter.setNewData(list);
    }

    /**
     * 设置订单号点击事件
     */
    public void setOrderNoClickListener(View.OnClickListener listener) {
        // Passing null clears the listener; taps are then still tracked but do nothing else.
        orderNoClickListener = listener;
    }

    @SensorsDataInstrumented
    private void onOrderNoClicked(View v) {
        if (null != orderNoClickListener) {
            orderNoClickListener.onClick(v);
        }
        // The click is reported to Sensors Analytics after the listener runs, whether or not a
        // listener is set.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
