/*
 * Base layout for a car inspection diagram. Subclasses register parts in carPartModels under a key
 * that is also set as the tag of each part's clickable views, and wire those views through
 * bindPartClicks. Callers attach a CarPartClickListener, assign inspection items with
 * setCarParModelCheckItem, and redraw parts through updatePartView, either one at a time via a
 * posted refresh or all together via updateSpecView. scaleView and setPivot zoom contentView
 * between 1x and 2x.
 */
package com.dortemex.android.business.checkcar.precheck2.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.business.checkcar.precheck2.model.CarPartModel;
import com.dortemex.android.lib.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class CarCheckBaseView extends ConstraintLayout {

    protected View contentView;
    protected LottieAnimationView lottieAnimationView;
    protected View textHintView;

    private final float minScale = 1.0f;
    private final float maxScale = 2.0f;
    // 当前缩放比例
    private float currentScale = 1.0f;
    protected CarPartClickListener clickListener;
    /**
     * Filled by subclasses during construction. Each key must equal its views' tags, because the
     * click handlers and setCarParModelCheckItem find models by that string.
     */
    protected final Map<String, CarPartModel> carPartModels = new HashMap<>();

    public CarCheckBaseView(@NonNull Context context) {
        this(context, null);
    }

    public CarCheckBaseView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    private void refreshPart(CarPartModel carPartModel) {
        updatePartView(carPartModel);
    }

    /**
     * Every bound view gets clickArea as its tag, so a handler can find the part's model from the
     * view alone. The delete view's listener is attached with setOnClickListener, so it fires on a
     * plain tap. Ids missing from the layout are skipped.
     */
    protected final void bindPartClicks(@NonNull String clickArea,
                                        @IdRes int contentViewId,
                                        @IdRes int anomalyLayoutId,
                                        View.OnClickListener clickListener,
                                        @IdRes int tvDeleteId,
                                        View.OnClickListener longClickListener) {
        View contentView = findViewById(contentViewId);
        if (contentView != null) {
            contentView.setOnClickListener(clickListener);
            contentView.setTag(clickArea);
        }

        View anomalyLayout = findViewById(anomalyLayoutId);
        if (anomalyLayout != null) {
            anomalyLayout.setOnClickListener(clickListener);
            anomalyLayout.setTag(clickArea);
        }

        View tvDelete = findViewById(tvDeleteId);
        if (tvDelete != null) {
            tvDelete.setOnClickListener(longClickListener);
            tvDelete.setTag(clickArea);
        }
    }

    protected final void updatePartView(CarPartModel carPartModel) {
        // With no model, or with an item that fails ObjectUtil.checkNotNull, the part's views are
        // left as they are.
        if (carPartModel == null || !ObjectUtil.checkNotNull(carPartModel.getItemModel())) {
            return;
        }

        PreCheckItemModel itemModel = carPartModel.getItemModel();
        if (itemModel == null) {
            return;
        }
        // When the item's images pass the check, the part is drawn as anomalous: it gets the error
        // background, its anomaly layout is shown, and its tag text is set from
        // getExceptionDesc(1, false). Otherwise the normal background is restored and the anomaly
        // layout is hidden.
        if (ObjectUtil.checkNotNull(itemModel.getImgs())) {
            View specContentView = findViewById(carPartModel.getSpecPartId());
            if (specContentView != null) {
                specContentView.setBackgroundResource(carPartModel.getResErrorDrawable());
            }

            View anomalyLayout = findViewById(carPartModel.getSpecPartFlAnomalyId());

            if (anomalyLayout != null) {
                anomalyLayout.setVisibility(VISIBLE);
            }
            View anomalyTagTv = findViewById(carPartModel.getSpecPartTvAnomalyTagId());
            if (anomalyTagTv instanceof TextView) {
                ((TextView) anomalyTagTv).setText(itemModel.getExceptionDesc(1, false));
            }
        } else {
            View specContentView = findViewById(carPartModel.getSpecPartId());
            if (specContentView != null) {
                specContentView.setBackgroundResource(carPartModel.getResNormalDrawable());
            }

            View anomalyLayout = findViewById(carPartModel.getSpecPartFlAnomalyId());

            if (anomalyLayout != null) {
                anomalyLayout.setVisibility(GONE);
            }
        }
    }

    @Nullable
    public LottieAnimationView getLottieAnimationView() {
        return lottieAnimationView;
    }

    @Nullable
    public View getTextHintView() {
        return textHintView;
    }

    /**
     * 缩放视图
     */
    public void scaleView(boolean isZoomIn) {
        // The scale moves in steps of 0.2 and is clamped to [1.0, 2.0]. Zooming out at 1.0 gives
        // 0.8, which is reset to 1.0; zooming in at 2.0 gives 2.2, which is reset to 2.0. Both
        // axes get the same factor, around the pivot set by setPivot.
        if (isZoomIn) {
            currentScale += 0.2f;
        } else {
            currentScale -= 0.2f;
        }
        if (currentScale >= maxScale) {
            currentScale = maxScale;
        }
        if (currentScale <= minScale) {
            currentScale = minScale;
        }
        if (contentView != null) {
            contentView.setScaleX(currentScale);
            contentView.setScaleY(currentScale);
        }
    }

    /**
     * Ignored unless key passes ObjectUtil.checkNotNull and names a registered part. In that case
     * item must be non-null, because its display name replaces the part name.
     */
    public void setCarParModelCheckItem(String key, int oldSpecIndex, PreCheckItemModel item, boolean updateView) {
        if (ObjectUtil.checkNotNull(key)) {
            CarPartModel carPartModel = carPartModels.get(key);
            if (carPartModel != null) {
                carPartModel.setPartName(item.getDisplayName());
                carPartModel.setOldVersionIndex(oldSpecIndex);
                carPartModel.setItemModel(item);

                if (updateView) {
                    // post runs the redraw later on the view's message queue instead of inside
                    // this call.
                    post(() -> refreshPart(carPartModel));
                }
            }
        }
    }

    public void setCarPartClickListener(CarPartClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setPivot(float pivotX, float pivotY) {
        if (contentView != null) {
            contentView.setPivotX(pivotX);
            contentView.setPivotY(pivotY);
        }
    }

    public void updateSpecView() {
        if (carPartModels != null) {
            for (Map.Entry<String, CarPartModel> item : carPartModels.entrySet()) {
                updatePartView(item.getValue());
            }
        }
    }
}
