/*
 * Static helpers for chat: regex checks on message text, turning Markdown-style links into
 * clickable spans, reading message attributes, URL parsing, app and device info, a login tracking
 * event and the rule for offering a rating. The rich-text and Markdown patterns feed both the
 * yes/no checks built on isCorrect and getSpannableByRichText, and getProductActivityId relies on
 * getUrlParams. isContextDestroyed is shared with ImageLoader2 and showShortToast so that a
 * finishing Activity is not touched. The class holds only constants, so no state carries over
 * between calls.
 */
package com.android.tuhukefu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.KeFuInfo;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.bean.RichTextBean;
import com.android.tuhukefu.listener.ChatEventListener;
import com.hyphenate.util.DensityUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class KeFuUtils {

    // 消息匹配富文本标签的正则表达式
    private static final String RICH_TEXT_TAG_PATTERN = "<(\\S*?)[^>]*>.*?|<.*? />";
    public static final int COLOR_THRESHOLD = 225;


    /**
     * Group 1 is the whole [text](link "title") construct, group 2 the text with its surrounding
     * spaces trimmed, and group 3 the link up to the first whitespace. Group 5 is the quote
     * character, which must also close the optional title in group 6. The leading lazy .*? makes
     * group 0 also include the text between the search start and the link.
     */
    private static final String MARKDOWN_LINK_PATTERN = ".*?(\\[\\s*(.*?)\\s*]\\(\\s*(\\S*?)(\\s+(['\"])(.*?)\\5)?\\s*?\\))";
    /**
     * 根据指定的regex正则表达式，匹配内容是否正确
     */
    public static boolean isCorrect(String regex, String content) {
        // find succeeds on a match anywhere in content, not only on a whole-string match; empty or
        // null inputs give false before anything is compiled.
        if (TextUtils.isEmpty(regex) || TextUtils.isEmpty(content)) {
            return false;
        }
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(content);
        return matcher.find();
    }

    /**
     * 检测消息是否为富文本消息
     */
    public static boolean checkContainsRichText(String content) {
        return isCorrect(RICH_TEXT_TAG_PATTERN, content);
    }

    /**
     * drawable转bitmap
     */
    public static Bitmap drawable2Bitmap(Drawable drawable) {
        // A BitmapDrawable yields its own bitmap and nothing new is drawn. A NinePatchDrawable is
        // rendered at its intrinsic size, using RGB_565 when it is fully opaque and ARGB_8888
        // otherwise. Any other type, or null, gives null.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            return bitmapDrawable.getBitmap();
        }
        //取 drawable 的长宽
        if(drawable instanceof NinePatchDrawable){
            Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            return bitmap;
        }
        return null;
    }

    public static SpannableStringBuilder getSpannableByRichText(String richText, ChatEventListener chatEventListener) {
        Pattern pattern = Pattern.compile(MARKDOWN_LINK_PATTERN);
        Matcher matcher = pattern.matcher(richText);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        int index = 0;
        // Each search resumes where the previous match ended, so the text before each link is
        // taken exactly once. Text after the last link, or the whole input when it has no link,
        // is appended as plain text at the end.
        while (matcher.find(index)) {
            index = matcher.end();
            RichTextBean richTextBean = new RichTextBean();
            richTextBean.originText = matcher.group(0);
            richTextBean.rulesText = matcher.group(1);
            richTextBean.clickText = matcher.group(2);
            richTextBean.link = matcher.group(3);

            // If any part is empty, as in "[](x)", only the text before the link is kept and the
            // link markup is dropped.
            if (TextUtils.isEmpty(richTextBean.originText)
                    || TextUtils.isEmpty(richTextBean.rulesText)
                    || TextUtils.isEmpty(richTextBean.clickText)
                    || TextUtils.isEmpty(richTextBean.link)) {
                spannableStringBuilder.append(richText, matcher.start(), matcher.start(1));
                continue;
            }

            richTextBean.showText = richTextBean.originText.replace(richTextBean.rulesText, richTextBean.clickText);
            spannableStringBuilder.append(richTextBean.showText);
            URLSpanNoUnderline pWSpan = new URLSpanNoUnderline(richTextBean.link, "#397BEC", chatEventListener);
            // showText always ends with clickText, so lastIndexOf lands on the copy that was just
            // appended, even when the same words occur earlier in the builder.
            int start = spannableStringBuilder.toString().lastIndexOf(richTextBean.clickText);
            if (start < 0) {
                continue;
            }
            spannableStringBuilder.setSpan(pWSpan, start, start + richTextBean.clickText.length(), 0);
        }
        spannableStringBuilder.append(richText, index, richText.length());
        return spannableStringBuilder;

    }

    public static boolean getMessageBooleanValue(KeFuMessage chatMessage, String key) {
        if (chatMessage == null) {
            return false;
        }
        // A null message or a missing attribute gives false; a value that is not a Boolean fails
        // the cast with ClassCastException.
        Object o = chatMessage.getAttribute(key);
        return o != null && (boolean) o;
    }

    public static String getMessageStringValue(KeFuMessage chatMessage, String key) {
        String value = "";
        // Returns "" unless the message's ext map holds key; a present key whose attribute is null
        // also gives "".
        if (chatMessage.getExt() == null
                || chatMessage.getExt().isEmpty()
                || !chatMessage.getExt().containsKey(key)) {
            return value;
        }
        Object o = chatMessage.getAttribute(key);
        if (o != null) {
            value = o.toString();
        }
        return value;
    }

    /**
     * 获取应用缓存目录路径
     */
    public static String getAppCacheDir(Context context) {
        // Prefers the canonical path of the app's external cache directory. When that directory is
        // unavailable, or resolving it throws, the method falls back to the external storage root
        // plus "/" and the package name.
        String result = null;
        try {
            if (context.getExternalCacheDir() != null) {
                result = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(result)) {
            result = Environment.getExternalStorageDirectory() + "/" + context.getPackageName();
        }
        return result;
    }

    public static String getVersionName(Context context) {
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // PackageInfo.versionName can be null, so both a null name and a missing package give "".
        if (versionName == null) {
            versionName = "";
        }
        return versionName;
    }

    public static boolean isHttpUrl(String value) {
        Pattern p = Pattern.compile("(((https|http)?://)?([a-z0-9]+[.])|(www.))\\w+[.|\\/]([a-z0-9]{0,})?[[.]([a-z0-9]{0,})]+((/[\\S&&[^,;\u4E00-\u9FA5]]+)+)?([.][a-z0-9]{0,}+|/?)");
        Matcher m = p.matcher(value.trim());
        return m.matches();
    }

    public static int getBubbleMaxWidth(Context context) {
        int screenWidth = ScreenUtils2.getWidth(context);
        return screenWidth - DensityUtil.dip2px(context, 66);
    }

    public static String getProductItemId(String url) {
        // Any exception, such as a null url or substring failing when the markers are missing,
        // yields null.
        try {
            String tuhuRoute = url;

            String PRODUCT_PATTERN = "/Products/(.+?)(/(.+))?\\.html(.*)";

            Pattern pattern = Pattern.compile(PRODUCT_PATTERN);
            Matcher matcher = pattern.matcher(tuhuRoute);
            while (matcher.find()) {
                tuhuRoute = matcher.group();
            }

            tuhuRoute = tuhuRoute.substring(tuhuRoute.indexOf("Products/") + 9, tuhuRoute.indexOf(".html"));
            if (tuhuRoute.contains("/"))
                tuhuRoute = tuhuRoute.replace("/", "|");


            return tuhuRoute;
        } catch (Exception ex) {
            return null;
        }

    }

    public static String getProductActivityId(String link) {
        if (TextUtils.isEmpty(link)) {
            return "";
        }
        // Returns the value of parameter a, or null when the URL does not contain it.
        Map<String, String> params = getUrlParams(link);
        return params.get("a");
    }

    public static SpannableStringBuilder getSpannableByOfflineMessage(String message, String keywords) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(message);
        if (TextUtils.isEmpty(keywords)){
            return spannableStringBuilder;
        }
        // Only the last occurrence of keywords is colored; INCLUSIVE_EXCLUSIVE lets text inserted
        // at the span's start join the span.
        int lastIndexOf = message.lastIndexOf(keywords);
        if (lastIndexOf >= 0) {
            spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#397BEC")), lastIndexOf, lastIndexOf + keywords.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }

    public static SpannableStringBuilder getDifferentColor(String allStr, String changeStr, int color) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(allStr);
        // Only the first occurrence is colored, whereas getSpannableByOfflineMessage colors the
        // last one.
        int changeStart = allStr.indexOf(changeStr);
        if (changeStart != -1) {
            ForegroundColorSpan backgroundColorSpan = new ForegroundColorSpan(color);

            spannableStringBuilder.setSpan(backgroundColorSpan, changeStart, changeStart + changeStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableStringBuilder;
    }


    public static Map<String, String> getUrlParams(String url) {
        StringBuilder sb = new StringBuilder(url);
        Map<String, String> params = new HashMap<String, String>();
        // 在 ".html?" 后补一个 "&"，使第一个参数也能按 "&" 拆分出来
        if (url.contains(".html?") && !url.contains(".html?&")) {
            sb.insert(url.indexOf(".html?") + ".html?".length(), "&");
        }
        url = sb.toString();

        String[] arr = url.split("&");

        for (int i = 0; i < arr.length; i++) {
            String[] str = arr[i].split("=");
            if (str.length == 2) {
                params.put(str[0], str[1]);
            }
        }
        return params;
    }

    public static boolean checkContainsMakeDownLink(String content) {
        return isCorrect(MARKDOWN_LINK_PATTERN, content);
    }


    public static boolean isContextDestroyed(Context context) {
        // Only Activities are checked, and any other context is treated as alive; a finishing
        // Activity already counts as destroyed.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            return activity.isDestroyed();
        }
        return false;
    }

    public static int stringParseInt(String value) {
        int i = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, empty or non-numeric text,
            // so each of these gives 0.
            i = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return i;
    }

    public static int getLocalVideoDuration(String filePath) {
        int duration = 0;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(filePath);
            // The duration metadata is in milliseconds, and integer division truncates it to whole
            // seconds, so 15999 ms gives 15. Any failure leaves 0, and release runs in finally
            // whether or not reading succeeded.
            duration = Integer.parseInt(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    public static void trackForLogin(String imType, String userName, String password, String loginResult, String failureInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            // org.json's put with a null value removes the key, so null arguments are left out of
            // the event instead of being sent as null.
            jsonObject.put("imType", imType);
            jsonObject.put("username", userName);
            // 埋点中不记录明文密码
            jsonObject.put("password", TextUtils.isEmpty(password) ? "" : "******");
            jsonObject.put("loginResult", loginResult);
            jsonObject.put("failureInfo", failureInfo);

            KeFuSdkManager.getInstance().needTrackCallBack("kefu_im_login", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean isSdcardExist() {
        // Only MEDIA_MOUNTED counts; a read-only mount reports a different state and gives false.
        return Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED);
    }

    public static void showShortToast(Activity activity, String content) {
        // Skips the toast for a null, finishing or destroyed Activity.
        if (activity == null || KeFuUtils.isContextDestroyed(activity)) return;
        ToastUtils.show(activity, content, Toast.LENGTH_SHORT);
    }

    public static boolean isShowScore(KeFuInfo keFuInfo, int sendMsgCount, long enterChatTime) {
        if (keFuInfo == null)
            return false;

        // All three conditions must hold: scoring is enabled, at least getNoScoreMsgCount messages
        // were sent, and getNoScoreMinutes have passed since enterChatTime. For example, 3 minutes
        // means 3 * 60 * 1000 = 180000 ms.
        return keFuInfo.isNeedScore()
                && sendMsgCount >= keFuInfo.getNoScoreMsgCount()
                && System.currentTimeMillis() - enterChatTime >= keFuInfo.getNoScoreMinutes() * 60 * 1000;
    }
}
