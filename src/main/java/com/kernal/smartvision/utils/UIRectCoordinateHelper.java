/*
 * Holds one on-screen recognition rectangle in static fields shared by all callers, together with
 * the screen size, orientation and camera preview size, and maps that rectangle into
 * camera-preview or image pixel coordinates. setCameraSize computes scaleX and scaleY only from
 * the screen size and orientation already stored, so those must be set first.
 * mapUIRectToCameraCoords applies those factors, multiplying in portrait and dividing in
 * landscape, then passes the result through clampRoiRectToBounds. mapUIRectToImageCoords builds
 * its own factors from the image size it is given and ignores the camera size. clear resets every
 * field to its starting value.
 */
package com.kernal.smartvision.utils;

import android.util.Log;

/**
 * UI识别框坐标管理和映射工具类
 */
public class UIRectCoordinateHelper {
    private static final String TAG = "UIRectCoordinateHelper";

    /** 横屏下有效屏宽 = 屏幕宽 × 此系数 */
    public static final float LANDSCAPE_SCREEN_WIDTH_RATIO = 0.7f;

    // UI识别框在屏幕上的坐标 [left, top, right, bottom]
    private static int[] uiRectScreenCoords = null;

    // 屏幕尺寸
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    // 相机预览尺寸
    private static int cameraWidth = 0;
    private static int cameraHeight = 0;

    // 缩放比例
    private static float scaleX = 1.0f;
    private static float scaleY = 1.0f;

    // 屏幕方向（1=竖屏，其余按横屏处理）
    private static int screenOrientation = 1;

    /**
     * 设置UI识别框的屏幕坐标
     * @param left 左边坐标
     * @param top 顶部坐标
     * @param right 右边坐标
     * @param bottom 底部坐标
     */
    public static void setUIRectScreenCoords(int left, int top, int right, int bottom) {
        // A new array replaces the old one on each call, and the order of the edges is not checked
        // here; only the camera mapping later normalizes reversed edges through
        // clampRoiRectToBounds.
        uiRectScreenCoords = new int[]{left, top, right, bottom};
        Log.d(TAG, "========== 设置UI识别框坐标 ==========");
        Log.d(TAG, "屏幕坐标: [" + left + ", " + top + ", " + right + ", " + bottom + "]");
    }

    /**
     * 设置屏幕尺寸
     * @param width 屏幕宽度
     * @param height 屏幕高度
     */
    public static void setScreenSize(int width, int height) {
        // Changing the screen size does not recompute scaleX or scaleY; that happens only inside
        // setCameraSize, so it has to be called again afterwards.
        screenWidth = width;
        screenHeight = height;
        Log.d(TAG, "设置屏幕尺寸: " + width + "x" + height);
    }

    /**
     * 设置屏幕方向
     * @param orientation 屏幕方向 (1=竖屏, 其余为横屏)
     */
    public static void setScreenOrientation(int orientation) {
        // The scale factors are not recomputed here either; call setCameraSize after changing
        // orientation.
        screenOrientation = orientation;
        Log.d(TAG, "设置屏幕方向: " + (orientation == 1 ? "竖屏" : "横屏"));
    }

    /**
     * 横屏映射用有效屏宽 = screenWidth * {@link #LANDSCAPE_SCREEN_WIDTH_RATIO}，至少为 1。
     */
    private static int getLandscapeEffectiveScreenWidth() {
        // Rounds to the nearest pixel, e.g. 1920 * 0.7 gives 1344. The floor of 1 keeps later
        // divisions by this width from dividing by zero when screenWidth is still 0.
        return Math.max(1, Math.round(screenWidth * LANDSCAPE_SCREEN_WIDTH_RATIO));
    }

