/*
 * Shows homepage notices in a ViewFlipper: addHomepageNotice inflates one row per notice, with a
 * title, an optional tag, summary text whose action label is placed at the end of the second line,
 * and an optional countdown. It then decides whether per-notice carousel durations apply.
 * startFlipping or startFlippingWithDelay start the flipper and a 100 ms poll on a main-looper
 * handler. The poll watches getDisplayedChild, rebinds the countdown for the visible page and sets
 * the flip interval from the following notice. Countdowns tick each second on a second handler,
 * and the stop and cleanup methods cancel both handlers' work; addHomepageNotice must run before
 * the start methods so that children and notices share indexes.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dortemex.android.business.base.router.RouterNavigator;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.business.homepage.model.HomePageNoticeLabelModel;
import com.dortemex.android.business.homepage.model.HomePageNoticeLabelStyleModel;
import com.dortemex.android.business.homepage.model.HomePageNoticeModel;
import com.dortemex.android.lib.uikit.color.ColorThemeManager;
import com.dortemex.android.lib.uikit.color.TypefaceManager;
import com.dortemex.android.lib.uikit.tag.THNewTagView;
import com.dortemex.android.lib.uikit.textspan.TextSpanFactory;
import com.dortemex.android.lib.uikit.textview.THFontStyle;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.THUiKitThrottleClickUtils;
import com.dortemex.android.lib.uikit.util.DensityUtils;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Children are added in the same order as mNotices, so a child index is also a notice index
 * everywhere below.
 */
public class FlipperNoticeWithCustomDurationView extends ViewFlipper {

    private Context mContext;
    private List<HomePageNoticeModel> mNotices;
    /**
     * The value -1 never equals a real child index, so the first poll after a reset always binds a
     * countdown. startFlippingWithDelay sets it to 0 so that the poll does not bind page 0 a
     * second time.
     */
    private int mDisplayedIndex = -1; // 当前显示的索引，用于轮询检测
    /**
     * This flag is true when at least one notice has a positive carousel duration. Only then do
     * the poll and the start methods change the flip interval; otherwise the flipper keeps
     * whatever interval it already has.
     */
    private boolean mHasCarousel = false;
    /**
     * This interval is used for a notice whose duration is zero or negative while the flag is set;
     * it is in milliseconds, like setFlipInterval.
     */
    private static final int DEFAULT_CAROUSEL_DURATION = 3000; // 默认轮播时长：3000ms

    // WeakReference Handler，避免内存泄漏
    private static class WeakViewHandler extends Handler {
        /**
         * The reference is weak so that queued work on this handler does not keep a detached view
         * reachable.
         */
        private final WeakReference<FlipperNoticeWithCustomDurationView> ref;

        WeakViewHandler(FlipperNoticeWithCustomDurationView view) {
            // Bound to the main looper, so every posted runnable touches views on the UI thread
            // whichever thread built the view.
            super(Looper.getMainLooper());
            ref = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            // The view is read once; if it has been collected the message is dropped, otherwise it
            // gets the default Handler handling.
            FlipperNoticeWithCustomDurationView view = ref.get();
            if (view == null) return;
            super.handleMessage(msg);
        }
    }

    /**
     * There are two handlers so that clearing the flip queue (polling and the delayed start)
     * leaves a running countdown alone, and the other way round.
     */
    private WeakViewHandler mFlipHandler;
    private WeakViewHandler mCountdownHandler;
    /**
     * Holds the countdown tick that is currently scheduled so that cancelCountdown can remove it.
     * It is null when no countdown runs, and the tick sets it to null itself when it finishes.
     */
    private Runnable mCountdownRunnable = null;

    /**
     * Read when addHomepageNotice builds each row's text, so the colour must be set before that
     * call to affect the label.
     */
    private int mNoticeThemeColor; // 按钮文本主题色：默认 blue500，可通过 setNoticeThemeColor 设置

    // ViewFlipper 轮询 Runnable：每 100ms 检查 getDisplayedChild()
    private final Runnable mFlipRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here without reposting ends the polling chain; only scheduleFlipPolling
            // starts it again.
            if (mNotices == null || mNotices.isEmpty()) return;

            // 每次轮询读取 ViewFlipper 实际当前页索引
            int currentChild = getDisplayedChild();
            // 当前页索引未变化，跳过检测
            if (currentChild == mDisplayedIndex) {
                if (mFlipHandler != null) {
                    // Re-checks every 100 ms, so a page change is noticed at most about 100 ms
                    // late.
                    mFlipHandler.postDelayed(this, 100L);
                }
                return;
            }
            // 页变化，更新 mDisplayedIndex
            mDisplayedIndex = currentChild;
            if(mNotices.size() == 0) return;
            // 重新绑定倒计时
            bindCountdownAt(currentChild);

