/*
 * Shows a dismissible card for a DynamicForm with a title, a description and an image, and hands
 * the form to a listener when its send control is tapped. The card starts hidden. refreshData
 * stores the form and shows the card for a non-null form or hides it for null. The close control
 * only hides the card, and the send control passes whatever form refreshData last stored to the
 * single registered DynamicFormSendListener.
 */
package com.android.tuhukefu.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.android.tuhukefu.bean.DynamicForm;
import com.android.tuhukefu.utils.ImageLoader2;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

/**
 * 动态表单卡片
 */
public class KeFuDynamicFromCardView extends RelativeLayout {

    private DynamicForm dynamicForm;
    /**
     * Kept so refreshData can pass it to ImageLoader2 when loading the image.
     */
    private Context context;
    private TextView titleView, subtitleView;
    private ImageView imageView;
    private DynamicFormSendListener listener;

    public KeFuDynamicFromCardView(Context context) {
        super(context);
        initView(context);
    }

    public KeFuDynamicFromCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public KeFuDynamicFromCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Callable only on API 21 and above, where the four-argument RelativeLayout constructor
     * exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public KeFuDynamicFromCardView(Context context, AttributeSet attrs, int defStyleAttr,
                                   int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflates into this view, so view is this container and the lookups below search its new
        // children.
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.kefu_widget_dynamicfrom_card, this);
        titleView = view.findViewById(R.id.tv_title);
        subtitleView = view.findViewById(R.id.tv_subtitle);
        imageView = view.findViewById(R.id.iv_img);
        view.findViewById(R.id.iv_close).setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Only hides the card; dynamicForm is kept until the next refreshData.
                setVisibility(GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        view.findViewById(R.id.tv_send).setOnClickListener(new OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                // Passes the form stored by the last refreshData, which is null if refreshData was
                // never called or last received null.
                if (listener != null) {
                    listener.onSendKeFuClick(dynamicForm);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Hidden until refreshData receives a non-null form.
        setVisibility(GONE);
    }

    public void refreshData(DynamicForm dynamicForm) {
        // Stored before the null check, so refreshData(null) also clears the form that send would
        // pass.
        this.dynamicForm = dynamicForm;
        if (dynamicForm != null) {
            setVisibility(VISIBLE);
            titleView.setText(dynamicForm.getTitle());
            // Without an active region, the subtitle and image are cleared.
            if (dynamicForm.getActiveRegion() != null) {
                subtitleView.setText(dynamicForm.getActiveRegion().getItemDesc());
                ImageLoader2.display(context, imageView, dynamicForm.getActiveRegion().getItemImgUrl());
            } else {
                subtitleView.setText(null);
                imageView.setImageDrawable(null);
            }
        } else {
            setVisibility(GONE);
        }
    }

    public interface DynamicFormSendListener {
        void onSendKeFuClick(DynamicForm dynamicForm);
    }

    public void setKeFuDynamicCardViewListener(
            DynamicFormSendListener listener) {
        // Replaces any earlier listener; null makes the send control do nothing beyond analytics.
        this.listener = listener;
    }

}
