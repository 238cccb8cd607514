// Stand-in for the customer-service kit's base dialog fragment, which its shrunk build placed in androidx.fragment.app
// under the name v_2; no published fragment artifact has it. Its subclasses call show(FragmentManager) and receive
// their views' clicks through onClick. Subclasses read their root view as c and their activity as d.
package androidx.fragment.app;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

public abstract class v_2 extends DialogFragment implements View.OnClickListener {

    /** The root view, set when the view is created. */
    protected View c;

    /** The activity, set when attached. */
    protected FragmentActivity d;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        d = getActivity();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        c = view;
        super.onViewCreated(view, savedInstanceState);
    }

    /** Shows the dialog tagged with its class name; nothing happens without a manager or when already added. */
    public void show(FragmentManager manager) {
        if (manager == null || isAdded()) {
            return;
        }
        show(manager, getClass().getSimpleName());
    }

    @Override
    public void onClick(View v) {
    }
}
