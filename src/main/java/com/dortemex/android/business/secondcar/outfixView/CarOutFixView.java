/*
 * Draws a car diagram as stacked image layers and lets the caller paint body parts orange or red,
 * reporting changes on the default EventBus. A body bitmap sits at child index 0, and each painted
 * part adds a full-size overlay decoded from a Base64 string. selectedViews holds those strings in
 * the same order as the child views, so a removal finds a string's index and removes the child at
 * that index. setColor picks the color, then setAreaColor toggles one part or, for ALL, the whole
 * car. colorApplied and appliedColor track whether the whole car carries one color.
 */
package com.dortemex.android.business.secondcar.outfixView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortemex.android.business.secondcar.model.AppearancePaintRepairBean;
import com.dortemex.android.business.secondcar.viewHolder.AppearancePaintViewHolder;

import java.util.ArrayList;
import java.util.List;

import event.OperationResult;

import org.greenrobot.eventbus.EventBus;

public class CarOutFixView extends FrameLayout {

    /**
     * Color used by the next setAreaColor call; null makes a part tap erase both overlays and
     * makes ALL clear the car.
     */
    private ColorType selectedColor;
    /**
     * Base64 strings of the current layers, kept index-aligned with the child views; entry 0 is
     * the body image.
     */
    List<String> selectedViews = new ArrayList<>();
    /**
     * Only read in the two-argument constructor, where the other ten body chunks are appended to
     * it.
     */
    StringBuilder base64Builder = new StringBuilder(CarOutFixImages.CAR_BODY_1);
    /**
     * Holds the same chunks in the same order as base64Builder ends up with, so its text equals
     * the decoded base layer; it is the string stored in selectedViews for that layer.
     */
    String baseImage = CarOutFixImages.CAR_BODY_1 + CarOutFixImages.CAR_BODY_2 + CarOutFixImages.CAR_BODY_3
            + CarOutFixImages.CAR_BODY_4 + CarOutFixImages.CAR_BODY_5 + CarOutFixImages.CAR_BODY_6
            + CarOutFixImages.CAR_BODY_7 + CarOutFixImages.CAR_BODY_8 + CarOutFixImages.CAR_BODY_9
            + CarOutFixImages.CAR_BODY_10 + CarOutFixImages.CAR_BODY_11;
    /**
     * Whole-car state: set when ALL is applied, when checkAllPartsSelected finds every part in one
     * color, or when init data has WholeCarPaint 1 or 2; cleared by any later single-part change.
     */
    private boolean colorApplied = false;
    private ColorType appliedColor = null;
    ImageView lastImageView = null;
    /**
     * Full-size params shared by every overlay added through addView(String); created only in the
     * two-argument constructor.
     */
    FrameLayout.LayoutParams layoutParams;