    /**
     * 设置相机预览尺寸并计算缩放比例
     * @param width 相机预览宽度
     * @param height 相机预览高度
     */
    public static void setCameraSize(int width, int height) {
        cameraWidth = width;
        cameraHeight = height;

        // If the screen size is unset, the camera size is still stored but the scale factors keep
        // their previous values, which are 1.0 after clear.
        if (screenWidth > 0 && screenHeight > 0) {
            if (screenOrientation == 1) {
                // 竖屏模式(Android逻辑): 相机宽高与屏幕宽高交换对应
                scaleX = cameraHeight / (float) screenWidth;
                scaleY = cameraWidth / (float) screenHeight;

                Log.d(TAG, "设置相机预览尺寸: " + width + "x" + height + " (竖屏模式，Android逻辑)");
            } else {
                int eff = getLandscapeEffectiveScreenWidth();
                // 横屏模式: 有效参考宽 = screenWidth * 0.7
                scaleX = eff / (float) cameraWidth;
                scaleY = screenHeight / (float) cameraHeight;

                Log.d(TAG, "设置相机预览尺寸: " + width + "x" + height + " (横屏模式, 等效屏宽=" + eff
                        + "=" + screenWidth + "*" + LANDSCAPE_SCREEN_WIDTH_RATIO + ")");
            }
            Log.d(TAG, "缩放比例: scaleX=" + scaleX + ", scaleY=" + scaleY);

            // Unequal factors mean the rectangle's aspect ratio changes when it is mapped; this
            // branch only logs and changes nothing.
            if (Math.abs(scaleX - scaleY) > 0.01) {
                Log.d(TAG, "⚠️ 警告: 缩放比例不一致,坐标映射可能不准确!");
            }
        }
    }

    /**
     * 将 [left, top, right, bottom] 限制到帧边界内，并保证宽高不小于 24（帧足够大时）。
     *
     * @param rectInPlace [left, top, right, bottom]，会被原地修改
     * @param maxWidth    帧宽
     * @param maxHeight   帧高
     */
    public static void clampRoiRectToBounds(int[] rectInPlace, int maxWidth, int maxHeight) {
        if (rectInPlace == null || rectInPlace.length < 4 || maxWidth <= 0 || maxHeight <= 0) {
            return;
        }
        int l = rectInPlace[0];
        int t = rectInPlace[1];
        int r = rectInPlace[2];
        int b = rectInPlace[3];
        // Swapping reversed edges lets a rectangle given right-to-left or bottom-to-top still
        // produce a positive size.
        if (r < l) {
            int tmp = l;
            l = r;
            r = tmp;
        }
        if (b < t) {
            int tmp = t;
            t = b;
            b = tmp;
        }
        // 先完整夹在帧内，避免 left 在帧外时 right<left 得到 0 宽
        l = Math.max(0, Math.min(l, maxWidth - 1));
        t = Math.max(0, Math.min(t, maxHeight - 1));
        // Forcing right to at least left + 1 guarantees a width of at least one pixel; the same
        // rule holds for height on the next line.
        r = Math.max(l + 1, Math.min(r, maxWidth));
        b = Math.max(t + 1, Math.min(b, maxHeight));
        int minDim = 24;
        int bw = r - l;
        int bh = b - t;
        // Grows a narrow box to 24 pixels, split evenly around its centre. For example, l=100,
        // r=110 gives extra 14 and a 7/7 split, so the box becomes 93..117. This is skipped when
        // the frame itself is narrower than 24.
        if (bw < minDim && maxWidth >= minDim) {
            int extra = minDim - bw;
            int asl = extra / 2;
            int asr = extra - asl;
            l -= asl;
            r += asr;
            // Shifts the whole box right when growth pushed it past the left edge, e.g. l=-3, r=21
            // becomes 0..24.
            if (l < 0) {
                r -= l;
                l = 0;
            }
            // Shifts the box left by its overflow past the right edge while keeping left at 0 or
            // more.
            if (r > maxWidth) {
                l = Math.max(0, l - (r - maxWidth));
                r = maxWidth;
            }
            // Fallback that pins a 24-wide box to the right edge of the frame.
            if (r - l < minDim) {
                l = Math.max(0, maxWidth - minDim);
                r = maxWidth;
            }
        }
        if (bh < minDim && maxHeight >= minDim) {
            int extra = minDim - bh;
            int ast = extra / 2;
            int asb = extra - ast;
            t -= ast;
            b += asb;
            if (t < 0) {
                b -= t;
                t = 0;
            }
            if (b > maxHeight) {
                t = Math.max(0, t - (b - maxHeight));
                b = maxHeight;
            }
            if (b - t < minDim) {
                t = Math.max(0, maxHeight - minDim);
                b = maxHeight;
            }
        }
        // The final clamp reapplies the same bounds as the first one, so every output satisfies 0
        // <= left < right <= maxWidth and 0 <= top < bottom <= maxHeight.
        int outL = Math.max(0, Math.min(l, maxWidth - 1));
        int outT = Math.max(0, Math.min(t, maxHeight - 1));
        int outR = Math.max(outL + 1, Math.min(r, maxWidth));
        int outB = Math.max(outT + 1, Math.min(b, maxHeight));
        rectInPlace[0] = outL;
        rectInPlace[1] = outT;
        rectInPlace[2] = outR;
        rectInPlace[3] = outB;
    }

