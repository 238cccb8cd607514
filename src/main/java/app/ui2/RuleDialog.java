/*
 * Dialog that shows a titled rule text inside an embedded web view. The constructor inflates the
 * layout, connects the supplied listener to the close icon, and sizes the dialog box to 85% of the
 * screen width and 80% of its height. setRule wraps the title and body in a fixed HTML page with
 * inline styles. It then hands the page to AgentWebX5, which creates the web view inside the
 * container layout and loads the page there. Each setRule call builds a new AgentWebX5 instance in
 * the same container.
 */
package app.ui2;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.just.agentwebX5.AgentWebX5;
import com.dortemex.android.business.employee.R;

public class RuleDialog extends Dialog {
    private Activity mActivity;
    private FrameLayout webLayout;

    /**
     * The close icon only runs the supplied listener; nothing in this class dismisses the dialog.
     */
    public RuleDialog(Activity context, View.OnClickListener onClickListener) {
        super(context, R.style.AlertDialogStyle);
        setContentView(R.layout.dialog_rule_desc);
        mActivity = context;
        LinearLayout ll_dialog = findViewById(R.id.ll_dialog);
        ImageView iv_close_dialog = findViewById(R.id.iv_close_dialog);
        webLayout = findViewById(R.id.container);
        iv_close_dialog.setOnClickListener(onClickListener);
        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: a 1080x1920 screen gives a 918x1536 dialog box, and the int casts drop any
        // fractions.
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams((int) (dm.widthPixels * 0.85), (int) (dm.heightPixels * 0.8));
        ll_dialog.setLayoutParams(llp);
    }

    public void setRule(String ruleTitle, String ruleBody) {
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
        // The title gets a trailing colon, so "Rules" shows as "Rules:". ruleBody is inserted into
        // the div as-is, so any HTML tags in it are rendered as markup.
        sb.append(ruleTitle + ":");
        sb.append("</h4>");
        sb.append("<div>");
        sb.append(ruleBody);
        sb.append("</div>");
        sb.append("</body></html>");

        // The web view fills the container at match-parent size. The page string is passed both to
        // go() and to the loader's loadDataWithBaseURL, with a null base URL, text/html type and
        // utf-8 encoding.
        AgentWebX5.with(mActivity)
                .setAgentWebParent(webLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))//传入AgentWeb的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .defaultProgressBarColor() // 使用默认进度条颜色
                .setSecutityType(AgentWebX5.SecurityType.strict)
                .createAgentWeb()
                .ready()
                .go(sb.toString())
                .getLoader().loadDataWithBaseURL(null, sb.toString(), "text/html", "utf-8", null);
    }
}
