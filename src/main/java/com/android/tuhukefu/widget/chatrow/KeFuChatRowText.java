/*
 * Renders a text chat row in one of two forms: a product card when the content starts with a fixed
 * product-page URL prefix, or formatted text otherwise. Product data comes from GoodsCache or is
 * fetched over HTTP, cached under the content string and shown by setGoodsCard; any failed lookup
 * falls back to showPlainContent. Text is drawn from rich-text spans when the richText attribute
 * holds a markdown link, and otherwise from HTML or emoji-and-link parsing of the content.
 * setStyle then picks the bubble background and positions caiAndZanLayout. Link taps and long
 * presses go through itemClickListener.
 */
package com.android.tuhukefu.widget.chatrow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.tuhukefu.KeFuSdkManager;
import com.android.tuhukefu.bean.GoodsBean;
import com.android.tuhukefu.bean.KeFuMessage;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.utils.ChatLinkMovementMethod;
import com.android.tuhukefu.utils.EmojiUtils;
import com.android.tuhukefu.utils.HttpClient2;
import com.android.tuhukefu.utils.ImageLoader2;
import com.android.tuhukefu.utils.JsonUtils;
import com.android.tuhukefu.utils.KeFuUtils;
import com.hyphenate.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;
import com.android.tuhukefu.cache.GoodsCache;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class KeFuChatRowText extends KeFuChatRow {

    private ImageView goodsImageView;
    private TextView goodsNameView;
    private TextView goodsPriceView;
    private TextView goodsPriceHintView;
    private TextView contentView;
    private RelativeLayout goodsCardLayout;

    /**
     * Content of the bound message. It is set first in onSetUpView and read later by
     * setContentView, the card click and the fetch callback.
     */
    private String content;

    public KeFuChatRowText(Context context, KeFuMessage message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @SuppressLint("CutPasteId")
    @Override
    protected void findSubViews() {
        contentView = findViewById(R.id.tv_chatcontent);
        goodsCardLayout = findViewById(R.id.rl_goods_card);
        goodsImageView = findViewById(R.id.iv_goods);
        goodsNameView = findViewById(R.id.tv_goodsname);
        goodsPriceView = findViewById(R.id.tv_goodsprice);
        goodsPriceHintView = findViewById(R.id.tv_goodsprice_hint);
        // Long presses on the text are forwarded only while the goods card is hidden. Returning
        // true consumes the event either way.
        contentView.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                if (itemClickListener != null && goodsCardLayout.getVisibility() == GONE) {
                    itemClickListener.onBubbleLongClick(message);
                }
                // 标记该文本已处理长按
                contentView.setTag(R.id.tv_chatcontent, true);
                return true;
            }
        });
    }

    @Override
    protected void inflateLayout() {
        inflater.inflate(message.getDirect() == KeFuMessage.Direct.RECEIVE
                ? R.layout.kefu_row_received_message : R.layout.kefu_row_sent_message, this);
    }

    @Override
    protected void updateStatus(KeFuMessage message) {
        switch (message.getStatus()) {
            case CREATE:
                showProgress();
                break;
            case SUCCESS:
                hideStatus();
                break;
            case FAIL:
                showFail();
                break;
            case INPROGRESS:
                showInProgressState();
                break;
            default:
                break;
        }
    }

    /**
     * 获取文本宽度
     */
    public float getTextVieWidth(String text, TextView textView) {
        // Returns 0 for a null view or empty text. Otherwise it returns the single-line pixel
        // width measured with the view's own paint, so the view's text size and typeface count.
        float width = 0;
        if (textView == null || TextUtils.isEmpty(text)) {
            return width;
        }

        TextPaint paint = textView.getPaint();
        width = paint.measureText(text);
        return width;
    }

    @Override
    public void onSetUpView() {
        content = message.getContent();

        // Product links skip the text path: a cached GoodsBean is shown at once, and otherwise the
        // card is loaded asynchronously.
        if (!TextUtils.isEmpty(content) && content.startsWith("https://item.shop.example/Products/")) {
            GoodsBean goodsBean = GoodsCache.getInstance().get(content);
            if (goodsBean == null) {
                loadGoodsCard(content);
            } else {
                setGoodsCard(goodsBean);
            }
        } else {
            goodsCardLayout.setVisibility(GONE);
            String richText = KeFuUtils.getMessageStringValue(message, "richText");
            if (TextUtils.isEmpty(richText) || !KeFuUtils.checkContainsMakeDownLink(richText)) {
                //richText不存在的情况
                setContentView();
            } else {
                //如果有richTex字段，优先展示richText字段
                SpannableStringBuilder builder = KeFuUtils.getSpannableByRichText(richText, itemClickListener);
                if (builder != null && !TextUtils.isEmpty(builder.toString())) {
                    //解析成功
                    setStyle(builder.toString());
                    // Automatic linking is turned off before setText, because TextView applies the
                    // mask when text is set and would relink over the built spans.
                    contentView.setAutoLinkMask(0);
                    contentView.setText(builder);
                    contentView.setMovementMethod(new ChatLinkMovementMethod(itemClickListener));
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    setContentView();
                }
            }
        }
        // Send status is applied only when isHuanXin is false, after the content is in place.
        if (!message.isHuanXin()) {
            updateStatus(message);
        }
    }

    private void loadGoodsCard(String content) {
        // Without an item id there is nothing to request, so the row shows the raw content as
        // text. The activity id is sent as parameter a only when present, and c is always app.
        final String itemid = KeFuUtils.getProductItemId(content);
        if (TextUtils.isEmpty(itemid)) {
            showPlainContent();
            return;
        }
        String pid = KeFuUtils.getProductActivityId(content);
        Map<String, String> params = new HashMap<>();
        params.put("itemid", itemid);
        if (!TextUtils.isEmpty(pid)) {
            params.put("a", pid);
        }
        params.put("c", "app");
        HttpClient2.get("https://item.shop.example/Product/Ntalker.html", new ApiCallback<String>() {
            @Override
            public void onSuccess(String response) {
                // The callback may arrive after the screen is gone, so nothing is touched when the
                // context is null or is a destroyed Activity; && binds tighter than || here.
                if (context == null || context instanceof Activity && KeFuUtils.isContextDestroyed(context)) {
                    return;
                }
                if (!TextUtils.isEmpty(response)) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // A missing items key throws JSONException, which the catch below turns
                        // into the plain-text fallback.
                        String items = jsonObject.get("items").toString();
                        if (!TextUtils.isEmpty(items)) {
                            GoodsBean goodsBean = JsonUtils.deserialize(items, GoodsBean.class);
                            if (goodsBean != null) {
                                // The cache key is the row's content field at response time, which
                                // matches the lookup in onSetUpView, so later binds of the same
                                // link skip the request.
                                GoodsCache.getInstance().put(KeFuChatRowText.this.content, goodsBean);
                                setGoodsCard(goodsBean);
                            } else {
                                showPlainContent();
                            }
                        } else {
                            showPlainContent();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showPlainContent();
                    }
                } else {
                    showPlainContent();
                }
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
                if (context == null || context instanceof Activity && KeFuUtils.isContextDestroyed(context)) {
                    return;
                }
                showPlainContent();
            }
        }, params);

    }

    /**
     * Fallback for every failed or empty product lookup: hides the card and renders the content as
     * ordinary text.
     */
    private void showPlainContent() {
        goodsCardLayout.setVisibility(GONE);
        setContentView();
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(GONE);
        }
    }

    private void showFail() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(VISIBLE);
        }
    }

    private void setGoodsCard(GoodsBean goodsBean) {
        // Pins caiAndZanLayout to the bottom of its parent while a card is shown.
        if (caiAndZanLayout != null) {
            // 父容器为RelativeLayout
            ((RelativeLayout.LayoutParams) caiAndZanLayout.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }

        if (message.getDirect() == KeFuMessage.Direct.RECEIVE) {
            bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
        } else {
            bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
        }
        contentView.setVisibility(View.GONE);
        goodsCardLayout.setVisibility(View.VISIBLE);
        ImageLoader2.display(context, goodsImageView, goodsBean.getImageurl());
        goodsNameView.setText(goodsBean.getName());
        // A price of exactly 0 or 99999 hides both price views. The price text is still set below,
        // so it stays filled but invisible.
        if (goodsBean.getSiteprice() == 0 || goodsBean.getSiteprice() == 99999) {
            goodsPriceView.setVisibility(View.GONE);
            goodsPriceHintView.setVisibility(View.GONE);
        } else {
            goodsPriceView.setVisibility(View.VISIBLE);
            goodsPriceHintView.setVisibility(View.VISIBLE);
        }
        goodsPriceView.setText("¥" + goodsBean.getSiteprice());
        // A card tap sends the product URL held in content to the SDK manager's card callback, not
        // to itemClickListener.
        goodsCardLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                KeFuSdkManager.getInstance().cardMessageClickCallback(content);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }


    private void showInProgressState() {
        if (progressBar != null) {
            progressBar.setVisibility(VISIBLE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(GONE);
        }
    }

    private void hideStatus() {
        if (progressBar != null) {
            progressBar.setVisibility(GONE);
        }
        if (statusIcon != null) {
            statusIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置文本格式
     */
    public void setContentView() {
        Spanned spanned;
        // HTML content is parsed with auto-linking off so its own link spans survive. Plain
        // content gets emoji spans and web-URL linking instead. In both cases the mask is set
        // before setText, since that is when it takes effect.
        if (KeFuUtils.checkContainsRichText(content)) {
            spanned = Html.fromHtml(content);
            setStyle(spanned.toString());
            contentView.setAutoLinkMask(0);
        } else {
            spanned = EmojiUtils.getSmiledText(context, content);
            setStyle(spanned.toString());
            contentView.setAutoLinkMask(Linkify.WEB_URLS);
        }
        contentView.setText(spanned);
        // ChatLinkMovementMethod routes link taps to itemClickListener.
        contentView.setMovementMethod(new ChatLinkMovementMethod(itemClickListener));
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 设置不同样式的背景图
     */
    public void setStyle(String text) {
        if (caiAndZanLayout != null) {
            RelativeLayout.LayoutParams cailLP = (RelativeLayout.LayoutParams) caiAndZanLayout.getLayoutParams();
            // Text measured wider than 450dp aligns caiAndZanLayout with the bubble's bottom;
            // otherwise the rule is removed so a rebound short message does not keep it. For
            // example, 500dp of text adds the rule and 200dp removes it.
            float textView_width = getTextVieWidth(text, contentView);
            if (textView_width > DensityUtil.dip2px(context, 450)) {
                cailLP.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.bubble);
            } else {
                cailLP.removeRule(RelativeLayout.ALIGN_BOTTOM);
            }
        }
        // CENTER_VERTICAL is added in every case, on top of any bottom alignment chosen above.
        if (caiAndZanLayout != null) {
            ((RelativeLayout.LayoutParams) caiAndZanLayout.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        }
        // The background depends on direction and the isRobot attribute. Robot messages use the
        // plain rounded shape; non-robot messages use the drawable without the left top corner
        // when received, or without the right top corner when sent.
        if (message.getDirect() == KeFuMessage.Direct.RECEIVE) {
            if (bubbleView != null) {
                if (KeFuUtils.getMessageBooleanValue(message, "isRobot")) {
                    bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8);
                } else {
                    bubbleView.setBackgroundResource(R.drawable.kefu_shape_white_solid_radius_8_without_left_top);
                }
            }
        } else {
            if (bubbleView != null) {
                if (KeFuUtils.getMessageBooleanValue(message, "isRobot")) {
                    bubbleView.setBackgroundResource(R.drawable.kefu_shape_d9ecff_solid_radius_8);
                } else {
                    bubbleView.setBackgroundResource(R.drawable.kefu_shape_d9ecff_solid_radius_8_without_right_top);
                }
            }
        }
    }

}