            // 按下一页的自定义轮播时长设置切换间隔
            if(mHasCarousel){
                // ViewFlipper schedules the next flip with the interval current at the moment it
                // flips. The interval set now is therefore used when page currentChild+1 becomes
                // visible, and each page stays for its own duration. For example, with durations
                // 5000, 0 and 2000, showing page 2 sets 5000 for page 0, and showing page 0 sets
                // 3000 for page 1.
                int index = (currentChild+1) % mNotices.size();
                if (index < 0 || index >= mNotices.size()) return;
                int newDuration = mNotices.get(index).getCarouselDuration();
                if (newDuration > 0) {
                    setFlipInterval(newDuration);
                } else {
                    setFlipInterval(DEFAULT_CAROUSEL_DURATION); // 恢复默认
                }
            }
            // 继续下一轮轮询
            if (mFlipHandler != null) {
                mFlipHandler.postDelayed(this, 100L);
            }
        }
    };

    /**
     * Both constructors share init, which must run before any handler is used.
     */
    public FlipperNoticeWithCustomDurationView(Context context) {
        super(context);
        init(context);
    }

    public FlipperNoticeWithCustomDurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 构建占2行的SpannableStringBuilder：在公告内容与buttonText之间填充空格，
     * 使buttonText位于第二行末尾
     * @param overview 公告内容
     * @param buttonText 按钮文本
     * @param paint 文本画笔
     * @param availableWidth 可用宽度
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildTwoLineSpannable(String overview, String buttonText, TextPaint paint, int availableWidth) {
        // 计算填满2行所需的空格数
        float totalTextWidth = paint.measureText(overview + buttonText);
        // Two full lines of width minus the measured text gives the spare width, which is filled
        // with spaces. For example, width 300, text 200 and space 5 give 400 / 5 = 80 spaces. If
        // the text is wider than two lines, the count is zero or negative and no spaces are added.
        float twoLinesWidth = availableWidth * 2;
        float spaceNeeded = twoLinesWidth - totalTextWidth;
        float spaceWidth = paint.measureText(" ");
        int totalSpaceCount = (int) (spaceNeeded / spaceWidth);
        
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < totalSpaceCount; i++) {
            spaces.append(" ");
        }
        
        String initialText = overview + spaces.toString() + buttonText;
        // The padded text is laid out at the target width to see how many lines the padding really
        // produced, since wrapping at spaces can differ from the width arithmetic.
        StaticLayout layout = new StaticLayout(initialText, paint, availableWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
        
        if (layout.getLineCount() == 2) {
            // 恰好2行，在第二行行首补空格，使第二行右侧剩余约1个空格宽度
            int lineStart = layout.getLineStart(1);
            int lineEnd = layout.getLineEnd(1);
            String firstPart = initialText.substring(0, lineStart);
            String lastLine = initialText.substring(lineStart, lineEnd);
            float lastLineWidth = paint.measureText(lastLine);
            float remaining = availableWidth - lastLineWidth;
            // 剩余宽度不足2个空格时不再填充，避免文案溢出到第3行
            if (remaining > spaceWidth * 2) {
                int trailingCount = (int) (remaining / spaceWidth) - 1;
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < trailingCount; i++) sb.append(" ");
                return new SpannableStringBuilder(firstPart + sb.toString() + lastLine);
            }
            return new SpannableStringBuilder(initialText);
        } else if (layout.getLineCount() > 2) {
            // 超过2行，二分缩减空格数，使总计不超过2行
            int low = 0;
            int high = totalSpaceCount;
            String adjustedText = initialText;
            
            while (low <= high) {
                int mid = (low + high) / 2;
                StringBuilder testSpaces = new StringBuilder();
                for (int i = 0; i < mid; i++) {
                    testSpaces.append(" ");
                }
                String testText = overview + testSpaces.toString() + buttonText;
                StaticLayout testLayout = new StaticLayout(testText, paint, availableWidth,
                        Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
                
                if (testLayout.getLineCount() <= 2) {
                    adjustedText = testText;
                    low = mid + 1;
                } else {
                    high = mid - 1;
                }
            }
            
            // 在第二行行首补空格，使第二行右侧剩余约1个空格宽度
            StaticLayout finalLayout = new StaticLayout(adjustedText, paint, availableWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);
            // This is the same right-edge padding as in the exact two-line case, applied to the
            // reduced text.
            if (finalLayout.getLineCount() == 2) {
                int lineStart = finalLayout.getLineStart(1);
                int lineEnd = finalLayout.getLineEnd(1);
                String firstPart = adjustedText.substring(0, lineStart);
                String lastLine = adjustedText.substring(lineStart, lineEnd);
                float lastLineWidth = paint.measureText(lastLine);
                float remaining = availableWidth - lastLineWidth;
                // 剩余宽度不足2个空格时直接用缩减后文本，避免文案溢出
                if (remaining > spaceWidth * 2) {
                    int trailingCount = (int) (remaining / spaceWidth) - 1;
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < trailingCount; i++) sb.append(" ");
                    return new SpannableStringBuilder(firstPart + sb.toString() + lastLine);
                }
                return new SpannableStringBuilder(adjustedText);
            }
            return new SpannableStringBuilder(adjustedText);
        }
        
        // This is reached when the padded text fits on one line; it is returned as it is.
        return new SpannableStringBuilder(initialText);
    }

    /**
     * 构建包含 \n 换行符的样式（当公告内容只占1行时）
     * 第一行：文字内容
     * 第二行：空格 + buttonText（buttonText在第二行最右侧）
     * @param overview 公告内容
     * @param buttonText 按钮文本
     * @param paint 文本画笔
     * @param availableWidth 可用宽度
     * @param buttonWidth 按钮文本宽度
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildLineBreakSpannable(String overview, String buttonText, TextPaint paint, int availableWidth, float buttonWidth) {
        // 计算需要的空格数让buttonText在第二行最右侧
        float spaceWidth = paint.measureText(" ");
        // The label is pushed to the right of the line after the newline. For example, width 300,
        // label 60 and space 5 give 48 spaces; a label wider than the line gives no spaces.
        float remainingWidth = availableWidth - buttonWidth;
        int spaceCount = (int) (remainingWidth / spaceWidth);
        
        StringBuilder spaces = new StringBuilder();
        for (int i = 0; i < spaceCount; i++) {
            spaces.append(" ");
        }
        
        // 第一行是文字内容，第二行包含空格和buttonText
        String text = overview + "\n" + spaces.toString() + buttonText;
        return new SpannableStringBuilder(text);
    }

    /**
     * 绑定公告内容和按钮文本
     * 逻辑：
     * 1. 文本超过2行时截断内容并加省略号，保证按钮文本完整显示
     * 2. 内容只占1行时，用 \n 换行，并在第二行补充空格让buttonText在最右侧
     * 3. 否则填充空格，使buttonText位于第二行末尾
     * @param textView 要绑定文本的TextView
     * @param overview 公告内容（可能为空字符串）
     * @param buttonText 按钮文本
     */
    private void bindOverviewText(TextView textView,String overview, String buttonText){
        //  兜底处理：如果 buttonText 为空，使用默认值"详情"
        String safeButtonText = TextUtils.isEmpty(buttonText) ? "详情" : buttonText;
        // 处理箭头图标
        String buttonIconText = safeButtonText + getResources().getString(R.string.uikit_icon_xianxing_jiantou_zhiyou);
        // 处理 overview：如果为 null 或空字符串，使用空字符串
        String safeOverview = TextUtils.isEmpty(overview) ? "" : overview;
        // Layout is computed against the screen width minus 32 dp rather than the TextView's
        // measured width, so it works before the view has been laid out.
        float maxTwoLine = ScreenUtils2.getScreenWidth(mContext) - DensityUtils2.dip2px(32);
        TextPaint textPaint = textView.getPaint();
        // This changes the TextView's own paint, so the summary is both measured and drawn with
        // the icon-font typeface that the appended arrow glyph needs.
        textPaint.setTypeface(TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_ICONFONT));
        // Three spaces are passed as the separator between content and label and "..." as the
        // ellipsis. The separator only affects the overflow check and the truncated branch.
        String moreSymbol = "   ";
        // 文本超过2行就截取到两行，否则用空格或换行把按钮文本排到第二行末尾
        SpannableStringBuilder textBuilder = buildEllipsizedText(safeOverview,buttonIconText,moreSymbol,"...", textPaint,(int)maxTwoLine);
        textView.setText(textBuilder);
    }

    /**
     * 构建公告内容与按钮文本组合后的文本，并为按钮文本设置样式
     * 规则：
     * 1. 组合后文本超过2行时截断公告内容
     * 2. 公告内容只占1行时换行显示按钮文本
     * 3. 其余情况填充空格占满2行
     * @param overview 公告内容
     * @param buttonText 按钮文本
     * @param suffixSeparator 公告内容与按钮文本之间的分隔符
     * @param moreSymbol 省略号符号（如"..."）
     * @param textPaint 文本画笔
     * @param maxWidth 最大宽度
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildEllipsizedText(String overview, String buttonText,String suffixSeparator,String moreSymbol, TextPaint textPaint, int maxWidth) {
        // 检查文本内容需要几行
        float buttonTextWidth  = textPaint.measureText(buttonText);
        // Content, separator and label are laid out together only to choose a branch: more than
        // two lines means the content is truncated.
        StaticLayout fullLayout = new StaticLayout(overview + suffixSeparator + buttonText, textPaint, maxWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0, false);

        SpannableStringBuilder result;

        // 如果文本超过2行，需要截断
        if (fullLayout.getLineCount() > 2) {
            result = buildTruncatedSpannable(overview, buttonText,suffixSeparator, moreSymbol, textPaint, maxWidth);
        } else {
            // The content alone is measured here; if it fits on one line, the label is moved to
            // its own line with a newline instead of padding with spaces.
            boolean isSingleLine = new StaticLayout(overview, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL,
                    1.0F, 0.0F, false).getLineCount() <= 1;
            if(isSingleLine){
                // 公告内容只占1行：换行后把buttonText放在第二行最右侧
                result = buildLineBreakSpannable(overview, buttonText, textPaint, maxWidth, buttonTextWidth);
            } else {
                result = buildTwoLineSpannable(overview, buttonText, textPaint, maxWidth);
            }
        }
            // 为 buttonText 部分设置字体样式（使用TextSpanBuilder）
            int buttonStartIndex = result.toString().lastIndexOf(buttonText);
            if (buttonStartIndex >= 0) {
                Object buttonStyleSpan = new TextSpanFactory.TextSpanBuilder()
                        .setTextColor(mNoticeThemeColor)
                        .setTextSize(14)
                        .setPadding(0)
                        .setTypeface(TypefaceManager.getInstance().getTypeface(THFontStyle.TUHU_ICONFONT))
                        .build();
                result.setSpan(buttonStyleSpan, buttonStartIndex, buttonStartIndex + buttonText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            
        return result;
    }


    /**
     * 扫描公告组确定当前是否开启自定义轮播，开启时启动 Handler 轮询
     */
    private void updateCarouselState() {
        // With no notices, the flag is cleared and polling is not started.
        if (mNotices == null || mNotices.isEmpty()) {
            mHasCarousel = false;
            return;
        }
        // The first notice with a positive duration sets the flag and starts polling, so the poll
        // runs even before a start method is called.
        for (HomePageNoticeModel notice : mNotices) {
            if (notice.getCarouselDuration() > 0) {
                mHasCarousel = true;
                scheduleFlipPolling();
                return;
            }
        }
        mHasCarousel = false;
    }

    private void init(Context context){
        this.mContext = context;
        // The theme colour defaults to blue500 until setNoticeThemeColor changes it.
        mNoticeThemeColor = ColorThemeManager.getInstance().getBlue500();
        mFlipHandler = new WeakViewHandler(this);
        mCountdownHandler = new WeakViewHandler(this);
    }

    /**
     * 内部方法：恢复动画、启动轮询并开始轮播，供startFlippingWithDelay延迟调用
     */
    private void startWithAnimations(Animation savedInAnim, Animation savedOutAnim) {
        // This restores the animations that startFlippingWithDelay removed, so the first real flip
        // animates.
        setInAnimation(savedInAnim);
        setOutAnimation(savedOutAnim);
        scheduleFlipPolling();
        if (mHasCarousel && mNotices != null && mNotices.size() > 1) {
            // 即将切到第2条，按第2条的时长设置切换间隔
            int nextDuration = mNotices.get(1).getCarouselDuration();
            // The interval is set before showNext and super.startFlipping, so the flip scheduled
            // after page 1 uses page 1's own duration.
            setFlipInterval(nextDuration > 0 ? nextDuration : DEFAULT_CAROUSEL_DURATION);
        }
        // This moves from page 0 to page 1 at once when the delay ends. The poll then sees index 1
        // and binds that page's countdown.
        showNext();
        // The super call is used so that the override does not rebind page 0's countdown or reset
        // the interval to page 0's duration.
        super.startFlipping();
    }

    /**
     * 设置倒计时容器配色："天"和连接符的字体颜色，时、分、秒的背景
     * @param bottomCountDown 倒计时布局
     * @param backgroundColor 倒计时颜色
     */
    private void applyCountdownColor(LinearLayout bottomCountDown, int backgroundColor){
        TextView dayView = bottomCountDown.findViewById(R.id.tv_hifnv2_count_down_day);
        TextView hourView = bottomCountDown.findViewById(R.id.tv_hifnv2_count_down_hour);
        TextView hourConnectView = bottomCountDown.findViewById(R.id.tv_hifnv2_count_down_hour_connect);
        TextView minuteView = bottomCountDown.findViewById(R.id.tv_hifnv2_count_down_minute);
        TextView minuteConnectView = bottomCountDown.findViewById(R.id.tv_hifnv2_count_down_minute_connect);
        TextView secondView = bottomCountDown.findViewById(R.id.tv_hifnv2_count_down_second);
        // One rounded drawable (4 dp corners) in the countdown colour serves as the background of
        // the hour, minute and second boxes. The day label and the connectors take the same colour
        // as text.
        GradientDrawable hourBackground = DrawableUtil.getDrawable(DensityUtils.dp2px(4), backgroundColor, 0, 0);
        dayView.setTextColor(backgroundColor);
        hourConnectView.setTextColor(backgroundColor);
        minuteConnectView.setTextColor(backgroundColor);
        hourView.setBackground(hourBackground);
        minuteView.setBackground(hourBackground);
        secondView.setBackground(hourBackground);
    }

    /**
     * 启动轮循倒计时
     */
    private void startCountdown(long endTime, TextView dayTV, TextView hourTV, TextView minuteTV, TextView secondTV) {
        // 为了防止内存泄漏，使用WeakReference
        WeakReference<TextView> dayRef = new WeakReference<>(dayTV);
        WeakReference<TextView> hourRef = new WeakReference<>(hourTV);
        WeakReference<TextView> minuteRef = new WeakReference<>(minuteTV);
        WeakReference<TextView> secondRef = new WeakReference<>(secondTV);

        mCountdownRunnable = new Runnable() {
            @Override
            public void run() {
                TextView day = dayRef.get();
                TextView hour = hourRef.get();
                TextView minute = minuteRef.get();
                TextView second = secondRef.get();

                if (day == null || hour == null || minute == null || second == null) {
                    // 视图已被回收，停止轮循
                     mCountdownRunnable = null;
                    return;
                }

                // The end time is compared with wall-clock milliseconds, so it is taken as epoch
                // milliseconds, the same value bindCountdownAt parses.
                long now = System.currentTimeMillis();
                long diff = endTime - now;

                if (diff <= 0) {
                    // 倒计时结束
                     mCountdownRunnable = null;
                    return;
                }

                // 计算天、时、分、秒
                long days = TimeUnit.MILLISECONDS.toDays(diff);
                long hours = TimeUnit.MILLISECONDS.toHours(diff) % 24;
                long minutes = TimeUnit.MILLISECONDS.toMinutes(diff) % 60;
                long seconds = TimeUnit.MILLISECONDS.toSeconds(diff) % 60;

                if (diff < TimeUnit.HOURS.toMillis(24)) {
                    // 小于24小时，隐藏天数显示
                    day.setVisibility(GONE);
                    // 24 小时以内，只展示小时、分钟、秒
                    hours = TimeUnit.MILLISECONDS.toHours(diff);
                } else {
                    day.setVisibility(VISIBLE);
                    day.setText(days + "天");
                }
                // Each field is zero-padded to two digits, so 5 becomes "05".
                hour.setText(String.format("%02d", hours));
                minute.setText(String.format("%02d", minutes));
                second.setText(String.format("%02d", seconds));

                // 使用Handler延迟1秒后执行下一次轮循
                if (mCountdownHandler != null) {
                    mCountdownHandler.postDelayed(this, 1000);
                }
            }
        };
        // 立即执行第一次
        mCountdownRunnable.run();
    }

    /**
     * 绑定当前页面的倒计时
     * @param index 当前页面索引
     */
    private void bindCountdownAt(int index) {
        cancelCountdown(); // 先清除当前正在跑的倒计时
        // The index must be valid for both the notice list and the children, which holds while
        // both come from the same addHomepageNotice call.
        if (mNotices == null || index < 0 || index >= mNotices.size() || index < 0 || index >= getChildCount()) {
            return;
        }

        View childView = getChildAt(index);
        if (childView == null) {
            return;
        }

        HomePageNoticeModel notice = mNotices.get(index);

        // 解析失效时间
        long countdownEndTimestamp = 0;
        if (notice.getComponent() != null && notice.getComponent().getCountdownDTO() != null
                && ObjectUtil.checkNotNull(notice.getComponent().getCountdownDTO().getExpireTime())) {
            try {
                // A value that cannot be parsed leaves the timestamp at 0, which is treated as no
                // countdown.
                countdownEndTimestamp = Long.parseLong(notice.getComponent().getCountdownDTO().getExpireTime());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // 无失效时间，不显示倒计时
        if (countdownEndTimestamp <= 0) {
            return;
        }

        LinearLayout bottomCountDown = childView.findViewById(R.id.ll_hifnv2_count_down);
        // addHomepageNotice made this container visible only when the same expiry parsed to a
        // positive value, so hidden rows are skipped.
        if (bottomCountDown == null || bottomCountDown.getVisibility() != VISIBLE) {
            return;
        }

        TextView dayView = childView.findViewById(R.id.tv_hifnv2_count_down_day);
        TextView hourView = childView.findViewById(R.id.tv_hifnv2_count_down_hour);
        TextView minuteView = childView.findViewById(R.id.tv_hifnv2_count_down_minute);
        TextView secondView = childView.findViewById(R.id.tv_hifnv2_count_down_second);

        if (dayView == null || hourView == null || minuteView == null || secondView == null) {
            return;
        }

        // 开始计时
        startCountdown(countdownEndTimestamp, dayView, hourView, minuteView, secondView);
    }

    /**
     * 启动 ViewFlipper 轮询
     */
    private void scheduleFlipPolling() {
        // This posts the poll to run at once. It then reposts itself every 100 ms while notices
        // exist.
        mFlipHandler.post(mFlipRunnable);
    }

    /**
     * 清除倒计时
     */
    private void cancelCountdown() {
        // Only the tracked tick is removed; other messages on the countdown handler are left
        // untouched.
        if (mCountdownRunnable != null && mCountdownHandler != null) {
            mCountdownHandler.removeCallbacks(mCountdownRunnable);
            mCountdownRunnable = null;
        }
    }

    /**
     * 清除ViewFlipper轮询
     */
    private void cancelFlipPolling() {
        // Only the poll runnable is removed; a queued delayed start stays unless the whole queue
        // is cleared.
        mFlipHandler.removeCallbacks(mFlipRunnable);
    }
    /**
     * 构建截断样式的文本
     * @param overview 公告内容
     * @param buttonText 按钮文本
     * @param suffixSeparator 公告内容与按钮文本之间的分隔符
     * @param moreSymbol 省略号符号
     * @param textPaint 文本画笔
     * @param maxWidth 最大宽度
     * @return SpannableStringBuilder
     */
    private SpannableStringBuilder buildTruncatedSpannable(String overview, String buttonText,String suffixSeparator, String moreSymbol, TextPaint textPaint, int maxWidth) {
        // This searches prefix lengths 0..overview.length for the longest prefix that, with the
        // ellipsis, separator and label, fits in two lines with the whole label on the second
        // line. If nothing is accepted, result stays empty and only the separator and label
        // remain.
        int left = 0;
        int right = overview.length();
        String result = "";

        // 二分查找最优截取位置:填充最大化输入字符使其占满两行
        while(left <= right) {
            int mid = (left + right)/2;
            String  subTxt = overview.substring(0,mid)+moreSymbol;
            String newTxt = subTxt+suffixSeparator+buttonText;
            StaticLayout lineCount = new StaticLayout(newTxt, textPaint, maxWidth,Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false);
            if(lineCount.getLineCount() <= 2){
                // 检查第二行是否包含buttonText，如果不包含说明文字换行了，需要缩小
                boolean needShrink = false;
                // If the second line does not contain the full label, the label was split across
                // lines, so the prefix shrinks. A zero-length prefix is never rejected for this
                // reason.
                if (lineCount.getLineCount() == 2) {
                    int secondLineStart = lineCount.getLineStart(1);
                    String secondLineText = newTxt.substring(secondLineStart);
                    if (!secondLineText.contains(buttonText) && mid != 0) {
                        needShrink = true;
                    }
                }
                if(needShrink){
                    // 按钮文本被折行，缩小截取
                    right = mid - 1;
                }else{
                    // 未超过2行,放大截取
                    left = mid + 1;
                    result = subTxt;
                }
            } else {
                // 大于2行,缩小截取
                right = mid - 1;
            }
        }
        // The accepted prefix already ends with the ellipsis, and the separator and label are
        // appended once after the search.
        result += suffixSeparator + buttonText;
        // 二分后检查最后一行是buttonText是否填充满，如果没有填充，则需要补充空格
        StaticLayout finalLayout = new StaticLayout(result,
                textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0, false);
        // Spaces are inserted before the second line so the label ends at the right edge. Unlike
        // the two-line case, no one-space margin is kept. For example, 40 px left with 5 px spaces
        // gives 8 spaces.
        if (finalLayout.getLineCount() == 2) {
            int lineStart = finalLayout.getLineStart(1);
            String lastLine = result.substring(lineStart);
            float lastLineWidth = textPaint.measureText(lastLine);
            float spaceToFill = maxWidth - lastLineWidth;
            if (spaceToFill > 0) {
                int spaceCount = (int) (spaceToFill / textPaint.measureText(" "));
                StringBuilder spaces = new StringBuilder();
                for (int i = 0; i < spaceCount; i++) {
                    spaces.append(" ");
                }
                result = result.substring(0, lineStart) + spaces.toString() + lastLine;
                return new SpannableStringBuilder(result);
            }
        }
        return new SpannableStringBuilder(result);
    }

    /**
     * 外部调用的初始化方法
     * @param models 公告数据集合
     */
    public void addHomepageNotice(List<HomePageNoticeModel> models) {
        // A null or empty list is ignored, so the previous notices and views stay. A non-empty
        // list is copied without its null entries.
        if (models == null || models.isEmpty()) {
            return;
        }
        // The list is copied, so later changes to the caller's list do not shift indexes here.
        this.mNotices = new ArrayList<>(models);
        this.mNotices.removeAll(Collections.singleton(null));
        // The old countdown is stopped before its rows are removed.
        cancelCountdown(); // 清除当前的定时器和Runnable，防止Context泄露
        removeAllViews();
        for (int i = 0; i < mNotices.size(); i++) {
            HomePageNoticeModel msgModel = mNotices.get(i);
            // Null entries were removed above, so child positions match list positions.
            if (msgModel == null) continue;
            // Each notice gets its own inflated row; the row's visibility and text are set below
            // before it is added.
            LinearLayout llView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.homepage_item_flipper_notice_v2, null);
            llView.setGravity(Gravity.CENTER);
            LinearLayout noticeLayout = llView.findViewById(R.id.ll_hifnv2_notice);
            TextView tvTitle = llView.findViewById(R.id.tv_hifnv2_notice_title);
            TextView tvOverview = llView.findViewById(R.id.tv_hifnv2_notice_summary);
            THNewTagView tvTag = llView.findViewById(R.id.tv_hifnv2_notice_tag);
            LinearLayout bottomCountDown = llView.findViewById(R.id.ll_hifnv2_count_down);

            final String title = msgModel.getTitle();
            final String overview = msgModel.getOverview();
            final HomePageNoticeLabelModel showLabel = msgModel.getShowLabel();
            // The URL and label text both come from the redirect; the label falls back to "详情"
            // when the text is absent.
            final String url = msgModel.getAction() != null && msgModel.getAction().getRedirectDTO() != null
                    ? msgModel.getAction().getRedirectDTO().getUrl() : null;
            long countdownEndTimestamp = 0;
            String buttonText = msgModel.getAction() != null && msgModel.getAction().getRedirectDTO()!=null && ObjectUtil.checkNotNull(msgModel.getAction().getRedirectDTO().getText()) ? msgModel.getAction().getRedirectDTO().getText() : "详情";
            // 解析失效时间和背景色
            int backgroundColor = ColorThemeManager.getInstance().getRed500();
            if(msgModel.getComponent() != null && msgModel.getComponent().getCountdownDTO() != null){
                if(ObjectUtil.checkNotNull(msgModel.getComponent().getCountdownDTO().getExpireTime())){
                    try {
                        countdownEndTimestamp = Long.parseLong(msgModel.getComponent().getCountdownDTO().getExpireTime());
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if(ObjectUtil.checkNotNull(msgModel.getComponent().getCountdownDTO().getBackgroundColor())){
                    backgroundColor = Color.parseColor(msgModel.getComponent().getCountdownDTO().getBackgroundColor());
                }
            }
            // 动态变色
            applyCountdownColor(bottomCountDown, backgroundColor);

            tvTitle.setText(title);

            if(showLabel != null && ObjectUtil.checkNotNull(showLabel.getName())) {
                tvTag.setVisibility(VISIBLE);
                tvTag.setTagText(showLabel.getName());
                HomePageNoticeLabelStyleModel labelStyle = showLabel.getStyle();
                int tagColor = ColorThemeManager.getInstance().getRed500();
                if(labelStyle != null && ObjectUtil.checkNotNull(labelStyle.getBackgroundColor())) {
                    tagColor = Color.parseColor(labelStyle.getBackgroundColor());
                }
                tvTag.setTagColor(ColorThemeManager.getInstance().getWhite100(), tagColor, tagColor);
            }else{
                tvTag.setVisibility(GONE);
            }

            // The container is shown only for a positive parsed expiry; bindCountdownAt later
            // checks this visibility before ticking.
            if(countdownEndTimestamp > 0){
                bottomCountDown.setVisibility(VISIBLE);
            }else {
                bottomCountDown.setVisibility(GONE);
            }

            // 绑定公告内容和按钮文本
            bindOverviewText(tvOverview,overview,buttonText);
            
            // Clicks are debounced. They are tracked and navigated only when the context is an
            // Activity, and the element label is always "notice_roll_1". Navigation happens only
            // when a URL is present.
            noticeLayout.setOnClickListener(new THUiKitThrottleClickUtils.DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    if(mContext instanceof Activity){
                        SensorBuryData.trackClickElement("home_function_click", "/app/home", title, "notice_roll_" + 1);
                        if ( ObjectUtil.checkNotNull (url)) {
                            RouterNavigator.goAnyActivityByRouterUrl((Activity) mContext, url);
                        }
                    }
                }
            });
            // The child is tagged with its list position.
            llView.setTag(i);
            addView(llView);
        }
        // This runs after all rows are added, so polling started here finds the children in place.
        updateCarouselState();
    }

    /**
     * 停止轮播和倒计时，清除消息队列并释放公告数据
     */
    public void cleanup() {
        // stopFlipping already cancels polling and the countdown. Clearing both queues also drops
        // a pending delayed start.
        stopFlipping();
        // 停止 Handler 轮询
        cancelFlipPolling();
        if (mFlipHandler != null) {
            mFlipHandler.removeCallbacksAndMessages(null);
        }
        // 清除倒计时
        cancelCountdown();
        if (mCountdownHandler != null) {
            mCountdownHandler.removeCallbacksAndMessages(null);
        }
        // 释放公告数据
        mNotices = null;
    }

    /**
     * 发起新请求前调用：将控件重置到初始创建时的默认状态，
     * 防止动画、轮询等中间状态污染下一轮 addHomepageNotice 的渲染。
     */
    public void cleanupForRefresh() {
        // The overridden stopFlipping also cancels the poll and the tracked countdown.
        stopFlipping();
        mFlipHandler.removeCallbacksAndMessages(null); // 只清消息队列，保留 handler 对象供下次 startFlippingWithDelay 使用

        // 清除所有子视图的动画状态并隐藏
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                child.clearAnimation();
                child.setVisibility(GONE);
            }
        }
        clearAnimation(); // 清除 ViewFlipper 自身（容器）的动画状态

        setInAnimation(null);
        setOutAnimation(null);                      // 清除动画，防止残留动画影响 showNext()
        mDisplayedIndex = -1;                       // 重置当前显示索引
        mHasCarousel = false;                       // 清除轮播标志
        removeAllViews();                           // 清除所有 addView 生成的公告子视图
        setVisibility(GONE);                        // 隐藏；startFlippingWithDelay 会重新设为 VISIBLE
        requestLayout();                            // 触发重新测量布局
    }

    /**
     * 设置按钮文本主题色
     * @param color 主题色，默认为 blue500
     */
    public void setNoticeThemeColor(int color) {
        this.mNoticeThemeColor = color;
    }

    /**
     * 重写 startFlipping 方法以支持自定义轮播时长
     */
    @Override
    public void startFlipping() {
        // bindCountdownAt does not update mDisplayedIndex, so when it is still -1 the first poll
        // binds page 0 again.
        bindCountdownAt(0);
        if (mHasCarousel && mNotices != null && !mNotices.isEmpty()) {
            // The interval is set before super.startFlipping, so page 0 stays for its own
            // duration.
            int duration = mNotices.get(0).getCarouselDuration();
            if (duration > 0) {
                setFlipInterval(duration);
            } else {
                setFlipInterval(DEFAULT_CAROUSEL_DURATION);
            }
        }
        super.startFlipping();
        // Polling starts after the flipper, so the first check sees the page that is currently
        // shown.
        scheduleFlipPolling();
    }

    /**
     * 延迟启动轮播方法
     * 先无动画地停在第一条，延迟后再恢复动画并启动轮播
     * @param delayMillis 延迟时间（毫秒）
     */
    public void startFlippingWithDelay(int delayMillis) {
        // The overridden stopFlipping also stops the poll and the countdown before the reset.
        stopFlipping();
        // 无条件清除消息队列，防止之前排队的 startWithAnimations 提前触发
        cancelFlipPolling();
        if (mFlipHandler != null) {
            mFlipHandler.removeCallbacksAndMessages(null);
        }

        // 保存原始动画配置并临时移除，避免首个 item 在延迟期间播放滑动动画
        final Animation savedInAnim = getInAnimation();
        final Animation savedOutAnim = getOutAnimation();
        setInAnimation(null);
        setOutAnimation(null);

        // 立即停留在第一个 item 并显示
        if (getChildCount() > 0) {
            setDisplayedChild(0);
            setVisibility(VISIBLE);
            mDisplayedIndex = 0; // 记录当前页，避免轮询重复绑定第一帧倒计时
            // 立即绑定第一帧的倒计时，不等轮询
            bindCountdownAt(0);
        }

        // 延迟结束后恢复动画配置并启动轮播
        if (mFlipHandler != null) {
            // The delay is in milliseconds. Until it ends, page 0 stays without animation and
            // without polling.
            mFlipHandler.postDelayed(() -> startWithAnimations(savedInAnim, savedOutAnim), delayMillis);
        }
    }

    /**
     * 重写 stopFlipping 方法以清除轮询和倒计时
     */
    @Override
    public void stopFlipping() {
        // The flipper, the poll and the countdown all stop together, so no page keeps ticking
        // after the flipper stops.
        super.stopFlipping();
        cancelFlipPolling();
        cancelCountdown();
    }
}
