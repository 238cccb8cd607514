/*
 * Shows one customer review (name with phone filtered, star score, text, avatar, level badge) and
 * lets the merchant write and send a reply to it. The reply text is edited in a separate input
 * activity opened by tapping the body, and comes back through onActivityResult. A text watcher
 * keeps the send label color and a 500-character counter in step with the body. Sending posts
 * shopId, the parent comment id and the text, and on success hands a CommentReply back to the
 * caller with RESULT_OK. Saved reply phrases live as a JSON string array under "common_reply_word"
 * in MmkvStore, shown in a grid, appended on tap, deleted on long press and added from the body
 * when the checkbox is ticked.
 */
package cn.dortemex.merchant.shop;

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

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.model.CommentReply;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.android.UiHelper;
import com.dortemex.android.lib.util.DateUtil;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.widget.group.MGridView;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.base.listener.NoDoubleClickListener;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.ApiRequestBuilder;
import com.dortemex.android.platform.ResponseCallback;
import com.dortemex.android.platform.dialog.DialogBuilder;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.input.TuhuCommonInputActivity;

import java.util.ArrayList;
import java.util.List;

public class ShopCommentReplyActivityNew extends BaseV2Activity {
    private RatingBar ratingBar;
    private TextView lengthText;
    private TextView usernameText;
    private TextView contentText;
    private TextView bodyText;
    private LinearLayout commonWordLayout;
    private LinearLayout inputArea;
    private CheckBox rememberCheckBox;
    private ImageView headImage;
    private ImageView userLevelImage;
    private LinearLayout rootLayout;
    private MGridView commonWordGrid;
    /**
     * Vertical pixel offset read from the extras, used as the start position of the enter slide.
     */
    private float startY;
    private int commentId;
    /**
     * Replaced as a whole by checkGuideIfNeeded; the adapter reads this field on every call, so
     * the grid sees the new list after a notify.
     */
    private List<String> commonWords = new ArrayList<>();
    /**
     * Created on first use by showOverLimitToast and reused after that, so its centered gravity is
     * set only once.
     */
    Toast toast;
    private String userName;
    private float score;
    private int bodyLength = 0;
    /**
     * Matched in onActivityResult to tell the input activity's result apart from others.
     */
    private static final int REQUEST_CODE_INPUT = 10009;
    private String comment;
    private String shopId;
    private MessageInboxViewHolder titleBar;
    private String userImg = "";
    private String userLevel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_comment_reply_new);
        // Views must be looked up first, because every later step writes to them.
        setupViewReferences();
        // Extras are read before requestHasGuide displays them and before playEnterAnimation uses
        // startY.
        readIntentExtras();
        setupListeners();
        setupTitleBar();
        requestHasGuide();
        checkGuideIfNeeded();
        playEnterAnimation();
    }

    private void setupViewReferences() {
        commonWordLayout = findViewById(R.id.ll_common_word);
        bodyText = findViewById(R.id.tv_body);
        lengthText = findViewById(R.id.tv_length);
        rootLayout = findViewById(R.id.ll_all);
        usernameText = findViewById(R.id.tv_username);
        ratingBar = findViewById(R.id.ratingbar);
        contentText = findViewById(R.id.tv_comment_content);
        commonWordGrid = findViewById(R.id.gv_common_word);
        rememberCheckBox = findViewById(R.id.cb_rember_common_word);
        userLevelImage = findViewById(R.id.iv_user_level);
        headImage = findViewById(R.id.iv_head_img);
        inputArea = findViewById(R.id.ll_et_area);
    }

    private void readIntentExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Missing keys fall back to Bundle defaults: 0, 0f or null.
            commentId = bundle.getInt("commentid");
            startY = bundle.getFloat("Y");
            userName = bundle.getString("userName");
            score = bundle.getFloat("score");
            comment = bundle.getString("comment");
            userImg = getIntent().getStringExtra("userImg");
            userLevel = bundle.getString("userLevel", "");
            shopId = bundle.getString("shopId");
            // When the caller passes no shop id, the logged-in shop's id from the login dispatch
            // service is used instead.
            if (TextUtils.isEmpty(shopId)) {
                shopId = THServiceManager.get(ILoginDispatch.class).getShopId();
            }
        }
    }

    private void checkGuideIfNeeded() {
        // The default "[]" makes a first run parse to an empty list rather than fail.
        String json = MmkvStore.getString(this, "common_reply_word", "[]");
        commonWords = JSON.parseArray(json, String.class);
        commonWordAdapter.notifyDataSetChanged();
        // With no saved phrases the whole phrase section is hidden.
        if (0 == commonWords.size()) {
            commonWordLayout.setVisibility(View.GONE);
            return;
        }
        commonWordLayout.setVisibility(View.VISIBLE);
    }

    private void requestHasGuide() {
        bodyText.setMovementMethod(ScrollingMovementMethod.getInstance());
        usernameText.setText(UiHelper.filterPhone(userName, AppConfig.phoneFilter));
        contentText.setText(comment);
        ratingBar.setRating(score);

        commonWordGrid.setAdapter(commonWordAdapter);

        // Maps "V0".."V4" to 0..4; any other string leaves -1, and the next switch then sets no
        // badge image.
        int level = -1;
        String fromPayType = userLevel;
        switch (fromPayType) {
            case "V0":
                level = 0;
                break;
            case "V1":
                level = 1;
                break;
            case "V2":
                level = 2;
                break;
            case "V3":
                level = 3;
                break;
            case "V4":
                level = 4;
                break;
        }
        switch (level) {
            case 0:
                userLevelImage.setImageResource(R.drawable.ico_dy_jb0);
                break;
            case 1:
                userLevelImage.setImageResource(R.drawable.ico_dy_jb1);
                break;
            case 2:
                userLevelImage.setImageResource(R.drawable.ico_dy_jb2);
                break;
            case 3:
                userLevelImage.setImageResource(R.drawable.ico_dy_jb3);
                break;
            case 4:
                userLevelImage.setImageResource(R.drawable.ico_dy_jb4);
                break;
        }

        // A non-empty image string is loaded as the avatar; an empty one shows the bundled default
        // head shot.
        if (!"".equals(userImg)) {
            ImageLoaderUtils.INSTANCE.displayHead(headImage, userImg);
        } else {
            headImage.setImageResource(R.drawable.default_head_shot);
        }
    }

    private void playEnterAnimation() {
        // Slides the root from startY pixels below its place up to its place in 350 ms. For
        // example, startY 400 starts it 400 px lower.
        TranslateAnimation anim = new TranslateAnimation(0, 0, startY, 0);
        anim.setDuration(350);
        anim.setInterpolator(new LinearInterpolator());
        rootLayout.startAnimation(anim);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // The height expansion starts only after the slide has finished.
                expand(rootLayout);
            }
        });
    }

    private void setupListeners() {
        bodyText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send label is grey (50% alpha black) for empty text, otherwise the theme
                // color. Whitespace-only text still counts as non-empty here, while the send
                // handler checks the trimmed text.
                if (s.toString().length() == 0) {
                    titleBar.rightText.setTextColor(Color.parseColor("#50000000"));
                } else {
                    titleBar.rightText.setTextColor(ContextCompat.getColor(ShopCommentReplyActivityNew.this, R.color.th_lanhu_head_colors));
                }
                // The counter shows the characters left out of 500, or the overflow in red. For
                // example, 480 shows "20", 500 shows "0", and 520 shows "已超出20字".
                bodyLength = s.toString().length();
                if (bodyLength > 500) {
                    lengthText.setTextColor(Color.RED);
                    lengthText.setText("已超出" + (bodyLength - 500) + "字");
                } else {
                    lengthText.setText(500 - bodyLength + "");
                    lengthText.setTextColor(Color.parseColor("#D1D1D1"));
                }
            }
        });
        bodyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed body is passed as "value"; the edited text returns under "content"
                // with REQUEST_CODE_INPUT.
                Intent intent = new Intent(ShopCommentReplyActivityNew.this, TuhuCommonInputActivity.class);
                intent.putExtra("title", "回复内容");
                intent.putExtra("value", bodyText.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_INPUT);
                UiHelper.openTransparent(ShopCommentReplyActivityNew.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    private void setupTitleBar() {
        View titleBarRef = findViewById(com.dortemex.android.thbase.lanhu.R.id.view_title_bar_ref);
        titleBar = new MessageInboxViewHolder(titleBarRef);
        titleBar.titleText.setText("回复评论");
        titleBar.backView.setVisibility(View.VISIBLE);
        titleBar.backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is RESULT_CANCELED, so the caller receives no reply.
                setResult(0);
                finish();
                UiHelper.finishTransparent(ShopCommentReplyActivityNew.this);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        titleBar.rightText.setVisibility(View.VISIBLE);
        titleBar.rightText.setTextColor(Color.parseColor("#50000000"));
        titleBar.rightText.setText("发送");
        titleBar.rightText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                // The trimmed text must be non-empty, but the limit is checked on the untrimmed
                // length. For example, 499 characters plus two trailing spaces (501) is blocked.
                if (bodyText.getText().toString().trim().length() > 0) {
                    if (bodyText.getText().toString().length() > 500) {
                        // Over the limit, the input area blinks and a toast shows, and nothing is
                        // sent or saved.
                        inputArea.post(new BlinkRunnable(inputArea));
                        showOverLimitToast();
                    } else {
                        // The phrase is saved before the request is made, so it is kept even if
                        // the send then fails.
                        if (rememberCheckBox.isChecked()) {
                            saveCommonWord();
                        }
                        addCommentReply();
                    }
                } else {
                    showToast("请输入回复内容");
                }
            }
        });

        setTitleBarColor(titleBar.titleBarLayout, R.color.th_color_white);

        titleBarRef.setVisibility(View.VISIBLE);

        Animation slideAnim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top);
        titleBarRef.startAnimation(slideAnim);
    }

    private void showOverLimitToast() {
        // A fresh toast view is inflated on every call, while the Toast object itself is reused.
        View toastView = getLayoutInflater().inflate(R.layout.custom_toast, null);
        if (null == toast) {
            toast = new Toast(this);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.setView(toastView);
        toast.show();
    }

    /**
     * Inserts the trimmed body at the front of the phrase list unless an exactly equal string
     * exists, then persists the whole list. For example, ["a","b"] plus "c" becomes ["c","a","b"];
     * "a" again changes nothing.
     */
    private void saveCommonWord() {
        boolean isHasSame = false;
        String content = bodyText.getText().toString().trim();
        for (int i = 0; i < commonWords.size(); i++) {
            if (commonWords.get(i).equals(content)) {
                isHasSame = true;
                break;
            }
        }
        if (!isHasSame) {
            commonWords.add(0, content);
            MmkvStore.setString(this, "common_reply_word", JSON.toJSONString(commonWords));
        }
    }

    public void addCommentReply() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shopId", shopId);
        jsonObject.put("parentId", commentId + "");// 回复评论id
        // The untrimmed body is sent, unlike the trimmed text used for validation and phrase
        // saving.
        jsonObject.put("comment", bodyText.getText().toString());

        ApiRequestBuilder.builder(this, getApi(AppConfig.getShopGateWayHost(), R.string.API_AddShopResponse))
                .loadingCanCancel(true).response(new ResponseCallback<String>() {
            @Override
            public void failed(int code, String msg, String showMsg) {
                showToast(msg);
            }

            @Override
            public void success(String data) {
                try {
                    showToast("回复成功");
                    if (data != null) {
                        Intent intent = new Intent();
                        CommentReply commentReply = new CommentReply();
                        commentReply.setCreateTime(data);
                        commentReply.setCommentContent(bodyText.getText().toString());
                        // The formatted date from DateUtil has its first two characters dropped
                        // for display.
                        commentReply.setCreateTimeStr(DateUtil.DateToStringYMD(DateUtil.parseDate(data)).substring(2));
                        intent.putExtra("reply", commentReply);
                        setResult(RESULT_OK, intent);
                    }
                    ShopCommentReplyActivityNew.this.finish();
                    UiHelper.finishTransparent(ShopCommentReplyActivityNew.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }).build().postBody(jsonObject);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets a cancelled result and finishes, but still passes the key to super.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            setResult(0);
            finish();
            UiHelper.finishTransparent(this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 动画块
     */
    public void expand(final View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        final int targetHeight = DensityUtils2.dp2px(this, 300);
        final View view = v;
        view.getLayoutParams().height = DensityUtils2.dp2px(this, 300);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                view.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.MATCH_PARENT
                        : targetHeight
                        + (int) (ScreenUtils2
                        .getScreenHeight(ShopCommentReplyActivityNew.this)
                        * interpolatedTime);
                // Changing the layout params has no effect until a new layout pass is requested.
                view.requestLayout();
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
     * Removes the phrase at the position captured when the grid cell was bound, refreshes the
     * grid, hides the section once it is empty and persists what remains.
     */
    private void confirmDeleteCommonWord(final int position) {
        new DialogBuilder(ShopCommentReplyActivityNew.this).builder()
                .setTitle("确认删除该常用语吗？")
                .setPositiveButton("确定",
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                commonWords.remove(position);
                                commonWordAdapter.notifyDataSetChanged();

                                if (commonWords.size() == 0) {
                                    commonWordLayout.setVisibility(View.GONE);
                                }
                                MmkvStore.setString(ShopCommentReplyActivityNew.this, "common_reply_word", JSON.toJSONString(commonWords));
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                            }
                        }).setNegativeButton("取消").show();
    }

    /**
     * Grid adapter over commonWords, reusing inflated cells through a CommonWordHolder stored in
     * the view tag.
     */
    private BaseAdapter commonWordAdapter = new BaseAdapter() {

        @Override
        public int getCount() {
            return commonWords.size();
        }

        @Override
        public Object getItem(int i) {
            return commonWords.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            CommonWordHolder holder = null;
            if (view == null) {
                holder = new CommonWordHolder();
                view = getLayoutInflater().inflate(R.layout.employee_skill_item, null);
                holder.textView = (TextView) view.findViewById(R.id.tv_tag);
                holder.tagLayout = (RelativeLayout) view.findViewById(R.id.rl_tag);
                holder.selectImage = (ImageView) view.findViewById(R.id.iv_select);
                view.setTag(holder);
            } else {
                holder = (CommonWordHolder) view.getTag();
            }
            holder.textView.setText(commonWords.get(position));
            holder.selectImage.setVisibility(View.GONE);
            holder.tagLayout.setBackgroundResource(R.drawable.selector_grid_item);

            holder.tagLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Appends the phrase and a comma to the current body. For example, "Hi " plus
                    // "Thanks" gives "Hi Thanks,". Setting the text fires the watcher, which
                    // updates the counter.
                    bodyText.setText(((Editable) bodyText.getText()).append(commonWords.get(position)).append(","));
                    notifyDataSetChanged();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            holder.tagLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    confirmDeleteCommonWord(position);
                    // Returning true consumes the long press, so the tap handler does not also
                    // append the phrase.
                    return true;
                }
            });

            return view;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the input activity replace the body, and the text defaults to "" if
        // "content" is absent.
        if (resultCode == RESULT_OK && REQUEST_CODE_INPUT == requestCode) {
            bodyText.setText(data.getExtras().getString("content", ""));
        }
    }

    static class CommonWordHolder {
        TextView textView;
        RelativeLayout tagLayout;
        ImageView selectImage;
    }

    /**
     * Flashes the view red a few times, fading back to white.
     */
    private static class BlinkRunnable implements Runnable {
        View view;
        int count;

        BlinkRunnable(View view) {
            this.view = view;
            count = 0;
        }

        /**
         * Reposts itself every 150 ms while count is below 4 before incrementing, so it runs five
         * times. Runs 1 to 3 set red at alpha 0x30, 0x20 and 0x10, run 4 sets white, and run 5
         * (count 5) stops reposting and resets count to -1.
         */
        @Override
        public void run() {
            if (count < 4) {
                view.postDelayed(this, 150);
            }
            count++;
            if (count == 1) {
                view.setBackgroundColor(Color.parseColor("#30ff0000"));
            } else if (count == 2) {
                view.setBackgroundColor(Color.parseColor("#20ff0000"));
            } else if (count == 3) {
                view.setBackgroundColor(Color.parseColor("#10ff0000"));
            } else if (count == 4) {
                view.setBackgroundColor(Color.parseColor("#FFFFFF"));
            } else {
                count = -1;
            }
        }
    }
}
