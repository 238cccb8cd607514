/*
 * Draws a car diagram as a stack of image layers in a FrameLayout: a base picture plus one orange
 * or red overlay per body part, each decoded from a Base64 string into a bitmap. setColor chooses
 * the paint color, then setAreaColor paints, repaints or clears one part or the whole car, and
 * checkWholeCarState detects when all 19 parts share one color. viewList holds the Base64 string
 * of every child at that child's index, and addView(String) and removeView(String) change both
 * together. Whole-car changes are posted on the default EventBus as PaintAreaEvent, while
 * addColorForInit restores saved state without posting.
 */
package cn.dortemex.merchant.second_car.outfixView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Base64;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.dortemex.merchant.second_car.model.AppearancePaintRepairBean;

import com.dortemex.android.business.base.event.PaintAreaEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CarOutFixView extends FrameLayout {

    /**
     * Layer registry: entry i is the Base64 string of child i, with the base picture at index 0.
     * removeView finds a layer's child index here, and applyWholeCarColor reads the base back from
     * index 0.
     */
    List<String> viewList = new ArrayList<>();
    /**
     * Starts with only the first base part; the two-argument constructor appends parts 2 to 11
     * before decoding it.
     */
    StringBuilder imageBuilder = new StringBuilder(CarImageData.BASE_IMAGE_PART_1);
    /**
     * The same eleven parts joined in one step; it is the base layer's key in viewList and the
     * picture ClearAllArea decodes again.
     */
    String blankImage = CarImageData.BASE_IMAGE_PART_1 + CarImageData.BASE_IMAGE_PART_2 + CarImageData.BASE_IMAGE_PART_3 +
            CarImageData.BASE_IMAGE_PART_4 + CarImageData.BASE_IMAGE_PART_5 +
            CarImageData.BASE_IMAGE_PART_6 + CarImageData.BASE_IMAGE_PART_7 +
            CarImageData.BASE_IMAGE_PART_8 + CarImageData.BASE_IMAGE_PART_9 +
            CarImageData.BASE_IMAGE_PART_10 + CarImageData.BASE_IMAGE_PART_11;
    /**
     * Paint color used by the next setAreaColor call; null means clear the part instead of
     * painting it.
     */
    private ColorType color;
    /**
     * True while all 19 parts are painted in wholeCarColor, whether that came from a whole-car
     * tap, from checkWholeCarState or from addColorForInit.
     */
    private boolean wholeCarSelected = false;
    private ColorType wholeCarColor = null;
    /**
     * Written only by loadResourceImage; the other methods build their own local ImageViews.
     */
    ImageView imageView = null;
    /**
     * Created by the two-argument constructor to fill the parent in both directions;
     * addView(String) gives it to each new layer.
     */
    LayoutParams layoutParams;

    public CarOutFixView(Context context) {
        super(context);
    }

    public CarOutFixView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //拼接底图的其余部分
        imageBuilder.append(CarImageData.BASE_IMAGE_PART_2)
                .append(CarImageData.BASE_IMAGE_PART_3)
                .append(CarImageData.BASE_IMAGE_PART_4)
                .append(CarImageData.BASE_IMAGE_PART_5)
                .append(CarImageData.BASE_IMAGE_PART_6)
                .append(CarImageData.BASE_IMAGE_PART_7)
                .append(CarImageData.BASE_IMAGE_PART_8)
                .append(CarImageData.BASE_IMAGE_PART_9)
                .append(CarImageData.BASE_IMAGE_PART_10)
                .append(CarImageData.BASE_IMAGE_PART_11);
        // Decodes the joined base picture and registers it under blankImage, which holds the same
        // text, so viewList starts with exactly one entry that matches the single child.
        ImageView imageView = decodeImage(imageBuilder.toString());
        if (imageView != null) {
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
            viewList.add(blankImage);
        }
    }

    /**
     * Only stores the color; nothing is redrawn until setAreaColor runs.
     */
    public void setColor(ColorType colorType) {
        color = colorType;
    }

    /**
     * 画区域颜色的代码.
     *
     * @param carPart
     */
    public void setAreaColor(CarPart carPart) {
        // ALL goes through applyWholeCarColor, and every other part is handled one layer at a time
        // below.
        if (carPart == CarPart.ALL) {
            applyWholeCarColor();
        } else {
            //获取该部位的部件图.
            String viewtagOrange = getPartImage(carPart, ColorType.ORANGE);
            // Both colored versions are looked up so the opposite one can be removed when
            // painting, or both when clearing.
            String viewtagRed = getPartImage(carPart, ColorType.RED);
            if (color == null) {
                //同时移除
                removeView(viewtagRed);
                removeView(viewtagOrange);
            } else if (color.equals(ColorType.ORANGE)) {
                // The part is already orange, so returning here skips the whole-car reset and
                // check and a repeated tap changes nothing.
                if (viewList.contains(viewtagOrange)) {
                    return;
                }
                // Adds the orange layer and then drops any red one, so the part ends up with only
                // the orange layer.
                addView(viewtagOrange);
                removeView(viewtagRed);
            } else {
                if (viewList.contains(viewtagRed)) {
                    return;
                }
                addView(viewtagRed);
                removeView(viewtagOrange);
            }
            // Any single-part change made here, a clear included, ends an earlier whole-car
            // selection.
            if (wholeCarSelected) {
                //如果是选中了单个部件
                wholeCarSelected = false;
                wholeCarColor = null;
                //使得整车停留的颜色消失
                EventBus.getDefault().post(new PaintAreaEvent(false, 0));
            }
            //选择单个色块后，反向检查是否达成了整车色
            checkWholeCarState();
        }
    }

    /**
     * 检查是否完成了整车图片
     */
    private void checkWholeCarState() {
        // A clear can never complete the whole car, so the check is skipped.
        if (color == null) return;
        // i runs from 1 to 19 and CarPart.values()[i - 1] covers the first 19 constants, which are
        // every part except ALL; this depends on ALL staying last in CarPart. The first part
        // without a layer in the current color ends the check with no change.
        for (int i = 1; i <= 19; i++) {
            //分别判断是否有参数颜色的底色
            if (ColorType.ORANGE == color) {
                String v = getPartImage(CarPart.values()[i - 1], ColorType.ORANGE);
                if (!viewList.contains(v)) {
                    return;
                }
            } else if (ColorType.RED == color) {
                String v = getPartImage(CarPart.values()[i - 1], ColorType.RED);
                if (!viewList.contains(v)) {
                    return;
                }
            }
        }
        // Example: with color RED and all 19 red layers in viewList, wholeCarColor becomes RED and
        // the event carries 2; with ORANGE it would carry 1.
        wholeCarColor = color;
        wholeCarSelected = true;
        //外面的区域不消失,停留在整车颜色
        EventBus.getDefault().post(new PaintAreaEvent(false,
                (color.equals(ColorType.ORANGE) ? 1 : 2)));
    }

    /**
     * 全选,往自身加上一些颜色。选择不同的其余颜色后，需要先删除其余颜色
     */
    private void applyWholeCarColor() {
        //全选时候,保留一个组成图片的底色.
        String stubBackgroundView = viewList.get(0);
        removeAllViews();
        viewList.clear();
        addView(stubBackgroundView);
        wholeCarSelected = false;
        // Example: with color ORANGE and no whole-car color yet, all 19 orange layers are added
        // and (true, 1) is posted; tapping ALL again with ORANGE finds the same color, leaves only
        // the base and posts (true, 0). A null color also ends with just the base.
        if (color != null && color != wholeCarColor) {
            //之前没有值,或者与之间颜色不同.如果颜色值一样，不需要重复操作
            wholeCarColor = color;
            wholeCarSelected = true;
            //绑定整图颜色
            for (int i = 1; i <= 19; i++) {
                //分别选择颜色
                String colorImage = getPartImage(CarPart.values()[i - 1], color);
                addView(colorImage);
            }
            //点全选，但是外面的区域不消失
            EventBus.getDefault().post(new PaintAreaEvent(true,
                    (color.equals(ColorType.ORANGE) ? 1 : 2)));
            return;
        } else {
            wholeCarColor = color;
            //点全选，但是外面的区域不消失
            EventBus.getDefault().post(new PaintAreaEvent(true, 0));
        }
    }

    /**
     * 初始化涂装的状态信息
     *
     * @param temp
     */
    public void addColorForInit(AppearancePaintRepairBean temp) {
        //是否是整车全选.
        if (temp.getWholeCarPaint() == 1 || temp.getWholeCarPaint() == 2) {
            // A saved whole-car value of 1 stands for orange and 2 for red, the same codes the
            // events use; only the flags are set here and no layers are added.
            wholeCarSelected = true;
            wholeCarColor = temp.getWholeCarPaint() == 1 ? ColorType.ORANGE : ColorType.RED;
            //不加颜色，保留原图的位置
        }
        // Positions 1 to 19 map to CarPart.values()[i - 1] and position 20 maps to the ALL
        // picture. A state of 1 adds the orange layer, 2 adds the red one, and any other value
        // adds nothing.
        for (int i = 1; i <= 20; i++) {
            final int paintState = cn.dortemex.merchant.second_car.adapter.helper.PaintPositionHelper.choosePositionToGet(temp, i);

            if (paintState == 1) {
                // Position 20 is the last one, so returning after the ALL layer ends the loop; the
                // viewList check keeps a layer from being added twice.
                if (i == 20) {
                    //整车部位
                    String colorImage = getPartImage(CarPart.ALL, ColorType.ORANGE);
                    if (!viewList.contains(colorImage)) {
                        addView(decodeImage(colorImage));
                        viewList.add(colorImage);
                    }
                    return;
                }
                //分别选择颜色
                //只添加黄点
                String colorImage = getPartImage(CarPart.values()[i - 1], ColorType.ORANGE);
                if (!viewList.contains(colorImage)) {
                    // Adds the child and its registry entry together so the two stay
                    // index-aligned; no event is posted during this restore.
                    addView(decodeImage(colorImage));
                    viewList.add(colorImage);
                }
            }
            if (paintState == 2) {
                if (i == 20) {
                    //如果需要增加
                    String colorImage = getPartImage(CarPart.ALL, ColorType.RED);
                    if (!viewList.contains(colorImage)) {
                        addView(decodeImage(colorImage));
                        viewList.add(colorImage);
                    }
                    return;
                }
                //分别循环遍历,选择颜色
                //只添加Red点
                String colorImage = getPartImage(CarPart.values()[i - 1], ColorType.RED);
                if (!viewList.contains(colorImage)) {
                    addView(decodeImage(colorImage));
                    viewList.add(colorImage);
                }
            }
        }
    }

    /**
     * Adds a layer by its Base64 string, putting the child and its registry entry in together so
     * their indexes stay equal. It does not check for duplicates; setAreaColor looks in viewList
     * first, and applyWholeCarColor clears the stack before adding.
     */
    public void addView(String colorImage) {
        ImageView imageView = decodeImage(colorImage);
        if (imageView != null) {
            //新增的部件添加
            imageView.setLayoutParams(layoutParams);
            addView(imageView);
            viewList.add(colorImage);
        }
    }

    /**
     * 移除指定图片的view
     *
     * @param image 图片的base64字符串
     */
    public void removeView(String image) {
        // Does nothing unless the string is in viewList. Its index there is also the child index,
        // so removeViewAt and viewList.remove drop the same layer.
        ImageView imageView = decodeImage(image);
        if (imageView != null && viewList.contains(image)) {
            //如果这个部件已经显示，移除掉
            int index = viewList.indexOf(image);
            removeViewAt(index);
            viewList.remove(index);
        }
    }


    /**
     * 加载图片
     *
     * @param colorImage
     * @return
     */
    private ImageView loadResourceImage(int colorImage) {
        // Decodes a drawable resource id into a bitmap, and keeps the new ImageView in the field
        // as well as returning it.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), colorImage);
        imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * 解析base64图片 并 返回
     *
     * @param image
     * @return
     */
    private ImageView decodeImage(String image) {
        // On any decode error the stack trace is printed and an ImageView with a null bitmap is
        // still returned, so this method returns a view in every case.
        Bitmap bitmap1 = null;
        try {
            byte[] encode = Base64.decode(image, Base64.DEFAULT);
            bitmap1 = BitmapFactory.decodeByteArray(encode, 0, encode.length);
        } catch (Exception e) {
            e.printStackTrace();

        }
        ImageView imageView = new ImageView(getContext());
        imageView.setImageBitmap(bitmap1);
        return imageView;
    }

    /**
     * 根据颜色和部位,获取对应的图片。
     *
     * @param carPart
     * @param colorType
     */
    private String getPartImage(CarPart carPart, ColorType colorType) {
        // Maps each part and color to its CarImageData string, where ALL has its own whole-car
        // picture; a null color falls through to return null.
        if (colorType == ColorType.ORANGE) {
            //这里是黄色
            switch (carPart) {
                case LEFTFRONTWING:
                    return CarImageData.ORANGE_LEFT_FRONT_WING;
                case LEFTBEHINDWING:
                    return CarImageData.ORANGE_LEFT_BEHIND_WING;
                case RIGHTFRONTWING:
                    return CarImageData.ORANGE_RIGHT_FRONT_WING;
                case RIGHTBEHINDWING:
                    return CarImageData.ORANGE_RIGHT_BEHIND_WING;
                case FRONTBUMPER:
                    return CarImageData.ORANGE_FRONT_BUMPER;
                case BEHINDBUMPER:
                    return CarImageData.ORANGE_BEHIND_BUMPER;
                case LEFTFRONTDOOR:
                    return CarImageData.ORANGE_LEFT_FRONT_DOOR;
                case LEFTBEHINDDOOR:
                    return CarImageData.ORANGE_LEFT_BEHIND_DOOR;
                case RIGHTFRONTDOOR:
                    return CarImageData.ORANGE_RIGHT_FRONT_DOOR;
                case RIGHTBEHINDDOOR:
                    return CarImageData.ORANGE_RIGHT_BEHIND_DOOR;
                case FRONTBONNET:
                    return CarImageData.ORANGE_FRONT_BONNET;
                case BEHINDBONNET:
                    return CarImageData.ORANGE_BEHIND_BONNET;
                case CARTOP:
                    return CarImageData.ORANGE_CAR_TOP;
                case LEFTSKIRT:
                    return CarImageData.ORANGE_LEFT_SKIRT;
                case RIGHTSKIRT:
                    return CarImageData.ORANGE_RIGHT_SKIRT;
                case LEFT_A:
                    return CarImageData.ORANGE_LEFT_A;
                case RIGHT_A:
                    return CarImageData.ORANGE_RIGHT_A;
                case LEFT_C:
                    return CarImageData.ORANGE_LEFT_C;
                case RIGHT_C:
                    return CarImageData.ORANGE_RIGHT_C;
                case ALL:
                    return CarImageData.ORANGE_ALL;
            }
        } else if (colorType == ColorType.RED) {
            //这里是红色
            switch (carPart) {
                case LEFTFRONTWING:
                    return CarImageData.RED_LEFT_FRONT_WING;
                case LEFTBEHINDWING:
                    return CarImageData.RED_LEFT_BEHIND_WING;
                case RIGHTFRONTWING:
                    return CarImageData.RED_RIGHT_FRONT_WING;
                case RIGHTBEHINDWING:
                    return CarImageData.RED_RIGHT_BEHIND_WING;
                case FRONTBUMPER:
                    return CarImageData.RED_FRONT_BUMPER;
                case BEHINDBUMPER:
                    return CarImageData.RED_BEHIND_BUMPER;
                case LEFTFRONTDOOR:
                    return CarImageData.RED_LEFT_FRONT_DOOR;
                case LEFTBEHINDDOOR:
                    return CarImageData.RED_LEFT_BEHIND_DOOR;
                case RIGHTFRONTDOOR:
                    return CarImageData.RED_RIGHT_FRONT_DOOR;
                case RIGHTBEHINDDOOR:
                    return CarImageData.RED_RIGHT_BEHIND_DOOR;
                case FRONTBONNET:
                    return CarImageData.RED_FRONT_BONNET;
                case BEHINDBONNET:
                    return CarImageData.RED_BEHIND_BONNET;
                case CARTOP:
                    return CarImageData.RED_CAR_TOP;
                case LEFTSKIRT:
                    return CarImageData.RED_LEFT_SKIRT;
                case RIGHTSKIRT:
                    return CarImageData.RED_RIGHT_SKIRT;
                case LEFT_A:
                    return CarImageData.RED_LEFT_A;
                case RIGHT_A:
                    return CarImageData.RED_RIGHT_A;
                case LEFT_C:
                    return CarImageData.RED_LEFT_C;
                case RIGHT_C:
                    return CarImageData.RED_RIGHT_C;
                case ALL:
                    return CarImageData.RED_ALL;
            }
        }
        return null;
    }

    /**
     * 清除全部信息,包括底图信息和所有颜色
     */
    public void ClearAllArea() {
        // Resets the layers and the whole-car state; color keeps its value. The
        // base is re-added with WRAP_CONTENT height, unlike the constructor's MATCH_PARENT.
        removeAllViews();
        viewList.clear();
        wholeCarSelected = false;
        wholeCarColor = null;
        ImageView imageView = decodeImage(blankImage);
        if (imageView != null) {
            imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT));
            addView(imageView);
            // Registers the base under blankImage again, so viewList once more holds one entry
            // matching the single child.
            viewList.add(blankImage);
        }
    }

    /**
     * Returns the live registry rather than a copy, so a caller's changes alter what removeView
     * and the whole-car checks see.
     */
    public List<String> getViewList() {
        return viewList;
    }
}
