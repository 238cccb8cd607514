/*
 * A dialog that renders a titled rule as HTML in a web view filling its container. The constructor
 * sizes the main layout to 85% of screen width and 80% of height and wires the close icon. setRule
 * builds the page and loads it into a fresh web view each time it is called.
 */
package com.dortemex.android.business.web.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.just.agentwebX5.AgentWebX5;
import com.dortemex.android.business.web.main.h5.R;

public class RuleDialog extends Dialog {

    private Activity activity;
    private FrameLayout container;

    public RuleDialog(Activity activity, View.OnClickListener onClickListener) {
        super(activity, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_rule_desc);

        this.activity = activity;

        LinearLayout llDialog = findViewById(R.id.ll_dialog);
        ImageView ivClose = (ImageView) findViewById(R.id.iv_close_dialog);
        container = findViewById(R.id.container);

        ivClose.setOnClickListener(onClickListener);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams((int)(displayMetrics.widthPixels*0.85),(int)(displayMetrics.heightPixels*0.8));
        llDialog.setLayoutParams(layoutParams);

    }

    /**
     * The name is HTML-escaped and followed by a colon, and String.valueOf turns a null name into
     * the text null. rule is inserted as is, so it may carry its own markup.
     */
    public void setRule( String name , String rule){
        StringBuffer sb = new StringBuffer();
        sb.append("<html><head>");
        sb.append("<meta name=\"viewport\" content=\"initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />");
        sb.append("<style>body{font-family: \"Helvetica Neue\",Helvetica,\"Hiragino Sans GB\",\"Microsoft YaHei\",\"微软雅黑\",Arial,sans-serif ;}");

        sb.append(".message-title {width: 100%; line-height: 1;font-weight: 400;font-size: 24px; text-align: center;padding:0;margin: 0;margin-bottom: 12px;}");

        sb.append(".message-sub-title {width: 100%; text-align: center;padding-left: 10px;margin-right: 10px;}");
        sb.append(".message-sub-title span{ color: #8c8c8c;font-size: 14px;}");

        sb.append(".message-content p {width: 95%;padding: 0 5px;min-height: 1em;color: rgb(63, 63, 63);line-height: 30px;font-size: 16px;word-wrap:break-word;overflow:hidden;}");

        sb.append(".read-btn{width: 92%; height: 40px; background-color: #FFB300;border-radius: 5px; border: none;margin: 1px 0;font-size: 20px;color: white; position: fixed;bottom: 0;}");
        sb.append(".read-btn:active {background-color: orange;}");
        sb.append("</style></head>");
        sb.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\" /><body style=\"padding:0px 10px 0px 10px\">");
        sb.append("<meta http-equiv=\"Access-Control-Allow-Origin\" content=\"*\">");

        sb.append("<h4 style=\"text-align:left\">");
        sb.append(TextUtils.htmlEncode(String.valueOf(name)) + ":");
        sb.append("</h4>");

        sb.append("<div>");
        sb.append(rule);
        sb.append("</div>");

        sb.append("</body></html>");

        // Removes any earlier web view so that repeated calls show a single page instead of
        // stacked ones.
        container.removeAllViews();
        // Goes to about:blank first and then loads the built string with no base URL, using the
        // library's strict security setting.
        AgentWebX5.with(activity)
                .setAgentWebParent(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setSecutityType(AgentWebX5.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go("about:blank")
                .getLoader()
                .loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);

    }
}
