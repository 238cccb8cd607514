/*
 * Renders one live-interaction row: a comment from the current user or another user, a question
 * start or end button, or a system notice. updateView first hides every child, then sets
 * visibility by the model's status and styles the bubble and name by its type. It then shows the
 * comment bubble whenever text is present, and finally loads the avatar or a default icon. Each
 * call rebuilds the whole visible state from the model, so the same view can be bound to any item
 * in turn.
 */
package com.dortemex.android.business.live.interaction;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundLinearLayout;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.util.service.THServiceManager;

public class LiveCommentView extends FrameLayout {

    //用户头像
    private final ImageView otherHeadImage;
    private final ImageView myHeadImage;
    //老师头像身份
    private final QMUIRoundLinearLayout teacherLayout;
    //用户昵称
    private final TextView otherUserNameText;
    private final TextView myUserNameText;
    //弹幕的气泡信息
    private final QMUIRoundFrameLayout commentBubble;
    private final TextView commentText;
    //气泡框
    private final FrameLayout commentContainer;

    //问答按钮
    private final QMUIRoundButton startAskButton;
    //通知信息
    private final TextView infoText;

    public LiveCommentView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Inflates the layout with this view as the attached parent, so findViewById on this finds the
     * children directly.
     */
    public LiveCommentView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.business_live_comment_view, this, true);

        infoText = findViewById(R.id.tvInfo);
        otherUserNameText = findViewById(R.id.tvOtherUserName);
        myUserNameText = findViewById(R.id.tvMyUserName);
        commentContainer = findViewById(R.id.flComment);
        commentBubble = findViewById(R.id.btComment);
        commentText = findViewById(R.id.tvComment);
        startAskButton = findViewById(R.id.btStartAsk);
        otherHeadImage = findViewById(R.id.ivOtherHead);
        myHeadImage = findViewById(R.id.ivMyHead);
        teacherLayout = findViewById(R.id.llTeacher);

    }

    /**
     * Order matters here. The reset block runs first so state from a previous bind cannot leak in.
     * The text and avatar steps run last, so they apply on top of whatever the status branch
     * chose.
     */
    public void updateView(LiveInteractionModel liveInteractionModel) {

        //通知消息默认都隐藏
        infoText.setVisibility(GONE);
        otherUserNameText.setVisibility(INVISIBLE);
        myUserNameText.setVisibility(INVISIBLE);
        commentContainer.setVisibility(INVISIBLE);
        commentBubble.setVisibility(GONE);
        startAskButton.setVisibility(GONE);
        otherHeadImage.setVisibility(INVISIBLE);
        myHeadImage.setVisibility(INVISIBLE);
        teacherLayout.setVisibility(GONE);

        // Status 3 changes nothing, 1 and 2 show the ask button, -1 is a system notice, and every
        // other status, including 0, takes the comment path in default.
        switch (liveInteractionModel.getStatus()) {
            // Status 3 keeps the reset state; the row still shows its bubble if the model carries
            // text.
            case 3:
                break;
            default:
                //显示弹幕通知相关
                //显示头像
                if (liveInteractionModel.isMy()) {
                    myHeadImage.setVisibility(VISIBLE);
                    //调整气泡位置
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) commentBubble.getLayoutParams();
                    layoutParams.gravity = Gravity.END;
                    //显示昵称
                    myUserNameText.setVisibility(VISIBLE);
                    myUserNameText.setText(THServiceManager.get(IBusinessLiveService.class).getUserName());
                } else {
                    otherHeadImage.setVisibility(VISIBLE);

                    FrameLayout.LayoutParams commentBubbleLayoutParams = (FrameLayout.LayoutParams) commentBubble.getLayoutParams();
                    commentBubbleLayoutParams.gravity = Gravity.START;
                    commentBubble.setLayoutParams(commentBubbleLayoutParams);

                    otherUserNameText.setVisibility(VISIBLE);
                    // Other users fall back to their user id when the user name is empty.
                    otherUserNameText.setText(TextUtils.isEmpty(liveInteractionModel.getUserName()) ? liveInteractionModel.getUserId() : liveInteractionModel.getUserName());
                }

                // Types 0 and 1 get the plain student style and 2 and 3 the teacher style; both
                // set the other-user head and name colors even when the message is the user's own.
                switch (liveInteractionModel.getType()) {
                    case 1:
                    case 0:
                        otherHeadImage.setImageResource(R.drawable.business_live_icon_student_default);
                        otherUserNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_667080));

                        commentText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_667080));
                        //普通弹幕气泡
                        ((QMUIRoundButtonDrawable) commentBubble.getBackground()).setBgData(ContextCompat.getColorStateList(getContext(), R.color.white));
                        break;
                    case 3:
                    case 2:
                        // The teacher badge appears only for types 2 and 3.
                        teacherLayout.setVisibility(VISIBLE);
                        // This icon is replaced below by the avatar when the avatar is not empty.
                        otherHeadImage.setImageResource(R.drawable.business_live_icon_teacher_default);
                        commentText.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
                        otherUserNameText.setTextColor(ContextCompat.getColor(getContext(), R.color.color_345DDE));
                        ((QMUIRoundButtonDrawable) commentBubble.getBackground()).setBgData(ContextCompat.getColorStateList(getContext(), R.color.color_345DDE));
                        break;
                }
                break;
            // Question end (2) and start (1) show only the ask button with the matching label; the
            // other views are set GONE so they take no space.
            case 2:
                startAskButton.setVisibility(VISIBLE);
                startAskButton.setText(getContext().getText(R.string.business_live_ask_end));
                otherHeadImage.setVisibility(GONE);
                myHeadImage.setVisibility(GONE);
                otherUserNameText.setVisibility(GONE);
                myUserNameText.setVisibility(GONE);
                commentBubble.setVisibility(GONE);
                infoText.setVisibility(GONE);
                break;

            case 1:
                startAskButton.setVisibility(VISIBLE);
                startAskButton.setText(getContext().getText(R.string.business_live_ask));
                otherHeadImage.setVisibility(GONE);
                myHeadImage.setVisibility(GONE);
                otherUserNameText.setVisibility(GONE);
                myUserNameText.setVisibility(GONE);
                commentBubble.setVisibility(GONE);
                infoText.setVisibility(GONE);
                break;
            // A system notice shows the dynamic info line alone; with no info the bubble container
            // is also GONE, so the row collapses unless text below reopens it.
            case -1:
                //系统通知
                if (!TextUtils.isEmpty(liveInteractionModel.getLiveDynamicInfo())) {
                    infoText.setVisibility(VISIBLE);
                    infoText.setText(liveInteractionModel.getLiveDynamicInfo());
                    startAskButton.setVisibility(GONE);
                    otherHeadImage.setVisibility(GONE);
                    myHeadImage.setVisibility(GONE);
                    otherUserNameText.setVisibility(GONE);
                    myUserNameText.setVisibility(GONE);
                    commentBubble.setVisibility(GONE);
                } else {
                    otherUserNameText.setVisibility(GONE);
                    myUserNameText.setVisibility(GONE);
                    commentContainer.setVisibility(GONE);
                    commentBubble.setVisibility(GONE);
                    startAskButton.setVisibility(GONE);
                    otherHeadImage.setVisibility(GONE);
                    myHeadImage.setVisibility(GONE);
                }
                break;
        }

        // Non-empty text reopens the bubble and its container whatever the status chose, e.g.
        // status 1 with text shows both the ask button and the bubble.
        if (!TextUtils.isEmpty(liveInteractionModel.getText())) {
            commentText.setText(liveInteractionModel.getText());
            commentBubble.setVisibility(VISIBLE);
            commentContainer.setVisibility(VISIBLE);
        }

        // A non-empty avatar is loaded into both heads; without one, the own head gets the student
        // icon and the other head the teacher icon for types 2 and 3, else the student icon.
        if (!TextUtils.isEmpty(liveInteractionModel.getAvatar())) {
            ImageLoaderUtils.INSTANCE.displayHead(myHeadImage, liveInteractionModel.getAvatar());
            ImageLoaderUtils.INSTANCE.displayHead(otherHeadImage, liveInteractionModel.getAvatar());
        } else {
            myHeadImage.setImageResource(R.drawable.business_live_icon_student_default);
            otherHeadImage.setImageResource(liveInteractionModel.getType() == 2 || liveInteractionModel.getType() == 3
                    ? R.drawable.business_live_icon_teacher_default
                    : R.drawable.business_live_icon_student_default);
        }
    }

}
