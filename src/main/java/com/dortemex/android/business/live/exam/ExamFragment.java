/*
 * Shows a live course's exam summary and controls when the start button can be used. updateData is
 * the entry point: it stores the course id and start-exam mode, shows the matching hint, then
 * posts the id to the exam-info API. The success callback keeps the returned ExamInfo in examInfo
 * and fills the text views. refreshButtonState then picks the button text and color; for start
 * status 8 it either waits on the host LiveDetailActivity's duration check or runs a per-tick
 * countdown. Both paths end in updateCanExam, which turns status 8 into 1 and refreshes again.
 * onCreateView must have bound the views before updateData runs, because the callback writes to
 * them without null checks.
 */
package com.dortemex.android.business.live.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButtonDrawable;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.model.H5Config;
import com.dortemex.android.business.base.view.fragment.BaseFragment2;
import com.dortemex.android.business.live.LiveDetailActivity;
import com.dortemex.android.business.live.R;
import com.dortemex.android.business.live.model.CourseDetail;
import com.dortemex.android.business.live.model.ExamInfo;
import com.dortemex.android.business.live.service.IBusinessLiveService;
import com.dortemex.android.lib.util.CountDownHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;

import java.util.HashMap;
import java.util.Map;

public class ExamFragment extends BaseFragment2 {
    /**
     * Inflated once and kept across onCreateView calls, so the same view tree is returned when the
     * fragment's view is recreated.
     */
    private View rootView;
    /**
     * 停留时长
     */
    private AppCompatTextView examMinuteText;

    /**
     * 达标分
     */
    private AppCompatTextView standardScoreText;

    /**
     * 测验分数
     */
    private AppCompatTextView examScoreText;

    /**
     * 分 单位
     */
    private AppCompatTextView examUnitText;

    /**
     * 测验名称
     */
    private AppCompatTextView examNameText;

    /**
     * 测验描述
     */
    private AppCompatTextView examDescText;

    /**
     * 是否达标
     */
    private AppCompatTextView passStatusText;

    /**
     * 剩余测验次数
     */
    private AppCompatTextView residueAttemptText;


    /**
     * 总分数
     */
    private AppCompatTextView totalScoreText;

    /**
     * 去测验按钮
     */
    private QMUIRoundButton startExamButton;

    private LinearLayout startExamHintLayout;
    private TextView startExamHintText;
    /**
     * Start-exam mode copied from CourseDetail; 4 and 5 show the hint and make status 8 wait on
     * the host activity's duration check instead of the local countdown.
     */
    private int startExamTime;
    private String liveCourseId;
    /**
     * Null until the first successful load; refreshButtonState, updateButtonBackground, openExam
     * and the click handler return early or do nothing while it is null.
     */
    private ExamInfo examInfo;

    /**
     * Created on the first status-8 refresh outside modes 4 and 5, then kept; tickCountDown stops
     * it once the countdown reaches zero.
     */
    private CountDownHelper countDownTimer;

