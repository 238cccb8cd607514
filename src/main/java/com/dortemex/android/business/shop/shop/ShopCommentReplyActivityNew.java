/*
 * Shows one customer comment and lets a shop user write and send a reply to it. Comment data comes
 * in through the launch intent. The comment card slides up from the given offset, then grows to
 * full height. The reply text is typed in a separate input screen and returned through an activity
 * result. Sending checks the length, can save the text as a reusable common phrase, and posts it
 * to the shop gateway. On success the new reply goes back to the caller as the result. Common
 * phrases are kept as a JSON array in the key-value store and shown in a grid whose taps append to
 * the reply and whose long presses delete.
 */
package com.dortemex.android.business.shop.shop;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.toolkit.TitleBarViews;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shop.model.CommentReply;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.group.MGridView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.CustomAlertDialog;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.input.TuhuCommonInputActivity;
import com.dortemex.android.platform.tool.listener.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentReplyActivityNew extends TuhuShopBaseActivity {

    /**
     * Id of the comment being replied to; sent as the request's parentId, so 42 becomes "42".
     */
    private int parentCommentId;
    /**
     * Vertical offset in pixels where the card starts sliding from, taken from the "Y" extra.
     */
    private float startY;

    private String userName;
    private float score;
    private String commentContent;

    private TitleBarViews titleBar;

    private LinearLayout commonWordLayout;
    private TextView replyBody;
    private TextView lengthText;
    private LinearLayout contentLayout;
    private TextView userNameText;
    private RatingBar ratingBar;
    private TextView commentText;
    private MGridView commonWordGrid;
    private CheckBox rememberCheckBox;

    private LinearLayout inputArea;

    private ImageView userLevelImage;
    private ImageView headImage;

    /**
     * Character count of the reply, updated on every text change; 500 is the allowed maximum.
     */
    private int textLength = 0;

    private String shopId;
    /**
     * In-memory copy of the saved common phrases, newest first. initData replaces it with the
     * parsed stored list, and the adapter reads this field on each call, so it always sees the
     * current list.
     */
    private List<String> commonWords = new ArrayList<>();
    private String userImage = "";
    private String userLevel = "";

    Toast toast;
    /**
     * Ties the input screen's result back to the reply body in onActivityResult.
     */
    private static final int REPLY_REQUEST_CODE = 10009;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_comment_reply_new);
        commonWordLayout = findViewById(R.id.ll_common_word);
        replyBody = findViewById(R.id.tv_body);
        lengthText = findViewById(R.id.tv_length);
        contentLayout = findViewById(R.id.ll_all);
        userNameText = findViewById(R.id.tv_username);
        ratingBar = findViewById(R.id.ratingbar);
        commentText = findViewById(R.id.tv_comment_content);
        commonWordGrid = findViewById(R.id.gv_common_word);
        rememberCheckBox = findViewById(R.id.cb_rember_common_word);

        userLevelImage = findViewById(R.id.iv_user_level);

        headImage = findViewById(R.id.iv_head_img);

        inputArea = findViewById(R.id.ll_et_area);

        // With no extras every field keeps its default. shopId then stays null, because the
        // fallback to the logged-in shop only runs inside this branch.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            parentCommentId = bundle.getInt("commentid");
            startY = bundle.getFloat("Y");
            userName = bundle.getString("userName");
            score = bundle.getFloat("score");
            commentContent = bundle.getString("comment");
            userImage = getIntent().getStringExtra("userImg");
            userLevel = getIntent().getStringExtra("userLevel");
            shopId = bundle.getString("shopId");
            if (TextUtils.isEmpty(shopId)) {
                shopId = THServiceManager.get(ILoginDispatch.class).getShopId();
            }
        }

        // The text watcher touches titleBar only once text changes, which happens after
        // initTitleBar, so binding it first is harmless. initData runs after initView so the
        // adapter is already attached when it is told the data changed.
        initListener();
        initTitleBar();
        initView();

        initData();
        slideInContent();
    }

    /**
     * Moves the card from startY down to its laid-out position over 350 ms, then starts expand so
     * the card grows to fill the screen.
     */
    private void slideInContent() {
        TranslateAnimation animation = new TranslateAnimation(0f, 0f, startY, 0f);
        animation.setDuration(350);
        animation.setInterpolator(new LinearInterpolator());
        contentLayout.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                expand(contentLayout);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Saves the trimmed reply as a common phrase unless an equal string is already stored. The new
     * phrase goes to index 0, and the whole list is written back as JSON under
     * "common_reply_word".
     */
    private void addCommonWord() {
        String reply = replyBody.getText().toString().trim();
        for (int i = 0; i < commonWords.size(); i++) {
            if (commonWords.get(i).equals(reply)) {
                return;
            }
        }
        commonWords.add(0, reply);
        MmkvStore.setString(this, "common_reply_word", JSON.toJSONString(commonWords));
    }

    /**
     * Feeds the common-phrase grid straight from commonWords. Each cell is a reused tag layout
     * with its select icon hidden.
     */
    private BaseAdapter wordAdapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return commonWords.size();
        }

        @Override
        public Object getItem(int position) {
            return commonWords.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder kept in the view's tag when the grid recycles a cell, and sets up
            // a new one only for freshly inflated cells.
            ViewHolder vh = null;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.business_shop_employee_skill_item, null);
                vh.tagText = convertView.findViewById(R.id.tv_tag);
                vh.tagLayout = convertView.findViewById(R.id.rl_tag);
                vh.selectIcon = convertView.findViewById(R.id.iv_select);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            vh.tagText.setText(commonWords.get(position));
            vh.selectIcon.setVisibility(View.GONE);
            vh.tagLayout.setBackgroundResource(R.drawable.selector_grid_item);
            // A tap appends the phrase and a comma to the current reply. For example, "thanks"
            // followed by "welcome" gives "thanks,welcome,". setText then fires the text watcher,
            // which updates the counter and the send color.
            vh.tagLayout.setOnClickListener(new View.OnClickListener() {

                @SensorsDataInstrumented
                @Override
                public void onClick(View v) {
                    Editable editable = (Editable) replyBody.getText();
                    editable.append(commonWords.get(position)).append(",");
                    replyBody.setText(editable);
                    notifyDataSetChanged();

                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // A long press asks for confirmation before removing the phrase at this position;
            // returning true stops a normal click from also firing.
            vh.tagLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDeleteDialog(position);
                    return true;
                }
            });

            return convertView;
        }
    };

    /**
     * Removes the phrase at the given position and refreshes the grid. It hides the whole phrase
     * section once none are left and saves the shortened list back to the store.
     */
    private void showDeleteDialog(final int position) {
        CustomAlertDialog customAlertDialog = new CustomAlertDialog(ShopCommentReplyActivityNew.this);
        customAlertDialog.builder()
                .setTitle("确认删除该常用语吗？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @SensorsDataInstrumented
                    @Override
                    public void onClick(View v) {
                        commonWords.remove(position);
                        wordAdapter.notifyDataSetChanged();
                        if (commonWords.size() == 0) {
                            commonWordLayout.setVisibility(View.GONE);
                        }
                        MmkvStore.setString(ShopCommentReplyActivityNew.this, "common_reply_word", JSON.toJSONString(commonWords));

                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                })
                .setNegativeButton("取消")
                .show();
    }

    /**
     * Keeps one centered Toast and shows it with a newly inflated custom layout each time.
     */
    private void showCustomToast() {
        View toastRoot = getLayoutInflater().inflate(R.layout.business_shop_custom_toast, null);

        if (toast == null) {
            toast = new Toast(ShopCommentReplyActivityNew.this);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastRoot);
        toast.show();
    }

    /**
     * Loads saved phrases, defaulting to an empty JSON array, so a first run shows no phrase
     * section.
     */
    private void initData() {
        String words = MmkvStore.getString(this, "common_reply_word", "[]");
        commonWords = JSON.parseArray(words, String.class);
        wordAdapter.notifyDataSetChanged();
        if (commonWords.size() == 0) {
            commonWordLayout.setVisibility(View.GONE);
        } else {
            commonWordLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        replyBody.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() == 0) {
                    titleBar.rightText.setTextColor(Color.parseColor("#50000000"));
                } else {
                    titleBar.rightText.setTextColor(ContextCompat.getColor(ShopCommentReplyActivityNew.this, R.color.th_lanhu_head_colors));
                }
                textLength = s.toString().length();
                if (textLength > 500) {
                    lengthText.setTextColor(Color.RED);
                    lengthText.setText("已超出" + (textLength - 500) + "字");
                } else {
                    lengthText.setText((500 - textLength) + "");
                    lengthText.setTextColor(Color.parseColor("#D1D1D1"));
                }
            }
        });

        // The reply field is not edited in place. A tap opens the shared input screen with the
        // current trimmed text, and the edited text returns in onActivityResult.
        replyBody.setOnClickListener(new View.OnClickListener() {

            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ShopCommentReplyActivityNew.this, TuhuCommonInputActivity.class);
                intent.putExtra("title", "回复内容");
                intent.putExtra("value", replyBody.getText().toString().trim());
                startActivityForResult(intent, REPLY_REQUEST_CODE);
                UiHelper.openTransparent(ShopCommentReplyActivityNew.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Sets up the title bar. Back cancels, and send validates the reply and posts it. The bar then
     * slides in from the top.
     */
    private void initTitleBar() {
        View view = findViewById(R.id.view_title_bar_ref);
        titleBar = new TitleBarViews(view);
        titleBar.titleText.setText("回复评论");

        titleBar.backButton.setVisibility(View.VISIBLE);
        titleBar.backButton.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();

                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.rightText.setTextColor(Color.parseColor("#50000000"));
        titleBar.rightText.setText("发送");

        // NoDoubleClickListener keeps rapid taps from sending twice. Blank or whitespace-only text
        // only shows a prompt. The 500 limit is checked on the untrimmed text, so trailing spaces
        // count toward it. Too-long text flashes the input area and shows the custom toast without
        // sending. The phrase is saved before the request goes out, so it is kept even if the send
        // fails.
        titleBar.rightText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {

                if (replyBody.getText().toString().trim().length() > 0) {
                    if (replyBody.getText().toString().length() > 500) {
                        inputArea.post(new HighlightRunnable(inputArea));
                        showCustomToast();
                        return;
                    }
                    if (rememberCheckBox.isChecked()) {
                        addCommonWord();
                    }
                    addCommentReply();
                } else {
                    showToast("请输入回复内容");
                }
            }
        });

        setTitleBarColor(titleBar.statusBarView, R.color.th_color_white);

        view.setVisibility(View.VISIBLE);
        view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.business_shop_slide_in_from_top));

    }

    /**
     * Fills the comment card with the masked user name, comment text, rating, level badge and
     * avatar.
     */
    private void initView() {

        replyBody.setMovementMethod(ScrollingMovementMethod.getInstance());

        userNameText.setText(UiHelper.filterPhone(userName, AppConfig.enableV));
        commentText.setText(commentContent);
        ratingBar.setRating(score);

        commonWordGrid.setAdapter(wordAdapter);

        // A missing level is treated as "V0". Any value other than V0 to V4 leaves the badge as
        // set by the layout.
        if (userLevel == null) {
            userLevel = "V0";
        }
        switch (userLevel) {
            case "V0":
                userLevelImage.setImageResource(R.drawable.ico_dy_jb0);
                break;
            case "V1":
                userLevelImage.setImageResource(R.drawable.ico_dy_jb1);
                break;
            case "V2":
                userLevelImage.setImageResource(R.drawable.ico_dy_jb2);
                break;
            case "V3":
                userLevelImage.setImageResource(R.drawable.ico_dy_jb3);
                break;
            case "V4":
                userLevelImage.setImageResource(R.drawable.ico_dy_jb4);
                break;
            default:
                break;
        }

        // A null or empty image URL shows the bundled default avatar instead of loading.
        if (!ObjectUtil.checkNotNull(userImage) || TextUtils.equals("", userImage)) {
            headImage.setImageResource(R.drawable.business_shop_default_head_shot);
        } else {
            ImageLoaderUtils.INSTANCE.displayHead(headImage, userImage);
        }
    }

    /**
     * Posts shopId, parentId and the full untrimmed reply text as a JSON body. Failures show the
     * server message and keep the screen open.
     */
    public void addCommentReply() {
        JSONObject request = new JSONObject();
        request.put("shopId", shopId);
        request.put("parentId", parentCommentId + "");
        request.put("comment", replyBody.getText().toString());
        THHttpPlatFormRequest.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_AddShopResponse))
                .loadingCanCancel(true)
                .response(new THHttpPlatFormResponse<String>() {

                    @Override
                    public void failed(int code, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(String createTime) {

                        try {
                            showToast("回复成功");
                            if (createTime != null) {
                                Intent intent = new Intent();
                                CommentReply commentReply = new CommentReply();
                                commentReply.setCreateTime(createTime);
                                commentReply.setCommentContent(replyBody.getText().toString());
                                // Drops the first two characters of the formatted date to get the
                                // shorter display string.
                                commentReply.setCreateTimeStr(DateUtil.DateToStringYMD(DateUtil.parseDate(createTime)).substring(2));

                                intent.putExtra("reply", commentReply);
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .build().postBody(request);

    }

    /**
     * Starts the view at 300 dp, then grows it by screen height times the animation progress over
     * 500 ms. At the final frame it switches to MATCH_PARENT, so the view ends up filling its
     * parent instead of keeping the overshooting pixel height.
     */
    public void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final int startHeight = DensityUtils2.dp2px(ShopCommentReplyActivityNew.this, 300);
        v.getLayoutParams().height = DensityUtils2.dp2px(ShopCommentReplyActivityNew.this, 300);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.MATCH_PARENT
                        : ((int) (startHeight + ((float) (ScreenUtils2.getScreenHeight(ShopCommentReplyActivityNew.this)) * (interpolatedTime))));
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500);
        v.startAnimation(a);
    }

    /**
     * Holds the cell views so recycled grid cells skip repeated lookups.
     */
    static class ViewHolder {
        TextView tagText;
        RelativeLayout tagLayout;
        ImageView selectIcon;
    }

    /**
     * Flashes the target's background red a few times, fading back to white.
     */
    private static class HighlightRunnable implements Runnable {
        /**
         * View whose background is flashed.
         */
        View target;
        /**
         * How many frames have run; each frame picks the next shade by this count.
         */
        int step;

        HighlightRunnable(View target) {
            this.target = target;
            step = 0;
        }

        @Override
        public void run() {
            // Reposts itself every 150 ms while fewer than four frames have run. Starting at zero,
            // this gives four frames: three fading red tints and then white, after which it stops.
            if (step < 4) {
                target.postDelayed(this, 150);
            }

            step++;

            if (step == 1) {
                target.setBackgroundColor(Color.parseColor("#30ff0000"));
            } else if (step == 2) {
                target.setBackgroundColor(Color.parseColor("#20ff0000"));
            } else if (step == 3) {
                target.setBackgroundColor(Color.parseColor("#10ff0000"));
            } else if (step == 4) {
                target.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                step = -1;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the input screen replaces the reply. The code assumes that
        // screen always returns an extras bundle, and a missing "content" key clears the text.
        if (resultCode == RESULT_OK && requestCode == REPLY_REQUEST_CODE) {
            String content = data.getExtras().getString("content", "");
            replyBody.setText(content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down cancels the screen explicitly, matching the title bar's back button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
