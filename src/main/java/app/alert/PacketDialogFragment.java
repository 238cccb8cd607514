/*
 * Shows a modal alert whose title, subtitle and body text come from the fragment's argument
 * Bundle, with one button that closes it. onCreateDialog inflates the layout, initView fills the
 * text views through the three getters and wires the button, and the view is then wrapped in an
 * AlertDialog. Each remaining lifecycle override calls super first and then forwards the event to
 * the analytics fragment tracker. Arguments must be set before the dialog is created, because
 * every getter reads getArguments() directly.
 */
package app.alert;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.sensorsdata.analytics.android.autotrack.aop.FragmentTrackHelper;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.employee.R;

public class PacketDialogFragment extends DialogFragment {

    /**
     * Returns the body text exactly as stored, with no fallback, so a missing key yields null and
     * the content view shows nothing.
     */
    private String getContent() {
        return getArguments().getString("alert_content");
    }

    private String getSubTitle() {
        String subTitle = getArguments().getString("alert_sub_title");
        // A null or empty subtitle becomes "", so the subtitle view is blanked rather than being
        // given null.
        if (TextUtils.isEmpty(subTitle)) {
            subTitle = "";
        }
        return subTitle;
    }

    private String getTitle() {
        String title = getArguments().getString("alert_title");
        // A null or empty title falls back to a fixed default title string.
        if (TextUtils.isEmpty(title)) {
            title = "提示";
        }
        return title;
    }

    private void initView(View view) {
        // The view must be the inflated dialog layout holding all four ids; if one is missing,
        // findViewById returns null and the setText below throws.
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView subTitle = (TextView) view.findViewById(R.id.tv_sub_title);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        TextView operate = (TextView) view.findViewById(R.id.tv_operate);

        title.setText(getTitle());
        subTitle.setText(getSubTitle());
        content.setText(getContent());

        // The dialog is dismissed first, and the click is reported to analytics afterwards.
        operate.setOnClickListener(view1 -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view1);
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // getActivity() is null once the fragment is detached, so this only works while the
        // fragment is attached to an activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The layout is inflated with a null parent because the dialog, not an existing view tree,
        // will host it.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_packet_dialog, null);
        initView(view);
        builder.setView(view);
        return builder.create();
    }

    @Override
    @SensorsDataInstrumented
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        FragmentTrackHelper.trackOnHiddenChanged(this, hidden);
    }

    @Override
    @SensorsDataInstrumented
    public void onPause() {
        super.onPause();
        FragmentTrackHelper.trackFragmentPause(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onResume() {
        super.onResume();
        FragmentTrackHelper.trackFragmentResume(this);
    }

    @Override
    @SensorsDataInstrumented
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FragmentTrackHelper.onFragmentViewCreated(this, view, savedInstanceState);
    }

    @Override
    @SensorsDataInstrumented
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        FragmentTrackHelper.trackFragmentSetUserVisibleHint(this, isVisibleToUser);
    }
}