    /**
     * Decoding errors are printed and swallowed: a malformed Base64 string makes Base64.decode
     * throw, and undecodable bytes make decodeByteArray return null, so the result is always a
     * non-null ImageView that may show nothing.
     */
    private ImageView createImageView(String base64Image) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        return imageView;
    }
    private ImageView createImageViewFromResource(int drawableId) {
        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), drawableId);
        // The view is also kept in lastImageView, which each call overwrites.
        lastImageView = new ImageView(getContext());
        lastImageView.setImageBitmap(bitmap);
        return lastImageView;
    }
    /**
     * Runs after each single-part change and returns at the first of the 19 parts (ALL excluded)
     * lacking an overlay in selectedColor. Example: with RED chosen and 18 red parts shown nothing
     * happens; adding the 19th marks RED as applied and posts an OperationResult with false and 2
     * (1 for ORANGE).
     */
    private void checkAllPartsSelected() {
        if (null == selectedColor)
            return;

        // 检测是否所有的部分都被选定，如果是的话，提交一个事件
        for (int i = 1; i <= 19; i++) { // 1到19对应除ALL以外的所有部位
            if (ColorType.ORANGE == selectedColor) {

                // CarPart.values()[i - 1] depends on CarPart's declaration order, with ALL as the
                // last value.
                if (false == selectedViews.contains(getPartImageName(CarPart.values()[i - 1], ColorType.ORANGE))) {
                    return; // 如果任何部分未被选定，直接返回
                }
            } else if (ColorType.RED == selectedColor) {

                if (false == selectedViews.contains(getPartImageName(CarPart.values()[i - 1], ColorType.RED))) {
                    return; // 如果任何部分未被选定，直接返回
                }
            }

        }
        appliedColor = selectedColor;
        colorApplied = true;
        // 所有部分都被选定时提交事件
        EventBus.getDefault().post(new OperationResult(false, ColorType.ORANGE.equals(selectedColor) ? 1 : 2));
    }
    /**
     * Maps a part and color to its overlay's Base64 string, which also serves as the key in
     * selectedViews; both switches cover every CarPart, so the method falls through to null only
     * when the color is null.
     */
    private String getPartImageName(CarPart carPart, ColorType colorType) {

        if (colorType == ColorType.ORANGE) {
            switch (carPart) {
            case LEFTFRONTWING:
                return CarOutFixImages.ORANGE_LEFT_FRONT_WING;
            case LEFTBEHINDWING:
                return CarOutFixImages.ORANGE_LEFT_BEHIND_WING;
            case RIGHTFRONTWING:
                return CarOutFixImages.ORANGE_RIGHT_FRONT_WING;
            case RIGHTBEHINDWING:
                return CarOutFixImages.ORANGE_RIGHT_BEHIND_WING;
            case FRONTBUMPER:
                return CarOutFixImages.ORANGE_FRONT_BUMPER;
            case BEHINDBUMPER:
                return CarOutFixImages.ORANGE_BEHIND_BUMPER;
            case LEFTFRONTDOOR:
                return CarOutFixImages.ORANGE_LEFT_FRONT_DOOR;
            case LEFTBEHINDDOOR:
                return CarOutFixImages.ORANGE_LEFT_BEHIND_DOOR;
            case RIGHTFRONTDOOR:
                return CarOutFixImages.ORANGE_RIGHT_FRONT_DOOR;
            case RIGHTBEHINDDOOR:
                return CarOutFixImages.ORANGE_RIGHT_BEHIND_DOOR;
            case FRONTBONNET:
                return CarOutFixImages.ORANGE_FRONT_BONNET;
            case BEHINDBONNET:
                return CarOutFixImages.ORANGE_BEHIND_BONNET;
            case CARTOP:
                return CarOutFixImages.ORANGE_CAR_TOP;
            case LEFTSKIRT:
                return CarOutFixImages.ORANGE_LEFT_SKIRT;
            case RIGHTSKIRT:
                return CarOutFixImages.ORANGE_RIGHT_SKIRT;
            case LEFT_A:
                return CarOutFixImages.ORANGE_LEFT_A;
            case RIGHT_A:
                return CarOutFixImages.ORANGE_RIGHT_A;
            case LEFT_C:
                return CarOutFixImages.ORANGE_LEFT_C;
            case RIGHT_C:
                return CarOutFixImages.ORANGE_RIGHT_C;
            case ALL:
                return CarOutFixImages.ORANGE_ALL;
            }
        } else if (colorType == ColorType.RED) {
            switch (carPart) {
            case LEFTFRONTWING:
                return CarOutFixImages.RED_LEFT_FRONT_WING;
            case LEFTBEHINDWING:
                return CarOutFixImages.RED_LEFT_BEHIND_WING;
            case RIGHTFRONTWING:
                return CarOutFixImages.RED_RIGHT_FRONT_WING;
            case RIGHTBEHINDWING:
                return CarOutFixImages.RED_RIGHT_BEHIND_WING;
            case FRONTBUMPER:
                return CarOutFixImages.RED_FRONT_BUMPER;
            case BEHINDBUMPER:
                return CarOutFixImages.RED_BEHIND_BUMPER;
            case LEFTFRONTDOOR:
                return CarOutFixImages.RED_LEFT_FRONT_DOOR;
            case LEFTBEHINDDOOR:
                return CarOutFixImages.RED_LEFT_BEHIND_DOOR;
            case RIGHTFRONTDOOR:
                return CarOutFixImages.RED_RIGHT_FRONT_DOOR;
            case RIGHTBEHINDDOOR:
                return CarOutFixImages.RED_RIGHT_BEHIND_DOOR;
            case FRONTBONNET:
                return CarOutFixImages.RED_FRONT_BONNET;
            case BEHINDBONNET:
                return CarOutFixImages.RED_BEHIND_BONNET;
            case CARTOP:
                return CarOutFixImages.encodedChunk4;
            case LEFTSKIRT:
                return CarOutFixImages.RED_LEFT_SKIRT;
            case RIGHTSKIRT:
                return CarOutFixImages.RED_RIGHT_SKIRT;
            case LEFT_A:
                return CarOutFixImages.RED_LEFT_A;
            case RIGHT_A:
                return CarOutFixImages.RED_RIGHT_A;
            case LEFT_C:
                return CarOutFixImages.RED_LEFT_C;
            case RIGHT_C:
                return CarOutFixImages.encodedChunk5;
            case ALL:
                return CarOutFixImages.RED_ALL;
            }
        }
        return null;
    }
    /**
     * Handles the ALL part. It removes every child and re-adds only the body string through
     * addView(String), so children and selectedViews stay aligned. If no color is chosen, or the
     * chosen one equals appliedColor, the car is left bare and OperationResult(true, 0) is posted;
     * otherwise one overlay per part is added and the event carries 1 for ORANGE or 2 for RED.
     * Example: with ORANGE chosen, tapping ALL twice paints all 19 parts, then clears them.
     */
    private void applyWholeCarColor() {
        String first = selectedViews.get(0); // 保留车身底图，移除其余视图
        this.removeAllViews();
        selectedViews.clear();
        this.addView(first);
        colorApplied = false;
        if (null == this.selectedColor || this.selectedColor == appliedColor){//如果是重复选择了相同颜色的话，只提交未选择颜色的事件
            appliedColor = this.selectedColor;
            EventBus.getDefault().post(new OperationResult(true, 0));
            return;
        }
        appliedColor = this.selectedColor;
        colorApplied = true;
        // 添加对应颜色的所有部分
        for (int i = 1; i <= 19; i++) { // 1到19对应除ALL以外的所有部位
            addView(getPartImageName(CarPart.values()[i - 1], this.selectedColor));
        }
        EventBus.getDefault().post(new OperationResult(true, ColorType.ORANGE.equals(this.selectedColor) ? 1 : 2));
    }

    /**
     * Resets to the body image only, and clears the whole-car state. It uses WRAP_CONTENT height,
     * unlike the MATCH_PARENT params given to overlays.
     */
    public void ClearAllArea() {

        this.removeAllViews();
        selectedViews.clear();
        colorApplied = false;
        appliedColor = null;
        // Unlike applyWholeCarColor this posts no event; the new body layer is decoded from
        // baseImage, so entry 0 again equals the constructor's string.
        View first = createImageView(baseImage);
        if (null != first) {
            first.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            this.addView(first);
            selectedViews.add(baseImage);
        }
    }

    /**
     * Restores saved paint state on top of the current layers without clearing them; the bean must
     * be non-null. Each of the 20 positions is read through choosePositionToGet: 1 adds that
     * part's orange overlay, 2 its red one, any other value nothing, and strings already in
     * selectedViews are skipped. Position 20 maps to CarPart.ALL, so a WholeCarPaint of 1 or 2
     * also adds the ALL overlay.
     */
    public void addColorForInit(AppearancePaintRepairBean paintRepairBean) {
        // 根据已有数据初始化各部位颜色
        if (paintRepairBean.getWholeCarPaint() == 1 || paintRepairBean.getWholeCarPaint() == 2) {
            colorApplied = true;
            appliedColor = 1 == paintRepairBean.getWholeCarPaint() ? ColorType.ORANGE: ColorType.RED;
        }
        for (int i = 1; i <= 20; i++) {
            int change = AppearancePaintViewHolder.choosePositionToGet(paintRepairBean, i);

            if (change == 1) {
                String imageName = getPartImageName(CarPart.values()[i - 1], ColorType.ORANGE);
                if (selectedViews.contains(imageName) == false) {
                    // Added through addView(View) directly, so this layer does not get the shared
                    // layoutParams.
                    this.addView(createImageView(imageName));
                    selectedViews.add(imageName);
                }
            }
            if (change == 2) {
                String imageName = getPartImageName(CarPart.values()[i - 1], ColorType.RED);
                if (selectedViews.contains(imageName) == false) {
                    this.addView(createImageView(imageName));
                    selectedViews.add(imageName);
                }
            }

        }
    }
    /**
     * Appends the decoded overlay on top and records its string at the matching index; the same
     * string may be added twice, and removeView then takes only the first.
     */
    public void addView(String base64Image){
        View view = createImageView(base64Image);
        if (null != view) {
            view.setLayoutParams(layoutParams);
            this.addView(view);
            selectedViews.add(base64Image);
        }
    }

    /**
     * Returns the live list, not a copy; changing it breaks the index match with the child views.
     */
    public List<String> getViewList() {
        return selectedViews;
    }

    /**
     * Does nothing if the string is absent. The child removed is chosen by the string's index in
     * selectedViews, which is right only while the list and the children stay aligned.
     */
    public void removeView(String base64Image) {
        View view = createImageView(base64Image); // 创建ImageView
        if (null != view && selectedViews.contains(base64Image)) {
            int index = selectedViews.indexOf(base64Image);
            this.removeViewAt(index);
            selectedViews.remove(index);
        }
    }
    /**
     * For one part, adding the chosen color's overlay also removes the other color's, so a part
     * never shows both; with no color chosen, both are removed. Tapping a part already in the
     * chosen color returns before any event. Any other change ends whole-car state with
     * OperationResult(false, 0) before checkAllPartsSelected may post a new result.
     */
    public void setAreaColor(CarPart carPart) {
        if (CarPart.ALL == carPart) {
            applyWholeCarColor();
        } else {
            String OrangeBase = getPartImageName(carPart, ColorType.ORANGE);
            String RedBase = getPartImageName(carPart, ColorType.RED);
            // 处理单个部分颜色设置
            if (null == this.selectedColor) { // 处理空颜色情况
                removeView(RedBase);
                removeView(OrangeBase);

            } else if (this.selectedColor.equals(ColorType.ORANGE)) { // 处理一个部位颜色切换的情况

                if (selectedViews.contains(OrangeBase)) { // 点击重复部位直接不予理睬
                    return;
                }
                addView(OrangeBase);
                removeView(RedBase);
            } else {
                if (selectedViews.contains(RedBase)) { // 点击重复部位直接不予理睬
                    return;
                }
                addView(RedBase);
                removeView(OrangeBase);
            }

            if (colorApplied) {
                colorApplied = false;
                appliedColor = null;
                EventBus.getDefault().post(new OperationResult(false, 0));
            }

            checkAllPartsSelected(); // 检测所有部分是否被选定

        }
    }
    public void setColor(ColorType color) {
        this.selectedColor = color;
    }

    public CarOutFixView(@NonNull Context context) {
        super(context);
    }

    /**
     * Only this constructor creates layoutParams and the body layer, so views inflated from XML
     * start with the body at child 0.
     */
    public CarOutFixView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        base64Builder.append(CarOutFixImages.CAR_BODY_2).append(CarOutFixImages.CAR_BODY_3).append(CarOutFixImages.CAR_BODY_4)
                .append(CarOutFixImages.CAR_BODY_5).append(CarOutFixImages.CAR_BODY_6).append(CarOutFixImages.CAR_BODY_7)
                .append(CarOutFixImages.CAR_BODY_8).append(CarOutFixImages.CAR_BODY_9).append(CarOutFixImages.CAR_BODY_10)
                .append(CarOutFixImages.CAR_BODY_11);//加入车身要素
        View first = createImageView(base64Builder.toString());
        if (null != first) {
            first.setLayoutParams(layoutParams);
            this.addView(first);
            // Records baseImage rather than the builder's string; their text is identical, and
            // later lookups compare against this entry.
            selectedViews.add(baseImage);
        }
    }

}