    /**
     * 将UI识别框从屏幕坐标映射到相机预览坐标
     * @return 相机坐标 [left, top, right, bottom],如果未设置则返回null
     */
    public static int[] mapUIRectToCameraCoords() {
        // The scale factors are not checked here; they are whatever the last setCameraSize call
        // left behind.
        if (uiRectScreenCoords == null || screenWidth == 0 || screenHeight == 0 ||
            cameraWidth == 0 || cameraHeight == 0) {
            Log.w(TAG, "UI识别框坐标或尺寸未设置，无法映射");
            return null;
        }

        int left, top, right, bottom;

        if (screenOrientation == 1) {
            // 竖屏模式(Android逻辑): Android逻辑宽 = cameraHeight, Android逻辑高 = cameraWidth

            // 屏幕UI坐标
            int screenLeft = uiRectScreenCoords[0];
            int screenTop = uiRectScreenCoords[1];
            int screenRight = uiRectScreenCoords[2];
            int screenBottom = uiRectScreenCoords[3];

            // The (int) cast truncates toward zero, so fractional edges are dropped rather than
            // rounded.
            left = (int)(screenLeft * scaleX);
            top = (int)(screenTop * scaleY);
            right = (int)(screenRight * scaleX);
            bottom = (int)(screenBottom * scaleY);

            Log.d(TAG, "========== UI识别框映射到相机预览坐标（竖屏模式，Android逻辑） ==========");
            Log.d(TAG, "屏幕坐标: [" + screenLeft + ", " + screenTop + ", " + screenRight + ", " + screenBottom + "]");
            Log.d(TAG, "屏幕识别框尺寸: " + (screenRight - screenLeft) + "x" + (screenBottom - screenTop));
            Log.d(TAG, "相机坐标: [" + left + ", " + top + ", " + right + ", " + bottom + "]");
            Log.d(TAG, "相机识别框尺寸: " + (right - left) + "x" + (bottom - top));
            Log.d(TAG, "缩放比例: scaleX=" + scaleX + " (cameraHeight/screenWidth), scaleY=" + scaleY + " (cameraWidth/screenHeight)");
        } else {
            // 横屏模式: 缩放比例为屏幕/相机，故除以比例得到相机坐标
            left = (int)(uiRectScreenCoords[0] / scaleX);
            top = (int)(uiRectScreenCoords[1] / scaleY);
            right = (int)(uiRectScreenCoords[2] / scaleX);
            bottom = (int)(uiRectScreenCoords[3] / scaleY);

            Log.d(TAG, "========== UI识别框映射到相机预览坐标（横屏模式） ==========");
            Log.d(TAG, "屏幕坐标: [" + uiRectScreenCoords[0] + ", " + uiRectScreenCoords[1] + ", " +
                  uiRectScreenCoords[2] + ", " + uiRectScreenCoords[3] + "]");
            Log.d(TAG, "相机坐标: [" + left + ", " + top + ", " + right + ", " + bottom + "]");
            Log.d(TAG, "缩放比例: scaleX=" + scaleX + ", scaleY=" + scaleY);
        }

        int[] roi = new int[]{left, top, right, bottom};
        if (screenOrientation == 1) {
            // 竖屏时帧宽高与相机宽高交换
            clampRoiRectToBounds(roi, cameraHeight, cameraWidth);
        } else {
            clampRoiRectToBounds(roi, cameraWidth, cameraHeight);
        }
        return roi;
    }