    /**
     * Passes an empty argument Bundle; the course data arrives later through updateData.
     */
    public static ExamFragment newInstance() {
        Bundle args = new Bundle();
        ExamFragment fragment = new ExamFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts the course id to the shop gateway; on failure only the server message is toasted, and
     * the previous examInfo and views stay as they were.
     */
    private void loadExamInfo(String courseId) {
        Map<String, String> params = new HashMap<>();
        params.put("liveCourseId", courseId);
        THHttpPlatFormRequest.builder(getActivity(), getApi(AppConfig.getShopGateWayHost(), R.string.business_live_get_exam_info))
                .params(params)
                .response(new THHttpPlatFormResponse<ExamInfo>() {

                    @Override
                    public void failed(int httpCode, String message, String detail) {
                        showToast(message);
                    }

                    @Override
                    public void success(ExamInfo loadedExamInfo) {
                        examInfo = loadedExamInfo;
                        examMinuteText.setText(String.valueOf(examInfo.getTestDuration()));
                        standardScoreText.setText(String.valueOf(examInfo.getPassScore()));
                        // Shown as a suffix after the score, e.g. a total of 100 becomes "/100分".
                        totalScoreText.setText("/" + examInfo.getTotalScore() + "分");

                        // Statuses 0, 1, 7 and 8 have no score to show, so a dash placeholder
                        // replaces the number and the unit label is hidden.
                        if (examInfo.getStartExamStatus() == 0 || examInfo.getStartExamStatus() == 1 || examInfo.getStartExamStatus() == 7 || examInfo.getStartExamStatus() == 8) {
                            examScoreText.setText("---");
                            examUnitText.setVisibility(View.GONE);
                        } else {
                            examScoreText.setText(String.valueOf(examInfo.getExamScore()));
                            examUnitText.setVisibility(View.VISIBLE);
                        }

                        examNameText.setText(examInfo.getTitle());
                        examDescText.setText(examInfo.getExamDesc());
                        // Runs after examInfo is assigned, because it returns at once while
                        // examInfo is null.
                        refreshButtonState();

                        // The pass badge is hidden only for statuses 0 and 7; otherwise examScore
                        // is compared with passScore, so 60 against a pass mark of 60 counts as
                        // passed.
                        passStatusText.setVisibility((examInfo.getStartExamStatus() == 0 || examInfo.getStartExamStatus() == 7) ? View.GONE : View.VISIBLE);
                        passStatusText.setText(examInfo.getExamScore() >= examInfo.getPassScore() ? "通过" : "未通过");
                        passStatusText.setBackground(ContextCompat.getDrawable(getActivity(), examInfo.getExamScore() >= examInfo.getPassScore() ? R.drawable.business_live_shape_gradient_exam_pass : R.drawable.business_live_shape_gradient_exam_unpass));
                        // A residueAttempt of -1 is shown as unlimited; any other value is printed
                        // as is, e.g. 2 gives "剩余次数：2".
                        residueAttemptText.setText("剩余次数：" + (examInfo.getResidueAttempt() == -1 ? " 无限次 " : examInfo.getResidueAttempt()));
                        // A passing score hides the button, the hint and the attempt counter; no
                        // code in this class sets the button or the counter back to visible.
                        if (examInfo.getExamScore() >= examInfo.getPassScore()) {
                            startExamButton.setVisibility(View.GONE);
                            startExamHintLayout.setVisibility(View.GONE);
                            residueAttemptText.setVisibility(View.GONE);
                        }
                    }
                }).build().postBody();
    }

    /**
     * Mode 4 shows the hint with "15" and mode 5 with "30"; any other mode hides the hint layout.
     */
    private void updateStartExamHint() {
        if (startExamTime == 4) {
            startExamHintLayout.setVisibility(View.VISIBLE);
            startExamHintText.setText("15");
        } else if (startExamTime == 5) {
            startExamHintLayout.setVisibility(View.VISIBLE);
            startExamHintText.setText("30");
        } else {
            startExamHintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Runs once per timer tick and lowers liveExamCountDown by one. If 124 is left after the
     * decrement, minute is 2 and second is 4, shown as "02分04秒后才能答题". Minutes are not wrapped into
     * hours.
     */
    private void tickCountDown() {
        examInfo.setLiveExamCountDown(examInfo.getLiveExamCountDown() - 1);
        if (examInfo.getLiveExamCountDown() <= 0) {
            // The timer is stopped first, then updateCanExam turns status 8 into 1 and refreshes
            // the button.
            countDownTimer.stopAll();
            updateCanExam();
        } else {
            int minute = examInfo.getLiveExamCountDown() / 60;
            int second = examInfo.getLiveExamCountDown() % 60;
            String minuteStr = minute < 10 ? ("0" + minute) : (minute + "");
            String secondStr = second < 10 ? ("0" + second) : (second + "");
            startExamButton.setText(minuteStr + "分" + secondStr + "秒后才能答题");
        }
    }

    /**
     * Sets the button color, then its text: any status other than 8 uses examBtnText, while status
     * 8 waits on the host activity (modes 4 and 5) or on the local countdown.
     */
    private void refreshButtonState() {
        if (examInfo == null) return;

        updateButtonBackground();

        if (examInfo.getStartExamStatus() != 8) {
            startExamButton.setText(examInfo.examBtnText());
        } else {
            if (startExamTime == 4 || startExamTime == 5) {
                // Only a LiveDetailActivity host can end the wait here; with any other host, or
                // when the duration is not yet full, the button keeps its current text.
                if (getActivity() != null && getActivity() instanceof LiveDetailActivity && ((LiveDetailActivity) getActivity()).judgeTotalDurationIsFull(((LiveDetailActivity) getActivity()).getCurrentTotalDuration())) {
                    updateCanExam();
                }
            } else {
                if (countDownTimer == null) {
                    countDownTimer = new CountDownHelper(getActivity(), 1000);
                }

                // Every call that reaches this branch adds one more listener that calls
                // tickCountDown.
                countDownTimer.addTimeListener(() -> tickCountDown());
            }
        }
    }

    /**
     * Blue when examInfo.canExam() is true, grey otherwise; the cast requires the button
     * background to be a QMUIRoundButtonDrawable.
     */
    private void updateButtonBackground() {
        if (getActivity() == null) return;
        if (examInfo == null) return;
        QMUIRoundButtonDrawable background = (QMUIRoundButtonDrawable) startExamButton.getBackground();
        if (examInfo.canExam()) {
            background.setBgData(AppCompatResources.getColorStateList(getActivity(), R.color.color_345DDE));
        } else {
            background.setBgData(AppCompatResources.getColorStateList(getActivity(), R.color.business_live_color_C3C7CD));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the cached root is reused, but the view fields and the click
        // listener are bound again on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.business_live_fragment_exam, null);
        }
        examMinuteText = rootView.findViewById(R.id.tvExamMinute);
        standardScoreText = rootView.findViewById(R.id.tvExamStandardScore);
        totalScoreText = rootView.findViewById(R.id.tvTotalScore);
        examScoreText = rootView.findViewById(R.id.tvExamScore);
        examUnitText = rootView.findViewById(R.id.tvExamUnit);
        examNameText = rootView.findViewById(R.id.tvExamName);
        examDescText = rootView.findViewById(R.id.tvExamDesc);
        passStatusText = rootView.findViewById(R.id.tvPassStatus);
        residueAttemptText = rootView.findViewById(R.id.tvResidueAttempt);
        startExamButton = rootView.findViewById(R.id.btExam);
        // Clicks do nothing until examInfo is loaded and canExam() is true; the host
        // LiveDetailActivity is flagged with setIsGoToExam(true) before the exam page opens.
        startExamButton.setOnClickListener(v -> {
            if (examInfo != null && examInfo.canExam()) {
                if (getActivity() instanceof LiveDetailActivity) {
                    ((LiveDetailActivity) getActivity()).setIsGoToExam(true);
                }
                openExam();
            }
        });

        startExamHintLayout = rootView.findViewById(R.id.llStartExamHint);
        startExamHintText = rootView.findViewById(R.id.tvStartExamHint);
        return rootView;
    }

    /**
     * Only delegates to the base class; loading is driven by updateData instead.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
    }

    /**
     * Builds the exam page URL from the configured host plus examId and userExamAttendResultId,
     * and sets that same URL as the release, work and ut URLs, with the title bar on.
     */
    public void openExam() {
        if (examInfo == null) return;
        String examUrl = AppConfig.getYuenHost() + "/subPackages/exams/home/index?type=0&needClosePage=true&examId=" + examInfo.getExamId() + "&userExamAttendResultId=" + examInfo.getUserExamAttendResultId();
        H5Config h5Config = new H5Config();
        h5Config.setNeedBar(true);
        h5Config.setReleaseUrl(examUrl);
        h5Config.setWorkUrl(examUrl);
        h5Config.setUtUrl(examUrl);
        THServiceManager.get(IBusinessLiveService.class).goH5ActivityWithH5Config(getActivity(), h5Config);
    }

    /**
     * examInfo must already be set, since it is read without a null check; status 8 becomes 1, so
     * the following refreshButtonState takes the examBtnText branch.
     */
    public void updateCanExam() {
        if (examInfo.getStartExamStatus() == 8) {
            // 设置 倒计时结束
            examInfo.setStartExamStatus(1);
        }
        refreshButtonState();
    }

    /**
     * startExamTime is stored before loadExamInfo because refreshButtonState in the success
     * callback reads it; the numeric course id is turned into a string by concatenation.
     */
    public void updateData(CourseDetail courseDetail) {
        liveCourseId = courseDetail.getLiveCourseId() + "";
        startExamTime = courseDetail.getStartExamTime();
        updateStartExamHint();
        loadExamInfo(liveCourseId);
    }
}
