/*
 * Shows one FAQ question with its rich-text answer, a like counter, an optional customer-service
 * card and a list of recommended questions. The question, answer, id and like count arrive as
 * intent extras from FAQActivity or from another detail screen. The recommendations are fetched by
 * loadRecommend using the question text. Tapping a recommendation opens a new detail screen and
 * finishes this one. Tapping an image in the answer passes the image list to FAQPreImageActivity
 * through PreviewImages' static fields.
 */
package com.dortemex.android.lib.faq.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.dortemex.android.lib.faq.FAQManager;
import com.dortemex.android.lib.faq.R;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.zzhoujay.richtext.ImageHolder;
import com.zzhoujay.richtext.RichText;

import java.util.List;

import faqsupport.PreviewImages;
import faqsupport.ThLibFAQCallback;

public class FAQDetailActivity extends Activity {
    private THTextView questionText;
    private TextView answerText;
    private ImageView backButton;
    private String questionDesc;
    private LinearLayout recommendLayout;
    private CardView kefuCard;
    private RelativeLayout likeLayout;
    private THTextView likeNumText, recommendTitle;
    /**
     * Question id from the extras, 0 when the extra is absent.
     */
    private Long pkid;
    /**
     * Local like count. It goes up by one after each successful like request and is not fetched
     * again while the screen is open.
     */
    private int likeNum;
    private RelativeLayout titleLayout;
    private View recommendLine;

    private void loadRecommend() {
        // Recommendations are keyed by the question text, which buildFaqParams(null, questionDesc) sends as
        // systemKey.
        FAQManager.getInstance().getFAQDataRecommend(questionDesc, new ThLibFAQCallback() {
            @Override
            public void onSuccess(String event) {
                try {
                    // A missing detailList throws at size() into the empty catch, so the
                    // recommendation title and line stay visible with no items.
                    JSONArray detailList = JSON.parseObject(event).getJSONArray("detailList");
                    if (detailList.size() == 0) {
                        recommendLine.setVisibility(View.GONE);
                        recommendTitle.setVisibility(View.GONE);
                        return;
                    }
                    for (int i = 0; i < detailList.size(); i++) {
                        JSONObject item = detailList.getJSONObject(i);
                        THTextView textView = new THTextView(FAQDetailActivity.this);
                        textView.setText(item.getString("questionDesc"));
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // These margins are raw pixels, so the spacing on screen changes with
                        // display density.
                        layoutParams.setMargins(13, 30, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setTextColor(getResources().getColor(R.color.blue500));
                        recommendLayout.addView(textView);
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View view) {
                                FAQManager.getInstance().getThLibFAQHttp().track("click_faq_detail_question", "/businessFAQ/detail", item.getString("questionDesc"), "clickElement");
                                // Each click uses its own item's fields; getLongValue and
                                // getIntValue give 0 for missing keys.
                                Intent intent = new Intent(FAQDetailActivity.this, FAQDetailActivity.class);
                                intent.putExtra("questionDesc", item.getString("questionDesc"));
                                intent.putExtra("answer", item.getString("answer"));
                                intent.putExtra("pkid", item.getLongValue("pkid"));
                                intent.putExtra("likeNum", item.getIntValue("likeNum"));
                                FAQDetailActivity.this.startActivity(intent);
                                // Finishing here keeps a single detail screen on the back stack,
                                // so back returns to the FAQ home rather than through every answer
                                // visited.
                                finish();
                                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void fail(int code, String message) {
                // A failed request hides the section header, the same as an empty result.
                recommendLine.setVisibility(View.GONE);
                recommendTitle.setVisibility(View.GONE);
            }
        });
    }

    /**
     * recommendLayout and kefuCard are looked up later in onCreate, not here.
     */
    private void initViews() {
        questionText = (THTextView) findViewById(R.id.THTextView_question_desc);
        answerText = (TextView) findViewById(R.id.THTextView_richtext);
        likeLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_like);
        likeNumText = (THTextView) findViewById(R.id.THTextView_like_num);
        titleLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_title);
        recommendTitle = (THTextView) findViewById(R.id.THTextView_tuijian);
        recommendLine = findViewById(R.id.View_tuijian_line);
        backButton = (ImageView) findViewById(R.id.ImageView_back);
        backButton.setOnClickListener((view) -> onBackClick(view));
        titleLayout.setBackgroundColor(getResources().getColor(FAQManager.getInstance().getAppColor()));
    }

    @SensorsDataInstrumented
    private void onBackClick(View view) {
        finish();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void openImagePreview(List<String> imageUrls, int index) {
        // PreviewImages is static shared state. The full URL list and the tapped index are stored
        // before the start so FAQPreImageActivity can read them, while the intent carries only the
        // tapped URL.
        PreviewImages.urls = imageUrls;
        PreviewImages.index = index;
        Intent intent = new Intent(this, FAQPreImageActivity.class);
        intent.putExtra("imageUrl", imageUrls.get(index));
        startActivity(intent);
    }

    @SensorsDataInstrumented
    private void onKefuClick(View view) {
        FAQManager.getInstance().getThLibFAQHttp().openKefu(this);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_detail_layout);
        // Tracking goes through the HTTP object, so FAQManager must be initialised before this
        // screen opens.
        FAQManager.getInstance().getThLibFAQHttp().track("faq_detail_show", "/businessFAQ/detail", "FAQ详情页", "showElement");
        questionDesc = getIntent().getStringExtra("questionDesc");
        String answer = getIntent().getStringExtra("answer");
        pkid = getIntent().getLongExtra("pkid", 0);
        likeNum = getIntent().getIntExtra("likeNum", 0);

        initViews();
        questionText.setText(questionDesc);

        // Renders answer into answerText and sends image taps to openImagePreview, with the list
        // of image URLs and the index of the tapped one.
        RichText.from(answer)
                .resetSize(false)
                .autoFix(false)
                .scaleType(ImageHolder.ScaleType.fit_center)
                .size(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .imageClick((imageUrls, index) -> openImagePreview(imageUrls, index))
                .into(answerText);

        recommendLayout = (LinearLayout) findViewById(R.id.LinearLayout_tuijian);

        kefuCard = (CardView) findViewById(R.id.CardView_kefu);
        // The card appears only when the host reports customer service as available.
        if (FAQManager.getInstance().getThLibFAQHttp().isKefu()) {
            kefuCard.setVisibility(View.VISIBLE);
            kefuCard.setOnClickListener((view) -> onKefuClick(view));
        } else {
            kefuCard.setVisibility(View.GONE);
        }

        likeNumText.setText("" + likeNum);
        // Every tap sends a like request. On success the displayed count goes up by one and the
        // response body is not read; a failure leaves the count unchanged.
        likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                FAQManager.getInstance().postLike(pkid, new ThLibFAQCallback() {
                    @Override
                    @SuppressLint("SetTextI18n")
                    public void onSuccess(String event) {
                        try {
                            likeNum++;
                            likeNumText.setText("" + likeNum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void fail(int code, String message) {

                    }
                });
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
        // Runs last because its success handler adds views to recommendLayout, which is looked up
        // earlier in onCreate.
        loadRecommend();
    }

    @Override
    @SensorsDataInstrumented
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passes the new intent to the Sensors Data push tracker only; the displayed question is
        // not replaced.
        PushAutoTrackHelper.onNewIntent(this, intent);
    }
}
