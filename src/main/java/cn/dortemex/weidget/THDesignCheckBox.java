/*
 * Shows a checkbox-style image in one of four states: checked, unchecked, disabled-checked and
 * disabled-unchecked. The state can come from the integer `status` XML attribute read at
 * construction, or from `setStatus` with an enum value at runtime. Both paths pick from the same
 * four drawables, and any unmatched value falls back to the unchecked image. The view keeps no
 * state of its own, so the displayed drawable is the only record of the current status.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.res.ResourcesCompat;

import cn.DorteMex.designlibrary.R;

/**
 * 一个用于设置CheckBox的控件
 */
public class THDesignCheckBox extends AppCompatImageView {
    /**
     * The ordinal order here is not the XML code order: code 2 is disabled-unchecked and code 3 is
     * disabled-checked. Never convert between the two with `ordinal()`.
     */
    public enum CheckBoxStatus{
        CHECK,UNCHECK,DISABLE_CHECK,DISABLE_UNCHECK
    }

    public THDesignCheckBox(Context context) {
        this(context, null);
    }

    public THDesignCheckBox(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THDesignCheckBox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With CENTER_CROP the drawable is scaled to fill the view's bounds, and any overflow is
        // cropped instead of letterboxed.
        setScaleType(ImageView.ScaleType.CENTER_CROP);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.THDesignCheckBox);
        int status = attributes.getInt(R.styleable.THDesignCheckBox_status, 0);
        // The status is copied into a local before recycling, because the TypedArray must not be
        // read after `recycle()`.
        attributes.recycle();
        setStateWithTyped(status);

    }

    /**
     * Maps the XML integer codes to drawables. For example, 3 gives the disabled-checked icon,
     * while 0, a missing attribute or any unknown number such as 7 gives the default unchecked
     * icon.
     */
    private void setStateWithTyped(int status) {
        switch (status){
            case 1 :
                setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_checkbox_default_check, null));
                break;
            case 2 :
                setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_checkbox_disable_uncheck, null));
                break;
            case 3 :
                setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_checkbox_disable_check, null));
                break;
            case 0 :
            default:
                setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_checkbox_default_uncheck, null));
        }
    }

    /**
     * The status must not be null, because a switch on a null enum throws NullPointerException.
     * Each call loads a fresh drawable from resources.
     */
    public void setStatus(CheckBoxStatus status){
    	switch (status) {
        case CHECK :
            setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_checkbox_default_check, null));
            break;
        case DISABLE_UNCHECK :
            setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_checkbox_disable_uncheck, null));
            break;
        case DISABLE_CHECK :
            setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_checkbox_disable_check, null));
            break;
        case UNCHECK :
        default:
            setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.icon_checkbox_default_uncheck, null));
    	}
    }

}
