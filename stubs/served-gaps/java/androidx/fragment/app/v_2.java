// Stand-in for the customer-service kit's base dialog fragment, which its shrunk build placed in androidx.fragment.app
// under the name v_2; no published fragment artifact has it. Its subclasses call show(FragmentManager) and receive
// their views' clicks through onClick.
package androidx.fragment.app;

import android.view.View;

public abstract class v_2 extends DialogFragment implements View.OnClickListener {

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