    /**
     * 将UI识别框从屏幕坐标映射到图片坐标
     * @param imageWidth 图片宽度
     * @param imageHeight 图片高度
     * @return 图片坐标 [left, top, right, bottom],如果未设置则返回null
     */
    public static int[] mapUIRectToImageCoords(int imageWidth, int imageHeight) {
        if (uiRectScreenCoords == null || screenWidth == 0 || screenHeight == 0) {
            Log.w(TAG, "UI识别框坐标或屏幕尺寸未设置，无法映射");
            return null;
        }

        // 计算图片到屏幕的缩放比例
        // 竖屏按原始 screenWidth；横屏按「等效屏宽」（× LANDSCAPE_SCREEN_WIDTH_RATIO）
        int mapScreenWidth = screenWidth;
        // Only the value 2 selects the effective width here, so an orientation such as 0 maps
        // against the full screen width.
        if (screenOrientation == 2) {
            mapScreenWidth = getLandscapeEffectiveScreenWidth();
        }
        // With a 1080x2340 portrait screen and a 1080x2340 image, both factors are 1.0. With a
        // 2340x1080 landscape screen, whose effective width is 1638, and a 1638x1080 image, both
        // factors are also 1.0.
        float imageScaleX = (float) imageWidth / mapScreenWidth;
        float imageScaleY = (float) imageHeight / screenHeight;

        // 映射到图片坐标
        int left = (int)(uiRectScreenCoords[0] * imageScaleX);
        int top = (int)(uiRectScreenCoords[1] * imageScaleY);
        int right = (int)(uiRectScreenCoords[2] * imageScaleX);
        int bottom = (int)(uiRectScreenCoords[3] * imageScaleY);

        // This result is not clamped, so it can fall outside the image; it is all zeros when the
        // image size is 0.
        int[] imageCoords = new int[]{left, top, right, bottom};

        Log.d(TAG, "========== UI识别框映射到图片坐标 ==========");
        Log.d(TAG, "屏幕坐标: [" + uiRectScreenCoords[0] + ", " + uiRectScreenCoords[1] + ", " +
              uiRectScreenCoords[2] + ", " + uiRectScreenCoords[3] + "]");
        Log.d(TAG, "图片尺寸: " + imageWidth + "x" + imageHeight);
        Log.d(TAG, "图片坐标: [" + left + ", " + top + ", " + right + ", " + bottom + "]");
        Log.d(TAG, "缩放比例: imageScaleX=" + imageScaleX + ", imageScaleY=" + imageScaleY);

        return imageCoords;
    }

    /**
     * 获取UI识别框的屏幕坐标
     * @return 屏幕坐标 [left, top, right, bottom],如果未设置则返回null
     */
    public static int[] getUIRectScreenCoords() {
        // Returns the stored array itself, so changing its elements changes the rectangle used by
        // later mappings.
        return uiRectScreenCoords;
    }

    /**
     * 获取屏幕尺寸
     * @return 屏幕尺寸 [width, height],如果未设置则返回null
     */
    public static int[] getScreenSize() {
        if (screenWidth > 0 && screenHeight > 0) {
            // A new array is built on each call.
            return new int[]{screenWidth, screenHeight};
        }
        return null;
    }

    /**
     * 检查UI识别框坐标是否已设置
     * @return true表示已设置,false表示未设置
     */
    public static boolean isUIRectCoordsSet() {
        // Camera size is not checked, so a true result does not guarantee that
        // mapUIRectToCameraCoords will succeed.
        return uiRectScreenCoords != null && screenWidth > 0 && screenHeight > 0;
    }

    /**
     * 清除所有坐标信息
     */
    public static void clear() {
        // Orientation returns to portrait and the scale factors return to 1.0, the same values the
        // fields start with.
        uiRectScreenCoords = null;
        screenWidth = 0;
        screenHeight = 0;
        cameraWidth = 0;
        cameraHeight = 0;
        scaleX = 1.0f;
        scaleY = 1.0f;
        screenOrientation = 1;
        Log.d(TAG, "清除UI识别框坐标");
    }
}
